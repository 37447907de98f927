/*
 * Advances the quiz's city index by one on each click, wrapping from the last city back to the
 * first, then relabels the city view with the prefix string and the city name.
 */
package com.solbevio;

import android.view.View;

final class CityChangeListener implements View.OnClickListener {
    private MetroQuiz quiz;
    CityChangeListener(MetroQuiz quiz) { this.quiz = quiz; }
    public final void onClick(View v) {
    	if (quiz.cityIndex ==
    		TransitData.cityNames.length - 1) quiz.cityIndex = 0; else quiz.cityIndex++;
    	quiz.cityView.setText(quiz.getString(R.string.changecity) +
    		TransitData.cityNames[quiz.cityIndex]);
    }
}
