/*
 * Builds placeholder question rows for the three tabs of the list screen. The constructor stores
 * the account ids and runs viewInit, which starts an empty backing list and composes a URL from
 * the ids. Each dataInit variant then appends 10 rows to that one list and returns it, so a second
 * call on the same instance returns 20 rows.
 */
package com.telvator.exchanginglearning;

import android.content.Context;

import com.toolkit.toolkit.net.UrlFactory;

import java.util.ArrayList;
import java.util.List;

public class ExchangingList {
	
	/**
	 * Shared by all three builders and returned itself, so callers hold this list directly.
	 */
	private List<ExchangingModel> mdata;
	private Context context;
	private String urlString = null;
	private String userid = null;
	private String usercode = null;
	
	public ExchangingList(Context context,String userid,String usercode)
	{
		this.context = context;
	    this.userid = userid;
	    this.usercode = usercode;
		viewInit();	
	}
	public void viewInit()
	{			
		mdata = new ArrayList<ExchangingModel>();
		
		urlString = UrlFactory.GetUrl("examlist.action","userid",userid,"usercode",usercode);		
	}
	public List<ExchangingModel> dataInit()
	{
		for (int i = 0; i < 10 ; i++)
		{
			ExchangingModel exchangingModel = new ExchangingModel();
			exchangingModel.setName("王伟");
			exchangingModel.setTime("14:20:29");
			exchangingModel.setQuestionName("电子表与机械表有什么区别");
			exchangingModel.setQuestionContent("奠定了他在国际乒坛的重要位置，以及目前在国内、队内仍然拥有的极高人气.本周期王皓的主要任务将是继续参与队内的各项竞争");
			exchangingModel.setMessageNum("215");
			exchangingModel.setRecordTime("2小时");
			exchangingModel.setColumnName("栏目1>栏目2");
			mdata.add(exchangingModel);
		}	
		return mdata;
	}
	/**
	 * Builds the same 10 rows as dataInit but with a different name and message count, and leaves
	 * recordTime and columnName unset.
	 */
	public List<ExchangingModel> dataInit1()
	{
		for (int i = 0; i < 10 ; i++) 
		{
			ExchangingModel exchangingModel = new ExchangingModel();
			exchangingModel.setName("张伟");
			exchangingModel.setTime("14:20:29");
			exchangingModel.setQuestionName("电子表与机械表有什么区别");
			exchangingModel.setQuestionContent("奠定了他在国际乒坛的重要位置，以及目前在国内、队内仍然拥有的极高人气.本周期王皓的主要任务将是继续参与队内的各项竞争");
			exchangingModel.setMessageNum("200");
			mdata.add(exchangingModel);
		}	
		return mdata;
	}
	/**
	 * Like dataInit1, with its own name and message count.
	 */
	public List<ExchangingModel> dataInit2()
	{
		for (int i = 0; i < 10; i++) 
		{
			ExchangingModel exchangingModel = new ExchangingModel();
			exchangingModel.setName("李伟");
			exchangingModel.setTime("14:20:29");
			exchangingModel.setQuestionName("电子表与机械表有什么区别");
			exchangingModel.setQuestionContent("奠定了他在国际乒坛的重要位置，以及目前在国内、队内仍然拥有的极高人气.本周期王皓的主要任务将是继续参与队内的各项竞争");
			exchangingModel.setMessageNum("196");
			mdata.add(exchangingModel);
		}	
		return mdata;
	}
}
