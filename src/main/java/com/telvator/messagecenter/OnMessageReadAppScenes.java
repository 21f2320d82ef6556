/*
 * Builds the MessageApp!read.action URL from the user id, code and one message id, logs it, and
 * starts a JSON fetch parsed as MessageReadModel. MessageCenterInfoActivity loads a message's
 * content only after this callback reports success.
 */
package com.telvator.messagecenter;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/** 消息已读接口*/
public class OnMessageReadAppScenes {
	Context context;
	public Handler handler;
	public OnMessageReadAppScenes(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	public String OnMessageReadAppScenesRequst(AjaxCallBack<MessageReadModel> callback,String userid,String usercode,String id){
		String TAG="OnMessageReadAppScenesRequst";
		String targeUrl = UrlFactory.GetUrl("MessageApp!read.action", 
				"userid", userid, 
				"usercode", usercode,				
				"id", id);
        Logger.e(TAG, targeUrl);
		// The fetch runs asynchronously, so the URL below is returned before the callback fires.
		TkyApp.getInstance().jsonHttp.getJson(targeUrl, MessageReadModel.class, callback);
		return targeUrl;
	}
}
