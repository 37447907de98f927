/*
 * Opens the feedback screen on click, starting it from the quiz activity given at construction.
 */
package com.solbevio;

import android.content.Intent;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	private MetroQuiz quiz;
	
	FeedbackClickListener(MetroQuiz quiz) {
		this.quiz = quiz;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(quiz, FeedBack.class);
		quiz.startActivity(intent);
	}
}
