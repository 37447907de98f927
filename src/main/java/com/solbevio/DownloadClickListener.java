/*
 * Click handler that reopens UpdateActivity with action code 17 and the same actionValue extra,
 * then finishes the current screen so only the new one stays.
 */
package com.solbevio;

import android.content.Intent;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	private UpdateActivity dialog;

	DownloadClickListener(UpdateActivity dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(dialog, UpdateActivity.class);
		intent.putExtra("actionName", 17);
		intent.putExtra("actionValue", dialog.getIntent().getStringExtra("actionValue"));
		dialog.startActivity(intent);
		dialog.finish();
	}
}
