/*
 * Submits survey answers for question set qid and reports the result to the caller's Handler. The
 * answers are packed into a single "code" body field by UrlFactory.PostUrl and posted with this
 * instance's HttpUtils to an endpoint fixed in the constructor. The Handler gets 10000 with the
 * response body on success, or 9999 with a fixed failure text.
 */
package com.telvator.upload;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.toolkit.toolkit.net.UrlFactory;

@TargetApi(8)
public class UpQuesAnswerMethod {
	 public HttpUtils http;
	 public RequestParams params;
	 public String url;
	 Handler handler;
	public static final int UPSUCCESSANSWER = 10000;
	public static final int UPFIALANSWER = 9999;
	 public UpQuesAnswerMethod(Handler handler){
		 this.handler=handler;
		 url="http://www.app-server.example/tky/app/ResearchApp!submit.action?";
		 http=new HttpUtils();
	 }
	 public void setParams(String userid,String usercode,String qid,String begintime,String content){
		 params =new RequestParams();
		// content is paired with an empty key, as in the exam answer uploads.
		String code = UrlFactory.PostUrl("userid",userid,"usercode",usercode,"qid",qid,"begintime",begintime,"",content);
		params.addBodyParameter("code", code);
		Log.e("---url------",url+code);
		uploadMethod(params, url);
 }
	
		 /**
		  * No timeout is configured on this HttpUtils, so its own defaults apply to the post.
		  */
		 public void uploadMethod(RequestParams params, String url){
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
