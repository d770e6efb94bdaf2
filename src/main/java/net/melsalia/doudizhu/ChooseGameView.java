/*
 * A three-button screen that starts one of two single-player games or returns to the menu, by
 * posting message codes to the activity's handler. The constructor starts a ChooseGameViewInitTask
 * thread, and the button bitmaps it sets up are indexed the way onButton reads them. Before either
 * game starts, onButton resets resumeSavedGame. askContinue then either posts the game's message
 * at once or leaves the choice to the dialog listeners. A draw thread runs from surfaceCreated to
 * surfaceDestroyed.
 */
package net.melsalia.doudizhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

/**
 * Single-player choice: the call-landlord game (GameView, msg 2) or the bid 1-3 game (DdzGameView,
 * msg 13), and back to the menu (msg 1). With a saved hand it first asks whether to continue it.
 */
public class ChooseGameView extends ButtonScreen {
	private ChooseGameViewDrawThread drawThread;

	public ChooseGameView(DoudizhuActivity context, GameEngine engine) {
		super(context, engine);

		// Until initBitmap is done, onDraw shows only the loading bitmap and touches are ignored.
		loading = true;
		Thread thread = new Thread(new ChooseGameViewInitTask(this));
		thread.start();
	}

	public void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onButton acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_gu, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_ddz, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 2
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_gu1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_ddz1);
		ButtonArray.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		for (int i = 0; i < 3; i++) {
			// Centres each button horizontally, with rows 80 design pixels apart from y 150 (150,
			// 230, 310) before changePix_Y scales them.
			ButtonArray.SetButtonPos(i, (activity.screenWidth - ButtonArray.GetButton(i).bitButton.getWidth()) / 2,
					Utils.changePix_Y(150 + i * 80));
		}
	}

	@Override
	void drawText(Canvas canvas, Paint p) {
		drawTitle(canvas, p, "单机游戏", 40, 100);
	}

	@Override
	void onButton(int iUp) {
		if (iUp == 0 || iUp == 1) {
			// A new game unless "continue" is answered; the cancel listener leaves the flag as is.
			activity.resumeSavedGame = false;
		}
		if (iUp == 0) {
			// The call-landlord game checks haverec, and the bid game below checks ddzhaverec; the
			// first listener is the new-game answer and the second is the resume answer.
			askContinue(activity.haverec(), new ChooseGameCancelListener(this),
					new ChooseGameConfirmListener(this), 2);
		} else if (iUp == 1) {
			askContinue(activity.ddzhaverec(), new ChooseGameNoListener(this),
					new ChooseGameYesListener(this), 13);
		} else if (iUp == 2) {
			activity.myHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * With a saved hand (haverec 1) asks whether to continue it; without one starts the game (msg).
	 */
	private void askContinue(int haverec, DialogInterface.OnClickListener newGame,
			DialogInterface.OnClickListener resume, int msg) {
		if (haverec == 1) {
			new AlertDialog.Builder(getContext())
					.setIcon(R.drawable.icon)
					.setTitle(R.string.app_name)
					.setMessage("是否继续上次的牌局?")
					.setNegativeButton("新游戏", newGame)
					.setPositiveButton("继续", resume)
					.show();
		} else {
			activity.myHandler.sendEmptyMessage(msg);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread object is made for every surface, because a Java Thread cannot be started
		// twice.
		drawThread = new ChooseGameViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The run flag is cleared before the join; otherwise the draw loop would have no reason to
		// end.
		drawThread.setFlag(false);
		joinDrawThread(drawThread);
	}
}
