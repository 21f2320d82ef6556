/*
 * Builds GET requests for course completion: a completion check, a completion pass and a
 * completion exam. Each method builds the URL with UrlFactory.GetUrl from the action name and
 * key/value pairs, then logs it. It then hands the URL to the application's jsonHttp, which parses
 * the reply into the given class and delivers it to the callback. The built URL is returned to the
 * caller.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class JieYeAbout 
{
	Context context;
	public Handler handler;
	
	public JieYeAbout(Context context,Handler handler) 
	{
		this.context = context;
		this.handler = handler;
	}
	
	
	
	/* 结业检查请求（CourseApp!check.action） */
	public String OnCourseAppCheckActionRequst( AjaxCallBack<CheckItems> callback,
			String userid, String usercode, String ldid) {
		String TAG = "OnCourseAppCheckActionRequst";
		String url = UrlFactory.GetUrl("CourseApp!check.action", 
				"userid",userid,
				"usercode",usercode,
				"ldid", ldid);
		Logger.e(TAG, url);
		// The parsed CheckItems goes to the callback; this method returns the URL without waiting
		// for that result.
		TkyApp.getInstance().jsonHttp.getJson(url, CheckItems.class,callback);
		return url;
	}
	

 	
 	/* 结业通过请求（CourseApp!pass.action） */
 	public String OnCourseAppPassActionRequst(AjaxCallBack<CheckItems> callback,
			String userid, String usercode, String ldid) {
		String TAG = "OnCourseAppPassActionRequst";
		String url = UrlFactory.GetUrl("CourseApp!pass.action", 
				"userid",userid,
				"usercode",usercode,
				"ldid", ldid);
		Logger.e(TAG, url);
		// Uses the same CheckItems response type as the check request.
		TkyApp.getInstance().jsonHttp.getJson(url, CheckItems.class,callback);
		return url;
	}
	

 	
 	/* 结业考试请求（CourseApp!exam.action） */
 	public String OnCourseAppExamActionRequst(AjaxCallBack<JieyeExamItems> callback,
			String userid, String usercode, String ldid,String cid) {
		String TAG = "OnCourseAppExamActionRequst";
		// Adds cid to the parameters, unlike the check and pass requests.
		String url = UrlFactory.GetUrl("CourseApp!exam.action", 
				"userid",userid,
				"usercode",usercode,
				"ldid", ldid,
				"cid",cid);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, JieyeExamItems.class,callback);
		return url;
	}
}
