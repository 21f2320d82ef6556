/*
 * Builds request URLs for the course-content and learning-log actions with UrlFactory, logs them,
 * and sends them through the application's shared JSON HTTP client. The client maps each reply
 * into ContentItems or CourseWereInfoItems and passes it to the caller's callback. Each method
 * returns the URL as soon as the request is sent; the reply comes later.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class ContentAppActionScenes {
	Context context;
	public Handler handler;

	public ContentAppActionScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 选中的课程简要信息 course
	 */
	public String OnContentActionRequst(AjaxCallBack<ContentItems> callback,
			String userid, String usercode, String ldid) {
		String TAG = "OnContentActionRequst";
		// After the action name the arguments alternate between a parameter name and its value.
		String url = UrlFactory.GetUrl("CourseApp!content.action", "userid",
				userid, "usercode", usercode, "ldid", ldid);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ContentItems.class, callback);
		return url;
	}

	/**
	 * 课程学习记录 CourseApp!learnlog.action
	 */
	public String OnCourseAppLearnlogActionRequst(
			AjaxCallBack<CourseWereInfoItems> callback, String userid,
			String usercode, String ldid, String cid, String cwid,
			String tracelocation) {
		String TAG = "OnCourseAppLearnlogActionRequst";
		// Adds cid, cwid and tracelocation to the same user and course parameters.
		String url = UrlFactory.GetUrl("CourseApp!learnlog.action", "userid",
				userid, "usercode", usercode, "ldid", ldid, "cid", cid, "cwid",
				cwid, "tracelocation", tracelocation);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, CourseWereInfoItems.class,
				callback);
		return url;
	}

}
