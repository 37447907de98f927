/*
 * Applies countdown events to the question screen on the looper it is given. A tick refreshes the
 * timer text. Time-up marks the answer wrong, hides all four options, shows the next button and
 * sets the result text. Next resets the timer to twenty.
 */
package com.solbevio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

final class CountdownHandler extends Handler {
    private QuesActivity activity;
    CountdownHandler(QuesActivity activity, Looper looper) {
	super(looper);
	this.activity = activity;
    }
    public final void handleMessage(Message msg) {
	if (msg.arg1 == activity.MSG_TICK) {
		activity.timerView.setText("" + activity.timeLeft);
	} else if (msg.arg1 == activity.MSG_TIME_UP) {
	    activity.answeredCorrect = false;
	    activity.optionAButton.setVisibility(Button.INVISIBLE);
	    activity.optionBButton.setVisibility(Button.INVISIBLE);
	    activity.optionCButton.setVisibility(Button.INVISIBLE);
	    activity.optionDButton.setVisibility(Button.INVISIBLE);
	    activity.nextButton.setVisibility(Button.VISIBLE);
	    activity.showState(4);
	    activity.answerView.setText("时间到,下车刷卡重来 ");
	}
        // Tested on its own, not as part of the chain above.
        if (msg.arg1 == activity.MSG_NEXT) {
    	    activity.timeLeft = 20;
    	    activity.timerView.setText("" + activity.timeLeft);
        }
    }
}
