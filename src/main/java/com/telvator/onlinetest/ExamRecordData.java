/*
 * A plain data holder for one exam record: each value sits in a public field with a matching
 * getter and setter, and the field names repeat those of ExamRecordItems in lower case. No method
 * checks, converts or derives anything, so values come back exactly as stored.
 */
package com.telvator.onlinetest;

public class ExamRecordData {

	/**
	 * Fields are public, so callers can write them directly and skip the setters; ints start at 0
	 * and Strings at null until set.
	 */
	public int temp_num;
	public int tpid;
	public int egid;
	
	public String papername;
	public int viewpaper;
	/**
	 * Dates and times are kept as Strings; nothing here parses or formats them, so their format is
	 * whatever the caller stores.
	 */
	public String examdate;
	public String exammode;
	public int isolexam;
	public String testtime;
	public String organlevelname;
	public int exscore;
	public String exb_time;
	public String exe_time;
	public String passtext;
	public int exstate;
	/**
	 * Score and pass score sit side by side, but nothing in this class compares them; the pass
	 * text is a separate field set on its own.
	 */
	public int score;
	public int passscore;
	
	/**
	 * viewscore and viewscore1 are independent fields of different types; setting one does not
	 * change the other.
	 */
	public String viewscore;
	public int viewscore1;
	public String examtimes;
	
	public int getTemp_num() {
		return temp_num;
	}
	public void setTemp_num(int temp_num) {
		this.temp_num = temp_num;
	}
	
	
	public int getTpid() {
		return tpid;
	}
	public void setTpid(int tpid) {
		this.tpid = tpid;
	}
	
	
	
	
	public int getEgid() {
		return egid;
	}

	public void setEgid(int egid) {
		this.egid = egid;
	}
	
	
	public String getPapername() {
		return papername;
	}
	public void setPapername(String papername) {
		this.papername = papername;
	}
	
	
	public int getViewpaper() {
		return viewpaper;
	}
	public void setViewpaper(int viewpaper) {
		this.viewpaper = viewpaper;
	}
	
	
	
	public String getExamdate() {
		return examdate;
	}
	public void setExamdate(String examdate) {
		this.examdate = examdate;
	}
	
	
	public String getExammode() {
		return exammode;
	}
	public void setExammode(String exammode) {
		this.exammode = exammode;
	}
	
	
	public int getIsolexam() {
		return isolexam;
	}
	public void setIsolexam(int isolexam) {
		this.isolexam = isolexam;
	}
	
	
	public String getTesttime() {
		return testtime;
	}
	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}
	
	
	public String getOrganlevelname() {
		return organlevelname;
	}
	public void setOrganlevelname(String organlevelname) {
		this.organlevelname = organlevelname;
	}
	
	
	public int getExscore() {
		return exscore;
	}
	public void setExscore(int exscore) {
		this.exscore = exscore;
	}
	
	
	
	
	
	public String getExb_time() {
		return exb_time;
	}
	public void setExb_time(String exb_time) {
		this.exb_time = exb_time;
	}
	public String getExe_time() {
		return exe_time;
	}
	public void setExe_time(String exe_time) {
		this.exe_time = exe_time;
	}
	public String getPasstext() {
		return passtext;
	}
	public void setPasstext(String passtext) {
		this.passtext = passtext;
	}
	public int getExstate() {
		return exstate;
	}
	public void setExstate(int exstate) {
		this.exstate = exstate;
	}
	public String getViewscore() {
		return viewscore;
	}
	public void setViewscore(String viewscore) {
		this.viewscore = viewscore;
	}
	public int getViewscore1() {
		return viewscore1;
	}
	public void setViewscore1(int viewscore1) {
		this.viewscore1 = viewscore1;
	}
	public String getExamtimes() {
		return examtimes;
	}
	public void setExamtimes(String examtimes) {
		this.examtimes = examtimes;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getPassscore() {
		return passscore;
	}
	public void setPassscore(int passscore) {
		this.passscore = passscore;
	}
	
	
	
}
