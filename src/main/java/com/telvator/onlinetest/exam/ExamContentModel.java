/*
 * Holds one parsed exam response: lists of topics, child topics and tx entries, each tagged with
 * its element class for NetJsonFiled mapping, plus the egid and errorMsg strings.
 */
package com.telvator.onlinetest.exam;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ExamContentModel {

	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TopicModel")
	public ArrayList<TopicModel> topic;
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TopicChildModel")
	public ArrayList<TopicChildModel> topicChild;
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TxModel")
	public ArrayList<TxModel> tx;
	@NetJsonFiled
	public String egid;
	@NetJsonFiled
	public String errorMsg;
	

}
