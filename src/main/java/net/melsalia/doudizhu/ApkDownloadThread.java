/*
 * Downloads and installs an update on a background thread. It calls the activity's downloadApk
 * with the update URL and the progress dialog, waits three seconds, starts the package installer
 * on the file, stores needReloadDb as true and closes the dialog. Any exception sends code 2 to
 * updateHandler instead, which shows the download-failed toast, and still closes the dialog.
 */
package net.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;

import java.io.File;

final class ApkDownloadThread extends Thread {

	final DoudizhuActivity activity;
	final ProgressDialog dialog;

	ApkDownloadThread(DoudizhuActivity a, ProgressDialog d) {
		activity = a;
		dialog = d;
	}

	public final void run() {
		try {
			File file = activity.downloadApk(activity.updateInfo.getUrl(), dialog);
			// Pauses three seconds after the download returns and before the installer is
			// launched.
			sleep(3000);
			// 安装下载的apk
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The installer intent needs a file URI together with the package-archive MIME type to
			// open the downloaded APK.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			SharedPreferences store = activity.getSharedPreferences(
					"com.kestrel",
					0);
			SharedPreferences.Editor editor = store.edit();
			editor.putBoolean("needReloadDb", true);
			// commit writes synchronously on this background thread, so the flag is stored before
			// the dialog is dismissed.
			editor.commit();
			
			dialog.dismiss();

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 2;
			activity.updateHandler.sendMessage(msg);
			dialog.dismiss();
			e.printStackTrace();
		}

	}
}
