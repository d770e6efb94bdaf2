package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	int gameState = 0;
	boolean bInputLocked = true;
	boolean bShowBottomCards = false;

	int multiplier = 0;
	boolean bDoubleGame = false;
	private boolean bAutoPass;
	private boolean bDaoSelected;
	private boolean bUserPlayed;
	private boolean bPaused = false;
	private boolean bAllPassed = false;
	int gameMode;
	
	int nBottomMultiple;
	int nBaseScore;
	int askCount = 0;
	
	public int m_nWhoIsOnTurn = 1; // 1 S, 2 E, 3 W


	// selecting cards
	private boolean bDragSelecting;
	private int dragFromIndex = 0;
	private int dragToIndex;
	private boolean[] savedShowFlags;
	public int m_nSelectCardType = 2;

	public int nWeight = 480;
	public int nCardBetween = 20;
	public int nCardWeight = 44;
	IntPoint[] cardSlots;
	Timer timer;
	BitButtonArray buttons;

	int animFrame = 0;
	int animStep = 0;

	public int PlayTurn = 0;

	public int nChengjiAni = 0;
	int nChengjiFrame = 0;

	public boolean m_bAskTimer = false;
	public int m_nAlertIdx = 0;

	int hintIndex = 0;

	// 三张底牌
	Card[] bottomCards;

	boolean[] bCallFlags;

	int[] cardIndexes;

	// timer counters
	int nAniTick = 0;
	int nTimerTick = 0;
	int nTickTwo = 0;
	int nCountdownTick = 0;

	public boolean bneedredraw = true;
	GameEngine engine;


	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;

	int[] avatarIdx;
	
	int[] cardValues;
	
	public void NewGame() {//"新对局"
		// Each new game resets all three scores to 100 before the first round.
		SPlayer.Score = 100;
		WPlayer.Score = 100;
		EPlayer.Score = 100;
		PlayTurn = 0;
		NewPlay();
	}

	/**
	 * Starts a round: increments PlayTurn and clears the pass, call and selection state. Only
	 * SPlayer's 1..20 flags are reset.
	 */
	public void NewPlay() {//"新对局"
		bShowBottomCards = false;
		bDoubleGame = false;
	
		bPaused = false;
		m_bAskTimer = false;
		PlayTurn++;

		bAllPassed = false;
		bAutoPass = false;
		bDaoSelected = false;
		bUserPlayed = false;
		bCallFlags[1] = bCallFlags[2] = bCallFlags[3] = false;

		m_nWhoIsOnTurn = 1;

		SPlayer.Pass = WPlayer.Pass = EPlayer.Pass = false;
		SPlayer.SendCardNum = WPlayer.SendCardNum = EPlayer.SendCardNum = 0;
		SPlayer.bDao = WPlayer.bDao = EPlayer.bDao = false;
		for (int i = 1; i <= 20; i++) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}
	}

	//
	// mouseup , 判断是否拖动了鼠标，并记录了选中的牌
	public int OnMouseUp(int xpos, int ypos) {
		if (m_nSelectCardType == 2) {// 拖动鼠标选牌
			if (bDragSelecting) {
				bDragSelecting = false;

				int i;
				int tmp = GetSelect(xpos, ypos);
				// 如果点击是无效区域
				if (tmp == -1) {
					if (xpos < 0)
						xpos = 0;
					if (xpos < 0)
						xpos = 0;

					// The hand is centred in a width of nWeight. With 17 cards, sx = (480 - 20*16
					// - 44) / 2 = 58, so xpos 100 maps to card (100 - 58) / 20 + 1 = 3.
					int sx = (nWeight - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;
					int ex = sx + SPlayer.CardNum * nCardBetween + nCardWeight;
					if (xpos < sx)
						tmp = 1;
					else if (xpos > ex)
						tmp = SPlayer.CardNum;
					else
						tmp = (xpos - sx) / nCardBetween + 1;

					// Keeps the index inside 1..CardNum, so a release outside the cards still
					// selects a valid end of the hand.
					if (tmp <= 0)
						tmp = 1;
					else if (tmp > SPlayer.CardNum)
						tmp = SPlayer.CardNum;
				}

				// A press and release on the same card counts as a click, not a drag.
				int dragspan = tmp - dragFromIndex;
				if (tmp == dragFromIndex) {
					// Restores the flags saved when the press began, and then toggles only the one
					// card.
					for (i = 0; i < 21; i++) {
						SPlayer.ShowCard[i] = savedShowFlags[i];
					}

					if (SPlayer.ShowCard[tmp]) {
						SPlayer.ShowCard[tmp] = false;
						SPlayer.PlayCard[tmp] = true;
					} else {
						SPlayer.ShowCard[tmp] = true;
						SPlayer.PlayCard[tmp] = false;
					}
					if (SPlayer.ShowCard[tmp])
						SPlayer.PlayCardNum--;
					else
						SPlayer.PlayCardNum++;

					CalcPlayCardNum();
					return 0;
				}

				// Both end cards are included in the span, and each card in it flips its raised
				// state.
				if (dragspan > 0) {
					for (i = dragFromIndex; i <= dragFromIndex + dragspan; i++) {
						if (SPlayer.ShowCard[i]) {
							SPlayer.ShowCard[i] = false;
							SPlayer.PlayCard[i] = true;
							SPlayer.PlayCardNum++;
						} else {
							SPlayer.ShowCard[i] = true;
							SPlayer.PlayCard[i] = false;
							SPlayer.PlayCardNum--;
						}
					}
				} else {
					for (i = dragFromIndex + dragspan; i <= dragFromIndex; i++) {
						if (SPlayer.ShowCard[i]) {
							SPlayer.ShowCard[i] = false;
							SPlayer.PlayCard[i] = true;
							SPlayer.PlayCardNum++;
						} else {
							SPlayer.ShowCard[i] = true;
							SPlayer.PlayCard[i] = false;
							SPlayer.PlayCardNum--;
						}
					}
				}

				CalcPlayCardNum();
			}
		}
		return 0;
	}

	// 拖动选牌时，记录当前指向的牌。
	public int OnMove(int xpos, int ypos) {
		if (m_nSelectCardType == 2) {
			if (bDragSelecting) {
				int tmp = GetSelect(xpos, ypos);
				if (tmp == -1) {
					if (xpos < 0)
						xpos = 0;
					tmp = (xpos - (nWeight - nCardBetween
							* (SPlayer.CardNum - 1) - nCardWeight) / 2) / nCardBetween + 1;
					if (tmp <= 0)
						tmp = 1;
					else if (tmp > SPlayer.CardNum)
						tmp = SPlayer.CardNum;
				}
				if (tmp != dragToIndex)
					dragToIndex = tmp;
				else
					return 0;
			}
		}
		return 0;
	}

	// 计时器触发。
	public void OnTimer() {
		if (engine.inGame) {

			nTimerTick++;
			// The engine countdown is polled on every 10th tick. A result of 0 while seat 1 is on
			// turn makes the move for the player.
			if (nTimerTick >= 10) {
				nTimerTick = 0;

				animFrame = engine.ontime();
				if (animFrame == 0)
					if (m_nWhoIsOnTurn == 1)// SPlayer
					{
						char[] data = null;
						if (gameState == 2) {
							if (buttons.GetButton(4).Visibled == true) {
								for (int i = 1; i <= 4; i++) {
									buttons.GetButton(i).Visibled = false;
								}
								if (engine.inGame) {
									// Message layout: byte 0 is the message type, byte 3 is the
									// card count, and card symbols follow from byte 4.
									data = new char[129];
									for (int i = 0; i < 129; i++) {
										data[i] = 0;
									}
									data[0] = 1;
									data[3] = 0;
									engine.sendmsg(data);
								}
							}
						} else if (gameState == 3) {
							buttons.GetButton(13).Visibled = false;
							buttons.GetButton(14).Visibled = false;
							buttons.GetButton(15).Visibled = false;
							buttons.GetButton(16).Visibled = false;
							buttons.GetButton(17).Visibled = false;
							buttons.GetButton(18).Visibled = false;
							// When time runs out in state 3, the player declines.
							SPlayer.bDao = false;
							bAutoPass = true;
							if (engine.inGame) {
								data = new char[129];
								for (int i = 0; i < 129; i++) {
									data[i] = 0;
								}
								data[0] = 6;
								data[3] = 0;
								engine.sendmsg(data);
							}

						} else if (gameState == 4) {
							if (buttons.GetButton(5).Visibled == true) {
								if (gameMode == 1) {
									// With a multiplier below 2 the player passes. Otherwise only
									// the last card in the hand is played.
									if (multiplier < 2) {
										buttons.GetButton(5).Visibled = false;
										buttons.GetButton(6).Visibled = false;
										buttons.GetButton(7).Visibled = false;
										SPlayer.Pass = true;
										SPlayer.SendCardNum = 0;
										data = new char[129];
										for (int i = 0; i < 129; i++) {
											data[i] = 0;
										}
										data[0] = 2;
										data[3] = 0;
									} else {
										for (int i = 0; i <= SPlayer.CardNum; i++) {
											SPlayer.PlayCard[i] = false;
											SPlayer.ShowCard[i] = true;
										}
										SPlayer.PlayCard[SPlayer.CardNum] = true;
										SPlayer.ShowCard[SPlayer.CardNum] = false;
										SPlayer.PlayCardNum = 1;
										SPlayer.Pass = false;
										SPlayer.SendCardNum = SPlayer.PlayCardNum;
										int tmP = 1;
										for (int i = 1; i <= SPlayer.CardNum; i++) {
											if (SPlayer.PlayCard[i]) {
												CopyCard(SPlayer.PlayedCard[tmP],
														SPlayer.Card[i]);
												tmP++;
											}
										}

										// The selection is cleared only after the chosen cards are
										// copied into PlayedCard.
										for (int i = 1; i <= 20; i++) {
											SPlayer.PlayCard[i] = false;
											SPlayer.ShowCard[i] = true;
										}
										SPlayer.PlayCardNum = 0;
										data = new char[129];
										for (int i = 0; i < 129; i++) {
											data[i] = 0;
										}
										data[0] = 2;
										data[3] = (char) SPlayer.SendCardNum;
										tmP = 4;
										for (int i = 1; i <= SPlayer.SendCardNum; i++) {
											data[tmP] = SPlayer.PlayedCard[i].symbol;
											tmP++;
										}
									}
									engine.sendmsg(data);
								}
							}
						}
					}
			}

			nTickTwo++;
			// animStep alternates between 0 and 1, changing every second tick.
			if (nTickTwo >= 2) {
				nTickTwo = 0;
				animStep++;
				if (animStep > 1)
					animStep = 0;
			}
			bneedredraw = true;
		} else {
			// Outside a game, the engine is polled every 4th tick, and status is refreshed only
			// when it reports a positive result.
			nAniTick++;
			if (nAniTick >= 4) {
				nAniTick = 0;
				int res = engine.ontimer();
				if (res > 0) {
					GetGameStatus();
				}
			}
		}

		if (buttons.GetButton(19).Visibled == true) {
			if (engine.prizeCountdown > 0) {
				nCountdownTick++;
				if (nCountdownTick >= 10) {
					nCountdownTick = 0;

					Date now = Calendar.getInstance().getTime();
					// The countdown runs 600 seconds from lastPrizeTime. For example, 90 s elapsed
					// leaves 510. It is recalculated every 10th tick while it is positive.
					long timespace = (now.getTime() - engine.lastPrizeTime) / 1000;
					engine.prizeCountdown = 600L - timespace;

					bneedredraw = true;
				}
			}
		}

		// Animation types 3 and 4 advance every tick and stop after 10 frames.
		if (engine.m_bDrawAni) {
			if (engine.m_nAniType == 3) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10)
					engine.m_bDrawAni = false;
				bneedredraw = true;
			} else if (engine.m_nAniType == 4) {
				engine.m_nAniIdx++;
				if (engine.m_nAniIdx >= 10)
					engine.m_bDrawAni = false;
				bneedredraw = true;
			}
		}

		hintIndex++;
		if (hintIndex >= 2) {
			hintIndex = 0;
			// Types 1 and 2 advance every second tick and stop after 7 and 5 frames.
			if (engine.m_bDrawAni) {
				if (engine.m_nAniType == 1) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 7)
						engine.m_bDrawAni = false;
					bneedredraw = true;
				} else if (engine.m_nAniType == 2) {
					engine.m_nAniIdx++;
					if (engine.m_nAniIdx >= 5)
						engine.m_bDrawAni = false;
					bneedredraw = true;
				}
			}

			// Cycles through 0..3 and redraws only when it wraps.
			m_nAlertIdx++;
			if (m_nAlertIdx >= 4) {
				m_nAlertIdx = 0;
				bneedredraw = true;
			}
		}

		nChengjiFrame++;
		if (nChengjiFrame >= 2) {
			nChengjiFrame = 0;
			nChengjiAni++;
			if (nChengjiAni >= 2)
				nChengjiAni = 0;
			bneedredraw = true;
		}
	}

	// 播放声音
	public void PlaySound(int playerId) {
		if(bInputLocked) return;
		int cardCount = SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum;

			// Runs only once the three hands together hold fewer than 54 cards.
			if (cardCount < 54 && playerId > 0 && playerId <= 3) {
				OwnerPlayer p = getPlayerBySeat(playerId);
				if (!p.Pass) {
					if (nBottomMultiple == 10 || nBottomMultiple == 9) {
						engine.m_nAniType = 3;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
					if (nBottomMultiple == 7) {
						engine.m_nAniType = 2;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
				if (nBottomMultiple == 11 || nBottomMultiple == 12) {
					if (!p.Pass) {
						if (engine.autoConnect) {
							MelsaliaApplication.getInstance().soundPool.play(7);
						}
						engine.m_nAniType = 1;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
			}

			// Animations above still run without autoConnect, but voice playback does not.
			if (!engine.autoConnect) {
				return;
			}

			if (cardCount < 54 && playerId > 0 && playerId <= 3) {
				OwnerPlayer p = getPlayerBySeat(playerId);

				if (p.Pass) {
					// A pass plays one of four sounds, 72 to 75, picked at random.
					Random rnd = new Random();
					int nSnd = rnd.nextInt(4);
					MelsaliaApplication.getInstance().soundPool.play(72 + nSnd);
					return;
				}

				if (avatarIdx[playerId - 1] < 6) {
					zhenrenyuyin(nBottomMultiple, nBaseScore, false);
				} else {
					zhenrenyuyin(nBottomMultiple, nBaseScore, true);
				}

			}
	}

	/**
	 * Always returns the engine's list length. A sound plays only for a single-entry list.
	 */
	public int PlaySoundList() {
		char[] anilist = new char[10];
		int num = engine.getsoundlist(anilist);
		if (!bInputLocked) {
			if (MelsaliaApplication.getInstance().soundPool == null)
				return num;
			if (!engine.autoConnect)
				return num;
			if (num == 1) {

				if (anilist[0] == 15)
					MelsaliaApplication.getInstance().soundPool.play(69);
				else if (anilist[0] == 16)
					MelsaliaApplication.getInstance().soundPool.play(68);
				else if (anilist[0] == 17)
					MelsaliaApplication.getInstance().soundPool.play(76);
				else if (anilist[0] == 18)
					MelsaliaApplication.getInstance().soundPool.play(77);
				else if (anilist[0] == 19)
					MelsaliaApplication.getInstance().soundPool.play(78);
				else if (anilist[0] == 20)
					MelsaliaApplication.getInstance().soundPool.play(79);
			}
		}
		return num;
	}

	public void RequestPlayerCard() {

		int j;
		char[] m1 = new char[100];

		for (j = 1; j <= 3; j++) {
			engine.getplayerinfo(j, m1);

			OwnerPlayer player = getPlayerBySeat(j);

			// m1[0] is the card count, and card ids begin at m1[11] because the hand is 1-based.
			player.CardNum = m1[0];
			for (int i = 1; i <= player.CardNum; i++) {
				Card card = cardFromId(m1[10 + i]);
				CopyCard(player.Card[i], card);
			}

		}
		for (j = 0; j < 20; j++)
			cardIndexes[j] = 0;
		// Slot 0 counts point 20 and slot 1 counts point 19. Slots 2 and 3 count points 16 and 14.
		// Slots 4..14 count points 13 down to 3, and slots 15..19 stay 0.
		cardIndexes[0] = countJokersOfPoint(20);
		cardIndexes[1] = countJokersOfPoint(19);
		cardIndexes[2] = countCardsOfPoint(16);
		cardIndexes[3] = countCardsOfPoint(14);
		for (j = 13; j >= 3; j--)
			cardIndexes[17 - j] = countCardsOfPoint(j);

		// Bottom cards are fetched and shown only in states 2 and 6.
		if (gameState == 2 || gameState == 6) {
			char[] dp = new char[10];
			engine.getdp(dp);
			bShowBottomCards = true;
			for (j = 0; j < 3; j++) {
				Card card = cardFromId(dp[j]);
				CopyCard(bottomCards[j], card);
			}
		}

	}

	/**
	 * 参数：XPos ,YPos是点击鼠标时候的坐标, 参数：type是0表示双击，1表示单击 返回值表示是否选牌 false is illegal
	 */
	public boolean SelectCard(int xpos, int ypos, int type) {
		int tmp = GetSelect(xpos, ypos);
		// 如果点击的是无效区域
		if (tmp == -1)
			return false;

		// An empty hand ignores clicks.
		if (SPlayer.CardNum == 0)
			return false;

		if (type == 1)// 单击鼠标
		{
			// 拖动鼠标选牌
			if (m_nSelectCardType == 2) {
				// In drag mode a single click only starts the drag. It snapshots all 21 flags so a
				// plain click can be undone on release.
				bDragSelecting = true;
				dragFromIndex = tmp;
				dragToIndex = tmp;
				for (int i = 0; i < 21; i++)
					savedShowFlags[i] = SPlayer.ShowCard[i];
				return true;
			}

			SPlayer.ShowCard[tmp] = !SPlayer.ShowCard[tmp];

			if (!SPlayer.ShowCard[tmp]) {
				SPlayer.PlayCardNum++;
				SPlayer.PlayCard[tmp] = true;
			} else {
				SPlayer.PlayCardNum--;
				SPlayer.PlayCard[tmp] = false;
			}
		}

		else// 双击鼠标：同点数的牌（或大小王）一起选中或取消
		{
			SPlayer.ShowCard[tmp] = !SPlayer.ShowCard[tmp];

			// 搜最前
			int j = tmp - 1;
			// The double-click spread relies on the hand being sorted so equal points sit next to
			// each other. Points 19 and 20 are treated as one group.
			while (j > 0) {
				if (SPlayer.Card[j].Point == SPlayer.Card[tmp].Point)
					SPlayer.ShowCard[j] = SPlayer.ShowCard[tmp];
				else if ((SPlayer.Card[tmp].Point == 19 || SPlayer.Card[tmp].Point == 20)
						&& (SPlayer.Card[j].Point == 19 || SPlayer.Card[j].Point == 20))
					SPlayer.ShowCard[j] = SPlayer.ShowCard[tmp];
				else
					break;
				j--;
			}
			j = tmp + 1;
			// 搜最后
			while (j <= SPlayer.CardNum) {
				if (SPlayer.Card[j].Point == SPlayer.Card[tmp].Point)
					SPlayer.ShowCard[j] = SPlayer.ShowCard[tmp];
				else if ((SPlayer.Card[tmp].Point == 19 || SPlayer.Card[tmp].Point == 20)
						&& (SPlayer.Card[j].Point == 19 || SPlayer.Card[j].Point == 20))
					SPlayer.ShowCard[j] = SPlayer.ShowCard[tmp];
				else
					break;
				j++;
			}

			// PlayCardNum is recounted from the flags rather than adjusted.
			SPlayer.PlayCardNum = 0;
			for (int i = 1; i <= SPlayer.CardNum; i++) {
				SPlayer.PlayCard[i] = !SPlayer.ShowCard[i];
				if (!SPlayer.ShowCard[i])
					SPlayer.PlayCardNum++;
			}
		}

		return true;
	}

	/**
	 * 排序手牌 byModel :0[顺序], 1表示[逆序]
	 * option: 1 表示按同点数张数分组排列
	 */
	public void SortCardBy(Card[] cardSrc, int iLen, int byModel, int option) {

		int i, j;
		if (option == 1)// 大小王在前，之后依次是四张、三张、对子、单张
		{
			// The cards are sorted with byModel 1 first, so equal points are adjacent before
			// grouping.
			SortCardBy(cardSrc, iLen, 1, 0);
			Card[] tmp = new Card[21];

			for(int k=0;k<21;k++)
			{
				tmp[k] = new Card();
			}
			
			int limit = 4; // 当时最大的点数集合大小
			int dest = 0;
			int startpos = 2;

			// If the first two cards have Color 4, they stay in front, and scanning starts after
			// them.
			if (cardSrc[1].Color == 4 && cardSrc[2].Color == 4) {
				CopyCard(tmp[1], cardSrc[1]);
				CopyCard(tmp[2], cardSrc[2]);
				dest = 2;
				startpos = 4;
			}

			// Passes run for group sizes 4, 3, 2 and 1, appending each point's cards at most once.
			while (limit > 0) {
				int fmpoint = cardSrc[startpos - 1].Point;
				int count = 1;
				for (i = startpos; i <= iLen; i++) {
					if (cardSrc[i].Point == fmpoint)
						count++;
					else {
						if (count == limit) {
							boolean bhascopy = true;
							for (j = 1; j <= dest; j++) {
								if (tmp[j].Point == cardSrc[i - 1].Point) {
									bhascopy = false;
								}
							}
							if (bhascopy) {
								for (j = 1; j <= iLen; j++) {
									if (cardSrc[j].Point == cardSrc[i - 1].Point) {
										dest++;
										if (dest <= 20)
											CopyCard(tmp[dest], cardSrc[j]);
									}
								}
							}
						}
						fmpoint = cardSrc[i].Point;
						count = 1;
					}

				}
				// The final run of equal points ends at the array end and is handled here.
				if (count == limit) {
					boolean bhascopy = true;
					for (j = 1; j <= dest; j++) {
						if (tmp[j].Point == cardSrc[i - 1].Point) {
							bhascopy = false;
						}
					}
					if (bhascopy) {
						for (j = 1; j <= iLen; j++) {
							if (cardSrc[j].Point == cardSrc[i - 1].Point) {
								dest++;
								if (dest <= 20)
									CopyCard(tmp[dest], cardSrc[j]);
							}
						}
					}
				}

				limit--;
			}

			// The grouped order is written back only if every card was placed. Otherwise the array
			// keeps the plain sorted order.
			if (dest == iLen) {
				for (i = 1; i <= iLen; i++) {
					CopyCard(cardSrc[i], tmp[i]);
				}
			}

		}
		else {

			if (byModel == 0) // 顺序排列
			{
				// Swaps whenever BigCard holds, so the larger card moves toward the end. Arrays
				// are 1-based up to iLen.
				for (i = 1; i < iLen; i++) {
					for (j = i + 1; j <= iLen; j++) {
						if (BigCard(cardSrc[i], cardSrc[j]))
							SwapCard(cardSrc, i, j);

					}
				}
			} else {
				for (i = 1; i < iLen; i++) {
					for (j = i + 1; j <= iLen; j++) {
						if (BigCard(cardSrc[i], cardSrc[j]))
							;
						else
							SwapCard(cardSrc, i, j);
					}
				}
			}
		}

	}

	// 将玩家的牌按点数排序
	public void SortPlayer(OwnerPlayer player) {

		int i, j;
		for (i = 1; i < player.CardNum; i++) {
			for (j = i + 1; j <= player.CardNum; j++) {
				if (BigCard(player.Card[i], player.Card[j])) {
					SwapCard(player, i, j);
				}
			}
		}
	}

	public void SortSPlayer(int model) {//不执行

	}

	// 交换两张扑克
	public void SwapCard(OwnerPlayer pp, int j, int jj) {
		Card tmp = new Card();

		CopyCard(tmp, net.melsalia.doudizhu.Card[j]);
		CopyCard(net.melsalia.doudizhu.Card[j], net.melsalia.doudizhu.Card[jj]);
		CopyCard(net.melsalia.doudizhu.Card[jj], tmp);
	}

	// 交换两张扑克
	public void SwapCard(Card[] pp, int j, int jj) {

		Card tmp = new Card();

		CopyCard(tmp, pp[j]);
		CopyCard(pp[j], pp[jj]);
		CopyCard(pp[jj], tmp);
	}

	// put user option into send cards
	public void UserPlayCard() {

		if (gameState == 4) {
			if (m_nWhoIsOnTurn == 1) {
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(6).Visibled = false;
				buttons.GetButton(7).Visibled = false;
				// Copies the current selection for the play. bUserPlayed marks that a choice was
				// made, and this happens only in state 4 on seat 1's turn.
				for (int i = 1; i <= SPlayer.CardNum; i++)
					SPlayer.SendCard[i] = SPlayer.PlayCard[i];
				bUserPlayed = true;
			}
		}

	}
	
	
	/**
	 * get player by seat.
	 * @param seat
	 * @return EPlayer for seat 2, WPlayer for seat 3, SPlayer otherwise.
	 */
	final OwnerPlayer getPlayerBySeat(int seat) {
		// Any seat other than 2 or 3, including 0, maps to SPlayer.
		switch (seat) {
		case 2:
			return EPlayer;
		case 3:
			return WPlayer;
		default:
			return SPlayer;
		}
	}

}
