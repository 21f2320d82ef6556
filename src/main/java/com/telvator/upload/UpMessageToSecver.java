/*
 * Posts a comment reply from a new thread using HttpURLConnection, then reads the JSON reply and
 * reports to the caller's Handler. It sends 403 with the reply's newFilePath on HTTP 200 with
 * parseable JSON, and 402 with a text reason otherwise. discussUploadRequst stores the reply
 * fields on the instance and starts MyThread, which reads them back. The parameters go into a
 * TreeMap, so the form body lists them sorted by name.
 */
package com.telvator.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传提交评论到服务器
 * 
 * 
 */
public class UpMessageToSecver {
	public static final int UP_LOAD_DISCUSS_SUCCESSFUL = 403;
	public static final int UP_LOAD_DISCUSS_FAIL = 402;
	public String userid = "";
	public String usercode = "";
	public int ldid;
	public int cid;
	public int parentid;
	public String content;
	JSONObject result = new JSONObject();
	Handler handler;
	Context context;

	public UpMessageToSecver(String userid, String usercode, Handler handler,
			Context context) {
		this.userid = userid;
		this.usercode = usercode;
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 讨论上传请求链接
	 */
	public void discussUploadRequst(int ldid, int cid, int parentid,
			String content) {
		// MyThread reads these fields when it runs, not when it is created. A later call made
		// before the thread runs replaces the values it sends.
		this.ldid = ldid;
		this.cid = cid;
		this.parentid = parentid;
		this.content = content;
		new MyThread().start();
	}

	public class MyThread extends Thread {

		@Override
		public void run() {
			getAnswerQuestionRequstSign(ldid, cid, parentid, content);
		}

	}

	public void getAnswerQuestionRequstSign(int ldid, int cid, int parentid,
			String content) {

		// A TreeMap orders its keys, so the body lists them as cid, content, ldid, messageFormat,
		// parentid, usercode, userid, v.
		Map<String, String> form = new TreeMap<String, String>();
		form.put("userid", userid);
		form.put("usercode", usercode);
		form.put("ldid", ldid + "");
		form.put("cid", cid + "");
		form.put("parentid", parentid + "");
		form.put("content", content);
		form.put("v", "1.0");
		form.put("messageFormat", "json");
		sendPost("http://www.app-server.example/tky/app/CommentApp!reply.action", form);
	}

	public HttpURLConnection sendPost(String reqUrl, Map<String, String> parameters) {
		HttpURLConnection urlConn = null;
		JSONObject result = new JSONObject();

		try {
			// This system property sets the User-Agent for every HttpURLConnection in the process,
			// not only this one.
			System.setProperty("http.agent", "Java SDK v2.0"); // 设置User-Agent
			String params = generatorParamString(parameters);
			URL url = new URL(reqUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("POST");
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(5 * 1000);
			urlConn.setDoOutput(true);
			// params is already percent-encoded, so its UTF-8 bytes are plain ASCII.
			byte[] b = params.getBytes("UTF-8");

			urlConn.getOutputStream().write(b, 0, b.length);
			urlConn.getOutputStream().flush();
			urlConn.getOutputStream().close();
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (ProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		try {
			// Any status other than 200 is reported to the handler as a network failure.
			int res = urlConn.getResponseCode();
			if (res == 200) {
				Log.e("----", "request success");
				InputStream input = urlConn.getInputStream();
				StringBuffer body = new StringBuffer();
				int ch = 0;
				// The reply is decoded as UTF-8 and appended one character at a time.
				InputStreamReader reader = new InputStreamReader(input, "UTF-8");
				while ((ch = reader.read()) != -1) {
					body.append((char) ch);
				}
				reader.close();
				String str = body.toString();
				if (result != null) {
					// result is the local object created above, now replaced by the parsed reply.
					// A reply that is not JSON throws JSONException and is reported as an upload
					// failure.
					result = new JSONObject(str);
					CommonConvert convert = new CommonConvert(result);
					String newFilePath = convert.getString("newFilePath");
					Message msg = new Message();
					msg.what = UP_LOAD_DISCUSS_SUCCESSFUL;
					msg.obj = newFilePath;
					handler.sendMessage(msg);
					MyToast.showMyToast(context, "ok", 0);
				} else {
					Message msg = new Message();
					msg.what = UP_LOAD_DISCUSS_FAIL;
					msg.obj = "上传失败";
					handler.sendMessage(msg);
					MyToast.showMyToast(context, "no", 0);
				}
			} else {
				Message msg = new Message();
				msg.what = UP_LOAD_DISCUSS_FAIL;
				msg.obj = "网络连接失败";
				handler.sendMessage(msg);
				Log.e("---------", "request error");
				MyToast.showMyToast(context, "bu ok", 0);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// obtainMessage binds the message to handler, and sendToTarget delivers it there.
			handler.obtainMessage(UP_LOAD_DISCUSS_FAIL, "网络连接失败").sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(UP_LOAD_DISCUSS_FAIL, "上传失败").sendToTarget();
		} finally {
			// This runs on every outcome, so the connection returned below has already been
			// disconnected.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return urlConn;

	}

	// 拼接所有请求参数
	public String generatorParamString(Map<String, String> paramters) {
		StringBuffer params = new StringBuffer();
		if ((paramters != null)) {
			Iterator<String> it = paramters.keySet().iterator();
			while (it.hasNext()) {
				String name = it.next();
				String value = paramters.get(name);
				params.append(name + "=");
				try {
					// URLEncoder turns spaces into '+' and escapes separators, so "a b&c" becomes
					// "a+b%26c". A null value throws, and the catch below rethrows it as a
					// RuntimeException that names the pair.
					params.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					String message = String.format("'%s'='%s'", name,
							value);
					throw new RuntimeException(message, e);
				}
				// "&" is added only between pairs, so the result has no trailing separator; for
				// example, cid=1&content=x.
				if (it.hasNext()) {
					params.append("&");
				}
			}
		}
		Log.e("--", "-----------value===http://www.app-server.example/tky/app/" + params.toString());
		return params.toString();
	}
}
