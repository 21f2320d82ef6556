/*
 * Holds one per-user exam record, with each field marked @NetJsonFiled for the toolkit JSON
 * mapping and named after its upper-case JSON key.
 */
package com.telvator.onlinetest;

import com.toolkit.toolkit.json.NetJsonFiled;

public class UserAppInfoEgItems {

	@NetJsonFiled
	public String RESULT;
	@NetJsonFiled
	public int SERIALNO;
	@NetJsonFiled
	public String USERALIAS;
	@NetJsonFiled
	public int OBJECTIVE;
	@NetJsonFiled
	public int USERID;
	@NetJsonFiled
	public int EXE_TIME;
	@NetJsonFiled
	public int TESTTIME;
	@NetJsonFiled
	public int SUBJECTIVE;
	@NetJsonFiled
	public int EXSCORE;
	@NetJsonFiled
	public int EXSTATE;
	@NetJsonFiled
	public String PAPERNAME;
	@NetJsonFiled
	public String EXB_TIME;
}
