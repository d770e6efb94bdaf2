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

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
        case 0:
                //版本更新
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
                localBuilder.setTitle("版本升级");
                localBuilder.setMessage(activity.updateInfo.getDescription());
                localBuilder.setPositiveButton("确定", new StartDownloadClickListener(activity));
                localBuilder.setNegativeButton("取消", new UpdateCancelClickListener(activity));
                localBuilder.create().show();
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
