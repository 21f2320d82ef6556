/*
 * Holds a question's fields as public members tagged @NetJsonFiled, with no logic; SPACECOUNT,
 * MUSTRIGHT, TOPREMARK and TIMELIMIT appear here but not in TopicChildModel.
 */
package com.telvator.onlinetest.exam;

import com.toolkit.toolkit.json.NetJsonFiled;

public class TopicModel {
	
	
	@NetJsonFiled
	public int ID;
	
	@NetJsonFiled
	public int PARENTID;

	@NetJsonFiled
	public int TPID;

	@NetJsonFiled
	public int BASETYPE;

	@NetJsonFiled
	public int TOPICID;

	@NetJsonFiled
	public String BTXTITLE;
	
	@NetJsonFiled
	public int SPACECOUNT;

	@NetJsonFiled
	public String TOPICOPTION ;
	
	@NetJsonFiled
	public String TOPICKEY;
	
	@NetJsonFiled
	public int TOPICCOUNT;
	
	@NetJsonFiled
	public int SCORE;
	
	/**
	 * This is a double here, unlike the int TOPICMARK in TopicChildModel.
	 */
	@NetJsonFiled
	public double TOPICMARK;
	
	@NetJsonFiled
	public int MUSTRIGHT;
	
	@NetJsonFiled
	public String TOPIC;
	
	@NetJsonFiled
	public String EXTANSWER;
	
	@NetJsonFiled
	public String TOPREMARK;
	
	@NetJsonFiled
	public int TIMELIMIT;

	
	
}
