/*
 * Holds two annotated strings, errorMsg and resultMsg, and nothing else.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class UpDataCourseWereInfoItems {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String resultMsg;

}
