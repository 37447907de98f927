/*
 * Shows an update dialog whose title, message and buttons come from intent extras. actionName is a
 * bit set that chooses the layout. Bit 0x10 adds a spinner, and for 17, 18 or 19 it starts the
 * shared DownloadThread, with this activity as its LoadListener. Its callbacks close the dialog
 * and, for 17, open a follow-up dialog with action 33. The static fields are shared by all
 * dialogs, so only one download runs.
 */
package com.solbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.service.DownloadThread;
import com.solbevio.service.LoadListener;
import com.solbevio.service.QuesService;

public class UpdateActivity extends Activity implements LoadListener {
	/**
	 * Most recently created dialog; the callbacks close it too when it is not the one receiving
	 * them.
	 */
	private static UpdateActivity instance = null;

	private static boolean visible = false;

	/**
	 * Non-null while a download runs. Both callbacks clear it, so a later dialog may start
	 * another.
	 */
	private static DownloadThread downloadTask = null;

	/**
	 * Set from the actionName extra, or -1 when absent. -1 has every bit set, so confirm and next
	 * are then hidden.
	 */
	int action = -1;

	/**
	 * Closes this dialog and the latest one. For action 17 it reports the failure in a new dialog
	 * started from the running service, which needs FLAG_ACTIVITY_NEW_TASK because a service is
	 * not an activity.
	 */
	public final void onError() {
		downloadTask = null;
		finish();
		if (instance != this)
			instance.finish();
		QuesService s = QuesService.instance;
		if (s != null) {
			if (action == 17) {
				Intent intent = new Intent(s, UpdateActivity.class);
				intent.putExtra("dialogTitle", getString(R.string
						.update_dialog_download_soft_failed));
				intent.putExtra("dialogMessage", getString(R.string
						.update_dialog_download_soft_failed_net));
				intent.putExtra("actionName", 33);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				s.startActivity(intent);
			}
		}
	}

	public final void onComplete(String path) {
		downloadTask = null;
		QuesService s = QuesService.instance;
		// Without a running service no follow-up dialog can be started, so the dialog just closes.
		if (s == null) {
			finish();
		} else {
			if (action == 17) {
				finish();
				if (instance != this)
					instance.finish();
				Intent intent = new Intent(s, UpdateActivity.class);
				intent.putExtra("dialogTitle", getString(R.string
						.update_dialog_download_soft_finish));
				intent.putExtra("dialogMessage", getString(R.string
						.update_dialog_download_soft_finish_message));
				intent.putExtra("actionName", 33);
				// The downloaded file's path is passed to the follow-up dialog as actionValue.
				intent.putExtra("actionValue", path);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				s.startActivity(intent);
			}
		}
	}

	public void finish() {
		visible = false;
		super.finish();
	}

	public void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(icicle);
		instance = this;
		Intent i = getIntent();

		setContentView(R.layout.confirmupdate);

		String title = i.getStringExtra("dialogTitle");

		String message = i.getStringExtra("dialogMessage");

		action = i.getIntExtra("actionName", -1);

		if (title != null)
			setTitle(title);

		if (message != null) {
			FrameLayout messageLayout = (FrameLayout) findViewById(R.id.updateDialogActivityMessageLayout);

			TextView messageView = new TextView(this);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			messageView.setLayoutParams(params);

			messageView.setText(message);

			messageView.setTextColor(0xFF000000);
			messageLayout.addView(messageView);
		}

		// Bit 0x10 adds an indeterminate spinner to the message area.
		if ((action & 0x10) != 0) {
			FrameLayout messageLayout = (FrameLayout) findViewById(R.id.updateDialogActivityMessageLayout);

			ProgressBar bar = new ProgressBar(this);

			bar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.waitingprogress));

			bar
					.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT,
							Gravity.CENTER));

			messageLayout.addView(bar);
		}
		Button confirm = (Button) findViewById(R.id.updatDialogActivityUpdate);

		// Any bit in 0xf0 hides confirm and next and shows the later button wired to install,
		// relabelled confirm when 0x20 is set. For example, 33 is 0x21, so it shows only that
		// button, relabelled.
		if ((action & 0xf0) != 0)
			confirm.setVisibility(View.INVISIBLE);
		else
			confirm.setOnClickListener(new DownloadClickListener(this));

		Button next = (Button) findViewById(R.id.updatDialogActivityNext);

		if ((action & 0xf0) != 0)
			next.setVisibility(View.INVISIBLE);
		else
			next.setOnClickListener(new CloseClickListener(this));

		Button later = (Button) findViewById(R.id.updateDialogActivityRunInBackground);

		if ((action & 0xf0) != 0) {
			later.setVisibility(View.VISIBLE);
			if ((action & 0x20) != 0)
				later.setText(getString(R.string.confirm));
			later.setOnClickListener(new InstallClickListener(this));
		}
		// Starts a download only when none is running. Action 17 needs mounted external storage
		// and saves there, while 18 and 19 save to the cache directory.
		if ((action & 0x10) != 0 && downloadTask == null
				&& (action == 17
						|| action == 18 || action == 19)) {
			String rootPath = getCacheDir().getAbsolutePath();
			if (action == 17) {

				String externalState = Environment.getExternalStorageState();

				if (Environment.MEDIA_MOUNTED.equals(externalState)) {

					rootPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					downloadTask = new DownloadThread(i
							.getStringExtra("actionValue"), rootPath, this);
					downloadTask.start();
				} else {
					// Without external storage, a failure dialog with action 33 opens instead, and
					// this dialog stays open.
					Intent startUpdate = new Intent(this, UpdateActivity.class);
					startUpdate.putExtra("dialogTitle", getString(R.string
							.update_dialog_download_soft_failed));
					startUpdate.putExtra("dialogMessage", getString(R.string
							.update_dialog_download_soft_failed_sdcard));
					startUpdate.putExtra("actionName",
							33);
					startUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startUpdate);
				}
			} else {
				downloadTask = new DownloadThread(i
						.getStringExtra("actionValue"), rootPath, this);
				downloadTask.start();
			}
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		visible = true;
		super.onResume();
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(title);
	}
}
