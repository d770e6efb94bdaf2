package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Main menu: single player (msg 19), online login dialog (msg 9), help (msg 12) and exit (msg 101).
 */
public class MenuView extends SurfaceView implements
		SurfaceHolder.Callback {
	GameEngine activity;

	public BitButtonArray ButtonArray;

	Bitmap background;

	public boolean loading = true;

	public boolean bneedredraw = true;

	// 保存的斗地主账号，joyloginddz 用
	String userName;
	String password;
	int loginResult = 0;
	ProgressDialog progressDialog;

	private MenuViewDrawThread drawThread;

	public MenuView(DoudizhuActivity context, GameEngine engine) {
		super(context);
		activity = engine;
		getHolder().addCallback(this);

		// Until initBitmap is done, onDraw shows only the loading bitmap and touches are ignored.
		Thread thread = new Thread(new MenuViewInitTask(this));
		thread.start();
	}

	public void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onTouchEvent acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_single, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_online, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_help, ""); // 2
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_exit, ""); // 3
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_single1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_online1);
		ButtonArray.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_help1);
		ButtonArray.GetButton(3).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_exit1);
		for (int i = 0; i < 4; i++) {
			ButtonArray.SetButtonPos(i, (activity.screenWidth - ButtonArray.GetButton(i).bitButton.getWidth()) / 2,
					Utils.changePix_Y(150 + i * 70));
		}
	}

	/**
	 * Reads a file saved by GameEngine.save/savepwd, the way load/loadpwd do; "" if it is missing.
	 */
	String loadText(String name) {
		try {
			FileInputStream inputStream = getContext().openFileInput(name);
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				arrayOutputStream.write(buf, 0, len);
			}
			inputStream.close();
			return arrayOutputStream.toString();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Logs in to the ddz server with the saved name and password; MenuLoginThread dismisses the
	 * progress dialog.
	 */
	public void joyloginddz() {
		userName = loadText("ddzuser.txt");
		password = loadText("ddzpwd.txt");
		progressDialog = ProgressDialog.show(getContext(), getContext().getString(R.string.app_name),
				"正在连接到游戏服务器...", true);
		new MenuLoginThread(this).start();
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
		canvas.drawText("斗地主", activity.screenWidth / 2, Utils.changePix_Y(100), p);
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
			if (iUp == 0) {
				activity.myHandler.sendEmptyMessage(19);
			} else if (iUp == 1) {
				activity.myHandler.sendEmptyMessage(9);
			} else if (iUp == 2) {
				activity.myHandler.sendEmptyMessage(12);
			} else if (iUp == 3) {
				activity.myHandler.sendEmptyMessage(101);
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
		drawThread = new MenuViewDrawThread(this, getHolder(), this);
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
