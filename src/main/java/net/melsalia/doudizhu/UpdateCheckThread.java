/*
 * Fetches the update file off the UI thread, stores what it read in activity.updateInfo and
 * reports through updateHandler. It sends message 0 only when the file's version is above the
 * installed versionCode, and message 1 on any exception.
 */
package net.melsalia.doudizhu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取服务器的更新信息：地址是 "doudizhu" 设置里的 updateUrl（默认本机），内容三行：版本号、说明、apk 地址。
 * 版本比本程序的 versionCode 新就发 0（升级对话框），取不到发 1。
 */
final class UpdateCheckThread extends Thread {

	final DoudizhuActivity activity;

	UpdateCheckThread(DoudizhuActivity a) {
		activity = a;
	}

	public final void run() {
		try {
			URL url = new URL(activity.getSharedPreferences("doudizhu", 0).getString("updateUrl", "http://127.0.0.1:8002/update.txt"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			UpdateInfo info = new UpdateInfo();
			// A missing or non-numeric first line throws here and ends in message 1, as does a
			// failed or timed-out connection.
			info.setVersion(Integer.parseInt(reader.readLine().trim()));
			info.setDescription(reader.readLine());
			info.setUrl(reader.readLine());
			reader.close();
			// updateInfo is stored even when the version is not newer. In that case no message is
			// sent.
			activity.updateInfo = info;
			if (info.getVersion() > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode)
				activity.updateHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.updateHandler.sendEmptyMessage(1);
		}
	}
}
