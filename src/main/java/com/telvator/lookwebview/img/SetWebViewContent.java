/*
 * Prepares exam HTML for a MyWebView. It rewrites image locations for online or offline mode,
 * centres images, limits their width to 280 pixels with inline script, wraps the result in a full
 * page and loads it. After each page finishes loading, injected script sends image taps to a
 * JavaScript bridge, which opens ShowWebImageActivity with the tapped image's source. The
 * three-argument constructor runs this whole chain, while setContent loads raw HTML without any of
 * the rewrites.
 */
package com.telvator.lookwebview.img;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.prinevo.list.custom.MyWebView;

/**
 * WebView设置
 */
@TargetApi(11)
public class SetWebViewContent {

	public Context context;
	public MyWebView mWebView;
	public String content="";
	public TkyApp app;
	public String tpid="";
	public SetWebViewContent(Context context,MyWebView pWebView){
		this.context=context;
		this.mWebView=pWebView;
	}
	
	/**
	 * Of the two constructors, only this one sets app and tpid, which setWebViewInit reads.
	 */
	public SetWebViewContent(Context context,MyWebView pWebView,String content){
		this.context=context;
		this.mWebView=pWebView;
		this.content=content;
		if(app==null)
		{
			app=TkyApp.getInstance();
			tpid=app.offlientpid;
		}
		setWebViewInit();
		
	}
	
	public void setContent(MyWebView pWebView,String content){
		this.mWebView=pWebView;
		this.content=content;
		pWebView.loadDataWithBaseURL("",content, "text/html", "UTF-8", null);		
	}
	
	public void setWebViewInit()
	{
		mWebView.getSettings().setJavaScriptEnabled(true);		
		mWebView.setBackgroundColor(0);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setVerticalScrollBarEnabled(false);   
		mWebView.setHorizontalScrollBarEnabled(false);  
		mWebView.setScrollable(false);  
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The bridge is registered under the name "imagelistner", which is how the injected script
		// reaches it as window.imagelistner.openImage.
		mWebView.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");  
        mWebView.setWebViewClient(new MyWebViewClient()); 
        //在线
        if(app.isofflineExam==0)
        {
        	if(content.contains("FileServer")){
        		content=content.replace("FileServer", AccountManager.getinstance().getFileServer());
        	}
        }else //离线
        {       
        	content=replceImg(tpid,content).trim();             	       	
        }
                      
        // String.replace is case-sensitive, so only "<Img" tags are matched. Each match opens a
        // centred div, while a single closing div is appended after all of the content.
        String centeredImgTag = "<div style=\"text-align:center\"><img ";
        // Once an image loads, it is shrunk to 280 pixels if it is wider; for example, a
        // 600-pixel-wide image becomes 280 wide.
        String javascript="<script type=\"text/javascript\">"  
                     +"var maxWidth = 280;"  
                     +"var img = document.getElementsByTagName('img');"  
                     + "\tfor(var i=0;i<img.length;i++) {"  
                     + "img[i].onload = function() {"  
                     +"if(this.width>maxWidth) {"  
                     +"this.width=maxWidth;"  
                     +"}"  
                     + "}"  
                     + "}"         
                     +"</script>";
        
        content=content.replace("<Img", centeredImgTag)+"</div>"+javascript;
        String htmlHead="<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>Untitled Document</title></head><body>";
        String htmlTail="</body></html>";
           
        content=htmlHead+content+htmlTail;  
        Log.e("---------------", content);
        // The base URL is empty, so relative image paths have nothing to resolve against; the
        // rewrites above supply the absolute locations.
        mWebView.loadDataWithBaseURL("",content, "text/html", "UTF-8", null);   
	}
	
	public String replceImg(String tpid,String content)
	{
		final String tempUri="file:///"+CacheFilePath.examFile+tpid +"/"+AccountManager.getinstance().getFileServer() ;
		if(content.contains("$1"))
		{
			content=content.replace("$1", tempUri);
		}		
		return content;
	}
	
	public class JavascriptInterface {  
	      
	    private Context context;  
	  
	    public JavascriptInterface(Context context) {  
	        this.context = context;  
	    }  
	      
	   
	    @android.webkit.JavascriptInterface
	    public void openImage(String img) {  
	        Intent intent = new Intent();  
	        intent.putExtra("image", img);
	       
	        intent.setClass(context, ShowWebImageActivity.class);  
	        context.startActivity(intent);  
	    }  
	}  
	
	/**
	 * Must run after the page has loaded, because it attaches handlers only to img elements
	 * already in the document.
	 */
	private void addImageClickListner() {   
	    // 这段js函数的功能就是遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去  
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.loadUrl("javascript:(function(){"+  
	            "var objs = document.getElementsByTagName(\"img\"); "+  
	            "for(var i=0;i<objs.length;i++)  "+  
	            "{"+  
	            "    objs[i].onclick=function()  "+  
	            "    {  "+  
	            "        window.imagelistner.openImage(this.src);  "+  
	            "    }  "+  
	            "}"+  
	            "})()");  
	}  

	/*
	 * 监听网页是否加载图片
	 */
	private class MyWebViewClient extends WebViewClient
	{		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		//当页面所有元素都加载完成之后
		public void onPageFinished(WebView view, String url) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Each finished load injects the click handlers again, so freshly loaded content also
			// gets them.
			addImageClickListner();
		}
		@Override
		//页面开始加载时调用
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
		@Override
		//当页面加载失败时调用
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}	
		
	}
	
}
