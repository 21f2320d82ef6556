/*
 * Reply model for the version check, with JSON-mapped errorMsg and version fields.
 */
package com.telvator.gjdw.tab;

import com.toolkit.toolkit.json.NetJsonFiled;

public class UpdataModel {
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled
	public String version;
}
