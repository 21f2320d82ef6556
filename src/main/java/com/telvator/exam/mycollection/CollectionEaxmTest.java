/*
 * Asks the server to add a topic to a user's collection and reports the outcome. The request
 * method builds the URL, sends it through the app's shared jsonHttp with the callback field, and
 * returns the URL at once. The callback later shows a toast and sends message 700 to the handler
 * on success or 701 on failure.
 */
package com.telvator.exam.mycollection;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class CollectionEaxmTest {
	Context context;
	public Handler handler;
	/**
	 * Overwritten by each request, so it holds only the most recent topic id.
	 */
	public String topicid;
	
	public CollectionEaxmTest(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	public String OnErrorTopicAppAddActionRequst(String userid,String usercode,String topicid){
		this.topicid = topicid;
		String TAG = "OnErrorTopicAppAddActionRequst";
		
		String url = UrlFactory
				.GetUrl("ErrorTopicApp!add.action",
						"userid",userid,
						"usercode",usercode,
						"topicid",topicid);
		
		Log.e(TAG, url);
		TkyApp.getInstance()							// 获取TKy
		.jsonHttp // JsonHttp
		.getJson(url, CollectionItems.class,		// Request
				callback);
		
		// Returns before any response arrives; the result comes only through the handler.
		return url;
		
	}
	public AjaxCallBack<CollectionItems> callback = new AjaxCallBack<CollectionItems>() {
		public void onSuccess(CollectionItems t) {
			super.onSuccess(t);
			try {
				String resultMsg = t.resultMsg;
				// A null, empty or literal "null" resultMsg counts as failure; any other text
				// counts as success.
				if(resultMsg == null || resultMsg.equals("") || resultMsg.equals("null")){
					CustomToast.showToast(context, "收藏失败!");
					handler.sendEmptyMessage(701);
				}else{
						CustomToast.showToast(context, "收藏成功!");
						handler.sendEmptyMessage(700);
				}
			} catch (NullPointerException e) {
				CustomToast.showToast(context, "收藏失败!");
				handler.sendEmptyMessage(701);
			}
			
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "收藏失败!");
			handler.sendEmptyMessage(701);
		}

	};

}
