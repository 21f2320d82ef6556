/*
 * Holds one portfolio entry as public annotated fields; StudyLearnDataItems names this class, by
 * its full name, as the element type of portfolioList.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class PortfolioListItems {

	@NetJsonFiled
	public String ICON;
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public int LDID;
	@NetJsonFiled
	public String LDNAME;
	@NetJsonFiled
	public String COURSEWARETYPE;
	@NetJsonFiled
	public int CEXAMGRADE;
	/**
	 * Times stay strings here; nothing in this class parses or checks them.
	 */
	@NetJsonFiled
	public String BEGINTIME;
	@NetJsonFiled
	public String ENDTIME;
	@NetJsonFiled
	public String BETIME;
	@NetJsonFiled
	public double HOURS;
	@NetJsonFiled
	public int CREDIT;
	@NetJsonFiled
	public int ENDLEARNINGTYPE;
	@NetJsonFiled
	public String HEADIMG;
	@NetJsonFiled
	public String PNAMETEXT;
}
