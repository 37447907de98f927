/*
 * Runs the app's launcher activity under Robolectric the way the system would and dumps its
 * visible text. It finds the launcher class from the package manager's launch intent and brings
 * the activity to resumed. It then waits for a service start request and creates that service
 * itself, because Robolectric only records start requests. Finally it drains the main looper so
 * posted work lands, and prints every non-empty text in view-tree order.
 */
package com.solbevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part for the launcher activity of the manifest and prints what its
 * screen shows. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Polls every 20 ms for up to 5 s, because the start request may arrive after setup
		// returns.
		long end = System.currentTimeMillis() + 5000;
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) == null && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// If no service was requested in time, the screen is printed without one.
		if (service != null)
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create();
		// Runs the tasks queued on the main looper before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View v) {
		// Returning early here skips the view's whole subtree, so an invisible view hides all of
		// its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Only non-empty texts are printed, and the tree is walked depth first.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
