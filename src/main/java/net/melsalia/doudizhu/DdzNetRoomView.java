/*
 * Runs the network lobby screen on a SurfaceView: it draws up to six room buttons, the player's
 * name, coins and avatar, status dialogs, a daily-task panel, a login-prize panel and a
 * falling-gold animation, and turns taps into messages sent through the shared GameEngine. The
 * constructor starts a NetRoomInitTask on a new thread, and while bLoading is true onDraw only
 * paints the application's loading image and touches are refused. initBitmap builds 15 numbered
 * buttons that onDraw and onTouchEvent address by index. surfaceCreated starts a
 * NetRoomRenderThread and surfaceDestroyed stops and joins it. Touches and surface changes raise
 * the volatile bneedredraw flag, and destroyBitmap recycles the bitmaps when the view leaves its
 * window.
 */
package net.melsalia.doudizhu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;

public class DdzNetRoomView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Shared game state: onDraw reads room lists, coins, task and prize counters and status flags
	 * from it every frame, and taps write flags and send messages through it.
	 */
	GameEngine engine;

	
	
	/**
	 * Fifteen buttons created in initBitmap. Indices 0-5 are rooms, 6 and 13 are lobby actions, 7
	 * opens the task panel (8 closes it, 9 and 10 are its status buttons), 11 and 12 belong to the
	 * prize panel, and 14 is the video button.
	 */
	public BitButtonArray ButtonArray;

	public int ndensity;

	public boolean broomwait = false;
	Random random;

	Bitmap rewardOverlay = null;
	Bitmap prizeBg = null;
	Bitmap prizeOn = null;
	Bitmap prizeOff = null;
	Bitmap rewardBar = null;
	Bitmap rewardProgress = null;

	Bitmap[] prizeBitmaps;
	
	Bitmap goldSprite = null;
	/**
	 * Fifty falling sprites for the gold animation. onDraw only advances and draws them while
	 * bShowGolden is true.
	 */
	GoldParticle[] goldParticles;
	
	Bitmap prizeClaimedMark = null;
	Bitmap maleAvatar;
	Bitmap femaleAvatar;

	/**
	 * Offsets added to the background and to most button positions. initBitmap sets both to 0.
	 */
	public int nLeft = 0;
	public int nTop = 0;

	boolean bPrizeChecked = false;
	boolean bShowGolden = false;

	boolean bLoading = true;

	private Runnable initRunnable = new NetRoomInitTask(this);

	Context context;

	Bitmap loadingBg;

	int lastCoins = 0;

	/**
	 * Volatile so a write made during touch handling or surfaceChanged is seen by other threads
	 * without locking.
	 */
	public volatile boolean bneedredraw = true;

	/**
	 * Construction only registers the surface callback and starts the init thread. Buttons and
	 * bitmaps are null until initBitmap runs, which is why onDraw and onTouchEvent return early
	 * while bLoading is true.
	 */
	public DdzNetRoomView(Context context, GameEngine engine) {

		super(context);

		this.engine = engine;
		getHolder().addCallback(this);
		this.context = context;

		bPrizeChecked = false;
		bLoading = true;

		Thread thread = new Thread(initRunnable);
		thread.start();
	}

	/**
	 * Draws a number in 20-unit bold white text, shifted 10 units down from y. The prize panel
	 * uses it for the seven prize amounts.
	 */
	public void DrawClockNum(Canvas c, int num, int x, int y) {
		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y( 20));
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		c.drawText(Integer.toString(num), x, y + Utils.changePix_Y( 10), p);

	}


	/**
	 * A 1280x720 screen gets the bitmap unscaled. Every other size goes through Utils.decode1280x.
	 */
	public Bitmap From1280(Resources resources, int idx) {
		if (MelsaliaApplication.getInstance().screenWidth == 1280
				&& MelsaliaApplication.getInstance().screenHeight == 720) {
			return Utils.decodeUnscaled(resources, idx);
		} else {
			return Utils.decode1280x(resources, idx);
		}
	}
	
	/**
	 * The Paint argument is ignored and the bitmap is drawn with a null paint. Null canvases, null
	 * bitmaps and recycled bitmaps are skipped, so anything released by destroyBitmap or not
	 * loaded yet simply draws nothing.
	 */
	public void JoyDraw(Canvas c, Bitmap b, float x, float y, Paint p) {
		if (c!=null&&b!=null&&!b.isRecycled()) {
			c.drawBitmap(b, x, y, null);
		}
	}

	/**
	 * Releases the button bitmaps and every bitmap field, including the lazily loaded prizeBg,
	 * rewardOverlay and the ten prizeBitmaps entries. It is called from onDetachedFromWindow.
	 */
	public void destroyBitmap() {
		ButtonArray.destroy();
		
		Utils.recycle(background);
		Utils.recycle(loadingBg);
		Utils.recycle(goldSprite);
		Utils.recycle(prizeOn);
		Utils.recycle(prizeOff);
		Utils.recycle(rewardBar);
		Utils.recycle(rewardProgress);
		Utils.recycle(prizeClaimedMark);
		Utils.recycle(maleAvatar);
		Utils.recycle(femaleAvatar);
		Utils.recycle(rewardOverlay);
		if (prizeBg != null) {
			Utils.recycle(prizeBg);
		}
		
		for (int i = 0; i < prizeBitmaps.length; i++)
		{
			if (prizeBitmaps[i] != null )
			{
				prizeBitmaps[i].recycle();
			}
		}
	}

	Bitmap background;

	/**
	 * Builds everything onDraw needs: the particles, the 15 buttons in index order, their pressed
	 * and gray images, positions and initial visibility, the fixed bitmaps, and an empty
	 * prizeBitmaps array that onDraw fills on first use.
	 */
	public void initBitmap() {
		random = new Random();
		goldParticles = new GoldParticle[50];
		// Particle i starts in its own 16-unit column at i*16 plus 0-15, so the 50 columns span
		// 800 units. Its start height is the sum of two random values, 0-99 and 0-159, which gives
		// 0-257.
		for (int i = 0; i < 50; i++) {
			goldParticles[i] = new GoldParticle();
			goldParticles[i].offsetX = random.nextInt(Utils.changePix_X( 16)) + i * Utils.changePix_X( 16);
			goldParticles[i].offsetY = random.nextInt(Utils.changePix_Y( 100)) + random.nextInt(Utils.changePix_Y( 160));
		}
		bShowGolden = false;

		// Button开始初始化
		ButtonArray = new BitButtonArray();

		// Buttons must be created in exactly this order, because every later access uses the index
		// given in the trailing comment.
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 2
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 3
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 4
		ButtonArray.NewButton1280(getResources(), R.drawable.btnredsolid, ""); // 5
		ButtonArray.NewButton1280(getResources(), R.drawable.btnmanageroffline, ""); // 6
		ButtonArray.NewButton1280(getResources(), R.drawable.btnbonus, ""); // 7
		ButtonArray.NewButton1280(getResources(), R.drawable.btnmanageroffline, ""); // 8
		ButtonArray.NewButton1280(getResources(), R.drawable.btnreward, ""); // 9
		ButtonArray.NewButton1280(getResources(), R.drawable.btnstatus, ""); // 10
		ButtonArray.NewButton1280(getResources(), R.drawable.btnstatusclose, ""); // 11
		ButtonArray.NewButton1280(getResources(), R.drawable.btnmanageroffline, ""); // 12
		ButtonArray.NewButton1280(getResources(), R.drawable.btncreateroom, ""); // 13
		ButtonArray.NewButton1280(getResources(), R.drawable.btnvideo, ""); // 14
		
		ButtonArray.GetButton(0).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(3).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(4).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(5).bitButtonDown = From1280(getResources(), R.drawable.btnredsolid1);
		ButtonArray.GetButton(6).bitButtonDown = From1280(getResources(), R.drawable.btnmanageroffline1);
		ButtonArray.GetButton(7).bitButtonDown = From1280(getResources(), R.drawable.btnbonus3);
		ButtonArray.GetButton(8).bitButtonDown = From1280(getResources(), R.drawable.btnmanageroffline1);
		ButtonArray.GetButton(9).bitButtonDown = From1280(getResources(), R.drawable.btnreward);
		ButtonArray.GetButton(10).bitButtonDown = From1280(getResources(), R.drawable.btnstatus);
		ButtonArray.GetButton(11).bitButtonDown = From1280(getResources(), R.drawable.btnstatusclose1);
		ButtonArray.GetButton(12).bitButtonDown = From1280(getResources(), R.drawable.btnmanageroffline1);
		ButtonArray.GetButton(13).bitButtonDown = From1280(getResources(), R.drawable.btncreateroom2);
		ButtonArray.GetButton(14).bitButtonDown = From1280(getResources(), R.drawable.btnvideo1);
		// Only button 14 gets a gray image. onDraw disables it once a video has been watched
		// (nNetVideo > 0), and grayEnabled presumably makes the button draw with that image.
		ButtonArray.GetButton(14).bitButtonGray = From1280(getResources(), R.drawable.btnvideoblack);
		ButtonArray.GetButton(14).grayEnabled = true;
	
	
		// Everything from the task panel through the video button starts hidden. onDraw and the
		// tap handlers switch these on as state changes.
		ButtonArray.GetButton(8).Visibled = false;
		ButtonArray.GetButton(9).Visibled = false;
		ButtonArray.GetButton(10).Visibled = false;
		ButtonArray.GetButton(11).Visibled = false;
		ButtonArray.GetButton(12).Visibled = false;
		ButtonArray.GetButton(13).Visibled = false;
		ButtonArray.GetButton(14).Visibled = false;
		
		background = From1280(getResources(), R.drawable.bgplaygrdff);
		loadingBg = From1280(getResources(), R.drawable.dlgload);
		
		goldSprite = From1280(getResources(), R.drawable.goldenmini);
		prizeClaimedMark = From1280(getResources(), R.drawable.prize11);
		prizeOn = From1280(getResources(), R.drawable.prize1);
		prizeOff = From1280(getResources(), R.drawable.prize);
		rewardBar=From1280(getResources(), R.drawable.progressfl1);
		rewardProgress=From1280(getResources(), R.drawable.progressfl);
		// Avatars are picked in onDraw by engine.mysex: 0 selects maleAvatar, and any other value
		// selects femaleAvatar.
		maleAvatar=From1280(getResources(), 2131100009);
		femaleAvatar=From1280(getResources(), 2131100008);

		// Both stay null until the prize panel or task panel is first shown. onDraw decodes them
		// at that point.
		prizeBg = null;
		rewardOverlay = null;
		nLeft = 0;
		nTop = 0;

		// The six room buttons form a 3-by-2 grid with columns at 50, 300 and 550 and rows at 138
		// and 267, in 1280-based units.
		ButtonArray.SetButtonPos(0, nLeft + Utils.changePix_X(  50), nTop + Utils.changePix_Y(  138));
		ButtonArray.SetButtonPos(1, nLeft + Utils.changePix_X(  300), nTop + Utils.changePix_Y(  138));

		ButtonArray.SetButtonPos(2, nLeft + Utils.changePix_X(  550), nTop + Utils.changePix_Y(  138));

		ButtonArray.SetButtonPos(3, nLeft + Utils.changePix_X(  50), nTop + Utils.changePix_Y(  267));
		ButtonArray.SetButtonPos(4, nLeft + Utils.changePix_X(  300), nTop + Utils.changePix_Y(  267));
		ButtonArray.SetButtonPos(5, nLeft + Utils.changePix_X(  550), nTop + Utils.changePix_Y(  267));

		ButtonArray.SetButtonPos(6, nLeft + Utils.changePix_X(  13), nTop + Utils.changePix_Y(  400));
		ButtonArray.SetButtonPos(7, nLeft + Utils.changePix_X(  614), nTop + Utils.changePix_Y(  397));
		ButtonArray.SetButtonPos(13, Utils.changePix_X(380), Utils.changePix_Y(410));

		ButtonArray.SetButtonPos(8, nLeft + Utils.changePix_X(  720), nTop + Utils.changePix_Y(  50));
		ButtonArray.SetButtonPos(9, nLeft + Utils.changePix_X(  630), nTop + Utils.changePix_Y(  170));
		ButtonArray.SetButtonPos(10, nLeft + Utils.changePix_X(  630), nTop + Utils.changePix_Y(  170));
		ButtonArray.SetButtonPos(11, nLeft + Utils.changePix_X(  350), nTop + Utils.changePix_Y(  350));

		// Buttons 12, 6 and 8 are pinned to the top-right corner at y 0, with x equal to the
		// screen width minus the button width. This overrides the earlier positions for 6 and 8.
		// Because the three share one spot, the handlers hide 6 whenever 8 or 12 is shown.
		ButtonArray.SetButtonPos(12, MelsaliaApplication.getInstance().screenWidth
				- ButtonArray.GetButton(12).bitButton.getWidth()
				- 0,0);

		ButtonArray.SetButtonPos(6, MelsaliaApplication.getInstance().screenWidth
				- ButtonArray.GetButton(6).bitButton.getWidth()
				- 0,0);
		ButtonArray.SetButtonPos(8, MelsaliaApplication.getInstance().screenWidth
				- ButtonArray.GetButton(8).bitButton.getWidth()
				- 0,0);
		// Repositions button 7 and overrides the (614, 397) set above. Only the last SetButtonPos
		// for an index takes effect.
		ButtonArray.SetButtonPos(7, Utils.changePix_X(300), Utils.changePix_Y( 408));
		ButtonArray.SetButtonPos(14,Utils.changePix_X(420), Utils.changePix_Y( 408));
		prizeBitmaps = new Bitmap[10];
		for (int i = 0; i < 10; i++) {
			prizeBitmaps[i] = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Bitmaps are released before the superclass detaches the view.
		TLog.e("GameView", "onDetachedFromWindow");
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (canvas == null) {
			return;
		}
		if (bLoading) {
			if (MelsaliaApplication.getInstance().loadingBitmap != null) {
				JoyDraw(canvas, MelsaliaApplication.getInstance().loadingBitmap, 0, 0, null);
			}
			return;
		}
		// A pending relogin resends the same 'k' join message a room tap sends, with the stored
		// room index in slot 1. The flag is cleared first so the request goes out once, and an
		// index outside 0 to roomCount-1 sends nothing.
		if (engine.brelogin && engine.nreloginidx >= 0 && engine.nreloginidx < engine.roomCount) {
			engine.brelogin = false;

			char[] sendmsg = new char[129];
			for (int i = 0; i < 129; i++) {
				sendmsg[i] = 0;
			}
			sendmsg[0] = 'k';
			sendmsg[1] = (char) engine.nreloginidx;
			engine.ddzsendmsg(sendmsg);
		}

		// Each frame starts from black, then the background is drawn at the nLeft/nTop offset.
		canvas.drawColor(Color.BLACK);
		
		JoyDraw(canvas, background, nLeft, nTop, null);

		if (engine.lobbyEntered) {
			// Room buttons 0-5 are shown only for indices below engine.roomCount. For example,
			// a value of 4 shows rooms 1-4 and hides 5-6.
			for (int i = 0; i < 6; i++) {
				if (i < 0 || i >= engine.roomCount)
				{
					ButtonArray.GetButton(i).Visibled = false;

				} else {
					ButtonArray.GetButton(i).Visibled = true;
				}
			}
		}

		

		// The video button is recomputed every frame. It shows when no video has been watched, one
		// is loaded and not loading, and fewer than 5 have been shown today. After one has been
		// watched it stays visible but disabled.
		ButtonArray.GetButton(14).Visibled = false;
		if (engine.nNetVideo == 0 && engine.videoLoaded
				&& !engine.videoLoading && engine.videosToday < 5) {
			ButtonArray.GetButton(14).Visibled = true;
		}
		if (engine.nNetVideo > 0) {
			ButtonArray.GetButton(14).Visibled = true;
			ButtonArray.GetButton(14).Enabled = false;
		}
		// The buttons are drawn before the text and panels, so the overlays below cover them.
		ButtonArray.Draw(canvas);
		// lastCoins only records the value shown in this frame. Nothing else in this view reads
		// it.
		lastCoins = engine.myCoins;
		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y( 20));
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		canvas.drawText(engine.userName, Utils.changePix_X(  116), Utils.changePix_Y(  438), p);
		canvas.drawText(String.valueOf(engine.myCoins), Utils.changePix_X(  116),
				Utils.changePix_Y(  463), p);
		p.setTextAlign(Paint.Align.CENTER);
		String sNumInfo = ("在线人数：" + Integer.toString(engine.onlineTotal));
		// Button 0 is visible whenever any room is listed. roomNames and roomOnline are read only
		// for the visible indices.
		if (ButtonArray.GetButton(0).Visibled) {
			for (int i = 0; i < 6; i++) {
				if (ButtonArray.GetButton(i).Visibled) {
					p.setColor(Color.BLACK);
					String sRoomData = "房間" + Integer.toString(i + 1);
					// Room name and online count are centered 90 units right of the button's left
					// edge, at 28 and 63 units below its top.
					canvas.drawText(engine.roomNames[i],
							ButtonArray.GetButton(i).nPosX + Utils.changePix_X(  90),
							ButtonArray.GetButton(i).nPosY + Utils.changePix_Y(  28),
							p);
					
					p.setColor(Color.rgb(96, 13, 4));
					sRoomData = "在線" + Integer.toString(engine.roomOnline[i]) + "人";
					canvas.drawText(sRoomData, ButtonArray.GetButton(i).nPosX
							+ Utils.changePix_X(  90), ButtonArray.GetButton(i).nPosY
							+ Utils.changePix_Y(  63), p);
				}
			}

		}

		// The avatar sits at (10, 410), left of the name and coin text drawn at x 116.
		JoyDraw(canvas, engine.mysex == 0 ? maleAvatar: femaleAvatar,Utils.changePix_X(  10), Utils.changePix_Y(  410), null);

		p.setTextAlign(Paint.Align.LEFT);
		// At most one status dialog is drawn, checked in this order: lobby not entered, room info
		// not ready, waiting for a table, left room.
		if (!engine.lobbyEntered) {
			// These locals shadow the fields and only center the dialog. With a 1280-wide screen
			// and a 600-wide loadingBg, the dialog's left edge is (1280-600)/2 = 340.
			int nLeft = (engine.screenWidth - loadingBg.getWidth()) / 2;
			int nTop = (engine.screenHeight - loadingBg.getHeight()) / 2;
			p.setColor(Color.WHITE);

			JoyDraw(canvas, loadingBg, nLeft, nTop, null);
			sNumInfo = "正在进入游戏房间...";
			canvas.drawText(sNumInfo, nLeft + Utils.changePix_X(  50), nTop
					+ Utils.changePix_Y(66), p);
		} else {
			if (!engine.ddzRoomReady) {

				int nLeft = (engine.screenWidth - loadingBg.getWidth()) / 2;
				int nTop = (engine.screenHeight - loadingBg.getHeight()) / 2;
				p.setColor(Color.WHITE);
				JoyDraw(canvas, loadingBg, nLeft, nTop, null);
				sNumInfo = "正在获取房间信息...";
				canvas.drawText(sNumInfo, nLeft + Utils.changePix_X(  50), nTop
						+ Utils.changePix_Y(  66), p);
			} else {

				if (engine.waitingForTable) {

					int nLeft = (engine.screenWidth - loadingBg.getWidth()) / 2;
					int nTop = (engine.screenHeight - loadingBg.getHeight()) / 2;
					p.setColor(Color.WHITE);
					JoyDraw(canvas, loadingBg, nLeft, nTop, null);
					sNumInfo = "正在为您配桌，请稍候...";
					canvas.drawText(sNumInfo, nLeft + Utils.changePix_X(
							50), nTop + Utils.changePix_Y(  66), p);
				} else if (engine.leftRoom) {

					int nLeft = (engine.screenWidth - loadingBg.getWidth()) / 2;
					int nTop = (engine.screenHeight - loadingBg.getHeight()) / 2;
					p.setColor(Color.WHITE);
					JoyDraw(canvas, loadingBg, nLeft, nTop, null);
					sNumInfo = "正在进入房间，请稍候...";
					canvas.drawText(sNumInfo, nLeft + Utils.changePix_X(  50), nTop
							+ Utils.changePix_Y(  66), p);
				}
			}
		}

		// The task panel is open while button 8 (its close button) is visible. The overlay is
		// decoded on first use, and buttons 8, 9 and 10 are drawn again after the overlay so they
		// appear above it.
		if (ButtonArray.GetButton(8).Visibled) {

			if (rewardOverlay == null) {
				rewardOverlay = From1280(getResources(),R.drawable.prize4);
			}
			JoyDraw(canvas, rewardOverlay, 0, 0, null);
			// Buttons 9 and 10 share one position. 9 replaces 10 once taskRoundsDone reaches taskRounds.
			if (engine.taskRoundsDone >= engine.taskRounds) {
				ButtonArray.GetButton(9).Visibled = true;
				ButtonArray.GetButton(10).Visibled = false;
			} else {
				ButtonArray.GetButton(9).Visibled = false;
				ButtonArray.GetButton(10).Visibled = true;
			}
			
			ButtonArray.GetButton(8).Draw(canvas);
			ButtonArray.GetButton(9).Draw(canvas);
			ButtonArray.GetButton(10).Draw(canvas);
			// Builds the task line from the required rounds, the coin reward and the done/required
			// count. For example, taskRounds 10, taskCoins 500 and 3 done ends with "(3/10)".
			String s = "今日打滿" + Integer.toString(engine.taskRounds) + "局，獲取"
					+ Integer.toString(engine.taskCoins) + "游戲幣贈送("
					+ Integer.toString(engine.taskRoundsDone) + "/"
					+ Integer.toString(engine.taskRounds) + ")";

			p.setColor(Color.WHITE);
			p.setTextSize(Utils.changePix_Y( 22));
			canvas.drawText(s, Utils.changePix_X(  100), Utils.changePix_Y(  190), p);
			
			int prize_x=Utils.changePix_X(  530);
			int prize_y=Utils.changePix_Y(  175);
			JoyDraw(canvas,rewardBar, prize_x, prize_y, null);
			
			// progress bar is split into 20 steps and clipped to the current count
			int width=0;
			// The clipped progress bar is drawn only when taskRoundsDone is positive. Its 20 steps do
			// not depend on taskRounds.
			if(engine.taskRoundsDone > 0){
				// The integer division happens first: a 300-wide bar gives 15 per step, so
				// taskRoundsDone 7 gives 105. Any remainder is lost until the 20-step case forces the
				// full width.
				width = rewardProgress.getWidth() / 20 * engine.taskRoundsDone;

			// From 20 rounds on, the clip covers the whole bar, so the remainder lost in the
			// division never leaves a gap.
			if (engine.taskRoundsDone >= 20) {
				width = rewardProgress.getWidth();
			}
			// The clip is saved and restored around the bar so later drawing is not clipped.
			canvas.save();
			canvas.clipRect(prize_x, prize_y, prize_x+width, prize_y + rewardProgress.getHeight());
			JoyDraw(canvas,rewardProgress, prize_x, prize_y, null);
			canvas.restore();
		}
		
			
		} else {
			// Closing the task panel also hides its two status buttons.
			ButtonArray.GetButton(10).Visibled = false;
			ButtonArray.GetButton(9).Visibled = false;
		}

		// The prize panel is open while button 12 is visible. Its background and the ten mk images
		// are decoded together the first time, with prizeBg == null as the only test for the whole
		// group.
		if (ButtonArray.GetButton(12).Visibled) {
			if (prizeBg == null) {
				prizeBg = From1280(getResources(), R.drawable.prize3);

				prizeBitmaps[0] = From1280(getResources(), R.drawable.mk1);
				prizeBitmaps[1] = From1280(getResources(), R.drawable.mk2);
				prizeBitmaps[2] = From1280(getResources(), R.drawable.mk3);
				prizeBitmaps[3] = From1280(getResources(), R.drawable.mk4);
				prizeBitmaps[4] = From1280(getResources(), R.drawable.mk5);
				prizeBitmaps[5] = From1280(getResources(), R.drawable.mk6);
				prizeBitmaps[6] = From1280(getResources(), R.drawable.mk7);
				prizeBitmaps[7] = From1280(getResources(), R.drawable.mk8);
				prizeBitmaps[8] = From1280(getResources(), R.drawable.mk9);
				prizeBitmaps[9] = From1280(getResources(), R.drawable.mk0);
				
			}
			JoyDraw(canvas, prizeBg, 0, 0, null);
			// Seven slots, 99 units apart starting at 80, so engine.nPrize needs at least seven
			// entries. Slots below loginDays are drawn "on", and all of them except the last one
			// reached also get the highlight. For example, loginDays 3 turns on slots 0-2 and
			// highlights slots 0 and 1.
			for (int i = 0; i < 7; i++) {
				DrawClockNum(canvas, engine.nPrize[i],Utils.changePix_X(  80)
						+ Utils.changePix_X(  99) * i, Utils.changePix_Y(265));
				if (i < engine.loginDays) {
					JoyDraw(canvas,prizeOn, Utils.changePix_X( 
							80) + Utils.changePix_X(  99) * i, Utils
							.changePix_Y(  203), null);

					if (i != engine.loginDays - 1) {
						JoyDraw(canvas,	prizeClaimedMark,
								Utils.changePix_X(  75) + Utils.changePix_X(99) * i,
								Utils.changePix_Y(  208 + 15), null);
					}

				} else {
					JoyDraw(canvas,	prizeOff,
							Utils.changePix_X(  80) + Utils.changePix_X(99) * i,
								Utils.changePix_Y(  203), null);
				}
			}

			// The panel buttons are drawn last so they sit above the prize background and slots.
			ButtonArray.GetButton(11).Draw(canvas);
			ButtonArray.GetButton(12).Draw(canvas);
		}

		// Each frame moves every particle 55 units down. A particle reaching 480 is marked active
		// and no longer drawn. For example, one starting at 200 is drawn at 255, 310, 365, 420 and
		// 475, then stops at 530. The animation ends once no particle was drawn in a frame.
		if (bShowGolden) {
			boolean finished = true;
			for (int i = 0; i < 50; i++) {
				goldParticles[i].offsetY += Utils.changePix_Y(  55);
				if (goldParticles[i].offsetY >= Utils.changePix_Y(  480)) {
					goldParticles[i].active = true;

				} else {

					JoyDraw(canvas, goldSprite, goldParticles[i].offsetX,
							goldParticles[i].offsetY, null);
					
					finished = false;
				}
			}

			if (finished) {
				bShowGolden = false;

				Log.v("123", "stop show golden");

			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before initialization finishes, touches are refused so no button is hit while
		// ButtonArray may not exist.
		if (bLoading) {
			return false;
		}

		// Returning true on a down that hits a button keeps the gesture, so the following move and
		// up events reach this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int btn = ButtonArray.OnClick((int) event.getX(),
					(int) event.getY());
			if (btn >= 0) {
	            bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ButtonArray.OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up handler acts on the index returned by OnMouseUp. Negative results fall
            // through to the superclass.
            bneedredraw = true;
			int iUp = ButtonArray.OnMouseUp((int) event.getX(),
					(int) event.getY());
			// Room taps are ignored while panel 8 or 11 is open. Otherwise the tap sends the join
			// request ('k' plus the room index) and then the 'p' message. waitingForTable makes onDraw
			// show the table-matching dialog.
			if (iUp >= 0 && iUp <= 5) {
				if (ButtonArray.GetButton(8).Visibled
						|| ButtonArray.GetButton(11).Visibled) {
					return false;
				}

				// Message buffers are 129 chars. Slot 0 holds the message type and the following
				// slots hold its arguments.
				char[] sendmsg = new char[129];
				for (int i = 0; i < 129; i++) {
					sendmsg[i] = 0;
				}
				sendmsg[0] = 'k';
				sendmsg[1] = (char) iUp;
				engine.ddzsendmsg(sendmsg);

				char[] sendmsg2 = new char[129];
				for (int i = 0; i < 129; i++) {
					sendmsg2[i] = 0;
				}
				sendmsg2[0] = 'p';
				// The 'p' message carries the fixed values 19 and 1 in slots 1 and 2.
				sendmsg2[1] = 19;
				sendmsg2[2] = 1;
				engine.ddzsendmsg(sendmsg2);
				engine.waitingForTable = true;

			} else if (iUp == 6) {	
				// The lobby exit button clears ddzActive before disconnecting, then asks the
				// engine's handler to act on message 1.
				engine.ddzActive = false;
				engine.ddzdisconnectsvr();

				engine.myHandler.sendEmptyMessage(1);
			} else if (iUp == 7) {
				// Only one panel may be open at a time. Button 7 opens the task panel and hides
				// button 6, which shares its corner with button 8.
				if (ButtonArray.GetButton(8).Visibled || ButtonArray.GetButton(11).Visibled
						) {
					return false;
				}
				ButtonArray.GetButton(8).Visibled = true;
				ButtonArray.GetButton(6).Visibled = false;
			} else if (iUp == 8) {
				// Closes the task panel, hides its status buttons and restores button 6 in that
				// corner.
				ButtonArray.GetButton(8).Visibled = false;
				ButtonArray.GetButton(9).Visibled = false;
				ButtonArray.GetButton(10).Visibled = false;
				ButtonArray.GetButton(6).Visibled = true;
                bneedredraw = true;
			} else if (iUp == 9) {
				// 领取每日任务奖励：8，[3]=1
				char[] sendmsg = new char[129];
				for (int i = 0; i < 129; i++) {
					sendmsg[i] = 0;
				}
				sendmsg[0] = 8;
				sendmsg[3] = 1;
				engine.ddzsendmsg(sendmsg);
			} else if (iUp == 12) {
				ButtonArray.GetButton(11).Visibled = false;
				ButtonArray.GetButton(12).Visibled = false;
				ButtonArray.GetButton(6).Visibled = true;
                bneedredraw = true;
			}

			else if (iUp == 11) {

				// Same message type 8 as the task claim, but with slot 3 left at 0. The prize
				// panel's button 11 sends it.
				char[] sendmsg = new char[129];
				for (int i = 0; i < 129; i++) {
					sendmsg[i] = 0;
				}
				sendmsg[0] = 8;
				engine.ddzsendmsg(sendmsg);
                bneedredraw = true;

			} else if (iUp == 13) {
				// Button 13 is ignored while a panel is open. Otherwise it asks the handler to act
				// on message 10.
				if (ButtonArray.GetButton(8).Visibled || 
						ButtonArray.GetButton(11).Visibled) {
                    bneedredraw = true;
					return false;
				}
				engine.myHandler.sendEmptyMessage(10);
			} else if (iUp == 14) {

				// Confirms the video reward before anything is sent. The reward amount is read
				// from engine.nNetVideoCount at tap time, and the two listeners receive this view.
				new AlertDialog.Builder(context)
						.setIcon(2131099915)
						.setTitle(R.string.title_alert_dialog)
						.setMessage(
								"觀看視頻廣告，領取"
										+ Integer.toString(engine.nNetVideoCount)
										+ "遊戲幣獎勵！每日限領1次")
						.setNegativeButton("不用了",
								new NetRoomDismissClickListener(this))
						.setPositiveButton("領取",
								new NetRoomVideoClickListener(this))
								.show();

			}
			
            bneedredraw = true;
		}

		// Events not consumed above still reach SurfaceView's default handling.
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	    bneedredraw = true;
		
	}

	private NetRoomRenderThread renderThread;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new render thread is created every time the surface is created, because a thread that
		// has finished cannot be started again.
		renderThread = new NetRoomRenderThread(this, getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag asks the loop to end, and the join waits for it. Retrying after an
		// interruption keeps this method from returning while the thread can still draw to the
		// surface that is being released.
		renderThread.setFlag(false);
		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// keep trying until the thread has ended
			}
		}
		
	}
	
}
