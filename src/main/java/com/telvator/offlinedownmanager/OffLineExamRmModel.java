/*
 * Holds one offline exam record entry as ten public String fields, each with a plain getter and
 * setter. Every field starts as an empty string.
 */
package com.telvator.offlinedownmanager;

/**
 * The fields are public and the accessors only read or write them, so code using either path sees
 * the same value.
 */
public class OffLineExamRmModel {
	/**
	 * With the "" defaults, a model built with the no-argument constructor returns "" from every
	 * getter; a getter returns null only if a setter was given null.
	 */
	public String username = "";
	public String userid = "";
	public String offline_rmname = "";
	public String offline_rmqtid = "";
	public String offline_rmid="";
	public String offline_rmanswaer = "";
	public String offline_rmarup = "";
	public String offline_rmtime = "";
	public String offline_rmstate = "";
	public String offline_rmexamtime = "";

	/**
	 * Sets nothing, so every field keeps its empty-string default until a setter or a direct
	 * assignment fills it.
	 */
	public OffLineExamRmModel() {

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

	public String getOffline_rmqtid() {
		return offline_rmqtid;
	}

	public void setOffline_rmqtid(String offline_rmqtid) {
		this.offline_rmqtid = offline_rmqtid;
	}

	public String getOffline_rmanswaer() {
		return offline_rmanswaer;
	}

	public void setOffline_rmanswaer(String offline_rmanswaer) {
		this.offline_rmanswaer = offline_rmanswaer;
	}

	public String getOffline_rmarup() {
		return offline_rmarup;
	}

	public void setOffline_rmarup(String offline_rmarup) {
		this.offline_rmarup = offline_rmarup;
	}

	public String getOffline_rmname() {
		return offline_rmname;
	}

	public void setOffline_rmname(String offline_rmname) {
		this.offline_rmname = offline_rmname;
	}

	public String getOffline_rmstate() {
		return offline_rmstate;
	}

	public void setOffline_rmstate(String offline_rmstate) {
		this.offline_rmstate = offline_rmstate;
	}

	public String getOffline_rmtime() {
		return offline_rmtime;
	}

	public void setOffline_rmtime(String offline_rmtime) {
		this.offline_rmtime = offline_rmtime;
	}

	public String getOffline_rmexamtime() {
		return offline_rmexamtime;
	}

	public void setOffline_rmexamtime(String offline_rmexamtime) {
		this.offline_rmexamtime = offline_rmexamtime;
	}

	/**
	 * The getter and setter for offline_rmid sit last, apart from the field order declared above,
	 * but behave like the others.
	 */
	public String getOffline_rmid() {
		return offline_rmid;
	}

	public void setOffline_rmid(String offline_rmid) {
		this.offline_rmid = offline_rmid;
	}

}
