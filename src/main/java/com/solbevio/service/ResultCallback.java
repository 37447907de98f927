/*
 * Declares a one-method callback that is handed a single result as an untyped Object.
 */
package com.solbevio.service;

public interface ResultCallback {
	void onResult(Object result);
}
