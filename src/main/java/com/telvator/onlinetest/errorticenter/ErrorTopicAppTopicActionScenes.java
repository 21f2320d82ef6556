/*
 * Requests one question from the ErrorTopicApp!topic.action endpoint for a user and an etid. It
 * logs the URL and hands the result, parsed as ExamContentModel, to the caller's callback through
 * the app-wide JSON client.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamContentModel;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class ErrorTopicAppTopicActionScenes {

	Context context;
	public Handler handler;
	
	public ErrorTopicAppTopicActionScenes(Context context,
			Handler handler) {
		this.context = context;
		this.handler = handler;

		
	}
	
	public String OnErrorTopicAppTopicActionRequst(
			AjaxCallBack<ExamContentModel> callBack,String userid,String usercode,String etid) {
		String TAG="OnErrorTopicAppTopicActionRequst";
		String url = UrlFactory.GetUrl("ErrorTopicApp!topic.action", "userid",userid,"usercode",usercode,"etid",etid);
		Log.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ExamContentModel.class,callBack);
		// Returns the URL it requested, not the response.
		return url;
	}
}
