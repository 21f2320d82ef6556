/*
 * Holds a total count and an error message, both marked NetJsonFiled.
 */
package com.telvator.onlinetest.errorticenter;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ErrorTotalModel {

	
	@NetJsonFiled
	public int total;
	
	@NetJsonFiled
	public String errorMsg;// 错误信息
}
