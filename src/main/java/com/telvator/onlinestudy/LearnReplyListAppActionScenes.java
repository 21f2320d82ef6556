/*
 * Requests the replies to one topic comment through CommentApp!replyList.action, and the reply is
 * parsed into ReplyItems and passed to the given callback.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class LearnReplyListAppActionScenes {
	
	Context context;
	public Handler handler;

	public LearnReplyListAppActionScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/* 获取话题的回复列表（CommentApp!replyList.action） */
	
	public String OnReplyListActionRequst(
			AjaxCallBack<ReplyItems> callback, String userid,
			String usercode, String ldid,String cid,String tpoaid) {
		String TAG = "OnReplyListActionRequst";
		// tpoaid names the comment whose replies are requested, and ldid and cid place it within
		// the course.
		String url = UrlFactory.GetUrl("CommentApp!replyList.action", 
												  "userid",userid,
												 "usercode",usercode,
												 "ldid", ldid,
												 "cid", cid,
												 "tpoaid", tpoaid);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ReplyItems.class,callback);
		return url;
	}
}
