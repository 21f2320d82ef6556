/*
 * Reply to the completion exam request, with an error message and a check value mapped from JSON.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

public class JieyeExamItems {
	
	//key
	 @NetJsonFiled
	 public String errorMsg;
	
	//data
	 @NetJsonFiled
	 public String check;
}
