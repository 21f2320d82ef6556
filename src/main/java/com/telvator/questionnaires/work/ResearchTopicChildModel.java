/*
 * Element type of the topicChild list in ResearchAppContentModel; its ten JSON-mapped fields match
 * ResearchContentItems in name and type.
 */
package com.telvator.questionnaires.work;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchTopicChildModel {
	@NetJsonFiled
	public int QTID;
	
	@NetJsonFiled
	public int QID;
	
	@NetJsonFiled
	public String KNOWLEDGE;
	
	@NetJsonFiled
	public int BASETYPE;
	
	@NetJsonFiled
	public String BTXTITLE;
	
	@NetJsonFiled
	public String TOPIC;
	
	@NetJsonFiled
	public int TOPICCOUNT;
	
	@NetJsonFiled
	public String TOPICOPTION;
	
	@NetJsonFiled
	public int PARENTID;
	
	@NetJsonFiled
	public String TOPICK;
	
	
	
	
}
