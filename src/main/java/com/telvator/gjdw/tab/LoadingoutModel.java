/*
 * Logout response body; OnLoadoutScenes treats an empty successMsg as failure and shows errorMsg.
 */
package com.telvator.gjdw.tab;

import com.toolkit.toolkit.json.NetJsonFiled;

public class LoadingoutModel {
	@NetJsonFiled
	public String successMsg;
	@NetJsonFiled
	public String errorMsg;

}
