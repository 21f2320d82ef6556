/*
 * Holds one course summary, filled by analyzeCourse, with all sixteen values kept as strings.
 * Values the JSON gives as numbers are turned into text before they are set. Every getter and
 * setter reads or writes its field directly, with no checks or conversion.
 */
package com.telvator.onlinestudy;

public class ClassInfoModel {
	/**
	 * The fields are package-private, so code in the same package can read or set them without the
	 * accessors.
	 */
	String LDNAME;
	String CNAME;
	/**
	 * Holds the int ID as text, for example "57".
	 */
	String LDID;
	String COURSEWARETYPE;
	String PERIOD;
	String DSCORE;
	String CREATETIME;
	String ENDLEARNINGTYPE;
	/**
	 * Holds a double as text, so a whole number appears as "3.0".
	 */
	String ADDUPLEARNLONG;
	String CONTENT;
	String USERALIAS;
	String UPABILITY;
	/**
	 * HP, RS, RPX and ISPASS all hold int values converted to text.
	 */
	String HP;
	String RS;
	String RPX;
	String ISPASS;

	public String getLDNAME() {
		return LDNAME;
	}

	public void setLDNAME(String lDNAME) {
		LDNAME = lDNAME;
	}

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}

	public String getLDID() {
		return LDID;
	}

	public void setLDID(String lDID) {
		LDID = lDID;
	}

	public String getCOURSEWARETYPE() {
		return COURSEWARETYPE;
	}

	public void setCOURSEWARETYPE(String cOURSEWARETYPE) {
		COURSEWARETYPE = cOURSEWARETYPE;
	}

	public String getPERIOD() {
		return PERIOD;
	}

	public void setPERIOD(String pERIOD) {
		PERIOD = pERIOD;
	}

	public String getDSCORE() {
		return DSCORE;
	}

	public void setDSCORE(String dSCORE) {
		DSCORE = dSCORE;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getENDLEARNINGTYPE() {
		return ENDLEARNINGTYPE;
	}

	public void setENDLEARNINGTYPE(String eNDLEARNINGTYPE) {
		ENDLEARNINGTYPE = eNDLEARNINGTYPE;
	}

	public String getADDUPLEARNLONG() {
		return ADDUPLEARNLONG;
	}

	public void setADDUPLEARNLONG(String aDDUPLEARNLONG) {
		ADDUPLEARNLONG = aDDUPLEARNLONG;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getUSERALIAS() {
		return USERALIAS;
	}

	public void setUSERALIAS(String uSERALIAS) {
		USERALIAS = uSERALIAS;
	}

	public String getUPABILITY() {
		return UPABILITY;
	}

	public void setUPABILITY(String uPABILITY) {
		UPABILITY = uPABILITY;
	}

	public String getHP() {
		return HP;
	}

	public void setHP(String hP) {
		HP = hP;
	}

	public String getRS() {
		return RS;
	}

	public void setRS(String rS) {
		RS = rS;
	}

	public String getRPX() {
		return RPX;
	}

	public void setRPX(String rPX) {
		RPX = rPX;
	}

	public String getISPASS() {
		return ISPASS;
	}

	public void setISPASS(String iSPASS) {
		ISPASS = iSPASS;
	}
}
