/*
 * Holds one exam record parsed from a network JSON response: every field carries the toolkit
 * NetJsonFiled annotation, and ExamRecordModel names this class as the element type of its record
 * list.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ExamRecordItems {

	@NetJsonFiled
	public int TEMP_NUM;

	@NetJsonFiled
	public int TPID;
	
	@NetJsonFiled
	public int EGID;

	@NetJsonFiled
	public String PAPERNAME;

	@NetJsonFiled
	public int VIEWPAPER;

	@NetJsonFiled
	public String EXAMDATE;

	@NetJsonFiled
	public String EXAMMODE;
	
	@NetJsonFiled
	public int ISOLEXAM;

	@NetJsonFiled
	public String TESTTIME;

	@NetJsonFiled
	public String ORGANLEVELNAME;

	@NetJsonFiled
	public int EXSCORE;

	@NetJsonFiled
	public String EXB_TIME;
	
	@NetJsonFiled
	public String EXE_TIME;
	
	@NetJsonFiled
	public String PASSTEXT;

	@NetJsonFiled
	public int EXSTATE;
	
	@NetJsonFiled
	public int SCORE;

	@NetJsonFiled
	public int PASSSCORE; // 及格分数

	
	/**
	 * VIEWSCORE and VIEWSCORE1 are separate annotated fields, one a String and one an int.
	 */
	@NetJsonFiled
	public String VIEWSCORE;
	@NetJsonFiled
	public int VIEWSCORE1;
	
	@NetJsonFiled
	public String EXAMTIMES;

}
