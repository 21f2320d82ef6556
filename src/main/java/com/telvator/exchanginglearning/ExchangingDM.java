/*
 * Holds one exchange record parsed from the server as plain strings, each field marked
 * NetJsonFiled, including NAME and messageNum.
 */
package com.telvator.exchanginglearning;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ExchangingDM {

	@NetJsonFiled
	public String columnName;
	@NetJsonFiled
	public String questionName;
	@NetJsonFiled
	public String questionContent;
	@NetJsonFiled
	public String NAME;
	@NetJsonFiled
	public String time;
	@NetJsonFiled
	public String messageNum;
	@NetJsonFiled
	public String recordTime;
	

}
