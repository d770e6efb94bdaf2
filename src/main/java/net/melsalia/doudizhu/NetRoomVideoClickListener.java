/*
 * Dialog handler in DdzNetRoomView. Only while online, it sets the video purpose to 0, posts
 * message 80 and disables button 14 so it cannot be pressed again.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class NetRoomVideoClickListener implements
		DialogInterface.OnClickListener {

	final DdzNetRoomView netRoomView;

	NetRoomVideoClickListener(DdzNetRoomView view) {
		netRoomView = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (netRoomView.engine.isOnline)
		{
			netRoomView.engine.videoPurpose=0;
		    netRoomView.engine.myHandler.sendEmptyMessage(80); //显示视频广告
		    netRoomView.ButtonArray.GetButton(14).Enabled = false;
		}
	}
}
