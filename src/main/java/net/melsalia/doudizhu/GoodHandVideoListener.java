/*
 * Dialog button handler in the call-landlord GameView. It asks the activity's handler to show a
 * video ad, tagged with purpose 1 in the shared engine field. The same field is set the same way
 * in the DdzGameView handler.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

/**
 * Sets the video's purpose to 1 (a good next hand) before posting message 80, so the handler reads
 * it when it handles the message.
 */
final class GoodHandVideoListener implements android.content.DialogInterface.OnClickListener
{
    final GameView gameView;

    GoodHandVideoListener(GameView gameview)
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
