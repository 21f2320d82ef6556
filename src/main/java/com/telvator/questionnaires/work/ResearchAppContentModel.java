/*
 * Holds one parsed response: catalog, topic and child-topic lists, plus the errorMsg, paper and
 * curDate strings.
 */
package com.telvator.questionnaires.work;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ResearchAppContentModel {
	/**
	 * objClassName names each list's element class as a string, so moving or renaming these
	 * classes means editing these strings as well.
	 */
	@NetJsonFiled (objClassName = "com.telvator.questionnaires.work.ResearchCataLogItems")
	public ArrayList<ResearchCataLogItems> catalog;
	
	@NetJsonFiled (objClassName = "com.telvator.questionnaires.work.ResearchContentItems")
	public ArrayList<ResearchContentItems> topic;
	
	@NetJsonFiled
	public String errorMsg;
	
	@NetJsonFiled (objClassName = "com.telvator.questionnaires.work.ResearchTopicChildModel")
	public ArrayList<ResearchTopicChildModel> topicChild;
	
	@NetJsonFiled
	public String paper;
	
	@NetJsonFiled
	public String curDate;
}
