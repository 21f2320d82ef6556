/*
 * Holds one child question's fields as public members tagged @NetJsonFiled, with no logic;
 * TOPICMARK here is an int, while TopicModel keeps it as a double.
 */
package com.telvator.onlinetest.exam;

import com.toolkit.toolkit.json.NetJsonFiled;

public class TopicChildModel {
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
	public String TOPICOPTION;

	@NetJsonFiled
	public String TOPICKEY;

	@NetJsonFiled
	public int TOPICCOUNT;
	
	@NetJsonFiled
	public int SCORE;

	/** The examinee's answer, in exam records (UserApp!topic.action). */
	@NetJsonFiled
	public String EXTANSWER;
	
	@NetJsonFiled
	public int TOPICMARK;
	
	@NetJsonFiled
	public String TOPIC;

	
	
	
}
