/*
 * Response holder for exam paper info, in which paper keeps the paper list as a raw string.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * @Description: 获取考试试卷信息
 */
public class UserAppInfoModel {
	@NetJsonFiled
	public String errorMsg;// 消息

	@NetJsonFiled
	public String eg;

	@NetJsonFiled
	public String userAlias;// 用户名

	@NetJsonFiled
	public String paper;// 试卷列表信息
}
