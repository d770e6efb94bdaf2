/*
 * Dialog handler that saves the engine state only for offline games, then posts message 1 to the
 * engine's handler. Online games skip the save and only post the message.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class SaveAndExitListener implements android.content.DialogInterface.OnClickListener
{
    final GameView gameView;

    SaveAndExitListener(GameView gameview)
    {
        gameView = gameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (!gameView.engine.isOnline)
        {
            gameView.engine.save();
        }
        gameView.engine.myHandler.sendEmptyMessage(1);
    }
}
