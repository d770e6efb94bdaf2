package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final ChooseGameView chooseGameView;

    ChooseGameConfirmListener(ChooseGameView choosegameview)
    {
        chooseGameView = choosegameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Sets resumeSavedGame before posting message 2, so the handler reads true when the message
        // runs.
        chooseGameView.activity.resumeSavedGame = true;
        chooseGameView.activity.myHandler.sendEmptyMessage(2);
    }
}
