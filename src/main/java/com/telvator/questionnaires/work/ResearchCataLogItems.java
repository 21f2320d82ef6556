/*
 * One catalog entry mapped from JSON, holding CNAME text and an integer ID.
 */
package com.telvator.questionnaires.work;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResearchCataLogItems {
	@NetJsonFiled
	public String CNAME;
	
	@NetJsonFiled
	public int ID;
}
