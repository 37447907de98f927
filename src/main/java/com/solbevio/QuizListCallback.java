/*
 * Reports a question-list load to the question screen's load handler. A null result posts an
 * error; anything else is stored as the question list.
 */
package com.solbevio;

import android.os.Message;

import com.solbevio.service.ResultCallback;

import java.util.ArrayList;

final class QuizListCallback implements ResultCallback {
	private QuesActivity activity;

	QuizListCallback(QuesActivity activity) {
		this.activity = activity;
	}

	public final void onResult(Object result) {
		if (result == null) {
			// Error.
			Message m = activity.loadHandler.obtainMessage();
			m.arg1 = activity.MSG_ERROR;
			activity.loadHandler.sendMessage(m);
		} else {
			// Assigned before sending, so the handler sees the new list.
			activity.questions = (ArrayList) result;

			Message m = activity.loadHandler.obtainMessage();

			m.arg1 = activity.MSG_REMOTE_LOADED;

			activity.loadHandler.sendMessage(m);
		}
	}

}
