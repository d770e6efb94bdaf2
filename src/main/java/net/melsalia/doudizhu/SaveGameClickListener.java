/*
 * Confirms leaving a game. Online, it sends a 129-char message to the server, marks leftRoom and
 * asks for the network room view with code 15. Offline, it saves and sends code 1 for the main
 * menu.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class SaveGameClickListener implements DialogInterface.OnClickListener {

	final DdzGameView gameView;

	SaveGameClickListener(DdzGameView view) {
		gameView = view;
	}
	//确定保存游戏或退出
	public final void onClick(DialogInterface dialog, int which)
	{
		if (gameView.engine.isOnline)
		{
			//网络
			char szBuffer[] = new char[129];
			int i;
			for (i = 0; i<129; i++)
				szBuffer[i] = 0;
			// Only the first char is set, so the other 128 chars are sent as 0.
			szBuffer[0] = 102;			//'f';


			gameView.engine.ddzsendmsg(szBuffer);
			gameView.engine.leftRoom = true;
			gameView.engine.myHandler.sendEmptyMessage(15); //显示网络房间界面

		}
		else
		{
			gameView.engine.ddzsave();
			gameView.engine.myHandler.sendEmptyMessage(1); //跳转主菜单
		}
		

	}
}
