/*
 * Builds the ErrorTopicApp!total.action URL from userid and usercode through UrlFactory. It logs
 * the URL and hands it to the app-wide jsonHttp client with ErrorTotalModel as the result type and
 * callBack as the receiver, then returns the URL to the caller.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

//错误的统计信息：
public class OnErrorTopicAppTotalActionScenes {

	Context context;
	public Handler handler;
	
	public OnErrorTopicAppTotalActionScenes(Context context,Handler handler) {
		this.handler=handler;
		this.context = context;
	}
	
	public String OnErrorTopicAppTotalActionRequst(AjaxCallBack<ErrorTotalModel> callBack,String userid,String usercode) {
		String TAG="OnErrorTopicAppTotalActionRequst";
		String url = UrlFactory.GetUrl("ErrorTopicApp!total.action", "userid",userid,"usercode",usercode);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ErrorTotalModel.class, callBack);
		return url;
	}
	
	
}
