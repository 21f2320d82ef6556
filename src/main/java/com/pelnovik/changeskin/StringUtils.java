/*
 * A single static helper for testing strings for emptiness without a separate null check.
 */
package com.pelnovik.changeskin;

public class StringUtils {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}
}
