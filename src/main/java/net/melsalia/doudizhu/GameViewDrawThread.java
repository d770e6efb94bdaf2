/*
 * Render loop for the game view that also polls for pending network info. On each pass it fetches
 * net game info when online with bNeedNetInfo set, and forces a redraw if two seconds have passed
 * since the last frame. It then draws when bneedredraw is set and sleeps 60 ms. setFlag(true) must
 * precede start(), otherwise run returns at once.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

final class GameViewDrawThread extends Thread
{
    /**
     * Wall-clock time in ms of the last frame. It is seeded at construction, so without other
     * requests the first forced frame comes two seconds after creation.
     */
    private long lastDrawTime;
    private int sleepTime;
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;
    private GameView gameView;

    public GameViewDrawThread(SurfaceHolder surfaceholder, GameView gameview)
    {
        lastDrawTime = 0L;
        sleepTime = 60;
        running = false;
        surfaceHolder = surfaceholder;
        gameView = gameview;
        lastDrawTime = Calendar.getInstance().getTime().getTime();
    }

    @Override
    @SuppressLint("WrongCall")
    public final void run()
    {
        while (running)
        {
            if (gameView.engine.isOnline && gameView.engine.bNeedNetInfo)
            {
                // Cleared before the fetch, so a new request raised during GetNetGameInfo is
                // handled on the next pass instead of being lost.
                gameView.engine.bNeedNetInfo = false;
                gameView.GetNetGameInfo();
            }
            // One timestamp serves both the two-second check and lastDrawTime. For example, a last
            // frame at 10000 and a current time of 12050 give 2050 ≥ 2000, so a frame is drawn and
            // lastDrawTime becomes 12050.
            Calendar calendar = Calendar.getInstance();
            // redraw at least every two seconds
            if (calendar.getTime().getTime() - lastDrawTime >= 2000L)
            {
                gameView.bneedredraw = true;
            }
            if (gameView.bneedredraw)
            {
                lastDrawTime = calendar.getTime().getTime();
                gameView.bneedredraw = false;
                Canvas canvas = null;
                try
                {
                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder)
                    {
                        gameView.onDraw(canvas);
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
