/*
 * Plain holder for three text values and an integer image identifier, each with a getter and
 * setter.
 */
package com.telvator.gjdw;

public class MainModel {
	private String message_new;
	private String research_new;
	private String exam_new;
	/**
	 * Public as well as exposed through getImg and setImg, so callers can set it either way.
	 */
	public int img;
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getMessage_new() {
		return message_new;
	}
	public void setMessage_new(String message_new) {
		this.message_new = message_new;
	}
	public String getResearch_new() {
		return research_new;
	}
	public void setResearch_new(String research_new) {
		this.research_new = research_new;
	}
	public String getExam_new() {
		return exam_new;
	}
	public void setExam_new(String exam_new) {
		this.exam_new = exam_new;
	}
}
