/*
 * Settings screen with two toggles, background music and sound. Each tap flips a toggle, mirrors
 * it in its button's selected state and stores it in SettingStore under "bgmusic" or "sound".
 * Turning music on starts TemplateActivity's shared player if none exists, and turning it off
 * stops it at once. onCreate loads the stored values, so the buttons open in the saved state.
 */
package com.solbevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbevio.service.SettingStore;

public class Setting extends Activity implements OnClickListener {

	private Button   bgMusicButton, soundButton, backButton;
	private boolean bgMusicOn, soundOn;

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
		else if (v == bgMusicButton) {
			bgMusicOn = !bgMusicOn;
			this.bgMusicButton.setSelected(bgMusicOn);
			SettingStore.getInstance(this).putBoolean("bgmusic", bgMusicOn);

			if (bgMusicOn) {
				// Checking the shared player first avoids starting a second one while music is
				// already playing.
				if(TemplateActivity.musicPlayer == null)
				TemplateActivity.playBackgroundMusic(this);
			} else {
				TemplateActivity.stopBackgroundMusic();
			}
		} else if (soundButton == v) {
			soundOn = !soundOn;
			this.soundButton.setSelected(soundOn);
			SettingStore.getInstance(this).putBoolean("sound", soundOn);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features are requested before setContentView, which requires that order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.setting);

		backButton = (Button) findViewById(R.id.back);
		bgMusicButton = (Button) findViewById(R.id.bgmusic);
		soundButton = (Button) findViewById(R.id.sound);

		bgMusicButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		bgMusicOn = SettingStore.getInstance(this).getBoolean("bgmusic");
		soundOn = SettingStore.getInstance(this).getBoolean("sound");
		
		bgMusicButton.setSelected(bgMusicOn);
		soundButton.setSelected(soundOn);
	}
}
