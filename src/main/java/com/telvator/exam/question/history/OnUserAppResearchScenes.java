/*
 * Builds and sends the research-related HTTP requests. Each method joins an action name and
 * alternating key/value arguments into a URL through UrlFactory, logs it, and passes it with a
 * model class to the app-wide jsonHttp client, which hands the parsed result to the caller's
 * callback. The URL itself is returned so the caller can log or reuse it. The first method builds
 * its URL with GetUrl and the other three with GetUrl_.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnUserAppResearchScenes {
	Context context;
	public Handler handler;
	public OnUserAppResearchScenes(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Fetches a question's research content for the given user, parsed into UserTopicActionModel.
	 */
	public String OnUserAppResearchActionRequst(AjaxCallBack<UserTopicActionModel> callBack,
			String userid,String usercode,String qid,String qgid){
	String TAG = "OnUserAppTopicActionRequst";
	String url=UrlFactory.GetUrl("UserApp!research.action", "userid",userid,"usercode",usercode,"qid",qid,"qgid",qgid);	
	Log.e(TAG, url);
	// The parsed model goes to callBack, not to this method's return value.
	TkyApp.getInstance().jsonHttp.getJson(url,UserTopicActionModel.class, callBack);
	return url;
	}

	/**
	 * Fetches investigator list items for a question, filtered by quesTypeFlag, parsed into
	 * FindInvestigaterListItems.
	 */
	public String OnUserAppFindInvestigaterListActionRequst(AjaxCallBack<FindInvestigaterListItems> callBack,
			String userid,String usercode,String qid,String quesTypeFlag){
	String TAG = "OnUserAppFindInvestigaterListActionRequst";
	String url=UrlFactory.GetUrl_("ResearchApp!findInvestigaterList.action", "userid",userid,"usercode",usercode,"qid",qid,"quesTypeFlag",quesTypeFlag);
	Logger.e(TAG, url);
	TkyApp.getInstance().jsonHttp.getJson(url,FindInvestigaterListItems.class, callBack);
	return url;
	}

	/**
	 * Fetches records keyed by qid, qtid, pid and cid, parsed into KgZgActionItems.
	 */
	public String OnUserAppRecordKgActionRequst(AjaxCallBack<KgZgActionItems> callBack,
			String userid,String usercode,String qid,String qtid,String pid,String cid,String quesTypeFlag){
	String TAG = "OnUserAppRecordKgActionRequst";
	String url=UrlFactory.GetUrl_("ResearchApp!recordKg.action", "userid",userid,"usercode",usercode,"qid",qid,
			"qtid",qtid,"pid",pid,"cid",cid,"quesTypeFlag",quesTypeFlag);
	Log.e(TAG, url);
	TkyApp.getInstance().jsonHttp.getJson(url,KgZgActionItems.class, callBack);
	return url;
	}

	/**
	 * Same result type as OnUserAppRecordKgActionRequst but paged and ordered: start and limit
	 * pick the page, sort and dir the order, all passed as strings.
	 */
	public String OnUserAppRecordZgActionRequst(AjaxCallBack<KgZgActionItems> callBack,
			String userid,String usercode,String qid,String qtid,String pid,String cid,
			String start,String limit,String sort,String dir){
	String TAG = "OnUserAppRecordZgActionRequst";
	String url=UrlFactory.GetUrl_("ResearchApp!recordZg.action", "userid",userid,"usercode",usercode,"qid",qid,
			"qtid",qtid,"pid",pid,"cid",cid,"start",start,"limit",limit,"sort",sort,"dir",dir);
	Log.e(TAG, url);
	TkyApp.getInstance().jsonHttp.getJson(url,KgZgActionItems.class, callBack);
	return url;
	}
}
