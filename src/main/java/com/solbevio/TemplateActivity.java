/*
 * Base activity for full-screen, untitled screens that share audio. It manages a looping
 * background-music player, a pool of four sound effects loaded on first resume, and a
 * text-to-speech error report. All audio state is static, so every instance uses the same player,
 * pool and sound map. playSound needs at least one prior onResume.
 */
package com.solbevio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solbevio.service.SettingStore;

import java.util.HashMap;

public class TemplateActivity extends Activity implements TextToSpeech.OnInitListener {

    private static SoundPool soundPool;
    /**
     * Maps sound keys 1 to 4 to pool ids; it stays null until the first onResume.
     */
    private static HashMap soundIds = null;
    private static SharedPreferences prefs;
    private static boolean soundEnabled;
    private static boolean soundOn;
    static MediaPlayer musicPlayer = null;
    private static int maxSounds = 10;
	private static int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Creates and starts a looping player and stores it in the shared field; any exception returns
     * null.
     */
    public static MediaPlayer playBackgroundMusic(Activity activity) {
        try {
        	musicPlayer = MediaPlayer.create(activity, R.raw.bg1);
            if (musicPlayer != null) {
            	musicPlayer.setOnCompletionListener(new MediaCompletionListener());
            	musicPlayer.setOnErrorListener(new MediaErrorListener());
            	musicPlayer.setLooping(true);
            	musicPlayer.start();
            }
        } catch (Exception e) {
        	return null;
        }
        return musicPlayer;
    }
	/**
	 * Stops and releases the shared player. If stop fails, release is still attempted, and the
	 * field is cleared on both paths.
	 */
	public static void stopBackgroundMusic() {
		if (musicPlayer != null) {
			try {
				musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
			} catch (Exception e) {
				musicPlayer.release();
				musicPlayer = null;
			}
		}
	}

	public final void playSound(int sound) {
		// Plays only when the stored sound setting is on. The key must be one loaded in onResume,
		// or unboxing the missing id throws.
		if (SettingStore.getInstance(this).getBoolean("sound")) {
		int soundId = ((Integer) soundIds.get(sound)).intValue();
		AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume is the music stream's current level as a fraction of its maximum; level 6 of 15
		// plays at 0.4 on both channels.
		float volume = streamVolumeCurrent / streamVolumeMax;
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}
	
	final void vibrate() { ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(40); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Features must be requested before any content is set, so a subclass sets its layout
		// after calling this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
    }
    
	/**
	 * Reports every menu item as handled without acting on it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) { return true; }

	/**
	 * When the engine fails to start, speaks the error through the shared engine if one exists and
	 * shows it as a short toast at the top.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.ERROR) {
			if (speech != null) {
				speech.speak(getResources().getText(R.string.error_tts).toString(), TextToSpeech.QUEUE_ADD, null);
			}
			Toast toast = Toast.makeText(getApplicationContext(), R.string.error_tts,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
		}
	}

	private static TextToSpeech speech;

	
    protected void onResume() {
        // Cache preferences locally
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        soundEnabled = soundOn;
        
        // SoundPool for short audio
        if (soundIds == null) {
            soundIds = new HashMap();
            Context context = getApplicationContext();
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
            soundIds.put(1, soundPool.load(context, R.raw.sound_click, 1));
            soundIds.put(2, soundPool.load(context, R.raw.sound_right, 2));
            soundIds.put(3, soundPool.load(context, R.raw.sound_start, 3));
            soundIds.put(4, soundPool.load(context, R.raw.sound_wrong, 4));
        }

        
        super.onResume();
    }

}
