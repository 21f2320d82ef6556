/*
 * Answers network questions for a stored Context: whether mobile or WIFI is connected, and a
 * user-facing sentence that names the current connection type.
 */
package com.telvator.joudgenetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetWorkTools {

	private Context context;

	public NetWorkTools(Context context) {
		this.context = context;
	}

	/**
	 * Looked up again on every call rather than cached.
	 */
	private ConnectivityManager getManager() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 移动网络是否已连接
	 */
	public boolean isMobileConnected() {
		NetworkInfo info = getManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without that network type yields null info, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * WIFI是否已连接
	 */
	public boolean isWifiConnected() {
		NetworkInfo info = getManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型的说明。没有可用网络时按WIFI网络说明,由 isWifiConnected() 判断为未连接。
	 */
	public String getAPNType() {
		NetworkInfo info = getManager().getActiveNetworkInfo();
		// No active network at all also returns the WIFI sentence, as the class comment above
		// explains.
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "您当前使用的是wifi网络!";
		}
		String apn = info.getExtraInfo();
		// Matches "wap" anywhere in the extra info, ignoring case; a null extra info falls through
		// to the net sentence.
		if (apn != null && apn.toLowerCase().contains("wap")) {
			return "您当前使用的是中国移动代理wap网络!";
		}
		return "您当前使用的是net网络!";
	}
}
