/*
 * Runs after the splash screen. It initializes game sound on the application, starts
 * DoudizhuActivity, then finishes the splash activity so it is removed from the back stack.
 */
package net.melsalia.doudizhu;

import android.content.Intent;

final class SplashStartTask implements Runnable
{
    final SplashActivity splashActivity;

    SplashStartTask(SplashActivity splashactivity)
    {
        splashActivity = splashactivity;
    }

    @Override
    public final void run()
    {
        MelsaliaApplication.getInstance().initGameSound();
        Intent intent = new Intent(splashActivity, DoudizhuActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
