/*
 * Holds one questionnaire row as public fields, each with a getter and setter. QuestionAdapter
 * uses QNAME, TIMERANGE and ORGANLEVELNAME for the questionnaire list, and QNAME and QGENDTIME for
 * the record list. The history fragment sends QID, QGID and TESTTIME to the detail screen.
 */
package com.telvator.questionnaires;

public class MyWjListData {

	public String QNAME;

	public String TIMERANGE;

	public int TEMP_NUM;

	public String ORGANLEVELNAME;

	/**
	 * Kept as an int; the fragment converts it with String.valueOf before putting it in the
	 * intent.
	 */
	public int TESTTIME;

	public String USERALIAS;

	public int QID;

	public int QGID;

	public String QGBEGINTIME;

	public String QGENDTIME;

	public String getQGBEGINTIME() {
		return QGBEGINTIME;
	}

	public void setQGBEGINTIME(String qGBEGINTIME) {
		QGBEGINTIME = qGBEGINTIME;
	}

	public String getQGENDTIME() {
		return QGENDTIME;
	}

	public void setQGENDTIME(String qGENDTIME) {
		QGENDTIME = qGENDTIME;
	}

	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public int getQID() {
		return QID;
	}

	public void setQID(int qID) {
		QID = qID;
	}

	public String getQNAME() {
		return QNAME;
	}

	public void setQNAME(String qNAME) {
		QNAME = qNAME;
	}

	public String getTIMERANGE() {
		return TIMERANGE;
	}

	public void setTIMERANGE(String tIMERANGE) {
		TIMERANGE = tIMERANGE;
	}

	public String getORGANLEVELNAME() {
		return ORGANLEVELNAME;
	}

	public void setORGANLEVELNAME(String oRGANLEVELNAME) {
		ORGANLEVELNAME = oRGANLEVELNAME;
	}

	public int getTESTTIME() {
		return TESTTIME;
	}

	public void setTESTTIME(int tESTTIME) {
		TESTTIME = tESTTIME;
	}

	public String getUSERALIAS() {
		return USERALIAS;
	}

	public void setUSERALIAS(String uSERALIAS) {
		USERALIAS = uSERALIAS;
	}

	public int getQGID() {
		return QGID;
	}

	public void setQGID(int qGID) {
		QGID = qGID;
	}

}
