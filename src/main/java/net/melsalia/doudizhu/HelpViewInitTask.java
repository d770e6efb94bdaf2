/*
 * Loads the help bitmaps, then clears loading; no redraw flag is set because the help draw thread
 * repaints continuously.
 */
package net.melsalia.doudizhu;

final class HelpViewInitTask implements Runnable
{
    final HelpView helpView;

    HelpViewInitTask(HelpView helpview)
    {
        helpView = helpview;
    }

    @Override
    public final void run()
    {
        helpView.initBitmap();
        helpView.loading = false;
    }
}
