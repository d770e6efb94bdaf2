package net.melsalia.doudizhu;

import java.util.TimerTask;

final class GameTimerTask2 extends TimerTask {

	final DdzGameView gameView;

	GameTimerTask2(DdzGameView view) {
		gameView = view;
	}

	public final void run() {
		gameView.OnTimer();
	}
}
