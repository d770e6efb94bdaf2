package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameYesListener implements android.content.DialogInterface.OnClickListener
{
    final ChooseGameView chooseGameView;

    ChooseGameYesListener(ChooseGameView choosegameview)
    {
        chooseGameView = choosegameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Sets resumeSavedGame to true before posting message 13; the No button posts the same message
        // with false.
        chooseGameView.activity.resumeSavedGame = true;
        chooseGameView.activity.myHandler.sendEmptyMessage(13);
    }
}
