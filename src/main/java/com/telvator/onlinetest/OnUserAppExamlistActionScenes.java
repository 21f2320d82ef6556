/*
 * Sends the exam-record list request. OnUserAppExamlistActionRequst builds the
 * UserApp!examlist.action URL from user id, user code, keyword and the start/limit paging values.
 * It passes that URL to the app's JSON client, parsed as ExamRecordModel into the given callback,
 * and returns the URL.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnUserAppExamlistActionScenes {
	Context context;
	public Handler handler;

	public OnUserAppExamlistActionScenes(Context context, Handler hanler) {
		super();
		this.context = context;
		this.handler = hanler;
	}

	public String OnUserAppExamlistActionRequst(
			AjaxCallBack<ExamRecordModel> mAjaxCallBack, String userid,
			String usercode, String keyword, String start, String limit) {

		String url = UrlFactory.GetUrl("UserApp!examlist.action",
				"userid", userid,
				"usercode", usercode,
				"keyword", keyword, "start",
				start, "limit", limit);

		TkyApp.getInstance().jsonHttp.getJson(url, ExamRecordModel.class,
				mAjaxCallBack);

		return url;
	}

}
