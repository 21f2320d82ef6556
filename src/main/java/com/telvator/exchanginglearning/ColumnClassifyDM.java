package com.telvator.exchanginglearning;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 协议数据类（与协议对应，这是子数据）
 */
public class ColumnClassifyDM {
	/**
	 * One column entry of the column response. The annotation marks each field for JSON filling.
	 */
	@NetJsonFiled
	public String   columnNAME;//栏目分类的名字
	@NetJsonFiled
	public String   ID;//栏目的ID，下一级栏目请求的parentid
}
