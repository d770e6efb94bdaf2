/*
 * Dialog click listener that takes no action, whatever dialog or button index it receives.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class EmptyClickListener implements
		android.content.DialogInterface.OnClickListener {

	final GameView view;

	EmptyClickListener(GameView gameView) {
		view = gameView;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {

	}
}
