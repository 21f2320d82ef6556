// Stand-in for xUtils 2's HttpUtils: starts form requests and file downloads (see HttpHandler)
// on worker threads; at most three downloads run at a time, the others wait.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService REQUESTS = Executors.newCachedThreadPool();
	private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(3);

	private int timeout = 15000;

	public HttpUtils() {
	}

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** Sends params as a UTF-8 form body (POST) or query (GET); the result is the response text. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(method, url, params, null,
				false, false, timeout, callBack);
		REQUESTS.execute(handler);
		return handler;
	}

	/** Downloads url to target by GET; the result is the file. */
	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null,
				target, autoResume, autoRename, timeout, callBack);
		DOWNLOADS.execute(handler);
		return handler;
	}
}
