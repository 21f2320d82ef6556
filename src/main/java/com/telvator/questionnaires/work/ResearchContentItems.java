/*
 * One topic mapped from JSON. Its ten fields have the same names and types as the first ten fields
 * of ResearchAppContentData, with no user, score or result fields.
 */
package com.telvator.questionnaires.work;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchContentItems {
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
