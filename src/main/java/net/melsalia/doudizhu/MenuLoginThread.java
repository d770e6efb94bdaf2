/*
 * Logs in from the menu off the UI thread. It calls LoginDdzGame with the view's stored
 * credentials and then dismisses the progress dialog. On any result other than 1 it stores an
 * error text, posts it to the activity handler as message 103 and requests a menu redraw.
 */
package net.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

final class MenuLoginThread extends Thread
{
    final MenuView menuView;

    MenuLoginThread(MenuView menuview)
    {
        menuView = menuview;
    }

    @Override
    public final void run()
    {
        Log.v("123", "cardnet ddz");
        menuView.loginResult = menuView.activity.LoginDdzGame(menuView.userName, menuView.password);
        // Dismissed on success and on failure alike, once LoginDdzGame has returned.
        menuView.progressDialog.dismiss();
        if (menuView.loginResult != 1)
        {
            menuView.activity.errorMessage = "\u767b\u5165\u6e38\u6232\u4f3a\u670d\u5668\u5931\u6557\u3002";
            Message message = Message.obtain();
            message.what = 103;
            message.obj = menuView.activity.errorMessage;
            menuView.activity.myHandler.sendMessage(message);
            menuView.bneedredraw = true;
        }
    }
}
