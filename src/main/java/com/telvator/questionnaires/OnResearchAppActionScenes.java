/*
 * Builds the URL for ResearchApp.action from the paging, sort and user parameters and starts an
 * asynchronous JSON GET through the app's jsonHttp. The response, parsed as ResearchAppDatas,
 * arrives in the given callback.
 */
package com.telvator.questionnaires;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnResearchAppActionScenes {
	Context context;
	public Handler handler;

	public OnResearchAppActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler=handler;
	}
	/**
	 * Returns the built URL right away, before the response arrives; the parameters are passed to
	 * UrlFactory as name and value pairs in this order.
	 */
	public String OnResearchAppActionRequst(AjaxCallBack<ResearchAppDatas> callback,String userid,String usercode,String keyword,String start,String limit,String sort,String dir){
		String  url;
		url=UrlFactory.GetUrl("ResearchApp.action",
				  "userid", userid, "usercode", usercode, "keyword", keyword,
				  "start", start, "limit", limit, "sort", sort, "dir", dir);
		TkyApp.getInstance().jsonHttp.getJson(url, ResearchAppDatas.class, callback);
		return url;
	}
}
