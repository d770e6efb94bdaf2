/*
 * Runs registration off the UI thread. It passes the form's name, password, email and isMale to
 * NormalRegInfo, then clears registering and requests a redraw.
 */
package net.melsalia.doudizhu;

import android.util.Log;

final class RegistThread extends Thread
{
    final RegistView registView;

    RegistThread(RegistView registview)
    {
        registView = registview;
    }

    @Override
    public final void run()
    {
        Log.e("123", "start reg");
        registView.activity.NormalRegInfo(registView.regInfo.getName(), registView.regInfo.getPwd(), registView.regInfo.getEmail(), registView.isMale);
        Log.e("123", "waiting reg");
        registView.bneedredraw = true;
        Log.e("123", " reg ok");
        // Cleared only after NormalRegInfo returns; the registration draw thread compares this
        // flag with waitingDrawn to decide on a redraw.
        registView.registering = false;
        registView.bneedredraw = true;
    }
}
