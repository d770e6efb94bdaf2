/*
 * Dialog click listener that stores the activity but performs no action when a button is clicked.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final DoudizhuActivity activity;

    NoOpClickListener(DoudizhuActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
