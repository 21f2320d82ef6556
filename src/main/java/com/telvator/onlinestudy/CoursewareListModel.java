/*
 * Mutable bean for one courseware entry, with public fields and get/set pairs that only read or
 * write those fields. Its first fields share names and types with CoursewareListItems, but it has
 * no NetJsonFiled annotations. It adds SRCURL, userid, username, HEADIMG and isFisish.
 */
package com.telvator.onlinestudy;

public class CoursewareListModel {
	public int CWID;//课件ID
	public String CWURL;//课件跳转URL
	public String COURSEWARE;//课件名称
	public String MEDIATYPE;
	/**
	 * SRCURL has no counterpart in CoursewareListItems, so it stays null until it is set.
	 */
	public String SRCURL;

	/**
	 * Kept as Strings, unlike the int IDs CWID, LDID and CID.
	 */
	public String userid;
	public String username;

	public int LEARNLONG;//学习时长
	public double PERIOD;//学习时长百分比
	public int TRACELOCATION;//追踪点
	public String DATECREATED;//创建时间

	public String HEADIMG;//头像地址
	/**
	 * Plain int with no range check; it is 0 until set.
	 */
	public int isFisish;
	public int LDID;//课时id
	public int CID;//课程id
	/**
	 * The accessors below do no validation, so writing a public field directly has the same effect
	 * as calling its setter.
	 */
	public int getLDID() {
		return LDID;
	}
	public void setLDID(int lDID) {
		LDID = lDID;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public int getCWID() {
		return CWID;
	}
	public void setCWID(int cWID) {
		CWID = cWID;
	}
	public String getCWURL() {
		return CWURL;
	}
	public void setCWURL(String cWURL) {
		CWURL = cWURL;
	}
	public String getCOURSEWARE() {
		return COURSEWARE;
	}
	public void setCOURSEWARE(String cOURSEWARE) {
		COURSEWARE = cOURSEWARE;
	}
	public int getLEARNLONG() {
		return LEARNLONG;
	}
	public void setLEARNLONG(int lEARNLONG) {
		LEARNLONG = lEARNLONG;
	}
	public double getPERIOD() {
		return PERIOD;
	}
	public void setPERIOD(double pERIOD) {
		PERIOD = pERIOD;
	}
	public int getTRACELOCATION() {
		return TRACELOCATION;
	}
	public void setTRACELOCATION(int tRACELOCATION) {
		TRACELOCATION = tRACELOCATION;
	}
	public String getDATECREATED() {
		return DATECREATED;
	}
	public void setDATECREATED(String dATECREATED) {
		DATECREATED = dATECREATED;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}
	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}
	public String getMEDIATYPE() {
		return MEDIATYPE;
	}
	public void setMEDIATYPE(String mEDIATYPE) {
		MEDIATYPE = mEDIATYPE;
	}
	public String getSRCURL() {
		return SRCURL;
	}
	public void setSRCURL(String sRCURL) {
		SRCURL = sRCURL;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getIsFisish() {
		return isFisish;
	}
	public void setIsFisish(int isFisish) {
		this.isFisish = isFisish;
	}
}
