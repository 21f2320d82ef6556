/*
 * Builds the message list URL from the user id, code, start and limit, logs it, and starts a JSON
 * fetch through the app-wide jsonHttp, parsed as MessageDataModel. The result reaches the caller
 * only through the callback. The sort and dir arguments are accepted but not put into the URL.
 */
package com.telvator.messagecenter;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/** 消息中心接口 */
public class OnMessageAppScenes {
	Context context;
	public Handler handler;

	public OnMessageAppScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public String OnOnMessageAppRequst(AjaxCallBack<MessageDataModel> callback,
			String userid, String usercode, String start, String limit,
			String sort, String dir) {
		String TAG = "OnOnMessageAppRequst";
		String targeUrl = UrlFactory.GetUrl("MessageApp.action", "userid",
				userid, "usercode", usercode, "start", start, "limit", limit);
		Logger.e(TAG, targeUrl);
		TkyApp.getInstance().jsonHttp.getJson(targeUrl, MessageDataModel.class,
				callback);
		// The URL is returned at once, before any response, since the reply arrives later through
		// the callback.
		return targeUrl;
	}
}
