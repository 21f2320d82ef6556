/*
 * Holds one note for the list: the fragment copies title, content, id, creation time and
 * last-modified time from each parsed NotesListItems into a new instance, and passes instances in
 * handler messages to open, edit or delete that note. Fields are public and also reachable through
 * the getters and setters; the fragment never sets TEMP_NUM.
 */
package com.telvator.onlinestudy;

/**
 * 笔记数据列表
 * 
 */
public class NotesListDataModel {
	
	/** 临时编号 */
	public int TEMP_NUM;
	
	/** 笔记标题*/
	public String NOTETITLE;
	
	/** 笔记内容*/
	public String NOTECONTENT;
	
	/** 笔记id*/
	public int NOTEID;
	
	/** 创建时间*/
	public String DATECREATED;
	
	/** 修改时间*/
	public String LASTMODIFIEDTIME;

	public int getTEMP_NUM() {
		return TEMP_NUM;
	}

	public void setTEMP_NUM(int tEMP_NUM) {
		TEMP_NUM = tEMP_NUM;
	}

	public String getNOTETITLE() {
		return NOTETITLE;
	}

	public void setNOTETITLE(String nOTETITLE) {
		NOTETITLE = nOTETITLE;
	}

	public String getNOTECONTENT() {
		return NOTECONTENT;
	}

	public void setNOTECONTENT(String nOTECONTENT) {
		NOTECONTENT = nOTECONTENT;
	}

	public int getNOTEID() {
		return NOTEID;
	}

	public void setNOTEID(int nOTEID) {
		NOTEID = nOTEID;
	}

	public String getDATECREATED() {
		return DATECREATED;
	}

	public void setDATECREATED(String dATECREATED) {
		DATECREATED = dATECREATED;
	}

	public String getLASTMODIFIEDTIME() {
		return LASTMODIFIEDTIME;
	}

	public void setLASTMODIFIEDTIME(String lASTMODIFIEDTIME) {
		LASTMODIFIEDTIME = lASTMODIFIEDTIME;
	}
	
}
