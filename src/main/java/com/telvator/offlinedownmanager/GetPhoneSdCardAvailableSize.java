/*
 * Reports the free external storage space as a readable size string for the stored Context.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 手机存储卡可用空间
 */
public class GetPhoneSdCardAvailableSize {
	private Context context;

	public GetPhoneSdCardAvailableSize(Context context) {
		this.context = context;
	}

	/**
	 * 存储卡剩余容量,如 "1.20 GB"
	 */
	public String getSDAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Counts only the bytes available to the app, and Formatter picks the unit, such as MB or
		// GB.
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}
}
