/*
 * Timer task that calls the help view's OnTimer on each tick, on the timer's thread rather than
 * the UI thread.
 */
package net.melsalia.doudizhu;

import java.util.TimerTask;

final class HelpViewTimerTask extends TimerTask
{
    final HelpView helpView;

    HelpViewTimerTask(HelpView helpview)
    {
        helpView = helpview;
    }

    @Override
    public final void run()
    {
        helpView.OnTimer();
    }
}
