/*
 * Response holder pairing a list of AnswerListItems rows with an error message from the server.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class AnswerItems {

	/**
	 * The annotation names AnswerListItems as the element class of this list.
	 */
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.AnswerListItems")
	public ArrayList<AnswerListItems> answerList;
	@NetJsonFiled
	public String errorMsg;
}
