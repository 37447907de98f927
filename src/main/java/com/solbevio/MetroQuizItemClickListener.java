/*
 * Item click listener bound to the quiz activity; clicks on items are accepted and ignored.
 */
package com.solbevio;

import android.view.View;
import android.widget.AdapterView;

final class MetroQuizItemClickListener implements AdapterView.OnItemClickListener {
    private MetroQuiz quiz;
    MetroQuizItemClickListener(MetroQuiz quiz) { this.quiz = quiz; }
    public final void onItemClick(AdapterView adapter, View v, int position, long id) {
    }
}
