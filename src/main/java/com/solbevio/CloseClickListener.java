/*
 * Click handler that closes the UpdateActivity it was built with, whatever view was clicked.
 */
package com.solbevio;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private UpdateActivity dialog;

	CloseClickListener(UpdateActivity dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.finish();
	}
}
