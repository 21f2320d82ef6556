/*
 * Creates one DownloadExamManager the first time any caller asks and returns that same instance
 * after that. The service binds to nothing, and the context argument goes unused.
 */
package com.lidroid.xutils.download.exam;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 离线考试文件下载服务,持有全应用共用的一个下载管理器
 */
public class DownloadExamService extends Service {

	private static DownloadExamManager downloadManager;

	public static synchronized DownloadExamManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadExamManager();
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
