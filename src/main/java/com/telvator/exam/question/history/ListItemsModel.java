/*
 * Record mapped from JSON, with NetJsonFiled on every field; FindInvestigaterListItems and
 * KgZgActionItems hold lists of it. The three ids are ints and the rest are strings.
 */
package com.telvator.exam.question.history;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 详细历史记录问卷
 */
public class ListItemsModel {
	@NetJsonFiled
	public String keyMap;
	@NetJsonFiled
	public String DEPARTMENT;
	@NetJsonFiled
	public String QGTIME;
	@NetJsonFiled
	public int QID;
	@NetJsonFiled
	public int QTID;
	@NetJsonFiled
	public String RESULT;
	@NetJsonFiled
	public String TOPIC;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public int USERID;
}
