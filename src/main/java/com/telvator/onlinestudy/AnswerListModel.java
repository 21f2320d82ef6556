/*
 * Plain mutable answer record that AnwserListviewAdapter uses as its row data. Its getters and
 * setters read or write the public fields directly, with no checks. It mirrors AnswerListItems and
 * adds CID.
 */
package com.telvator.onlinestudy;

public class AnswerListModel {
	public int TEMP_NUM;
	/**
	 * AnwserListviewAdapter passes this value to deleteReply when the row's delete button is
	 * pressed.
	 */
	public int TPOAID;
	public String ENJOY;
	public int SELECTEDMODE;
	public int LDID;
	public String CONTENT;
	public String USERALIAS;
	public int COMMNETNUM;
	/**
	 * AnwserListviewAdapter turns this into text and compares it with the signed-in user id to
	 * decide whether the row's delete button shows.
	 */
	public int USERID;
	/**
	 * AnswerListItems has no matching field, so this stays 0 until it is set through the public
	 * field or setCID.
	 */
	public int CID;
	public int PARENTID;
	public String DATECREATED;

	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public int getTPOAID() {
		return TPOAID;
	}

	public void setTPOAID(int tPOAID) {
		TPOAID = tPOAID;
	}

	public String getENJOY() {
		return ENJOY;
	}

	public void setENJOY(String eNJOY) {
		ENJOY = eNJOY;
	}

	public int getSELECTEDMODE() {
		return SELECTEDMODE;
	}

	public void setSELECTEDMODE(int sELECTEDMODE) {
		SELECTEDMODE = sELECTEDMODE;
	}

	public int getLDID() {
		return LDID;
	}

	public void setLDID(int lDID) {
		LDID = lDID;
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

	public int getCOMMNETNUM() {
		return COMMNETNUM;
	}

	public void setCOMMNETNUM(int cOMMNETNUM) {
		COMMNETNUM = cOMMNETNUM;
	}

	public int getUSERID() {
		return USERID;
	}

	public void setUSERID(int uSERID) {
		USERID = uSERID;
	}

	public String getDATECREATED() {
		return DATECREATED;
	}

	public void setDATECREATED(String dATECREATED) {
		DATECREATED = dATECREATED;
	}

	public int getCID() {
		return CID;
	}

	public void setCID(int cID) {
		CID = cID;
	}

	public int getPARENTID() {
		return PARENTID;
	}

	public void setPARENTID(int pARENTID) {
		PARENTID = pARENTID;
	}

}
