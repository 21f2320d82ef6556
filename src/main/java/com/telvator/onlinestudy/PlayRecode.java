/*
 * Reports a playback position to a course server and tells the caller through its Handler once the
 * report succeeds. The constructor fixes the user, course and media identifiers; each sendMsg call
 * converts the position and posts it as one encoded "code" parameter.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.UrlFactory;

/**
 * 播放进度记录接口
 * 
 */
public class PlayRecode {

	Context context;//上下文
	String ldid;
	String cid;
	String cwid;
	String userid;//用户id
	String usercode;//票码
	Handler handler;
	String tracelocation_round;// 播放的时间进度
	String uuid;
	String mediaType;//媒体类型
	
	public PlayRecode(Context context,Handler handler,String userid,String usercode
			,String ldid,String cid,String cwid,String uuid,String mediaType)
	{
		this.context=context;
		this.handler=handler;
		this.userid=userid;
		this.usercode=usercode;
		this.ldid=ldid;
		this.cid=cid;
		this.cwid=cwid;
		this.uuid=uuid;
		this.mediaType=mediaType;
	}
	
	/**
	 * 发送请求的方法
	 * @param tracelocation 记录时间
	 */
	public void sendMsg(String tracelocation)
	{
		// 播放至多少毫秒进度记录
		float tracelocation_;
		// A null, empty or "null" position is reported as 0 seconds.
		if(tracelocation==null||tracelocation.equals("")||tracelocation.equals("null"))
		{
			tracelocation_=(float)0/1000;
		}else
		{
			tracelocation_ = (float) Integer.parseInt(tracelocation) / (float) 1000;
		}
		// Milliseconds become whole seconds rounded to nearest; for example, "12600" gives 12.6,
		// sent as "13".
		tracelocation_round = Math.round(tracelocation_) + "";

		// APP记忆播放进度接口
		String url = "https://www.elearning.example/tky/app/CourseApp!onbeforeunloadHandler.action?";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// All fields are packed into one string by UrlFactory.postMethods, then sent as the single
		// "code" body parameter.
		String code = UrlFactory.postMethods("userid", userid, "usercode",
				usercode, "ldid", String.valueOf(ldid), "cid", String.valueOf(cid),
				"cwid", String.valueOf(cwid), "uuid", String.valueOf(uuid), "tracelocation",
				tracelocation_round, "mediaType", mediaType);
		params.addBodyParameter("code", code);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						MyToast.showMyToast(context, "记忆失败", 0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message msg = Message.obtain();
						// Code 909 with this ldid in obj lets the receiving handler tell which
						// record was saved.
						msg.what = 909;
						msg.obj = ldid;
						handler.sendMessage(msg);
					}
				});
	}
}
