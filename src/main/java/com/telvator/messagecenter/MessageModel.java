/*
 * Plain holder for one message, with getters and setters and no other logic; its fields match
 * MessageData's in lower case. The fields are package-private, so classes in this package can also
 * read and write them directly, bypassing the accessors. Nothing here converts between the two
 * classes.
 */
package com.telvator.messagecenter;

public class MessageModel {
	int msgid;
	String msgtitle;
	String useralias;
	String datecreated;
	int read;
	int temp_num;
	
	public int getTemp_num() {
		return temp_num;
	}

	public void setTemp_num(int temp_num) {
		this.temp_num = temp_num;
	}

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
	
	
	public String getMsgtitle() {
		return msgtitle;
	}

	public void setMsgtitle(String msgtitle) {
		this.msgtitle = msgtitle;
	}

	public String getUseralias() {
		return useralias;
	}

	public void setUseralias(String useralias) {
		this.useralias = useralias;
	}
	
	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
