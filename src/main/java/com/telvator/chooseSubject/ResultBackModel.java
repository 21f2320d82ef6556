/*
 * Generic reply holding an error message and a result string.
 */
package com.telvator.chooseSubject;

import com.toolkit.toolkit.json.NetJsonFiled;

public class ResultBackModel {

	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String result;
}
