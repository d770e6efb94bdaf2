package net.melsalia.doudizhu;

final class LoginThread extends Thread {
	final LoginClickListener loginListener;

	LoginThread(LoginClickListener loginClickListener) {
		loginListener = loginClickListener;
	}

	public final void run() {
		// Any result other than 1 is handled as a failed connection.
		loginListener.engine.playerCount = loginListener.engine.LoginGame(
				loginListener.engine.userName, loginListener.engine.lastText);
		// The dialog is dismissed whatever the login result.
		loginListener.engine.progressDialog.dismiss();
		if (loginListener.engine.playerCount != 1) {
			loginListener.engine.errorMessage = "连接到游戏服务器失败。";
			loginListener.engine.myHandler.obtainMessage(103, loginListener.engine.errorMessage).sendToTarget();
		}
	}
}
