/*
 * Response fields shared by ApplyEndDialog's check and pass callbacks.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class CheckItems {
	@NetJsonFiled
	public String check;
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String resultMsg;

}
