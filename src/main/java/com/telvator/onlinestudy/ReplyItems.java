/*
 * Pairs a list of AnswerListItems with an errorMsg string, both fields under the NetJsonFiled
 * annotation.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ReplyItems {
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.AnswerListItems")
	public ArrayList<AnswerListItems> replyList;
	@NetJsonFiled
	public String  errorMsg;
}
