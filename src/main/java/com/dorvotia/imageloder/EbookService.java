/*
 * Creates one ImageDownManager from the application context the first time any caller asks and
 * returns that same instance after that. The service binds to nothing; only the static getter is
 * used.
 */
package com.dorvotia.imageloder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 图片下载服务,持有全应用共用的一个下载管理器
 */
public class EbookService extends Service {

	private static ImageDownManager downloadManager;

	public static synchronized ImageDownManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new ImageDownManager(context.getApplicationContext());
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
