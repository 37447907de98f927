/*
 * Drives QuesActivity rides under Robolectric. Each test sets the static ride fields, builds the
 * activity, clicks options and lifeline buttons, and reads the stop, question and answer texts
 * back. Helpers find the right option of the current question in ride.questions and map option
 * indexes 0 to 3 onto buttons A to D. Two tests write a bank file into the app's files directory
 * to control the questions, and the last test checks QuestionParser directly.
 */
package com.solbevio;

import static com.solbevio.StartScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solbevio.service.SettingStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RideTest {
	/**
	 * Kept so tests can pause, stop and destroy the ride, which is when the ride's position gets
	 * saved.
	 */
	private ActivityController<QuesActivity> controller;
	private QuesActivity ride;

	/** A ride of category 0 (geography, bank 5.so) on Beijing's stations, as MetroQuiz sets it. */
	private QuesActivity startRide(String[] stations) {
		// The statics are read while setup runs the activity's creation, so they must be set
		// before buildActivity. Being static, they also carry over between tests.
		QuesActivity.category = 0;
		QuesActivity.lineName = QuizData.defaultNames[0];
		QuesActivity.stations = stations;
		controller = Robolectric.buildActivity(QuesActivity.class).setup();
		ride = controller.get();
		return ride;
	}

	@After
	public void stopCountdown() {
		// The null check covers tests that never start a ride, such as the parser test.
		if (ride != null)
			ride.wrongAnswer = true;
	}

	private int rightOption() {
		// Returns the first option whose Answer is right in the current question. A question with
		// no right option would run past the end of the items list and throw.
		for (int i = 0; ; i++)
			if (((Answer) ((QuizCategory) ride.questions.get(ride.questionIndex)).items.get(i)).isRight())
				return i;
	}

	private View option(int i) {
		// Index 0 is A and index 3 is D, the same order as the letters in the wrong-answer text.
		return new View[] { ride.optionAButton, ride.optionBButton, ride.optionCButton, ride.optionDButton }[i];
	}

	private String label(int index) {
		return ((QuizCategory) ride.questions.get(index)).label;
	}

	@Test
	public void rightAnswersRideToTheLastStationThenSubmitAccountOpens() {
		// Question i is asked at station i, so the ride has as many questions as the line has
		// stations.
		String[] stations = TransitData.stationNames[5];
		startRide(stations);
		for (int i = 0; i < stations.length; i++) {
			// Each stop shows the line name, then the station followed by a trailing space.
			// Question i starts with bank label i.
			assertEquals("1号线:前方即将到达 " + stations[i] + " 站 ", text(ride, R.id.stop));
			assertTrue(text(ride, R.id.Question).startsWith(label(i)));
			option(rightOption()).performClick();
			// After the last station no next click is made, so the right answer there must open
			// SubmitAccount and finish the ride on its own.
			if (i < stations.length - 1) {
				assertEquals("Yes,继续前进!", text(ride, R.id.Answer));
				ride.nextButton.performClick();
			}
		}
		Intent next = shadowOf(ride).getNextStartedActivity();
		assertEquals(SubmitAccount.class.getName(), next.getComponent().getClassName());
		assertTrue(ride.isFinishing());
	}

	@Test
	public void aWrongAnswerNamesTheRightLetterAndNextCloses() {
		startRide(TransitData.stationNames[0]);
		int right = rightOption();
		// (right + 1) % 4 is always a wrong option and wraps around: if right is 3, this picks
		// option 0.
		option((right + 1) % 4).performClick();
		// The message names the right letter; for example, a right of 2 gives C.
		assertEquals("答错了,应选" + "ABCD".charAt(right) + ",下车刷卡重来 ", text(ride, R.id.Answer));
		assertEquals(View.VISIBLE, ride.nextButton.getVisibility());
		// After a wrong answer, next ends the ride instead of moving on.
		ride.nextButton.performClick();
		assertTrue(ride.isFinishing());
	}

	@Test
	public void timeOutShowsTheTextAndLocksTheLifelines() throws Exception {
		startRide(TransitData.stationNames[0]);
		// Zeroing timeLeft makes the ride time out. The time-out text arrives asynchronously, so
		// the test polls for it.
		ride.timeLeft = 0;
		Wait.until(() -> text(ride, R.id.Answer).equals("时间到,下车刷卡重来 "));
		assertEquals(View.INVISIBLE, ride.optionAButton.getVisibility());
		Button change = ride.findViewById(R.id.Imagechange);
		// After a time-out the change lifeline is locked: its count stays at 3 and the question
		// index stays at 0.
		change.performClick();
		assertEquals("3", change.getText().toString());
		assertEquals(0, ride.questionIndex);
		ride.nextButton.performClick();
		assertTrue(ride.isFinishing());
	}

	@Test
	public void lifelinesCountDownAndDisableAtZero() {
		startRide(TransitData.stationNames[0]);
		Button people = ride.findViewById(R.id.Imagepeople);
		// The people lifeline starts with 3 uses. Each click sends an ACTION_SENDTO intent and the
		// label drops to 2, then 1, then 0, after which the button is disabled.
		for (int left = 2; left >= 0; left--) {
			people.performClick();
			assertEquals(Intent.ACTION_SENDTO, shadowOf(ride).getNextStartedActivity().getAction());
			assertEquals(String.valueOf(left), people.getText().toString());
		}
		assertFalse(people.isEnabled());

		Button change = ride.findViewById(R.id.Imagechange);
		// Changing the question costs one use, from 3 to 2, and moves on to the bank's next
		// question, label 1.
		change.performClick();
		assertEquals("2", change.getText().toString());
		assertTrue(text(ride, R.id.Question).startsWith(label(1)));
	}

	@Test
	public void hidingWrongOptionsKeepsTheRightOneAndStopsAtOneLeft() {
		startRide(TransitData.stationNames[0]);
		Button hide = ride.findViewById(R.id.Imagetrools);
		int right = rightOption();
		// Three clicks hide the three wrong options, one per click, which leaves only the right
		// one visible.
		for (int i = 0; i < 3; i++)
			hide.performClick();
		for (int i = 0; i < 4; i++)
			assertEquals(i == right, option(i).getVisibility() == View.VISIBLE);
		// The label shows 6 after three hides. A fourth click, with one option left, hides
		// nothing, keeps 6 and shows a message instead.
		assertEquals("6", hide.getText().toString());
		hide.performClick();
		assertEquals("6", hide.getText().toString());
		assertEquals("不会吧,您还不知道答案吗?", text(ride, R.id.Answer));
	}

	@Test
	public void aClosedRideResumesAtItsQuestion() {
		startRide(TransitData.stationNames[0]);
		// Two changes move the ride to question 2. wrongAnswer is set before teardown, and destroy
		// then stores the index under the category number as a string key, here "0".
		ride.findViewById(R.id.Imagechange).performClick();
		ride.findViewById(R.id.Imagechange).performClick();
		ride.wrongAnswer = true;
		controller.pause().stop().destroy();
		assertEquals(2, SettingStore.getInstance(RuntimeEnvironment.getApplication()).getInt("0"));

		// A new ride of the same category reads that key and resumes at question 2.
		startRide(TransitData.stationNames[0]);
		assertEquals(2, ride.questionIndex);
		assertTrue(text(ride, R.id.Question).startsWith(label(2)));
	}

	@Test
	public void twoRightOptionsStopTheHidingAndAFinishedBankStartsOver() throws Exception {
		// Overwrites the category-0 bank with a single question whose options a and b are both
		// right.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "5.so").toPath(),
				"[{\"label\":\"Q\",\"items\":[{\"title\":\"a\",\"right\":true},{\"title\":\"b\",\"right\":true},{\"title\":\"c\"},{\"title\":\"d\"}]}]"
						.getBytes(StandardCharsets.UTF_8));
		startRide(TransitData.stationNames[0]);
		Button hide = ride.findViewById(R.id.Imagetrools);
		// Only c and d can be hidden, so the count drops by two, to 7, against 6 after three hides
		// in the one-right test. The third click shows the message instead.
		for (int i = 0; i < 3; i++)
			hide.performClick();
		assertEquals("7", hide.getText().toString());
		assertEquals("不会吧,您还不知道答案吗?", text(ride, R.id.Answer));
		// A is right, and with the bank's only question answered, next finishes the ride.
		ride.optionAButton.performClick();
		ride.nextButton.performClick();
		assertTrue(ride.isFinishing());
		controller.pause().stop().destroy();

		// The finished bank starts over: the new ride shows question Q again rather than a saved
		// position past the end.
		startRide(TransitData.stationNames[0]);
		assertTrue(text(ride, R.id.Question).startsWith("Q"));
	}

	@Test
	public void aBankIsParsedAndAnythingElseGivesNull() throws Exception {
		// The pointer entry keeps only its text, and an option without "right" reads false.
		java.util.ArrayList bank = QuestionParser.parse(
				"[{\"label\":\"Q\",\"items\":[{\"title\":\"a\"},{\"title\":\"b\",\"right\":true}]},{\"text\":\"1\"}]"
						.getBytes(StandardCharsets.UTF_8));
		QuizCategory q = (QuizCategory) bank.get(0);
		assertEquals("Q", q.label);
		assertFalse(((Answer) q.items.get(0)).isRight());
		assertTrue(((Answer) q.items.get(1)).isRight());
		assertEquals("1", ((QuizCategory) bank.get(1)).text);
		assertNull(QuestionParser.parse("not a bank".getBytes(StandardCharsets.UTF_8)));
		// A question with no items throws inside parse, so it also yields null.
		assertNull(QuestionParser.parse("[{\"label\":\"no items\"}]".getBytes(StandardCharsets.UTF_8)));
	}
}
