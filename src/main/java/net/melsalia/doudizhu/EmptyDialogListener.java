/*
 * Dialog button handler whose onClick does nothing; the stored game view is kept but never used by
 * the click.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class EmptyDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GameView gameView;

    EmptyDialogListener(GameView gameview)
    {
        gameView = gameview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
