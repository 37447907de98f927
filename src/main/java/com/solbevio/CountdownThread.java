/*
 * Counts a question down on a background thread. Each second it decrements timeLeft and posts a
 * tick, and it pauses while an answer is locked. When the count reaches zero it posts time-up.
 */
package com.solbevio;

import android.os.Message;

final class CountdownThread extends Thread {
    private QuesActivity activity;
    CountdownThread(QuesActivity activity) {
	super();
	this.activity = activity;
    }
    public final void run() {
	while (!activity.wrongAnswer) {
	    if (!activity.answerLocked) {
		if (activity.timeLeft > 0) {
		    activity.timeLeft--;
		    try {
			Thread.sleep(1000);
			Message m = activity.timerHandler.obtainMessage();
			m.arg1 = activity.MSG_TICK;
			activity.timerHandler.sendMessage(m);
		    } catch (InterruptedException e) {e.printStackTrace();}
		} else {
		    // Setting wrongAnswer ends the loop, so time-up is posted only once.
		    activity.wrongAnswer = true;
		    Message m = activity.timerHandler.obtainMessage();
		    m.arg1 = activity.MSG_TIME_UP;
		    activity.timerHandler.sendMessage(m);		
		}
	    } else {
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {e.printStackTrace();}
	    }

	}
    }
}
