/*
 * Plain holder for a category's label, optional text and item list.
 */
package com.solbevio;

import java.util.Vector;

final class QuizCategory {
	String label;
	String text = null;
	Vector items = new Vector();
}
