/*
 * Plain data holder for one question record, with every field marked NetJsonFiled for the
 * toolkit's JSON mapping; unlike ErrorTopicModel it has no TOPREMARK field.
 */
package com.telvator.onlinetest.errorticenter;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 每个子题对象属性
 */
public class ErrorTopicChildModel {

	@NetJsonFiled
	public int ETID;// 错题库ID
	
	@NetJsonFiled
	public int TOPICID;// 题目ID
	
	@NetJsonFiled
	public int SN;// 排序
	
	@NetJsonFiled
	public int BASETYPE;// 题目类型
	
	@NetJsonFiled
	public String BTXTITLE;// 题目类型文本
	
	@NetJsonFiled
	public String TOPIC;// 题目
	
	@NetJsonFiled
	public String TOPICOPTION;// 选项
	
	@NetJsonFiled
	public int TOPICCOUNT;// 题库数量
	
	@NetJsonFiled
	public String TOPICKEY;
	
	@NetJsonFiled
	public int SPACECOUNT;// 空格数量
	
	@NetJsonFiled
	public String DATECREATED;// 创建日期
	
	@NetJsonFiled
	public int TOPICMARK;
}
