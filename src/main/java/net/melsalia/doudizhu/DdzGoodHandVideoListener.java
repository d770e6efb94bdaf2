/*
 * Dialog button handler for DdzGameView: it sets the video purpose to 1 before posting message 80,
 * so the handler reads that purpose.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGoodHandVideoListener implements DialogInterface.OnClickListener {

	final DdzGameView gameView;

	DdzGoodHandVideoListener(DdzGameView view) {
		gameView = view;
	}

	
	// 记录看视频的用途（下局好牌）后显示视频广告
	public final void onClick(DialogInterface dialog, int which) {
		   gameView.engine.videoPurpose=1;
		   gameView.engine.myHandler.sendEmptyMessage(80); //显示视频广告

	}
}
