/*
 * Creates one DownloadManager from the application context the first time any caller asks. Every
 * later caller gets that same instance, and the service binds to nothing.
 */
package com.lidroid.xutils.sample.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 课件下载服务,持有全应用共用的一个下载管理器
 */
public class DownloadService extends Service {

	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getApplicationContext());
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
