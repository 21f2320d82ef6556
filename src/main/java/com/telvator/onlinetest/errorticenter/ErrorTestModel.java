/*
 * Plain data holder for one question from the error set, with public fields and getter/setter
 * pairs that do no validation or conversion. The two question views read its topic, key, remark,
 * option string and id; the int fields default to 0 and the String fields to null until set.
 */
package com.telvator.onlinetest.errorticenter;

public class ErrorTestModel {
	public String btxtitle;
	public int basetype;// 题型
	/**
	 * Read through getTopicid by both views and sent, boxed, as the obj of handler message 500
	 * when collect is toggled.
	 */
	public int topicid;// 题目id
	public int topicmark;
	public int etid;
	public int sn;
	/**
	 * For true/false questions ErrorJoudgeTiView shows "0" as "对" and any other value as "错"; the
	 * short-answer view prints it as is.
	 */
	public String topickey;// 选择，判断 ；0正确才是
	/**
	 * Both views split this on ";"; a null value yields an empty list there.
	 */
	public String topicoption;// 备用
	public String datecreated;
	/**
	 * Shown after the "题解:" prefix when the answer panel opens.
	 */
	public String topremark;
	public int topiccount;
	/**
	 * Displayed after the number prefix; containing "FileServer" or "$1" routes it to the web
	 * view.
	 */
	public String topic;
	public int spacecount;

	public String getBtxtitle() {
		return btxtitle;
	}

	public void setBtxtitle(String btxtitle) {
		this.btxtitle = btxtitle;
	}

	public int getEtid() {
		return etid;
	}

	public void setEtid(int etid) {
		this.etid = etid;
	}

	public int getSn() {
		return sn;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getSpacecount() {
		return spacecount;
	}

	public void setSpacecount(int spacecount) {
		this.spacecount = spacecount;
	}

	public int getTopiccount() {
		return topiccount;
	}

	public void setTopiccount(int topiccount) {
		this.topiccount = topiccount;
	}

	public int getTopicmark() {
		return topicmark;
	}

	public void setTopicmark(int topicmark) {
		this.topicmark = topicmark;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int getBasetype() {
		return basetype;
	}

	public void setBasetype(int basetype) {
		this.basetype = basetype;
	}

	public String getTopickey() {
		return topickey;
	}

	public void setTopickey(String topickey) {
		this.topickey = topickey;
	}

	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public String getTopicoption() {
		return topicoption;
	}

	public void setTopicoption(String topicoption) {
		this.topicoption = topicoption;
	}

	public String getTopremark() {
		return topremark;
	}

	public void setTopremark(String topremark) {
		this.topremark = topremark;
	}

}
