package com.telvator.exchanginglearning;

/**
 * One reply row of QuestionActivity: who wrote it, its floor, when, and the text.
 */
public class QuestionModel {

	private String name;
	private String num;
	private String time;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
