/*
 * Opens the settings screen on click, using the quiz activity passed at construction as the
 * starting context.
 */
package com.solbevio;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    private MetroQuiz quiz;
    SettingsClickListener(MetroQuiz quiz) { this.quiz = quiz; }
    public final void onClick(View v) {
        Intent intent = new Intent(quiz, Setting.class);
		quiz.startActivity(intent);
    }
}
