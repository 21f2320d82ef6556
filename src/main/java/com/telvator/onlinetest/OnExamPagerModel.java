/*
 * Describes one paper in the exam list reply, with each annotated field filled through the
 * toolkit's JSON mapping. TPID and TEMP_NUM are ints, while the other values, dates and test time
 * included, arrive as strings.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

public class OnExamPagerModel {
	@NetJsonFiled
	public int TPID;
	@NetJsonFiled
	public String ISOLEXAM;
	@NetJsonFiled
	public String EXAMDATE;
	@NetJsonFiled
	public String EXAMEND;
	@NetJsonFiled
	public String DATECREATED;
	@NetJsonFiled
	public String TESTTIME;
	@NetJsonFiled
	public String EXAMMODE;
	@NetJsonFiled
	public String ORGANLEVELNAME;
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public String PAPERNAME;
}
