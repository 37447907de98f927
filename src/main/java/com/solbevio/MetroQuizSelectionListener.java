/*
 * Shows the category at the selected position whenever the selection changes. Clearing the
 * selection leaves the current category on screen.
 */
package com.solbevio;

import android.view.View;
import android.widget.AdapterView;

final class MetroQuizSelectionListener implements AdapterView.OnItemSelectedListener {
    private MetroQuiz quiz;
    MetroQuizSelectionListener(MetroQuiz quiz) { this.quiz = quiz; }
    public final void onItemSelected(AdapterView adapter, View v, int position, long id) {
	quiz.showCategory(position);
    }
    public final void onNothingSelected(AdapterView adapter) {}
}
