/*
 * Dispatches load results to the question screen. MSG_LOADED shows the current question. MSG_ERROR
 * shows a network toast through the service and closes the screen. MSG_REMOTE_LOADED restarts at
 * the first question before showing it.
 */
package com.solbevio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbevio.service.QuesService;

final class UpdateHandler extends Handler {
    private QuesActivity activity;
    UpdateHandler(QuesActivity activity) { this.activity = activity; }
    public final void handleMessage(Message msg) {
        if (msg.arg1 == activity.MSG_LOADED) {
    	    activity.showLoadedQuestion();
        } else if (msg.arg1 == activity.MSG_ERROR) {
	        Toast.makeText(QuesService.instance, "网络不可用,无法更新题库,请检查您的网络设置!", 2000).show();
	        activity.finish();
        } else if (msg.arg1 == activity.MSG_REMOTE_LOADED) {
    	    activity.questionIndex = 0;
    	    activity.showLoadedQuestion();    
        }
        super.handleMessage(msg);
    }
}
