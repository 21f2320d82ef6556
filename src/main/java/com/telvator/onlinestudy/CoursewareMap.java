/*
 * Mutable holder for one courseware entry. Its fields are package-private, so code outside
 * com.telvator.onlinestudy reaches them only through the get/set pairs, which do nothing but read
 * or write them.
 */
package com.telvator.onlinestudy;

public class CoursewareMap {
	int CWID;
	String COURSEWARE;
	String SRCURL;
	/**
	 * MEDIAPATH, COURSIMG and STATE have no counterpart in the other courseware classes and stay
	 * null until set.
	 */
	String MEDIAPATH;
	String MEDIATYPE;
	String COURSIMG;
	int CID;
	/**
	 * LDID is a String here, while CoursewareListModel and CoursewareListItems store it as an int,
	 * so moving values between them needs a conversion.
	 */
	String LDID;
	String userid;
	String username;
	String HEADIMG;
	String STATE;
	public int getCWID() {
		return CWID;
	}
	public void setCWID(int cWID) {
		CWID = cWID;
	}
	public String getCOURSEWARE() {
		return COURSEWARE;
	}
	public void setCOURSEWARE(String cOURSEWARE) {
		COURSEWARE = cOURSEWARE;
	}
	public String getSRCURL() {
		return SRCURL;
	}
	public void setSRCURL(String sRCURL) {
		SRCURL = sRCURL;
	}
	public String getMEDIAPATH() {
		return MEDIAPATH;
	}
	public void setMEDIAPATH(String mEDIAPATH) {
		MEDIAPATH = mEDIAPATH;
	}
	public String getMEDIATYPE() {
		return MEDIATYPE;
	}
	public void setMEDIATYPE(String mEDIATYPE) {
		MEDIATYPE = mEDIATYPE;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public String getCOURSIMG() {
		return COURSIMG;
	}
	public void setCOURSIMG(String cOURSIMG) {
		COURSIMG = cOURSIMG;
	}
	public String getLDID() {
		return LDID;
	}
	public void setLDID(String lDID) {
		LDID = lDID;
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
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}
	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}
}
