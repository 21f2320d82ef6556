/*
 * Binds a true/false question to an existing page view: the numbered topic shows as text or in a
 * web view, two radio buttons are labelled 对 and 错, and an uncertainty toggle is offered. The
 * choice is saved to the exam history database as "0" for the first button and "1" for the second,
 * and the same codes restore the selection. The uncertainty mark is saved and restored as "1" or
 * "0" the same way. A tmstyle of 1 restyles the type label; other values keep the layout's
 * styling.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class JoudgeTiView {

	Context context;
	private View view;
	private MyWebView myWebView;
	
	private TextView answer_style;
	private TextView testTitle_textView;
	private TextView look_bigpic;

	private RadioGroup judgeRadioGroup;
	private RadioButton rb1,rb2;
	private int tmstyle = 0;

	private DoTestModel doTestModel;

	private String result = "";
	private String username;
	private String userid;
	
	// 标记不确定
	private ToggleButton toggleButton;
	private LinearLayout markincertitude_liner;
	

	public JoudgeTiView(Context context, View view,int tmstyle) {
		this.context = context;
		this.view = view;
		this.tmstyle = tmstyle;
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		viewInit();
		dataInit();
	}

	public void viewInit() {
		
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("判断题");
		// Style 1 drops the label background and shows it as plain black 16sp text.
		if(tmstyle == 1){
			answer_style.setTextSize(16f);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
        look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		
		judgeRadioGroup = (RadioGroup) view.findViewById(R.id.judgeRadioGroup);
		rb1 = (RadioButton) view.findViewById(R.id.judge_radio0);
		rb2 = (RadioButton) view.findViewById(R.id.judge_radio1);
		// Left padding is the app-wide value plus 10, with 20 above and below each button.
		rb1.setPadding(TkyApp.getInstance().rb_cb_pattingLeft + 10, 20, 0, 20);
		rb2.setPadding(TkyApp.getInstance().rb_cb_pattingLeft + 10, 20, 0, 20);
		
		judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
		toggleButton.setOnCheckedChangeListener(new onCheckedChangeListener_());
		markincertitude_liner = (LinearLayout) view
				.findViewById(R.id.markincertitude_liner);
		
		markincertitude_liner.setVisibility(View.GONE);
		toggleButton.setVisibility(View.VISIBLE);
	}

	public void setDoTestModel(DoTestModel doTestModel, int markLocation) {
		this.doTestModel = doTestModel;
		String topic = markLocation+"、"+ this.doTestModel.getTopic();
		
		// Topics containing FileServer or $1 go to the web view with the enlarge link; others are
		// set as plain text, e.g. number 2 and topic "X" show "2、X".
		if (!topic.contains("FileServer") && !topic.contains("$1")) {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(topic);
		} else {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, topic);
		}
	
		// Prefixing "" turns a null result into the string "null", so the checks below never see
		// null; any value other than "0" or "1" leaves both buttons unchecked. Checking a button
		// here fires the group listener, which saves the same value back.
		String queryAllHistoryFlag = ""+TkyApp
				.getInstance()
				.examHistorySqliteDb
				.queryHistoryInfo(this.doTestModel.getId()+"", userid);
		
		rb1.setText("对");
		rb2.setText("错");
		if (queryAllHistoryFlag.equals("0")) {
			rb1.setChecked(true);
		} else if(queryAllHistoryFlag.equals("1")){
			rb2.setChecked(true);
		}
		
		String queryAllHistoryMark = TkyApp.getInstance().examHistorySqliteDb
				.queryAllHistoryMark(doTestModel.getId()+"", userid);
		
		// A mark of "1" checks the toggle, anything else unchecks it; a change of state fires the
		// toggle listener and rewrites the mark.
		if(queryAllHistoryMark.equals("1")) {
			toggleButton.setChecked(true);
		}else {
			toggleButton.setChecked(false);
		}
	}

	public void dataInit() {

	}


	/**
	 * Splits optionstr on semicolons into a new list, empty for null; e.g. "a;;b" gives [a, "",
	 * b], and trailing empty pieces are dropped.
	 */
	public ArrayList<String> getTiankongBodyList(String optionstr) {
		ArrayList<String> questionList = new ArrayList<String>();
		if (optionstr != null) {
			String[] split = optionstr.split(";");
			for (int i = 0; i < split.length; i++) {
				questionList.add(split[i]);
			}
			return questionList;
		} else {
			return questionList;
		}
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id other than the two buttons leaves result at its previous value, which starts
			// empty, and that value is still saved.
			switch (checkedId) {
			case R.id.judge_radio0:
				result = "0";
				break;
			case R.id.judge_radio1:
				result = "1";
				break;

			}
			TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username, userid, result,"");
		}
	};
	
	/**
	 * Saves the uncertainty mark as "1" or "0" with an empty answer; restoring a checked mark in
	 * setDoTestModel also runs this.
	 */
	private class onCheckedChangeListener_ implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "1");
			}else {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "0");
			}
		}
		
	}

}
