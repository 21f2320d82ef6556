/*
 * Holds one parsed reply: an error message string and a list of ListItemsModel entries, both
 * carrying NetJsonFiled with the list naming its element class.
 */
package com.telvator.exam.question.history;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class FindInvestigaterListItems {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName="com.telvator.exam.question.history.ListItemsModel")
	public ArrayList<ListItemsModel> list;
	
}
