/*
 * One online course entry with upper-case fields tagged NetJsonFiled; the ids, price and review
 * and learner counts are ints, while times and images are Strings.
 */
package com.telvator.chooseSubject;

import com.toolkit.toolkit.json.NetJsonFiled;

public class OnlineStudyListItems {
	@NetJsonFiled
	public String HEADIMG;
	@NetJsonFiled
	public int LDID;
	@NetJsonFiled
	public String ICON;
	@NetJsonFiled
	public String BEGINTIME;
	@NetJsonFiled
	public String LDNAME;
	@NetJsonFiled
	public int CID;//课程id
	@NetJsonFiled
	public int PRICE;//课程价格
	@NetJsonFiled
	public int HPRS;//好评人数
	@NetJsonFiled
	public int XXRS;//学习人数
}
