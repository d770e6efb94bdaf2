/*
 * Shows the rules in helpPages one page at a time, with a back button that posts message 1. The
 * constructor starts the bitmap init thread and a java.util.Timer whose HelpViewTimerTask calls
 * OnTimer every 100 ms. OnTimer advances page, and drawText reads page on the draw thread.
 * onDetachedFromWindow cancels the timer so it stops once the view leaves the window.
 */
package net.melsalia.doudizhu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

import java.util.Timer;

/**
 * Help screen: the rules as text pages that turn by themselves on the timer, and a back button
 * (msg 1).
 */
public class HelpView extends ButtonScreen {
	// 每页第一行是标题
	static final String[][] helpPages = {
		{ "游戏规则",
			"一副牌54张，三人游戏，每人17张，余下3张为底牌。",
			"地主拿到底牌并先出牌，另外两家是农民。",
			"轮流出牌，下家须出同牌型且更大的牌，或者不出。",
			"地主先出完牌则地主胜，任一农民先出完则农民胜。" },
		{ "牌型",
			"单张、对子、三张、三带一、三带二、四带二。",
			"顺子：五张或以上相连的单牌，不含2和王。",
			"连对：三对或以上相连的对子；飞机：相连的三张。",
			"炸弹：四张同点的牌；火箭：大王和小王，最大。",
			"炸弹和火箭可压任何牌型，每出一次分数翻倍。" },
		{ "玩法",
			"叫地主：轮流叫地主、抢地主，之后可以加倍。",
			"叫分：轮流叫1-3分，叫分最高的一家为地主，之后可以倒。",
			"网络游戏：登录后选择房间，系统自动配桌。" }
	};

	/**
	 * Index into helpPages. The modulo in OnTimer keeps it in 0 to length-1.
	 */
	int page = 0;
	/**
	 * Counts 100 ms ticks since the last page turn.
	 */
	int tick = 0;

	Timer helpTimer;

	private HelpViewDrawThread drawThread;

	public HelpView(DoudizhuActivity context, GameEngine engine) {
		super(context, engine);

		// Until initBitmap is done, onDraw shows only the loading bitmap and touches are ignored.
		loading = true;
		Thread thread = new Thread(new HelpViewInitTask(this));
		thread.start();
		helpTimer = new Timer();
		// The first run comes after 100 ms, then every 100 ms.
		helpTimer.schedule(new HelpViewTimerTask(this), 100, 100);
	}

	public void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 0
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		ButtonArray.SetButtonPos(0, Utils.changePix_X(620), Utils.changePix_Y(400));
	}

	/**
	 * Every 100 ms; turns the page every 8 seconds.
	 */
	public void OnTimer() {
		tick++;
		// 80 ticks of 100 ms make 8 seconds. With three pages, page goes 0, 1, 2, then back to 0.
		if (tick >= 80) {
			tick = 0;
			page = (page + 1) % helpPages.length;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		helpTimer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	void drawText(Canvas canvas, Paint p) {
		String[] lines = helpPages[page];
		drawTitle(canvas, p, lines[0], 32, 70);
		p.setTextSize(Utils.changePix_Y(22));
		p.setTextAlign(Paint.Align.LEFT);
		for (int i = 1; i < lines.length; i++) {
			canvas.drawText(lines[i], Utils.changePix_X(60), Utils.changePix_Y(90 + i * 50), p);
		}
		// The page number is shown 1-based, for example "2/3".
		canvas.drawText((page + 1) + "/" + helpPages.length, Utils.changePix_X(60), Utils.changePix_Y(440), p);
	}

	@Override
	void onButton(int iUp) {
		if (iUp == 0) {
			activity.myHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new HelpViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		joinDrawThread(drawThread);
	}
}
