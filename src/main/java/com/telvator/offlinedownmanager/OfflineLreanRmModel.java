/*
 * A plain holder for one offline learning record: its table and name, several ids, the saved
 * viewing position, media type, time, owning user and an image value. Every field is a public
 * String with a matching getter and setter, and there is no logic or validation. Values, nulls
 * included, are stored exactly as given, and any parsing of times or positions is left to callers.
 */
package com.telvator.offlinedownmanager;

public class OfflineLreanRmModel {
	/**
	 * Holds the name of the table the record belongs to, carried as data alongside the record's
	 * own values.
	 */
	public String OFFLINE_LEARNINGRM_TABLE;/*表名*/
	public String OFFLINE_LEARNINGRM_NAME;/*名称*/
	public String OFFLINE_LEARNINGRM_LDID;/*id*/
	public String OFFLINE_LEARNINGRM_CID;
	public String OFFLINE_LEARNINGRM_CWID;
	public String OFFLINE_LEARNINGRM_TRACELOCATION;/*记录下看到的地方*/
	public String OFFLINE_LEARNINGRM_MEDIATYPE;/*多媒体类型*/
	public String OFFLINE_LEARNINGRM_TIME;/*记录的时间*/
	/**
	 * Both the user name and user id are kept, so a record can be matched by either.
	 */
	public String username;
	public String userid;
	
	/**
	 * Stored as text like every other field, with no format check.
	 */
	public String OFFLINE_LEARNINGRM_IMG;
	
	/**
	 * The accessors read and write the public fields directly, so code that sets a field and code
	 * that calls a setter have the same effect.
	 */
	public String getOFFLINE_LEARNINGRM_TABLE() {
		return OFFLINE_LEARNINGRM_TABLE;
	}
	public void setOFFLINE_LEARNINGRM_TABLE(String oFFLINE_LEARNINGRM_TABLE) {
		OFFLINE_LEARNINGRM_TABLE = oFFLINE_LEARNINGRM_TABLE;
	}
	public String getOFFLINE_LEARNINGRM_NAME() {
		return OFFLINE_LEARNINGRM_NAME;
	}
	public void setOFFLINE_LEARNINGRM_NAME(String oFFLINE_LEARNINGRM_NAME) {
		OFFLINE_LEARNINGRM_NAME = oFFLINE_LEARNINGRM_NAME;
	}
	public String getOFFLINE_LEARNINGRM_LDID() {
		return OFFLINE_LEARNINGRM_LDID;
	}
	public void setOFFLINE_LEARNINGRM_LDID(String oFFLINE_LEARNINGRM_LDID) {
		OFFLINE_LEARNINGRM_LDID = oFFLINE_LEARNINGRM_LDID;
	}
	public String getOFFLINE_LEARNINGRM_CID() {
		return OFFLINE_LEARNINGRM_CID;
	}
	public void setOFFLINE_LEARNINGRM_CID(String oFFLINE_LEARNINGRM_CID) {
		OFFLINE_LEARNINGRM_CID = oFFLINE_LEARNINGRM_CID;
	}
	public String getOFFLINE_LEARNINGRM_CWID() {
		return OFFLINE_LEARNINGRM_CWID;
	}
	public void setOFFLINE_LEARNINGRM_CWID(String oFFLINE_LEARNINGRM_CWID) {
		OFFLINE_LEARNINGRM_CWID = oFFLINE_LEARNINGRM_CWID;
	}
	public String getOFFLINE_LEARNINGRM_TRACELOCATION() {
		return OFFLINE_LEARNINGRM_TRACELOCATION;
	}
	public void setOFFLINE_LEARNINGRM_TRACELOCATION(
			String oFFLINE_LEARNINGRM_TRACELOCATION) {
		OFFLINE_LEARNINGRM_TRACELOCATION = oFFLINE_LEARNINGRM_TRACELOCATION;
	}
	public String getOFFLINE_LEARNINGRM_MEDIATYPE() {
		return OFFLINE_LEARNINGRM_MEDIATYPE;
	}
	public void setOFFLINE_LEARNINGRM_MEDIATYPE(String oFFLINE_LEARNINGRM_MEDIATYPE) {
		OFFLINE_LEARNINGRM_MEDIATYPE = oFFLINE_LEARNINGRM_MEDIATYPE;
	}
	public String getOFFLINE_LEARNINGRM_TIME() {
		return OFFLINE_LEARNINGRM_TIME;
	}
	public void setOFFLINE_LEARNINGRM_TIME(String oFFLINE_LEARNINGRM_TIME) {
		OFFLINE_LEARNINGRM_TIME = oFFLINE_LEARNINGRM_TIME;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getOFFLINE_LEARNINGRM_IMG() {
		return OFFLINE_LEARNINGRM_IMG;
	}
	public void setOFFLINE_LEARNINGRM_IMG(String oFFLINE_LEARNINGRM_IMG) {
		OFFLINE_LEARNINGRM_IMG = oFFLINE_LEARNINGRM_IMG;
	}
}
