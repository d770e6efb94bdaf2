/*
 * Background render loop for the menu surface. It draws only when the view's bneedredraw flag is
 * set and sleeps 60 ms between passes. setFlag(true) must be called before start(), because run
 * returns as soon as running is false. setFlag(false) ends the loop after the current pass.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class MenuViewDrawThread extends Thread
{
    private int sleepTime;
    /**
     * volatile so that a setFlag call from another thread is seen by the loop on its next check.
     */
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;
    private MenuView view;
    final MenuView owner;

    public MenuViewDrawThread(MenuView outerView, SurfaceHolder surfaceholder, MenuView menuview)
    {
        owner = outerView;
        sleepTime = 60;
        running = false;
        surfaceHolder = surfaceholder;
        view = menuview;
    }

    @Override
    @SuppressLint("WrongCall")
    public final void run()
    {
        while (running)  
        {
            if (view.bneedredraw)
            {
                // Cleared before drawing, so a redraw requested while onDraw runs produces another
                // frame on the next pass.
                view.bneedredraw = false;
                Canvas canvas = null;
                try
                {
                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder)
                    {
                        view.onDraw(canvas);
                    }
                }
                catch (Exception exception)
                {
                    // a failed frame is skipped
                }
                finally
                {
                    // Only a canvas that was actually locked is posted back; lockCanvas can return
                    // null when the surface is unavailable.
                    if (canvas != null)
                    {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            try
            {
                Thread.sleep(sleepTime);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public final void setFlag(boolean flag)
    {
        running = flag;
    }
}
