/*
 * Runs the network receive loop. Each pass reads from the connection into textBuffer, then takes
 * the engine's queue of decoded 129-char records from msgBuffer and dispatches on each record's
 * first char. Handling a record updates GameEngine and GameView fields and posts numbered
 * messages, often 103 with a text, to myHandler. The loop ends only when recvmsg returns zero or
 * less; the engine then leaves online mode and gameTimer is cancelled.
 */
package net.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

final class ReceiveLoop implements Runnable {
	final GameEngine engine;

	ReceiveLoop(GameEngine gameEngine) {
		this.engine = gameEngine;
	}

	public final void run() {
		TLog.v("123", "mScoketRunnable start");
		while (true) {

			TLog.v("1", "recvmsg start");
			// A return of zero or less ends the loop below; that last value is still added to
			// recvTotal first.
			int received = engine.recvmsg(engine.textBuffer);
			engine.recvTotal += received;
			TLog.v("1", "recvmsg length=" + Integer.toString(engine.recvTotal));
			if (received <= 0)
				break;
			// Set on every successful read, before any record is decoded.
			engine.bNeedNetInfo = true;

			engine.netgetgameinfo(engine.msgBuffer);
			engine.getmsgbuf(engine.msgBuffer);

			// msgBuffer[0] holds the record count, and record i is the 129 chars from index
			// i*129+1, so record 2 spans 259 to 387.
			if (engine.msgBuffer[0] > 0) {
				char[] buf = new char[129];
				// The second condition stops before a record whose last char, at i*129+129, would
				// fall past the buffer, even if the count says more; record 2 needs a length of at
				// least 388.
				for (int i = 0; i < engine.msgBuffer[0]
						&& i * 129 + 130 <= engine.msgBuffer.length; i++) {
					for (int j = 0; j < 129; j++) {
						buf[j] = engine.msgBuffer[i * 129 + 1 + j];
					}
					Log.e("123", "msgtype=" + Integer.toString(buf[0]));
					// room list received
					if (buf[0] == 'q') {
						TLog.v("123", "获取房间列表成功。");
						char[] outmsg = new char[10];

						engine.getroominfo(outmsg); // 得到DDZ
						// 服务端所有房间的信息

						engine.roomCount = outmsg[0]; // 得到总数
						// Names are fetched by index and capped at the roomNames length, even if
						// the server reports more rooms.
						for (int j = 0; j < engine.roomCount
								&& j < engine.roomNames.length; j++) {
							// 获得每个房间的名字
							engine.roomNames[j] = engine.getroomname(j);
						}
						engine.leftRoom = false;
						engine.ddzRoomReady = true;
						// online[0] is the total and online[k+1] is room k, so at most 19 rooms
						// get a count.
						int[] online = new int[20];
						for (int j = 0; j < 20; j++) {
							online[j] = 0;
						}

						engine.getonline(online);
						engine.onlineTotal = online[0];
						for (int k = 0; k < engine.roomCount
								&& k < engine.roomOnline.length
								&& k + 1 < online.length; k++) {
							engine.roomOnline[k] = online[k + 1];
						}
					}
					// get online players
					else if (buf[0] == 'n' || buf[0] == 'o') {
						// Same count refresh as for the room list, but the names are not reloaded;
						// roomCount from the last room list bounds it.
						int[] online = new int[20];
						for (int j = 0; j < 20; j++) {
							online[j] = 0;
						}
						engine.getonline(online);
						engine.onlineTotal = online[0];
						for (int k = 0; k < engine.roomCount
								&& k < engine.roomOnline.length
								&& k + 1 < online.length; k++) {
							engine.roomOnline[k] = online[k + 1];
						}
					} else if (buf[0] == 'f') {
						// login success
						engine.loginResponded = true;
						engine.isLoggedIn = true;
						// loginDays comes from char 107 and the seven prizes from chars 108 to
						// 114, each times 100, so a char of 5 gives 500.
						engine.loginDays = buf[107];
						for (int k = 0; k < 7; k++) {
							engine.nPrize[k] = buf[k + 108] * 100;
						}
						engine.hasLoggedIn = true;
						engine.bShowPrize = true;
						Log.v("123", "登录成功了" + Integer.toString(engine.loginDays));
						engine.myHandler.sendEmptyMessage(15);
						engine.lobbyEntered = true;
					} else if (buf[0] == 'w') { // 登录失败
						Log.e("123", "119type=" + Integer.toString(buf[1]));
						engine.msgIndex = 2;
						engine.loginResponded = true;
						if (buf[1] == 1) {
							engine.errorMessage = "已经登录的账号。";
						} else if (buf[1] == 2) {
							engine.errorMessage = "连接数据库服务器失败,请稍后登陆。";
						} else {

							engine.errorMessage = "用户名或者密码错误。";
						}
						engine.errorMessage = engine.getmessage();
						Message msg = Message.obtain();
						msg.what = 103;
						msg.obj = engine.errorMessage;
						engine.myHandler.sendMessage(msg);
						// Message 7 follows the error text only while inGameView is set.
						if (engine.inGameView) {
							Log.e("123", "777");
							engine.myHandler.sendEmptyMessage(7);
						}
					} else if (buf[0] == 'v') { // 接收更新消息

						TLog.v("123", "118 type=" + Integer.toString(buf[1]));
						// Any type other than 1 is stored as type 2.
						if (buf[1] == 1) {
							engine.updateType = 1;
						} else
							engine.updateType = 2;
						// Copies chars 2 to 121 into msgText and turns zero chars into spaces, so
						// all 120 chars are filled.
						for (int i1 = 0; i1 < 120; i1++) {
							if (buf[i1 + 2] != 0) {
								engine.msgText[i1] = buf[i1 + 2];
							} else {
								engine.msgText[i1] = ' ';
							}
						}
						TLog.v("123", "update msg =" + String.valueOf(buf));
						engine.myHandler.sendEmptyMessage(104);
					} else if (buf[0] == 2) {
						if (engine.gameView != null) {
							try {
								// The turn holder is read before GetGameStatus refreshes it, so
								// the sound and animation below belong to the seat that was on
								// turn before the refresh.
								int who = engine.gameView.m_nWhoIsOnTurn;
								engine.gameView.GetGameStatus();
								engine.gameView.GetNetGameInfo();

								engine.gameView.PlaySound(who);
								// No animation when that seat passed; otherwise the card type
								// picks it: 3 for PLANEP or PLANESI, 2 for SINGLELINE, 1 for BOMB
								// or SUPPER when the seat's Pass flag is clear.
								if (!engine.gameView.getPlayerPass(who)) {

									if (engine.gameView.CurrType == GameView.PLANEP
											|| engine.gameView.CurrType == GameView.PLANESI) {
										engine.m_nAniType = 3;
										engine.m_nAniIdx = 0;
										engine.m_bDrawAni = true;
									}
									if (engine.gameView.CurrType == GameView.SINGLELINE) {
										engine.m_nAniType = 2;
										engine.m_nAniIdx = 0;
										engine.m_bDrawAni = true;
									}
									if ((engine.gameView.CurrType == GameView.BOMB || engine.gameView.CurrType == GameView.SUPPER)
											&& !engine.gameView.getPlayerBySeat(who).Pass) {
										engine.m_nAniType = 1;
										engine.m_nAniIdx = 0;
										engine.m_bDrawAni = true;
									}
								}
							} catch (Exception e) {
								// Exceptions are printed and swallowed, so a failing update does
								// not end the receive loop.
								e.printStackTrace();
							}
						}
					} else if (buf[0] == 10) {
						if (engine.gameView != null) {
							try {
								if (engine.soundOn) {
									engine.gameView.GetGameStatus();
									// Sound 2 when SPlayer's CurrScore is above zero, otherwise
									// sound 3; nothing plays while soundOn is false.
									if (engine.gameView.SPlayer.CurrScore > 0) {
										MelsaliaApplication.getInstance()
												.soundPool.play(2);
									} else {
										MelsaliaApplication.getInstance()
												.soundPool.play(3);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (buf[0] == 5) {
						// buf[1] is a 1-based seat, so only 1 to 3 are kept; for buf[1]=2 and
						// buf[2]=3, talkIds[1] becomes 3 and talkTimers[1] is set to 5. Ids
						// outside 1 to 4 are stored without touching the timer.
						int index = buf[1];
						TLog.v("123", "shuohua" + Integer.toString(index - 1)
								+ " " + Integer.toString(buf[2]));
						if (index - 1 >= 0 && index - 1 <= 2) {
							engine.talkIds[index - 1] = buf[2];
							if (engine.talkIds[index - 1] > 0
									&& engine.talkIds[index - 1] <= 4) {
								engine.talkTimers[index - 1] = 5;
							}
						}
					} else if (buf[0] == 7) {

						// The engine is marked ready; an open gameView gets its own isReady
						// cleared, and only without a view is message 2 posted.
						engine.waitingForTable = false;
						engine.isReady = true;
						if (engine.gameView != null)
							engine.gameView.isReady = false;
						else {
							engine.myHandler.sendEmptyMessage(2);
						}

					} else if (buf[0] == 9 || buf[0] == 12) {
						// Type 12 sets the same flags as type 7 but always posts message 2; type 9
						// loads the names of seats 0 to 2.
						if (buf[0] == 12) {
							engine.waitingForTable = false;
							engine.isReady = true;
							TLog.v("123", "msgbuf[0]==12 start");
							engine.myHandler.sendEmptyMessage(2);
							TLog.v("123", "msgbuf[0]==12 ok");
						} else {
							TLog.v("123", "msgbuf[0]=9");
							engine.netSPlayer.Name = engine.getplayername(0);
							engine.netEPlayer.Name = engine.getplayername(1);
							engine.netWPlayer.Name = engine.getplayername(2);
							TLog.v("123", "msgbuf[0]=9 ok");
						}
					} else if (buf[0] == 'p') {
						// The lobby flags are set only when char 1 is 0 and char 3 is 1, but
						// leftRoom is cleared for every 'p' record.
						if (buf[1] == 0
								&& buf[3] == 1) {
							TLog.v("123", "获取房间桌子成功。");
							engine.lobbyEntered = true;
							engine.ddzRoomReady = true;
						}
						Log.v("123", "获取房间桌子。");
						engine.leftRoom = false;
					} else if (buf[0] == 'u') {
						engine.waitingForTable = false;
						engine.errorMessage = "你的游戏币不足！";
						Message msg = Message.obtain();
						msg.what = 103;
						msg.obj = engine.errorMessage;
						engine.myHandler.sendMessage(msg);
					} else if (buf[0] == 'g') {
						// waitingForTable is cleared for every refusal, and message 4 follows the
						// text only while inGameView is set.
						engine.waitingForTable = false;
						if (buf[1] == 1)
							engine.errorMessage = "由于你长时间没有开始，服务器请你离开本桌游戏";
						else if (buf[1] == 2)
							engine.errorMessage = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
						else if (buf[1] == 3)
							engine.errorMessage = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
						else if (buf[1] == 4)
							engine.errorMessage = "有玩家请你离开，成为超级玩家将不受此限制";
						else if (buf[1] == 5)
							engine.errorMessage = "你已经在游戏中";

						else
							engine.errorMessage = "坐下游戏失败";
						engine.errorMessage = engine.getmessage();
						Message msg = Message.obtain();
						msg.what = 103;
						msg.obj = engine.errorMessage;
						engine.myHandler.sendMessage(msg);
						if (engine.inGameView) {
							engine.myHandler.sendEmptyMessage(4);
						}
					} else if (buf[0] == 4) {
						int index = buf[2];
					} else if (buf[0] == 1)
					{
						TLog.e("sound_test", "msgbuf[o]==1 了哈");

						// Records 1 and 3 both play sound 1, and only while soundOn is set.
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().soundPool.play(1);
						}

					} else if (buf[0] == 3)
					{
						TLog.e("sound_test", "msgbuf[3]==1 了哈");

						if (engine.soundOn) {
							MelsaliaApplication.getInstance().soundPool.play(1);
						}

					} else if (buf[0] == 'd') { // 系统显示消息
						// The text comes entirely from getmessage.
						engine.errorMessage = engine.getmessage();
						Message msg = Message.obtain();
						msg.what = 103;
						msg.obj = engine.errorMessage;
						engine.myHandler.sendMessage(msg);
					} else if (buf[0] == 11) {
						engine.errorMessage = "有玩家逃跑，请重新开始游戏。";
						Message msg = Message.obtain();
						msg.what = 103;
						msg.obj = engine.errorMessage;
						engine.myHandler.sendMessage(msg);
					} else if (buf[0] == 13) {
						// Only when chars 4 and 6 are both 1; animation 4 is requested even with
						// sound off.
						if (buf[4] == 1 && buf[6] == 1) {
							if (engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(8);

							}
							engine.m_nAniType = 4;
							engine.m_nAniIdx = 0;
							engine.m_bDrawAni = true;

						}
					} else if (buf[0] == 14 || buf[0] == 15) {
						int[] outmsg = new int[5];

						// ddzgettask fills five ints and the first four are stored here; only type
						// 15 also takes nShouChong from char 9.
						engine.ddzgettask(outmsg);
						engine.taskRounds = outmsg[0];
						engine.taskCoins = outmsg[1];
						engine.taskRoundsDone = outmsg[2];
						engine.nNetVideo = outmsg[3];
						if (buf[0] == 15)
							engine.nShouChong = buf[9];
					} else if (buf[0] == '~') {
						Log.v("123", "getprize result。");
						// Char 3 equal to 4 reports the task reward, whose amount is the fifth int
						// from ddzgettask; any other value reports the daily login bonus.
						if (buf[3] == 4) {

							int[] outmsq = new int[5];
							engine.ddzgettask(outmsq);
							engine.nNetVideo = 1;
							engine.errorMessage = "您已经成功领取"
									+ Integer.toString(outmsq[4]) + "游戏币奖励!";
							Message msg = Message.obtain();
							msg.what = 103;
							msg.obj = engine.errorMessage;
							engine.myHandler.sendMessage(msg);
						} else {
							int currentValue;
							// The next day's bonus is nPrize[loginDays], capped at the seventh
							// entry: loginDays 2 shows nPrize[2] and 9 shows nPrize[6]; loginDays
							// is then reset to 0.
							if (engine.loginDays >= 7) {
								currentValue = engine.nPrize[6];
							} else {
								currentValue = engine.nPrize[engine.loginDays];
							}
							engine.errorMessage = "您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取"
									+ Integer.toString(currentValue) + "游戏币奖励!";

							Message msg = Message.obtain();
							msg.what = 103;
							msg.obj = engine.errorMessage;
							engine.myHandler.sendMessage(msg);
							engine.loginDays = 0;
						}
					}
				} // for
			}
			TLog.v("1", "recvmsg end");
		}

		// The disconnect text and message 1 are posted only when ddzActive and isLoggedIn both
		// hold; clearing isOnline and cancelling gameTimer happen in every case.
		if (engine.ddzActive && engine.isLoggedIn) {
			engine.errorMessage = "与游戏服务器连接断开。";
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = engine.errorMessage;
			engine.myHandler.sendMessage(msg);

			engine.myHandler.sendEmptyMessage(1);
		}
		// 连接已断开，回到单机状态
		engine.isOnline = false;
		engine.gameTimer.cancel();
	}
}
