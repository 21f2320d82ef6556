/*
 * Holds one question row together with a user's score and answer, as public fields with matching
 * getters and setters. The first ten fields share names and types with ResearchContentItems, while
 * QGID, USERID, SCORE, RESULT, listid, listname and curDate are extra. The fragments in this
 * package read TOPIC for the title, TOPICOPTION for the choices and QTID as the key for a saved
 * answer. They pass the whole object to questionnairesSqliteDb.insertData.
 */
package com.telvator.questionnaires.work;

public class ResearchAppContentData {
	/**
	 * 我的测验
	 * 
	 */
	public int QTID;// 题型编号 ID
	public int QID;// 试卷编号 ID
	public String KNOWLEDGE;// 需要检查的知识点，JSON格式数据 JSON
	public int BASETYPE;// 基本类型 INT
	public String BTXTITLE;// 标题 STRING-500 br需要换行过滤
	/**
	 * Shown with the display number and '、' in front; if that text contains 'img' or 'Img', the
	 * fragments render it in a web view instead of a text view.
	 */
	public String TOPIC;// 题目内容 STRING-500 br需要换行过滤
	public int TOPICCOUNT;// 单类小题数量 INT
	/**
	 * The multiple-choice fragment splits this on ';', so 'A;B;C' becomes three options.
	 */
	public String TOPICOPTION;// 选项内容，采用;分隔 STRING-200
	public int PARENTID;// 组合题的子类父类编号 INT
	public String TOPICK;// 题目答案 STRING-50
	public int QGID;// 所属模块 ID
	public int USERID;// 测边用户 ID INT
	public int SCORE;// 考试成绩 INT
	public String RESULT;// 考试答案，如果是组合题，则采用JSON格式 JSON STRING-500
	
	public String listid;
	public String listname;
	
	/**
	 * Package-private, unlike the other fields, so code outside this package reaches it only
	 * through getCurDate and setCurDate.
	 */
	String curDate;
	
	public String getCurDate() {
		return curDate;
	}
	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}
	public int getQTID() {
		return QTID;
	}
	public void setQTID(int qTID) {
		QTID = qTID;
	}
	public int getQID() {
		return QID;
	}
	public void setQID(int qID) {
		QID = qID;
	}
	public String getKNOWLEDGE() {
		return KNOWLEDGE;
	}
	public void setKNOWLEDGE(String kNOWLEDGE) {
		KNOWLEDGE = kNOWLEDGE;
	}
	public int getBASETYPE() {
		return BASETYPE;
	}
	public void setBASETYPE(int bASETYPE) {
		BASETYPE = bASETYPE;
	}
	public String getBTXTITLE() {
		return BTXTITLE;
	}
	public void setBTXTITLE(String bTXTITLE) {
		BTXTITLE = bTXTITLE;
	}
	public String getTOPIC() {
		return TOPIC;
	}
	public void setTOPIC(String tOPIC) {
		TOPIC = tOPIC;
	}
	public int getTOPICCOUNT() {
		return TOPICCOUNT;
	}
	public void setTOPICCOUNT(int tOPICCOUNT) {
		TOPICCOUNT = tOPICCOUNT;
	}
	public String getTOPICOPTION() {
		return TOPICOPTION;
	}
	public void setTOPICOPTION(String tOPICOPTION) {
		TOPICOPTION = tOPICOPTION;
	}
	public int getPARENTID() {
		return PARENTID;
	}
	public void setPARENTID(int pARENTID) {
		PARENTID = pARENTID;
	}
	public String getTOPICK() {
		return TOPICK;
	}
	public void setTOPICK(String tOPICK) {
		TOPICK = tOPICK;
	}
	public int getQGID() {
		return QGID;
	}
	public void setQGID(int qGID) {
		QGID = qGID;
	}
	public int getUSERID() {
		return USERID;
	}
	public void setUSERID(int uSERID) {
		USERID = uSERID;
	}
	public int getSCORE() {
		return SCORE;
	}
	public void setSCORE(int sCORE) {
		SCORE = sCORE;
	}
	public String getRESULT() {
		return RESULT;
	}
	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}
	public String getListid() {
		return listid;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public String getListname() {
		return listname;
	}
	public void setListname(String listname) {
		this.listname = listname;
	}
	
	
	
}
