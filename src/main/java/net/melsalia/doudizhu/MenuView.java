/*
 * The main menu's four buttons post messages 19, 9, 12 and 101 to the activity's handler. The
 * constructor starts a MenuViewInitTask thread. joyloginddz reads the saved account through the
 * activity's loaduser and loadpwd, shows a progress dialog and starts MenuLoginThread, which uses
 * the stored fields. A draw thread runs from surfaceCreated to surfaceDestroyed.
 */
package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.melsalia.utils.Utils;

/**
 * Main menu: single player (msg 19), online login dialog (msg 9), help (msg 12) and exit (msg 101).
 */
public class MenuView extends ButtonScreen {
	// 保存的斗地主账号，joyloginddz 用
	String userName;
	String password;
	int loginResult = 0;
	ProgressDialog progressDialog;

	private MenuViewDrawThread drawThread;

	public MenuView(DoudizhuActivity context, GameEngine engine) {
		super(context, engine);

		// Until initBitmap is done, onDraw shows only the loading bitmap and touches are ignored.
		loading = true;
		Thread thread = new Thread(new MenuViewInitTask(this));
		thread.start();
	}

	public void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.menu_bg);

		// The indices are the ones onButton acts on.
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
			// Centred horizontally, with rows 70 design pixels apart from y 150: 150, 220, 290,
			// 360.
			ButtonArray.SetButtonPos(i, (activity.screenWidth - ButtonArray.GetButton(i).bitButton.getWidth()) / 2,
					Utils.changePix_Y(150 + i * 70));
		}
	}

	/**
	 * Logs in to the ddz server with the name and password GameEngine.loaduser/loadpwd read back ("" if
	 * none is saved); MenuLoginThread dismisses the progress dialog.
	 */
	public void joyloginddz() {
		// These EditTexts only carry the loaded values; they are never added to a layout here.
		EditText user = new EditText(getContext());
		EditText pwd = new EditText(getContext());
		activity.loaduser(user);
		activity.loadpwd(pwd);
		userName = user.getText().toString();
		password = pwd.getText().toString();
		// Stored in the field so MenuLoginThread can dismiss it.
		progressDialog = ProgressDialog.show(getContext(), getContext().getString(R.string.app_name),
				"正在连接到游戏服务器...", true);
		new MenuLoginThread(this).start();
	}

	@Override
	void drawText(Canvas canvas, Paint p) {
		drawTitle(canvas, p, "斗地主", 40, 100);
	}

	@Override
	void onButton(int iUp) {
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

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new MenuViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		joinDrawThread(drawThread);
	}
}
