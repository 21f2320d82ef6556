/*
 * Holds two string fields, errorMsg and resultMsg, annotated with NetJsonFiled.
 */
package com.telvator.onlinetest.errorticenter;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ErrorCannelModel {
	@NetJsonFiled
	public String errorMsg;
	
	@NetJsonFiled
	public String resultMsg;

}
