package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 点赞action类，专注于的请求请求网络
 */
public class OnClickLikeActionScenes {

	/** 上下文环境 */
	Context context;
	
	/** handler更新数据 */
	public Handler handler;
	
	/**
	 * 有参数的构造方法
	 * @param context
	 * @param handler
	 */
	public OnClickLikeActionScenes(Context context,Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 点赞网络请求方法
	 * 
	 * @param callback是访问的回调函数
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param ldid课程id
	 * @param cid目录id
	 * @param tpoaid评论id
	 * @param enjoy
	 * @return
	 */
	public String OnClickLikeActionRequst(
			AjaxCallBack<CommReplyItems> callback, String userid,
			String usercode, String ldid, String cid, String tpoaid,
			String enjoy) {
		final String TAG = "OnClickLikeActionRequst";
		// All three requests here parse the reply into CommReplyItems. enjoy is sent exactly as
		// the caller passes it.
		String url = UrlFactory.GetUrl("CommentApp!clickLike.action", "userid",userid, "usercode", usercode,
				"ldid", ldid, "cid", cid, "tpoaid", tpoaid, "enjoy", enjoy);
		// 日志打印
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				CommReplyItems.class, callback);
		return url;
	}

	/**
	 * 评论删除网络请求方法
	 * 
	 * @param callback是访问的回调函数
	 * 
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param ldid课程id
	 * @param cid目录id
	 * @param tpoaid评论id
	 * @return
	 */
	public String OnCourseReplyDeleteRequst(
			AjaxCallBack<CommReplyItems> callback, String userid,
			String usercode, String ldid, String cid, String tpoaid) {
		final String TAG = "OnCommentAppDeleteRequst";
		// Deleting a comment sends ldid and cid along with tpoaid.
		String url = UrlFactory.GetUrl("CommentApp!deleteComment.action", "userid", userid,
				"usercode", usercode, "ldid", ldid, "cid", cid, "tpoaid",
				tpoaid);
		// 日志打印
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				CommReplyItems.class, callback);
		return url;
	}
	
	/**
	 * 删除回复评论网络请求方法
	 * 
	 * @param callback是回调函数
	 * 
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param tpoaid
	 * @return
	 */
	public String ondeleteReplyCommentRequst(
			AjaxCallBack<CommReplyItems> callback, String userid,
			String usercode, String tpoaid) {
		final String TAG = "OndeleteReplyCommentRequst";
		// Deleting a reply sends only tpoaid and the user fields, with no course or catalogue id.
		String url = UrlFactory.GetUrl("CommentApp!deleteReplyComment.action", "userid", userid,
				"usercode", usercode, "tpoaid", tpoaid);
		// 日志打印
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				CommReplyItems.class, callback);
		return url;
	}
}
