/*
 * Negative button listener of the update dialog; its onClick runs no code, so declining starts no
 * download.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class UpdateCancelClickListener implements DialogInterface.OnClickListener {

	final DoudizhuActivity activity;

	UpdateCancelClickListener(DoudizhuActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
