/*
 * Sends the change-password request and turns the reply into a toast plus a message to the
 * caller's handler. The user id and code go into the URL query, and the three password fields go
 * into the POST body. The reply is parsed into ChangePswModel. The callback sends 101 on success
 * and 100 on any failure; the activity's handler must use the same values.
 */
package com.telvator.gidw.tab.setting;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

/**
 * 设置模块，修改密码接口，参数与回调
 *
 */
public class OnChangePasswordScenes {
    /**用户编号*/
	public String usercode;
	/**用户id*/
	public String userid;
	Context context;
	public Handler handler;
	private static final int LOADINGOUT_FAIL = 100;
	private static final int LOADINGOUT_SUCCESSFUL = 101;
	public OnChangePasswordScenes(Context c,Handler loadHandler,String userid,String usercode)
	{
		this.context = c;
		this.handler = loadHandler;
		this.userid = userid;
		this.usercode = usercode;
	}
	public String onChangePswRequst(String oldpassword,String newpassword,String cnewpassword)
	{
		String TAG = "onChangePswRequst";
		// The method returns this URL, not the server's reply, which arrives later in callback.
		String url = UrlFactory.GetUrl("SysConfigApp!changepwd.action",
				"userid", userid, "usercode", usercode);
		// 密码放在请求体中，不进地址
		Log.e(TAG, "SysConfigApp!changepwd.action");
		TkyApp.getInstance().jsonHttp.postJson(url, UrlFactory.PostUrl("oldpassword",
				oldpassword, "newpassword", newpassword, "cnewpassword",
				cnewpassword), ChangePswModel.class, callback);
		return url;
	}
	
	/**
	 * 获取修改密码信息回调
	 */
	private AjaxCallBack<ChangePswModel> callback = new AjaxCallBack<ChangePswModel>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			handler.sendEmptyMessage(LOADINGOUT_FAIL);

		}

		@Override
		public void onSuccess(ChangePswModel t) {
			super.onSuccess(t);
			 try {
				 String successMsg = t.successMsg.toString()+"";
				 String errorMsg = t.errorMsg.toString();
				 // A blank successMsg, or the text "null", counts as a failure and shows the
				 // server's errorMsg instead.
				 if(successMsg.equals("")||successMsg.equals("null"))
				 {
					 CustomToast.showToast(context, errorMsg);
					 handler.sendEmptyMessage(LOADINGOUT_FAIL);
					 return ;
				 }
				CustomToast.showToast(context, "修改密码成功");
				handler.sendEmptyMessage(LOADINGOUT_SUCCESSFUL);
			} catch (NullPointerException e) {
				CustomToast.showToast(context, "修改密码失败");
				handler.sendEmptyMessage(LOADINGOUT_FAIL);
			}

		}
	};
}
