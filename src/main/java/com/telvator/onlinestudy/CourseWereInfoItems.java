/*
 * Reply of the learning-log and unsubscribe requests, mapped from JSON into public string fields.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class CourseWereInfoItems {

	// 课程学习记录 包
	@NetJsonFiled
	public String courseMap;
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String resultMsg;
	@NetJsonFiled
	public String  uuid;
}
