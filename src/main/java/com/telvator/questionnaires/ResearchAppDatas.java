/*
 * Response holder for the questionnaire list: entries mapped into ResearchListItems via the
 * annotation's class name, plus an error message.
 */
package com.telvator.questionnaires;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ResearchAppDatas {
	@NetJsonFiled(objClassName="com.telvator.questionnaires.ResearchListItems")
	public ArrayList<ResearchListItems> ResearchList;
	@NetJsonFiled
	public String errorMsg;
}
