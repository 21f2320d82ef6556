/*
 * Plain holder for one question row in the exchange lists: author name, time, question title and
 * body, message count, record time and column name, all kept as strings with matching getters and
 * setters.
 */
package com.telvator.exchanginglearning;

/**
 * One question row of the exchange lists, filled from ExchangingDM or from ExchangingList.
 */
public class ExchangingModel {

	private String name;
	private String time;
	private String questionName;
	private String questionContent;
	/**
	 * Held as text, not parsed to a number, so any formatting or arithmetic is left to the caller.
	 */
	private String messageNum;
	/**
	 * Stored separately from time; the holder does not relate the two values.
	 */
	private String recordTime;
	private String columnName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
