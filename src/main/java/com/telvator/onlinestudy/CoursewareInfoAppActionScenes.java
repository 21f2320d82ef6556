package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * Builds CourseApp action URLs and sends each through the shared TkyApp jsonHttp client, with the
 * parsed reply going to the given callback. context and handler are only stored here.
 */
public class CoursewareInfoAppActionScenes {
	
	Context context;
	public  Handler  handler;
	
	public  CoursewareInfoAppActionScenes(Context context,Handler  handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 请求课件信息
	 * @param userid    用户id
	 * @param usercode   用户登录名
	 * @param ldid     课时id
	 * @param cid      课程id
	 * @param cwid     课件id
	 * @param mediaType    媒体类型
	 */
	public  String   OnCoursewareInfoActionRequst(AjaxCallBack<CourseWereInfoItems>  callBack,
			String userid,String usercode,String ldid,String cid,String cwid,String mediaType){
	  final String TAG="OnCoursewareInfoActionRequst";
	  // GetUrl takes the action name followed by alternating key and value arguments. A new
	  // parameter needs both, in that order, or every later pair shifts.
	  String     urlString =UrlFactory.GetUrl("CourseApp!coursewareInformation.action",
				"userid",userid,
				"usercode",usercode,
				"ldid",ldid,
				"cid",cid,
				"cwid",cwid,
				"mediaType",mediaType);
       Logger.e(TAG, urlString);
       // The reply is parsed as CourseWereInfoItems, so the callback's type argument must match
       // this class.
       TkyApp.getInstance().jsonHttp.getJson(urlString,CourseWereInfoItems.class, callBack);
       // Returns the same URL string that was logged, so callers can match it against the log.
       return urlString;
	}
	
	/**
	 * 提交学习记录
	 * @param userid         用户id
	 * @param usercode       用户登录名
	 * @param ldid           课时ID
	 * @param cid            课程id
	 * @param cwid           课件id
	 * @param tracelocation  追踪点，课件学习的记录点
	 * @param mediaType      媒体类型
	 */

	public  String   OnCourseAppLearnlogActionRequst(AjaxCallBack<CourseWereInfoItems>  callback,
			String userid,String usercode,String ldid,String cid,String cwid,String tracelocation,String mediaType){
	 final  String   TAG="OnCourseAppLearnlogActionRequst";
	 String urlString =UrlFactory.GetUrl("CourseApp!learnlog.action","userid",userid,
			 "usercode",usercode,"ldid",ldid,"cid",cid,"cwid",cwid,
			 "tracelocation",tracelocation,
			 "mediaType",mediaType
			 );
	Logger.e(TAG, urlString);
      TkyApp.getInstance().jsonHttp.getJson(urlString,CourseWereInfoItems.class,callback);
       return urlString;
	}

	
    /**
     * 更新课件总长度
	 * @param userid         用户id
	 * @param usercode       用户登录名
	 * @param ldid           课时ID
	 * @param cid            课程id
	 * @param cwid           课件id
	 * @param coursewareTotalLength  课件总长度
     */
	
	public  String   OnupdateCourseWareActionRequst(AjaxCallBack<UpDataCourseWereInfoItems> callBack,
			String userid,String usercode,String ldid,String cid,String cwid,String coursewareTotalLength){
		String TAG="OnupdateCourseWareActionRequst";		
		String urlString =UrlFactory.GetUrl("CourseApp!updateCourseWare.action",
				"userid",userid,"usercode",usercode,"ldid",ldid,"cid",cid,"cwid",cwid,
				"coursewareTotalLength",coursewareTotalLength);
		
		Logger.e(TAG, urlString);
		
		// Only this request parses into UpDataCourseWereInfoItems. The length goes out as a
		// String, like every other value.
		TkyApp.getInstance().jsonHttp.getJson(urlString,UpDataCourseWereInfoItems.class,callBack);
		return urlString;
	}
	
	
	
	
	
	
	/**
	 * 提交离线学习记录
	 * @param userid   用户id
	 * @param usercode  用户登录名
	 * @param ldid      课时ID
	 * @param cid       课程id
	 * @param cwid      课件id
	 * @param tracelocation   追踪点，课件学习的记录点
	 * @param mediaType   媒体类型
	 
	 */
	
	
	public  String   OnCourseAppOffLineStudyActionRequst(AjaxCallBack<CourseWereInfoItems>  callBack,
			String userid,String usercode,String ldid,String cid,String cwid,String tracelocation,String mediaType){
	
		String urlString =UrlFactory.GetUrl("CourseApp!offLineStudy.action",
                 "userid",userid,"usercode",usercode,
                 "ldid",ldid,"cid",cid,
                 "cwid",cwid,"tracelocation",tracelocation,
                  "mediaType",mediaType
				);
		TkyApp.getInstance().jsonHttp.getJson(urlString,CourseWereInfoItems.class,callBack);
        return urlString;
        
		
	}
	
	
	/**
	 * 退订课程
	 * @param userid  用户id
	 * @param usercode  用户登录名
	 * @param ldid     课时ID
	 */
	
	
	public String OnCourseAppUnsubscribeActionRequst(AjaxCallBack<CourseWereInfoItems> callBack,
			String userid,String usercode,String ldid){
		String TAG="OnCourseAppUnsubscribeActionRequst";
		// Only the user and the ldid are sent.
		String urlString =UrlFactory.GetUrl("CourseApp!unsubscribe.action","userid",userid,"usercode",usercode,"ldid",ldid);
		Logger.e(TAG, urlString);
		TkyApp.getInstance().jsonHttp.getJson(urlString,CourseWereInfoItems.class, callBack);
        return urlString;
	}
	
	
}
