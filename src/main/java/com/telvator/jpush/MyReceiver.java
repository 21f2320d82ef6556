/*
 * Receives push broadcasts. Custom messages are passed on as an in-app broadcast to the tab
 * screen. An opened notification stores its extras on the application object and then starts
 * either the login screen or the tab screen. Any other action is only logged.
 */
package com.telvator.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tools.Logger;

/**
 * 推送接收者：自定义消息转给主界面(如"账号在别处登录")，
 * 用户点开通知时把附加信息交给主界面跳转到对应页面
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An empty bundle stands in for missing extras, so the getString calls below return null
		// instead of throwing.
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Blank messages are dropped without a broadcast.
			if (!ExampleUtil.isEmpty(message)) {
				Intent msgIntent = new Intent(AppTabActivity.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(AppTabActivity.KEY_MESSAGE, message);
				// Limits delivery to receivers in this app's own package.
				msgIntent.setPackage(context.getPackageName());
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 用户点开了通知
			TkyApp.getInstance().jPushextras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent i = new Intent();
			// A user with no stored username is sent to the loading screen instead of the tabs.
			if (ExampleUtil.isEmpty(AccountManager.getinstance().getUsername())) {
				i.setClass(context, LoadingActivity.class);
			} else {
				i.setClass(context, AppTabActivity.class);
				// An existing tab screen is brought to the front and reused, and any activities
				// above it are cleared.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			// Required because a receiver's Context is not an Activity, and starting an activity
			// from it needs a new task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Logger.e(TAG, "推送广播: " + intent.getAction());
		}
	}
}
