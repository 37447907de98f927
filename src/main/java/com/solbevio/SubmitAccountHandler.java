/*
 * Handles a submission status by always restoring the form layout, which removes the waiting
 * overlay. Codes 101, 100 and 12 clear submitting. Code 100 also thanks the user and closes the
 * screen, and 12 reports a network error.
 */
package com.solbevio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SubmitAccountHandler extends Handler {
	private SubmitAccount account;
	SubmitAccountHandler(SubmitAccount account) {
		this.account = account;
	}
	public final void handleMessage(Message msg) {
		account.setContentView(account.contentView);
		if (msg.arg1 == 101) {
			account.submitting = false;
		} else if (msg.arg1 == 100) {
			account.submitting = false;
			Toast.makeText(account.context, "感谢您的参与!",
					2000).show();
			account.finish();
		} else if (msg.arg1 == 12) {
			account.submitting = false;
			Toast.makeText(account.context, "网络异常", 2000).show();
		}
		super.handleMessage(msg);
	}
}
