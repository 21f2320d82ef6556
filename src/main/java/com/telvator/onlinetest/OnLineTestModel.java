/*
 * Holds one exam paper as public fields with matching getters and setters. OnLineTestAdapter reads
 * it in exam mode for the title, end date and answer time, and it uses TPID to check a paper
 * against stored history rows.
 */
package com.telvator.onlinetest;

public class OnLineTestModel {

	public String DATECREATED; // 创建时间
	public String EXAMEND;
	public int TEMP_NUM;

	public String getEXAMEND() {
		return EXAMEND;
	}

	public void setEXAMEND(String eXAMEND) {
		EXAMEND = eXAMEND;
	}

	public String getDATECREATED() {
		return DATECREATED;
	}

	public void setDATECREATED(String dATECREATED) {
		DATECREATED = dATECREATED;
	}

	/**
	 * OnLineTestAdapter turns this int into a string before comparing it with history rows.
	 */
	public int TPID; // 试卷id
	public String PAPERNAME; // 试卷名称
	public String ORGANLEVELNAME;
	public String EXAMDATE; // 考试日期
	public String EXAMMODE; // 考试模式
	public String ISOLEXAM; // 是否线上考试
	public String TESTTIME; // 答题时间
	/**
	 * Only username and userid start as empty strings. The other String fields start as null, and
	 * the int fields start at 0.
	 */
	public String username = ""; // userName
	public String userid = "";
	
	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public int getTPID() {
		return TPID;
	}

	public void setTPID(int tPID) {
		TPID = tPID;
	}

	public String getPAPERNAME() {
		return PAPERNAME;
	}

	public void setPAPERNAME(String pAPERNAME) {
		PAPERNAME = pAPERNAME;
	}

	public String getORGANLEVELNAME() {
		return ORGANLEVELNAME;
	}

	public void setORGANLEVELNAME(String oRGANLEVELNAME) {
		ORGANLEVELNAME = oRGANLEVELNAME;
	}

	public String getEXAMDATE() {
		return EXAMDATE;
	}

	public void setEXAMDATE(String eXAMDATE) {
		EXAMDATE = eXAMDATE;
	}

	public String getEXAMMODE() {
		return EXAMMODE;
	}

	public void setEXAMMODE(String eXAMMODE) {
		EXAMMODE = eXAMMODE;
	}

	public String getISOLEXAM() {
		return ISOLEXAM;
	}

	public void setISOLEXAM(String iSOLEXAM) {
		ISOLEXAM = iSOLEXAM;
	}

	public String getTESTTIME() {
		return TESTTIME;
	}

	public void setTESTTIME(String tESTTIME) {
		TESTTIME = tESTTIME;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
