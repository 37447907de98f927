/*
 * Tests the start screen, MetroQuiz: the category gallery and its labels, the city switch, the
 * start button that opens a ride, and the back key. registerMusic and text are shared with the
 * other test classes. Each test starts with background music stopped, because the player is
 * static.
 */
package com.solbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.service.QuesService;
import com.solbevio.service.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	static void registerMusic() {
		// Registers the bg1 resource with a duration of 100 ms and no preparation delay, so the
		// shadow player can prepare it instead of failing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.solbevio/" + R.raw.bg1),
				new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Before
	public void noMusic() {
		TemplateActivity.stopBackgroundMusic();
	}

	@Test
	public void showsACategoryAndTheCityStartsTheServiceAndTheMusic() throws Exception {
		registerMusic();
		// Music is enabled before the screen is built, so the screen starts playing it.
		SettingStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("bgmusic", true);
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();

		// The shown category is looked up in QuizData.names to get its index p, which selects the
		// version name and the cover icon.
		int p = Arrays.asList(QuizData.names).indexOf(text(quiz, R.id.Category));
		assertTrue(p >= 0);
		assertEquals(QuizData.defaultNames[p], text(quiz, R.id.Version));
		assertEquals("切换城市:北京", text(quiz, R.id.city));
		ImageView cover = quiz.findViewById(R.id.ImageView01);
		// Compares the resource the cover bitmap was decoded from with the category's icon.
		assertEquals((int) QuizData.categoryIcons[p],
				shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getCreatedFromResId());
		OneGallery gallery = quiz.findViewById(R.id.Gallery);
		assertEquals(7, gallery.getCount());
		// Selects the next of the 7 categories, wrapping around, so a p of 6 gives 0. The labels
		// update asynchronously, so the test polls.
		gallery.setSelection((p + 1) % 7);
		Wait.until(() -> text(quiz, R.id.Category).equals(QuizData.names[(p + 1) % 7]));
		assertEquals(QuizData.defaultNames[(p + 1) % 7], text(quiz, R.id.Version));

		// Waits for the start flag before checking the started service and the playing player.
		Wait.until(() -> MetroQuiz.musicStarted);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(QuesService.class.getName(), service.getComponent().getClassName());
		assertTrue(TemplateActivity.musicPlayer.isPlaying());
	}

	@Test
	public void cityStepsThroughTheFourCities() {
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();
		TextView city = quiz.findViewById(R.id.city);
		// Four clicks cycle through the cities and return to the first.
		for (String name : new String[] { "上海", "广州", "深圳", "北京" }) {
			city.performClick();
			assertEquals("切换城市:" + name, city.getText().toString());
		}
	}

	@Test
	public void startButtonOpensARideOnTheChosenCitysStations() {
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();
		int p = Arrays.asList(QuizData.names).indexOf(text(quiz, R.id.Category));
		// One city click moves from the first city to the second, so the ride is handed
		// stationNamesSecond[p] as that very array.
		quiz.findViewById(R.id.city).performClick();
		quiz.findViewById(R.id.ImageButton).performClick();

		Intent ride = shadowOf(quiz).getNextStartedActivity();
		assertEquals(QuesActivity.class.getName(), ride.getComponent().getClassName());
		assertSame(TransitData.stationNamesSecond[p], QuesActivity.stations);
		QuesActivity ques = Robolectric.buildActivity(QuesActivity.class, ride).setup().get();
		// The ride's first stop shows the category's default name and the first station of that
		// array.
		assertEquals(QuizData.defaultNames[p] + ":前方即将到达 " + TransitData.stationNamesSecond[p][0] + " 站 ",
				text(ques, R.id.stop));
		// Marks the ride as answered wrong before the test ends, as the other ride tests do.
		ques.wrongAnswer = true;
	}

	@Test
	public void backTwiceLeavesAndStopsTheMusic() {
		registerMusic();
		SettingStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("bgmusic", true);
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();
		MediaPlayer music = TemplateActivity.musicPlayer;
		assertNotNull(music);

		// The first back press only shows the press-again toast and leaves the screen and its
		// player untouched.
		pressBack(quiz);
		assertEquals(quiz.getString(R.string.return_again), ShadowToast.getTextOfLatestToast());
		assertFalse(quiz.isFinishing());
		assertSame(music, TemplateActivity.musicPlayer);

		// The second back press finishes the screen and stops the music, setting the player to
		// null.
		pressBack(quiz);
		assertTrue(quiz.isFinishing());
		assertNull(TemplateActivity.musicPlayer);
	}

	private static void pressBack(MetroQuiz quiz) {
		// A down event followed by an up event makes one full press.
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
