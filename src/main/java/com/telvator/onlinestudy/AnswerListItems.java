/*
 * One answer row as read from JSON. Each public field carries the NetJsonFiled annotation, and the
 * fields match AnswerListModel except that CID is absent here.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class AnswerListItems {
	@NetJsonFiled
	public int TEMP_NUM;
	@NetJsonFiled
	public int TPOAID;
	@NetJsonFiled
	public String ENJOY;
	@NetJsonFiled
	public int SELECTEDMODE;
	@NetJsonFiled
	public int LDID;
	@NetJsonFiled
	public String CONTENT;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public int COMMNETNUM;
	@NetJsonFiled
	public int USERID;
	@NetJsonFiled
	public int PARENTID;
	@NetJsonFiled
	public String DATECREATED;

}
