/*
 * Sends one list request per call. The user, tab type, start page and row limit become query
 * values through UrlFactory, and the URL is logged. TkyApp's shared jsonHttp then fetches it as
 * ExchangingDataModel and reports to the given callback, and the built URL is returned.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class ExchangingScenes {

	Context context;
	private Handler handler;
	
	public ExchangingScenes(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	public String OnExchangingRequst(AjaxCallBack<ExchangingDataModel> callback, String userId,String usercode, String type,String start,String limit) 
	{
		String urlString = UrlFactory.GetUrl("BbsApp.action","userid",userId,"type",type,"usercode",usercode,"start",start,"limit",limit);
				
		Log.e("OnExchangingRequst", urlString);
		TkyApp.getInstance().jsonHttp.getJson(urlString,ExchangingDataModel.class,callback);
		
		return urlString;
	}
	
	
}
