/*
 * Checks the settings screen, the start sound and the help screen. The settings toggles write the
 * bgmusic and sound flags through SettingStore, and the music toggle starts or drops
 * TemplateActivity's shared player. The start-sound test reaches the private static sound pool by
 * reflection to see what was played. Each test begins with the music stopped, because the player
 * is static and outlives a test.
 */
package com.solbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.service.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {
	/**
	 * Every SettingStore reads the same default preferences, so this one sees what the activities
	 * write.
	 */
	private final SettingStore store = SettingStore.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void noMusic() {
		TemplateActivity.stopBackgroundMusic();
	}

	@Test
	public void settingsToggleStoreTheFlagsAndTheMusic() {
		// Registers the music source so the shadow player can prepare and play it.
		StartScreenTest.registerMusic();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		View music = setting.findViewById(R.id.bgmusic), sound = setting.findViewById(R.id.sound);
		// Both flags start unset, and SettingStore reads an unset flag as false.
		assertFalse(music.isSelected());
		assertFalse(sound.isSelected());

		music.performClick();
		assertTrue(music.isSelected());
		assertTrue(store.getBoolean("bgmusic"));
		assertTrue(TemplateActivity.musicPlayer.isPlaying());
		// Turning music off both clears the flag and sets the shared player to null.
		music.performClick();
		assertFalse(store.getBoolean("bgmusic"));
		assertNull(TemplateActivity.musicPlayer);

		sound.performClick();
		assertTrue(sound.isSelected());
		assertTrue(store.getBoolean("sound"));
		// A fresh Setting screen shows the stored sound flag, so the choice persists beyond the
		// activity.
		assertTrue(Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.sound).isSelected());
	}

	@Test
	public void theStartSoundPlaysOnlyWhenSoundIsOn() throws Exception {
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();
		// soundPool is private and static on TemplateActivity, so it is read by reflection with a
		// null target.
		Field field = TemplateActivity.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
		// Clearing the record means the checks below see only this test's clicks.
		pool.clearPlayed();

		quiz.findViewById(R.id.ImageButton).performClick();
		// Sound is off by default, so the start button plays nothing.
		assertFalse(pool.wasResourcePlayed(R.raw.sound_start));
		store.putBoolean("sound", true);
		quiz.findViewById(R.id.ImageButton).performClick();
		assertTrue(pool.wasResourcePlayed(R.raw.sound_start));
	}

	@Test
	public void helpShowsTheRules() {
		MetroQuiz quiz = Robolectric.buildActivity(MetroQuiz.class).setup().get();
		quiz.findViewById(R.id.help).performClick();
		Intent help = shadowOf(quiz).getNextStartedActivity();
		assertEquals(HelpActy.class.getName(), help.getComponent().getClassName());

		// The help screen is built from the intent the button produced, the same way the system
		// would launch it.
		Activity rules = Robolectric.buildActivity(HelpActy.class, help).setup().get();
		ViewGroup content = rules.findViewById(android.R.id.content);
		// The rules text is the first child of the layout's root view.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().contains("20秒"));
	}
}
