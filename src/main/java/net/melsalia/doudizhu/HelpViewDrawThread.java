/*
 * Render loop for the help view that has no redraw flag: it locks, draws and posts a frame on
 * every pass, then sleeps 100 ms. That gives at most about ten frames a second, minus drawing
 * time. setFlag(true) must be set before start(), and setFlag(false) ends the loop after the
 * current pass.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class HelpViewDrawThread extends Thread
{
    private int sleepTime;
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;
    private HelpView view;
    final HelpView owner;

    public HelpViewDrawThread(HelpView outerView, SurfaceHolder surfaceholder, HelpView helpview)
    {
        owner = outerView;
        sleepTime = 100;
        running = false;
        surfaceHolder = surfaceholder;
        view = helpview;
    }

    @Override
    @SuppressLint("WrongCall")
    public final void run()
    {
        while (running)
        {
            // Drawing here is unconditional, so any change to the help view shows up within one
            // sleep period without being requested.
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
                // A null canvas means the lock failed, and nothing is posted.
                if (canvas != null)
                {
                    surfaceHolder.unlockCanvasAndPost(canvas);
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
