/*
 * Timer task that forwards each tick to the engine's OnDdzTimer.
 */
package net.melsalia.doudizhu;

import java.util.TimerTask;

final class DdzTimerTask extends TimerTask {
	final GameEngine engine;

	DdzTimerTask(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public final void run() {
		engine.OnDdzTimer();
	}
}
