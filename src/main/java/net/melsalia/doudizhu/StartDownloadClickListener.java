package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melsalia.utils.TLog;

final class StartDownloadClickListener implements DialogInterface.OnClickListener {

	final DoudizhuActivity activity;

	StartDownloadClickListener(DoudizhuActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        TLog.v("kestrel", "下载apk,更新");
        
        ProgressDialog localProgressDialog = new ProgressDialog(activity);
        localProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        localProgressDialog.setMessage("正在下载更新");
        localProgressDialog.show();
        new ApkDownloadThread(activity, localProgressDialog).start();

	}
}
