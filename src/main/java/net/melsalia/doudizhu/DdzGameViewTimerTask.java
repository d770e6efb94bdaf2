/*
 * Forwards each tick of a java.util.Timer to DdzGameView.OnTimer, on the timer's own thread.
 */
package net.melsalia.doudizhu;

import java.util.TimerTask;

final class DdzGameViewTimerTask extends TimerTask {

	final DdzGameView gameView;

	DdzGameViewTimerTask(DdzGameView view) {
		gameView = view;
	}

	public final void run() {
		gameView.OnTimer();
	}
}
