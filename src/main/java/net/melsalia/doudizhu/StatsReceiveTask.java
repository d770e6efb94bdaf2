/*
 * Reads the stats server connection on its own thread in chunks of up to 8192 chars. Each chunk
 * goes, with its length, to GetMessage, until read returns -1 or an IOException ends the loop, and
 * then the end is logged.
 */
package net.melsalia.doudizhu;

import java.io.IOException;

import com.melsalia.utils.TLog;

/**
 * 统计服务器的接收线程：读 serverReader，交给 GetMessage 分包，直到连接断开。
 */
final class StatsReceiveTask implements Runnable {
	final GameEngine engine;

	StatsReceiveTask(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public final void run() {
		char[] buf = new char[8192];
		int len;
		try {
			while ((len = engine.serverReader.read(buf)) != -1) {
				// Only the first len chars of buf are new; the rest may still hold an earlier
				// chunk.
				engine.GetMessage(buf, len);
			}
		} catch (IOException e) {
		}
		TLog.v("123", "socket接收结束");
	}
}
