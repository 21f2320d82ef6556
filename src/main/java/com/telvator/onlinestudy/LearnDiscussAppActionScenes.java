/*
 * Requests one page of comments for a course topic through CommentApp.action, and the reply is
 * parsed into AnswerItems and passed to the caller's callback.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class LearnDiscussAppActionScenes {
	Context context;
	public Handler handler;
	

	public LearnDiscussAppActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	
	/*
	 * 分页获取话题评论列表（CommentApp.action）
	 */
	public String OnCommentActionRequst(AjaxCallBack<AnswerItems> callback,
			String userid, String usercode, String ldid,String cid, String sortOrder,
			String start, String limit) {
		String TAG = "OnCommentActionRequst";
		// Paging is set by start and limit, and order by sortOrder; all are passed as strings just
		// as received.
		String url = UrlFactory.GetUrl("CommentApp.action", 
												  "userid",userid,
												 "usercode",usercode,
												 "ldid", ldid,
												 "cid",cid,
												 "sortOrder", sortOrder,
												 "start", start,
												 "limit", limit);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, AnswerItems.class,callback);
		return url;
	}
	
}
