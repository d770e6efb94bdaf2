/*
 * Positive button of the update dialog. It shows a horizontal progress dialog and starts an
 * ApkDownloadThread with it. Because the dialog is shown on the UI thread before the thread
 * starts, the thread receives a visible dialog to report progress and to dismiss.
 */
package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melsalia.utils.TLog;

final class StartDownloadClickListener implements DialogInterface.OnClickListener {

	final DoudizhuActivity activity;

	StartDownloadClickListener(DoudizhuActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
        TLog.v("kestrel", "下载apk,更新");
        
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        new ApkDownloadThread(activity, progressDialog).start();

	}
}
