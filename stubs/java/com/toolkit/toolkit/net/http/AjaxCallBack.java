// Stand-in for the toolkit library's AjaxCallBack: the result callback of JsonHttp.getJson, delivered on the main thread.
package com.toolkit.toolkit.net.http;

public class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
