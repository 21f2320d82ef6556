/*
 * Listens for connectivity broadcasts and turns each one into an integer message on the supplied
 * Handler. It sends 0 when neither the mobile nor the wifi network is connected; otherwise it
 * sends a code from 2 to 7 for the active network. The first connected broadcast after
 * construction is only counted and sends nothing. From the second on, NetWorkTools gives a type
 * string that joudgeNetWorkIsUser maps to a code.
 */
package com.telvator.joudgenetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

public class JudgeBroadcastReciver extends BroadcastReceiver {

	Context context;
	private NetWorkTools netWorkClass;
	private Handler handler;
	/**
	 * Counts only broadcasts that found a connection and is never reset, so an offline broadcast
	 * in between does not make the receiver skip again.
	 */
	private int connectCount=0;

	public JudgeBroadcastReciver(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
		netWorkClass = new NetWorkTools(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String netWorkTyle="";
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Reports "offline" when neither mobile nor wifi is connected. A missing network info
		// counts as not connected.
		if ((mobNetInfo==null||!mobNetInfo.isConnected())&&(wifiNetInfo==null||!wifiNetInfo.isConnected())) {
			handler.sendEmptyMessage(0);
		}else {
			connectCount++;
			Log.e("当前联网次数是", connectCount+"---");
			
			if (connectCount>1) {
				netWorkTyle = netWorkClass.getAPNType();
				
				// The type string must equal one of the three literals in joudgeNetWorkIsUser; any
				// other text, including an empty string, maps to 7.
				int net = joudgeNetWorkIsUser(netWorkTyle);
				handler.sendEmptyMessage(net);
			}
		
		}

	}

	// 2:当前使用的是net网络
	// 3:当前使用的wap网络但未连接
	// 4:当前使用的是wap网络并已经连接
	// 5:当前使用的wifi网络但未连接
	// 6:当前使用的wifi网络并已经连接
	// 7:其他情况
	public int joudgeNetWorkIsUser(String netWorkTyle) {
		if (netWorkTyle.equals("您当前使用的是net网络!")) {
			return 2;
		} else if (netWorkTyle.equals("您当前使用的是中国移动代理wap网络!")) {
			if (!netWorkClass.isMobileConnected()) {
				return 3;
			} else {
				return 4;
			}
		} else if (netWorkTyle.equals("您当前使用的是wifi网络!")) {
			if (!netWorkClass.isWifiConnected()) {
				return 5;
			} else {
				return 6;
			}
		} else {
			return 7;
		}
	}

}
