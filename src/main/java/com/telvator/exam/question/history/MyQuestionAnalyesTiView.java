/*
 * Drives the header and list of a composite-question page inside a view supplied by the caller.
 * Construction finds the ListView, inflates a header holding a type label, title text, web view
 * and a look_bigpic link, and creates the sub-question adapter. setDoTestModel fills the header
 * title, and setData passes the sub-questions to the adapter and attaches it. The header is added
 * before any adapter is set, which ListView on older Android releases requires.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.exam.question.zuheti.QuestionZhHeTiAdapter;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

/**
 * 组合题
 */
public class MyQuestionAnalyesTiView {
	Context context;
	private View view;
	private ListView allTiListView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private TextView title_line;
	private ResearchAppContentData doTestModel;
	private QuestionZhHeTiAdapter zhHeTiAdapter;
	private TextView answer_style;
	private MyWebView myWebView;
	private List<ResearchAppContentData> data;
	private String pid_cid;
	private String quesTypeFlag;
	public MyQuestionAnalyesTiView(Context context,View view){
		this.context = context;
		this.view = view;
		viewInit();
		
	}
	public void viewInit(){
		allTiListView = (ListView) view.findViewById(R.id.allTiListView);
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		title_line = (TextView) headView.findViewById(R.id.title_line);
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		allTiListView.addHeaderView(headView);

		title_line.setVisibility(View.GONE);
		zhHeTiAdapter = new QuestionZhHeTiAdapter(context);
	}
	public void setDoTestModel(ResearchAppContentData doTestModel,int currentExamIndex){
		this.doTestModel = doTestModel;
		// Joins the given index and the topic with the 、 separator; index 3 and topic "Why?" give
		// "3、Why?".
		String content = currentExamIndex + "、" + this.doTestModel.getTOPIC();
		// A title containing Img or img is rendered in the web view with look_bigpic shown; any
		// other title goes to the plain text view.
		if ((content.contains("Img") || content.contains("img"))) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			// Only the constructor call matters here; the instance is not stored.
			SetWebViewContent setWebViewContent = new SetWebViewContent(context, myWebView, content);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
	}
	public void setData(List<ResearchAppContentData> data,String pid_cid,String quesTypeFlag){
		this.data = data;
		this.pid_cid = pid_cid;
		this.quesTypeFlag = quesTypeFlag;
		// Each call replaces the adapter's data and sets the same adapter on the list again.
		zhHeTiAdapter.setData(data, this.pid_cid, this.quesTypeFlag);
		allTiListView.setAdapter(zhHeTiAdapter);
	}
}
