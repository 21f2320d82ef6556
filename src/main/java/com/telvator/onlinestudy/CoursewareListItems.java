/*
 * Plain data holder for one courseware entry: every public field carries the toolkit's
 * NetJsonFiled annotation, and the class has no methods or logic.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class CoursewareListItems {
	@NetJsonFiled
	public int CWID;//课件ID
	@NetJsonFiled
	public String CWURL;//课件跳转URL
	@NetJsonFiled
	public String COURSEWARE;//课件名称
	@NetJsonFiled
	public int LEARNLONG;//学习时长
	@NetJsonFiled
	public double PERIOD;//学习时长百分比
	@NetJsonFiled
	public int TRACELOCATION;//追踪点
	@NetJsonFiled
	public String DATECREATED;//创建时间
	@NetJsonFiled
	public String MEDIATYPE;//媒体类型
	@NetJsonFiled
	public int LDID;
	@NetJsonFiled
	public int CID;

}
