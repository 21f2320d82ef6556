/*
 * Reply of the course-content request: course JSON text or an error message.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

//获取选中课程的简要信息
public class ContentItems {
	@NetJsonFiled
	public String course;
	@NetJsonFiled
	public String errorMsg;
}
