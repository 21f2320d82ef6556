/*
 * Builds the ExamApp content request URL from the user's details and hands it to the app's JSON
 * client, which delivers an ExamContentModel to the given callback.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnExamAppContentActionScenes {
	Context context;
	public Handler handler;

	public OnExamAppContentActionScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public String OnExamAppContentActionRequst(
			AjaxCallBack<ExamContentModel> onExamContent, String tkuserid,
			String tkusername, String tkusertoken) {
		// The token argument is sent as the tpid parameter and the user name as usercode; the
		// built URL is also returned to the caller.
		String onExamAppContentUrl = UrlFactory.GetUrl("ExamApp!content.action",
				"userid", tkuserid, "usercode", tkusername, "tpid", tkusertoken);
		TkyApp.getInstance().jsonHttp.getJson(onExamAppContentUrl,
				ExamContentModel.class, onExamContent);
		return onExamAppContentUrl;
	}
}
