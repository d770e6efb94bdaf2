package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

/**
 * Login screen drawn under the rows of its LoginViewGroup: login (LoginThread2), register (msg 6)
 * and back (msg 1).
 */
public class LoginView extends SurfaceView implements
		SurfaceHolder.Callback {
	GameEngine activity;
	LoginViewGroup loginInfo;

	public BitButtonArray ButtonArray;

	Bitmap background;

	public boolean bneedredraw = true;

	String userName;
	String password;
	int loginResult = 0;
	ProgressDialog progressDialog;

	private LoginViewDrawThread drawThread;

	public LoginView(Context context, GameEngine engine, LoginViewGroup group) {
		super(context);
		activity = engine;
		loginInfo = group;
		getHolder().addCallback(this);

		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onTouchEvent acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_login, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_regist, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 2
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_login1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_regist1);
		ButtonArray.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		ButtonArray.SetButtonPos(0, Utils.changePix_X(130), Utils.changePix_Y(340));
		ButtonArray.SetButtonPos(1, Utils.changePix_X(325), Utils.changePix_Y(340));
		ButtonArray.SetButtonPos(2, Utils.changePix_X(520), Utils.changePix_Y(340));
	}

	/**
	 * Checks the rows like LoginClickListener, saves them for joyloginddz and starts LoginThread2,
	 * which dismisses the progress dialog.
	 */
	void login() {
		userName = loginInfo.editUser.getText();
		password = loginInfo.editPwd.getText();
		String error = null;
		if (userName.length() < 4 || userName.length() > 12) {
			error = "用户名必须为4-12个字符。";
		} else if (password.length() < 4 || password.length() > 12) {
			error = "密码必须为4-12个字符。";
		}
		if (error != null) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = error;
			activity.myHandler.sendMessage(msg);
			return;
		}
		activity.save(userName);
		activity.savepwd(password);
		progressDialog = ProgressDialog.show(getContext(), getContext().getString(R.string.app_name),
				"正在连接到游戏服务器...", true);
		new LoginThread2(this).start();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, 0, 0, null);
		ButtonArray.Draw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		p.setTextSize(Utils.changePix_Y(40));
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("游戏登录", activity.screenWidth / 2, Utils.changePix_Y(100), p);
		p.setTextSize(Utils.changePix_Y(24));
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("账号", Utils.changePix_X(285), Utils.changePix_Y(186), p);
		canvas.drawText("密码", Utils.changePix_X(285), Utils.changePix_Y(266), p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ButtonArray.OnClick((int) event.getX(), (int) event.getY()) >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			int iUp = ButtonArray.OnMouseUp((int) event.getX(), (int) event.getY());
			if (iUp == 0) {
				login();
			} else if (iUp == 1) {
				activity.myHandler.sendEmptyMessage(6);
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
		drawThread = new LoginViewDrawThread(this, getHolder(), this);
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
