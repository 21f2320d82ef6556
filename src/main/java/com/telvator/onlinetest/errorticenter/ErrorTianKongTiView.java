/*
 * Fills a fill-in-the-blank question page from an ErrorTestModel: the numbered question text, one
 * inflated input row per blank, and a panel with the standard answer and the explanation. The
 * constructor binds the widgets. setDoTestModel must run before the panel methods or
 * setCannelCollectMsg, since they all read the stored model. Topic text that contains "FileServer"
 * or "$1" goes to a web view, and other text goes to a plain label. A collection is cancelled by a
 * message sent through the handler given at construction.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class ErrorTianKongTiView {

	Context context;
	private View view;
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private ScrollView buttom_ScrollView;
	private LinearLayout linearLayout;
	private TextView right_answer_textView;
	private TextView remarks_textview;
	private ErrorTestModel errorTestModel;
	
	Handler handler;
	
	public ErrorTianKongTiView(Context context,Handler	handler, View view) {
		this.context = context;
		this.view = view;
		this.handler	=handler;
		viewInit();// 视图初始化
		dataInit();
	}

	/**
	 * 视图初始化
	 */
	public void viewInit() {

		answer_style = ((TextView) view.findViewById(R.id.answer_style));
        // The question-type label is fixed here, because this view only serves fill-in-the-blank
        // questions.
        answer_style.setText("填空题");

		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = ((TextView) view.findViewById(R.id.look_bigpic));
		linearLayout=(LinearLayout)view.findViewById(R.id.addliner);
	
		buttom_ScrollView= (ScrollView )view.findViewById(R.id.buttom_ScrollView);
		right_answer_textView= (TextView )view.findViewById(R.id.right_answer_textView);
		remarks_textview= (TextView )view.findViewById(R.id.remarks_textview);
	}

	/**
	 * 数据初始化
	 */
	public void dataInit() {

	}

	public void setDoTestModel(ErrorTestModel errorTestModel, int currentExamIndex) {
		this.errorTestModel = errorTestModel;
		
		String content =currentExamIndex+"、"+  this.errorTestModel.getTopic() ;

		// Either marker sends the title to the web view and shows the large-picture link; e.g.
		// index 3 and topic "abc" give "3、abc", which is shown as plain text.
		if (content.contains("FileServer")
				|| content.contains("$1")) {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);

			new SetWebViewContent(context, myWebView, content);
		} else {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);

			testTitle_textView.setText(content);
		}
		
		// Adds one child row per blank, each with its zero-based index and empty starting text;
		// the rows are appended after any rows already in the layout.
		for(int j=0;j<errorTestModel.getSpacecount();j++)
		{
			View view =LayoutInflater.from(context).inflate(
					R.layout.tiankongti_childitem, null);
			Log.e("---------dddddd----------", "----------------");
			ErrorTianKongTiChildView	childView =new ErrorTianKongTiChildView(context, view);
			childView.dataint(j, errorTestModel.getSpacecount(), "", this.errorTestModel);
			linearLayout.addView(view);
		}
		
		// The answer panel starts shown or hidden according to the app-wide isshowanswear flag.
		this.setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}
	
	
	public void setButtomViewIsShow(boolean isshowanswear)
	{
		if(isshowanswear)
		{
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:"+this.errorTestModel.getTopickey());
			remarks_textview.setText("题解:"+this.errorTestModel.getTopremark());
		}else
		{
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the panel: a gone panel is shown with the answer and explanation refilled, and a
	 * visible or invisible one becomes gone.
	 */
	public void setButtomViewIsShow(int currentIndex) {
	
		if (buttom_ScrollView.getVisibility() == View.GONE) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:" + this.errorTestModel.getTopickey());
			remarks_textview.setText("题解:" + this.errorTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 取消收藏
	 * @param currentIndex
	 */
	public void setCannelCollectMsg(int currentIndex) {
		
			// This reads errorTestModel, so setDoTestModel must run first. The topic id travels as
			// msg.obj under what 500.
			Message msg = Message.obtain();
			msg.what = 500;
			msg.obj = errorTestModel.getTopicid();
			handler.sendMessage(msg);
		
	}

	
	 /**
	  * Same comma split as in ErrorTianKongTiChildView: null gives an empty list, and trailing
	  * empty pieces are dropped.
	  */
	 public ArrayList<String> getTiankongBodyList(String temp) {
		 ArrayList<String> trunk = new ArrayList<String>();
			if (temp != null) {
				String[] str = temp.split(",");
				for (int i = 0; i < str.length; i++) {
					trunk.add(str[i]);
				}
				return trunk;
			} else {
				return trunk;
			}
		}
	
}
