/*
 * Holds one option of a question: its title and whether it counts as a right answer;
 * QuestionParser builds these from a bank.
 */
package com.solbevio;

/** One option of a question in a bank. */
final class Answer {
	String title;
	private boolean right;

	Answer(String title, boolean right) {
		this.title = title;
		this.right = right;
	}

	public final boolean isRight() { return right; }
}
