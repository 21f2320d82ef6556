/*
 * Response body of the index-item request; both fields are marked for JSON binding.
 */
package com.telvator.gjdw;

import com.toolkit.toolkit.json.NetJsonFiled;

public class OnIndexModel {
	@NetJsonFiled
	public String task;
	@NetJsonFiled
	public String errorMsg;
}
