/*
 * Flat record of one answer-history entry, tagged for the JSON mapping held by
 * ResearchlistAppDatas; beyond the list entry's fields it adds USERID, QGID and the QGBEGINTIME
 * and QGENDTIME strings.
 */
package com.telvator.questionnaires;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchRecordItems {
	@NetJsonFiled
	public int TESTTIME;
	@NetJsonFiled
	public int QID;
	@NetJsonFiled
	public int QGID;
	@NetJsonFiled
	public int USERID;
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public String QGENDTIME;
	@NetJsonFiled
	public String QGBEGINTIME;
	@NetJsonFiled
	public String QNAME;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public String ORGANLEVELNAME;
}
