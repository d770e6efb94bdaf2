/*
 * Shows update results on this handler's thread. Code 0 opens an upgrade dialog with confirm and
 * cancel buttons. Code 1 shows a toast that server update info could not be fetched. Code 2 shows
 * a download-failed toast, which ApkDownloadThread sends on any exception. Other codes get only
 * the base Handler handling.
 */
package net.melsalia.doudizhu;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateMessageHandler extends Handler {

	final DoudizhuActivity activity;

	UpdateMessageHandler(DoudizhuActivity a) {
		activity = a;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
        case 0:
                //版本更新
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("版本升级");
                // activity.updateInfo must already be set, since its description fills the dialog
                // and its URL is later read by ApkDownloadThread.
                builder.setMessage(activity.updateInfo.getDescription());
                builder.setPositiveButton("确定", new StartDownloadClickListener(activity));
                builder.setNegativeButton("取消", new UpdateCancelClickListener(activity));
                builder.create().show();
                return;
        case 1:
                Toast.makeText(activity.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
                return;
        case 2:
                Toast.makeText(activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
                return;
		}

	}
}
