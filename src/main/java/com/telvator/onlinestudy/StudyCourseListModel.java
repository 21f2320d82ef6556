/*
 * Mirrors the twenty-two fields of StudyCourseListItems under the same names and types, without
 * the annotation, and adds two string fields, userid and username, that the list item lacks. Every
 * field has a plain getter and setter that only reads or assigns, so direct field access and the
 * accessors reach the same state.
 */
package com.telvator.onlinestudy;

public class StudyCourseListModel {
	public String ICON;
	public int TEMP_NUM;
	public int LDID;
	/**
	 * USERID is an int and is separate from the String userid below; setting one leaves the other
	 * unchanged.
	 */
	public int USERID;
	public String SINGUPMODETEXT;
	public String LDNAME;	
	public String CNAME;	
	/**
	 * PERIOD and RQZX are doubles; the other numeric fields are ints, so fractional values fit
	 * only in those two.
	 */
	public double PERIOD;	
	public String XXJD;		
	public String PNAMETEXT;
	public int HP;
	public int RS;
	public double RQZX;
	public int COURSEID;	
	public int ISFINISH;
	public String SELECTEDCONTENT;	
	public int SINGUPMODE;	
	/**
	 * COURSEWARETYPE is an int here, unlike the String of the same name in PortfolioListModel.
	 */
	public int COURSEWARETYPE;		
	public int XXRS;
	public String BEGINTIMET;//开课时间
	public String HEADIMG;	
	public String ENDTIME;//结束时间
	/**
	 * userid and username have no counterpart in StudyCourseListItems, so they stay null until a
	 * setter or direct assignment fills them.
	 */
	public String userid;
	public String username;
	
	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public int getLDID() {
		return LDID;
	}

	public void setLDID(int ldid) {
		LDID = ldid;
	}
	
	public int getUSERID() {
		return USERID;
	}

	/**
	 * The parameter is named useid, but it still assigns USERID, not userid.
	 */
	public void setUSERID(int useid) {
		USERID = useid;
	}
	public String getSINGUPMODETEXT() {
		return SINGUPMODETEXT;
	}
	public void setSINGUPMODETEXT(String singupmodeText) {
		SINGUPMODETEXT = singupmodeText;
	}
	public String getLDNAME() {
		return LDNAME;
	}

	public void setLDNAME(String ldname) {
		LDNAME = ldname;
	}

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String cname) {
		CNAME = cname;
	}

	public double getPERIOD() {
		return PERIOD;
	}

	public void setPERIOD(double period) {
		PERIOD = period;
	}

	public String getXXJD() {
		return XXJD;
	}

	public void setXXJD(String xXJD) {
		XXJD = xXJD;
	}

	public String getPNAMETEXT() {
		return PNAMETEXT;
	}

	public void setPNAMETEXT(String pNAMETEXT) {
		PNAMETEXT = pNAMETEXT;
	}

	public int getHP() {
		return HP;
	}

	public void setHP(int hP) {
		HP = hP;
	}

	public int getRS() {
		return RS;
	}

	public void setRS(int rS) {
		RS = rS;
	}

	public double getRQZX() {
		return RQZX;
	}

	public void setRQZX(double rQZX) {
		RQZX = rQZX;
	}
	
	public int getCOURSEID() {
		return COURSEID;
	}

	public void setCOURSEID(int cOURSEID) {
		COURSEID = cOURSEID;
	}

	public int getISFINISH() {
		return ISFINISH;
	}

	public void setISFINISH(int iSFINISH) {
		ISFINISH = iSFINISH;
	}

	public String getSELECTEDCONTENT() {
		return SELECTEDCONTENT;
	}

	public void setSELECTEDCONTENT(String sELECTEDCONTENT) {
		SELECTEDCONTENT = sELECTEDCONTENT;
	}
	public int getSINGUPMODE() {
		return SINGUPMODE;
	}

	public void setSINGUPMODE(int sINGUPMODE) {
		SINGUPMODE = sINGUPMODE;
	}
	public int getCOURSEWARETYPE() {
		return COURSEWARETYPE;
	}

	public void setCOURSEWARETYPE(int cOURSEWARETYPE) {
		COURSEWARETYPE = cOURSEWARETYPE;
	}
	public int getXXRS() {
		return XXRS;
	}

	public void setXXRS(int xXRS) {
		XXRS = xXRS;
	}
	public String getBEGINTIMET() {
		return BEGINTIMET;
	}

	public void setBEGINTIMET(String bEGINTIMET) {
		BEGINTIMET = bEGINTIMET;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}

	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}

	/**
	 * getUserid and setUserid work on the lowercase String field, while getUSERID and setUSERID
	 * work on the int USERID.
	 */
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
	
	public String getICON() {
		return ICON;
	}

	public void setICON(String iCON) {
		ICON = iCON;
	}
	


}
