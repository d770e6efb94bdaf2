/*
 * Network room dialog button listener that keeps a reference to the room view and runs no code of
 * its own when clicked.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class NetRoomDismissClickListener implements
		DialogInterface.OnClickListener {

	final DdzNetRoomView netRoomView;

	NetRoomDismissClickListener(DdzNetRoomView view) {
		netRoomView = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
