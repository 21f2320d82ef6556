/*
 * Builds and sends exam-submission requests to a fixed server address. The two Requst methods put
 * their fields into a GET query with GetUrl and pass the URL to the app's shared JSON client,
 * which parses the reply as ExamSubmitModel and reports to the caller's callback. sendQuestion
 * posts the same fields as a form body and reports through a toast and the handler given to the
 * constructor.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class OnExamAppSubmitActionScenes {
	Context context;
	public Handler handler;
	public OnExamAppSubmitActionScenes(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The content value is passed as the last pair with an empty key, so GetUrl appends it without
	 * a key of its own. The built URL is returned so callers can log or reuse it.
	 */
	public String OnExamAppSubmitActionRequst(AjaxCallBack<ExamSubmitModel> ajaxCallBack,String userid,String usercode,String egid,String testtime,String content ) {
		String descName = "OnExamAppSubmitActionRequst";
		String str= "ExamApp!submit.action";
		String url= GetUrl(str, "userid", userid, "usercode", usercode, "egid", egid, "testtime", 
				testtime, "", content);
		Log.e(descName, url);
		TkyApp.getInstance().jsonHttp.getJson(url, ExamSubmitModel.class, ajaxCallBack);
		return url;
	}
	
	/**
	 * Same flow as the online submit, but it targets the offline action and sends tpid in place of
	 * egid.
	 */
	public String OnOffExamAppSubmitActionRequst(AjaxCallBack<ExamSubmitModel> ajaxCallBack,String userid,String usercode,String tpid,String testtime,String content ) {
		String str= "ExamApp!offlineSubmit.action";
		String url= GetUrl(str, "userid", userid, "usercode", usercode, "tpid", tpid, "testtime", 
				testtime, "", content);
		TkyApp.getInstance().jsonHttp.getJson(url, ExamSubmitModel.class, ajaxCallBack);
		return url;
	}
	
	
	/**
	 * 提交试卷答案
	 * @param userid
	 * @param usercode
	 * @param egid
	 * @param testtime
	 * @param content
	 */
	public void sendQuestion(String userid,String usercode,String egid,String testtime,String content){
		String action = "http://www.onlinetest.example/tky/app/" + "ExamApp!submit.action?";	
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("usercode", usercode);
		params.addBodyParameter("egid", egid);
		params.addBodyParameter("testtime", testtime);
		params.addBodyParameter("content", content);
		// On success, message 200 is sent to the constructor's handler so its owner can react once
		// the POST has completed.
		http.send(HttpRequest.HttpMethod.POST, action, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToast.showMyToast(context, "提问失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToast.showMyToast(context, "提问成功"+ arg0.toString(), Toast.LENGTH_SHORT);
				handler.sendEmptyMessage(200);
				arg0.toString();
				
			}
			
			
		});
	}
	/**
	 * Arguments are read as key/value pairs, and an odd trailing argument is ignored by the
	 * integer halving. With no pairs, the result ends at "?". In each pair but the last, & and =
	 * in the value are escaped to %26 and %3D. For the last pair, messageFormat is appended first
	 * and then only the escaped value.
	 */
	public static String GetUrl(String action, String... robjects) {
		String _url = "http://www.onlinetest.example/tky/app/";
		_url += action + "?";
		if (robjects != null && robjects.length > 0) {
			int j = robjects.length / 2;
			try {
				for (int i = 0; i < j; i++) {
					if (i >= j - 1) {
						// the last pair: format parameters first, then the value appended without its key
						_url += messageFormat();
						String obj = robjects[2 * i + 1];
						Log.e("----------ff---", obj);
						StringBuffer sb=new StringBuffer();
						for (int k = 0; k < obj.length(); k++) {
							char c1 = obj.charAt(k);
							if(c1=='&'||c1=='='){
								sb.append(c1 == '&' ? "%26" : "%3D");
							}else{
								sb.append(c1);
							}
						}
						_url += sb.toString();
					} else {
						String obj = escapeQueryValue(robjects[2 * i + 1]);
						_url += "&" + robjects[2 * i] + "=" + obj;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return _url;
	}
	
	private static String escapeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "%26").replace("=", "%3D");
	}
	
	public static String messageFormat() {
		String _ret = "&";
		_ret += "messageFormat=json";
		// Adds the app's version code with ".0" appended, so code 12 becomes "&v=12.0".
		_ret += "&v=" + TkyApp.getInstance().GetVersionCode() + ".0";
		return _ret;
	}

}
