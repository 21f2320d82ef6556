package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 笔记App动作类，专注于请求服务端，获取笔记数据
 */
public class NoteAppActionScenes {

	/** 上下文环境 */
	Context context;
	
	/** handler更新数据 */
	public Handler handler;
	
	/**
	 * 有参数的构造方法
	 * @param context
	 * @param handler
	 */
	public NoteAppActionScenes(Context context,Handler handler) {
		
		this.context = context;
		this.handler = handler;
	}

	
	/**
	 * 笔记数据网络请求方法
	 * 
	 * @param callback是回调函数接口
	 * 
	 * @param userid当前登录人id
	 * @param usercode当前登录人编码
	 * @param ldid课程id
	 * @param start开始页数
	 * @param limit每页显示条数
	 * @return 请求笔记数据的url
	 */
	public String OnNoteAppActionRequst(AjaxCallBack<NotesItems> callback,String userid,String usercode,String ldid,String start,String limit) {
		
		// start is the number of rows already received, not a page index. limit is the page size;
		// the fragment always passes "20".
		final String TAG = "OnNoteAppActionRequst";
		
		String url = UrlFactory.GetUrl("NoteApp.action",
				"userid", userid,
				"usercode",usercode,
				"ldid", ldid,
				"start", start,//开始页数
				"limit", limit);//每页显示条数
		
		// 日志打印
		Logger.e(TAG, url);
		
		// The call only queues the request. The data arrives later through callback, and the
		// returned string is just the built URL.
		TkyApp.getInstance().jsonHttp.getJson(url,
				NotesItems.class, callback);
		
		return url;
	}
}
