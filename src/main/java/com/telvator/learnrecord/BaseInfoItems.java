/*
 * One user's profile record, each field marked with NetJsonFiled for JSON mapping.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

public class BaseInfoItems {
	
	@NetJsonFiled
	public String USERNAME;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public String SEX;
	@NetJsonFiled
	public String National;
	@NetJsonFiled
	public String BORN;
	@NetJsonFiled
	public String EMAIL;
}
