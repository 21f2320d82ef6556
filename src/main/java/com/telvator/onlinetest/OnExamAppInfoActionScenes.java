/*
 * Builds the ExamApp!info.action URL from the user id, user code and paper id, logs it, and sends
 * an asynchronous JSON GET through the app's shared HTTP client. The reply is decoded into
 * ExamPaperItems and passed to the given callback, and the URL is returned at once.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnExamAppInfoActionScenes {

	Context context;
	public Handler handler;
	
	public OnExamAppInfoActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public String OnExamAppInfoActionRequst(AjaxCallBack<ExamPaperItems> callBack,String userid,String usercode,String tpid) {
		String TAG = "OnExamAppInfoActionRequst";
		String url = UrlFactory.GetUrl("ExamApp!info.action",
				"userid",userid,
				"usercode",usercode,
				"tpid",tpid);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url,ExamPaperItems.class, callBack);
		return url;
	}
}
