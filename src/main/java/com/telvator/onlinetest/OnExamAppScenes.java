/*
 * Builds URLs for the exam endpoints. OnExamAppAppRequst puts userid, usercode, keyword, start and
 * limit into the list URL, sends it through the shared HTTP client and decodes the reply into
 * OnExamModel for the callback; sort and dir are not placed in the URL.
 * OnExamAppAppOfflineActionRequst only builds and returns the offline URL for a paper, without
 * sending it.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnExamAppScenes {

	Context context;
	public Handler handler;
	
	public OnExamAppScenes(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public String OnExamAppAppRequst(AjaxCallBack<OnExamModel> callBack,String userid,String usercode,String keyword,String start,String limit,String sort,String dir) {
		String url = UrlFactory.GetUrl("ExamApp.action",
				"userid",userid,
				"usercode",usercode,
				"keyword",keyword,
				"start",start,"limit",limit);
		TkyApp.getInstance().jsonHttp.getJson(url,OnExamModel.class, callBack);
		return url;
	}
	
	public String OnExamAppAppOfflineActionRequst(String userid,String usercode,String tpid) {
		String url = UrlFactory.GetUrl("ExamApp!offline.action",
				"userid",userid,
				"usercode",usercode,
				"tpid",tpid);
		return url;
	}
}
