/*
 * Keeps a context and handler and builds, through UrlFactory, the request URL for the user photo
 * action from a user id and user code.
 */
package com.telvator.learnrecord;

import android.content.Context;
import android.os.Handler;

import com.toolkit.toolkit.net.UrlFactory;

public class OnBaseInfoScenes {
	Context context;
	Handler handler;

	public OnBaseInfoScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public String OnBaseInfoScenesRequst(String userid, String usercode) {
		String url = UrlFactory.GetUrl("UserApp!photo.action", "userid",
				userid, "usercode", usercode);
		return url;
	}
}
