/*
 * Builds the IndexItem.action URL from the given user id and user code and passes it, with
 * OnIndexModel as the target type and the caller's callback, to the app-wide JSON client. The
 * response arrives only through that callback. The method returns the URL string it requested.
 */
package com.telvator.gjdw;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnIndexItemScenes {
	public Handler handler;
	Context context;
	
	public OnIndexItemScenes(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	public String OnIndexItemRequst(AjaxCallBack<OnIndexModel> callback,String userid,String usercode){
		String url = UrlFactory.GetUrl("IndexItem.action","userid",userid,
				"usercode",usercode);
		TkyApp.getInstance().jsonHttp.getJson(url,OnIndexModel.class,callback);
		return url;
	}
}
