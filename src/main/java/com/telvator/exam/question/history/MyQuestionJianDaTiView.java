/*
 * Fills a short-answer question page whose views are found directly in the view supplied by the
 * caller, with no list or header. The constructor looks up the type label, title text, web view,
 * look_bigpic link and the answer EditText. setDoTestModel then shows the numbered title as plain
 * text, or in the web view when it contains Img or img. A TextWatcher keeps the latest typed text
 * in inputContent and tracks whether that text is one character long.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

/**
 * 简答题
 */
public class MyQuestionJianDaTiView {
	Context context;
	private View view;
	private EditText editText1;
	public ResearchAppContentData doTestModel;
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	public MyQuestionJianDaTiView(Context context,View view){
		this.context = context;
		this.view = view;
		viewInit();
		dataInit();
	}
	
	public void viewInit(){
		
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		editText1 = (EditText) view.findViewById(R.id.editText1);
	}
	public void setDoTestModel(ResearchAppContentData doTestModel,int currentExamIndex){
		this.doTestModel = doTestModel;
		String content = currentExamIndex + "、" + this.doTestModel.getTOPIC();
		// Index 2 with a topic containing an img tag goes to the web view, while "2、Why?" stays in
		// the text view.
		if ((content.contains("Img") || content.contains("img"))) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			SetWebViewContent setWebViewContent = new SetWebViewContent(context, myWebView, content);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
	}
	public void dataInit(){
		
	}
	private String inputContent = "";// 获取的答案
	/**
	 * Set to true only when a change leaves the text exactly one character long. It stays true if
	 * the text is then cleared, and the empty branch checks that case.
	 */
	private boolean isFristString;
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Stores the full current text on every change, including the empty string.
			inputContent = s.toString();
			if (inputContent.length() > 0) {
				if (inputContent.length() == 1) {
					isFristString = true;
				} else {
					isFristString = false;
				}
				Log.e("我长度为零了", "-----f-------");
			} else if (isFristString) {
				Log.e("我长度为零了", "-----f-------");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Unlike the multiple-choice version, a null option string gives an empty list rather than a
	 * placeholder row.
	 */
	public ArrayList<String> getTiankongBodyList(String topicoption) {
		ArrayList<String> bodylist = new ArrayList<String>();
		if (topicoption != null) {
			String[] answerCotent = topicoption.split(";");
			for (int i = 0; i < answerCotent.length; i++) {
				bodylist.add(answerCotent[i]);
			}
		}
		return bodylist;
	}
}
