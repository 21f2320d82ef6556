/*
 * Flat record of one questionnaire list entry, each public field tagged with NetJsonFiled for the
 * JSON mapping that fills ResearchAppDatas.
 */
package com.telvator.questionnaires;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchListItems {
	@NetJsonFiled
	public int QID;
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public int TESTTIME;
	@NetJsonFiled
	public String QNAME;
	@NetJsonFiled
	public String TIMERANGE;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public String ORGANLEVELNAME;
}
