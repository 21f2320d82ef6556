/*
 * Response of a teacher query, with fields marked by NetJsonFiled, including the selection flag
 * and a list of TeacherListItems.
 */
package com.telvator.chooseSubject;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class TeacherData {
	
	@NetJsonFiled
	public String course;            //课程
	
	@NetJsonFiled
	public String errorMsg;
	
	@NetJsonFiled
	public String isSelect;            //是否选择
	
	@NetJsonFiled
	public String msg;
	
	/**
	 * The element class is named as a plain string, so it must change if TeacherListItems is
	 * renamed or moved.
	 */
	@NetJsonFiled(objClassName="com.telvator.chooseSubject.TeacherListItems")
	public ArrayList<TeacherListItems> teacherList;           //老师列表
	
	
}
