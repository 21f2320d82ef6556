/*
 * Holds one topic row parsed from the server's JSON, with the same fields and NetJsonFiled
 * markings as QuestionChildTopicItems. UserTopicActionModel keeps these in its topic list.
 */
package com.telvator.exam.question.history;

import com.toolkit.toolkit.json.NetJsonFiled;

public class QuestionTopicItems {

	@NetJsonFiled
	public int BASETYPE;
	@NetJsonFiled
	public int QGID;
	@NetJsonFiled
	public int QID;
	@NetJsonFiled
	public int QTID;
	@NetJsonFiled
	public int SCORE;
	@NetJsonFiled
	public int TOPICCOUNT;
	@NetJsonFiled
	public int USERID;
	@NetJsonFiled
	public String BTXTITLE;
	@NetJsonFiled
	public String KNOWLEDGE;
	@NetJsonFiled
	public String RESULT;
	@NetJsonFiled
	public String TOPIC;
	@NetJsonFiled
	public String TOPICOPTION;
	@NetJsonFiled
	public int PARENTID;
}
