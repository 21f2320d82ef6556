/*
 * Holds the exam list reply: an error message and the list of papers, filled through the toolkit's
 * NetJsonFiled mapping.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class OnExamModel {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName = "com.telvator.onlinetest.OnExamPagerModel")
	public ArrayList<OnExamPagerModel>  paper ;
}
