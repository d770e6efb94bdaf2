package net.melsalia.doudizhu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

/**
 * Single-player choice: the call-landlord game (GameView, msg 2) or the bid 1-3 game (DdzGameView,
 * msg 13), and back to the menu (msg 1). With a saved hand it first asks whether to continue it.
 */
public class ChooseGameView extends SurfaceView implements
		SurfaceHolder.Callback {
	GameEngine activity;

	public BitButtonArray ButtonArray;

	Bitmap background;

	public boolean loading = true;

	public boolean bneedredraw = true;

	private ChooseGameViewDrawThread drawThread;

	public ChooseGameView(DoudizhuActivity context, GameEngine engine) {
		super(context);
		activity = engine;
		getHolder().addCallback(this);

		// Until initBitmap is done, onDraw shows only the loading bitmap and touches are ignored.
		Thread thread = new Thread(new ChooseGameViewInitTask(this));
		thread.start();
	}

	public void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onTouchEvent acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_gu, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_ddz, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 2
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_gu1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_ddz1);
		ButtonArray.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		for (int i = 0; i < 3; i++) {
			ButtonArray.SetButtonPos(i, (activity.screenWidth - ButtonArray.GetButton(i).bitButton.getWidth()) / 2,
					Utils.changePix_Y(150 + i * 80));
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);
		if (loading) {
			if (MelsaliaApplication.getInstance().loadingBitmap != null) {
				canvas.drawBitmap(MelsaliaApplication.getInstance().loadingBitmap, 0, 0, null);
			}
			return;
		}
		canvas.drawBitmap(background, 0, 0, null);
		ButtonArray.Draw(canvas);

		Paint p = new Paint();
		p.setTextSize(Utils.changePix_Y(40));
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("单机游戏", activity.screenWidth / 2, Utils.changePix_Y(100), p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (loading) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ButtonArray.OnClick((int) event.getX(), (int) event.getY()) >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			int iUp = ButtonArray.OnMouseUp((int) event.getX(), (int) event.getY());
			if (iUp == 0 || iUp == 1) {
				// A new game unless "continue" is answered; the cancel listener leaves the flag as is.
				activity.loginFlag = false;
			}
			if (iUp == 0) {
				if (activity.haverec() == 1) {
					new AlertDialog.Builder(getContext())
							.setIcon(R.drawable.icon)
							.setTitle(R.string.app_name)
							.setMessage("是否继续上次的牌局?")
							.setNegativeButton("新游戏", new ChooseGameCancelListener(this))
							.setPositiveButton("继续", new ChooseGameConfirmListener(this))
							.show();
				} else {
					activity.myHandler.sendEmptyMessage(2);
				}
			} else if (iUp == 1) {
				if (activity.ddzhaverec() == 1) {
					new AlertDialog.Builder(getContext())
							.setIcon(R.drawable.icon)
							.setTitle(R.string.app_name)
							.setMessage("是否继续上次的牌局?")
							.setNegativeButton("新游戏", new ChooseGameNoListener(this))
							.setPositiveButton("继续", new ChooseGameYesListener(this))
							.show();
				} else {
					activity.myHandler.sendEmptyMessage(13);
				}
			} else if (iUp == 2) {
				activity.myHandler.sendEmptyMessage(1);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be started again, so each new surface gets a new one.
		drawThread = new ChooseGameViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		boolean retry = true;
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// keep trying until the thread has ended
			}
		}
	}
}
