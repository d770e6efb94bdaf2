/*
 * Sends the registration with engine.regGender and waits for the reply frame in textBuffer. It
 * then posts one of three texts as message 103: connect failure, success with the account name, or
 * the server's message. bregok is set true only after the message is posted.
 */
package net.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

/**
 * Registration worker started by NormalRegInfo. bregok is false while it waits for the server;
 * RegistViewDrawThread watches it.
 */
final class NormalRegTask implements Runnable {
	final GameEngine engine;
	final String usr;
	final String pwd;
	final String info;

	NormalRegTask(GameEngine eng, String usr, String pwd, String info) {
		this.engine = eng;
		this.usr = usr;
		this.pwd = pwd;
		this.info = info;
	}

	public void run() {
		engine.bregok = false;
		if (engine.reginfo(usr, pwd, info, engine.regGender) != 1) {
			engine.errorMessage = "连接到服务器失败，可能是网络故障或者服务器维护";
		} else if (engine.recvregmsg(engine.textBuffer) == 1 && engine.textBuffer[0] == 1) {
			engine.errorMessage = "注册成功，帐号：" + usr;
		} else {
			// 服务器给出的失败原因
			engine.errorMessage = engine.getmessage();
		}
		Log.v("123", engine.errorMessage);
		Message msg = Message.obtain();
		msg.what = 103;
		msg.obj = engine.errorMessage;
		engine.myHandler.sendMessage(msg);
		engine.bregok = true;
	}
}
