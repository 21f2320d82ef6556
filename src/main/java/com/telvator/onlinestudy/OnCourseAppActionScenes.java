package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 课程App动作类，专注于请求服务端，获取课程数据
 */
public class OnCourseAppActionScenes {

	/** 上下文环境 */
	Context context;
	
	/** handler更新数据 */
	public Handler handler;
	
	/**
	 * 有参数的构造方法
	 * @param context
	 * @param handler
	 */
	public OnCourseAppActionScenes(Context context,Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 课程目录
	 * 
	 * @param callback是回调函数
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param keyword目录名称
	 * @param start开始页数
	 * @param limit每页显示条数
	 * @param sort未使用
	 * @param dir未使用
	 * @return
	 */
	public String OnCourseAppActionRequst(AjaxCallBack<StudyDataItems> callback,String userid,String usercode,String keyword,String start,String limit,String sort,String dir) {
		
		final String TAG = "OnCourseAppActionRequst";
		
		// sort and dir are accepted but never put into the URL. Only keyword, start and limit
		// decide the result.
		String url = UrlFactory.GetUrl("CourseApp.action",
				"userid", userid,
				"usercode",usercode,
				"keyword",keyword,
				"start", start,//开始页数
				"limit", limit);//每页显示条数
		// 日志打印
		Logger.e(TAG, url);
		
		TkyApp.getInstance().jsonHttp.getJson(url,
				StudyDataItems.class, callback);
		
		return url;
	}
	
	/**
	 * 学习历史记录网络请求方法
	 * 
	 * @param callback是回调函数
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param keyword课程名称
	 * @param start开始页数
	 * @param limit每页显示条数
	 * @param sort未使用
	 * @param dir未使用
	 * @return
	 */
	public String OnCourseAppLearnlistActionRequst(AjaxCallBack<StudyLearnDataItems> callback,String userid,String usercode,String keyword,String start,String limit,String sort,String dir) {
		
		final String TAG = "OnCourseAppLearnlistActionRequst";
		
		// This uses the same parameters as the catalogue request but goes to
		// UserApp!learnList.action. Its reply is parsed into StudyLearnDataItems instead of
		// StudyDataItems.
		String url = UrlFactory.GetUrl("UserApp!learnList.action",
				"userid", userid,
				"usercode",usercode,
				"keyword",keyword,
				"start", start,
				"limit", limit);
		
		// 日志打印
		Logger.e(TAG, url);
		
		TkyApp.getInstance().jsonHttp.getJson(url,
				StudyLearnDataItems.class, callback);
		
		return url;
	}
}
