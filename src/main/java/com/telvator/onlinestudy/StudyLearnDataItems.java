/*
 * Pairs portfolioList, a list of PortfolioListItems, with an errorMsg; the element class is also
 * named as text.
 */
package com.telvator.onlinestudy;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class StudyLearnDataItems {
	@NetJsonFiled(objClassName = "com.telvator.onlinestudy.PortfolioListItems")
	public ArrayList<PortfolioListItems> portfolioList;
	@NetJsonFiled
	public String errorMsg;
}
