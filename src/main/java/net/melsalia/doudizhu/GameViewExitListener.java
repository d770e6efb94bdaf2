package net.melsalia.doudizhu;

import android.content.DialogInterface;

/**
 * Sets the exit type before posting message 80, so the handler reads type 1 when it handles the
 * message.
 */
final class GameViewExitListener implements android.content.DialogInterface.OnClickListener
{
    final GameView gameView;

    GameViewExitListener(GameView gameview)
    {
        gameView = gameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        gameView.engine.videoPurpose = 1;
        gameView.engine.myHandler.sendEmptyMessage(80);
    }
}
