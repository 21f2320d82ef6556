/*
 * Logs an error line, turning a null message into the text "null".
 */
package com.telvator.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
