package com.telvator.gidw.tab.setting;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 设置模块，修改密码model
 *
 */

public class ChangePswModel {
	/**成功信息*/
	@NetJsonFiled
	public String successMsg;
	/**错误信息*/
	@NetJsonFiled
	public String errorMsg;
}
