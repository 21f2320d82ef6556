package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 笔记数据列表
 */
public class NotesListItems {
	
	/** 临时编号 */
	@NetJsonFiled
	public int TEMP_NUM;
	
	/** 笔记标题*/
	@NetJsonFiled
	public String NOTETITLE;
	
	/** 笔记内容*/
	@NetJsonFiled
	public String NOTECONTENT;
	
	/** 笔记id*/
	@NetJsonFiled
	public int NOTEID;
	
	/** 创建时间*/
	@NetJsonFiled
	public String DATECREATED;
	
	/** 修改时间*/
	@NetJsonFiled
	public String LASTMODIFIEDTIME;
	
}
