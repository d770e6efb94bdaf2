/*
 * The login screen's drawn layer: title, field labels and three buttons, placed under the edit
 * rows of its LoginViewGroup. Unlike the menu screens, it decodes its bitmaps in the constructor
 * on the calling thread. Button 0 runs login, which reads the rows, posts message 103 on a length
 * error, and otherwise shows a progress dialog and starts LoginThread2. Register and back only
 * post messages 6 and 1.
 */
package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

/**
 * Login screen drawn under the rows of its LoginViewGroup: login (LoginThread2), register (msg 6)
 * and back (msg 1).
 */
public class LoginView extends ButtonScreen {
	LoginViewGroup loginInfo;

	String userName;
	String password;
	int loginResult = 0;
	ProgressDialog progressDialog;

	private LoginViewDrawThread drawThread;

	public LoginView(Context context, GameEngine engine, LoginViewGroup group) {
		super(context, engine);
		loginInfo = group;

		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onButton acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_login, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_regist, ""); // 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 2
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_login1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_regist1);
		ButtonArray.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		// All three buttons share y 340 and sit 195 design pixels apart.
		ButtonArray.SetButtonPos(0, Utils.changePix_X(130), Utils.changePix_Y(340));
		ButtonArray.SetButtonPos(1, Utils.changePix_X(325), Utils.changePix_Y(340));
		ButtonArray.SetButtonPos(2, Utils.changePix_X(520), Utils.changePix_Y(340));
	}

	/**
	 * Checks the rows like LoginClickListener and starts LoginThread2; its LoginDdzGame saves them
	 * for joyloginddz, and it dismisses the progress dialog.
	 */
	void login() {
		userName = loginInfo.editUser.getText();
		password = loginInfo.editPwd.getText();
		String error = null;
		// Both lengths must be 4 to 12 inclusive: "abc" fails and a 12-char name passes. The name
		// is checked first, so only one error is shown.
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
		// Kept in a field so the login thread can dismiss it; the dialog is indeterminate.
		progressDialog = ProgressDialog.show(getContext(), getContext().getString(R.string.app_name),
				"正在连接到游戏服务器...", true);
		new LoginThread2(this).start();
	}

	@Override
	void drawText(Canvas canvas, Paint p) {
		drawTitle(canvas, p, "游戏登录", 40, 100);
		p.setTextSize(Utils.changePix_Y(24));
		p.setTextAlign(Paint.Align.RIGHT);
		// The labels are right-aligned to end at x 285, just left of the rows at x 300. Their
		// baselines 186 and 266 fall inside the rows' spans of 150–204 and 230–284.
		canvas.drawText("账号", Utils.changePix_X(285), Utils.changePix_Y(186), p);
		canvas.drawText("密码", Utils.changePix_X(285), Utils.changePix_Y(266), p);
	}

	@Override
	void onButton(int iUp) {
		if (iUp == 0) {
			login();
		} else if (iUp == 1) {
			activity.myHandler.sendEmptyMessage(6);
		} else if (iUp == 2) {
			activity.myHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new LoginViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		joinDrawThread(drawThread);
	}
}
