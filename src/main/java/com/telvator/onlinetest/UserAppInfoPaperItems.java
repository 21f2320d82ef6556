/*
 * One paper entry with id, name and mode, marked for the toolkit JSON mapping.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

public class UserAppInfoPaperItems {

	@NetJsonFiled
	public int TPID;

	@NetJsonFiled
	public String PAPERNAME;

	@NetJsonFiled
	public int PAPERMODE; // 试卷模式
}
