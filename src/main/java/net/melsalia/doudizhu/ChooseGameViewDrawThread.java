/*
 * Background render loop for the choose-game surface. It draws a frame only when the view's
 * bneedredraw flag is set, then sleeps 100 ms. setFlag(true) must be called before start(),
 * because run returns as soon as running is false. setFlag(false) ends the loop after the current
 * pass.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class ChooseGameViewDrawThread extends Thread
{
    private int sleepTime;
    /**
     * volatile so that a setFlag call from another thread is seen by the loop on its next check.
     */
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;
    private ChooseGameView view;
    final ChooseGameView owner;

    public ChooseGameViewDrawThread(ChooseGameView outerView, SurfaceHolder surfaceholder, ChooseGameView choosegameview)
    {
        owner = outerView;
        sleepTime = 100;
        running = false;
        surfaceHolder = surfaceholder;
        view = choosegameview;
    }

    @Override
    @SuppressLint("WrongCall")
    public final void run()
    {
        while (running)  
        {
            if (view.bneedredraw)
            {
                // Cleared before drawing, so a redraw requested while onDraw runs is not lost and
                // produces another frame on the next pass.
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
                    // Only a canvas that was actually locked is posted back, since lockCanvas can
                    // return null when the surface is not available.
                    if (canvas != null)
                    {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            try
            {
                // The sleep runs whether or not a frame was drawn, so requests are picked up at
                // most every 100 ms plus drawing time.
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
