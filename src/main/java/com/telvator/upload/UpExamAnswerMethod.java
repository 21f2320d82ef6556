/*
 * Posts exam answers to the server, either for an exam session (egid) or offline for a test paper
 * (tpid), and reports the result to the caller's Handler. Each set method builds a fresh
 * RequestParams holding a single "code" body field packed by UrlFactory.PostUrl, then sends it at
 * once. Success sends 10000 with the response body, and failure sends 9999 with a fixed text.
 */
package com.telvator.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.toolkit.toolkit.net.UrlFactory;

/***
 * 上传考试答案
 * 
 *
 */
@TargetApi(8)
public class UpExamAnswerMethod {
	 public HttpUtils http;
	 public RequestParams params;
	 public String url;
	 Handler handler;
	 private Context context;
	/**
	 * These arrive in msg.what. With UPSUCCESSANSWER, msg.obj holds the raw response string.
	 */
	public static final int UPSUCCESSANSWER = 10000;
	public static final int UPFIALANSWER = 9999;
	 public UpExamAnswerMethod(Context context,Handler handler){
		 this.context=context;
		 this.handler=handler;
		 http=new HttpUtils();
	 }
	
	 public void setParams(String userid,String usercode,String egid,String testtime,String content){
			params=new RequestParams();
			url = "http://www.app-server.example/tky/app/ExamApp!submit.action?";
			// content is paired with an empty key, unlike the named fields before it.
			String code = UrlFactory.PostUrl("userid",userid,"usercode",usercode,"egid",egid,"testtime",testtime,"",content);
			params.addBodyParameter("code", code);
			uploadMethod(params, url);
    }
	 /**
	  * This differs from setParams only in its endpoint and in sending tpid where setParams sends
	  * egid.
	  */
	 public void setOfflineParams(String userid,String usercode,String tpid,String testtime,String content){
			params=new RequestParams();
			url = "http://www.app-server.example/tky/app/ExamApp!offlineSubmit.action?";
			String code = UrlFactory.PostUrl("userid",userid,"usercode",usercode,"tpid",tpid,"testtime",testtime,"",content);
			params.addBodyParameter("code", code);
			uploadMethod(params, url);
	 }
	 
	 
	 
	 public void uploadMethod(RequestParams params, String url){
			// The timeout is set on this instance's HttpUtils before each send, so it also applies
			// to any later request on it.
			http.configTimeout(5000);
			http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Message msg=Message.obtain();
						msg.what=UPFIALANSWER;
						msg.obj="试卷提交失败";
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Message msg=Message.obtain();
						msg.what=UPSUCCESSANSWER;
						msg.obj=response.result;
						handler.sendMessage(msg);
					}
				});
		}		
	 
}
