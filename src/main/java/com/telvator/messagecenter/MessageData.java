/*
 * Holds one message list entry as NetJsonFiled fields: id, title, sender alias, creation date,
 * read value and TEMP_NUM.
 */
package com.telvator.messagecenter;

import com.toolkit.toolkit.json.NetJsonFiled;

public class MessageData {
	@NetJsonFiled
	public int MSGID;
	@NetJsonFiled
	public String MSGTITLE;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public String DATECREATED;
	@NetJsonFiled
	public int READ;
	@NetJsonFiled
	public int TEMP_NUM;
}
