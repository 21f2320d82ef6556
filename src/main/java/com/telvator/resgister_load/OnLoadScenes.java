/*
 * Sends a login request with the stored username and password plus a device identifier. On reply
 * it parses the returned user record, stores it through AccountManager and reports to the caller's
 * Handler with 101 on success or 100 on failure. The constructor fixes the context, handler and
 * credentials. loadingRequst starts the post, and the callback field does all the parsing.
 * getPhoneModel and getPhoneVersion only build device strings from Build and do not touch the
 * request.
 */
package com.telvator.resgister_load;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.tools.Logger;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 实现登陆服务器请求并保存请求后的信息
 *
 */
public class OnLoadScenes {
	Context context;
	private static final int LOADING_FAIL=100;
	private static final int LOADING_SUCCESSFUL=101;
	public Handler handler;
	public String username;
	public String userpwd;

    public OnLoadScenes(Context context,Handler handler,String username,String pwd){
		this.context=context;
		this.handler=handler;
		this.username=username;
		this.userpwd=pwd;
    	
    }
    
	/**
	 * The same callback serves every loadingRequst call on this instance. Each handled outcome
	 * (network failure, refused login, success, bad JSON or a missing field) sends one empty
	 * message to handler.
	 */
	private AjaxCallBack<LoadingModel> callback = new AjaxCallBack<LoadingModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "数据获取失败!");
			handler.sendEmptyMessage(LOADING_FAIL);
		}

		@Override
		public void onSuccess(LoadingModel t) {
			super.onSuccess(t);
			// toString throws NullPointerException when the server omits FileServer, userCode,
			// user or errorMsg, and the second catch reports that as a failure. MediaServer is
			// read without toString, so a missing value passes on as null.
			try {
				String FileServer = t.FileServer.toString();
				String uesrCode = t.userCode.toString();
				String user = t.user.toString();
				String errorMsg = t.errorMsg.toString();
				String MediaServer = t.MediaServer;
				// An empty user field, or the literal text "null", means the login was refused,
				// and errorMsg is shown as the reason.
				if (user.equals("") || user.equals("null")) {
					CustomToast.showToast(context, errorMsg);
					handler.sendEmptyMessage(LOADING_FAIL);
				} else {
					JSONObject userParser = new JSONObject(user);
					CommonConvert conversion = new CommonConvert(userParser);
					// Appending "" turns the getInt results into text, so SaveInfo receives
					// strings for all of its fields.
					String userid = conversion.getInt("USERID") + "";
					// This local shadows the username field, so the name saved is the one the
					// server returned, not the one typed.
					String username = conversion.getString("USERNAME");
					String useralias = conversion.getString("USERALIAS");
					String sex = conversion.getString("SEX");
					String department = conversion.getString("DEPARTMENT");
					String organid = conversion.getInt("ORGANID") + "";
					String born = conversion.getString("BORN");
					String age = conversion.getString("AGE") + "";
					String experience = conversion.getString("EXPERIENCE");
					String phone = conversion.getString("PHONE");
					String mobile = conversion.getString("MOBILE");
					String email = conversion.getString("EMAIL");
					String status = conversion.getInt("STATUS") + "";
					// The arguments must follow SaveInfo's parameter order. userpwd is the
					// password given to the constructor, not a server value.
					AccountManager
							.getinstance()
							.SaveInfo(FileServer,MediaServer, uesrCode, userid,
									username, useralias, sex, department,
									organid, born, age, experience, phone,
									mobile, email, userpwd,status);
					handler.sendEmptyMessage(LOADING_SUCCESSFUL);
				}
			} catch (JSONException e) {
				MyToast.showMyToast(context, "解析出错", 0);
				handler.sendEmptyMessage(LOADING_FAIL);
				e.printStackTrace();
			} catch (NullPointerException e){
				MyToast.showMyToast(context, "服务异常", 0);
				handler.sendEmptyMessage(LOADING_FAIL);
			}
		}
	};
    
   
    /**
     * 登录请求
     */
	public String loadingRequst(String imei) {
		String TAG="loadingRequst";
		String url = UrlFactory.GetUrl("LoginAuth.action", "username",
				username, "receiver_value", imei,
				"operatesys", "移动端", "browser", "Android");
		// 密码放在请求体中,不进地址
		Logger.e(TAG, "LoginAuth.action");
		// The result reaches the Handler only through callback. The returned url is just the query
		// string built above, without userpwd.
		TkyApp.getInstance().jsonHttp.postJson(url, UrlFactory.PostUrl("userpwd", userpwd), LoadingModel.class, callback);
		return url;
	}
	/**
	 * 获取手机型号
	 */
	public String getPhoneModel() {
		// For example, a manufacturer "acme" and model "X1" give "acme X1".
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	/**
	 * 获取android当前版本号
	 */
	public String getPhoneVersion() {
		// No separator is inserted, so release "9" gives "android9".
		return "android"+Build.VERSION.RELEASE;
	}
}
