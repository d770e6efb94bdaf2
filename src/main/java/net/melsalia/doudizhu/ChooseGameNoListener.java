package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameNoListener implements android.content.DialogInterface.OnClickListener
{
    final ChooseGameView chooseGameView;

    ChooseGameNoListener(ChooseGameView choosegameview)
    {
        chooseGameView = choosegameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Sets resumeSavedGame to false before posting message 13; only this flag differs from the Yes
        // button.
        chooseGameView.activity.resumeSavedGame = false;
        chooseGameView.activity.myHandler.sendEmptyMessage(13);
    }
}
