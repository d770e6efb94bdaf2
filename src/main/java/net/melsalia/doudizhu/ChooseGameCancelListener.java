/*
 * Handles a dialog button by posting message 2 to the activity handler, reached through the stored
 * view; the message is processed later by the handler, not inside onClick.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameCancelListener implements android.content.DialogInterface.OnClickListener
{
    final ChooseGameView chooseGameView;

    ChooseGameCancelListener(ChooseGameView choosegameview)
    {
        chooseGameView = choosegameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Posts message 2 without touching resumeSavedGame, so its earlier value stays.
        chooseGameView.activity.myHandler.sendEmptyMessage(2);
    }
}
