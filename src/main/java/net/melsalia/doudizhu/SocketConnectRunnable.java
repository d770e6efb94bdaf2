package net.melsalia.doudizhu;

import com.melsalia.utils.TLog;

final class SocketConnectRunnable implements Runnable {
    final DoudizhuActivity activity;

    SocketConnectRunnable(DoudizhuActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the server connection off the UI thread. The log line appears only after ConnectStatsSvr
     * returns.
     */
    public final void run() {
        this.activity.gameEngine.ConnectStatsSvr();
        TLog.v("123", "socket线程结束");
    }
}
