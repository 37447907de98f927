/*
 * Callback that receives a response body, or a failure code, as a ByteBuffer.
 */
package com.solbevio.listener;

import java.nio.ByteBuffer;

public interface BufferListener {
	void onData(ByteBuffer data);
}
