/*
 * Handles the dialog's confirm button: when online it sends a zero-filled 129-char command whose
 * first char is 'f', sets leftRoom and posts message 4; when offline it calls the engine's save
 * and posts message 1.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class SaveClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GameView view;

	SaveClickListener(GameView gameView) {
		view = gameView;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		int j = 1;
		if (view.engine.isOnline) {
			char cmd[] = new char[129];
			for (int k = 0; k < 129; k++) {
				cmd[k] = '\0';
			}

			cmd[0] = 'f';
			view.engine.sendmsg(cmd);

			view.engine.leftRoom = true;
			j = 4;
		} else

		{
			view.engine.save();

		}
		view.engine.myHandler.sendEmptyMessage(j);
	}
}
