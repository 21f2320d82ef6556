/*
 * Requests a user's exam-record topics. It builds a UserApp!topic.action URL from the user id,
 * user code, tpid and egid, logs it, and passes it to the app's shared jsonHttp client. That
 * client parses the reply as UserTopicActionModel and delivers it to the caller's callback.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnUserAppTopicActionScenes {
	Context context;
	public Handler handler;

	public OnUserAppTopicActionScenes(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 用户考试记录的请求
	 */
	public String OnUserAppTopicActionRequst(AjaxCallBack<UserTopicActionModel> callBack,
			String userId,String usercode,String tpid,String egid) {
		String TAG="OnUserAppTopicActionRequst";
		// The query arguments are passed as name/value pairs in order.
		String url = UrlFactory.GetUrl("UserApp!topic.action", "userid",
				userId, "usercode", usercode,"tpid",tpid,"egid",egid);
		Log.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, UserTopicActionModel.class,
				callBack);
		// Returns the built URL; the reply reaches the caller only through callBack.
		return url;
	}
}
