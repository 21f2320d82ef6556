/*
 * Paged courseware reply. The objClassName attribute tells the JSON mapper to build each element
 * of coursewareList and resourseList as CoursewareListItems, because list element types are not
 * kept at runtime.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class CourseWereItems {
	/**
	 * 分页获取课程课件信息 CourseApp!coursewareList.action
	 */
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.CoursewareListItems")
	public ArrayList<CoursewareListItems> coursewareList;
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.CoursewareListItems")
	public ArrayList<CoursewareListItems> resourseList;

}
