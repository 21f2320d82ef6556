/*
 * One paper entry mapped from JSON, holding QNAME text and an integer QID.
 */
package com.telvator.questionnaires.work;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchPaperItems {
	@NetJsonFiled
	public String QNAME;
	
	@NetJsonFiled
	public int QID;
}
