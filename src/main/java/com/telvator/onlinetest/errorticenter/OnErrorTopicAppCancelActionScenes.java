/*
 * Builds the ErrorTopicApp!cancel.action URL from userid, usercode and etid through UrlFactory. It
 * logs the URL and passes it to the app-wide jsonHttp client with ErrorCannelModel as the result
 * type and callBack as the receiver, then returns the URL.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnErrorTopicAppCancelActionScenes {

	Context context;
	public Handler handler;
	 
	public OnErrorTopicAppCancelActionScenes(Context context,Handler handler) {
		this.handler=handler;
		this.context = context;
	}
	
	public String OnErrorTopicAppCancelActionRequst(AjaxCallBack<ErrorCannelModel> callBack,String userid,String usercode,String etid) {
		String TAG="OnErrorTopicAppTotalActionRequst";
		String url = UrlFactory.GetUrl("ErrorTopicApp!cancel.action", "userid",userid,"usercode",usercode,"etid",etid);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ErrorCannelModel.class, callBack);
		return url;
	}
	
	
}
