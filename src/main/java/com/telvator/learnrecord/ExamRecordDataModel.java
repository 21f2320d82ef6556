/*
 * JSON response holding a list of ExamRecordItems exam records plus an error message.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ExamRecordDataModel {

	/** 试卷列表 */
	@NetJsonFiled(objClassName = "com.telvator.learnrecord.ExamRecordItems")
	public ArrayList<ExamRecordItems> examRecord;

	/** 错误信息 */
	@NetJsonFiled
	public String errorMsg;

}
