/*
 * Adapts GameEngine.OnGuTimer to java.util.TimerTask so that a Timer can schedule it.
 */
package net.melsalia.doudizhu;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread; each tick only forwards to OnGuTimer.
 */
final class GameTimerTask extends TimerTask {
	final GameEngine engine;

	GameTimerTask(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public final void run() {
		engine.OnGuTimer();
	}
}
