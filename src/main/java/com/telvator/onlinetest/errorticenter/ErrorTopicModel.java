/*
 * Plain data holder for one question record, with each field marked NetJsonFiled for the toolkit's
 * JSON mapping; it has the same fields as ErrorTopicChildModel plus TOPREMARK.
 */
package com.telvator.onlinetest.errorticenter;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 每个子题对象属性
 */
public class ErrorTopicModel {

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
	public String TOPICOPTION;// 选项
	
	@NetJsonFiled
	public String TOPREMARK;// 题解
	
	@NetJsonFiled
	public int TOPICCOUNT;// 题目数量
	
	@NetJsonFiled
	public String TOPICKEY;
	
	@NetJsonFiled
	public int SPACECOUNT;
	
	@NetJsonFiled
	public String DATECREATED;
	
	@NetJsonFiled
	public int TOPICMARK;
	
	@NetJsonFiled
	public String TOPIC;
}
