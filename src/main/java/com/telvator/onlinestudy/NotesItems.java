package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

/**
 * 笔记全部数据
 */
public class NotesItems {
	
	/** 笔记数据列表 */
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.NotesListItems")
	public ArrayList<NotesListItems> noteList;
	
	/** 错误信息 */
	@NetJsonFiled
	public String errorMsg;
	
}
