/*
 * Plain data holder for one class listing, with fields that are public and also reachable through
 * getters and setters that only read or assign, with no checks. Fee and head counts are ints;
 * begin time and image paths stay strings.
 */
package com.telvator.chooseSubject;

public class StudyLearnListModel {
	public String BEGINTIME;//开班时间
	public String HEADIMG;//头像路径
	public String ICON;//班级图标
		
	public int LDID;//班级编号
	public String LDNAME;//班级名称
	public int PRICE;//班级费用
	public int CID;
	public int XXRS;//限学人数
	public int HPRS;//已缴费人数

	public String getLDNAME() {
		return LDNAME;
	}
	public void setLDNAME(String lDNAME) {
		LDNAME = lDNAME;
	}
	public int getPRICE() {
		return PRICE;
	}
	public void setPRICE(int pRICE) {
		PRICE = pRICE;
	}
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
	public int getXXRS() {
		return XXRS;
	}
	public void setXXRS(int xXRS) {
		XXRS = xXRS;
	}
	public int getHPRS() {
		return HPRS;
	}
	public void setHPRS(int hPRS) {
		HPRS = hPRS;
	}
	public String getBEGINTIME() {
		return BEGINTIME;
	}
	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}
	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
}
