/*
 * Saves the game with ddzsave only when it is not online, then always sends message 1 so the
 * handler shows the main menu.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

//返回主界面
final class SaveAndMenuClickListener implements DialogInterface.OnClickListener {

	final DdzGameView gameView;

	SaveAndMenuClickListener(DdzGameView view) {
		gameView = view;
	}

	// 非网络游戏时保存游戏
	public final void onClick(DialogInterface dialog, int which) {
		if (!(gameView.engine.isOnline))
		{
			gameView.engine.ddzsave();
		}

		gameView.engine.myHandler.sendEmptyMessage(1);
	}
}
