/*
 * Posts the response buffer's leading int as a status code to the account screen's handler, so it
 * is handled on that handler's thread.
 */
package com.solbevio;

import android.os.Message;

import com.solbevio.listener.BufferListener;

import java.nio.ByteBuffer;

final class SubmitResponseHandler implements BufferListener {

	private SubmitAccount account;
	SubmitResponseHandler(SubmitAccount account) { this.account = account; }
	public final void onData(ByteBuffer data) {
		int result = data.getInt();
		Message msg = account.handler.obtainMessage();
		msg.arg1 = result;
		account.handler.sendMessage(msg);
	}
	
}
