package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import java.util.Timer;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	public static final int NONE = 0; // 无
	public static final int SINGLE = 1; // 单牌
	public static final int PAIR = 2; // 对牌
	public static final int THREE = 3; // 三不带
	public static final int TAP = 5;
	public static final int TAS = 4;
	public static final int RT = 2;
	public static final int FK = 0;
	public static final int BT = 3;
	public static final int JK = 4;
	public static final int MH = 1;
	public static final int PS = 1;
	public static final int PW = 3;
	public static final int PE = 2;
	public static final int gsNoStar = 0; // 游戏开始前
	public static final int gsSend = 1; // 发牌过程中
	public static final int gsAskScore = 2; // 叫分中
	public static final int gsDao = 3;
	public static final int gsPlay = 4; // 游戏开始
	public static final int gsGameOver = 5; // 游戏结束
	public static final int gsQiang = 6;
	static int chengjiFrames = 16;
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
	boolean bInputLocked = true;
	int lastTouchX, lastTouchY;
	int touchDownX, touchDownY;
	Bitmap gameFrame;
	Bitmap buttonPressedImage;
	Bitmap cardFaceImage;
	Bitmap aniBombStrip;
	Bitmap aniSlideStrip;
	Bitmap aniFlashStrip;
	Bitmap cardAlertStrip;
	Bitmap gameNoCall;
	Bitmap daoMarker;
	Bitmap daoBitmap;
	Bitmap gameDaoMain;
	Bitmap aniShakeStrip;
	Bitmap coinImage;
	public boolean m_bSelect;
	private boolean bDragging;
	private boolean bLongPressed;
	private int dragToIndex;
	Bitmap[] cardImages;
	Bitmap[] cardBackImages;
	BitButtonArray buttons;

	Rect drawRect;
	Rect clipRect;
	private GameViewDrawThread animator;

	Timer timer;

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

	private Runnable viewRunnable = new GameViewRunnable(this);
	public boolean AutoPlay = false;
	int gameState = 0;
	boolean bAniPlaying = false;
	boolean bAniDone = false;
	int aniStep = 0;
	int aniX = 0;
	int aniY = 0;
	boolean bShowCards = true;
	boolean bShowAvatars = true;
	boolean bDealing = false;
	public int owner = 1;
	boolean bCanTouch = true;
	private boolean bWaitingNet = false;
	private boolean bNetTimeout = false;

	private boolean bUserPlayed;
	private boolean bAutoPass;
	public int m_nWhoIsOnTurn = 1;
	public boolean m_bYuYin = false;

	private int dragFromIndex = 0;
	public int m_nSelectCardType = 2;
	/**
	 * Base layout size is 480 × 320. Pixel values pass through Utils.changePix_X and changePix_Y
	 * before use.
	 */
	public int nWeight = 480;
	public int nHeight = 320;
	public int nCardBetween = 20;
	public int nCardWeight = 44;
	public int nCardHeight = 59;
	public int nSelectHeight = 12;
	/**
	 * This is computed once, when the field is initialised from nCardHeight 59. Changing
	 * nCardHeight later does not update it.
	 */
	public int SHEIGHT = Utils.changePix_Y(nCardHeight);

	public int nCardBackWeight = 44;
	public int nCardbackHeight = 59;
	public int nCardWeightEW = 44;
	public int nCardHeightEW = 59;

	public Bitmap[] gameCard;

	public Bitmap gameTable = null;
	Bitmap adBgBitmap = null;
	Bitmap adIconBitmap = null;
	Bitmap avatarFrame = null;
	Bitmap countDigits = null;
	int animFrame = 0;
	int animStep = 0;

	public int PlayTurn = 0;
	public int nType = 1;
	public int nChengjiAni = 0;
	int nChengjiFrame = 0;

	public boolean m_bAskTimer = false;
	public int m_nAskTimer = 1;

	public int m_nAlertIdx = 0;
	int hintIndex = 0;
	
	public int resultwinx = 0;
	public int resultwiny = 0;
	public String resultstring = "";
	
	int nAniTick = 0;
	int nTimerTick = 0;
	int nTickTwo = 0;
	int nCountdownTick = 0;
	boolean bShowMenu = true;
	int chengjiFrame = 0;
	boolean bFirstShow = true;
	public boolean bneedredraw = true;

	GameEngine engine;
	private GestureDetector gestureDetector;
	public String[] RoleName;

	public GameView(Context context, GameEngine ge) {
		super(context);
		this.engine = ge;
		if(engine !=null)
			engine.setGameView(this);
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

		// buttons is read immediately after this call, so newbutton() has to run before any
		// GetButton call.
		newbutton();
		ge.showLoginMenu = false;
		TLog.e("123", "gameview2");

		buttons.GetButton(0).Visibled = true;

		savedShowFlags = new boolean[21];
		bCallFlags = new boolean[4];
		aniFrameIdx = new int[4];
		cardIndexes = new int[20];

		SPlayer = new OwnerPlayer();
		EPlayer = new OwnerPlayer();
		WPlayer = new OwnerPlayer();

		avatarIdx = new int[3];
		handCards = new Card[3];
		handCards[0] = new Card();
		handCards[1] = new Card();
		handCards[2] = new Card();

		cardSlots = new IntPoint[3];
		for (int i = 0; i < 3; i++)
			cardSlots[i] = new IntPoint();

		// Seat slots: index 0 at (440, 320), index 1 at (620, 180) and index 2 at (60, 180), in
		// base units.
		cardSlots[0].posX = 44 * 10;
		cardSlots[0].posY = 32 * 10;

		cardSlots[1].posX = 62 * 10;
		cardSlots[1].posY = 18 * 10;

		cardSlots[2].posX = 6 * 10;
		cardSlots[2].posY = 18 * 10;

		for (int i = 0; i < 3; i++) {
			avatarIdx[i] = ge.nIdx[i];
			// Out-of-range indexes fall back to 0 so that the playerNames lookup below stays
			// within 0..11.
			if (avatarIdx[i] < 0 || avatarIdx[i] >= 12)
				avatarIdx[i] = 0;
		}

		SPlayer.Name = ge.playerNames[avatarIdx[0]];
		EPlayer.Name = ge.playerNames[avatarIdx[1]];
		WPlayer.Name = ge.playerNames[avatarIdx[2]];

		// Hand arrays are 1-based, with slots 1..20. Slot 0 is never touched here.
		for (int i = 1; i <= 20; ++i) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}

		// Three start paths. If logged in with a saved record, the saved game is restored. If
		// logged in without one, or not logged in, a new game starts. Both new-game paths end in
		// bidding (gsAskScore).
		if (ge.loginFlag && !ge.inGame) {
			if (ge.haverec() == 1) {
				buttons.GetButton(0).Visibled = false;
				ge.loadgame();

				// Score layout is one pair per seat: CurrScore then Score, in the order S, E, W.
				int[] scores = new int[10];
				ge.getgamepalyerscore(scores);

				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				GetGameStatus();
				RequestPlayerCard();

				char[] buf = new char[10];
				ge.getplayerid(buf);
				for (int i = 0; i < 3; i++) {
					ge.nIdx[i] = buf[i];
					avatarIdx[i] = buf[i];
				}

			} else {
				buttons.GetButton(0).Visibled = false;
				NewGame();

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
				// Both new-game paths set the state to bidding after the scores and hand are
				// loaded.
				gameState = 2;
			}
		} else if (!ge.loginFlag && !ge.inGame) {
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
			gameState = 2;
		}

		rightCardX = new int[20];
		cardValues = new int[20];
		leftCardX = new int[20];
		leftCardY = new int[20];

		// The right-hand fan steps 6 units right and 6 units down per card. Index 0 is at (567,
		// 200) and index 19 at (681, 314), because 19 × 6 = 114. cardValues is paired with
		// rightCardX as its Y value.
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
		
		// The left-hand fan mirrors the right one, stepping 6 units left and 6 units down. Index 0
		// is at (156, 197) and index 19 at (42, 311).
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
		init();
		// Pressed images are attached after init(). Buttons 15 to 18 get no pressed image here.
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
		
		// Input is unlocked only once the hands, positions and buttons are all set.
		bInputLocked = false;
		bneedredraw = true;

		GetGameStatus();
		// Network seat info is fetched only while a room game is running.
		if (engine.inGame)
			GetNetGameInfo();
	}

	/**
	 * Does nothing when no cards are selected or when button 5 is hidden. Buttons 5 to 7 are
	 * hidden once a play is accepted, which also blocks a second submit.
	 */
	private void playSelectedCards() {
		if (SPlayer.PlayCardNum == 0)
			return;
		
		if(buttons.GetButton(5).Visibled == false)
			return;

		int j = 1;
		char[] c = new char[100];
		// c[0] holds the selected count as a char, and c[1..] holds the symbols in hand order. The
		// check calls read this layout, so the count must match the number of set PlayCard flags.
		c[0] = (char) SPlayer.PlayCardNum;
		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (SPlayer.PlayCard[i]) {
				c[j] = SPlayer.Card[i].symbol;
				j++;
			}
		}

		// Online, an accepted play only updates local state and sends the packet. Offline, the
		// hand and status are reloaded from the engine right away.
		if (engine.inGame) {
			if (engine.netcheckplaycard(c, 0) == 1) {
				buttons.GetButton(5).Visibled = false;
				buttons.GetButton(6).Visibled = false;
				buttons.GetButton(7).Visibled = false;
				SPlayer.Pass = false;
				// SendCardNum keeps the count after PlayCardNum is reset, so the packet builder
				// can use it.
				SPlayer.SendCardNum = SPlayer.PlayCardNum;

				int k = 1;

				// Played cards must be copied before the PlayCard flags are cleared below.
				// PlayedCard is 1-based, like Card.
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

				char[] cc = new char[129];
			
				for (int i = 0; i < 129; i++)
				{
					cc[i] = '\0';
				}
				// Outgoing play packet: cc[0] is '\2', cc[3] is the card count, and symbols start
				// at cc[4]. Slots 1 and 2 stay zero. The 129-char buffer limits a play to 125
				// symbols.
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
	 * Only seats 2 and 3 are scanned, so the local player's hand at seat 1 is never counted. Color
	 * 4 marks the jokers, as in cardFromId.
	 */
	private int countJokersOfPoint(int point) {
		int num = 0;

		for (int i = 2; i <= 3; i++) {
			OwnerPlayer o = getPlayerBySeat(i);

			for (int j = 1; j <= o.CardNum; j++) {
				if (net.melsalia.doudizhu.Card[j].Color == 4 && net.melsalia.doudizhu.Card[j].Point == point)
					num++;
			}
		}

		return num;
	}

	private int countCardsOfPoint(int point) {
		int num = 0;

		for (int i = 2; i <= 3; i++) {
			OwnerPlayer o = getPlayerBySeat(i);

			for (int j = 1; j <= o.CardNum; j++) {
				if (net.melsalia.doudizhu.Card[j].Point == point)
					num++;
			}
		}

		return num;
	}

	/**
	 * Maps a card id in 1..54 to suit and rank. Suit is (id - 1) / 13, so 1..13 give 0, 14..26
	 * give 1, and 53..54 give 4. The raw rank is id % 13, remapped so that high cards sort above
	 * low ones: 13 → 0 → 13, 14 → 1 → 14, 15 → 2 → 16, 53 → 19, 54 → 20. Any other id returns a
	 * Card left at its defaults.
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
				c.Color = 4;
				break;
			default:
				break;
			}
			c.Point = id % 13;

			// Color 4 covers only ids 53 and 54, whose remainders are 1 and 2, so they become 19
			// and 20. This puts them above every suited card, whose highest rank is 16.
			if (c.Color == 4) {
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
	 * Rank decides first, and Color only breaks ties. Equal rank and color returns false, so a
	 * card is never bigger than itself.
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
	 * A card whose ShowCard is false counts as selected. This rebuilds PlayCard and PlayCardNum
	 * from ShowCard over slots 1..CardNum only.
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
	
	public void CopyCard(Card cd, Card cs) {
		cd.Color = cs.Color;
		cd.Point = cs.Point;
		cd.symbol = cs.symbol;
	}

	int cardIndexes[];
	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;
	int[] avatarIdx;
	Card[] handCards;
	IntPoint[] cardSlots;
	int[] rightCardX;
	int cardValues[];
	int[] leftCardX;
	int[] leftCardY;
	private boolean[] savedShowFlags;
	boolean[] bCallFlags;
	int[] aniFrameIdx;
}
