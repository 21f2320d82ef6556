/*
 * Carries the same fourteen fields as PortfolioListItems, with the same names and types, but
 * without the annotation, and adds a plain getter and setter for each. The fields stay public, so
 * code may read or write them directly or through the accessors; both reach the same state, and no
 * accessor checks or converts its value.
 */
package com.telvator.onlinestudy;

public class PortfolioListModel {

	public String ICON;
	public int TEMP_NUM;
	public int LDID;
	public String LDNAME;
	/**
	 * COURSEWARETYPE is a String here, while StudyCourseListModel keeps a field of the same name
	 * as an int, so values can't be assigned across the two without conversion.
	 */
	public String COURSEWARETYPE;
	public int CEXAMGRADE;
	public String BEGINTIME;
	public String ENDTIME;
	public String BETIME;
	/**
	 * HOURS is the only double; its setter stores whatever it receives, including negative or NaN
	 * values.
	 */
	public double HOURS;
	public int CREDIT;
	public int ENDLEARNINGTYPE;
	public String HEADIMG;
	public String PNAMETEXT;

	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public int getLDID() {
		return LDID;
	}

	public void setLDID(int lDID) {
		LDID = lDID;
	}

	public String getLDNAME() {
		return LDNAME;
	}

	public void setLDNAME(String lDNAME) {
		LDNAME = lDNAME;
	}

	public String getCOURSEWARETYPE() {
		return COURSEWARETYPE;
	}

	public void setCOURSEWARETYPE(String cOURSEWARETYPE) {
		COURSEWARETYPE = cOURSEWARETYPE;
	}

	public int getCEXAMGRADE() {
		return CEXAMGRADE;
	}

	public void setCEXAMGRADE(int cEXAMGRADE) {
		CEXAMGRADE = cEXAMGRADE;
	}

	public String getBEGINTIME() {
		return BEGINTIME;
	}

	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}

	public String getBETIME() {
		return BETIME;
	}

	public void setBETIME(String bETIME) {
		BETIME = bETIME;
	}

	public double getHOURS() {
		return HOURS;
	}

	public void setHOURS(double hOURS) {
		HOURS = hOURS;
	}

	public int getCREDIT() {
		return CREDIT;
	}

	public void setCREDIT(int cREDIT) {
		CREDIT = cREDIT;
	}

	public int getENDLEARNINGTYPE() {
		return ENDLEARNINGTYPE;
	}

	public void setENDLEARNINGTYPE(int eNDLEARNINGTYPE) {
		ENDLEARNINGTYPE = eNDLEARNINGTYPE;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}

	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}

	public String getPNAMETEXT() {
		return PNAMETEXT;
	}

	public void setPNAMETEXT(String pNAMETEXT) {
		PNAMETEXT = pNAMETEXT;
	}

	public String getICON() {
		return ICON;
	}

	public void setICON(String iCON) {
		ICON = iCON;
	}

}
