/*
 * Builds the request URLs for a course's courseware list and its offline learning content from the
 * user id, user code and course id. Only the courseware list is fetched here, through the app-wide
 * JSON client. The parsed CourseWereItems go to the caller's callback.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class CoursewareAppActionScenes {
	Context context;
	public Handler handler;

	public
	CoursewareAppActionScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取课程url地址中的请求信息
	 * 
	 * @return 请求的URL
	 */
	public String OnCoursewareActionRequst(AjaxCallBack<CourseWereItems> ajaxCallBack, String userid, String usercode,String ldid) {
		String courseWareURL = UrlFactory.GetUrl("CourseApp!courseware.action","userid",userid,"usercode",usercode,"ldid",ldid);

		// The list reaches ajaxCallBack, not the return value, which is only the URL that was
		// requested.
		TkyApp.getInstance().jsonHttp.getJson(courseWareURL,CourseWereItems.class, ajaxCallBack);

		return courseWareURL;
	}

	/**
	 * 获取离线学习内容URL请求信息
	 * 
	 * @param userid
	 * @param usercode
	 * @param ldid
	 * @return
	 */
	public String OnOfflineLearningContentActionRequst(String userid,
			String usercode, String ldid) {
		// Only builds the URL and sends no request, so the caller has to fetch it.
		String OfflineLearningContentURL = UrlFactory.GetUrl(
				"CourseApp!offlineLearningContent.action", "userid", userid,
				"usercode", usercode, "ldid", ldid);
		return OfflineLearningContentURL;
	}

}
