/*
 * Groups an error message with two lists, topics and child topics, whose NetJsonFiled annotations
 * give each list's element class by full name; both lists start null.
 */
package com.telvator.onlinetest.errorticenter;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ErrorDataModel {
	@NetJsonFiled
	public String errorMsg;

	@NetJsonFiled(objClassName = "com.telvator.onlinetest.errorticenter.ErrorTopicModel")
	public ArrayList<ErrorTopicModel> topic = null;

	@NetJsonFiled(objClassName = "com.telvator.onlinetest.errorticenter.ErrorTopicChildModel")
	public ArrayList<ErrorTopicChildModel> topicChild = null;

}
