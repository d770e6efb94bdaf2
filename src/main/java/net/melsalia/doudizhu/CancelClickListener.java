/*
 * Dialog button listener that keeps a reference to the game view and runs no code of its own when
 * clicked.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	
	final DdzGameView gameView;

	CancelClickListener(DdzGameView view) {
		gameView = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
