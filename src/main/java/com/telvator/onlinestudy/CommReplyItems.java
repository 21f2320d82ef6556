/*
 * Reply holder whose annotated public string fields receive the success, error and result
 * messages.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class CommReplyItems {
	@NetJsonFiled
	public String successMsg; // 返回成功信息
	@NetJsonFiled
	public String errorMsg; // 返回错误信息
	@NetJsonFiled
	public String resultMsg;
}
