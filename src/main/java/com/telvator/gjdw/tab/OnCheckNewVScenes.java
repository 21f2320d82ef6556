/*
 * Checks for an app update. It builds the version-check URL from the user id and code stored at
 * construction plus the app type and version passed per call. It logs that URL, then has the
 * shared JSON client decode the reply into UpdataModel for the caller's callback. The returned
 * value is the URL, not the result.
 */
package com.telvator.gjdw.tab;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * app版本升级请求
 */
public class OnCheckNewVScenes {
	public Handler handler;
	Context context;
	public String userid;
	public String usercode;

	public OnCheckNewVScenes(Context context, Handler handler, String userid,
			String usercode) {
		this.context = context;
		this.handler = handler;
		this.userid = userid;
		this.usercode = usercode;
	}

	/**
	 * The result is asynchronous, so callers must act on the update data inside callback, not on
	 * the returned string.
	 */
	public String OnCheckNewVScenesRequst(AjaxCallBack<UpdataModel> callback,
			String apptype, String version) {
		String TAG = "OnCheckNewVScenesRequst";
		String url = UrlFactory.GetUrl(
				"SysConfigApp!checkVersion.action", "userid", userid,
				"usercode", usercode, "apptype", apptype, "version", version);
		Logger.e(TAG, url);
		TkyApp.getInstance().jsonHttp.getJson(url, UpdataModel.class, callback);
		return url;
	}
}
