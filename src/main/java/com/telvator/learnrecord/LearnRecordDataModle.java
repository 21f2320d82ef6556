/*
 * Response shape: an error message plus a courseRecord list whose element class is named
 * explicitly, because generic types are erased at runtime.
 */
package com.telvator.learnrecord;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class LearnRecordDataModle {
	
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName = "com.telvator.learnrecord.LearnRecordDM")
	public ArrayList<LearnRecordDM> courseRecord;

}
