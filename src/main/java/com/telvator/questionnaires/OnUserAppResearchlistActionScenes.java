/*
 * Builds the URL for UserApp!researchlist.action and fetches it through the app's jsonHttp. The
 * response is parsed as ResearchlistAppDatas and passed to the callback; the history fragment uses
 * this to page through the user's records.
 */
package com.telvator.questionnaires;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnUserAppResearchlistActionScenes {
	Context context;
	public Handler handler;
	
	public OnUserAppResearchlistActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler=handler;
	}
	/**
	 * start is an item offset and limit a page size; the fragment passes, for example, "20" and
	 * "20" for the second page. The URL is returned before any response arrives.
	 */
	public String OnUserAppResearchlistActionRequst(AjaxCallBack<ResearchlistAppDatas> callback,String userid,String usercode,String keyword,String start,String limit,String sort,String dir){
		String  url;
		url=UrlFactory.GetUrl("UserApp!researchlist.action",
				  "userid", userid, "usercode", usercode, "keyword", keyword,
				  "start", start, "limit", limit, "sort", sort, "dir", dir);
		TkyApp.getInstance().jsonHttp.getJson(url, ResearchlistAppDatas.class, callback);
		return url;
	}
}
