/*
 * Handler tied to a DoudizhuActivity; its handleMessage only passes each message to the base
 * Handler and adds nothing.
 */
package net.melsalia.doudizhu;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final DoudizhuActivity activity;
	
	ActivityHandler(DoudizhuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
