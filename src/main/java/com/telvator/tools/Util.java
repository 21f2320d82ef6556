/*
 * Empty check that, unlike the one in Tools, treats the text "null" as non-empty.
 */
package com.telvator.tools;

public class Util {

	/**
	 * null 或 "" 为空
	 */
	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
