/*
 * Bean for one choice-question record: QID, QTID and USERID as ints, and USERALIAS, RESULT,
 * QGTIME, DEPARTMENT and TOPIC as strings, plus the chooseanswer, psPercent and psNumber strings.
 * Fields are public and also reachable through getter and setter pairs, and the setters do no
 * checking.
 */
package com.telvator.exam.question.history;

public class Kg_ZgChoiceListModel {
	public int QID;
	public String USERALIAS;
	public String RESULT;
	public String QGTIME;
	public String DEPARTMENT;
	public String TOPIC;
	public int QTID;
	public int USERID;
	public String chooseanswer;
	/**
	 * MyQuesChooseAdapter reads this either as a number ending in a percent sign, such as "45.5%",
	 * or as a bare integer string such as "45"; an empty value gives zero progress.
	 */
	public String psPercent;
	/**
	 * Shown unchanged as the text of the adapter's poll_textView.
	 */
	public String psNumber;
	
	public String getChooseanswer() {
		return chooseanswer;
	}
	public void setChooseanswer(String chooseanswer) {
		this.chooseanswer = chooseanswer;
	}
	public String getPsNumber() {
		return psNumber;
	}
	public void setPsNumber(String psNumber) {
		this.psNumber = psNumber;
	}
	public String getPsPercent() {
		return psPercent;
	}
	public void setPsPercent(String psPercent) {
		this.psPercent = psPercent;
	}
	public int getQID() {
		return QID;
	}
	public void setQID(int qID) {
		QID = qID;
	}
	public int getQTID() {
		return QTID;
	}
	public void setQTID(int qTID) {
		QTID = qTID;
	}
	public String getRESULT() {
		return RESULT;
	}
	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}
	public String getTOPIC() {
		return TOPIC;
	}
	public void setTOPIC(String tOPIC) {
		TOPIC = tOPIC;
	}
	public int getUSERID() {
		return USERID;
	}
	public void setUSERID(int uSERID) {
		USERID = uSERID;
	}
	public String getUSERALIAS() {
		return USERALIAS;
	}
	public void setUSERALIAS(String uSERALIAS) {
		USERALIAS = uSERALIAS;
	}
	public String getDEPARTMENT() {
		return DEPARTMENT;
	}
	public void setDEPARTMENT(String dEPARTMENT) {
		DEPARTMENT = dEPARTMENT;
	}
	public String getQGTIME() {
		return QGTIME;
	}
	public void setQGTIME(String qGTIME) {
		QGTIME = qGTIME;
	}
	
}
