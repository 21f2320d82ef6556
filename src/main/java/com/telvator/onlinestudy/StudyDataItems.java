/*
 * Pairs courseList with errorMsg; the literal objClassName must be edited by hand if
 * StudyCourseListItems moves.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class StudyDataItems {
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.StudyCourseListItems")
	public ArrayList<StudyCourseListItems> courseList;
	@NetJsonFiled
	public String errorMsg;
}
