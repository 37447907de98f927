/*
 * Keys accepted by QuesService.getModule; MOD_DATAUPLOAD yields the service's HttpClient.
 */
package com.solbevio.service;

/** The modules that QuesService holds. */
public enum ModuleType {
	MOD_DATAUPLOAD
}
