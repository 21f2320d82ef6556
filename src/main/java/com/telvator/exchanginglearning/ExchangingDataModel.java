/*
 * Top-level exchange-centre response: an error message plus the taskRecord list, whose elements
 * the annotation types as ExchangingDM.
 */
package com.telvator.exchanginglearning;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class ExchangingDataModel {
	//--------------------------------------------交流中心--------------------------	
	@NetJsonFiled
	public String errorMsg;
	@NetJsonFiled(objClassName="com.telvator.exchanginglearning.ExchangingDM")
	public ArrayList<ExchangingDM> taskRecord;

}
