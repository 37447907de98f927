/*
 * Reads the leading int of a response buffer as a status code and re-posts it to this handler, so
 * the feedback screen is updated on the handler's thread.
 */
package com.solbevio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbevio.listener.BufferListener;

import java.nio.ByteBuffer;

final class FeedbackHandler extends Handler implements BufferListener {
	private FeedBack feedBack;

	FeedbackHandler(FeedBack feedBack) {
		this.feedBack = feedBack;
	}

	public final void handleMessage(Message msg) {
		// Codes 101 and 12 restore the form and clear submitting so the user can retry. Code 100
		// thanks the user and closes the screen.
		if (msg.arg1 == 101) {
			feedBack.setContentView(feedBack.rootView);
			feedBack.submitting = false;
		} else if (msg.arg1 == 100) {
			feedBack.submitting = false;
			Toast.makeText(feedBack.activity, "感谢您的宝贵建议,我们将进行改进!",
					2000).show();
			feedBack.finish();
		} else if (msg.arg1 == 12) {
			feedBack.setContentView(feedBack.rootView);
			feedBack.submitting = false;
			Toast.makeText(feedBack.activity, "网络异常", 2000).show();
		}
		super.handleMessage(msg);
	}

	public final void onData(ByteBuffer data) {
		Message msg = obtainMessage();
		msg.arg1 = data.getInt();
		sendMessage(msg);
	}
}
