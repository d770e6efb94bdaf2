package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;

import java.util.Calendar;
import java.util.Timer;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener,
		SurfaceHolder.Callback {
	private boolean bDragSelecting;
	BitButtonArray buttons;
	private GameViewDrawThread animator;
	private boolean bWaitFlag;
	private boolean bAutoPass;
	Timer timer;
	int gameMode;
	int counter = 0;
	boolean bInputLocked = true;
	private Runnable updateTask = new GameViewRunnable(this);
	int gameState = 0;
	boolean bCardsShown = false;
	int status = 0;
	int multiplier = 0;
	boolean bCanShowChengji = true;
	private boolean bDoneFlag = false;
	public int nType = 1;
	boolean bShowMenu = true;
	public boolean bneedredraw = true;
	GameEngine engine;
	private GestureDetector mGestureDetector;
	public OwnerPlayer SPlayer;
	int[] cardValues;
	int[] cardIndices;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) { // 加入滑动
		int dy = (int) (e2.getY() - e1.getY());
		TLog.e("onFling", "dy=" + dy + "");
		// Only an upward fling (negative velocity) of more than 100 px plays cards, and only if at
		// least one card in 1..CardNum is selected; otherwise the event goes on to the tap
		// handling.
		if (Math.abs(dy) > 100 && velocityY < 0) { // 如果上下滑动的距离大于100,纵向速度小于0
			boolean b = false;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				if (SPlayer.PlayCard[i]) {
					b = true;
				}
			}
			if (!b) {
				return false;
			}
			playSelectedCards(); // 出牌
			bDragSelecting = false;
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 响应点击
	@Override
	@SuppressLint("WrongCall")
	public boolean onTouchEvent(MotionEvent event) {

		// The gesture detector sees every event first, so a fling that plays cards consumes it
		// before the input lock and the tap handling below.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		if(bInputLocked){
			// 暂时不响应
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			OnMouseUp((int) event.getX(), (int) event.getY());// 调用点击事件处理
			if (gameState == 5 && !bCanShowChengji) {
				bneedredraw = true;
				bCanShowChengji = true;
				return true;
			}

			int b;
			// While button 19 is visible it acts as a modal: only it is tested and every other
			// button is ignored.
			if (buttons.GetButton(19).Visibled) {
				if (buttons.GetButton(19).OnMouseUp((int) event.getX(),
						(int) event.getY())) {
					b = 19;
				} else {
					b = -1;
				}
			} else {
				b = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
			}

			if (b == 0) { // 开始游戏
				kaishiyouxi();

			} else if (b > 0 && b <= 2) { // 问是否抢地主
				if (gameState == 6) {
					for (int i = 1; i <= 2; i++)
						buttons.GetButton(i).Visibled = false;
					int askb = (b == 1) ? 1 : 0;
					if (!engine.inGame) {
						engine.pushqiang(askb);
						GetGameStatus();
					} else {
						// Messages to the engine are 129 zeroed chars; index 0 holds the message
						// kind and index 3 the value. Answers to the grab question use kind 1,
						// with button 1 sent as 1 and button 2 as 0.
						char[] macMessageResponse = new char[129];
						for (int i = 0; i < 129; i++)
							macMessageResponse[i] = 0;
						macMessageResponse[0] = 1;
						macMessageResponse[3] = (char) (askb);
						engine.sendmsg(macMessageResponse);
					}
				}
			} else if (b >= 3 && b <= 4) { // 叫分

				if (gameState == 2) {
					for (int i = 1; i <= 4; i++)
						buttons.GetButton(i).Visibled = false;
					// Button 4 sends a score of 0, so the engine receives 3 or 0.
					if (b == 4) {
						b = 0;
					}

					if (!engine.inGame) {
						engine.pushaskscore(b);
						GetGameStatus();
					} else {
						char[] macMessageResponse = new char[129];
						for (int i = 0; i < 129; i++)
							macMessageResponse[i] = 0;
						macMessageResponse[0] = 1;
						macMessageResponse[3] = (char) (b);
						engine.sendmsg(macMessageResponse);
					}
				}
			} else if (b == 5) { // 出牌
				playSelectedCards();
				return true;
			} else if (b == 6) { // 不出
				if (multiplier < 2) {
					int i;
					for (i = 1; i <= 20; i++) {
						SPlayer.PlayCard[i] = false;
						SPlayer.ShowCard[i] = true;
					}
					SPlayer.PlayCardNum = 0; // 出牌数置0
					char[] temp = new char[100];
					// An empty play (count 0 in temp[0]) is how a pass is checked. If the engine
					// refuses it, the selection is cleared and the turn stays open.
					temp[0] = 0;
					if (engine.inGame) {
						if (engine.netcheckplaycard(temp, 1) == 1) {
							buttons.GetButton(5).Visibled = false;
							buttons.GetButton(6).Visibled = false;
							buttons.GetButton(7).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							char[] macMessageResponse = new char[129];
							for (i = 0; i < 129; i++)
								macMessageResponse[i] = 0;
							// Kind 2 with value 0 tells the server this player passes.
							macMessageResponse[0] = 2;
							macMessageResponse[3] = 0x0;
							engine.sendmsg(macMessageResponse);
							return true;
						} else {
							for (i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0;
						}
					} else if (engine.checkplaycard(temp, 1) == 1) {
						buttons.GetButton(5).Visibled = false;
						buttons.GetButton(6).Visibled = false;
						buttons.GetButton(7).Visibled = false;
						SPlayer.Pass = true;
						SPlayer.SendCardNum = 0;
						RequestPlayerCard();
						GetGameStatus();

					} else {
						for (i = 1; i <= 20; i++) {
							SPlayer.PlayCard[i] = false;
							SPlayer.ShowCard[i] = true;
						}
						SPlayer.PlayCardNum = 0;
					}
				}
			} else if (b == 7) { // 提示
				if (multiplier >= 2 || gameMode != 1)
					return true;
				char[] temp = new char[100];
				// hintgivecard returns 0 when there is nothing to beat with, which is treated as a
				// pass. It returns 1 with temp[0] as the count and temp[1..] as card symbols.
				int ret = engine.hintgivecard(temp);
				if (engine.inGame) {
					if (ret == 0) {
						temp[0] = 0;
						if (engine.netcheckplaycard(temp, 1) == 1) {
							buttons.GetButton(5).Visibled = false;
							buttons.GetButton(6).Visibled = false;
							buttons.GetButton(7).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							char[] macMessageResponse = new char[129];
							for (int i = 0; i < 129; i++)
								macMessageResponse[i] = 0;
							macMessageResponse[0] = 2;
							macMessageResponse[3] = 0x0;
							engine.sendmsg(macMessageResponse);
							return true;
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0; // 出牌数置0
						}
					} else if (ret == 1) { // 选中提示的牌
						for (int i = 0; i <= SPlayer.CardNum; i++) {
							SPlayer.PlayCard[i] = false;
							SPlayer.ShowCard[i] = true;
						}
						SPlayer.PlayCardNum = 0;// 清空
						SPlayer.PlayCardNum = temp[0];
						for (int i = 0; i < SPlayer.PlayCardNum; i++) {
							// Each hinted symbol selects the first unselected-or-not card in hand
							// with that symbol; a symbol not in hand selects nothing.
							char index = temp[i + 1];
							for (int j = 1; j <= SPlayer.CardNum; j++)
								if (SPlayer.Card[j].symbol == index) {
									SPlayer.PlayCard[j] = true;
									SPlayer.ShowCard[j] = false;
									break;
								}
						}
						// In a network game a hint of zero cards is sent as a pass.
						if (SPlayer.PlayCardNum == 0) {
							char[] macMessageResponse = new char[129];
							for (int i = 0; i < 129; i++)
								macMessageResponse[i] = 0;
							macMessageResponse[0] = 2;
							macMessageResponse[3] = 0x0;
							engine.sendmsg(macMessageResponse);
							return true;
						}
					} else {
						for (int i = 0; i <= SPlayer.CardNum; i++) {
							SPlayer.PlayCard[i] = false;
							SPlayer.ShowCard[i] = true;
						}
						SPlayer.PlayCardNum = 0;// 清空
					}
				} else {
					if (ret == 0) {
						temp[0] = 0;
						if (engine.checkplaycard(temp, 1) == 1) {
							buttons.GetButton(5).Visibled = false;
							buttons.GetButton(6).Visibled = false;
							buttons.GetButton(7).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							RequestPlayerCard();
							GetGameStatus();
						} else {
							for (int i = 1; i <= 20; i++) {
								SPlayer.PlayCard[i] = false;
								SPlayer.ShowCard[i] = true;
							}
							SPlayer.PlayCardNum = 0; // 出牌数置0
						}
					} else if (ret == 1) { // 选中提示的牌
						for (int i = 0; i <= SPlayer.CardNum; i++) {
							SPlayer.PlayCard[i] = false;
							SPlayer.ShowCard[i] = true;
						}
						SPlayer.PlayCardNum = 0;// 清空
						SPlayer.PlayCardNum = temp[0];
						for (int i = 0; i < SPlayer.PlayCardNum; i++) {
							char index = temp[i + 1];
							for (int j = 1; j <= SPlayer.CardNum; j++)
								if (SPlayer.Card[j].symbol == index) {
									SPlayer.PlayCard[j] = true;
									SPlayer.ShowCard[j] = false;
									break;
								}
						}
					} else {
						for (int i = 0; i <= SPlayer.CardNum; i++) {
							SPlayer.PlayCard[i] = false;
							SPlayer.ShowCard[i] = true;
						}
						SPlayer.PlayCardNum = 0;// 清空
					}

				}

			} else if (b == 8) { // 返回菜单
				// Outside a network round between hands the player must confirm leaving. Between
				// hands in a network game, kind 102 is sent and a reconnect is flagged instead.
				if (!(engine.inGame
						&& (gameState == 0 || gameState == 5
								))) {
					new AlertDialog.Builder(engine.context)
							.setIcon(2131099915)
							.setTitle("Acme鬥地主")
							.setMessage("確定要返回主菜單嗎?")
							.setNegativeButton("取消",
									new EmptyClickListener(this))
							.setPositiveButton("確定", new SaveClickListener(this))
							.show();
				} else {
					char[] c = new char[129];
					for (int i = 0; i < 129; ++i) {
						c[i] = 0;
					}
					c[0] = 102;
					engine.sendmsg(c);
					engine.reconnectPending=true;
					engine.myHandler.sendEmptyMessage(4);
				}
			} else if (b == 9) { // 显示菜单
				bShowMenu = !bShowMenu;
				bneedredraw = true;
			} else if (b == 10) {
				// With a prize tally the prize screen is shown at once; otherwise button 19 opens
				// and the countdown or daily prompt is worked out.
				if(engine.prizeTally>0){
					engine.myHandler.sendEmptyMessage(81);
					buttons.GetButton(10).Visibled = false;
					bCardsShown = true;
				}else{
					buttons.GetButton(19).Visibled = true;
					buttons.GetButton(19).Enabled = true;
					engine.prizeCountdown = 0;
					Calendar c = Calendar.getInstance();
					// Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, and
					// any change of day resets stage to 0.
					String n = Integer.toString(c.get(Calendar.YEAR)) + "-"
							+ Integer.toString(c.get(Calendar.MONTH) + 1) + "-"
							+ Integer.toString(c.get(Calendar.DATE));
					if (!n.equals(engine.lastDate)) {
						engine.lastDate = n;
						engine.stage = 0;
					}
					if (!engine.hasPrize && !engine.hasPlayed) {
						
						engine.myHandler.sendEmptyMessage(23);
					} else {
						if (engine.hasPrize) {
							// Milliseconds since the last prize become seconds, and then the
							// seconds left of a 600 second wait. A prize 150 s ago leaves 450;
							// past 600 s the value goes negative.
							engine.prizeCountdown = c.getTime().getTime()
									- engine.lastPrizeTime;
							engine.prizeCountdown /= 1000;
							engine.prizeCountdown = 600 - engine.prizeCountdown;
						}
					}
				}
				bneedredraw = true;
			} else if (b == 11) {
				engine.autoConnect = false;
				buttons.GetButton(11).Visibled = false;
				buttons.GetButton(12).Visibled = true;
			} else if (b == 12) {
				engine.autoConnect = true;
				buttons.GetButton(12).Visibled = false;
				buttons.GetButton(11).Visibled = true;
				// Button 12 also flips the sort order between 1 and 2 and re-sorts the hand.
				if (nType == 1) {
					nType = 2;
				} else {
					nType = 1;
				}
				SortSPlayer(nType);
			} else if (b == 13 || b == 15 || b == 17) {
				for (int i = 13; i <= 18; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = true;
				bAutoPass = true;
				engine.m_nAniType = 4;
				engine.m_nAniIdx = 0;
				engine.m_bDrawAni = true;
				if (!engine.inGame) {
					if (engine.autoConnect){
						MelsaliaApplication.getInstance().soundPool.play(8);
					}
					engine.pushdaopai(1);
					GetGameStatus();
				} else {
					char[] macMessageResponse = new char[129];
					for (int i = 0; i < 129; i++)
						macMessageResponse[i] = 0;
					// Kind 6 carries the yes/no answer for the 13–18 choice.
					macMessageResponse[0] = 6;
					macMessageResponse[3] = 1;
					engine.sendmsg(macMessageResponse);
				}

			} else if (b == 14 || b == 16 || b == 18) {
				for (int i = 13; i <= 18; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = false;
				bAutoPass = true;
				if (!engine.inGame) {
					engine.pushdaopai(0);
					GetGameStatus();
				} else {
					char[] macMessageResponse = new char[129];
					for (int i = 0; i < 129; i++)
						macMessageResponse[i] = 0;
					macMessageResponse[0] = 6;
					macMessageResponse[3] = 0;
					engine.sendmsg(macMessageResponse);
				}
			} else if (b == 19) {
				engine.waitingForRoom=true;
				engine.isNetGame=true;
				buttons.GetButton(19).Enabled = false;
				engine.myHandler
						.sendEmptyMessage(80);
			} else if (b == 20) {
				buttons.GetButton(19).Visibled = true;
				buttons.GetButton(19).Enabled = true;
				engine.prizeCountdown = 0;
				Calendar c = Calendar.getInstance();
				String n = Integer.toString(c.get(Calendar.YEAR)) + "-"
						+ Integer.toString(c.get(Calendar.MONTH) + 1) + "-"
						+ Integer.toString(c.get(Calendar.DATE));
				if (!n.equals(engine.lastDate)) {
					engine.lastDate = n;
					engine.stage = 0;
				}
				if (!engine.hasPrize && !engine.hasPlayed) {
					
					engine.myHandler.sendEmptyMessage(23);
				} else {
					if (engine.hasPrize) {
						engine.prizeCountdown = c.getTime().getTime()
								- engine.lastPrizeTime;
						engine.prizeCountdown /= 1000;
						engine.prizeCountdown = 600 - engine.prizeCountdown;
					}
				}
			} else if (b == 21) { // 领取奖品
				new AlertDialog.Builder(this.getContext())
						.setIcon(2131099915)
						.setTitle(2131492904)
						.setMessage("觀看視頻獲得下局好牌（自己有炸彈），確定領取嗎？")
						.setNegativeButton("取消", new EmptyDialogListener(this))
						.setPositiveButton("確定", new GameViewExitListener(this))
						.show();
				
				buttons.GetButton(21).Visibled = false;
			}
			// Any hit button consumes the release. A miss (-1) falls through to the default
			// handling.
			if (b >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			OnMove((int) event.getX(), (int) event.getY()); // 拖动
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			int b;
			if (buttons.GetButton(19).Visibled) {
				if (buttons.GetButton(19).OnClick((int) event.getX(),
						(int) event.getY())) {
					b = 19;
				} else {
					// A press outside a visible button 19 hides it and returns false without
					// selecting a card.
					buttons.GetButton(19).Visibled = false;
					bneedredraw = true;
					return false;
				}
			} else {
				b = buttons.OnClick((int) event.getX(), (int) event.getY());
			}

			// On the result screen a press outside any button blocks the record view until the
			// next release, which clears the block and returns.
			if (b == -1 && gameState == 5) {
				bneedredraw = true;
				bCanShowChengji = false;
				return true;
			}
			if (b >= 0) {
				bneedredraw = true;
				return true;
			}

			// A press that lands on no card clears the whole selection.
			if (SelectCard((int) event.getX(), (int) event.getY(), 1)) {
				bneedredraw = true;


				return true;
			} else {
				SPlayer.PlayCardNum = 0;
				for (int i = 1; i <= SPlayer.CardNum; i++) {
					SPlayer.PlayCard[i] = false;
					SPlayer.ShowCard[i] = true;
				}
				bneedredraw = true;
			}
		}
		return super.onTouchEvent(event);

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// 开启线程
		TLog.v("123","GameView::surfaceCreated");
		// A new thread and timer are made on each surface creation because a stopped thread cannot
		// be restarted. The timer fires every 100 ms from the start.
		animator = new GameViewDrawThread(this.getHolder(), this);
		animator.setFlag(true);
		animator.start();
		timer = new Timer();
		timer.schedule(new GameViewTimerTask(this), 0, 100);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 停止线程
		TLog.v("123","GameView::surfaceDestroyed");
		// The draw thread must stop before the surface goes; join is retried until it returns
		// without interruption.
		animator.setFlag(false);
		boolean retry = true;
		while (retry) {
			try {
				animator.join();
				retry = false;
			} catch (InterruptedException e) {
				// 如果不成功则再次执行
			}
		}
		timer.cancel();
		// Only a local game is saved; a network game is not.
		if (!engine.inGame)
			engine.save();

	}

	/**
	 * Plays recorded speech for an event. Nothing plays while input is locked or autoConnect is
	 * off; an unknown who returns silently.
	 */
	public void zhenrenyuyin(int who, int what, boolean female) {
		if (bInputLocked) {
			return;
		}
		if (!engine.autoConnect) {
			return;
		}

		switch (who) {
		case 1: // 出牌
			if (what == 19)
				MelsaliaApplication.getInstance().soundPool.play(43);
			else if (what == 20)
				MelsaliaApplication.getInstance().soundPool.play(44);
			else if (what == 16)
				MelsaliaApplication.getInstance().soundPool.play(31);
			else if (what == 14)
				MelsaliaApplication.getInstance().soundPool.play(30);
			else if (what >= 3 && what <= 14) {
				// Card values 3 to 13 map to sounds 32 to 42 (3 gives 32); 14 and 16 were caught
				// above with their own sounds.
				MelsaliaApplication.getInstance().soundPool.play(33 + what - 4);
			} 
			break;
		case 2:
			if (what == 16)
				MelsaliaApplication.getInstance().soundPool.play(46);
			else if (what == 14)
				MelsaliaApplication.getInstance().soundPool.play(45);
			else if (what >= 3 && what <= 14) {
				// Values 3 to 13 map to sounds 47 to 57 here.
				MelsaliaApplication.getInstance().soundPool.play(48 + what - 4);
			}

			break;
		case 3:
			MelsaliaApplication.getInstance().soundPool.play(60);
			break;
		case 4:
			MelsaliaApplication.getInstance().soundPool.play(58);
			break;
		case 5:
			MelsaliaApplication.getInstance().soundPool.play(59);
			break;
		case 6:
			MelsaliaApplication.getInstance().soundPool.play(62);
			break;
		case 7:
			MelsaliaApplication.getInstance().soundPool.play(61);
			break;
		// Case 8 plays nothing but is still accepted.
		case 8:
			break;
		case 9:
			MelsaliaApplication.getInstance().soundPool.play(65);
			break;
		case 10:
			MelsaliaApplication.getInstance().soundPool.play(65);
			break;
		case 11:
			MelsaliaApplication.getInstance().soundPool.play(66);
			break;
		case 12:
			MelsaliaApplication.getInstance().soundPool.play(67);
			break;
		default:
			return;
		}
	}
}
