/*
 * Handles the login dialog's confirm button: it reads the user name and password from the dialog's
 * two edit fields into the engine, saves both, then checks their lengths. Valid input shows a
 * progress dialog and starts LoginThread, which reads the engine fields set here; invalid input
 * posts an error text as message 103.
 */
package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class LoginClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GameEngine engine;
	final View view;

	LoginClickListener(GameEngine gameEngine, View view1) {
		engine = gameEngine;
		view = view1;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		EditText etUsername = (EditText) view.findViewById(R.id.netgame_data_edit);
		EditText etPassword = (EditText) view.findViewById(R.id.netgame_pwd_edit);
		Log.v("123", "username= " + etUsername.getText().toString());// 获取输入框中的值

		engine.userName = etUsername.getText().toString();
		engine.password = etPassword.getText().toString();
		// Both are saved before the length check, so rejected input is stored as well.
		engine.saveuser(engine.userName);
		engine.savepwd(engine.password);
		// Lengths 4 to 12 pass this check.
		if (engine.userName.length() >= 4 && engine.userName.length() <= 12) {
			if (engine.password.length() >= 4 && engine.password.length() <= 12) {
				// LoginThread dismisses this dialog when the login call returns.
				engine.progressDialog = ProgressDialog.show(engine.context,
						"甘蔗斗地主", "正在连接到游戏服务器...", true);
				Thread thread = new LoginThread(this);
				thread.start();
			} else {
				engine.errorMessage = "密码必须为4-12个字符。";
				engine.myHandler.obtainMessage(103, engine.errorMessage).sendToTarget();
			}
		} else {
			engine.errorMessage = "用户名必须为4-12个字符。";
			engine.myHandler.obtainMessage(103, engine.errorMessage).sendToTarget();
		}
	}
}
