/*
 * Column response: columnRecord filled from JSON as ColumnClassifyDM entries, plus an errorMsg
 * string.
 */
package com.telvator.exchanginglearning;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

/**
 * 协议数据类（与协议对应）
 */
public class ColumnClassifyDataModel {
	@NetJsonFiled(objClassName="com.telvator.exchanginglearning.ColumnClassifyDM")
	public ArrayList<ColumnClassifyDM> columnRecord;
	@NetJsonFiled
	public String errorMsg;
}
