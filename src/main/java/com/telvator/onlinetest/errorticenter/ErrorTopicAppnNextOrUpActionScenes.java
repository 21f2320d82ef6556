/*
 * Requests the record for a given sn from ErrorTopicApp!nextOrUp.action for a user, logs the URL,
 * and passes the result, parsed as ErrorDataModel, to the caller's callback through the app-wide
 * JSON client; it returns that URL.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class ErrorTopicAppnNextOrUpActionScenes {


	Context context;
	
	public ErrorTopicAppnNextOrUpActionScenes(Context context) {
		this.context = context;

		
	}
	
	public String OnErrorTopicAppnNextOrUpActionRequst(
			AjaxCallBack<ErrorDataModel> callBack,String userid,String usercode,String sn) {
		String TAG="OnErrorTopicAppnNextOrUpActionRequst";
		String url = UrlFactory.GetUrl("ErrorTopicApp!nextOrUp.action", "userid",userid,"usercode",usercode,"sn",sn);
		Log.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ErrorDataModel.class,callBack);
		return url;
	}
}
