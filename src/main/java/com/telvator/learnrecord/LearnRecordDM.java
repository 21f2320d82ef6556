/*
 * Holds one learning record, a name and a time, with both fields marked for JSON mapping.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

public class LearnRecordDM {

	@NetJsonFiled
	public String LearnNAME;
	@NetJsonFiled
	public String LearnTIME;
}
