/*
 * Declares two static methods whose bodies are supplied by native code.
 */
package com.telvator.gjdw.tab;

public class text {
	public static native String AddStr(String p1,String p2);
	public static native int AddInt(int p1,int p2);
}
