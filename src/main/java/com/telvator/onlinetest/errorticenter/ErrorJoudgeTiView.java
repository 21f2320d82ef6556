/*
 * Binds an already inflated question layout for the true/false type of an error-question entry.
 * The constructor stores the style mode, restyles the type label when that mode is 1, pads both
 * radio buttons and attaches a checked-change listener that records the learner's pick in result.
 * setDoTestModel stores the ErrorTestModel, shows the numbered topic in either the web view or the
 * text view, fixes the button labels and applies the app-wide show-answer flag. Answer display
 * turns the stored key into a label through IntegerByString, so a model must be set first.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class ErrorJoudgeTiView {

	Context context;
	private TextView answer_style;// 测试题型

	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private RadioGroup judgeRadioGroup;
	private RadioButton rb1, rb2;

	private TextView right_answer_textView;// 正确答案
	private TextView remarks_textview;// 备注解释
	private ScrollView buttom_ScrollView;// 底部正确答案和解释

	/**
	 * Text of the last checked button, "对" or "错"; it stays "" until a button is checked.
	 */
	private String result = ""; // 判断结果

	private ErrorTestModel doTestModel;

	// 题型样式，0是使用原先的，1是调整版
	private int tmstyle = 0;
	Handler handler;

	private View view;

	/**
	 * tmstyle is assigned before viewInit runs because viewInit reads it to decide the label
	 * style.
	 */
	public ErrorJoudgeTiView(Context context2, Handler handler, View convertView, int tmstyle) {
		context = context2;
		view = convertView;
		this.handler = handler;
		this.tmstyle = tmstyle;
		viewInit();
		dataInit();
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("判断题");
		// Mode 1 switches the label to 16sp black text with no background; any other value keeps
		// the layout's own styling.
		if (tmstyle == 1) {
			answer_style.setTextSize(16);
			answer_style.setTextColor(0xff000000);
			answer_style.setBackgroundResource(0);
		}

		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);// 大图

		judgeRadioGroup = (RadioGroup) view.findViewById(R.id.judgeRadioGroup);
		rb1 = (RadioButton) view.findViewById(R.id.judge_radio0);
		rb2 = (RadioButton) view.findViewById(R.id.judge_radio1);
		// The left padding comes from the app-wide value so the buttons line up with other option
		// lists; top and bottom get 20 pixels each.
		rb1.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 20, 0, 20);
		rb2.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 20, 0, 20);

		judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);// button选项结果

		buttom_ScrollView = (ScrollView) view.findViewById(R.id.buttom_ScrollView);
		right_answer_textView = (TextView) view.findViewById(R.id.right_answer_textView);
		remarks_textview = (TextView) view.findViewById(R.id.remarks_textview);
	}

	public void setDoTestModel(ErrorTestModel doTestModel, int MTID) {
		this.doTestModel = doTestModel;
		String topic = MTID + "、" + this.doTestModel.getTopic();
		// A topic with either marker is shown in the web view with the big-picture link; otherwise
		// it goes to the text view and the link is hidden.
		if (topic.contains("FileServer") || topic.contains("$1")) {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, topic);
		} else {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(topic);
		}
		getTiankongBodyList(this.doTestModel.getTopicoption());
		// The labels are fixed text for every true/false question, whatever topicoption holds.
		rb1.setText("对");
		rb2.setText("错");

		// Reads doTestModel through IntegerByString, so it must stay after the model assignment
		// above.
		setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}

	/** 显示正确答案按钮点击 */
	public void setButtomViewIsShow(boolean isshowanswear) {
		if (isshowanswear) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:" + IntegerByString(doTestModel.getTopickey()));
			remarks_textview.setText("题解:" + doTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles on the panel's current visibility; the argument plays no part in the result.
	 */
	public void setButtomViewIsShow(int currentNum) {
		if (buttom_ScrollView.getVisibility() == View.GONE) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:" + IntegerByString(doTestModel.getTopickey()));
			remarks_textview.setText("题解:" + doTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps key "0" to "对" and any other string, e.g. "1", to "错"; the key must be non-null because
	 * equals is called on it.
	 */
	public String IntegerByString(String topickey) {
		return topickey.equals("0") ? "对" : "错";
	}

	/** 收藏或取消收藏被点击 */
	public void setCannelCollect(int currentIndex) {
		Log.e("-------下标----------------" + currentIndex, "---------------------");
		Message message = Message.obtain();
		message.what = 500;
		// The handler receives what 500 with the boxed topic id and decides whether to collect or
		// uncollect.
		message.obj = doTestModel.getTopicid();
		handler.sendMessage(message);
	}

	public void dataInit() {

	}

	/**
	 * 功能：处理字符串返回数组集合
	 */
	public ArrayList<String> getTiankongBodyList(String str) {
		ArrayList<String> arrayList = new ArrayList<String>();
		if (str != null) {
			String bodyarraystring[] = str.split(";");
			for (int i = 0; i < bodyarraystring.length; i++) {
				arrayList.add(bodyarraystring[i]);
			}
			return arrayList;
		} else {
			return arrayList;
		}

	}

	/***************************************** Listener ********************************/

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id other than the two button ids leaves result unchanged.
			switch (checkedId) {
			case R.id.judge_radio0:
				result = "对";
				break;
			case R.id.judge_radio1:
				result = "错";
				break;
			}
		}
	};

}
