/*
 * Loads the view's bitmaps, then clears loading and sets bneedredraw so the draw thread paints the
 * finished screen.
 */
package net.melsalia.doudizhu;

final class ChooseGameViewInitTask implements Runnable
{
    final ChooseGameView chooseGameView;

    ChooseGameViewInitTask(ChooseGameView choosegameview)
    {
        chooseGameView = choosegameview;
    }

    @Override
    public final void run()
    {
        chooseGameView.initBitmap();
        chooseGameView.loading = false;
        chooseGameView.bneedredraw = true;
    }
}
