// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** code is the HTTP status, or 0 when the request failed before a status arrived. */
	public HttpException(int code, String message, Throwable cause) {
		super(code == 0 ? message : code + " " + message, cause);
	}
}
