package com.solbevio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SubmitAccountHandler extends Handler {
	private SubmitAccount p;
	SubmitAccountHandler(SubmitAccount p) {
		this.p = p;
	}
	public final void handleMessage(Message msg) {
		p.setContentView(p.contentView);
		if (msg.arg1 == 101) {
			p.submitting = false;
		} else if (msg.arg1 == 100) {
			p.submitting = false;
			Toast.makeText(p.context, "感谢您的参与!",
					2000).show();
			p.finish();
		} else if (msg.arg1 == 12) {
			p.submitting = false;
			Toast.makeText(p.context, "网络异常", 2000).show();
		}
		super.handleMessage(msg);
	}
}
