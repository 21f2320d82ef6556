/*
 * Carries an error message and two ListItemsModel lists, paper and choiceList, each annotated with
 * NetJsonFiled and naming ListItemsModel as its element class.
 */
package com.telvator.exam.question.history;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class KgZgActionItems {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName="com.telvator.exam.question.history.ListItemsModel")
	public ArrayList<ListItemsModel> paper;
	@NetJsonFiled(objClassName="com.telvator.exam.question.history.ListItemsModel")
	public ArrayList<ListItemsModel> choiceList;
	
}
