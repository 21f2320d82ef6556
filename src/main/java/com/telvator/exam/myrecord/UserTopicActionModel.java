/*
 * Holds one parsed JSON reply: an error message, the questions, the sub-questions of combination
 * questions and the TxModel entries, each field tagged for the JSON reader.
 */
package com.telvator.exam.myrecord;

import com.telvator.onlinetest.exam.TopicChildModel;
import com.telvator.onlinetest.exam.TopicModel;
import com.telvator.onlinetest.exam.TxModel;
import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class UserTopicActionModel {
	@NetJsonFiled
	public String errorMsg;

	/**
	 * objClassName names the element class the reader builds for each list.
	 */
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TopicModel")
	public ArrayList<TopicModel> topic;

	/**
	 * 组合题的子题
	 */
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TopicChildModel")
	public ArrayList<TopicChildModel> topicChild;

	@NetJsonFiled(objClassName = "com.telvator.onlinetest.exam.TxModel")
	public ArrayList<TxModel> tx;

}
