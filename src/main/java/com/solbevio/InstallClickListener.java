/*
 * Click handler that asks the system to open the actionValue path as an Android package, but only
 * when bit 0x20 of the dialog's action is set and a path is present; the dialog is closed either
 * way.
 */
package com.solbevio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {
	private UpdateActivity dialog;

	InstallClickListener(UpdateActivity dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		String path = dialog.getIntent().getStringExtra("actionValue");
		// If the bit is clear or there is no path, nothing is launched, but the dialog still
		// finishes below.
		if ((dialog.action & 0x20) != 0 && path != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)),
					"application/vnd.android.package-archive");
			dialog.startActivity(intent);
		}
		dialog.finish();
	}
}
