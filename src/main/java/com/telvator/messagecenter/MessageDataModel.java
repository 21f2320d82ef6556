/*
 * Response shape for the list call: an error text plus a list whose element class the annotation
 * names as MessageData.
 */
package com.telvator.messagecenter;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class MessageDataModel {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName="com.telvator.messagecenter.MessageData")
	public ArrayList<MessageData> message;
}
