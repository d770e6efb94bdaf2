/*
 * Runs LoginGame on its own thread with the engine's saved user name and password, stores the
 * result in loginResult and dismisses the progress dialog; any result other than 1 posts a
 * connection-failure text as message 103.
 */
package net.melsalia.doudizhu;

final class LoginThread extends Thread {
	final LoginClickListener loginListener;

	LoginThread(LoginClickListener loginClickListener) {
		loginListener = loginClickListener;
	}

	public final void run() {
		loginListener.engine.loginResult = loginListener.engine.LoginGame(
				loginListener.engine.userName, loginListener.engine.password);
		loginListener.engine.progressDialog.dismiss();
		if (loginListener.engine.loginResult != 1) {
			loginListener.engine.errorMessage = "连接到游戏服务器失败。";
			loginListener.engine.myHandler.obtainMessage(103, loginListener.engine.errorMessage).sendToTarget();
		}
	}
}
