/*
 * Holds one course entry as public fields under the NetJsonFiled annotation; StudyDataItems names
 * this class, as text, for the items of courseList.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class StudyCourseListItems {
	@NetJsonFiled
	public String ICON;
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public int LDID;
	@NetJsonFiled
	public int USERID;
	@NetJsonFiled
	public String SINGUPMODETEXT;
	@NetJsonFiled
	public String LDNAME;
	@NetJsonFiled
	public String CNAME;
	@NetJsonFiled
	public double PERIOD;
	@NetJsonFiled
	public String XXJD;
	@NetJsonFiled
	public String PNAMETEXT;
	@NetJsonFiled
	public int HP;
	@NetJsonFiled
	public int RS;
	@NetJsonFiled
	public double RQZX;
	@NetJsonFiled
	public int COURSEID;
	@NetJsonFiled
	public int ISFINISH;
	@NetJsonFiled
	public String SELECTEDCONTENT;
	@NetJsonFiled
	public int SINGUPMODE;
	/**
	 * COURSEWARETYPE is an int here but a String in PortfolioListItems.
	 */
	@NetJsonFiled
	public int COURSEWARETYPE;
	@NetJsonFiled
	public int XXRS;
	/**
	 * BEGINTIMET keeps its trailing T; the model class uses the same spelling.
	 */
	@NetJsonFiled
	public String BEGINTIMET;
	@NetJsonFiled
	public String HEADIMG;
	@NetJsonFiled
	public String ENDTIME;
}
