package com.solbevio;

import android.os.Message;

import com.solbevio.listener.BufferListener;

import java.nio.ByteBuffer;

final class SubmitResponseHandler implements BufferListener {

	private SubmitAccount p;
	SubmitResponseHandler(SubmitAccount p) { this.p = p; }
	public final void onData(ByteBuffer data) {
		int result = data.getInt();
		Message msg = p.handler.obtainMessage();
		msg.arg1 = result;
		p.handler.sendMessage(msg);
	}
	
}
