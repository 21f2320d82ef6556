/*
 * Holds one exam history record as plain strings: exam name, two ids, a date, a state, and the
 * user's name and id. The fields are public, so they can be read directly or through the getters
 * and setters, which only copy the reference with no checks.
 */
package com.telvator.onlinetest.exam;

public class ExamHistoryModel {
	public String exam_name;
	public String exam_egid;
	public String exam_tpid;
	public String exam_date;
	/**
	 * Kept as free text; no format or fixed set of values is enforced here.
	 */
	public String exam_states;
	public String username;
	public String userid;

	public String getExam_name() {
		return exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public String getExam_egid() {
		return exam_egid;
	}

	public void setExam_egid(String exam_egid) {
		this.exam_egid = exam_egid;
	}

	public String getExam_tpid() {
		return exam_tpid;
	}

	public void setExam_tpid(String exam_tpid) {
		this.exam_tpid = exam_tpid;
	}

	public String getExam_date() {
		return exam_date;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}

	public String getExam_states() {
		return exam_states;
	}

	public void setExam_states(String exam_states) {
		this.exam_states = exam_states;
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

}
