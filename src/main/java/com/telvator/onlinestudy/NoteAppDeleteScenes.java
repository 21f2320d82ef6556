/*
 * Sends the request that deletes one note: OnNoteAppdeleteRequst puts the user id, user code and
 * note id into a NoteApp!delete.action URL through UrlFactory, logs it, and hands it to the app's
 * shared jsonHttp client, which parses the reply as CommReplyItems for the caller's callback. The
 * stored context and handler are not read here.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 删除笔记动作类，专注网络请求获取数据结果
 */
public class NoteAppDeleteScenes {

	/** 上下文环境 */
	Context context;
	
	/** handler更新数据 */
	public Handler handler;
	
	/**
	 * 有参数的构造方法
	 * @param context
	 * @param handler
	 */
	public NoteAppDeleteScenes(Context context,Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 移除笔记网络请求方法
	 * 
	 * @param callback是回调函数
	 * 
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param noteid笔记id
	 * @return 请求的url
	 */
	public String OnNoteAppdeleteRequst(AjaxCallBack<CommReplyItems> callback,
			String userid, String usercode,String noteid) {
		final String TAG = "OnNoteAppdeleteRequst";
		String url = UrlFactory.GetUrl("NoteApp!delete.action", "userid", userid, "usercode",
				usercode,"noteid",noteid);
		// 日志打印
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				CommReplyItems.class, callback);
		// Returns only the URL; the result arrives later through the callback.
		return url;
	}
}
