/*
 * Blocks on ddzrecvmsg until the connection ends. After each packet it drains the queued 129-char
 * frames through ddzgetmsgbuf and dispatches each frame on its first char. Frames update shared
 * GameEngine fields, call into ddzGameView, and post handler messages; text for the user goes out
 * as message 103. When the loop ends, it reports the disconnect only if the ddz game was active
 * and logged in. It then always clears isOnline and cancels ddzTimer.
 */
package net.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

/**
 * The ddz receive loop, started by LoginDdzGame: the twin of ReceiveLoop for DdzGameView.
 */
final class DdzLoopTask implements Runnable {
	final GameEngine engine;

	DdzLoopTask(GameEngine gameEngine) {
		this.engine = gameEngine;
	}

	public final void run() {
		TLog.v("123", "ddz loop start");
		while (true) {
			int received = engine.ddzrecvmsg(engine.textBuffer);
			// A result of zero or less means the connection is gone and ends the loop.
			if (received <= 0)
				break;
			engine.bNeedNetInfo = true;

			engine.ddzgetmsgbuf(engine.msgBuffer);

			// Reused for every frame; all 129 chars are overwritten each time.
			char[] buf = new char[129];
			// msgBuffer[0] is the frame count and frame i starts at 1+129i. The second test keeps
			// the copy in bounds: a 1000-char buffer allows i up to 6 (6*129+130 = 904), but not 7
			// (1033).
			for (int i = 0; i < engine.msgBuffer[0]
					&& i * 129 + 130 <= engine.msgBuffer.length; i++) {
				for (int j = 0; j < 129; j++) {
					buf[j] = engine.msgBuffer[i * 129 + 1 + j];
				}
				Log.e("123", "ddz msgtype=" + Integer.toString(buf[0]));
				if (buf[0] == 'q') { // 房间列表
					char[] outmsg = new char[10];
					engine.getroominfo(outmsg);
					engine.roomCount = outmsg[0];
					// Capped by roomNames.length, so a larger room count from the server is not
					// read past the array.
					for (int j = 0; j < engine.roomCount
							&& j < engine.roomNames.length; j++) {
						engine.roomNames[j] = engine.getroomname(j);
					}
					engine.leftRoom = false;
					engine.ddzRoomReady = true;
					getOnline();
				} else if (buf[0] == 'n' || buf[0] == 'o') { // 在线人数
					getOnline();
				} else if (buf[0] == 'f') { // 登录成功
					engine.loginResponded = true;
					engine.isLoggedIn = true;
					// The login frame carries the consecutive-day count at [107] and seven prizes
					// at [108..114] in hundreds, so a 5 becomes 500 coins.
					engine.loginDays = buf[107];
					for (int k = 0; k < 7; k++) {
						engine.nPrize[k] = buf[k + 108] * 100;
					}
					engine.hasLoggedIn = true;
					engine.bShowPrize = true;
					engine.myHandler.sendEmptyMessage(15);
					engine.lobbyEntered = true;
				} else if (buf[0] == 'w') { // 登录失败，原因由服务器给出
					engine.msgIndex = 2;
					engine.loginResponded = true;
					showMessage(engine.getmessage());
					if (engine.inGameView) {
						engine.myHandler.sendEmptyMessage(7);
					}
				} else if (buf[0] == 2) {
					if (engine.ddzGameView != null) {
						try {
							// The turn holder is read before GetNetGameInfo refreshes it, so the
							// sound matches the player who has just moved.
							int who = engine.ddzGameView.m_nWhoIsOnTurn;
							engine.ddzGameView.GetNetGameInfo();
							engine.ddzGameView.PlaySound(who);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (buf[0] == 10) { // 一局结束
					if (engine.ddzGameView != null) {
						try {
							engine.ddzGameView.GetNetGameInfo();
							if (engine.soundOn) {
								if (engine.ddzGameView.SPlayer.CurrScore > 0) {
									MelsaliaApplication.getInstance().soundPool.play(2);
								} else {
									MelsaliaApplication.getInstance().soundPool.play(3);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (buf[0] == 5) { // 聊天
					// Seats arrive as 1 to 3 and are stored at 0 to 2. Only talk ids 1 to 4 start
					// a display timer of 5.
					int index = buf[1];
					if (index - 1 >= 0 && index - 1 <= 2) {
						engine.talkIds[index - 1] = buf[2];
						if (engine.talkIds[index - 1] > 0
								&& engine.talkIds[index - 1] <= 4) {
							engine.talkTimers[index - 1] = 5;
						}
					}
				} else if (buf[0] == 7 || buf[0] == 12) { // 坐到桌子上
					engine.waitingForTable = false;
					engine.isReady = true;
					// Type 12 always posts message 13. Type 7 posts it only when no ddzGameView
					// exists yet.
					if (buf[0] == 12 || engine.ddzGameView == null) {
						engine.myHandler.sendEmptyMessage(13);
					}
				} else if (buf[0] == 9) { // 玩家名字
					for (int k = 0; k < 3; k++) {
						engine.playerNames[k] = engine.getplayername(k);
					}
				} else if (buf[0] == 'p') {
					// The lobby counts as entered only when buf[1] is 0 and buf[3] is 1; leftRoom
					// is cleared in every case.
					if (buf[1] == 0 && buf[3] == 1) {
						engine.lobbyEntered = true;
						engine.ddzRoomReady = true;
					}
					engine.leftRoom = false;
				} else if (buf[0] == 'u') {
					engine.waitingForTable = false;
					showMessage("你的游戏币不足！");
				} else if (buf[0] == 'g' || buf[0] == 'd') { // 坐下失败 / 系统消息
					// Only 'g' clears waitingForTable; both kinds show the server's text.
					if (buf[0] == 'g')
						engine.waitingForTable = false;
					showMessage(engine.getmessage());
				} else if (buf[0] == 1 || buf[0] == 3) {
					if (engine.soundOn) {
						MelsaliaApplication.getInstance().soundPool.play(1);
					}
				} else if (buf[0] == 11) {
					showMessage("有玩家逃跑，请重新开始游戏。");
				} else if (buf[0] == 13) { // 倒
					// The sound and animation type 4 play only when both buf[4] and buf[6] are 1.
					if (buf[4] == 1 && buf[6] == 1) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().soundPool.play(8);
						}
						engine.m_nAniType = 4;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				} else if (buf[0] == 14 || buf[0] == 15) { // 每日任务
					int[] outmsg = new int[5];
					engine.ddzgettask(outmsg);
					engine.taskRounds = outmsg[0];
					engine.taskCoins = outmsg[1];
					engine.taskRoundsDone = outmsg[2];
					engine.nNetVideo = outmsg[3];
					// Only type 15 also carries nShouChong, at buf[9].
					if (buf[0] == 15)
						engine.nShouChong = buf[9];
				} else if (buf[0] == '~') { // 领奖结果
					// Reward kind 4 reads the coin amount from the task values at outmsg[4]. Any
					// other kind is the daily login reward.
					if (buf[3] == 4) {
						int[] outmsg = new int[5];
						engine.ddzgettask(outmsg);
						engine.nNetVideo = 1;
						showMessage("您已经成功领取" + Integer.toString(outmsg[4]) + "游戏币奖励!");
					} else {
						int currentValue;
						// The next day's prize is nPrize[loginDays], capped at index 6. For
						// example, loginDays 3 shows nPrize[3], and 7 or more shows nPrize[6].
						if (engine.loginDays >= 7) {
							currentValue = engine.nPrize[6];
						} else {
							currentValue = engine.nPrize[engine.loginDays];
						}
						showMessage("您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取"
								+ Integer.toString(currentValue) + "游戏币奖励!");
						engine.loginDays = 0;
					}
				}
			}
		}

		if (engine.ddzActive && engine.isLoggedIn) {
			showMessage("与游戏服务器连接断开。");
			engine.myHandler.sendEmptyMessage(1);
		}
		// 连接已断开，回到单机状态
		engine.isOnline = false;
		engine.ddzTimer.cancel();
	}

	private void getOnline() {
		// online[0] is the total and online[k+1] is room k; the loop stops at the first of
		// roomCount, roomOnline's length or the array's end.
		int[] online = new int[20];
		engine.getonline(online);
		engine.onlineTotal = online[0];
		for (int k = 0; k < engine.roomCount
				&& k < engine.roomOnline.length && k + 1 < online.length; k++) {
			engine.roomOnline[k] = online[k + 1];
		}
	}

	private void showMessage(String text) {
		// The text is kept in errorMessage and also sent as the message's obj, for message 103.
		engine.errorMessage = text;
		Message msg = Message.obtain();
		msg.what = 103;
		msg.obj = engine.errorMessage;
		engine.myHandler.sendMessage(msg);
	}
}
