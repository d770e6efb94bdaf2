package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ExitGameClickListener implements DialogInterface.OnClickListener {

	final DdzGameView gameView;

	ExitGameClickListener(DdzGameView view) {
		gameView = view;
	}

	
	// 记录离开方式后显示视频广告
	public final void onClick(DialogInterface dialog, int which) {
		   gameView.engine.videoPurpose=1;
		   gameView.engine.myHandler.sendEmptyMessage(80); //显示视频广告

	}
}
