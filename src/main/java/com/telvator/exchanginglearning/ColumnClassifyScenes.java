/*
 * Builds and sends column-list requests to the "BbsApp!column.action" endpoint. Each method adds
 * userid and usercode, then zero, one or two parentid pairs, logs the URL, and asks the app's
 * jsonHttp to fetch it. The JSON is parsed into ColumnClassifyDataModel and handed to the caller's
 * callBack.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 项目的二级栏目的请求
 */
public class ColumnClassifyScenes {
	Context context;
	private Handler handler;

	public ColumnClassifyScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	public String OnColumnClassifyRequst0(
			AjaxCallBack<ColumnClassifyDataModel> callBack,
			String userid, String usercode) {
		String url = UrlFactory.GetUrl("BbsApp!column.action", "userid",
				userid, "usercode", usercode);
		Log.e("OnColumnClassifyRequst", url);
		// The response reaches callBack rather than being returned; the return value is only the
		// URL that was requested.
		TkyApp.getInstance().jsonHttp.getJson(url,
				ColumnClassifyDataModel.class, callBack);
		return url;
	}
	public String OnColumnClassifyRequst1(
			AjaxCallBack<ColumnClassifyDataModel> callBack,
			String userid, String usercode,String parentid1) {
		String url = UrlFactory.GetUrl("BbsApp!column.action", "userid",
				userid, "usercode", usercode, "parentid", parentid1);
		Log.e("OnColumnClassifyRequst", url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				ColumnClassifyDataModel.class, callBack);
		return url;
	}
	public String OnColumnClassifyRequst2(
			AjaxCallBack<ColumnClassifyDataModel> callBack,
			String userid, String usercode,String parentid1,String parentid2) {
		// Both ids are sent under the same key "parentid", in the order given.
		String url = UrlFactory.GetUrl("BbsApp!column.action", "userid",
				userid, "usercode", usercode, "parentid", parentid1,"parentid",parentid2);
		Log.e("OnColumnClassifyRequst", url);
		TkyApp.getInstance().jsonHttp.getJson(url,
				ColumnClassifyDataModel.class, callBack);
		return url;
	}
}
