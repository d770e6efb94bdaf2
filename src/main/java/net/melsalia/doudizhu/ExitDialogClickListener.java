/*
 * Exit dialog button listener that keeps a reference to the activity and runs no code of its own
 * when clicked.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final DoudizhuActivity activity;

	ExitDialogClickListener(DoudizhuActivity a) {
		activity = a;
	}

	 public final void onClick(DialogInterface dialog, int which)
	  {

	  }
}
