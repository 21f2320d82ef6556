/*
 * Installs itself as the process-wide handler for uncaught exceptions through the lazily created
 * singleton, logs the thread name and full stack trace, then hands the exception to whatever
 * handler was installed before init(). Call init() once at startup; repeat calls leave the chain
 * unchanged.
 */
package com.telvator.baseclass;

import android.content.Context;
import android.util.Log;

import com.telvator.tools.Logger;

/**
 * 全局异常捕获: 记录异常信息后交给系统原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created on first getInstance(); the synchronized method keeps two threads from each building
	 * one.
	 */
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init() would store this object as its own previous handler,
		// and uncaughtException would then call itself forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e(TAG, "线程 " + thread.getName() + " 未捕获的异常:\n" + Log.getStackTraceString(ex));
		// With no earlier handler the exception stops here after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
