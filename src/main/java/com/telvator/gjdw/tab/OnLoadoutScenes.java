/*
 * Sends the logout request with the user id and code given at construction and reports the outcome
 * to the handler. It sends 100 on failure, after showing a toast, and 101 on success.
 */
package com.telvator.gjdw.tab;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnLoadoutScenes {
	public Handler handler;
	Context context;
	private static final int LOADINGOUT_FAIL = 100;
	private static final int LOADINGOUT_SUCCESSFUL = 101;
	public String userid;
	public String usercode;
	
	public OnLoadoutScenes(Context context,Handler handler,String userid,
			String usercode){
		this.context = context;
		this.handler = handler;
		this.userid = userid;
		this.usercode = usercode;
	}
	
	
	public String OutloadingRequst(){
		String url = UrlFactory.GetUrl("LoginAuth!logout.action",
				"userid", userid, "usercode", usercode);
		TkyApp.getInstance().jsonHttp.getJson(url, LoadingoutModel.class, callback);
		return url;
	}
	
	private AjaxCallBack<LoadingoutModel> callback = new AjaxCallBack<LoadingoutModel>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "注销失败！");
			handler.sendEmptyMessage(LOADINGOUT_FAIL);
		}

		@Override
		public void onSuccess(LoadingoutModel t) {
			super.onSuccess(t);
			try {
				// A null response, successMsg or errorMsg throws NullPointerException, which the
				// catch below turns into a failure.
				String user = "" + t.successMsg.toString();
				String type = t.errorMsg.toString();

				// An empty successMsg or the literal text "null" counts as failure, and the
				// server's errorMsg is shown.
				if (user.equals("") || user.equals("null")) {
					CustomToast.showToast(context, type);
					handler.sendEmptyMessage(LOADINGOUT_FAIL);
				} else {
					handler.sendEmptyMessage(LOADINGOUT_SUCCESSFUL);
				}

			} catch (NullPointerException e) {
				CustomToast.showToast(context, "注销失败");
				handler.sendEmptyMessage(LOADINGOUT_FAIL);
			}
		}

	};
}
