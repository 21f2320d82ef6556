/*
 * One exam record with paper name, score and exam date, all kept as strings.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ExamRecordItems {

	@NetJsonFiled
	public String PAPERNAME;
	@NetJsonFiled
	public String SCORE;
	@NetJsonFiled
	public String EXAMDATE;
}
