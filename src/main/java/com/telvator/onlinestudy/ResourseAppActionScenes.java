/*
 * Sends the resource request through the JSON client held by TkyApp's singleton, asking for
 * CourseWereItems.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Logger;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

public class  ResourseAppActionScenes {

    Context context;		
    public  Handler handler= null;
    public ResourseAppActionScenes (Context context,Handler hr) {
    	this.context=context;
    	this.handler =hr;
	}
	
	 
	 /**
	  * Returns the URL it built, not the response; the response goes to ajaxCallBack. Logger.e
	  * logs the URL at error level.
	  */
	 public String OnResourseActionRequst(AjaxCallBack<CourseWereItems> ajaxCallBack,String userid,String usercode,String ldid)
	 {
		 String TAG="OnResourseActionRequst";
		 String url_give=UrlFactory.GetUrl("CourseApp!resourse.action", "userid", userid, "usercode",usercode, "ldid", ldid);
		 Logger.e(TAG, url_give);
		 TkyApp.getInstance().jsonHttp.getJson(url_give, CourseWereItems.class, ajaxCallBack);
		 return url_give;
	 }
	 
}
