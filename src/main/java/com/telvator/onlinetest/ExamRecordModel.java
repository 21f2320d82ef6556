/*
 * Exam-record response holding an error message and a list whose annotation names ExamRecordItems
 * as its element class.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

/***
 * 考试记录类
 */

public class ExamRecordModel {

	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.ExamRecordItems")
	public ArrayList<ExamRecordItems> examRecord;

}
