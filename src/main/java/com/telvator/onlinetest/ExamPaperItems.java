/*
 * Holds two NetJsonFiled-annotated strings: an exam paper and an error message.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ExamPaperItems {

	@NetJsonFiled
	public String examPaper;
	
	@NetJsonFiled
	public String errorMsg;
}
