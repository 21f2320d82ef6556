/*
 * Holds a question type's ID, name, score and BASETYPE flag, each tagged @NetJsonFiled.
 */
package com.telvator.onlinetest.exam;

import com.toolkit.toolkit.json.NetJsonFiled;

public class TxModel {
	/**
	 * 题型ID
	 */
	@NetJsonFiled
	public int TTXID;
	/**
	 * 题型名字
	 */
	@NetJsonFiled
	public String BTXTITLE;
	/**
	 * 得分
	 */
	@NetJsonFiled
	public int BTSCORE;
	/**
	 * 标识
	 */
	@NetJsonFiled
	public int BASETYPE;

}
