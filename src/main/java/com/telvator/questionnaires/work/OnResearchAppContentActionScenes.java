/*
 * Requests one questionnaire's content through UrlFactory.GetUrl and the app's shared JSON client,
 * which parses the reply into ResearchAppContentModel for the caller's callback; the URL built is
 * also returned.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnResearchAppContentActionScenes {
	Context context;
	public Handler handler;
	public OnResearchAppContentActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * The id argument is sent as the qid parameter.
	 */
	public String OnResearchAppContentActionRequst(final AjaxCallBack<ResearchAppContentModel> callBack,String userid ,String usercode ,String id) {
		String url = UrlFactory.GetUrl(
				"ResearchApp!content.action",
				"userid",userid,
				"usercode",usercode,
				"qid",id);
		TkyApp.getInstance().jsonHttp.getJson(url, ResearchAppContentModel.class,callBack);
		return  url;
	}
	
}
