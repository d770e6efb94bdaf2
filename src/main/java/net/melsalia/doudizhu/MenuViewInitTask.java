/*
 * Loads the menu bitmaps, then clears loading and sets bneedredraw so the draw thread paints the
 * loaded menu.
 */
package net.melsalia.doudizhu;

final class MenuViewInitTask implements Runnable
{
    final MenuView menuView;

    MenuViewInitTask(MenuView menuview)
    {
        menuView = menuview;
    }

    @Override
    public final void run()
    {
        menuView.initBitmap();
        menuView.loading = false;
        menuView.bneedredraw = true;
    }
}
