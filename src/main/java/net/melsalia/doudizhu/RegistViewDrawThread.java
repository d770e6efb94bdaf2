/*
 * Render loop for the registration view that sleeps 200 ms between passes. It redraws on request,
 * and also when waitingDrawn disagrees with the state formed by the activity's bregok and the
 * view's registering. The waiting state holds when bregok is false and registering is true. A
 * mismatch sets bneedredraw, and the frame is then drawn the same way as in the other draw
 * threads.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RegistViewDrawThread extends Thread
{
    private int sleepTime;
    /**
     * volatile so that a setFlag call from another thread is seen by the loop on its next check.
     */
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;
    private RegistView view;
    final RegistView owner;

    public RegistViewDrawThread(RegistView outerView, SurfaceHolder surfaceholder, RegistView registview)
    {
        owner = outerView;
        sleepTime = 200;
        running = false;
        surfaceHolder = surfaceholder;
        view = registview;
    }

    @Override
    @SuppressLint("WrongCall")
    public final void run()
    {
        while (running)
        {
            // redraw whenever the waiting indicator does not match the registration state
            if (!owner.activity.bregok && owner.registering)
            {
                // Example: with registering true, bregok false and waitingDrawn false, a frame is
                // requested on every 200 ms pass for as long as waitingDrawn stays false.
                if (!owner.waitingDrawn)
                {
                    view.bneedredraw = true;
                }
            } else
            if (owner.waitingDrawn)
            {
                view.bneedredraw = true;
            }
            if (view.bneedredraw)
            {
                // Cleared before drawing, so a request made during onDraw is drawn on the next
                // pass.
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
