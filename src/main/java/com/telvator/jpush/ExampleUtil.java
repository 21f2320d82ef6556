/*
 * Blank-string test used by the push receiver.
 */
package com.telvator.jpush;

/**
 * 推送相关的工具方法
 */
public class ExampleUtil {

	/** null、空串或只有空白时为空 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
