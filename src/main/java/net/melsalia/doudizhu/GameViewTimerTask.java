/*
 * Timer task that calls the game view's OnTimer on each tick, on the timer's thread rather than
 * the UI thread.
 */
package net.melsalia.doudizhu;

import java.util.TimerTask;

final class GameViewTimerTask extends TimerTask
{
    final GameView gameView;

    GameViewTimerTask(GameView gameview)
    {
        gameView = gameview;
    }

    @Override
    public final void run()
    {
        gameView.OnTimer();
    }
}
