/*
 * Builds the answer-submit URL and sends it through the app's shared JSON client, which parses the
 * reply as ExamSubmitModel for the caller's callback; the URL is also returned. GetUrl reads its
 * varargs as name/value pairs and URL-encodes every pair except the last. The last pair's name is
 * dropped, and its value goes after messageFormat() with '&' and '=' left literal, so one value
 * can carry several parameters of its own.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamSubmitModel;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExamAppSubmitActionScenes {
	Context context;
	public Handler handler;
	public ExamAppSubmitActionScenes(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public String OnExamAppSubmitActionRequst(final AjaxCallBack<ExamSubmitModel> callBack,String userid ,String usercode ,String qid,String begintime,String content) {
		// content comes last with an empty name, so it must already be in query form, e.g.
		// "a1=x&a2=y", to add its own parameters.
		String url = GetUrl(
				"ResearchApp!submit.action",
				"userid",userid,
				"usercode",usercode,
				"qid",qid,
				"begintime",begintime,"",content);
		TkyApp.getInstance().jsonHttp.getJson(url, ExamSubmitModel.class,callBack);
		return  url;
	}
	
	// The last pair's value is appended raw after messageFormat(), keeping its '&' and '=' unencoded
	public static String GetUrl(String path, String... args) {
		String url = "http://www.app-host.example/tky/app/";
		url = url + path + "?";

		if (args != null && args.length > 0) {
			// An odd trailing argument is dropped by the integer division: 11 args still give 5
			// pairs.
			int argscount = args.length / 2;
			for (int i = 0; i < argscount; i++) {
				try {
					// True only for the final pair; with a single pair, even that pair's name is
					// never written.
					if (i >= argscount - 1) {
						url = url + messageFormat();
						String value = args[i * 2 + 1];
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < value.length(); j++) {
							char c = value.charAt(j);
							if (c != '&' && c != '=') {
								// Encodes one character at a time, e.g. "a b&c=d" becomes
								// "a+b&c=d".
								sb.append(URLEncoder.encode(String.valueOf(c),
										"UTF-8"));
							} else {
								sb.append(c);
							}
						}
						url = url + sb.toString();
					} else {
						String value = URLEncoder.encode(args[i * 2 + 1],
								"UTF-8");
						// Every pair starts with '&', so the query begins "?&userid=...".
						url = url + "&" + args[i * 2] + "=" + value;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// On an encoding failure no further pairs are added, and the partial URL is
					// returned.
					break;
				}
			}
		}
		return url;
	}
	
	public static String messageFormat(){
		String format = "&";
		format = format + "messageFormat=json";
		// The version code gets ".0" appended, e.g. 12 gives "v=12.0".
		format = format + "&v="+TkyApp.getInstance().GetVersionCode() + ".0";
		return format;
	}
	
}
