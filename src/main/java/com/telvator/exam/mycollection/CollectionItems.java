/*
 * Response body of the collect request; CollectionEaxmTest reads only resultMsg.
 */
package com.telvator.exam.mycollection;

import com.toolkit.toolkit.json.NetJsonFiled;

public class CollectionItems {
	
	@NetJsonFiled
	public String errorMsg;
	
	@NetJsonFiled
	public String resultMsg;
}
