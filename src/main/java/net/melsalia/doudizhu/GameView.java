/*
 * Draws and drives a three-seat Dou Dizhu table on an Android SurfaceView. Seat 1 (SPlayer) is the
 * touch player at the bottom, seat 2 (EPlayer) sits on the right and seat 3 (WPlayer) on the left.
 * The view keeps no game rules of its own: it pulls the table state out of a GameEngine as flat
 * char arrays, through GetGameStatus offline and GetNetGameInfo online, decodes card ids with
 * cardFromId, and copies them into each player's 1-based card arrays. onDraw, with Draw3D as a
 * second layout, paints from those fields, while onTouchEvent turns taps, drags and flings into
 * card selections and button actions. Those actions go back to the engine either as direct calls
 * or as 129-char packets through sendmsg. surfaceCreated starts a draw thread and a 100 ms timer
 * task, and the code raises bneedredraw after every change that should appear on screen.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

/**
 * The class is at once the drawing surface, the gesture listener that receives flings and the
 * callback that learns when the surface is created and destroyed.
 */
@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	/**
	 * Play-type codes compared against CurrType, the combination the engine reports for the last
	 * play. NONE to THREE run 0 to 3, and the longer combinations use 6 to 13 below.
	 */
	public static final int NONE = 0; // 无
	public static final int SINGLE = 1; // 单牌
	public static final int PAIR = 2; // 对牌
	public static final int THREE = 3; // 三不带
	/**
	 * TAP and TAS are play-type values too; zhenrenyuyin voices them with sounds 59 and 58.
	 */
	public static final int TAP = 5;
	public static final int TAS = 4;
	public static final int RT = 2;
	/**
	 * JK equals 4, the Card.Color that cardFromId gives ids 53 and 54. Card drawing, sorting and
	 * double-tap selection treat that colour as a joker.
	 */
	public static final int FK = 0;
	public static final int BT = 3;
	public static final int JK = 4;
	public static final int MH = 1;
	public static final int PS = 1;
	public static final int PW = 3;
	public static final int PE = 2;
	/**
	 * Game states as the engine reports them in element 0 of its info array. gsAskScore, gsQiang
	 * and gsDao each have their own polling branch in GetGameStatus and their own marks in onDraw.
	 */
	public static final int gsNoStar = 0; // 游戏开始前
	public static final int gsSend = 1; // 发牌过程中
	public static final int gsAskScore = 2; // 叫分中
	public static final int gsDao = 3;
	public static final int gsPlay = 4; // 游戏开始
	public static final int gsGameOver = 5; // 游戏结束
	public static final int gsQiang = 6;
	/**
	 * Frame count of the offline score-rise animation in DrawChengji. chengjiFrame counts up to
	 * it, one step per draw, and the result sheet only appears once it is reached. The field is
	 * static and not final, so a change affects every instance.
	 */
	static int chengjiFrames = 16;
	/**
	 * Combination codes 6 to 13. In PlaySound, PLANEP and PLANESI start the plane animation,
	 * SINGLELINE starts the straight animation, and BOMB or SUPPER starts the bomb animation with
	 * its sound.
	 */
	public static final int BOMB = 11;
	public static final int BAP = 13;
	public static final int SUPPER = 12;
	public static final int PLANEP = 10;
	public static final int PLANESI = 9;
	public static final int THREELINE = 8; // 三张的顺
	public static final int SINGLELINE = 7; // 单张的顺
	public static final int PAIRLINE = 6; // 对子的顺
	boolean isReady = false;
	boolean soundEnabled = true;
	int frameCounter = 0;
	/**
	 * Stays true while the bitmaps are still loading. During that time onDraw shows only the
	 * loading picture, onTouchEvent swallows every touch, and PlaySound, PlaySoundList and
	 * zhenrenyuyin play nothing. The constructor clears it only after init and the pressed-button
	 * images have loaded.
	 */
	boolean bInputLocked = true;
	/**
	 * Both come from the engine in GetGameStatus. An askState of 1 is the cue to refresh the call
	 * or grab buttons from the engine's button info.
	 */
	int askState, daoState;
	int touchDownX, touchDownY;
	Bitmap gamePassBtn;
	Bitmap gameCardSelect;
	//	以下变量用于控制各种动画
	Bitmap gameCall;
	Bitmap aniBombStrip;
	Bitmap gamePlaneAni;
	Bitmap gameStraightAni;
	Bitmap cardAlertStrip;
	Bitmap gameNoCall;
	Bitmap daoMarker;
	Bitmap daoBitmap;
	Bitmap gameScoreFrame;
	Bitmap gameDaoAni;
	Bitmap gameJpqBg;
	public boolean m_bSelect;
	private boolean bDragging;
	private boolean bLongPressed;
	/**
	 * The 1-based hand index under the finger during a drag selection, kept within 1..CardNum by
	 * OnMove. DrawPlayer highlights every card between dragFromIndex and this index.
	 */
	private int dragToIndex;
	/**
	 * Eleven images loaded in init: digits 0 to 9 at their own index and a minus sign at index 10.
	 */
	Bitmap[] clockDigits;
	Bitmap[] scoreDigits;
	/**
	 * Twenty-two buttons indexed 0..21 in the order newbutton creates them; all code addresses
	 * them by number. 0 starts a hand, 1 and 2 answer the grab question, 3 and 4 call a score, 5
	 * to 7 are play, pass and hint, 8 returns to the menu, 9 toggles the card counter, 10 is the
	 * bottom-card button, 11 and 12 switch sound, 13 to 18 are the dao choices and 19 to 21 belong
	 * to the ad and prize flow.
	 */
	BitButtonArray buttons;

	Rect drawRect;
	Rect clipRect;
	/**
	 * The draw thread: created and started in surfaceCreated, stopped and joined in
	 * surfaceDestroyed.
	 */
	private GameViewDrawThread animator;

	/**
	 * Created in surfaceCreated to run a GameViewTimerTask every 100 ms, and cancelled in
	 * surfaceDestroyed.
	 */
	Timer timer;

	/**
	 * Only two avatar images are loaded in init. The rest of the code picks between index 0 and
	 * index 1.
	 */
	public Bitmap[] gameAvatar;
	public Bitmap gameBgrnd;
	public Bitmap gameBuJiabei;
	public Bitmap gameBuqiang;
	public Bitmap gameChengji;
	public Bitmap gameDefen;
	public Bitmap gameGive;
	public Bitmap gameHint;
	public Bitmap gameJiabei;
	public Bitmap gameLeftCardBk;
	public Bitmap gameLogo;
	public Bitmap gameLose1;
	public Bitmap gameLose2;
	public Bitmap gameLoseBanner;
	public Bitmap gameNetStart;
	public Bitmap gameNoScore;
	public Bitmap gamePass;
	public Bitmap gameQiang;
	public Bitmap gameRightCardBk;
	public Bitmap gameScore1;
	public Bitmap gameScore2;
	public Bitmap gameScore3;
	public Bitmap gameUp;
	public Bitmap gameWin1;
	public Bitmap gameWin2;
	public Bitmap gameWinBanner;

	int selectedCardIndex;
	int scrollStartX;
	int scrollStartY;
	int scrollCardIndex;

	private Runnable viewRunnable = new BitmapLoadRunnable(this);
	public boolean AutoPlay = false;
	/**
	 * Holds one of the gs constants. It is overwritten from the engine on every GetGameStatus or
	 * GetNetGameInfo call, and set to gsAskScore directly when this view deals a hand itself.
	 */
	int gameState = gsNoStar;
	boolean bAniPlaying = false;
	boolean bAniDone = false;
	int aniStep = 0;
	int aniX = 0;
	int aniY = 0;
	boolean bShowCards = true;
	boolean bShowAvatars = true;
	boolean bDealing = false;
	// seat of the landlord
	public int owner = 1;
	boolean bCanTouch = true;
	private boolean bWaitingNet = false;
	private boolean bNetTimeout = false;

	private boolean bUserPlayed;
	private boolean bAutoPass;
	/**
	 * The seat whose turn it is online, read by GetNetGameInfo. When the countdown runs out,
	 * OnTimer acts on the player's behalf only if this is 1.
	 */
	public int m_nWhoIsOnTurn = 1;
	public boolean m_bYuYin = false;

	private int dragFromIndex = 0;
	/**
	 * The value 2 selects drag mode: a touch-down opens a range and the release toggles every card
	 * in it. Any other value makes a touch-down toggle the single card under the finger at once.
	 */
	public int m_nSelectCardType = 2;
	/**
	 * Layout width and height. These are placeholders until newbutton and init replace them with
	 * the engine's screen size.
	 */
	public int nWeight = 480;
	public int nHeight = 320;
	/**
	 * Horizontal step between the player's cards. DrawPlayer recomputes it on every draw, and
	 * GetSelect, OnMouseUp and OnMove reuse it to map an x position back to a card.
	 */
	public int nCardBetween = 20;
	public int nCardWeight = 44;
	public int nCardHeight = 59;
	/**
	 * How far a selected card is raised. init sets it to 20 scaled units on screens at least 800
	 * wide and to 16 pixels otherwise.
	 */
	public int nSelectHeight = 12;
	/**
	 * Distance from the bottom edge to the top of the player's unraised cards. init resets it to
	 * the card image height plus 30 scaled units.
	 */
	public int SHEIGHT = Utils.changePix_Y(nCardHeight);

	public int nCardBackWeight = 44;
	public int nCardbackHeight = 59;
	public int nCardWeightEW = 44;
	public int nCardHeightEW = 59;

	/**
	 * Fifty-six images. Indexes 0..53 are card faces at the index DrawCard computes, 54 is the
	 * card back, and 55 is the landlord overlay drawn on the landlord's last card.
	 */
	public Bitmap[] gameCard;

	public Bitmap gameTable = null;
	/**
	 * The ad background and icon are loaded only when the ad overlay is first drawn in onDraw, and
	 * recycled in destroyBitmap.
	 */
	Bitmap adBgBitmap = null;
	Bitmap adIconBitmap = null;
	Bitmap gameMask = null;
	/**
	 * A single strip of ten digit cells, cut into cells by DrawKdpCount.
	 */
	Bitmap countDigits = null;
	/**
	 * The value engine.ontime() returns on every tenth online timer call. When it is 0 and seat 1
	 * is on turn, OnTimer answers for the player.
	 */
	int countdown = 0;
	int animStep = 0;

	/**
	 * Hands played in the current match. NewGame zeroes it and NewPlay adds one, so the first hand
	 * is 1; the end-of-match dialog in kaishiyouxi reports it.
	 */
	public int PlayTurn = 0;
	public int nType = 1;
	/**
	 * OnTimer toggles it between 0 and 1 every second call, which alternates the two win or lose
	 * sticker images on the result sheet.
	 */
	public int nChengjiAni = 0;
	int chengjiTick = 0;

	public boolean m_bAskTimer = false;
	public int m_nAskTimer = 1;

	/**
	 * Frame 0..3 of the four-frame low-card alert strip, advanced every second OnTimer call and
	 * wrapped back to 0.
	 */
	public int m_nAlertIdx = 0;
	int aniTick = 0;
	
	public int resultwinx = 0;
	public int resultwiny = 0;
	/**
	 * Built by kaishiyouxi from the seats whose totals have reached zero or below.
	 */
	public String resultstring = "";
	
	// timer counters
	int pollTick = 0;
	/**
	 * Divides online timer calls by 10 before engine.ontime() is polled.
	 */
	int nTimerTick = 0;
	/**
	 * Divides online timer calls by 2 to toggle animStep.
	 */
	int nTickTwo = 0;
	/**
	 * Divides timer calls by 10 for the prize countdown refresh.
	 */
	int nCountdownTick = 0;
	// Test if show the card counter (jpq)
	boolean showJpq = true;
	// Maintain the chengji frame
	int chengjiFrame = 0;
	boolean bFirstShow = true;
	/**
	 * Volatile so that a write made on one thread is seen on the others. It is raised after every
	 * change that should be shown.
	 */
	public volatile boolean bneedredraw = true;

	// game engine instance
	GameEngine engine;
	private GestureDetector gestureDetector;
	public String[] RoleName;

	/**
	 * Builds the table: it registers with the engine, creates and lays out buttons and bitmaps,
	 * creates the three players, and then starts or restores a hand. Offline with resumeSavedGame
	 * and a saved record, the engine reloads it. Otherwise NewGame resets scores and
	 * engine.newgame deals, after which scores and hands are copied back and the state is forced
	 * to gsAskScore. Online no hand is started; GetNetGameInfo fills everything at the end.
	 */
	public GameView(Context context, GameEngine ge) {
		super(context);
		this.engine = ge;
		if(engine !=null)
			engine.setGameView(this);
		// onTouchEvent hands every touch to this detector first. Of the listener methods, only
		// onFling can return true, and when it does the touch is finished there.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		getHolder().addCallback(this);
		setFocusable(true);

		engine.waitingForRoom = false;

		RoleName = new String[12];
		RoleName[0] = "小靜";
		RoleName[1] = "兔兔";
		RoleName[2] = "甜甜";
		RoleName[3] = "阿花";
		RoleName[4] = "阿梅";
		RoleName[5] = "胡小美";
		RoleName[6] = "小白";
		RoleName[7] = "滑板小子";
		RoleName[8] = "小金";
		RoleName[9] = "怪叔叔";
		RoleName[10] = "阿酷";
		RoleName[11] = "Boy";

		ge.showLoginMenu = false;

		// newbutton has to run before any GetButton call, because it creates the array that the
		// next line and init index into.
		newbutton();
		ge.showLoginMenu = false;
		TLog.e("123", "gameview2");

		buttons.GetButton(0).Visibled = true;

		// Arrays follow 1-based seats and cards. savedShowFlags mirrors ShowCard indexes 0..20,
		// bCallFlags and callValue cover seats 1..3 with index 0 unused, and jpqCounts holds the
		// 15 counter columns with spare room.
		savedShowFlags = new boolean[21];
		bCallFlags = new boolean[4];
		callValue = new int[4];
		jpqCounts = new int[20];

		// Seat 1 is SPlayer, seat 2 EPlayer and seat 3 WPlayer. getPlayerBySeat and every seat
		// loop rely on this mapping.
		SPlayer = new OwnerPlayer();
		EPlayer = new OwnerPlayer();
		WPlayer = new OwnerPlayer();

		avatarIdx = new int[3];
		// The three bottom cards. RequestPlayerCard, GetGameStatus and GetNetGameInfo fill them by
		// copying into these objects, never replacing them.
		bottomCards = new Card[3];
		bottomCards[0] = new Card();
		bottomCards[1] = new Card();
		bottomCards[2] = new Card();

		// Unscaled anchors for the rising score numbers in DrawChengji, indexed by seat minus one:
		// bottom centre, right and left. They are passed through changePix when drawn.
		seatPositions = new IntPoint[3];
		for (int i = 0; i < 3; i++)
			seatPositions[i] = new IntPoint();

		seatPositions[0].posX = 44 * 10;
		seatPositions[0].posY = 32 * 10;

		seatPositions[1].posX = 62 * 10;
		seatPositions[1].posY = 18 * 10;

		seatPositions[2].posX = 6 * 10;
		seatPositions[2].posY = 18 * 10;

		for (int i = 0; i < 3; i++) {
			avatarIdx[i] = ge.avatarIds[i];
			// Out-of-range indexes fall back to 0 so that the avatarNames lookup below stays
			// within 0..11.
			if (avatarIdx[i] < 0 || avatarIdx[i] >= 12)
				avatarIdx[i] = 0;
		}

		SPlayer.Name = ge.avatarNames[avatarIdx[0]];
		EPlayer.Name = ge.avatarNames[avatarIdx[1]];
		WPlayer.Name = ge.avatarNames[avatarIdx[2]];

		// Index 0 is skipped because player card arrays are 1-based. All 20 slots start shown and
		// unselected.
		for (int i = 1; i <= 20; ++i) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}

		// Restoring applies only offline. Online the hands come from GetNetGameInfo at the end of
		// the constructor.
		if (ge.resumeSavedGame && !ge.isOnline) {
			// haverec() returning 1 means a saved hand exists. The engine loads it and the view
			// reads everything back instead of dealing.
			if (ge.haverec() == 1) {
				buttons.GetButton(0).Visibled = false;
				ge.loadgame();

				// The engine fills two values per seat in seat order, hand score and then running
				// total: [0] and [1] are seat 1, [2] and [3] seat 2, [4] and [5] seat 3.
				int[] scores = new int[10];
				ge.getgamepalyerscore(scores);

				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				// GetGameStatus has to run before RequestPlayerCard because it sets gameState, and
				// gameState decides whether RequestPlayerCard also reloads the bottom cards.
				GetGameStatus();
				RequestPlayerCard();

				char[] buf = new char[10];
				// The saved seats' avatar ids come back as chars and overwrite both the engine's
				// list and avatarIdx.
				ge.getplayerid(buf);
				for (int i = 0; i < 3; i++) {
					ge.avatarIds[i] = buf[i];
					avatarIdx[i] = buf[i];
				}

			} else {
				buttons.GetButton(0).Visibled = false;
				// NewGame resets the local totals to 100 and clears per-hand flags before the
				// engine deals; the engine's own scores then replace those local values.
				NewGame();

				// A zero from newgame is only logged as a stack trace. Construction goes on with
				// whatever state the engine holds.
				if (engine.newgame(engine.context.getPackageName()
						.toCharArray()) == 0) {
					try {
						throw new Exception("something wrong");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				int[] scores = new int[10];
				engine.getgamepalyerscore(scores);

				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				RequestPlayerCard();
				// gameState is forced to the calling phase rather than read from the engine, so
				// the first frame already shows the call phase.
				gameState = gsAskScore;
			}
		} else if (!ge.resumeSavedGame && !ge.isOnline) {
			buttons.GetButton(0).Visibled = false;
			NewGame();

			if (engine.newgame(engine.context.getPackageName().toCharArray()) == 0) {
				try {
					throw new Exception("something wrong");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			int[] scores = new int[10];
			engine.getgamepalyerscore(scores);

			SPlayer.CurrScore = scores[0];
			SPlayer.Score = scores[1];
			EPlayer.CurrScore = scores[2];
			EPlayer.Score = scores[3];
			WPlayer.CurrScore = scores[4];
			WPlayer.Score = scores[5];

			RequestPlayerCard();
			gameState = gsAskScore;
		}

		// Card-back positions for the right seat, 20 entries. Each step moves x and y by 6
		// unscaled pixels, from (567, 200) for card 0 to (681, 314) for card 19 before scaling;
		// cardValues holds the y values.
		rightCardX = new int[20];
		cardValues = new int[20];
		leftCardX = new int[20];
		leftCardY = new int[20];

		rightCardX[0] = Utils.changePix_X(567);
		cardValues[0] = Utils.changePix_Y(200);
		rightCardX[1] = Utils.changePix_X(573);
		cardValues[1] = Utils.changePix_Y(206);
		rightCardX[2] = Utils.changePix_X(579);
		cardValues[2] = Utils.changePix_Y(212);
		rightCardX[3] = Utils.changePix_X(585);
		cardValues[3] = Utils.changePix_Y(218);
		rightCardX[4] = Utils.changePix_X(591);
		cardValues[4] = Utils.changePix_Y(224);
		
		rightCardX[5] = Utils.changePix_X(597);
		cardValues[5] = Utils.changePix_Y(230);
		rightCardX[6] = Utils.changePix_X(603);
		cardValues[6] = Utils.changePix_Y(236);
		rightCardX[7] = Utils.changePix_X(609);
		cardValues[7] = Utils.changePix_Y(242);
		rightCardX[8] = Utils.changePix_X(615);
		cardValues[8] = Utils.changePix_Y(248);
		rightCardX[9] = Utils.changePix_X(621);
		cardValues[9] = Utils.changePix_Y(254);
		
		rightCardX[10] = Utils.changePix_X(627);
		cardValues[10] = Utils.changePix_Y(260);
		rightCardX[11] = Utils.changePix_X(633);
		cardValues[11] = Utils.changePix_Y(266);
		rightCardX[12] = Utils.changePix_X(639);
		cardValues[12] = Utils.changePix_Y(272);
		rightCardX[13] = Utils.changePix_X(645);
		cardValues[13] = Utils.changePix_Y(278);
		
		rightCardX[14] = Utils.changePix_X(651);
		cardValues[14] = Utils.changePix_Y(284);
		rightCardX[15] = Utils.changePix_X(657);
		cardValues[15] = Utils.changePix_Y(290);
		rightCardX[16] = Utils.changePix_X(663);
		cardValues[16] = Utils.changePix_Y(296);
		rightCardX[17] = Utils.changePix_X(669);
		cardValues[17] = Utils.changePix_Y(302);
		
		rightCardX[18] = Utils.changePix_X(675);
		cardValues[18] = Utils.changePix_Y(308);
		rightCardX[19] = Utils.changePix_X(681);
		cardValues[19] = Utils.changePix_Y(314);
		
		// Left-seat backs mirror the right ones: x falls by 6 while y rises by 6, from (156, 197)
		// for card 0 to (42, 311) for card 19.
		leftCardX[0] = Utils.changePix_X(156);
		leftCardY[0] = Utils.changePix_Y(197);
		leftCardX[1] = Utils.changePix_X(150);
		leftCardY[1] = Utils.changePix_Y(203);
		leftCardX[2] = Utils.changePix_X(144);
		leftCardY[2] = Utils.changePix_Y(209);
		leftCardX[3] = Utils.changePix_X(138);
		leftCardY[3] = Utils.changePix_Y(215);
		leftCardX[4] = Utils.changePix_X(132);
		leftCardY[4] = Utils.changePix_Y(221);
		
		leftCardX[5] = Utils.changePix_X(126);
		leftCardY[5] = Utils.changePix_Y(227);
		leftCardX[6] = Utils.changePix_X(120);
		leftCardY[6] = Utils.changePix_Y(233);
		leftCardX[7] = Utils.changePix_X(114);
		leftCardY[7] = Utils.changePix_Y(239);
		leftCardX[8] = Utils.changePix_X(108);
		leftCardY[8] = Utils.changePix_Y(245);
		leftCardX[9] = Utils.changePix_X(102);
		leftCardY[9] = Utils.changePix_Y(251);
		
		leftCardX[10] = Utils.changePix_X(96);
		leftCardY[10] = Utils.changePix_Y(257);
		leftCardX[11] = Utils.changePix_X(90);
		leftCardY[11] = Utils.changePix_Y(263);
		leftCardX[12] = Utils.changePix_X(84);
		leftCardY[12] = Utils.changePix_Y(269);
		leftCardX[13] = Utils.changePix_X(78);
		leftCardY[13] = Utils.changePix_Y(275);
		
		leftCardX[14] = Utils.changePix_X(72);
		leftCardY[14] = Utils.changePix_Y(281);
		leftCardX[15] = Utils.changePix_X(66);
		leftCardY[15] = Utils.changePix_Y(287);
		leftCardX[16] = Utils.changePix_X(60);
		leftCardY[16] = Utils.changePix_Y(293);
		leftCardX[17] = Utils.changePix_X(54);
		leftCardY[17] = Utils.changePix_Y(299);
		
		leftCardX[18] = Utils.changePix_X(48);
		leftCardY[18] = Utils.changePix_Y(305);
		leftCardX[19] = Utils.changePix_X(42);
		leftCardY[19] = Utils.changePix_Y(311);
		
		for (int i = 0; i < 20; i++) {
			rightCardX[i] += (0);
			leftCardX[i] += (0);
			cardValues[i] += (0);
			leftCardY[i] += (0);
		}

		ge.showLoginMenu = false;
		// init loads every bitmap and positions the buttons from their image sizes. It must run
		// before the pressed images below are set and before the first draw.
		init();
		// Pressed-state images for the buttons; 15 to 18 get none here.
		buttons.GetButton(0).bitButtonDown = From1280(getResources(), 2131099814);
		buttons.GetButton(1).bitButtonDown = From1280(getResources(), 2131099802);
		buttons.GetButton(2).bitButtonDown = From1280(getResources(), 2131099755);
		buttons.GetButton(3).bitButtonDown = From1280(getResources(), 2131099776);
		buttons.GetButton(4).bitButtonDown = From1280(getResources(), 2131099799);
		buttons.GetButton(5).bitButtonDown = From1280(getResources(), 2131099764);
		buttons.GetButton(6).bitButtonDown = From1280(getResources(), 2131099743);
		buttons.GetButton(7).bitButtonDown = From1280(getResources(), 2131099770);
		buttons.GetButton(8).bitButtonDown = From1280(getResources(), 2131100002);
		
		buttons.GetButton(9).bitButtonDown = From1280(getResources(), 2131099918);
		buttons.GetButton(10).bitButtonDown = From1280(getResources(), 2131099779);
		buttons.GetButton(11).bitButtonDown = From1280(getResources(), 2131100020);
		buttons.GetButton(12).bitButtonDown = From1280(getResources(), 2131100018);
		buttons.GetButton(13).bitButtonDown = From1280(getResources(), 2131099773);
		buttons.GetButton(14).bitButtonDown = From1280(getResources(), 2131099749);
		
		buttons.GetButton(19).bitButtonDown = From1280(getResources(), 2131099791);
		buttons.GetButton(20).bitButtonDown = From1280(getResources(), 2131099794);
		buttons.GetButton(21).bitButtonDown = From1280(getResources(), 2131099819);
		
		// Clearing the lock only now keeps onDraw on the loading screen, and every sound silent,
		// for the whole time the constructor is loading.
		bInputLocked = false;
		bneedredraw = true;

		// A final poll brings gameState and the buttons in line with the engine. Online, the full
		// network snapshot is then read on top of it.
		GetGameStatus();
		if (engine.isOnline)
			GetNetGameInfo();
	}

	/**
	 * Submits the selected cards. Nothing happens unless at least one card is selected and the
	 * play button (5) is showing. The selection goes to the engine as a count followed by card
	 * symbols in hand order. If the engine accepts it, the cards are copied into PlayedCard and
	 * the selection is cleared; offline the hands and state are then re-read, while online a play
	 * packet is sent and the new state arrives later. A rejected play only clears the selection.
	 */
	private void playSelectedCards() {
		if (SPlayer.PlayCardNum == 0)
			return;
		
		if(buttons.GetButton(5).Visibled == false)
			return;

		int j = 1;
		// Request layout: c[0] is the card count and c[1..count] are the symbols. For example,
		// selecting the 2nd and 5th cards gives {2, symbol of card 2, symbol of card 5}.
		char[] c = new char[100];
		c[0] = (char) SPlayer.PlayCardNum;
		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (SPlayer.PlayCard[i]) {
				c[j] = SPlayer.Card[i].symbol;
				j++;
			}
		}

		if (engine.isOnline) {
			// A second argument of 0 marks a play. The pass button calls the same check with 1 and
			// an empty list.
			if (engine.netcheckplaycard(c, 0) == 1) {
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(6).Visibled = false;
				buttons.GetButton(7).Visibled = false;
				SPlayer.Pass = false;
				SPlayer.SendCardNum = SPlayer.PlayCardNum;

				int k = 1;

				// PlayedCard is filled before the selection flags are cleared below, because this
				// loop reads PlayCard to find which cards went out.
				for (int i = 1; i <= SPlayer.CardNum; ++i){
					if(SPlayer.PlayCard[i] == true){
						CopyCard(SPlayer.PlayedCard[k++], SPlayer.Card[i]);
					}
				}

				for (int i = 1; i <= 20; ++i) {
					SPlayer.PlayCard[i] = false;
					SPlayer.ShowCard[i] = true;
				}
				SPlayer.PlayCardNum = 0;	

				// Play packet layout: [0]=2, [1] and [2] stay zero, [3] is the card count and the
				// symbols start at [4]. A pass uses the same layout with a count of 0.
				char[] cc = new char[129];
			
				for (int i = 0; i < 129; i++)
				{
					cc[i] = '\0';
				}
				cc[0] = '\2';
				cc[3] = (char) SPlayer.SendCardNum;
				for (int i = 1, ii = 4; i <= SPlayer.SendCardNum; i++, ii++)
					cc[ii] = SPlayer.PlayedCard[i].symbol;
				engine.sendmsg(cc);
			} else {
				for (int i = 1; i <= 20; ++i) {
					SPlayer.PlayCard[i] = false;
					SPlayer.ShowCard[i] = true;
				}
				SPlayer.PlayCardNum = 0;
			}
		} else {
			if (engine.checkplaycard(c, 0) == 1) {
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(6).Visibled = false;
				buttons.GetButton(7).Visibled = false;
				SPlayer.Pass = false;
				SPlayer.SendCardNum = SPlayer.PlayCardNum;

				int k = 1;

				for (int i = 1; i <= SPlayer.CardNum; ++i){
					if(SPlayer.PlayCard[i] == true){
						CopyCard(SPlayer.PlayedCard[k++], SPlayer.Card[i]);
					}
				}

				for (int i = 1; i <= 20; ++i) {
					SPlayer.PlayCard[i] = false;
					SPlayer.ShowCard[i] = true;
				}
				SPlayer.PlayCardNum = 0;	
				// Offline the engine has already applied the play, so the hands and state are read
				// back at once.
				RequestPlayerCard();
				GetGameStatus();
			} else {
				for (int i = 1; i <= 20; ++i) {
					SPlayer.PlayCard[i] = false;
					SPlayer.ShowCard[i] = true;
				}
				SPlayer.PlayCardNum = 0;
			}
		}
	}

	/**
	 * Counts jokers with the given point held by seats 2 and 3 only, the two hands the player
	 * cannot see. RequestPlayerCard uses it for the point-20 and point-19 columns of the counter.
	 */
	private int countJokersOfPoint(int point) {
		int num = 0;

		for (int i = 2; i <= 3; i++) {
			OwnerPlayer o = getPlayerBySeat(i);

			for (int j = 1; j <= o.CardNum; j++) {
				if (o.Card[j].Color == JK && o.Card[j].Point == point)
					num++;
			}
		}

		return num;
	}

	/**
	 * Same count over seats 2 and 3, but without checking colour. Jokers never match, because
	 * their points 19 and 20 lie outside the 3..16 range asked for.
	 */
	private int countCardsOfPoint(int point) {
		int num = 0;

		for (int i = 2; i <= 3; i++) {
			OwnerPlayer o = getPlayerBySeat(i);

			for (int j = 1; j <= o.CardNum; j++) {
				if (o.Card[j].Point == point)
					num++;
			}
		}

		return num;
	}

	/**
	 * Decodes an engine card id 1..54 into symbol, colour and point. Colour is (id - 1) / 13, so
	 * ids 1-13 give 0 and 14-26 give 1, while 53 and 54 give JK. Point is id mod 13, remapped so
	 * that larger means stronger: remainder 0 becomes 13, 1 becomes 14 and 2 becomes 16, and for
	 * jokers 1 becomes 19 and 2 becomes 20. Ids outside 1..54 return a new Card whose fields this
	 * method never sets.
	 */
	private static Card cardFromId(int id) {
		Card c = new Card();

		if (id > 0 && id <= 54) {
			c.symbol = (char) id;

			int suit = (id - 1) / 13;

			switch (suit) {
			case 0:
				c.Color = 0;
				break;
			case 1:
				c.Color = 1;
				break;
			case 2:
				c.Color = 2;
				break;
			case 3:
				c.Color = 3;
				break;
			case 4:
				c.Color = JK;
				break;
			default:
				break;
			}
			// Examples: id 27 gives colour 2 and remainder 1, so point 14. Id 13 gives colour 0
			// and remainder 0, so point 13. Id 53 gives colour JK and remainder 1, so point 19.
			c.Point = id % 13;

			if (c.Color == JK) {
				if (c.Point == 1)
					c.Point = 19;
				else
					c.Point = 20;
			} else if (c.Point == 0)
				c.Point = 13;
			else if (c.Point == 1)
				c.Point = 14;
			else if (c.Point == 2)
				c.Point = 16;
		}

		return c;
	}
	
	/**
	 * Orders by point first and breaks ties by colour, so the sorts below have a strict order. Two
	 * cards with equal point and colour return false.
	 */
	public boolean BigCard(Card c1, Card c2) {
		boolean b;
		b = false;
		if (c1.Point > c2.Point)
			b = true;

		else if (c1.Point == c2.Point) {
			if (c1.Color > c2.Color) {
				b = true;
			}
		}
		return b;
	}

	
	/**
	 * Rebuilds PlayCard and PlayCardNum from ShowCard, where false means selected. Callers run it
	 * after editing ShowCard so the count cannot drift from the flags.
	 */
	public int CalcPlayCardNum() {
		SPlayer.PlayCardNum = 0;
		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (SPlayer.ShowCard[i] == false) {
				SPlayer.PlayCard[i] = true;
				SPlayer.PlayCardNum++;
			} else
				SPlayer.PlayCard[i] = false;
		}
		return SPlayer.PlayCardNum;
	}
	
	/**
	 * Copies field by field, so each slot keeps its own Card object. Assigning references instead
	 * would make two slots share one card.
	 */
	public void CopyCard(Card cd, Card cs) {
		cd.Color = cs.Color;
		cd.Point = cs.Point;
		cd.symbol = cs.symbol;
	}

	/**
	 * Per-rank counts of the cards still held by seats 2 and 3. RequestPlayerCard rebuilds them
	 * and DrawPlayer prints them in the counter panel.
	 */
	int jpqCounts[];
	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;
	int[] avatarIdx;
	// 三张底牌
	Card[] bottomCards;
	IntPoint[] seatPositions;
	int[] rightCardX;
	/**
	 * Y positions of the right seat's card backs, paired with rightCardX by index.
	 */
	int cardValues[];
	int[] leftCardX;
	int[] leftCardY;
	/**
	 * Snapshot of ShowCard taken when a drag starts. OnMouseUp restores it before toggling a
	 * tapped card.
	 */
	private boolean[] savedShowFlags;
	/**
	 * Per seat 1..3: whether a call or grab mark is shown. callValue says which image or strip
	 * cell that mark uses.
	 */
	boolean[] bCallFlags;
	int[] callValue;

    /**
     * GetGameStatus sets it once per hand. NewPlay clears it, and kaishiyouxi uses it to choose
     * between the next hand and a new match.
     */
    private boolean bRoundOver = false;                    //	本局已结束，结果已读

    Bitmap daoMarkerB;

    /**
     * A seat 1..3 read with the play info. DrawPlayed starts from the seat after it, and OnTimer
     * and the hint button act only when it is 1.
     */
    int lastPlayer;
    boolean bShowBottomCards = false;
    /**
     * Set by button 10 so the bottom cards can appear during the call and grab states. DrawChengji
     * clears it again.
     */
    boolean bCardsShown = false;
    /**
     * Both come from the engine. onDraw turns multiplier into the shown stake by doubling 100 once
     * per level above the first.
     */
    int baseScore = 0;
    int multiplier = 0;

    /**
     * Cleared while a finger is held down on an empty spot at game over and set again on release,
     * so holding the screen hides the result sheet.
     */
    boolean bCanShowChengji = true;

    /**
     * A second full-table layout centred on the background image. offx and offy are half the spare
     * space around gameBgrnd, and most seat elements are offset by them. It draws the table,
     * bottom cards, scores and dao markers, avatars, opponents' backs or counts, then the hand,
     * played cards, alerts, result sheet, call marks, effects, ready marks and buttons.
     */
    public void Draw3D(Canvas canvas) {
        int i;
        int xx, yy;
        int extra_y;
        int tmp_x;
        int offx, offy;
        offx = (nWeight - gameBgrnd.getWidth()) / 2;
        offy = (nHeight - gameBgrnd.getHeight()) / 2;
        canvas.drawColor(Color.BLACK);
        // With the login menu showing, the table and seat avatars are drawn here. ava_img moves to
        // the second image of its pair when that seat is the landlord once play has started.
        if (engine.showLoginMenu) {
            JoyDraw(canvas, gameBgrnd, (nWeight - gameBgrnd.getWidth()) / 2, (nHeight - gameBgrnd.getHeight()) / 2, null);                                //游戏背景

            if (!engine.isOnline || EPlayer.seated) {
                int ava_img = 0;
                if ((gameState == gsPlay ||
                        gameState == gsGameOver || gameState == gsDao) && owner == 2)
                    ava_img = 1;
                JoyDraw(canvas, gameAvatar[ava_img], Utils.changePix_X(690) + offx, Utils.changePix_Y(50) + offy, null);                                    //	头像图片
            }
            if (!engine.isOnline || WPlayer.seated) {
                int ava_img = 2;
                if ((gameState == gsPlay ||
                        gameState == gsGameOver || gameState == gsDao) && owner == 3)
                    ava_img = 3;
                JoyDraw(canvas, gameAvatar[ava_img], offx, Utils.changePix_Y(50) + offy, null);                                    //	头像图片
            }
            JoyDraw(canvas, gameTable, (nWeight - gameBgrnd.getWidth()) / 2, (nHeight - gameBgrnd.getHeight()) / 2 + Utils.changePix_Y(140), null);                                //桌子
            if (!engine.isOnline || SPlayer.seated) {
                int ava_img = 2;
                if ((gameState == gsPlay ||
                        gameState == gsGameOver || gameState == gsDao) && owner == 1)
                    ava_img = 3;

                JoyDraw(canvas, gameAvatar[ava_img], offx, Utils.changePix_Y(320) + offy, null);            //	头像图片
            }
        }
        //	Top
        JoyDraw(canvas, gameUp, Utils.changePix_X(230), 0, null);
        // The bottom cards are laid from right to left, 50 scaled units apart, starting at x 435.
        if ((gameState == gsPlay ||
                gameState == gsDao ||
                bRoundOver ||
                gameState == gsNoStar) && bShowBottomCards) {
            //	显示三张底牌
            for (i = 0; i < 3; i++)
                DrawSmallCardDp(canvas, bottomCards[i], Utils.changePix_X(435 - i * 50), Utils.changePix_Y(0), true);
        }
        DrawNum(canvas, baseScore, Utils.changePix_X(275), Utils.changePix_Y(35));
        DrawNum(canvas, multiplier, Utils.changePix_X(505), Utils.changePix_Y(35));
        // extra_y is the top of the avatar row: 100 scaled units on screens wider than 480,
        // otherwise 50 pixels.
        if (nWeight > 480)
            extra_y = Utils.changePix_X(100);
        else
            extra_y = 50;
        //	绘制分数和相关提示
        DrawShuzi(canvas, SPlayer.Score, offx, Utils.changePix_Y(305) + offy);
        if (!engine.isOnline || EPlayer.seated)
            DrawShuzi(canvas, EPlayer.Score, Utils.changePix_X(580) + offx, Utils.changePix_Y(146) + offy);
        if (!engine.isOnline || WPlayer.seated)
            DrawShuzi(canvas, WPlayer.Score, Utils.changePix_X(163) + offx, Utils.changePix_Y(146) + offy);
        if (gameState == gsPlay ||
                gameState == gsGameOver || gameState == gsDao) {
            tmp_x = Utils.changePix_X(30);
            // The landlord's marker is gameScoreFrame. A non-landlord seat gets daoMarkerB only when
            // the landlord sits next after it and the seat before it also has bDao.
            if (SPlayer.bDao)
                JoyDraw(canvas, owner == 1 ? gameScoreFrame : (owner == 2 && WPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(160) + offx, Utils.changePix_Y(300) + offy, null);
            if (EPlayer.bDao)
                JoyDraw(canvas, owner == 2 ? gameScoreFrame : (owner == 3 && SPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(660), Utils.changePix_Y(90), null);
            if (WPlayer.bDao)
                JoyDraw(canvas, owner == 3 ? gameScoreFrame : (owner == 1 && EPlayer.bDao ? daoMarkerB : daoMarker), Utils.changePix_X(120), Utils.changePix_Y(90), null);
        }

        if (!engine.showLoginMenu) {
            if (!engine.isOnline || SPlayer.seated)
                JoyDraw(canvas, gameAvatar[avatarIdx[0]], 0, nHeight - SHEIGHT - Utils.changePix_Y(60), null);
            if (!engine.isOnline || WPlayer.seated)
                JoyDraw(canvas, gameAvatar[avatarIdx[2]], 0, extra_y, null);
            if (!engine.isOnline || EPlayer.seated)
                JoyDraw(canvas, gameAvatar[avatarIdx[1]], nWeight - gameAvatar[0].getWidth(), extra_y, null);
        }

        Paint paint;
        paint = new Paint();
        paint.setTextSize(Utils.changePix_Y(22));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        int tmpc = Utils.changePix_X(300);

        // Offline, the opponents' hands are drawn as rows of card backs, one back per card held.
        if (!engine.isOnline) {
            canvas.drawText("玩家", offx, Utils.changePix_Y(295) + offy, paint);
            canvas.drawText("电脑1", Utils.changePix_X(580) + offx, Utils.changePix_Y(142) + offy, paint);
            canvas.drawText("电脑2", Utils.changePix_X(160) + offx, Utils.changePix_Y(142) + offy, paint);

            for (i = 0; i < EPlayer.CardNum; i++)
            //	画右边家的牌背
            {
                canvas.save();
                // The back strip holds 20 slices. Each card shows one slice by clipping to a
                // slice-wide box and shifting the strip left by (19 - i) slices, so card 0 shows
                // slice 19 and card 19 shows slice 0.
                canvas.clipRect(rightCardX[i], cardValues[i], rightCardX[i] + gameRightCardBk.getWidth() / 20, cardValues[i] + gameRightCardBk.getHeight());
                JoyDraw(canvas, gameRightCardBk, rightCardX[i] - (19 - i) * (gameRightCardBk.getWidth() / 20), cardValues[i], null);
                canvas.restore();
            }
            for (i = 0; i < WPlayer.CardNum; i++)
            //	左边家牌背
            {
                canvas.save();
                canvas.clipRect(leftCardX[i], leftCardY[i], leftCardX[i] + gameLeftCardBk.getWidth() / 20, leftCardY[i] + gameLeftCardBk.getHeight());
                JoyDraw(canvas, gameLeftCardBk, leftCardX[i] - (19 - i) * (gameLeftCardBk.getWidth() / 20), leftCardY[i], null);
                canvas.restore();
            }
        }
        // Online, each opponent shows a name, a single card back and the number of cards held
        // instead.
        if (engine.isOnline) {
            if (!engine.isOnline || EPlayer.seated)
                canvas.drawText(EPlayer.Name, Utils.changePix_X(580) + offx, gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(20 + 2), paint);

            if (!engine.isOnline || WPlayer.seated)
                canvas.drawText(WPlayer.Name, 0, gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(20 + 2), paint);

            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth(), gameAvatar[0].getHeight() + extra_y + Utils.changePix_Y(29), null);
            JoyDraw(canvas, gameCard[54], 0, extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(29), null);

            DrawNum(canvas, EPlayer.CardNum, nWeight - Utils.changePix_X(48), extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(30));
            DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(18), extra_y + gameAvatar[0].getHeight() + Utils.changePix_Y(30));

        }
        int offsetxx, offsetyy;

        DrawPlayer(canvas);
        //	绘制出牌
        DrawPlayed3D(canvas);
        //	剩余两张及以下时的提示
        if (SPlayer.CardNum <= 2 && gameState == gsPlay) {
            // The alert strip has 4 frames. m_nAlertIdx picks one by shifting the strip left
            // inside a clip one frame wide.
            canvas.save();
            canvas.clipRect(Utils.changePix_X(110), nHeight - gameCard[0].getHeight() - Utils.changePix_X(40), Utils.changePix_X(110) + (cardAlertStrip.getWidth()) / 4, nHeight - SHEIGHT - Utils.changePix_Y(50) + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, Utils.changePix_X(110) - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), (nHeight - SHEIGHT - Utils.changePix_Y(50)), null);
            canvas.restore();
        }
        if (EPlayer.CardNum <= 2 && gameState == gsPlay) {
            offsetxx = Utils.changePix_X(548) + offx;
            offsetyy = Utils.changePix_Y(188) + offy;
            canvas.save();
            canvas.clipRect(offsetxx, offsetyy, offsetxx + (cardAlertStrip.getWidth()) / 4, offsetyy + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, offsetxx - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), offsetyy, null);
            canvas.restore();
        }
        if (WPlayer.CardNum <= 2 && gameState == gsPlay) {
            offsetxx = Utils.changePix_X(175) + offx;
            offsetyy = Utils.changePix_Y(188) + offy;
            canvas.save();
            canvas.clipRect(offsetxx, offsetyy, offsetxx + (cardAlertStrip.getWidth()) / 4, offsetyy + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, offsetxx - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), offsetyy, null);
            canvas.restore();
        }

        //	绘制结算界面
        DrawChengji(canvas);
        //	叫分在地主处显示叫分标记
        if (gameState ==
                gsAskScore) {
            offsetyy = Utils.changePix_Y(140);
            for (i = 1; i <= 3; i++)
                //	叫分信息
                if (bCallFlags[i]) {
                    // Call marks: gameCall holds 4 cells side by side and callValue picks the
                    // cell, so a call of 2 shows the third cell.
                    switch (i) {
                        case 1:
                            xx = (nWeight - Utils.changePix_X(58)) / 2;
                            yy = nHeight - SHEIGHT - Utils.changePix_Y(40);
                            break;
                        case 2:
                            xx = Utils.changePix_X(512) + offx;
                            yy = Utils.changePix_Y(200) + offy;
                            break;
                        case 3:
                            xx = Utils.changePix_X(180) + offx;
                            yy = Utils.changePix_Y(200) + offy;
                            break;
                        default:
                            xx = 0;
                            yy = 0;
                            break;
                    }
                    canvas.save();
                    canvas.clipRect(xx, yy, xx + gameCall.getWidth() / 4, yy + gameCall.getHeight());
                    JoyDraw(canvas, gameCall, xx - (gameCall.getWidth() / 4) * callValue[i], yy, null);
                    canvas.restore();
                }
        }
        // m_nAniType selects the effect: 1 bomb, 2 straight, 3 plane, 4 dao. OnTimer advances
        // m_nAniIdx and switches the effect off at the end of its strip.
        if (engine.m_bDrawAni) {
            //	炸弹
            if (engine.m_nAniType == 1) {
                xx = (nWeight - aniBombStrip.getWidth() / 7) / 2;
                yy = nHeight - aniBombStrip.getHeight() - nCardHeight;
                canvas.save();
                // The bomb strip has 7 frames and rises 15 scaled units per frame. The clip bottom
                // rises with it, so nothing below the current frame shows.
                canvas.clipRect(xx, yy, xx + aniBombStrip.getWidth() / 7, yy - engine.m_nAniIdx * Utils.changePix_Y(15) + aniBombStrip.getHeight());
                JoyDraw(canvas, aniBombStrip, xx - engine.m_nAniIdx * aniBombStrip.getWidth() / 7, yy - engine.m_nAniIdx * Utils.changePix_Y(15), null);
                canvas.restore();
            }
            //	顺子
            else if (engine.m_nAniType == 2) {
                xx = (nWeight - gameStraightAni.getWidth() / 5) / 2;
                yy = (nHeight - gameStraightAni.getHeight()) / 2 - Utils.changePix_Y(100);
                canvas.save();
                canvas.clipRect(xx, yy, xx + gameStraightAni.getWidth() / 5, yy + gameStraightAni.getHeight());
                JoyDraw(canvas, gameStraightAni, xx - engine.m_nAniIdx * gameStraightAni.getWidth() / 5, yy, null);
                canvas.restore();
            }
            //	飞机
            else if (engine.m_nAniType == 3) {
                // The plane is not clipped. It starts at the right edge and moves left by a tenth
                // of the width per step.
                JoyDraw(canvas, gamePlaneAni, nWeight - gamePlaneAni.getWidth() - (nWeight / 10) * engine.m_nAniIdx, (nHeight - gamePlaneAni.getHeight()) / 2, null);
            }
            //	倒
            else if (engine.m_nAniType == 4) {
                // Dao strip has 10 frames; each frame lifts it 20 scaled units.
                xx = (nWeight - gameDaoAni.getWidth() / 10) / 2;
                yy = nHeight - gameDaoAni.getHeight() - nCardHeight - Utils.changePix_Y(60) - engine.m_nAniIdx * Utils.changePix_Y(20);
                canvas.save();
                canvas.clipRect(xx, yy, xx + gameDaoAni.getWidth() / 10, yy + gameDaoAni.getHeight());
                JoyDraw(canvas, gameDaoAni, xx - engine.m_nAniIdx * gameDaoAni.getWidth() / 10, yy, null);
                canvas.restore();
            }
        }
        // Online between hands, a ready mark appears for each seated player whose ready flag is
        // set.
        if (engine.isOnline && (gameState == gsNoStar ||
                gameState == gsGameOver)) {
            for (i = 1; i <= 3; i++) {
                OwnerPlayer pl;
                pl = getPlayerBySeat(i);
                if (pl.seated && pl.ready) {
                    yy = Utils.changePix_Y(140);
                    switch (i) {
                        case 1:
                            xx = (nWeight - Utils.changePix_X(38)) / 2;
                            yy = nHeight - SHEIGHT - Utils.changePix_Y(40);
                            break;
                        case 2:
                            xx = nWeight - nCardBackWeight - Utils.changePix_X(15) - gameNetStart.getWidth();
                            break;
                        case 3:
                            xx = nCardBackWeight + Utils.changePix_X(15);
                            break;
                        default:
                            xx = 0;
                            yy = 0;
                            break;
                    }
                    JoyDraw(canvas, gameNetStart, xx, yy, null);
                }

            }
        }
        //	绘制按钮
        buttons.GetButton(19).Visibled = false;
        // Buttons 19 and 20 are recomputed on every draw. 19 is always hidden on this path, and 20
        // shows online either while the start button is up and a prize is waiting, or between
        // hands.
        buttons.GetButton(20).Visibled = false;
        if (buttons.GetButton(0).Visibled && engine.isOnline && engine.HavePrize()) {
            buttons.GetButton(20).Visibled = true;
        }
        if (engine.isOnline && ((gameState == gsNoStar ||
                gameState == gsGameOver))) {
            buttons.GetButton(20).Visibled = true;
        }
        buttons.Draw(canvas);

    }

    /**
     * Maps a card to its face image. The colour gives a base (0→40, 1→27, 2→14, 3→1, JK→53), the
     * point is folded back to 1 for 14 or 19 and to 2 for 16 or 20, and the index is base + k - 2.
     * Examples: colour 1 with point 14 gives 27 + 1 - 2 = 26, colour 3 with point 3 gives 2, and
     * the point-20 joker gives 53. The bitmap is drawn at its own size at (x, y).
     */
    public void DrawCard(Canvas canvas, Card card, int x, int y, boolean shown) {
        int i;
        i = 0;
        switch (card.Color) {
            case 0:
                i = 40;
                break;
            case 1:
                i = 27;
                break;
            case 2:
                i = 14;
                break;
            case 3:
                i = 1;
                break;
            case 4:
                i = 53;
                break;
        }
        int k = card.Point;
        if (card.Color != JK) {
            if (card.Point == 14)
                k = 1;
            else if (card.Point == 16)
                k = 2;
        } else {
            if (card.Point == 19)
                k = 1;
            else if (card.Point == 20)
                k = 2;
        }

        i += k - 2;

        if (i < 0 || i > 54)
            return;
        JoyDraw(canvas, gameCard[i], x, y, null);
    }

    /**
     * Lets DrawChengji send handler message 21 only once per hand; kaishiyouxi re-arms it.
     */
    boolean bSendFinish = true;

    /**
     * Draws the end-of-hand board. It only draws in state 5, after bRoundOver is set, and while
     * bCanShowChengji allows it.
     */
    public void DrawChengji(Canvas canvas) {
        int i;
        int l = 0;
        if (gameState !=
                gsGameOver)
            return;
        if (!bRoundOver)
            return;
        if (!bCanShowChengji)
            return;

        // Offline, the sheet waits for a short animation, one frame per draw call, and then for
        // engine.bshowingad to clear. Online it shows at once.
        if (!engine.isOnline) {
            // At frame 14 of 16 (chengjiFrames - 2) handler message 21 is sent, and bSendFinish
            // stops it from being sent again on later draws.
            if (bSendFinish &&
                    chengjiFrame >= chengjiFrames - 2) {
//				本局结束，通知计分
                engine.myHandler.sendEmptyMessage(21);
                bSendFinish = false;
            }


            // Frames 1 to 15 draw each seat's hand score rising 4 scaled units per frame from its
            // seat anchor, with an alpha argument of 100 minus 8 times the frame; for example 60
            // at frame 5.
            if (chengjiFrame < chengjiFrames && chengjiFrame > 0) {
                l = chengjiFrames - chengjiFrame < 0 ? 0 : chengjiFrames - chengjiFrame;
                if (l > 0) {
                    //	绘制前景分数
                    for (i = 1; i <= 3; i++) {
                        OwnerPlayer pl;
                        pl = getPlayerBySeat(i);
                        DrawDefen(canvas, pl.CurrScore, Utils.changePix_X(seatPositions[i - 1].posX), Utils.changePix_Y(seatPositions[i - 1].posY) - chengjiFrame * Utils.changePix_Y(4), 100 - chengjiFrame * 8);
                    }
                }
            }
            // Until frame 16, the start button stays hidden and another redraw is requested, so
            // the frame count advances with each draw. Returning here keeps the sheet itself off
            // screen.
            if (chengjiFrame < chengjiFrames) {
                buttons.GetButton(0).Visibled = false;
                chengjiFrame++;
                bneedredraw = true;
                return;
            } else if (engine.bshowingad) {
                buttons.GetButton(0).Visibled = false;
                return;
            }
            buttons.GetButton(0).Visibled = true;

        }
        bCardsShown = false;
        //	游戏结束界面背景
        Paint paint;
        paint = new Paint();
        paint.setTextSize(Utils.changePix_Y(22));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // i and l are reused as the sheet's left and top edges, and every later position is
        // relative to them.
        i = (nWeight - gameChengji.getWidth()) / 2;
        l = Utils.changePix_Y(0);
        JoyDraw(canvas, gameChengji, i, l, null);
        //	绘制积分
        if (engine.isOnline) {
            canvas.drawText(SPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(148) + l, paint);
            canvas.drawText(EPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(180) + l, paint);
            canvas.drawText(WPlayer.Name, Utils.changePix_X(350) + i, Utils.changePix_Y(212) + l, paint);
            canvas.drawText(Integer.toString(SPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(148) + l, paint);
            canvas.drawText(Integer.toString(EPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(180) + l, paint);
            canvas.drawText(Integer.toString(WPlayer.CurrScore), Utils.changePix_X(498) + i, Utils.changePix_Y(212) + l, paint);
        } else {
            // Offline, the three hand scores use the clock digits, which draw a minus image for a
            // loss.
            DrawClockNum(canvas, SPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(232) + l);
            DrawClockNum(canvas, EPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(278) + l);
            DrawClockNum(canvas, WPlayer.CurrScore, Utils.changePix_X(468) + i, Utils.changePix_Y(320) + l);
        }
        // The win or lose banner follows the bottom seat's score. Both banners are centred with
        // the win banner's width, on engine.screenWidth rather than nWeight.
        JoyDraw(canvas, SPlayer.CurrScore >= 0 ? gameWinBanner : gameLoseBanner, (engine.screenWidth - gameWinBanner.getWidth()) / 2, Utils.changePix_Y(120), null);
        // The sticker follows the landlord seat's hand score, while the banner above follows seat
        // 1. nChengjiAni alternates between the two frames of each sticker.
        if (getPlayerBySeat(owner).CurrScore >= 0) {
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameWin1, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子1
            } else {
                JoyDraw(canvas, gameWin2, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子2
            }
        } else {
            if (nChengjiAni == 1) {
                JoyDraw(canvas, gameLose1, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子1
            } else {
                JoyDraw(canvas, gameLose2, Utils.changePix_X(440), Utils.changePix_Y(60), null);                    //	动画贴子2
            }
        }
    }

	boolean enabled = true;

	// selecting cards
	private boolean bDragSelecting;

	// Draws a number with the digit images in clockDigits; index 10 is the minus sign
	public void DrawClockNum(Canvas gc, int n, int x, int y) {
		// A negative value draws clockDigits[10] first and moves the digits one cell right.
		if ( n < 0 ) {
			JoyDraw(gc, clockDigits[10] , x + clockDigits[0].getWidth() * 0, y-Utils.changePix_Y(6), null);
			x += clockDigits[0].getWidth();
			n = -n;
		}

		// Splits n into six decimal digits, most significant at nums[5]. For example 4072 gives
		// nums[3] to nums[0] = 4, 0, 7, 2.
		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		// A value of one million or more draws nothing beyond any minus sign already drawn.
		if ( n >= 1000000 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		for( int i = 5 ; i >= 0 ; i--)
		{
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			// Leading zeros are skipped until the first non-zero digit, but the units digit is
			// always drawn, so 0 shows as a single 0. p counts the digits drawn and sets each
			// one's x.
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				
				JoyDraw(gc, clockDigits[nums[i]] , x + clockDigits[0].getWidth() * p , y-Utils.changePix_Y(6), null);
					
					p++;
			}
		}
	}

	// Draw the dizhu game
	public void DrawDiZhu(Canvas gc) {
	}

	public void DrawGame() {}

	/** Draws a number below 100 with the digit strip in countDigits */
	public void DrawKdpCount(Canvas gc, int n, int x, int y) {
		new Paint();
		if ( n < 0 ) return ;

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		// Only values 0 to 99 are drawn; larger counts and negatives draw nothing.
		if ( n >= 100 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		int j;
		// f is the width of one cell in the 10-cell strip. The division is done in integers before
		// the result is widened to float.
		float f = countDigits.getWidth()/10;
		for( int i = 5 ; i >= 0 ; i--)
		{
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				// digits from 7 on sit slightly further right in the strip
				if ( nums[i] < 7 )
					j = 0;
				else j = Utils.changePix_X(2);

				gc.save();
				// Each digit clips to screen cell p and shifts the strip left by the digit's own
				// cell, so digit 4 at position 0 draws the strip at x - 4f.
				gc.clipRect(x + (int)(p*f), y, f + x + (int)(p*f), countDigits.getHeight() + y);
				JoyDraw(gc, countDigits, x + (int)(p*f) - (int)(nums[i]*f) - j, y, null);
				gc.restore();
				p++;
			}
		}
	}

	// Draws a number with the digit images in scoreDigits; negative numbers as plain text
	public void DrawNum(Canvas gc, int n, int x, int y) {
		// Negatives are drawn as yellow text because scoreDigits has no minus image.
		if ( n < 0 )
		{
			Paint p = new Paint();   
			p.setTextSize(Utils.changePix_Y(22));
			p.setAntiAlias(true);
			p.setColor(Color.YELLOW);
			gc.drawText(Integer.toString(n), x, y + Utils.changePix_Y(20), p);

			return;
		}

		// Uses the same six-digit split and leading-zero rule as DrawClockNum, drawn with the
		// scoreDigits images.
		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		if ( n >= 1000000 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;
		n -= nums[3] * 1000;
		nums[2] = n/100;
		n -= nums[2] * 100;
		nums[1] = n/10;
		n -= nums[1] * 10;
		nums[0] = n%10;

		int p = 0;
		for( int i = 5 ; i >= 0 ; i--)
		{
			if ( nums[i] < 0 || nums[i] > 9 ) continue;
			if ( p > 0 || nums[i] > 0 || i == 0 )
			{
				JoyDraw(gc, scoreDigits[nums[i]] , x + scoreDigits[0].getWidth() * p , y-Utils.changePix_Y(6), null);
				
				p++;
			}
		}
	}

	// Draws each player's last played cards, or the pass mark
	public void DrawPlayed(Canvas gc) {
		int i,p;

		// nTopY is the row for the side seats' marks. interval spaces seat 1's played cards and
		// cardin spaces the side seats'; on screens 480 wide or less they are fixed at 20 and 15
		// pixels.
		int nTopY = Utils.changePix_Y(140);

		int interval = Utils.changePix_X(25);
		int cardin = Utils.changePix_X(20);

		if(nWeight<=480){
			cardin = 15;
			interval = 20;
		}

		int id;

		// A lastPlayer outside 1..3, as before any play, draws nothing.
		if ( lastPlayer > 0 && lastPlayer <= 3 )
		{
			int x = 0 ,y = 0;
			// Starts at the seat after lastPlayer and visits each of the three seats once through
			// GetNextPlayer.
			i = GetNextPlayer(lastPlayer);

			for( int j = 1 ; j <= 3 ; j++ )
			{
				OwnerPlayer iPlayer = getPlayerBySeat(i);
				
				// A seat that passed shows the pass image at its seat instead of cards.
				if (iPlayer.Pass)
				{
					switch(i){
						case 1 :
							x = (nWeight - Utils.changePix_X(60))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(40);
							if(nWeight>=800){
								y -= Utils.changePix_Y(10);
							}
							break;
						case 2 :
							x = nWeight - nCardBackWeight - Utils.changePix_X(40) - gamePass.getWidth();
							y = nTopY;
							break;
						case 3 :
							x = nCardBackWeight + Utils.changePix_X(35);
							y = nTopY;
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					JoyDraw(gc, gamePass, x, y, null);// draw pass   
				}
				else
				{
					switch(i){
						case 1 :
							id = iPlayer.SendCardNum;
							// Seat 1's row is centred: n cards take (n - 1) × interval plus 60
							// scaled units. If scaling leaves values unchanged, a width of 800
							// with 5 cards and interval 25 gives x = (800 - 100 - 60) / 2 = 320.
							x = (nWeight - (id-1)*interval - Utils.changePix_X(60))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(80) - Utils.changePix_Y(30);
							break;
						case 2 :
							// Seat 2's row is right-aligned so it ends near the same edge whatever
							// the count. A single card is placed one interval further left than
							// the general formula would put it.
							if(iPlayer.SendCardNum == 1){
								x = nWeight - nCardBackWeight - interval - nCardWeightEW - Utils.changePix_X(40);
								y = nTopY - Utils.changePix_Y(20);
							}else{
								id = iPlayer.SendCardNum;
								x = nWeight - nCardBackWeight - (id-1)*cardin - nCardWeightEW - Utils.changePix_X(40);
								y = nTopY - Utils.changePix_Y(20);
							}

							break;
						case 3 :
							x = nCardBackWeight + Utils.changePix_X(35); 
							y = nTopY - Utils.changePix_Y(20);

							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					// seat 1 uses the wider spacing
					if (i == 1)
					{          
						for ( p = 1; p <= iPlayer.SendCardNum ; p++ )
						{
							Card c = iPlayer.PlayedCard[p];

							DrawSmallCard(gc,c, x + (p-1)*interval , y,true);
							// The landlord overlay goes on the last played card of the landlord's
							// seat.
							if (p==iPlayer.SendCardNum&&i==this.owner){
								DrawSmallCardDiZhu(gc,x + (p-1)*interval , y);
							}
						}
					}
					else
					{
						for ( p = 1 ; p <= iPlayer.SendCardNum ; p++ )
						{
							// Once the result animation has finished, the side seats' played cards
							// move down 30 scaled units.
							if (this.gameState == gsGameOver && chengjiFrame >= chengjiFrames){
								Card c = iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*cardin , y+Utils.changePix_Y(30),true);
								if (p==iPlayer.SendCardNum&&i==this.owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*cardin , y+Utils.changePix_Y(30));
								}
							}else {
								Card c = iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*cardin , y,true);
								if (p==iPlayer.SendCardNum&&i==this.owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*cardin , y);
								}
							}	

						}
					}
				}
				i = GetNextPlayer(i);
			}
		}
	}

	// Played cards placed relative to the centred background image
	public void DrawPlayed3D(Canvas gc) {
		int i,p;  
		int nTopY = Utils.changePix_Y(140);

		int x = 0, y = 0;

		int cardWidth = nCardWeightEW;

		// x1 and y1 are the offsets that centre the background image. Side seats are placed
		// relative to them, so this layout follows the background rather than the screen edges.
		int x1 = (nWeight - this.gameBgrnd.getWidth()) / 2;
		int y1 = (nHeight - this.gameBgrnd.getHeight()) / 2;

		nTopY += y1;

		int id;

		if ( lastPlayer > 0 && lastPlayer <= 3 )
		{
			i = GetNextPlayer(lastPlayer);

			for (int j = 1 ; j <= 3 ; j++)
			{
				OwnerPlayer iPlayer = getPlayerBySeat(i);
				if ( iPlayer.Pass )
				{
					switch (i)
					{
						case 1 :
							x = (nWeight - Utils.changePix_X(38))/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(40);
							if(nWeight>=800){
								y -= Utils.changePix_Y(10);
							}
							break;
						case 2 : 
							x = x1 + Utils.changePix_X(602);
							y = y1 + Utils.changePix_Y(141);
							break;
						case 3 :
							x = x1 + Utils.changePix_X(117);		  
							y = y1 + Utils.changePix_Y(141);
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					JoyDraw(gc, gamePass, x, y, null);// draw pass
				}
				else
				{
					switch (i)
					{
						case 1 :
							id = iPlayer.SendCardNum;
							// Seat 1's row is centred using 10 scaled units per card plus one card
							// width, although the cards are then drawn 25 scaled units apart.
							x = (nWeight - Utils.changePix_X(10) * id - nCardWeight)/2;
							y = nHeight - SHEIGHT - Utils.changePix_Y(80) - Utils.changePix_Y(30);
							break;
						case 2 : 
							// For the right seat, a single card ends 680 scaled units from the
							// background's left edge, while n cards end at 700 minus 20 per extra
							// card, so one and two cards both end at 680.
							if(iPlayer.SendCardNum == 1)
								x = x1 + Utils.changePix_X(680) - cardWidth;
							else
								x = x1 + Utils.changePix_X(700) - Utils.changePix_X(20) * (iPlayer.SendCardNum-1) - cardWidth;

							y = nTopY - Utils.changePix_Y(20);
							break;
						case 3 :
							x = x1 + Utils.changePix_X(114);
							y = nTopY - Utils.changePix_Y(20);
							break;
						default:
							x = 0;
							y = 0;
							break;
					}

					// seat 1 uses the wider spacing
					if (i==1)
						for ( p = 1; p <= iPlayer.SendCardNum ; p++)
						{
							Card c =iPlayer.PlayedCard[p];
							DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(25), y , true);
							if (p==iPlayer.SendCardNum&&i==owner){
								DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(25) , y);
							}

						}
					else
						for ( p = 1 ; p <= iPlayer.SendCardNum ; p++)
						{
							// Unlike DrawPlayed, this path drops the side rows by 30 as soon as
							// the state is game over, without waiting for the result animation.
							if(this.gameState == gsGameOver){
								Card c =iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(20) , y +Utils.changePix_Y(30), true);
								if (p==iPlayer.SendCardNum&&i==owner){ 
									DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(20) , y +Utils.changePix_Y(30));
								}

							}else {

								Card c =iPlayer.PlayedCard[p];
								DrawSmallCard(gc,c, x + (p-1)*Utils.changePix_X(20) , y , true);
								if (p==iPlayer.SendCardNum&&i==owner){
									DrawSmallCardDiZhu(gc,x + (p-1)*Utils.changePix_X(20) , y);
								} 
							}

						}
				}
				i = GetNextPlayer(i);
			}
		}
	}

	// Draw both human and computer players
	public void DrawPlayer(Canvas gc)
	{
		// Spacing counts at least 5 cards, so a short hand is not spread across the whole width:
		// step = (width - card width) / (max(n, 5) - 1), capped at 50 scaled units. For example, a
		// width of 800 with cards 80 wide and 17 cards gives 720 / 16 = 45.
		int p = this.SPlayer.CardNum;

		if(p<5){
			p = 5;
		}
		nCardBetween = (this.nWeight - nCardWeight)/(p-1);
		if(nCardBetween >= Utils.changePix_X(50)){
			nCardBetween =  Utils.changePix_X(50);
		}

		// x is the left edge that centres the hand. GetSelect and OnMouseUp compute the same value
		// to map touches back to cards.
		int x = (this.nWeight - nCardBetween*(this.SPlayer.CardNum-1) - nCardWeight)/2;

		// Draw the own player's cards, selected ones raised
		for( int i = 1 ; i <= SPlayer.CardNum ; i++ )
		{        
			// Unselected cards sit at nHeight - SHEIGHT, and selected ones are drawn nSelectHeight
			// higher.
			if ( !SPlayer.PlayCard[i] )
			{
				Card c = SPlayer.Card[i];
				DrawCard(gc,c,x + nCardBetween * (i-1),this.nHeight - SHEIGHT,true);
				if(m_nSelectCardType==2){
					if (bDragSelecting){
						// During a drag, the from and to indexes are swapped if needed so that
						// tmpend is the lower one, and every card between them, inclusive, gets
						// the selection overlay.
						int tmpstart = dragFromIndex ; 
						int tmpend = dragToIndex ; 
						if (tmpstart < tmpend) {
							int tmp = tmpstart;
							tmpstart = tmpend;
							tmpend = tmp;
						}
						if (tmpstart - tmpend<0){
							continue;
						}
						if (i>=tmpend&&i<=tmpstart){
							JoyDraw(gc,gameCardSelect,x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
						}
						if (i==SPlayer.CardNum && owner == 1&&(gameState == gsPlay || gameState == gsGameOver)){
							JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
						}

					}
				}
				//增加地主
				if (i == SPlayer.CardNum && owner == 1 && (gameState == gsPlay || gameState == gsGameOver || gameState == gsDao)) {
					// Marks seat 1's last card when seat 1 is the landlord, in the dao, play and
					// game-over states.
					JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT,null);
				}
			}
			else
			{
				Card c = SPlayer.Card[i];
				DrawCard(gc,c,x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,true);
				if (m_nSelectCardType==2){   
					if (bDragSelecting){
						int tmpstart = dragFromIndex ; 
						int tmpend = dragToIndex ; 
						if (tmpstart < tmpend) {
							int tmp = tmpstart;
							tmpstart = tmpend;
							tmpend = tmp;
						}
						if (tmpstart - tmpend<0){
							continue;
						}
						if (i>=tmpend&&i<=tmpstart){
							JoyDraw(gc,gameCardSelect,x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,null);
						}
					}
				}
				//增加地主
				if (i == SPlayer.CardNum && owner == 1&&(gameState == gsPlay || gameState == gsGameOver) ) {
					JoyDraw(gc,gameCard[55],x + nCardBetween * (i-1),this.nHeight - SHEIGHT - nSelectHeight,null);
				}

			}
		}
		int y=Utils.changePix_Y(120);
		int idx;    


		// While engine.isOnline is set, the frame counter is pinned at the threshold, so the
		// gameState 5 checks below pass at once.
		if (engine.isOnline){
			chengjiFrame = chengjiFrames;
		}
		// At game over the opponents' remaining hands are revealed at y 120 scaled: seat 2's row
		// right-aligned with 25 scaled units per card, and seat 3's row from the left edge.
		if (this.gameState == gsGameOver && chengjiFrame >= chengjiFrames)  {   
			int cw = nCardWeightEW; //这个宽度是单张牌的宽度    
			int cardCw = Utils.changePix_X(25);//这是牌的距离间隔      
			int cardCw_ew = Utils.changePix_X(10);
			int width = cw + (EPlayer.CardNum - 1)*cardCw;
			x = nWeight  - width ; 

			for ( idx = 1 ; idx <= EPlayer.CardNum ; idx++ )
			{
				if(this.gameState==gsGameOver)
				DrawSmallCard(gc,EPlayer.Card[idx], x + (idx-1)*cardCw, y, true);
			}
		}

		if (this.gameState == gsGameOver && chengjiFrame >= chengjiFrames)  {
			int cu = Utils.changePix_X(25);
			for ( idx = 1 ; idx <= WPlayer.CardNum ; idx++ )
			{
				if(this.gameState==gsGameOver){
					DrawSmallCard(gc,WPlayer.Card[idx], 0 + (idx-1)*cu, y, true);
				}

			}
		}

		// The card counter exists only in the play and dao states. Button 9 toggles showJpq. When
		// the counter is shown, the button sits left of its background and the 15 counts are
		// printed 20.1 scaled units apart, starting 18 scaled units past the button.
		if ( this.gameState == gsPlay || this.gameState == gsDao )
		{ 
			buttons.GetButton(9).Visibled = true;

			if (showJpq)
			{
				buttons.SetButtonPos(9, (nWeight - this.gameJpqBg.getWidth())/2,nHeight - Utils.changePix_Y(58));

				JoyDraw(gc, gameJpqBg, (nWeight - this.gameJpqBg.getWidth())/2 + buttons.GetButton(9).bitButton.getWidth(), nHeight - Utils.changePix_Y(82), null);

				int left_margin = (nWeight - this.gameJpqBg.getWidth())/2 + buttons.GetButton(9).bitButton.getWidth() + Utils.changePix_X(18);

				Paint paint = new Paint();
				paint.setTextSize(Utils.changePix_Y(20));
				paint.setAntiAlias(true);
				paint.setColor(Color.rgb(214, 107, 3));
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));

				// Reads the first 15 entries of jpqCounts, so it must hold at least 15.
				for ( int i=0 ; i<15 ; i++ ){
					gc.drawText(Integer.toString(jpqCounts[i]), left_margin, nHeight - Utils.changePix_Y(38), paint);
					left_margin += Utils.changePix_X(20.1f);
				}   
			}
			else
			{
				// With the counter hidden, the button is placed 28 scaled units lower.
				buttons.SetButtonPos(9, (nWeight - this.gameJpqBg.getWidth())/2,nHeight - Utils.changePix_Y(30));
			}
		}  
		else 
		{
			buttons.GetButton(9).Visibled = false;
		}

	}

	/** Draws a number as white text */
	public void DrawShuzi(Canvas gc, int n, int x, int y)
	{
		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y(22));
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		gc.drawText(Integer.toString(n), x, y + Utils.changePix_Y(20), p);
	}

	// Draws a signed number with the 12-cell strip in gameDefen: sign cell first, then the digits
	public void DrawDefen(Canvas gc, int n, int x, int y, int f)
	{
		Paint p = new Paint();
		p.setAlpha(f);
		// gameDefen holds 12 cells: cell 0 is drawn before a non-negative number, cell 1 before a
		// negative one, and cells 2 to 11 are digits 0 to 9. For example, -37 draws cell 1, then
		// cell 5 and cell 9.
		if ( n < 0 )
		{   
			n = -n;

			gc.save();
			gc.clipRect(x, y, x + gameDefen.getWidth()/12, y + gameDefen.getHeight());
			JoyDraw(gc , gameDefen , x - gameDefen.getWidth()/12*1,y , null);
			gc.restore();
			x = x + gameDefen.getWidth()/12;
		} else {
			gc.save();
			gc.clipRect(x, y, x + gameDefen.getWidth()/12, y + gameDefen.getHeight());
			JoyDraw(gc , gameDefen , x ,y , null);
			gc.restore();
			x = x + gameDefen.getWidth()/12;
		}

		int[] nums = new int[10];
		for( int i = 0 ; i < 10 ; i++ )
		{
			nums[i] = 0;
		}

		if ( n >= 1000000 ) return ;

		nums[5] = n/100000;
		n -= nums[5] * 100000;
		nums[4] = n/10000;
		n -= nums[4] * 10000;
		nums[3] = n/1000;  
		n -= nums[3] * 1000;
		nums[2] = n/100;     
		n -= nums[2] * 100;       
		nums[1] = n/10;    
		n -= nums[1] * 10;  
		nums[0] = n%10;

		int p1 = 0;
		for( int i = 5 ; i >= 0 ; i--)   
		{                       
			if ( nums[i] < 0 || nums[i] > 9 ) continue;       
			if ( p1 > 0 || nums[i] > 0 || i == 0 )       
			{                                   
				gc.save();
				gc.clipRect(x + gameDefen.getWidth()/12 * (p1), y, x+gameDefen.getWidth()/12 * (p1+1), y + gameDefen.getHeight());
				// Digit d sits in cell d + 2, so the strip is shifted left by (d + 2) cell widths
				// inside the clip for position p1.
				JoyDraw(gc , gameDefen , x + gameDefen.getWidth()/12 * (p1) - (gameDefen.getWidth()/12 * (nums[i]+2)),y, null); 

				gc.restore();
				p1++;       

			}
		}   
	}

	/**
	 * The last play as the engine reports it: its point, its card count and its combination type.
	 * PlaySound voices CurrType together with lastCardPoint.
	 */
	int lastCardPoint;
	int lastCardCount;
	int CurrType ;

    boolean statusInit = false;
    /**
     * Consecutive passes reported by the engine. Below 2 the player may pass; at 2 or more, the
     * pass and hint buttons do nothing and a timeout plays a card instead of passing.
     */
    int passCount = 0;
    IntPoint[] slots;
    int askTurn;
    /**
     * Set to 1 by the engine's dao info when the dao buttons should be refreshed from its button
     * info.
     */
    int daoEnabled;
    private boolean daoWanted;

    /**
     * Draws a face scaled into a box 60 × 80 scaled units, using the same index mapping as
     * DrawCard. The source rectangle is taken from gameCard[0]'s size for every card, so all faces
     * are drawn as if they had that size, and nothing is drawn while gameCard[0] is missing or
     * recycled.
     */
    public void DrawSmallCard(Canvas canvas, Card card, int x,
			int y, boolean bLeft) 
    {
    	int cardSerial = 0;
		Rect src , dst;
		Paint paint = null;
		switch(card.Color)
		{
		case 0:
			cardSerial = 40;
			break;
		case 1:
			cardSerial = 27;
			break;
		case 2:
			cardSerial = 14;
			break;
		case 3:
			cardSerial = 1;
			break;
		case 4:
    		cardSerial= 53;
    		break;
    }
    int p = card.Point;
    if(card.Color == JK)
    {
        if(card.Point == 19)
        {
        	p = 1;
        }
        else if(card.Point == 20)
        {
        	p = 2;
        }
    }
    else if(card.Point == 14)
    {
     p = 1;
    }
    else if(card.Point == 16)
    {
     p = 2;
    }
    
    cardSerial += (p - 2);
    if(cardSerial < 0 ||cardSerial > 54)
    {
    	return;
    }
    if(gameCard[0] == null || gameCard[0].isRecycled())
    {
    	return;
    }

		src = new Rect();
		src.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());
		dst = new Rect();
		dst.set(x, y, Utils.changePix_X(60)+x,Utils.changePix_Y(80)+y);
		
		if(gameCard[cardSerial] != null && !gameCard[cardSerial].isRecycled())
		{
			canvas.drawBitmap(gameCard[cardSerial], src, dst,paint);
		}
	}
    
    /**
     * Draws the landlord overlay, gameCard[55], scaled into the same 60 × 80 box, so it lines up
     * with a DrawSmallCard at the same x and y.
     */
    public void DrawSmallCardDiZhu(Canvas canvas, int x,int y) 
    {
		Rect src , dst;
		Paint paint = null;		
                
		if(gameCard[55] == null || gameCard[55].isRecycled())
		{
			return;
		}
		src = new Rect();
		src.set(0, 0, gameCard[55].getWidth(), gameCard[55].getHeight());
		dst = new Rect();
		dst.set(x, y, Utils.changePix_X(60)+x,Utils.changePix_Y(80)+y);
		
		if(gameCard[55] != null && !gameCard[55].isRecycled())
		{
			canvas.drawBitmap(gameCard[55], src, dst,paint);
		}
	}
    
    /**
     * Bottom-card variant: it takes only the top-left region, 55 × 72 scaled units, of the face
     * and shrinks it into a box 30 × 39 scaled units.
     */
    public void DrawSmallCardDp(Canvas canvas, Card card, int x,
    		int y, boolean bLeft) 
    {
    	int cardSerial = 0;
    	Rect src , dst;
    	Paint paint = null;
    	switch(card.Color)
    	{
    	case 0:
    		cardSerial = 40;
    		break;
    	case 1:
    		cardSerial = 27;
    		break;
    	case 2:
    		cardSerial = 14;
    		break;
    	case 3:
    		cardSerial = 1;
    		break;
    	case 4:
    		cardSerial= 53;
    		break;
    	}
    	int p = card.Point;
    	if(card.Color == JK)
    	{
    		if(card.Point == 19)
    		{
    			p = 1;
    		}
    		else if(card.Point == 20)
    		{
    			p = 2;
    		}
    	}
    	else if(card.Point == 14)
    	{
    		p = 1;
    	}
    	else if(card.Point == 16)
    	{
    		p = 2;
    	}

    	cardSerial += (p - 2);   
    	if(cardSerial < 0 ||cardSerial > 54)
    	{
    		return;
    	}
    	
    	src = new Rect();
    	src.set(0, 0, Utils.changePix_X(55), Utils.changePix_Y(72));
    	dst = new Rect();
    	dst.set(x, y, Utils.changePix_X(30)+x,Utils.changePix_Y(39)+y);
    	
    	if(gameCard[cardSerial] != null && !gameCard[cardSerial].isRecycled())
    	{
    		canvas.drawBitmap(gameCard[cardSerial], src, dst,paint);
    	}
    }

    public int GetCardNum(Card [] cards,int CardNum,int point) //获得某个牌值的数量
    {
    	int k = 0;
    	// Scans 1..CardNum to match the 1-based hand layout; index 0 is never read.
    	for(int i = 1;i <= CardNum;i ++)
    	{
    		if(cards[i].Point == point)
    			k ++;
    	}
    	return k;
    }
    
    /**
     * Maps a touch to a 1-based card index, or -1. The y band runs from the top of a raised card
     * to the bottom of an unraised one. A first guess divides x by the step. Since cards overlap
     * when the step is narrower than a card, the guess is then corrected for raised cards: a touch
     * below a raised card falls through to the nearest unselected card on its left, and a touch
     * above an unraised card goes to the nearest raised card on its left, in each case only if x
     * lies inside that card.
     */
    public int GetSelect(int x,int y)//获得选择的牌
	{
		if(y < nHeight-SHEIGHT-nSelectHeight || y > nHeight-SHEIGHT+nCardHeight)//Y轴不在范围内
			return -1;
		// With 480 wide, 17 cards, 20 apart and 44 wide, left = (480-320-44)/2 = 58 and right =
		// 58+320+44 = 422.
		int left = (nWeight-nCardBetween*(SPlayer.CardNum-1)-nCardWeight)/2;
		int right = left+nCardBetween*(SPlayer.CardNum-1)+nCardWeight;
		if(x < left || x > right)//X轴不在范围内
			return -1;
		// Continuing the numbers above, x = 100 gives (100 - 58) / 20 + 1 = 3, the third card.
		int k = (x-left)/nCardBetween+1;//找到大致的位置
		if(k > SPlayer.CardNum)
			k = SPlayer.CardNum;
		else if(k <= 0)
			k = 1;
		boolean b = true;
		if(SPlayer.PlayCard[k])
		{
			
			if(y > nHeight-SHEIGHT+nCardHeight-nSelectHeight)
			{
				b = false;
				// 向左找到第一张未选中的牌，判断是否点中它
				for(k--;k > 0;k--)
				{
					if(SPlayer.PlayCard[k])
						continue;
					if(x < ((k-1)*nCardBetween+left+nCardWeight) && x > ((k-1)*nCardBetween+left) )
					{
						b = true;
					}
					break;
				}
			}
			else
				b = true;
		}
		else 
		{			
			if( y < nHeight-SHEIGHT)			
			{
				b = false;
				// 向左找到第一张已选中的牌，判断是否点中它
				for(k--;k > 0;k--)
				{
					if(!SPlayer.PlayCard[k])
						continue;
					if( x < left+(k-1)*nCardBetween+nCardWeight )
					{
						b = true;
					}
					break;
				}
			}
			else 
				b = true;
		}
		if(b)
			return k;
		else 
			return -1;
	}
    
    /**
     * Seats turn 1 → 2 → 3 → 1; any other input returns 1.
     */
    public int GetNextPlayer(int player)
    {
    	int nReturn = 1;
    	switch(player)
    	{
    	case 1:
    		nReturn = 2;
    		break;
    	case 2:
    		nReturn = 3;
    		break;
    	case 3:
    		nReturn = 1;
    		break;
    	}
    	return nReturn;
    }

    /**
     * Polls the engine and copies its state into the view. Element 0 of the info array is the
     * state, and each state then reads its own engine block. The play-info block used by play and
     * game over is laid out from index 20, one seat after another in order 1..3: played flag, card
     * count, that many card ids, dao flag. For example, seat 1 playing 2 cards fills 20 to 24 and
     * seat 2 starts at 25. At the end, queued sounds are drained and a redraw requested.
     */
    public void GetGameStatus()
    {
    	OwnerPlayer pPlayer;
    	
    	char game_playerinfo[] = new char[100];
    	engine.getgameinfo(game_playerinfo);
    	
    	gameState = game_playerinfo[0];// 游戏状态
    	
    	// statusInit latches, so the landlord's hand and the bottom cards are copied once, on the
    	// first poll in state 3, 4 or 5 (a hand restored at its result sheet).
    	if ((gameState == gsDao
    		|| gameState == gsPlay || gameState == gsGameOver) 
    	    && !statusInit)
    	{
    		statusInit = true;
    		// State block layout: [1] landlord seat, [2] base score, [5] bottom-card flag and
    		// [6..8] the bottom card ids.
    		owner = game_playerinfo[1];// 地主位置
    		baseScore = game_playerinfo[2];
    		
    		if(game_playerinfo[5] == 1)
    		{
    			bShowBottomCards = true;

    			for(int i = 0;i < 3;i ++)
    			{
    				Card temp = cardFromId(game_playerinfo[6+i]);
    				CopyCard(bottomCards[i],temp);
    			}//得到底牌
    		}
    		// The same buffer is reused for the landlord's hand: [0] holds the count and the ids
    		// start at [11], as in RequestPlayerCard.
    		engine.getplayerinfo(owner,game_playerinfo);// 获取地主信息
    		
    		pPlayer = getPlayerBySeat(owner);
    		int k = game_playerinfo[0];
    		// If the count would run past the buffer or the player's arrays, the poll ends here
    		// without copying the hand or reading anything further.
    		if(!cardCountFits(game_playerinfo, 11, k, pPlayer.PlayedCard.length))
    			return;
    		pPlayer.CardNum = k;
    		for(int i = 11,j = 1;i < k+11;i ++,j ++)
    		{
    			Card temp = cardFromId(game_playerinfo[i]);
        		CopyCard(pPlayer.Card[j],temp);
    		}
    	}
    	
    	if(gameState == gsGameOver)
    	{
    		buttons.GetButton(0).Visibled = true;

    		// bRoundOver latches, so the results are read and the result sounds played once per
    		// game, not on every poll.
    		if(!bRoundOver)
    		{
    			bRoundOver = true;
    			// Play-info layout: [0] last point, [1] last card count, [2] combination type, [3]
    			// passes, [5] multiplier and [7] lastPlayer; [4] and [6] are not read.
    			engine.getgameplayinfo(game_playerinfo);// 获取游戏信息
    			lastCardPoint = game_playerinfo[0];
    			lastCardCount = game_playerinfo[1];
    			CurrType = game_playerinfo[2];
    			passCount = game_playerinfo[3];
    			multiplier = game_playerinfo[5];
    			lastPlayer = game_playerinfo[7];

    			for(int i = 1,j = 20;i <= 3;i ++)
    			{
    				pPlayer = getPlayerBySeat(i);//获得特定的玩家
    				
    				// A flag of 1 means the seat played; any other value counts as a pass.
    				if(game_playerinfo[j ++] == 1)
                		pPlayer.Pass = false;
    				else
                		pPlayer.Pass = true;
    				
    				// Checks the count at j, and that its ids starting one place after it stay
    				// inside the buffer, before j is advanced.
    				if(!cardCountFits(game_playerinfo, j + 1, game_playerinfo[j], pPlayer.PlayedCard.length))
    					return;
    				pPlayer.SendCardNum = game_playerinfo[j ++];//玩家出的牌的信息
    				for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
    				{
    					Card temp = cardFromId(game_playerinfo[k]);
    					CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
    				}
    				j += pPlayer.SendCardNum;
    				
    				if(game_playerinfo[j ++] == 1)//是否是加倍的玩家
                		pPlayer.bDao = true;
    				else
                		pPlayer.bDao = false;
    			}
    			
    			// The seat in lastPlayer is voiced once when the results are read, and only
    			// offline.
    			int nGameModePlaySound = lastPlayer;
				if(!engine.isOnline)
				{
					PlaySound(nGameModePlaySound);
				}
    			RequestPlayerCard();//重新获得玩家手中的牌
    			
    			int[] p = new int[10];
    			engine.getgamepalyerscore(p);//获得玩家分数信息
    			SPlayer.CurrScore = p[0];//玩家此次得分
    			SPlayer.Score = p[1];//玩家总得分
    			EPlayer.CurrScore = p[2];
    			EPlayer.Score = p[3];
    			WPlayer.CurrScore = p[4];
    			WPlayer.Score = p[5];
    			// Sound 2 plays for a positive hand score and sound 3 otherwise, zero included.
    			if(SPlayer.CurrScore > 0)
    			{
    				if(engine.soundOn)
    				{
    					MelsaliaApplication.getInstance().soundPool.play(2);
    				}
    			}
    	        else if(engine.soundOn)
    	        {
    	        	MelsaliaApplication.getInstance().soundPool.play(3);
    	        }
    		}
    	}
    	else if(gameState == gsAskScore)
    	{
    		// Call phase: hands and bottom cards are refreshed first. The call block gives [0]
    		// owner, [1] base score, [2] asking seat and [3] askState, then [4..6] each seat's
    		// call, where 9 means not yet called.
    		RequestPlayerCard();
    		engine.getgameaskscoreinfo(game_playerinfo);
    		// multiplier is zeroed during the call phase, so the stake shows 100.
    		multiplier = 0;
    		owner = game_playerinfo[0];
    		baseScore = game_playerinfo[1];
    		askTurn = game_playerinfo[2];
    		askState = game_playerinfo[3];
    		
    		for(int i = 1;i <= 3;i ++)
    		{
    			if(game_playerinfo[3+i] == 9)
    			{
    				bCallFlags[i] = false;
    				callValue[i] = 0;
    			}
    			else
    			{
    				bCallFlags[i] = true;
    				callValue[i] = game_playerinfo[3+i];
    			}
    		}
    		
    		// Buttons are refreshed only when askState is 1. Visibility comes from [i] and the
    		// enabled state from [i+19].
    		if(askState == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
        		for(int i = 1;i <= 4;i ++)
        		{
        			// Only buttons 3 and 4 are handled here; 1 and 2 are refreshed in the grab
        			// phase.
        			if(i != 1 && i != 2)
        			{
        				if(game_playerinfo[i] == 1)
        				{
            				buttons.GetButton(i).Visibled = true;
        				}
        				else
        				{
            				buttons.GetButton(i).Visibled = false;
        				}
        				

        				if(game_playerinfo[i+19] == 1)
        				{
            				buttons.GetButton(i).Enabled = true;
        				}
        				else
        				{
            				buttons.GetButton(i).Enabled = false;
        				}
        			}
        		}
    		}
    	}
    	else if(gameState == gsDao)
    	{
    		// Dao block layout: [0] asking seat, [1] daoState, [2] daoWanted, [3] daoEnabled,
    		// [4..6] each seat's dao flag, [7..9] whether each seat has chosen, and [10]
    		// multiplier.
    		engine.getdaopaiinfo(game_playerinfo);
    		
    		askTurn = game_playerinfo[0];
    		daoState = game_playerinfo[1];
    		
    		if(game_playerinfo[2] == 1)
    		{
    			daoWanted = true;
    		}
    		else
        		daoWanted = false;
    		
    		daoEnabled = game_playerinfo[3];
    		
    		if(game_playerinfo[4] == 1)
    		{
    			SPlayer.bDao = true;

    		}
    		else
    		{
    			SPlayer.bDao = false;
    		}
    		
    		if(game_playerinfo[5] == 1)
    		{
    			// The animation and sound start only when the flag changes from false to true, so
    			// repeated polls do not restart them. Seat 1 gets its animation from the button
    			// handler instead.
    			if(EPlayer.bDao == false)
    			{
    				EPlayer.bDao = true;
        			engine.m_nAniType = 4;
        			engine.m_nAniIdx = 0; 
        			engine.m_bDrawAni = true;// 绘制动画
        			if(engine.soundOn){
        				MelsaliaApplication.getInstance().soundPool.play(8);
        			}
    			}
    		}
    		else
        		EPlayer.bDao = false;
    		
    		if(game_playerinfo[6] == 1)
    		{
    			if(WPlayer.bDao == false)
    			{
    				WPlayer.bDao = true;
        			engine.m_nAniType = 4;
        			engine.m_nAniIdx = 0; 
        			engine.m_bDrawAni = true;// 绘制动画
        			if(engine.soundOn){
        				MelsaliaApplication.getInstance().soundPool.play(8);
        			}
    			}
    		}
    		else
        		WPlayer.bDao = false;
    		
    		if(game_playerinfo[7] == 1)
    			SPlayer.bSelectDao = true;
    		else
        		SPlayer.bSelectDao = false;
    		
    		if(game_playerinfo[8] == 1)
    			EPlayer.bSelectDao = true;
    		else
        		EPlayer.bSelectDao = false;
    		
    		if(game_playerinfo[9] == 1)
    			WPlayer.bSelectDao = true;
    		else
        		WPlayer.bSelectDao = false;
    		
    		multiplier = game_playerinfo[10];

    		// Buttons 13 to 18 use the same layout as the call buttons: visibility at [i] and the
    		// enabled state at [i + 19].
    		if(daoEnabled == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
    			for(int i = 13;i <= 18;i ++)
    			{
    				if(game_playerinfo[i] == 1)
    				{
        				buttons.GetButton(i).Visibled = true;
    				}
    				else
    				{
        				buttons.GetButton(i).Visibled = false;
    				}
        			if(game_playerinfo[i+19] == 1)
        			{
        				buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Enabled = false;
        			}
    			}
    		}
    		
    		RequestPlayerCard();

    	}
    	else if(gameState == gsQiang)
    	{
    		RequestPlayerCard();
    		// Grab block layout: [0] owner, [1] multiplier, [2] asking seat, [3] askState, [4..6]
    		// each seat's grab flag and [8..10] its value. A flag of 0 still stores the value,
    		// because onDraw also shows a seat whose value is 2.
    		engine.getgameqianginfo(game_playerinfo);
    		owner = game_playerinfo[0];
    		multiplier = game_playerinfo[1];
    		askTurn = game_playerinfo[2];
    		askState = game_playerinfo[3];
    		
    		for(int i = 1;i <= 3;i ++)
    		{
    			if(game_playerinfo[3+i] == 0)//不抢地主
    			{
    				bCallFlags[i] = false;
    				callValue[i] = game_playerinfo[3+i+4];
    			}
    			else
    			{
    				bCallFlags[i] = true;
    				callValue[i] = game_playerinfo[3+i+4];
    			}
    		}
    		
    		if(askState == 1)
    		{
    			engine.getgamebuttoninfo(game_playerinfo);
        		for(int i = 1;i <= 2;i ++)
        		{
        			if(game_playerinfo[i] == 1)
        			{
        				buttons.GetButton(i).Visibled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Visibled = false;
        			}
        			
        			if(game_playerinfo[i+19] == 1)
        			{
        				buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
        				buttons.GetButton(i).Enabled = false;
        			}
        		}
    		}
    	}
    	else if(gameState == gsPlay)
    	{
    		// The play state uses the same play-info layout as game over, but reads it on every
    		// poll rather than once.
    		engine.getgameplayinfo(game_playerinfo);
        	lastCardPoint = game_playerinfo[0];
        	lastCardCount = game_playerinfo[1];
        	CurrType = game_playerinfo[2];
        	passCount = game_playerinfo[3];
        	multiplier = game_playerinfo[5];
        	lastPlayer = game_playerinfo[7];

			for(int i = 1,j = 20;i <= 3;i ++)
			{
				pPlayer = getPlayerBySeat(i);//获得特定的玩家
				
				if(game_playerinfo[j ++] == 1)
            		pPlayer.Pass = false;
				else
            		pPlayer.Pass = true;
				
				if(!cardCountFits(game_playerinfo, j + 1, game_playerinfo[j], pPlayer.PlayedCard.length))
					return;
				pPlayer.SendCardNum = game_playerinfo[j ++];//玩家出的牌的信息
				for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
				{
					Card temp = cardFromId(game_playerinfo[k]);
					CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
				}
				j += pPlayer.SendCardNum;
				
				if(game_playerinfo[j ++] == 1)//是否是加倍的玩家
            		pPlayer.bDao = true;
				else
            		pPlayer.bDao = false;
			}
			RequestPlayerCard();
    		
    		// Buttons 5 to 7 are refreshed only when lastPlayer is 1; otherwise they keep their
    		// current values.
    		if(lastPlayer == 1)
			{
    			engine.getgamebuttoninfo(game_playerinfo);
    			for(int i = 5;i <= 7;i ++)
    			{
    				if(game_playerinfo[i] == 1)
    				{
	    				buttons.GetButton(i).Visibled = true;
    				}
    				else
    				{
	    				buttons.GetButton(i).Visibled = false;
    				}
    				
        			if(game_playerinfo[i+19] == 1)
        			{
	        			buttons.GetButton(i).Enabled = true;
        			}
        			else
        			{
	        			buttons.GetButton(i).Enabled = false;
        			}
    			}
    		}
    		
    		int nGameModePlaySound = lastPlayer;
    		// When seat 1 holds the play button, the voice is played for seat 3 rather than seat
    		// 1.
    		if(nGameModePlaySound == 1 && buttons.GetButton(5).Visibled)
    		{
    			nGameModePlaySound = 3;
    		}
    		if(!engine.isOnline)
    		{
    			PlaySound(nGameModePlaySound);
    		}
    	}
    	
    	// PlaySoundList returns how many entries the engine reported. The loop keeps draining, at
    	// most 20 times, and stops as soon as it returns 0.
    	for(int j = 0;j < 20;j ++)
    	{
    		if(PlaySoundList()==0)
    		{
    			break;
    		}
    	}
    	bneedredraw = true;
    }

    /**
     * Reads the online snapshot from a 1000-char buffer with one running index j, starting at 3.
     * Fields are consumed strictly in order, so every read advances j even when its value is
     * ignored, and a count off by one would shift every later field. Order: per seat the seated,
     * ready and avatar flags; then state, owner, base score, seat on turn and round-over flag; per
     * seat card count, dao flag and cards; bottom flag and 3 ids; 3 calls; the last play; per seat
     * played cards; 19 visibility and 19 enable bytes; three 40-char name blocks.
     */
    public void GetNetGameInfo(){
		OwnerPlayer pPlayer;
		char[]  gameinfo = new char[1000];
		engine.netgetgameinfo(gameinfo);
		int j = 3;
		
		for(int i = 1;i <= 3;i ++)
		{
			pPlayer = getPlayerBySeat(i);
			if(gameinfo[j++] == 1)
        		pPlayer.seated = true;
			else
        		pPlayer.seated = false;
			if(gameinfo[j++] == 1)
        		pPlayer.ready = true;
			else
        		pPlayer.ready = false;
			
			// An avatar flag of 1 selects avatar 6, otherwise 0, for the seat's FaceId and for
			// both avatar tables.
			if(gameinfo[j++] == 1)
			{
        		pPlayer.FaceId = 6;
				// engine.avatarIds and avatarIdx are 0-based by seat, while the seats run 1..3.
				engine.avatarIds[i-1] = 6;
				avatarIdx[i - 1] = 6;

			}
			else 
			{
        		pPlayer.FaceId = 0;
				engine.avatarIds[i-1] = 0;
				avatarIdx[i - 1] = 0;
			}
		}


		gameState = gameinfo[j++];
		owner = gameinfo[j++];
		baseScore = gameinfo[j++];
		m_nWhoIsOnTurn = gameinfo[j++];
		
		if(gameinfo[j++] == 1)
			bRoundOver = true;
		else
			bRoundOver = false;
		
		for(int i = 1;i <= 3;i ++)
		{
			pPlayer = getPlayerBySeat(i);
	
			if(pPlayer == null)
				return;
			pPlayer.CardNum = gameinfo[j++];
			if(gameinfo[j++] == 1)//是否是加倍的玩家
        		pPlayer.bDao = true;
			else
        		pPlayer.bDao = false;
			
			if(!cardCountFits(gameinfo, j, pPlayer.CardNum, pPlayer.PlayedCard.length))
				return;
			for(int k = j;k <= j - 1 + pPlayer.CardNum;k ++)
			{
				Card temp = cardFromId(gameinfo[k]);
				CopyCard(pPlayer.Card[k - j+1],temp);//保存玩家手中的牌
			}
			j += pPlayer.CardNum;

		}
		
		if(gameinfo[j++] == 1)//是否显示底牌
		{
			bShowBottomCards = true;
			for(int i = 0;i < 3;i ++)
			{
				Card temp = cardFromId(gameinfo[j ++]);
				CopyCard(bottomCards[i],temp);//保存底牌
			}
		}
		else
		{
			bShowBottomCards = false;
			// When the bottom cards are hidden, their three slots are still stepped over.
			j+=3;
		}
		
		for(int i = 1;i <= 3;i ++)//抢地主信息
		{
			// j is advanced first, so gameinfo[j - 1] is the current seat's call; 9 means no call.
			j+=1;
			if(gameinfo[j-1] == 9)
			{
				bCallFlags[i] = false;
				callValue[i] = 0;
			}
			else
			{
				bCallFlags[i] = true;
				callValue[i] = gameinfo[j-1];
			}
		}
		
		lastCardPoint = gameinfo[j++];
		lastCardCount = gameinfo[j++];
    	CurrType = gameinfo[j++];
    	passCount = gameinfo[j++];
		
		// One value between passCount and multiplier is skipped.
		j+=1;
		multiplier = gameinfo[j++];
		PlayTurn = gameinfo[j++];
		lastPlayer = gameinfo[j++];

		for(int i = 1;i <= 3;i ++)//出牌的信息
		{
			pPlayer = getPlayerBySeat(i);
			
			if(gameinfo[j ++] == 1)
        		pPlayer.Pass = false;
			else
        		pPlayer.Pass = true;
			
			if(!cardCountFits(gameinfo, j + 1, gameinfo[j], pPlayer.PlayedCard.length))
				return;
			pPlayer.SendCardNum = gameinfo[j ++];//玩家出的牌的信息
			for(int k = j;k <= j-1+pPlayer.SendCardNum;k ++)
			{
				Card temp = cardFromId(gameinfo[k]);
				CopyCard(pPlayer.PlayedCard[k-j+1],temp);//保存该玩家所出牌
			}
			j += pPlayer.SendCardNum;
		}

		// Nineteen bytes cover buttons 0 to 18, but only 0 to 7 and 13 to 18 are applied. j still
		// moves past the others so the enable bytes that follow line up.
		for(int i = 0;i <= 18;i ++) 
		{
			if((i >= 0 && i <= 4) || (i >= 5 && i <= 7) || (i >= 13 && i <= 18))
			{
	 			if(gameinfo[j] == 1)
					buttons.GetButton(i).Visibled = true;
				else
					buttons.GetButton(i).Visibled = false;
			}
			j ++;
		}
			
		for(int i = 0;i <= 18;i ++)// 是否允许按下
		{	
			if((i >= 0 && i <= 4) || (i >= 5 && i <= 7) || (i >= 13 && i <= 18))
			{
		
				if(gameinfo[j] == 1)
					buttons.GetButton(i).Enabled = true;
				else
					buttons.GetButton(i).Enabled = false;
			}
			j ++;
		}
		
		// The three 40-char blocks are stepped over. The first maps zero chars to spaces, and none
		// of them reach the players, whose names come from the engine's net player records below.
		char nameChars[] = new char[40];
		for(int i = 0;i < nameChars.length;i ++)
		{
			if(gameinfo[j++] == 0)
				nameChars[i] = ' ';
			else
				nameChars[i] = gameinfo[j-1];
		}
		
		for(int i = 0;i < 40;i ++) 
			nameChars[i] = gameinfo[j++];
			
		for(int i = 0;i < 40;i ++) 
			nameChars[i] = gameinfo[j++];
		
		SPlayer.Name = engine.netSPlayer.Name;
		EPlayer.Name = engine.netEPlayer.Name;
		WPlayer.Name = engine.netWPlayer.Name;
				
		int[] p = new int[10];
		engine.getgamepalyerscore(p);//获得玩家分数信息
		SPlayer.CurrScore = p[0];//玩家此次得分
		SPlayer.Score = p[1];//玩家总得分
		EPlayer.CurrScore = p[2];
		EPlayer.Score = p[3];
		WPlayer.CurrScore = p[4];
		WPlayer.Score = p[5];
		// Online, the hand score from the engine is also stored as the engine's coin count.
		engine.myCoins = SPlayer.CurrScore;
		
		bneedredraw = true;
    }

	/**
	 * True when count ids starting at start lie inside info and count is below capacity. For
	 * example, start 21 with count 3 needs 24 < info.length, and a capacity of 21 accepts counts
	 * up to 20.
	 */
	private static boolean cardCountFits(char[] info, int start, int count, int capacity)
	{
		return start + count < info.length && count < capacity;
	}

	/**
	 * Skips a null canvas and a missing or recycled bitmap, so a draw that runs while bitmaps are
	 * being released draws nothing for them. The bitmap is always drawn with a null Paint.
	 */
	public void JoyDraw(Canvas dc,Bitmap pic,float x,float y,Paint picPt)
	{
		if(dc == null || (pic == null || pic.isRecycled()))
			return;
		dc.drawBitmap(pic,x,y,null);
		
	}
	
	/**
	 * On a 1280 × 720 screen, images are decoded without scaling; on every other size,
	 * Utils.decode1280x is used.
	 */
	public Bitmap From1280(Resources res,int id)
	{
		if(MelsaliaApplication.getInstance().screenWidth == 1280 &&
				MelsaliaApplication.getInstance().screenHeight == 720){
			return Utils.decodeUnscaled(res, id);
		}else{
			return Utils.decode1280x(res, id);
		}
	}

	public void Load3DAvatar(){
	}

	private boolean bPaused = false;
	
	int askCount = 0;
	
	/**
	 * Starts a new match: every seat's total goes back to 100 and the hand counter to 0, and then
	 * NewPlay counts the first hand.
	 */
	public void NewGame() {//"新对局"
		SPlayer.Score = 100;
		WPlayer.Score = 100;
		EPlayer.Score = 100;
		PlayTurn = 0;
		NewPlay();
	}

	/**
	 * Clears the per-hand view state. The bottom cards are hidden, statusInit is re-armed so the
	 * next poll reads the landlord again, round over is cleared, calls, passes, played counts and
	 * dao flags are reset, and all 20 card slots are unselected.
	 */
	public void NewPlay() {//"新对局"
		bShowBottomCards = false;
		statusInit = false;
	
		bPaused = false;
		m_bAskTimer = false;
		PlayTurn++;

		bRoundOver = false;
		bAutoPass = false;
		daoWanted = false;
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
		// Ends a drag selection started by SelectCard. A release off the cards is clamped to the
		// nearest card by x. A release on the starting card toggles only that card, after the
		// flags saved at touch-down are restored. Otherwise every card from start to end,
		// inclusive, is toggled, so cards in the range that were already selected become
		// unselected. For example, a drag from 3 to 6 toggles 3, 4, 5 and 6.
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

					int sx = (nWeight - nCardBetween * (SPlayer.CardNum - 1) - nCardWeight) / 2;
					int ex = sx + SPlayer.CardNum * nCardBetween + nCardWeight;
					if (xpos < sx)
						tmp = 1;
					else if (xpos > ex)
						tmp = SPlayer.CardNum;
					else
						tmp = (xpos - sx) / nCardBetween + 1;

					if (tmp <= 0)
						tmp = 1;
					else if (tmp > SPlayer.CardNum)
						tmp = SPlayer.CardNum;
				}

				// A positive dragspan means the finger moved right; the loops below always walk
				// from the lower index to the higher one.
				int dragspan = tmp - dragFromIndex;
				if (tmp == dragFromIndex) {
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

					// CalcPlayCardNum recounts from ShowCard, so the true count replaces the
					// increments made above.
					CalcPlayCardNum();
					return 0;
				}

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
		// Only records the card under the finger; the flags change on release, and DrawPlayer
		// shows the range meanwhile. A position off the cards is mapped by x alone and clamped to
		// 1..CardNum.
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
		// Advances everything time-based. Each call is one tick, so the thresholds below count
		// calls. Online, every 10th tick polls the countdown and acts for seat 1 when it reaches
		// 0. Offline, every 4th tick calls engine.ontimer() and re-polls the state when it returns
		// a positive value. Animation frames, the alert strip and the result stickers advance in
		// both modes.
		if (engine.isOnline) {

			nTimerTick++;
			if (nTimerTick >= 10) {
				nTimerTick = 0;

				countdown = engine.ontime();
				if (countdown == 0)
					if (m_nWhoIsOnTurn == 1)// SPlayer
					{
						char[] data = null;
						// Call timeout: if the call buttons are up, they are hidden and a call of
						// 0 is sent as packet [0]=1, [3]=0.
						if (gameState == gsAskScore) {
							if (buttons.GetButton(4).Visibled == true) {
								for (int i = 1; i <= 4; i++) {
									buttons.GetButton(i).Visibled = false;
								}
								if (engine.isOnline) {
									data = new char[129];
									for (int i = 0; i < 129; i++) {
										data[i] = 0;
									}
									data[0] = 1;
									data[3] = 0;
									engine.sendmsg(data);
								}
							}
						} else if (gameState == gsDao) {
							// Dao timeout: buttons 13 to 18 are hidden, the seat's dao flag is
							// cleared and a refusal is sent as [0]=6, [3]=0.
							buttons.GetButton(13).Visibled = false;
							buttons.GetButton(14).Visibled = false;
							buttons.GetButton(15).Visibled = false;
							buttons.GetButton(16).Visibled = false;
							buttons.GetButton(17).Visibled = false;
							buttons.GetButton(18).Visibled = false;
							SPlayer.bDao = false;
							bAutoPass = true;
							if (engine.isOnline) {
								data = new char[129];
								for (int i = 0; i < 129; i++) {
									data[i] = 0;
								}
								data[0] = 6;
								data[3] = 0;
								engine.sendmsg(data);
							}

						} else if (gameState == gsPlay) {
							if (buttons.GetButton(5).Visibled == true) {
								if (lastPlayer == 1) {
									// With passCount below 2 the player passes. Otherwise only
									// the last card in the hand is played.
									if (passCount < 2) {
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
										// The forced play takes the card at index CardNum, the
										// last slot of the hand, and sends it as a one-card play
										// packet.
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
			if (nTickTwo >= 2) {
				nTickTwo = 0;
				animStep++;
				if (animStep > 1)
					animStep = 0;
			}
			bneedredraw = true;
		} else {
			pollTick++;
			// Offline the engine is driven every fourth tick, and the view re-reads its state only
			// when the engine reports progress.
			if (pollTick >= 4) {
				pollTick = 0;
				int res = engine.ontimer();
				if (res > 0) {
					GetGameStatus();
				}
			}
		}

		// While the ad overlay is up, every 10th tick recomputes prizeCountdown as 600 minus the
		// seconds since engine.lastPrizeTime. For example, 125 seconds elapsed leaves 475, shown
		// as 7分55秒. Updating stops once the value reaches 0.
		if (buttons.GetButton(19).Visibled == true) {
			if (engine.prizeCountdown > 0) {
				nCountdownTick++;
				if (nCountdownTick >= 10) {
					nCountdownTick = 0;

					Date now = Calendar.getInstance().getTime();
					long timespace = (now.getTime() - engine.lastPrizeTime) / 1000;
					engine.prizeCountdown = 600L - timespace;

					bneedredraw = true;
				}
			}
		}

		// Dao and plane animations step on every tick and stop after 10 steps. Bomb and straight
		// animations step every second tick and stop at 7 and 5, the frame counts of their strips.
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

		aniTick++;
		if (aniTick >= 2) {
			aniTick = 0;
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

			m_nAlertIdx++;
			if (m_nAlertIdx >= 4) {
				m_nAlertIdx = 0;
				bneedredraw = true;
			}
		}

		chengjiTick++;
		if (chengjiTick >= 2) {
			chengjiTick = 0;
			nChengjiAni++;
			if (nChengjiAni >= 2)
				nChengjiAni = 0;
			bneedredraw = true;
		}
	}

	// 播放声音
	public void PlaySound(int playerId) {
		// Starts the effect and voice for a seat's play. Nothing happens while all 54 cards are
		// still in the hands, or for a seat outside 1..3. Plane types start animation 3, a single
		// line animation 2, and BOMB or SUPPER animation 1 with sound 7, each skipped when the
		// seat passed.
		if(bInputLocked) return;
		int cardCount = SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum;

			if (cardCount < 54 && playerId > 0 && playerId <= 3) {
				OwnerPlayer p = getPlayerBySeat(playerId);
				if (!p.Pass) {
					if (CurrType == PLANEP || CurrType == PLANESI) {
						engine.m_nAniType = 3;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
					if (CurrType == SINGLELINE) {
						engine.m_nAniType = 2;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
				if (CurrType == BOMB || CurrType == SUPPER) {
					if (!p.Pass) {
						if (engine.soundOn) {
							MelsaliaApplication.getInstance().soundPool.play(7);
						}
						engine.m_nAniType = 1;
						engine.m_nAniIdx = 0;
						engine.m_bDrawAni = true;
					}
				}
			}

			// Animations above still run without soundOn, but voice playback does not.
			if (!engine.soundOn) {
				return;
			}

			if (cardCount < 54 && playerId > 0 && playerId <= 3) {
				OwnerPlayer p = getPlayerBySeat(playerId);

				// A pass plays one of four sounds, 72 to 75, chosen at random.
				if (p.Pass) {
					Random rnd = new Random();
					int nSnd = rnd.nextInt(4);
					MelsaliaApplication.getInstance().soundPool.play(72 + nSnd);
					return;
				}

				// Seats whose avatar index is below 6 are voiced with the female flag false; index
				// 6 and above with it true.
				if (avatarIdx[playerId - 1] < 6) {
					zhenrenyuyin(CurrType, lastCardPoint, false);
				} else {
					zhenrenyuyin(CurrType, lastCardPoint, true);
				}

			}
	}

	/**
	 * Reads the engine's queued sound codes into anilist and returns the count even when nothing
	 * plays. Only a count of exactly 1 with code 15 to 20 plays anything, mapped to sounds 69, 68,
	 * 76, 77, 78 and 79 in that order.
	 */
	public int PlaySoundList() {
		char[] anilist = new char[10];
		int num = engine.getsoundlist(anilist);
		if (!bInputLocked) {
			if (MelsaliaApplication.getInstance().soundPool == null)
				return num;
			if (!engine.soundOn)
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

	/**
	 * Re-reads all three hands from the engine, with [0] the count and ids from [11], then
	 * rebuilds the card counter from seats 2 and 3. In the call and grab states it also reloads
	 * the bottom cards and sets bShowBottomCards.
	 */
	public void RequestPlayerCard() {

		int j;
		char[] m1 = new char[100];

		for (j = 1; j <= 3; j++) {
			engine.getplayerinfo(j, m1);

			OwnerPlayer player = getPlayerBySeat(j);

			player.CardNum = m1[0];
			for (int i = 1; i <= player.CardNum; i++) {
				Card card = cardFromId(m1[10 + i]);
				CopyCard(player.Card[i], card);
			}

		}
		// Counter columns: 0 and 1 are the point-20 and point-19 jokers, 2 is point 16, 3 is point
		// 14, and 4 to 14 are points 13 down to 3 through 17 - j, so point 13 lands in column 4
		// and point 3 in column 14.
		for (j = 0; j < 20; j++)
			jpqCounts[j] = 0;
		jpqCounts[0] = countJokersOfPoint(20);
		jpqCounts[1] = countJokersOfPoint(19);
		jpqCounts[2] = countCardsOfPoint(16);
		jpqCounts[3] = countCardsOfPoint(14);
		for (j = 13; j >= 3; j--)
			jpqCounts[17 - j] = countCardsOfPoint(j);

		if (gameState == gsAskScore || gameState == gsQiang) {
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
		// A single tap (type 1) in drag mode only opens a drag session, saving ShowCard so
		// OnMouseUp can toggle from a clean copy; in other modes it toggles the card. Any other
		// type toggles the tapped card and spreads its new state to the neighbouring run with the
		// same point, or to both jokers. This relies on cards of equal point lying next to each
		// other in the hand.
		int tmp = GetSelect(xpos, ypos);
		// 如果点击的是无效区域
		if (tmp == -1)
			return false;

		if (SPlayer.CardNum == 0)
			return false;

		if (type == 1)// 单击鼠标
		{
			// 拖动鼠标选牌
			if (m_nSelectCardType == 2) {
				bDragSelecting = true;
				dragFromIndex = tmp;
				dragToIndex = tmp;
				// All 21 slots, index 0 included, are saved.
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

			// PlayCard and the count are rebuilt from ShowCard so both stay consistent with it.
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
		// Grouped order: after a descending sort, a pair of jokers in slots 1 and 2 goes first,
		// then every rank held four times, then three, two and one, each group in descending point
		// order. Cards are gathered in tmp and written back only if all iLen were placed. For
		// example, 5 5 5 3 after the sort yields the three 5s in the limit-3 pass and the 3 in the
		// limit-1 pass; dest reaches 4 = iLen, so the result is written back.
		if (option == 1)// 大小王在前，之后依次是四张、三张、对子、单张
		{
			SortCardBy(cardSrc, iLen, 1, 0);
			Card[] tmp = new Card[21];

			for(int k=0;k<21;k++)
			{
				tmp[k] = new Card();
			}
			
			int limit = 4; // 当时最大的点数集合大小
			int dest = 0;
			int startpos = 2;

			// Both jokers must lead after the descending sort; scanning then begins at card 3
			// (startpos - 1).
			if (cardSrc[1].Color == JK && cardSrc[2].Color == JK) {
				CopyCard(tmp[1], cardSrc[1]);
				CopyCard(tmp[2], cardSrc[2]);
				dest = 2;
				startpos = 4;
			}

			while (limit > 0) {
				int fmpoint = cardSrc[startpos - 1].Point;
				int count = 1;
				for (i = startpos; i <= iLen; i++) {
					if (cardSrc[i].Point == fmpoint)
						count++;
					else {
						if (count == limit) {
							boolean bhascopy = true;
							// A rank already copied is skipped, so a group is never placed twice.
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
				// The last run ends at the final card and is checked here, because the loop only
				// closes a run when the point changes.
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

			// If dest differs from iLen, the hand is left in plain descending order.
			if (dest == iLen) {
				for (i = 1; i <= iLen; i++) {
					CopyCard(cardSrc[i], tmp[i]);
				}
			}

		}
		else {

			// Plain exchange sort. byModel 0 swaps whenever the earlier card is bigger, giving
			// ascending order; any other value swaps unless the earlier card is bigger, giving
			// descending order.
			if (byModel == 0) // 顺序排列
			{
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
		// Sorts a player's cards 1..CardNum in place, ascending by point and then colour.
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
		// Swaps card contents, not references, through a temporary Card.
		Card tmp = new Card();

		CopyCard(tmp, pp.Card[j]);
		CopyCard(pp.Card[j], pp.Card[jj]);
		CopyCard(pp.Card[jj], tmp);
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

		// Acts only in play with seat 1 on turn: it hides the play, pass and hint buttons, copies
		// the selection into SendCard and sets bUserPlayed.
		if (gameState == gsPlay) {
			if (m_nWhoIsOnTurn == 1) {
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(6).Visibled = false;
				buttons.GetButton(7).Visibled = false;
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
		switch (seat) {
		case 2:
			return EPlayer;
		case 3:
			return WPlayer;
		default:
			return SPlayer;
		}
	}

	Bitmap gameDaoSub;
		
	public void destroyBitmap(){
		// Releases the buttons and every bitmap the view loads. onDetachedFromWindow calls it
		// after the engine drops the view, and JoyDraw skips recycled bitmaps if a draw still
		// runs.
		if(buttons!=null) buttons.destroy();
		Utils.recycle(gameBgrnd);
		
		Utils.recycle(gameUp);
		Utils.recycle(gameLogo);
		Utils.recycle(gamePassBtn);
		Utils.recycle(gameWin1);
		Utils.recycle(gameChengji);
		Utils.recycle(gameDefen);
		Utils.recycle(gameWin2);
		Utils.recycle(gameLose1);
		Utils.recycle(gameLose2);
		Utils.recycle(gameWinBanner);
		Utils.recycle(gameLoseBanner);
		Utils.recycle(gameCall);
		
		Utils.recycle(gameTable);
		Utils.recycle(gameNoCall);
		Utils.recycle(gameNetStart);
		Utils.recycle(gameCardSelect);
		Utils.recycle(aniBombStrip);
		Utils.recycle(gameStraightAni);
		Utils.recycle(gamePlaneAni);
		Utils.recycle(cardAlertStrip);
		Utils.recycle(daoMarker);
		Utils.recycle(gameDaoSub);
		Utils.recycle(gameScoreFrame);
		Utils.recycle(gameDaoAni);
		Utils.recycle(gameJpqBg);
		Utils.recycle(clockBg);
		Utils.recycle(adBgBitmap);
		Utils.recycle(adIconBitmap);
		Utils.recycle(gameMask);
		Utils.recycle(countDigits);
		
		Utils.recycle(gamePass);		
		Utils.recycle(gameQiang);
		Utils.recycle(gameBuqiang);
		Utils.recycle(gameJiabei);
		Utils.recycle(gameBuJiabei);		
		
		Utils.recycle(gameCard);
		Utils.recycle(gameAvatar);
		
		Utils.recycle(scoreDigits);
		Utils.recycle(clockDigits);
	}
	
	public boolean getPlayerPass(int i){
		return getPlayerBySeat(i).Pass;
	}
	
	public void init()
	{
		// Loads every bitmap, sets card and layout sizes, and positions the buttons. It expects
		// newbutton to have run, since it sets gray images, visibility and positions on buttons 0
		// to 21.
		drawRect = new Rect();
		clipRect = new Rect();
		SPlayer.Name = "阿酷";
		WPlayer.Name = "甜甜";
		EPlayer.Name = "滑板小子";		
		gameCard = new Bitmap[56];
		gameAvatar = new Bitmap[2];
		scoreDigits = new Bitmap[10];
		clockDigits = new Bitmap[11];
		gameBgrnd = From1280(getResources(), 2131099741);
		gamePassBtn = From1280(getResources(), 2131099742);
		gameUp = From1280(getResources(), 2131100032);
		gameLogo = From1280(getResources(), 2131099735);
		gameCall = From1280(getResources(), 2131099922);
		gameNoCall = From1280(getResources(), 2131099736);
		aniBombStrip = From1280(getResources(), 2131099737);
		gameStraightAni = From1280(getResources(), 2131100016);
		gamePlaneAni = From1280(getResources(), 2131099983);
		cardAlertStrip = From1280(getResources(), 2131099733);
		daoMarker = From1280(getResources(), 2131099739);
		gameDaoSub = From1280(getResources(), 2131099738);
		gameScoreFrame = From1280(getResources(), 2131100013);
		gameDaoAni = From1280(getResources(), 2131099843);
		gameNetStart = From1280(getResources(), 2131099946);
		gameJpqBg = From1280(getResources(), 2131099917);
		gameMask = From1280(getResources(), 2131100031);
		clockBg = From1280(getResources(), 2131099830);
		gamePass = From1280(getResources(), 2131099982);
		gameQiang = From1280(getResources(), 2131099990);
		gameBuqiang = From1280(getResources(), 2131099821);
		gameJiabei = From1280(getResources(), 2131099923);
		gameBuJiabei = From1280(getResources(), 2131099820);		
		gameWin1 = From1280(getResources(), 2131100035);
		gameWin2 = From1280(getResources(), 2131100036);
		gameLose1 = From1280(getResources(), 2131099931);
		gameLose2 = From1280(getResources(), 2131099932);
		gameWinBanner = From1280(getResources(), 2131100037);
		gameLoseBanner = From1280(getResources(), 2131099933);
		gameChengji = From1280(getResources(), 2131100038);
		gameDefen = From1280(getResources(), 2131099970);
		countDigits = From1280(getResources(), 2131099780);
		scoreDigits[0] = From1280(getResources(), 2131099972);
		scoreDigits[1] = From1280(getResources(), 2131099973);
		scoreDigits[2] = From1280(getResources(), 2131099974);
		scoreDigits[3] = From1280(getResources(), 2131099975);
		scoreDigits[4] = From1280(getResources(), 2131099976);
		scoreDigits[5] = From1280(getResources(), 2131099977);
		scoreDigits[6] = From1280(getResources(), 2131099978);
		scoreDigits[7] = From1280(getResources(), 2131099979);
		scoreDigits[8] = From1280(getResources(), 2131099980);
		scoreDigits[9] = From1280(getResources(), 2131099981);
		clockDigits[0] = From1280(getResources(), 2131099959);
		clockDigits[1] = From1280(getResources(), 2131099960);
		clockDigits[2] = From1280(getResources(), 2131099962);
		clockDigits[3] = From1280(getResources(), 2131099963);
		clockDigits[4] = From1280(getResources(), 2131099964);
		clockDigits[5] = From1280(getResources(), 2131099965);
		clockDigits[6] = From1280(getResources(), 2131099966);
		clockDigits[7] = From1280(getResources(), 2131099967);
		clockDigits[8] = From1280(getResources(), 2131099968);
		clockDigits[9] = From1280(getResources(), 2131099969);
		clockDigits[10] = From1280(getResources(), 2131099961);
		gameCardSelect = From1280(getResources(), 2131099936);
		gameCard[0] = From1280(getResources(), 2131099857);
		gameCard[1] = From1280(getResources(), 2131099868);
		gameCard[2] = From1280(getResources(), 2131099879);
		gameCard[3] = From1280(getResources(), 2131099890);
		gameCard[4] = From1280(getResources(), 2131099901);
		gameCard[5] = From1280(getResources(), 2131099907);
		gameCard[6] = From1280(getResources(), 2131099908);
		gameCard[7] = From1280(getResources(), 2131099909);
		gameCard[8] = From1280(getResources(), 2131099910);
		gameCard[9] = From1280(getResources(), 2131099858);
		gameCard[10] = From1280(getResources(), 2131099859);
		gameCard[11] = From1280(getResources(), 2131099860);
		gameCard[12] = From1280(getResources(), 2131099861);
		gameCard[13] = From1280(getResources(), 2131099862);
		gameCard[14] = From1280(getResources(), 2131099863);
		gameCard[15] = From1280(getResources(), 2131099864);
		gameCard[16] = From1280(getResources(), 2131099865);
		gameCard[17] = From1280(getResources(), 2131099866);

		gameCard[18] = From1280(getResources(), 2131099867);
		gameCard[19] = From1280(getResources(), 2131099869);
		gameCard[20] = From1280(getResources(), 2131099870);
		gameCard[21] = From1280(getResources(), 2131099871);
		gameCard[22] = From1280(getResources(), 2131099872);
		gameCard[23] = From1280(getResources(), 2131099873);
		gameCard[24] = From1280(getResources(), 2131099874);
		gameCard[25] = From1280(getResources(), 2131099875);
		gameCard[26] = From1280(getResources(), 2131099876);
		gameCard[27] = From1280(getResources(), 2131099877);
		gameCard[28] = From1280(getResources(), 2131099878);
		gameCard[29] = From1280(getResources(), 2131099880);
		gameCard[30] = From1280(getResources(), 2131099881);
		gameCard[31] = From1280(getResources(), 2131099882);
		gameCard[32] = From1280(getResources(), 2131099883);
		gameCard[33] = From1280(getResources(), 2131099884);
		gameCard[34] = From1280(getResources(), 2131099885);
		gameCard[35] = From1280(getResources(), 2131099886);
		gameCard[36] = From1280(getResources(), 2131099887);
		gameCard[37] = From1280(getResources(), 2131099888);
		gameCard[38] = From1280(getResources(), 2131099889);

		gameCard[39] = From1280(getResources(), 2131099891);
		gameCard[40] = From1280(getResources(), 2131099892);
		gameCard[41] = From1280(getResources(), 2131099893);
		gameCard[42] = From1280(getResources(), 2131099894);
		gameCard[43] = From1280(getResources(), 2131099895);
		gameCard[44] = From1280(getResources(), 2131099896);
		gameCard[45] = From1280(getResources(), 2131099897);
		gameCard[46] = From1280(getResources(), 2131099898);
		gameCard[47] = From1280(getResources(), 2131099899);
		gameCard[48] = From1280(getResources(), 2131099900);
		gameCard[49] = From1280(getResources(), 2131099902);
		gameCard[50] = From1280(getResources(), 2131099903);
		gameCard[51] = From1280(getResources(), 2131099904);
		gameCard[52] = From1280(getResources(), 2131099905);
		gameCard[53] = From1280(getResources(), 2131099906);
		gameCard[54] = From1280(getResources(), 2131099984);
		gameCard[55] = From1280(getResources(), 2131099926);
		gameAvatar[0] = From1280(getResources(), 2131099940);
		gameAvatar[1] = From1280(getResources(), 2131099941);
		// Card sizes come from the face and back images. The back size is then replaced by fixed
		// scaled values, and the side seats' played-card size is 60 × 80 scaled units.
		nWeight = engine.screenWidth;
		nHeight = engine.screenHeight;
		///////////////////////////////////////////////////////////////
		nCardWeight = gameCard[1].getWidth();//正面牌尺寸,含所有阴影
		nCardHeight = gameCard[1].getHeight();
		nCardBackWeight = gameCard[54].getWidth();//背面牌尺寸
		nCardbackHeight = gameCard[54].getHeight();
		nCardBackWeight =Utils.changePix_X(44);
		nCardbackHeight  =Utils.changePix_Y(59);
		nCardWeightEW = Utils.changePix_X(60);
		nCardHeightEW = Utils.changePix_Y(80);
		///////////////////////////////////////////////////////////////
		nWeight = gameBgrnd.getWidth();
		nHeight = gameBgrnd.getHeight();
		nWeight = engine.screenWidth;
		nHeight = engine.screenHeight;
		nHeight -= 0;
		// SHEIGHT leaves 30 scaled units below the face height, which the hand and the GetSelect
		// band both measure from.
		SHEIGHT = nCardHeight + Utils.changePix_Y(30);
		
		// button indexes follow the creation order in newbutton()
		buttons.GetButton(1).bitButtonGray=From1280(getResources(), 2131099802);
		buttons.GetButton(2).bitButtonGray=From1280(getResources(), 2131099755);
		buttons.GetButton(3).bitButtonGray=From1280(getResources(), 2131099777);
		buttons.GetButton(4).bitButtonGray=From1280(getResources(), 2131099800);
		buttons.GetButton(6).bitButtonGray=From1280(getResources(), 2131099744);
		buttons.GetButton(7).bitButtonGray=From1280(getResources(), 2131099771);
		buttons.GetButton(19).bitButtonGray=From1280(getResources(), 2131099792);	
		buttons.GetButton(1).grayEnabled = true;
		buttons.GetButton(2).grayEnabled = true;
		buttons.GetButton(3).grayEnabled = true;
		buttons.GetButton(4).grayEnabled = true;
		buttons.GetButton(6).grayEnabled = true;
		buttons.GetButton(7).grayEnabled = true;
		buttons.GetButton(19).grayEnabled = true;
		buttons.GetButton(11).Visibled = false;
		buttons.GetButton(12).Visibled = false;
		BitButton tmpButton;
		if(engine.soundOn) tmpButton = buttons.GetButton(11);
		else tmpButton = buttons.GetButton(12);
		tmpButton.Visibled=true;
		
		// The call and grab buttons share row tmpY, centred as two buttons with 20 scaled units
		// between them; button 10 sits 30 scaled units left of the row.
		int tmpX = (nWeight - buttons.GetButton(3).bitButton.getWidth() * 2 - Utils.changePix_X(20)) / 2;
		int tmpY = nHeight - SHEIGHT - Utils.changePix_Y(40);
		// On screens at least 800 wide, the row rises a further 40 scaled units and selected cards
		// lift 20 scaled units. Smaller screens use fixed values of 20 and 16 pixels.
		if(engine.screenWidth >= 800){
			tmpY -= Utils.changePix_Y(40);
			nSelectHeight = Utils.changePix_Y(20);
		}
		else{
			tmpY -= 20;
			nSelectHeight = 16;
		}
		buttons.SetButtonPos(0, (nWeight - buttons.GetButton(0).bitButton.getWidth())/2, Utils.changePix_Y(400));
		buttons.SetButtonPos(1, tmpX, tmpY);
		buttons.SetButtonPos(2, tmpX + Utils.changePix_X(10)+buttons.GetButton(1).bitButton.getWidth(), tmpY);
		buttons.SetButtonPos(3, tmpX + Utils.changePix_X(0)+buttons.GetButton(3).bitButton.getWidth()*0, tmpY);
		buttons.SetButtonPos(4, tmpX + Utils.changePix_X(10)+buttons.GetButton(3).bitButton.getWidth()*1, tmpY);
		buttons.SetButtonPos(10, tmpX - Utils.changePix_X(30) - buttons.GetButton(10).bitButton.getWidth(), tmpY);
		
		// The play row runs left to right as pass (6), hint (7) and play (5), 10 scaled units
		// apart and centred as three buttons.
		tmpX = (nWeight - buttons.GetButton(5).bitButton.getWidth() * 3 - Utils.changePix_X(20)) / 2;			
		buttons.SetButtonPos(6, tmpX, tmpY);
		buttons.SetButtonPos(7, tmpX +Utils.changePix_X(10)+buttons.GetButton(5).bitButton.getWidth()*1, tmpY);
		buttons.SetButtonPos(5, tmpX + Utils.changePix_X(20)+buttons.GetButton(5).bitButton.getWidth()*2, tmpY);
		buttons.SetButtonPos(8, nWeight - buttons.GetButton(8).bitButton.getWidth(), 0);
		buttons.SetButtonPos(9, nWeight/2+Utils.changePix_X(40), nHeight/2+Utils.changePix_Y(86));
		// Buttons 11 and 12 share one spot left of button 8; init shows only one of them, chosen
		// by engine.soundOn.
		buttons.SetButtonPos(11, nWeight - buttons.GetButton(8).bitButton.getWidth()-
				buttons.GetButton(11).bitButton.getWidth()-Utils.changePix_X(10), 0);
		buttons.SetButtonPos(12, nWeight - buttons.GetButton(8).bitButton.getWidth()-
				buttons.GetButton(11).bitButton.getWidth()-Utils.changePix_X(10), 0);		
		// The three dao pairs 13/14, 15/16 and 17/18 share one row; 15 to 18 take the same two
		// spots, 40 scaled units apart instead of 10.
		buttons.SetButtonPos(13, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(10)) / 2, tmpY);		
		buttons.SetButtonPos(14, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(10)) / 2 + Utils.changePix_X(10)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(15, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2, tmpY);		
		buttons.SetButtonPos(16, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2 + Utils.changePix_X(40)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(17, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2, tmpY);		
		buttons.SetButtonPos(18, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2 + Utils.changePix_X(40)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(19, (nWeight - buttons.GetButton(19).bitButton.getWidth()) / 2 , Utils.changePix_Y(282));
		buttons.SetButtonPos(20, Utils.changePix_X(600), Utils.changePix_Y(390));
		buttons.SetButtonPos(21, (nWeight - buttons.GetButton(0).bitButton.getWidth()) /2-buttons.GetButton(21).bitButton.getWidth()-Utils.changePix_X(40), Utils.changePix_Y(380));
		if(resultwiny<0)resultwiny = 0;
		// Hides buttons 0-10 and 13-20 but skips 11 and 12, so the soundOn choice made above
		// survives; 21 is left as created, and 8 and 9 are shown again below.
		for(int i = 0; i <= 10; i ++){
			buttons.GetButton(i).Visibled = false;
		}
		for(int i = 13; i <= 20; i ++){
			buttons.GetButton(i).Visibled = false;
		}

		buttons.GetButton(9).Visibled = true;
		buttons.GetButton(8).Visibled = true;
	}
	

	/**
	 * Start-button handler. Online it only sends a start packet whose first char is 'g' and
	 * returns false. Offline it re-arms the result animation, marks an ad as showing and sends
	 * handler message 22. It then either ends the match with a dialog when any seat's total is 0
	 * or less, or deals the next hand, and in both cases returns true.
	 */
	public boolean kaishiyouxi()
	{
		buttons.GetButton(0).Visibled = false;
		if(engine.isOnline){
			char []msg = new char[129];
			for(int i = 0; i < 129; i ++){			
				msg[i] = 0;
			}
			msg[0] = 'g';
			engine.sendmsg(msg);
			return false;
		}else{						
			bSendFinish = true;
			engine.bshowingad = true;//先送出廣告
			chengjiFrame = 0;
			bCardsShown = false;
			engine.myHandler.sendEmptyMessage(22);
			// The message lists every seat that ran out; for example, seats 1 and 3 give 你和上家,
			// followed by the end text and the number of hands played.
			if(SPlayer.Score<=0||EPlayer.Score<=0||WPlayer.Score<=0){//遊戲結束		
				resultstring = "";
				boolean continueplay = false;
				if(SPlayer.Score<=0){
					continueplay = true;
					resultstring +="你";
				}
				if(EPlayer.Score<=0){
					if(continueplay)resultstring +="和下家";
					else resultstring +="下家";
					continueplay = true;
				}
				if(WPlayer.Score<=0){
					if(continueplay)resultstring +="和上家";
					else resultstring +="上家";
					continueplay = true;
				}
				if(continueplay){
					resultstring +="的資金已經輸完，遊戲結束。";
					String message = resultstring + "\n總共進行了" + Integer.toString(PlayTurn)+"局遊戲";
					new AlertDialog.Builder(engine.context)
					.setIcon(2131099915)
					.setTitle("Demo鬥地主")
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("確定", new SaveAndExitListener(this))
					.show();
					}
			}else {
				// When the round is over, the hand goes through NewPlay and scores are not re-read;
				// otherwise a new game starts and scores are pulled from the engine.
				if(bRoundOver)
				{
					NewPlay();
					if(engine.newplay(engine.context.getPackageName().toCharArray()) == 0)
					{
						try {
							throw new Exception("something wrong");					
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else{
					NewGame();
					if(engine.newgame(engine.context.getPackageName().toCharArray()) == 0)
					{
						try {
							throw new Exception("something wrong");					
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					int [] tmpscore = new int[10];
					engine.getgamepalyerscore(tmpscore);
					SPlayer.CurrScore = tmpscore[0];
					SPlayer.Score = tmpscore[1];
					EPlayer.CurrScore = tmpscore[2];
					EPlayer.Score = tmpscore[3];						
					WPlayer.CurrScore = tmpscore[4];
					WPlayer.Score = tmpscore[5];							
				}
				RequestPlayerCard();
				gameState = gsAskScore;							
			}
			engine.bneedgameredraw = true;
			return true;
		}			
	}	

	public void newbutton(){
		// The layout size is taken from the engine before the buttons are created. 13, 15 and 17
		// share one image, as do 14, 16 and 18, matching their shared handling in onTouchEvent.
		nWeight = engine.screenWidth;
		nHeight = engine.screenHeight;
		buttons = new BitButtonArray();
		// creation order gives each button its index
		buttons.NewButton1280(getResources(), 2131099813, "");
		buttons.NewButton1280(getResources(), 2131099801, "");
		buttons.NewButton1280(getResources(), 2131099754, "");
		buttons.NewButton1280(getResources(), 2131099775, "");
		buttons.NewButton1280(getResources(), 2131099798, "");
		buttons.NewButton1280(getResources(), 2131099763, "");
		buttons.NewButton1280(getResources(), 2131099742, "");
		buttons.NewButton1280(getResources(), 2131099769, "");
		buttons.NewButton1280(getResources(), 2131100001, "");
		buttons.NewButton1280(getResources(), 2131099916, "");
		buttons.NewButton1280(getResources(), 2131099778, "");
		buttons.NewButton1280(getResources(), 2131100019, "");
		buttons.NewButton1280(getResources(), 2131100017, "");
		buttons.NewButton1280(getResources(), 2131099772, "");
		buttons.NewButton1280(getResources(), 2131099748, "");
		buttons.NewButton1280(getResources(), 2131099772, "");
		buttons.NewButton1280(getResources(), 2131099748, "");
		buttons.NewButton1280(getResources(), 2131099772, "");
		buttons.NewButton1280(getResources(), 2131099748, "");
		buttons.NewButton1280(getResources(), 2131099787, "");
		buttons.NewButton1280(getResources(), 2131099793, "");
		buttons.NewButton1280(getResources(), 2131099818, "");
	}
	
	@Override   
	protected void onDetachedFromWindow(){
	      // The engine lets go of this view before its bitmaps are recycled.
	      TLog.e("GameView", "onDetachedFromWindow");
	      engine.releaseGameView();
	      destroyBitmap();
	      super.onDetachedFromWindow();  
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

    Bitmap clockBg;

    @Override
    public void onDraw(Canvas canvas) {
        // Main frame. While bInputLocked, a loading screen is drawn. Otherwise the order is:
        // background, bottom cards, phase marks, avatars, stake, scores, the player's hand, played
        // cards, low-card alerts, result sheet, effects, ready marks, buttons, and finally the ad
        // overlay on top of everything.
        if (canvas  == null) {
            return;
        }
        int nBaseX = (nWeight - gameBgrnd.getWidth()) / 2;
        int nBaseY = (nHeight - gameBgrnd.getHeight()) / 2;
        int s;
        int n;

        canvas.drawColor(Color.BLACK);
        if (bInputLocked) {
            if (MelsaliaApplication.getInstance().loadingBitmap != null)
                 JoyDraw(canvas, MelsaliaApplication.getInstance().loadingBitmap, 0, 0, null);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(Utils.changePix_Y(22));
            mPaint.setAntiAlias(true);
            mPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            mPaint.setTextAlign(Align.CENTER);
            canvas.drawText("正在加载资源文件，请稍后...", nBaseX + Utils.changePix_X(400), nBaseY + Utils.changePix_Y(430), mPaint);
            return;
        }
        JoyDraw(canvas, gameBgrnd, 0, 0, null);
        JoyDraw(canvas, gameUp, Utils.changePix_X(498), 0, null);
        JoyDraw(canvas, gameLogo, 0, 0, null);
        // In states 4 and 3, state 0 or a finished round, the three bottom cards need
        // bShowBottomCards. In states 6 and 2 they need bCardsShown. bottomCards must hold at
        // least three entries.
        if (((gameState == gsPlay || gameState == gsDao) || (bRoundOver || gameState == gsNoStar)) && bShowBottomCards) {
            for (s = 0; s < 3; s++)
                DrawSmallCardDp(canvas, bottomCards[s], Utils.changePix_X(508 + s * 36), Utils.changePix_Y(6), true);
        } else if ((gameState == gsQiang || gameState == gsAskScore) && bCardsShown) {
            for (s = 0; s < 3; s++)
                DrawSmallCardDp(canvas, bottomCards[s], Utils.changePix_X(508 + s * 36), Utils.changePix_Y(6), true);
        }
        int s2 = 90;
        int nOffsetY = Utils.changePix_Y(90);
        if (gameState == gsPlay || gameState == gsGameOver || gameState == gsDao) {
            s2 = Utils.changePix_Y(30);
            // A dao marker sits by each seat whose dao flag is set.
            if (SPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(5), nHeight - SHEIGHT - Utils.changePix_Y(30), null);
            if (EPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(750), nOffsetY - Utils.changePix_Y(30), null);
            if (WPlayer.bDao)
                JoyDraw(canvas, daoMarker, Utils.changePix_X(25), nOffsetY - Utils.changePix_Y(30), null);
        }
        if (gameState == gsAskScore) {
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;

            // Seats run 1 to 3 and index 0 is never read, so bCallFlags and callValue need
            // length 4. Seat 1 is drawn at the bottom, seat 2 on the right and seat 3 on the left.
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                if (bCallFlags[iPlayer]) {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    // The seat's flag decides whether a mark shows at all; a positive call then
                    // shows the call image and a call of 0 the no-call image.
                    JoyDraw(canvas, callValue[iPlayer] > 0 ? gameCall : gameNoCall, nPosX, nPosY, null);
                }

            }
        } else if (gameState == gsQiang) {
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                // In state 6 a seat is also drawn when its callValue is 2, even with its flag
                // clear. The flag then picks the buqiang image.
                if (bCallFlags[iPlayer] || callValue[iPlayer] == 2)
                {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    JoyDraw(canvas, bCallFlags[iPlayer] ? gameQiang : gameBuqiang, nPosX, nPosY, null);
                }
            }
        } else if (gameState == gsDao) {
            s2 = Utils.changePix_Y(140);
            if (nWeight < 480)
                s2 = 90;
            for (int iPlayer = 1; iPlayer <= 3; iPlayer++) {
                OwnerPlayer pPlayer = getPlayerBySeat(iPlayer);
                if (pPlayer.bSelectDao) {
                    int nPosX = 0;
                    int nPosY = 0;
                    if(iPlayer==1) {
                        nPosX=Utils.changePix_X(350);
                        nPosY=Utils.changePix_Y(240);
                    }
                    else if(iPlayer==2){
                        nPosX=Utils.changePix_X(610);
                        nPosY=s2;
                    }
                    else{
                        nPosX=Utils.changePix_X(35)+nCardBackWeight;
                        nPosY=s2;
                    }
                    // The dao phase shows a mark only for seats that have chosen, and the seat's
                    // dao flag picks which image.
                    JoyDraw(canvas, pPlayer.bDao ? gameJiabei : gameBuJiabei, nPosX, nPosY, null);
                }
            }
        }

        // Once the landlord is known, the landlord seat's avatar uses image 0 and the others image
        // 1; before that every seat shows image 1.
        if (gameState == gsPlay || gameState == gsGameOver || gameState == gsDao) {
            if (!engine.isOnline || WPlayer.seated)
                JoyDraw(canvas, gameAvatar[owner == 3 ? 0 : 1], 0, nOffsetY, null);
            if (!engine.isOnline || EPlayer.seated)
                JoyDraw(canvas, gameAvatar[owner == 2 ? 0 : 1], nWeight - gameAvatar[0].getWidth(), nOffsetY, null);
        } else {
            if (!engine.isOnline || WPlayer.seated)
                JoyDraw(canvas, gameAvatar[1], 0, nOffsetY, null);
            if (!engine.isOnline || EPlayer.seated)
                JoyDraw(canvas, gameAvatar[1], nWeight - gameAvatar[0].getWidth(), nOffsetY, null);
        }
        Paint mPaint = new Paint();
        mPaint.setTextSize( Utils.changePix_Y(22));
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        Utils.changePix_X(300);
        if(nWeight<=480)
         mPaint.setTextSize(12.0f);
        JoyDraw(canvas, clockBg, Utils.changePix_X(665), Utils.changePix_Y(454), null);
        // the stake doubles with every multiplier level above the first
        int nPow2x2 = 1;
        for (int ii = 0; ii < multiplier-1; ii++)
            nPow2x2 *= 2;
        // For example, multiplier 3 gives 2 * 2 = 4 and shows 400. multiplier of 0 or 1 skips the
        // loop and shows 100.
        DrawClockNum(canvas, nPow2x2 * 100, Utils.changePix_X(705), Utils.changePix_Y(464));
        if (engine.isOnline) {
            mPaint.setTextSize( Utils.changePix_Y(20));
            // Online names longer than 12 characters are cut to their first 10 plus two dots, and
            // the shortened text is stored back into the player's Name.
            if(EPlayer.Name.length()>12) {
                EPlayer.Name= EPlayer.Name.substring(0, 10);
                EPlayer.Name+="..";
            }
            if(WPlayer.Name.length()>12) {
                WPlayer.Name= WPlayer.Name.substring(0, 10);
                WPlayer.Name+="..";
            }
            canvas.drawText(SPlayer.Name, Utils.changePix_X(80),  nHeight - SHEIGHT-Utils.changePix_Y(28), mPaint);
            canvas.drawText(Integer.toString(SPlayer.Score), Utils.changePix_X(80),  nHeight - SHEIGHT-Utils.changePix_Y(28)+Utils.changePix_Y(25), mPaint);
            if (EPlayer.seated) {
                mPaint.setTextAlign(Align.RIGHT);
                canvas.drawText(EPlayer.Name, Utils.changePix_X(800) ,gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(22),mPaint);
                canvas.drawText(Integer.toString(EPlayer.Score), Utils.changePix_X(800) , gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(67), mPaint);
                mPaint.setTextAlign(Align.LEFT);
            }
            if (WPlayer.seated) {
                canvas.drawText(WPlayer.Name, 0 , gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(22), mPaint);
                canvas.drawText(Integer.toString(WPlayer.Score), 0, gameAvatar[0].getHeight() + nOffsetY + Utils.changePix_Y(67), mPaint);
            }
            JoyDraw(canvas, gameCard[54], nWeight  - gameCard[54].getWidth()-  Utils.changePix_X(20) , gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(31), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20),gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(31), null);
            DrawNum(canvas, EPlayer.CardNum, nWeight- Utils.changePix_X(53), nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(30));
            DrawNum(canvas, WPlayer.CardNum, Utils.changePix_X(15) , nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(30));
        } else {
            DrawClockNum(canvas, SPlayer.Score, Utils.changePix_X(120), Utils.changePix_Y(464));
            JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(0), Utils.changePix_Y(172), null);
            JoyDraw(canvas, gameScoreFrame, Utils.changePix_X(700), Utils.changePix_Y(172), null);
            DrawClockNum(canvas, EPlayer.Score, Utils.changePix_X(726), Utils.changePix_Y(182));
            DrawClockNum(canvas, WPlayer.Score, Utils.changePix_X(26),Utils.changePix_Y(182));

            JoyDraw(canvas, gameCard[54], nWeight - gameCard[54].getWidth() -Utils.changePix_X(20), gameAvatar[0].getHeight() + nOffsetY+ Utils.changePix_Y(26), null);
            JoyDraw(canvas, gameCard[54], Utils.changePix_X(20), gameAvatar[0].getHeight() +nOffsetY+ Utils.changePix_Y(26), null);
            // One-digit and two-digit counts start at different x positions over the card back.
            DrawNum(canvas, EPlayer.CardNum, (EPlayer.CardNum > 9) ? nWeight - Utils.changePix_X(48) : nWeight - Utils.changePix_X(41), nOffsetY + gameAvatar[0].getHeight()+ Utils.changePix_Y(40));
            DrawNum(canvas, WPlayer.CardNum, (WPlayer.CardNum > 9) ? Utils.changePix_X(21): Utils.changePix_X(28), nOffsetY + gameAvatar[0].getHeight() +Utils.changePix_Y(40));

        }
        mPaint.setTextSize(Utils.changePix_Y(22));

        DrawPlayer(canvas);
        if (gameState == gsPlay || gameState == gsGameOver || gameState == gsDao) {
            // Seat 1's avatar follows the same landlord rule as the side seats.
            s = owner == 1 ? 0 : 1;
            if(!engine.isOnline || SPlayer.seated)
                JoyDraw(canvas, gameAvatar[s], 0, nHeight-  Utils.changePix_Y(80), null);
        } else {
            if(!engine.isOnline || SPlayer.seated) {
                JoyDraw(canvas, gameAvatar[1], 0, nHeight - Utils.changePix_Y(80), null);
            }
        }
        DrawPlayed(canvas);
        // the alert strip holds 4 frames side by side; clip to the current one
        if (SPlayer.CardNum <= 2 && gameState == gsPlay) {
            s = Utils.changePix_X(110);
            n = nHeight - SHEIGHT-Utils.changePix_Y(50);
            canvas.save();
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }
        if (EPlayer.CardNum <= 2 && gameState == gsPlay) {
            // The right seat's alert is placed from the right edge, and the left seat's alert from
            // the background offset.
            s = nWeight- Utils.changePix_X(110)-cardAlertStrip.getWidth()/4;
            n = Utils.changePix_Y(80);

            canvas.save();
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }
        if (WPlayer.CardNum <= 2 && gameState == gsPlay) {
            s = nBaseX -  Utils.changePix_X(20) + Utils.changePix_X(100);
            n = Utils.changePix_Y(80)+ nBaseY;
            canvas.save();
            canvas.clipRect(s, n, s + cardAlertStrip.getWidth() / 4, n + cardAlertStrip.getHeight());
            JoyDraw(canvas, cardAlertStrip, s - m_nAlertIdx * (cardAlertStrip.getWidth() / 4), n, null);
            canvas.restore();
        }

        DrawChengji(canvas);

        if (engine.m_bDrawAni) {
            if (engine.m_nAniType == 1) {
                s = (nWeight - aniBombStrip.getWidth() / 7) / 2;
                n = nHeight - aniBombStrip.getHeight() - nCardHeight;

                canvas.save();
                // Here the bomb rises 15 unscaled pixels per frame, while Draw3D scales the step.
                canvas.clipRect(s, n, s +aniBombStrip.getWidth() / 7, n -engine.m_nAniIdx*15 + aniBombStrip.getHeight());
                JoyDraw(canvas, aniBombStrip, s - engine.m_nAniIdx * aniBombStrip.getWidth() / 7, n-engine.m_nAniIdx*15, null);
                canvas.restore();
            } else if (engine.m_nAniType == 2) {
                // The straight strip has 5 frames, centred and then raised by a scaled 100.
                s = (nWeight - gameStraightAni.getWidth() / 5) / 2;
                n = (nHeight - gameStraightAni.getHeight()) / 2;
                n=n-Utils.changePix_Y(100);
                canvas.save();
                canvas.clipRect(s, n, s + gameStraightAni.getWidth() / 5, n + gameStraightAni.getHeight());
                JoyDraw(canvas, gameStraightAni, s - engine.m_nAniIdx * gameStraightAni.getWidth() / 5, n, null);
                canvas.restore();
            }else if(engine.m_nAniType == 3){
                // The plane strip is not clipped. It starts right-aligned and moves left by a tenth of
                // the width per index, for example 80 pixels per step at width 800.
                s = (nWeight - gamePlaneAni.getWidth() );
                JoyDraw(canvas, gamePlaneAni, (s - (engine.m_nAniIdx * (nWeight/10))),(nHeight - gamePlaneAni.getHeight()) / 2, null);
            } else if (engine.m_nAniType == 4) {
                // The dao strip has 10 frames. Its top rises by 20 unscaled pixels per frame
                // index.
                s = (nWeight - gameDaoAni.getWidth() / 10) / 2;
                n = nHeight - gameDaoAni.getHeight() -nCardHeight-Utils.changePix_Y(60)-engine.m_nAniIdx*20;

                canvas.save();
                canvas.clipRect(s, n, s +gameDaoAni.getWidth() / 10, n +  gameDaoAni.getHeight());
                JoyDraw(canvas, gameDaoAni, s - engine.m_nAniIdx * gameDaoAni.getWidth() / 10, n, null);
                canvas.restore();
            }
        }

        if (engine.isOnline) {
            // Online between hands, a ready mark is drawn for each seated player whose ready flag
            // is set.
            if (gameState == gsNoStar || gameState == gsGameOver) {
            	for (int ix=1;ix<4;ix++)
            	{
                    OwnerPlayer pp = getPlayerBySeat(ix);
                    if (pp.seated)
                    {
                        if (pp.ready) {
                            s = 0;
                            n = Utils.changePix_Y(140);
                            switch (ix)
                            {
                                case 1:
                                    s = (nWeight - gameNetStart.getWidth()) / 2;
                                    n= nHeight - SHEIGHT-Utils.changePix_Y(40);
                                    break;
                                case 2:
                                    s = nWeight - nCardBackWeight-Utils.changePix_X(95)-gameNetStart.getWidth();
                                    break;
                                case 3:
                                    s = Utils.changePix_X(95)+ nCardBackWeight;
                                    break;
                            }
                            JoyDraw(canvas, gameNetStart, s, n, null);
                        }
                    }
            	}
            }
        }

        // Buttons 20 and 21 are recomputed on every frame: 21 appears offline together with the
        // start button when engine.HaveHaopai() is true, and 20 appears online between hands.
        buttons.GetButton(20).Visibled = false;
        buttons.GetButton(21).Visibled = false;
        if (buttons.GetButton(0).Visibled) {
        	if (!engine.isOnline)
        		engine.HavePrize();
        	if (!engine.isOnline && engine.HaveHaopai())
        	buttons.GetButton(21).Visibled = true;
        }
        if (engine.isOnline)
            if (gameState == gsNoStar || gameState == gsGameOver)
            buttons.GetButton(20).Visibled = true;

        // The bottom-card button 10 appears alongside the grab or call buttons (1 or 3) until the
        // bottom cards have been shown.
        buttons.GetButton(10).Visibled = false;
        if ((buttons.GetButton(1).Visibled || buttons.GetButton(3).Visibled) && !bCardsShown)
            buttons.GetButton(10).Visibled = true;
        
        buttons.Draw(canvas);

        if (buttons.GetButton(10).Visibled)
        {
        	// engine.kdpCount is drawn on top of button 10 at a fixed offset from its position.
        	DrawKdpCount(canvas, engine.kdpCount, buttons.GetButton(10).nPosX + Utils.changePix_X(101), buttons.GetButton(10).nPosY + Utils.changePix_Y(12));
        }

        if (buttons.GetButton(19).Visibled)
        {
            // Button 19 starts each frame disabled and is enabled below only when a video is
            // loaded and the wait is over.
            buttons.GetButton(19).Enabled = false;
            // tile the overlay over the whole screen
            for (int ix = 0; ix <= engine.screenWidth / gameMask.getWidth(); ix++)
                for (int iy = 0; iy <= engine.screenHeight / gameMask.getHeight(); iy++)
                    JoyDraw(canvas, gameMask, gameMask.getWidth()*ix, gameMask.getHeight()*iy, null);

            // The ad bitmaps are decoded on first use and kept until destroyBitmap.
            if (adBgBitmap == null) {
                adBgBitmap = From1280(getResources(),R.drawable.ad_bg);
            }
            if (adIconBitmap == null) {
                adIconBitmap = From1280(getResources(),R.drawable.ad140x140);
            }
            int nX = Utils.changePix_X(200);
            int nY=Utils.changePix_Y(120);
            JoyDraw(canvas, adBgBitmap, nX, nY, null);
            JoyDraw(canvas, adIconBitmap, nX + Utils.changePix_X(110), nY+Utils.changePix_Y(40), null);

            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(Utils.changePix_Y(20));
            mPaint.setTextAlign(Align.CENTER);
            String tips = "";
            // The checks run in a fixed order. A pending ad comes first, then the daily limit at
            // videosToday 5, then prize availability, and the last message is the fallback.
            if (engine.videoLoading)
        	{
            	tips="正在获取广告，请稍候...";
        	}
        	else if (engine.videosToday >= 5)
        	{
        		tips="每天只能領取5次道具.請明日領取.";
        	}
    		else if (engine.videoLoaded)
        	{

    			// Watching is enabled once the countdown has run out or no video has been watched today
    			// yet.
    			if (engine.prizeCountdown <= 0 || engine.videosToday <= 0)
        		{
    				buttons.GetButton(19).Enabled = true;
    				tips="觀看完成廣告，獲取" + Integer.toString(engine.videoRewardItems) + "個道具" + "("+ Integer.toString(engine.videosToday)+"/5)";
        		}
    			else
    			{
    				// prizeCountdown is in seconds, so 475 shows as 7 minutes 55 seconds; under a
    				// minute, only the seconds are shown.
    				int nMinutes = (int)engine.prizeCountdown / 60;
    	        	int nSeconds = (int)engine.prizeCountdown % 60;
    	        	tips="剩余" + Integer.toString(nMinutes) + "分" + Integer.toString(nSeconds) + "秒可以觀看廣告領取獎勵.";
    	        	if (nMinutes <= 0)
    	        		tips="剩余" + Integer.toString(nSeconds) + "秒可以觀看廣告領取獎勵.";
    			}
        	}
    		else 
    			tips="暫時無法獲取廣告，請稍後重試..";
            canvas.drawText(tips, Utils.changePix_X(400) + 0, Utils.changePix_Y(350) + 0, mPaint);

            buttons.GetButton(19).Draw(canvas);
        }
    }

	private boolean bWaitFlag;
	int counter = 0;
	private Runnable updateTask = new BitmapLoadRunnable(this);
	int status = 0;
	private boolean bDoneFlag = false;
	int[] cardIndices;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) { // 加入滑动
		// The vertical distance from the first to the last event decides whether the throw counts.
		int dy = (int) (e2.getY() - e1.getY());
		TLog.e("onFling", "dy=" + dy + "");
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
			// Returning true after the play makes onTouchEvent stop, so the release is not also
			// handled as a button press or as the end of a drag; the drag flag is cleared for the
			// same reason.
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

		// Touches go to the gesture detector first; when onFling has played cards, the event is
		// finished.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		if(bInputLocked){
			// 暂时不响应
			return true;
		}

		// Release: ends any drag selection, brings back the result sheet if holding had hidden it,
		// then dispatches the button under the finger. While the ad overlay is up, only button 19
		// can be hit.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			OnMouseUp((int) event.getX(), (int) event.getY());// 调用点击事件处理
			if (gameState == gsGameOver && !bCanShowChengji) {
				bneedredraw = true;
				bCanShowChengji = true;
				return true;
			}

			int b;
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
				if (gameState == gsQiang) {
					for (int i = 1; i <= 2; i++)
						buttons.GetButton(i).Visibled = false;
					// Button 1 grabs (1) and button 2 refuses (0). Offline the choice goes
					// straight to the engine and the state is re-polled; online it is sent as
					// packet type 1 with the choice at [3].
					int askb = (b == 1) ? 1 : 0;
					if (!engine.isOnline) {
						engine.pushqiang(askb);
						GetGameStatus();
					} else {
						char[] msg = new char[129];
						for (int i = 0; i < 129; i++)
							msg[i] = 0;
						msg[0] = 1;
						msg[3] = (char) (askb);
						engine.sendmsg(msg);
					}
				}
			} else if (b >= 3 && b <= 4) { // 叫分

				if (gameState == gsAskScore) {
					for (int i = 1; i <= 4; i++)
						buttons.GetButton(i).Visibled = false;
					// Button 3 sends a call of 3 and button 4 a call of 0.
					if (b == 4) {
						b = 0;
					}

					if (!engine.isOnline) {
						engine.pushaskscore(b);
						GetGameStatus();
					} else {
						char[] msg = new char[129];
						for (int i = 0; i < 129; i++)
							msg[i] = 0;
						msg[0] = 1;
						msg[3] = (char) (b);
						engine.sendmsg(msg);
					}
				}
			} else if (b == 5) { // 出牌
				playSelectedCards();
				return true;
			} else if (b == 6) { // 不出
				// A pass is allowed only with fewer than two passes in a row. The engine is asked
				// with an empty list and flag 1, and on refusal the selection is cleared.
				if (passCount < 2) {
					int i;
					for (i = 1; i <= 20; i++) {
						SPlayer.PlayCard[i] = false;
						SPlayer.ShowCard[i] = true;
					}
					SPlayer.PlayCardNum = 0; // 出牌数置0
					char[] temp = new char[100];
					temp[0] = 0;
					if (engine.isOnline) {
						if (engine.netcheckplaycard(temp, 1) == 1) {
							buttons.GetButton(5).Visibled = false;
							buttons.GetButton(6).Visibled = false;
							buttons.GetButton(7).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							char[] msg = new char[129];
							for (i = 0; i < 129; i++)
								msg[i] = 0;
							msg[0] = 2;
							msg[3] = 0x0;
							engine.sendmsg(msg);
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
				// The hint works only on seat 1's turn with fewer than two passes. hintgivecard
				// fills temp with a count and symbols. A ret of 0 means no play was found and the
				// player passes; a ret of 1 selects the hinted cards by matching symbols in the
				// hand; any other ret clears the selection.
				if (passCount >= 2 || lastPlayer != 1)
					return true;
				char[] temp = new char[100];
				int ret = engine.hintgivecard(temp);
				if (engine.isOnline) {
					if (ret == 0) {
						temp[0] = 0;
						if (engine.netcheckplaycard(temp, 1) == 1) {
							buttons.GetButton(5).Visibled = false;
							buttons.GetButton(6).Visibled = false;
							buttons.GetButton(7).Visibled = false;
							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;
							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;
							msg[0] = 2;
							msg[3] = 0x0;
							engine.sendmsg(msg);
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
							char index = temp[i + 1];
							for (int j = 1; j <= SPlayer.CardNum; j++)
								if (SPlayer.Card[j].symbol == index) {
									SPlayer.PlayCard[j] = true;
									SPlayer.ShowCard[j] = false;
									break;
								}
						}
						if (SPlayer.PlayCardNum == 0) {
							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;
							msg[0] = 2;
							msg[3] = 0x0;
							engine.sendmsg(msg);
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
				// Outside the online between-hands states, a confirm dialog asks before leaving.
				// Online between hands, the view sends packet 102, marks the room as left and
				// notifies the handler with message 4 at once.
				if (!(engine.isOnline
						&& (gameState == gsNoStar || gameState == gsGameOver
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
					engine.leftRoom=true;
					engine.myHandler.sendEmptyMessage(4);
				}
			} else if (b == 9) { // 显示菜单
				// Button 9 only toggles the counter; DrawPlayer moves the button to match.
				showJpq = !showJpq;
				bneedredraw = true;
			} else if (b == 10) {
				// With engine.kdpCount above 0, handler message 81 is sent and the bottom cards
				// are marked as shown. Otherwise the ad overlay opens in the same way as with
				// button 20.
				if(engine.kdpCount>0){
					engine.myHandler.sendEmptyMessage(81);
					buttons.GetButton(10).Visibled = false;
					bCardsShown = true;
				}else{
					buttons.GetButton(19).Visibled = true;
					buttons.GetButton(19).Enabled = true;
					engine.prizeCountdown = 0;
					Calendar c = Calendar.getInstance();
					// Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, and
					// any change of day resets videosToday to 0.
					String n = Integer.toString(c.get(Calendar.YEAR)) + "-"
							+ Integer.toString(c.get(Calendar.MONTH) + 1) + "-"
							+ Integer.toString(c.get(Calendar.DATE));
					if (!n.equals(engine.videoDay)) {
						engine.videoDay = n;
						engine.videosToday = 0;
					}
					if (!engine.videoLoaded && !engine.videoLoading) {
						
						engine.myHandler.sendEmptyMessage(23);
					} else {
						// prizeCountdown is 600 minus the seconds since lastPrizeTime, the same
						// formula OnTimer uses.
						if (engine.videoLoaded) {
							engine.prizeCountdown = c.getTime().getTime()
									- engine.lastPrizeTime;
							engine.prizeCountdown /= 1000;
							engine.prizeCountdown = 600 - engine.prizeCountdown;
						}
					}
				}
				bneedredraw = true;
			} else if (b == 11) {
				engine.soundOn = false;
				buttons.GetButton(11).Visibled = false;
				buttons.GetButton(12).Visibled = true;
			} else if (b == 12) {
				// Turning sound back on also flips nType between 1 and 2 and passes it to
				// SortSPlayer.
				engine.soundOn = true;
				buttons.GetButton(12).Visibled = false;
				buttons.GetButton(11).Visibled = true;
				if (nType == 1) {
					nType = 2;
				} else {
					nType = 1;
				}
				SortSPlayer(nType);
			} else if (b == 13 || b == 15 || b == 17) {
				// Buttons 13, 15 and 17 all choose dao and 14, 16 and 18 all decline. The seat's
				// flag, and the animation for a yes, are set locally before the engine or server
				// hears of it.
				for (int i = 13; i <= 18; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = true;
				bAutoPass = true;
				engine.m_nAniType = 4;
				engine.m_nAniIdx = 0;
				engine.m_bDrawAni = true;
				if (!engine.isOnline) {
					if (engine.soundOn){
						MelsaliaApplication.getInstance().soundPool.play(8);
					}
					engine.pushdaopai(1);
					GetGameStatus();
				} else {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;
					msg[0] = 6;
					msg[3] = 1;
					engine.sendmsg(msg);
				}

			} else if (b == 14 || b == 16 || b == 18) {
				for (int i = 13; i <= 18; i++)
					buttons.GetButton(i).Visibled = false;
				SPlayer.bDao = false;
				bAutoPass = true;
				if (!engine.isOnline) {
					engine.pushdaopai(0);
					GetGameStatus();
				} else {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;
					msg[0] = 6;
					msg[3] = 0;
					engine.sendmsg(msg);
				}
			} else if (b == 19) {
				// Button 19 starts the video path through handler message 80 and is disabled until
				// onDraw enables it again.
				engine.waitingForRoom=true;
				engine.isNetGame=true;
				engine.videoPurpose = 0;
				buttons.GetButton(19).Enabled = false;
				engine.myHandler
						.sendEmptyMessage(80);
			} else if (b == 20) {
				// Opens the ad overlay. If the date text differs from engine.videoDay, today's
				// count is reset; a video is requested only when none is loaded or loading.
				buttons.GetButton(19).Visibled = true;
				buttons.GetButton(19).Enabled = true;
				engine.prizeCountdown = 0;
				Calendar c = Calendar.getInstance();
				String n = Integer.toString(c.get(Calendar.YEAR)) + "-"
						+ Integer.toString(c.get(Calendar.MONTH) + 1) + "-"
						+ Integer.toString(c.get(Calendar.DATE));
				if (!n.equals(engine.videoDay)) {
					engine.videoDay = n;
					engine.videosToday = 0;
				}
				if (!engine.videoLoaded && !engine.videoLoading) {
					
					engine.myHandler.sendEmptyMessage(23);
				} else {
					if (engine.videoLoaded) {
						engine.prizeCountdown = c.getTime().getTime()
								- engine.lastPrizeTime;
						engine.prizeCountdown /= 1000;
						engine.prizeCountdown = 600 - engine.prizeCountdown;
					}
				}
			} else if (b == 21) { // 领取奖品
				// Asks for confirmation before the video; GoodHandVideoListener handles
				// acceptance, and the button is hidden at once either way.
				new AlertDialog.Builder(this.getContext())
						.setIcon(2131099915)
						.setTitle(2131492904)
						.setMessage("觀看視頻獲得下局好牌（自己有炸彈），確定領取嗎？")
						.setNegativeButton("取消", new EmptyDialogListener(this))
						.setPositiveButton("確定", new GoodHandVideoListener(this))
						.show();
				
				buttons.GetButton(21).Visibled = false;
			}
			// Any button hit consumes the release and requests a redraw.
			if (b >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			OnMove((int) event.getX(), (int) event.getY()); // 拖动
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Touch-down. With the overlay up, a press outside button 19 closes the overlay and
			// returns false. A press on no button at game over hides the result sheet until
			// release. Otherwise a press that misses the buttons starts a card selection, and one
			// that hits no card clears the whole selection.
			int b;
			if (buttons.GetButton(19).Visibled) {
				if (buttons.GetButton(19).OnClick((int) event.getX(),
						(int) event.getY())) {
					b = 19;
				} else {
					buttons.GetButton(19).Visibled = false;
					bneedredraw = true;
					return false;
				}
			} else {
				b = buttons.OnClick((int) event.getX(), (int) event.getY());
			}

			if (b == -1 && gameState == gsGameOver) {
				bneedredraw = true;
				bCanShowChengji = false;
				return true;
			}
			if (b >= 0) {
				bneedredraw = true;
				return true;
			}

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
		// A new draw thread and timer are made each time the surface appears, since
		// surfaceDestroyed stops and cancels the old ones. The timer task starts at once and then
		// repeats every 100 ms.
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
		// The join is retried until it succeeds, so the draw thread has stopped before the surface
		// goes away. Offline, the engine then saves the game.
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
		if (!engine.isOnline)
			engine.save();

	}

	/**
	 * Plays recorded speech for an event. Nothing plays while input is locked or soundOn is
	 * off; an unknown type returns silently.
	 */
	public void zhenrenyuyin(int type, int point, boolean female) {
		// Maps a combination and point to a voice sound. Singles: point 19 → 43, 20 → 44, 16 → 31
		// and 14 → 30, while 3 to 13 map to 29 + point, so 3 → 32 and 13 → 42. Pairs: 16 → 46 and
		// 14 → 45, while 3 to 13 map to 44 + point, so 3 → 47. Every other handled type plays one
		// fixed sound.
		if (bInputLocked) {
			return;
		}
		if (!engine.soundOn) {
			return;
		}

		switch (type) {
		case SINGLE: // 出牌
			if (point == 19)
				MelsaliaApplication.getInstance().soundPool.play(43);
			else if (point == 20)
				MelsaliaApplication.getInstance().soundPool.play(44);
			else if (point == 16)
				MelsaliaApplication.getInstance().soundPool.play(31);
			else if (point == 14)
				MelsaliaApplication.getInstance().soundPool.play(30);
			else if (point >= 3 && point <= 14) {
				MelsaliaApplication.getInstance().soundPool.play(33 + point - 4);
			} 
			break;
		case PAIR:
			if (point == 16)
				MelsaliaApplication.getInstance().soundPool.play(46);
			else if (point == 14)
				MelsaliaApplication.getInstance().soundPool.play(45);
			else if (point >= 3 && point <= 14) {
				MelsaliaApplication.getInstance().soundPool.play(48 + point - 4);
			}

			break;
		case THREE:
			MelsaliaApplication.getInstance().soundPool.play(60);
			break;
		case TAS:
			MelsaliaApplication.getInstance().soundPool.play(58);
			break;
		case TAP:
			MelsaliaApplication.getInstance().soundPool.play(59);
			break;
		case PAIRLINE:
			MelsaliaApplication.getInstance().soundPool.play(62);
			break;
		case SINGLELINE:
			MelsaliaApplication.getInstance().soundPool.play(61);
			break;
		// THREELINE plays nothing but is still accepted.
		case THREELINE:
			break;
		case PLANESI:
			MelsaliaApplication.getInstance().soundPool.play(65);
			break;
		case PLANEP:
			MelsaliaApplication.getInstance().soundPool.play(65);
			break;
		case BOMB:
			MelsaliaApplication.getInstance().soundPool.play(66);
			break;
		case SUPPER:
			MelsaliaApplication.getInstance().soundPool.play(67);
			break;
		default:
			return;
		}
	}
}
