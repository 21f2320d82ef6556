/*
 * Sends the exam-detail request. OnUserAppInfoActionScenesRequst builds the UserApp!info.action
 * URL from user id, user code, tpid and egid, and logs it at error level. It then hands the URL to
 * the app's JSON client, parsed as UserAppInfoModel into the given callback, and returns the URL.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 考试问题获取
 * 
 */
public class OnUserAppInfoActionScenes {

	Context context;
	public Handler handler;

	public OnUserAppInfoActionScenes(Context context, Handler hanler) {
		super();
		this.context = context;
		this.handler = hanler;
	}

	public String OnUserAppInfoActionScenesRequst(
			AjaxCallBack<UserAppInfoModel> mAjaxCallBack, String userid,
			String usercode, String tpid, String egid) {
		String TAG = "OnUserAppInfoActionScenesRequst";
		String url = UrlFactory.GetUrl("UserApp!info.action",
				"userid", userid, "usercode",
				usercode, "tpid", tpid, "egid", egid);
		Log.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, UserAppInfoModel.class,
				mAjaxCallBack);

		return url;
	}
}
