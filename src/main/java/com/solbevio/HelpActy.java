/*
 * Shows the help layout in a full-screen activity with no title bar.
 */
package com.solbevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** Help screen: the rules of the game. */
public class HelpActy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This must run before setContentView, because a window feature requested after content is
		// added makes the call throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help);
	}
}
