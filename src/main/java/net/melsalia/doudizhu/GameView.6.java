package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

/**
 * Silences lint's WrongCall check, which flags direct calls to view callbacks such as onDraw.
 */
@SuppressLint("WrongCall")
public class GameView 
extends SurfaceView 
implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {
	int gameState = 0;
	
	private boolean bAllPassed = false;
	boolean bSendFinish = true;
	boolean bCardsShown = false;
	GameEngine engine;
	int[] cardValues;
	int[] cardIndexes;

	//图形显示
	public int nWeight = 480, nHeight = 320;
	public int nCardWeight = 44, nCardHeight = 59;//正面牌尺寸,含所有阴影

	public int nSelectHeight = 12;//选中后的抬起高度
	
	public int SHEIGHT = Utils.changePix_Y(nCardHeight);//主动牌队列高度，有翘起牌面时高度加长
	public int nCardBackWeight = 44, nCardbackHeight = 59;//背面牌尺寸
	public int nCardWeightEW = 44, nCardHeightEW = 59;//背面牌尺寸	
	public Bitmap gameBgrnd;//背景
	public Bitmap gameTable = null;
	Bitmap adBgBitmap = null;
	Bitmap adIconBitmap = null;
	Bitmap avatarFrame = null;
	Bitmap countDigits = null;
	Bitmap gameFrame;//游戏边框素材
	Bitmap buttonPressedImage;
	Bitmap cardFaceImage;
	Bitmap gameNoCall;
	Bitmap aniBombStrip;//炸弹效果
	Bitmap aniSlideStrip;//明牌旋转
	Bitmap aniFlashStrip;//选牌闪烁
	Bitmap cardAlertStrip;//牌最後一張光閃
	public OwnerPlayer SPlayer;
	public OwnerPlayer WPlayer;
	public OwnerPlayer EPlayer;
	Bitmap daoMarker;//倒计时
	Bitmap gameDaoSub;
	Bitmap gameDaoMain;
	public Bitmap gameNetStart;
	Bitmap aniShakeStrip;
	Bitmap coinImage;
	public int PlayTurn = 0;//游戏局数
	public int resultwiny = 0;
	public String resultstring = "";
	int chengjiFrame = 0;
	public Bitmap gameChengji;// 成绩
	public Bitmap gameDefen;// 底分
	public Bitmap[] gameAvatar;// 头像
	public Bitmap[] gameCard;// 牌56张
	public Bitmap gameJiabei;// 加倍
	public Bitmap gameBuJiabei;// 不加倍
	public Bitmap gameLoseBanner;// 失败
	public Bitmap gameLose1;// 失败1
	public Bitmap gameLose2;// 失败2
	public Bitmap gameLogo;
	public Bitmap gamePass;// 不出
	public Bitmap gameBuqiang;// 不抢
	public Bitmap gameQiang;// 抢
	public Bitmap gameUp;// 上升箭头
	public Bitmap gameWin1;// 胜利
	public Bitmap gameWin2;// 胜利
	public Bitmap gameWinBanner;// 胜利
		
	Bitmap [] cardBackImages = null;//10个牌背
	Bitmap [] cardImages = null;
	BitButtonArray buttons;	

	Rect drawRect;
	Rect clipRect;
	/**
	 * Recycles the bitmaps loaded in init() and the button images; run from
	 * onDetachedFromWindow().
	 */
	public void destroyBitmap(){
		if(buttons!=null) buttons.destroy();
		Utils.recycle(gameBgrnd);
		
		Utils.recycle(gameUp);
		Utils.recycle(gameLogo);
		Utils.recycle(gameFrame);
		Utils.recycle(gameWin1);
		Utils.recycle(gameChengji);
		Utils.recycle(gameDefen);
		Utils.recycle(gameWin2);
		Utils.recycle(gameLose1);
		Utils.recycle(gameLose2);
		Utils.recycle(gameWinBanner);
		Utils.recycle(gameLoseBanner);
		Utils.recycle(cardFaceImage);
		
		Utils.recycle(gameTable);
		Utils.recycle(gameNoCall);
		Utils.recycle(aniBombStrip);
		Utils.recycle(aniFlashStrip);
		Utils.recycle(aniSlideStrip);
		Utils.recycle(cardAlertStrip);
		Utils.recycle(daoMarker);
		Utils.recycle(gameDaoSub);
		Utils.recycle(gameDaoMain);
		Utils.recycle(aniShakeStrip);
		Utils.recycle(coinImage);
		Utils.recycle(adBgBitmap);
		Utils.recycle(adIconBitmap);
		Utils.recycle(avatarFrame);
		Utils.recycle(countDigits);
		
		Utils.recycle(gamePass);		
		Utils.recycle(gameQiang);
		Utils.recycle(gameBuqiang);
		Utils.recycle(gameJiabei);
		Utils.recycle(gameBuJiabei);		
		
		Utils.recycle(gameCard);
		Utils.recycle(gameAvatar);
		
		Utils.recycle(cardBackImages);
		Utils.recycle(cardImages);
	}
	
	public boolean getPlayerPass(int i){
		return getPlayerBySeat(i).Pass;
	}
	
	/**
	 * Needs engine, the three players and buttons from newbutton() to exist already; loads every
	 * bitmap that destroyBitmap() later recycles.
	 */
	public void init()
	{
		drawRect = new Rect();
		clipRect = new Rect();
		SPlayer.Name = "阿酷";
		WPlayer.Name = "甜甜";
		EPlayer.Name = "滑板小子";		
		gameCard = new Bitmap[56];
		gameAvatar = new Bitmap[2];
		cardBackImages = new Bitmap[10];
		cardImages = new Bitmap[11];
		gameBgrnd = From1280(getResources(), 2131099741);
		gameFrame = From1280(getResources(), 2131099742);
		gameUp = From1280(getResources(), 2131100032);
		gameLogo = From1280(getResources(), 2131099735);
		cardFaceImage = From1280(getResources(), 2131099922);
		gameNoCall = From1280(getResources(), 2131099736);
		aniBombStrip = From1280(getResources(), 2131099737);
		aniFlashStrip = From1280(getResources(), 2131100016);
		aniSlideStrip = From1280(getResources(), 2131099983);
		cardAlertStrip = From1280(getResources(), 2131099733);
		daoMarker = From1280(getResources(), 2131099739);
		gameDaoSub = From1280(getResources(), 2131099738);
		gameDaoMain = From1280(getResources(), 2131100013);
		aniShakeStrip = From1280(getResources(), 2131099843);
		gameNetStart = From1280(getResources(), 2131099946);
		coinImage = From1280(getResources(), 2131099917);
		avatarFrame = From1280(getResources(), 2131100031);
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
		cardBackImages[0] = From1280(getResources(), 2131099972);
		cardBackImages[1] = From1280(getResources(), 2131099973);
		cardBackImages[2] = From1280(getResources(), 2131099974);
		cardBackImages[3] = From1280(getResources(), 2131099975);
		cardBackImages[4] = From1280(getResources(), 2131099976);
		cardBackImages[5] = From1280(getResources(), 2131099977);
		cardBackImages[6] = From1280(getResources(), 2131099978);
		cardBackImages[7] = From1280(getResources(), 2131099979);
		cardBackImages[8] = From1280(getResources(), 2131099980);
		cardBackImages[9] = From1280(getResources(), 2131099981);
		cardImages[0] = From1280(getResources(), 2131099959);
		cardImages[1] = From1280(getResources(), 2131099960);
		cardImages[2] = From1280(getResources(), 2131099962);
		cardImages[3] = From1280(getResources(), 2131099963);
		cardImages[4] = From1280(getResources(), 2131099964);
		cardImages[5] = From1280(getResources(), 2131099965);
		cardImages[6] = From1280(getResources(), 2131099966);
		cardImages[7] = From1280(getResources(), 2131099967);
		cardImages[8] = From1280(getResources(), 2131099968);
		cardImages[9] = From1280(getResources(), 2131099969);
		cardImages[10] = From1280(getResources(), 2131099961);
		buttonPressedImage = From1280(getResources(), 2131099936);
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
		nWeight = engine.screenWidth;
		nHeight = engine.screenHeight;
		///////////////////////////////////////////////////////////////
		nCardWeight = gameCard[1].getWidth();//正面牌尺寸,含所有阴影
		nCardHeight = gameCard[1].getHeight();
		nCardBackWeight = gameCard[54].getWidth();//背面牌尺寸
		nCardbackHeight = gameCard[54].getHeight();
		// Back and side card sizes use fixed values scaled by Utils.changePix_X/Y rather than the
		// bitmap sizes measured above.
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
		// Hand strip height is the card face height read from gameCard[1] plus a scaled 30, so
		// gameCard must be loaded before this line.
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
		if(engine.autoConnect) tmpButton = buttons.GetButton(11);
		else tmpButton = buttons.GetButton(12);
		tmpButton.Visibled=true;
		
		// Centres two buttons of button 3's width with a scaled gap, e.g. nWeight 1280, width 200,
		// gap 20 gives (1280 - 400 - 20) / 2 = 430.
		int tmpX = (nWeight - buttons.GetButton(3).bitButton.getWidth() * 2 - Utils.changePix_X(20)) / 2;
		// Places the action row above the hand strip, so SHEIGHT must be computed first. Screens
		// 800 or more wide raise it by a scaled 40 and use a scaled lift for selected cards;
		// narrower ones use fixed 20 and 16 pixels.
		int tmpY = nHeight - SHEIGHT - Utils.changePix_Y(40);
		if(engine.screenWidth >= 800){
			tmpY -= Utils.changePix_X(40);
			nSelectHeight = Utils.changePix_Y(20);
		}
		else{
			tmpY -= 20;
			nSelectHeight = 16;
		}
		buttons.SetButtonPos(0, (nWeight - buttons.GetButton(0).bitButton.getWidth())/2, Utils.changePix_Y(400));
		buttons.SetButtonPos(1, tmpX, tmpY);
		buttons.SetButtonPos(2, tmpX + Utils.changePix_X(10)+buttons.GetButton(1).bitButton.getWidth(), tmpY);
		// Buttons 3 and 4 take the same row as 1 and 2, with 3 at exactly tmpX and 4 spaced by
		// button 3's width.
		buttons.SetButtonPos(3, tmpX + Utils.changePix_X(0)+buttons.GetButton(3).bitButton.getWidth()*0, tmpY);
		buttons.SetButtonPos(4, tmpX + Utils.changePix_X(10)+buttons.GetButton(3).bitButton.getWidth()*1, tmpY);
		buttons.SetButtonPos(10, tmpX - Utils.changePix_X(30) - buttons.GetButton(10).bitButton.getWidth(), tmpY);
		
		// Centres three buttons using button 5's width; left to right they are 6, 7, then 5.
		tmpX = (nWeight - buttons.GetButton(5).bitButton.getWidth() * 3 - Utils.changePix_X(20)) / 2;			
		buttons.SetButtonPos(6, tmpX, tmpY);
		buttons.SetButtonPos(7, tmpX +Utils.changePix_X(10)+buttons.GetButton(5).bitButton.getWidth()*1, tmpY);
		buttons.SetButtonPos(5, tmpX + Utils.changePix_X(20)+buttons.GetButton(5).bitButton.getWidth()*2, tmpY);
		buttons.SetButtonPos(8, nWeight - buttons.GetButton(8).bitButton.getWidth(), 0);
		buttons.SetButtonPos(9, nWeight/2+Utils.changePix_X(40), nHeight/2+Utils.changePix_Y(86));
		// Buttons 11 and 12 share one spot left of button 8; init shows only one of them, chosen
		// by engine.autoConnect.
		buttons.SetButtonPos(11, nWeight - buttons.GetButton(8).bitButton.getWidth()-
				buttons.GetButton(11).bitButton.getWidth()-Utils.changePix_X(10), 0);
		buttons.SetButtonPos(12, nWeight - buttons.GetButton(8).bitButton.getWidth()-
				buttons.GetButton(11).bitButton.getWidth()-Utils.changePix_X(10), 0);		
		// Pair 13/14 uses a scaled gap of 10; pairs 15/16 and 17/18 share one spot with a gap of
		// 40, all measured by button 13's width.
		buttons.SetButtonPos(13, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(10)) / 2, tmpY);		
		buttons.SetButtonPos(14, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(10)) / 2 + Utils.changePix_X(10)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(15, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2, tmpY);		
		buttons.SetButtonPos(16, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2 + Utils.changePix_X(40)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(17, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2, tmpY);		
		buttons.SetButtonPos(18, (nWeight - buttons.GetButton(13).bitButton.getWidth() * 2 - Utils.changePix_X(40)) / 2 + Utils.changePix_X(40)+buttons.GetButton(13).bitButton.getWidth(), tmpY);		
		buttons.SetButtonPos(19, (nWeight - buttons.GetButton(19).bitButton.getWidth()) / 2 , Utils.changePix_Y(282));
		buttons.SetButtonPos(20, Utils.changePix_X(600), Utils.changePix_Y(390));
		buttons.SetButtonPos(21, (nWeight - buttons.GetButton(0).bitButton.getWidth()) /2-buttons.GetButton(21).bitButton.getWidth()-Utils.changePix_X(40), Utils.changePix_Y(380));
		// Clamps resultwiny so it is never negative.
		if(resultwiny<0)resultwiny = 0;
		// Hides buttons 0-10 and 13-20 but skips 11 and 12, so the autoConnect choice made above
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
	 * Hides button 0 first. Online, sends a 'g' request and returns false; otherwise starts the
	 * next round locally and returns true.
	 */
	public boolean kaishiyouxi()
	{
		buttons.GetButton(0).Visibled = false;
		if(engine.inGame){
			// Fixed-length 129-char message: the first char is the command, the rest zero.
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
			// Any seat at zero or below ends the session; no new deal follows on this path.
			if(SPlayer.Score<=0||EPlayer.Score<=0||WPlayer.Score<=0){//遊戲結束		
				resultstring = "";
				boolean continueplay = false;
				// continueplay records whether a name is already in the text, so later names are
				// joined with 和, e.g. 你和上家.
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
				// Always true here, since reaching this branch means at least one score was zero
				// or below.
				if(continueplay){
					resultstring +="的資金已經輸完，遊戲結束。";
					String message = resultstring + "\n總共進行了" + Integer.toString(PlayTurn)+"局遊戲";
					// Not cancelable, so the session ends only through SaveAndExitListener.
					new AlertDialog.Builder(engine.context)
					.setIcon(2131099915)
					.setTitle("Demo鬥地主")
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("確定", new SaveAndExitListener(this))
					.show();
					}
			}else {
				// When everyone passed, the hand goes through NewPlay and scores are not re-read;
				// otherwise a new game starts and scores are pulled from the engine.
				if(bAllPassed)
				{
					NewPlay();
					// A zero result is only logged as a stack trace; the deal still goes ahead.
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
					// Scores come in pairs, current then total: [0,1] south, [2,3] east, [4,5]
					// west. The buffer holds 10, only 6 are read.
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
				// Both deal paths request cards and then set state 2.
				gameState = 2;							
			}
			// Set on every local path, including game over, so the screen redraws.
			engine.bneedgameredraw = true;
			return true;
		}			
	}	

	/**
	 * Must run before init(), which reads and positions buttons by index; also needs engine set,
	 * since it reads the screen size.
	 */
	public void newbutton(){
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
	
	/**
	 * The engine releases this view before its bitmaps are recycled, then the superclass detaches.
	 */
	@Override   
	protected void onDetachedFromWindow(){
	      TLog.e("GameView", "onDetachedFromWindow");
	      engine.releaseGameView();
	      destroyBitmap();
	      super.onDetachedFromWindow();  
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
}
