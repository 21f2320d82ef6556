/*
 * Builds request URLs for the course endpoints and hands each one to the app's shared jsonHttp
 * client. The client parses the reply into the given model class and delivers it to the caller's
 * AjaxCallBack. Every method returns the URL it requested.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class ChooseCenteronAboutSceneens {

	public Handler handler;
	Context context;

	public ChooseCenteronAboutSceneens(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/** 在线课程列表 CourseApp!courseOnline.action */
	public String onCourseOnlineActionRequst(
			AjaxCallBack<OnlineListData> backCall, String userid,
			String usercode, String keyword, String start, String limit,
			String sort, String dir, String lsid,String courseCost) {
		// GetUrl takes the action followed by alternating parameter names and values. Paging uses
		// text values, for example start "20" and limit "20" for the second page of 20.
		String url = UrlFactory.GetUrl("CourseApp!courseOnline.action",
				"userid", userid, "usercode", usercode,
				"keyword", keyword, "start", start,
				"limit", limit, "sort",
				sort, "dir", dir, "lsid", lsid,
				"courseCost", courseCost);
		TkyApp.getInstance().jsonHttp.getJson(url, OnlineListData.class,
				backCall);
		return url;
	}

	/** 课程分类 CourseApp!courseCategory.action */
	public String onCourseCategoryActionRequst(
			AjaxCallBack<TeacherData> backCall, String userid, String usercode) {
		String url = UrlFactory.GetUrl("CourseApp!courseCategory.action",
				"userid", userid, "usercode", usercode);
		TkyApp.getInstance().jsonHttp.getJson(url, TeacherData.class, backCall);
		return url;
	}

	/** 按上级分类获取子分类 CourseApp!courseCategory.action */
	public String onCourseSecondActionRequst(
			AjaxCallBack<TeacherData> backCall, String userid, String usercode,
			String lsid) {
		// This is the same action as the category list, plus a root parameter naming the parent
		// category, so it returns that category's children.
		String url = UrlFactory.GetUrl("CourseApp!courseCategory.action",
				"userid", userid, "usercode", usercode,
				"root", lsid);
		TkyApp.getInstance().jsonHttp.getJson(url, TeacherData.class, backCall);
		return url;
	}

	/** 主讲老师 CourseApp!keynoteSpeaker.action */
	public String onCvourseKeynoteSpeakerActionRequst(
			AjaxCallBack<TeacherData> backCall, String userid, String usercode) {
		String url = UrlFactory.GetUrl("CourseApp!keynoteSpeaker.action",
				"userid", userid, "usercode", usercode);
		TkyApp.getInstance().jsonHttp.getJson(url, TeacherData.class, backCall);
		return url;
	}

	/**
	 * 获取课程介绍 CourseApp!perview.action
	 */
	public String onCourseAppContentActionRequst(
			AjaxCallBack<TeacherData> backCall, String userid, String usercode,
			String ldid) {
		// The course introduction reply is parsed into TeacherData, the same model used for
		// categories and speakers.
		String url = UrlFactory.GetUrl("CourseApp!perview.action",
				"userid", userid, "usercode", usercode,
				"ldid", ldid);
		TkyApp.getInstance().jsonHttp.getJson(url, TeacherData.class, backCall);
		
		return url;
	}
	
	/**
	 * 选课接口   CourseApp!selectLearn.action
	 */
	public String onCourseAppSelectLearnActionRequst(
			AjaxCallBack<ResultBackModel> backCall, String userid, String usercode,
			String ldid) {
		// The reply to selecting a course is parsed into ResultBackModel instead of TeacherData.
		String url = UrlFactory.GetUrl("CourseApp!selectLearn.action",
				"userid", userid, "usercode", usercode,
				"ldid", ldid);
		TkyApp.getInstance().jsonHttp.getJson(url, ResultBackModel.class, backCall);
		return url;
	}

}
