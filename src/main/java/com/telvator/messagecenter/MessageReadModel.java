/*
 * Reply to the read call; MessageCenterInfoActivity treats an empty or "null" successMsg as
 * failure and then shows errorMsg.
 */
package com.telvator.messagecenter;

import com.toolkit.toolkit.json.NetJsonFiled;

public class MessageReadModel {
	@NetJsonFiled
	public String successMsg;
	@NetJsonFiled
	public String errorMsg;
}
