/*
 * Response holder for the answer history: records mapped into ResearchRecordItems via the
 * annotation's class name, plus an error message.
 */
package com.telvator.questionnaires;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ResearchlistAppDatas {
	@NetJsonFiled(objClassName="com.telvator.questionnaires.ResearchRecordItems")
	public ArrayList<ResearchRecordItems> researchRecord;
	@NetJsonFiled
	public String errorMsg;
}
