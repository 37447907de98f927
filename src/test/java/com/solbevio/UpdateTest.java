/*
 * Tests UpdateActivity's update flow under Robolectric, against a local QuesServer whose port is
 * published through the quesserver system property. Each step builds an activity from an intent
 * and clicks a button. It then reads the intent that was started and builds the next activity from
 * it by hand, because Robolectric records started activities instead of launching them. The chain
 * checked is offer (action 1), then download progress (17), then a result dialog (33).
 */
package com.solbevio;

import static com.solbevio.StartScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbevio.service.QuesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.PrintStream;

import quesserver.QuesServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String URL = "http://203.0.113.76:8088/QuesServer/json/cat_4_1.json";
	private QuesServer server;
	private ServiceController<QuesService> service;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take a free port, and its submission log goes to a buffer that is
		// never read.
		server = new QuesServer(0, new PrintStream(new java.io.ByteArrayOutputStream()));
		// Set before the service and any activity are built. It is cleared in stop so that later
		// tests in the same JVM do not reach a stopped server.
		System.setProperty("quesserver", "localhost:" + server.port());
		service = Robolectric.buildService(QuesService.class).create();
		// The download needs a mounted card. The second test switches the state to removed to
		// reach the no-card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("quesserver");
		service.destroy();
	}

	private static UpdateActivity dialog(int action, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
				.putExtra("dialogTitle", "新版本").putExtra("dialogMessage", "修正若干问题")
				.putExtra("actionName", action).putExtra("actionValue", value);
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
	}

	/**
	 * Each call removes one recorded intent, so calls must follow the order in which activities
	 * were started. It gives null once none are left.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void updateDownloadsTheFileAndOffersToInstallIt() throws Exception {
		UpdateActivity offer = dialog(1, URL);
		assertEquals("新版本", text(offer, R.id.title));
		FrameLayout message = offer.findViewById(R.id.updateDialogActivityMessageLayout);
		assertEquals("修正若干问题", ((TextView) message.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, offer.findViewById(R.id.updatDialogActivityNext).getVisibility());
		// Clicking update must both finish the offer and start the download step.
		offer.findViewById(R.id.updatDialogActivityUpdate).performClick();
		assertTrue(offer.isFinishing());

		Intent download = nextStarted();
		assertEquals(17, download.getIntExtra("actionName", -1));
		UpdateActivity progress = Robolectric.buildActivity(UpdateActivity.class, download).setup().get();
		// The download finishes off the main thread, so the test polls until the progress activity
		// finishes itself.
		Wait.until(() -> progress.isFinishing());
		// The file is expected in external storage under the last path segment of the URL,
		// cat_4_1.json.
		File saved = new File(Environment.getExternalStorageDirectory(), "cat_4_1.json");
		assertTrue(saved.isFile());

		Intent done = nextStarted();
		assertEquals(33, done.getIntExtra("actionName", -1));
		assertEquals(saved.getAbsolutePath(), done.getStringExtra("actionValue"));
		UpdateActivity finished = Robolectric.buildActivity(UpdateActivity.class, done).setup().get();
		assertEquals(progress.getString(R.string.update_dialog_download_soft_finish), text(finished, R.id.title));
		// On the finished dialog, the run-in-background button starts the install view intent for
		// the saved file.
		finished.findViewById(R.id.updateDialogActivityRunInBackground).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(finished.isFinishing());

		// A fresh offer checks that the next button closes the dialog.
		UpdateActivity later = dialog(1, URL);
		later.findViewById(R.id.updatDialogActivityNext).performClick();
		assertTrue(later.isFinishing());
	}

	@Test
	public void aFailedDownloadOrNoSdCardShowsItsDialog() throws Exception {
		// This URL names a file that is not served, so the progress step must end with a result
		// dialog carrying the network-failure message.
		UpdateActivity progress = dialog(17, "http://203.0.113.76:8088/QuesServer/missing.apk");
		Wait.until(() -> progress.isFinishing());
		Intent failed = nextStarted();
		assertEquals(33, failed.getIntExtra("actionName", -1));
		assertEquals(progress.getString(R.string.update_dialog_download_soft_failed_net),
				failed.getStringExtra("dialogMessage"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, the no-card dialog is already started during setup, so it is read
		// without waiting.
		UpdateActivity noCard = dialog(17, URL);
		assertEquals(noCard.getString(R.string.update_dialog_download_soft_failed_sdcard),
				nextStarted().getStringExtra("dialogMessage"));
	}
}
