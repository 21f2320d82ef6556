/*
 * Receives an exam submission reply; marked fields are filled from JSON.
 */
package com.telvator.onlinetest.exam;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ExamSubmitModel {

	@NetJsonFiled
	public double totalScore;
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String returnMsg;
}
