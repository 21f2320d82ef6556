/*
 * JSON response holding a list of user profile records plus an error message.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class EssentialMessageDataModel {
	/**用户的基本信息的列表*/
	@NetJsonFiled(objClassName="com.telvator.learnrecord.BaseInfoItems")
	public ArrayList<BaseInfoItems> user;
	/**错误*/
	@NetJsonFiled
	public String errorMsg;
}
