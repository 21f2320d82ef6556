/*
 * Binds an already inflated question layout for the short-answer type of an error-question entry.
 * The constructor looks up every widget and attaches a text watcher. setDoTestModel then stores
 * the ErrorTestModel, shows the numbered topic in either the web view or the plain text view, and
 * applies the app-wide show-answer flag to the bottom answer panel. Both setButtomViewIsShow
 * overloads read the stored model, so setDoTestModel has to run before either is called.
 * setCannelCollect leaves the collect decision to the owning handler by posting it the topic id.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class ErrorJianDaTiView {
	Context context;
	private TextView answer_style;// 测试题型
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private MyWebView myWebView;
	private EditText editText1;
	private TextView right_answer_textView;// 正确答案
	private TextView remarks_textview;// 备注解释
	private ScrollView buttom_ScrollView;// 底部正确答案和解释

	private View view;

	public ErrorTestModel errorTestModel;
	/**
	 * Holds the full current text of the answer box, overwritten on every change by the watcher;
	 * it starts as "" so a read before any typing sees an empty answer.
	 */
	private String inputContent = "";

	Handler handler;
	/**
	 * True only when the latest non-empty text was exactly one character; it keeps that value when
	 * the box becomes empty, so the watcher can tell that a single character was just deleted.
	 */
	private boolean isFristString;

	/**
	 * The passed view must already contain every id looked up in viewInit; viewInit runs here so
	 * the widgets exist before setDoTestModel uses them.
	 */
	public ErrorJianDaTiView(Context context, Handler handler, View view) {
		this.context = context;
		this.handler = handler;
		this.view = view;
		viewInit();
		dataInit();
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		editText1 = (EditText) view.findViewById(R.id.editText1);
		editText1.addTextChangedListener(watcher);

		buttom_ScrollView = (ScrollView) view.findViewById(R.id.buttom_ScrollView);
		right_answer_textView = (TextView) view.findViewById(R.id.right_answer_textView);
		remarks_textview = (TextView) view.findViewById(R.id.remarks_textview);
	}

	/**
	 * The topic is prefixed with the number, e.g. num 3 and topic "X" give "3、X", and the whole
	 * prefixed string is what gets checked and displayed.
	 */
	public void setDoTestModel(ErrorTestModel errorTestModel, int num) {
		this.errorTestModel = errorTestModel;
		String topic = num + "、" + this.errorTestModel.getTopic();
		// A topic containing either marker goes to the web view with the big-picture link shown;
		// any other topic goes to the text view and the link is hidden.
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
		// This reads errorTestModel, so it must stay after the field assignment at the top of the
		// method.
		setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}

	/** 实时检测输入框的值是否发生改变 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
			inputContent = str.toString();
			// E.g. typing "a" sets the flag true, typing "ab" sets it false, and deleting back to
			// "" leaves whatever the last non-empty text set.
			if (inputContent.length() > 0) {
				// 记录当前是否只输入了一个字符
				if ((inputContent.length() == 1)) {
					isFristString = true;
				} else {
					isFristString = false;
				}
				Log.e("我长度为零了", "-----f-------");
			} else {
				if (isFristString) {
					Log.e("我长度为零了", "-----f-------");
				}

			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/** 显示正确答案按钮点击 */
	public void setButtomViewIsShow(boolean isshowanswear) {
		if (isshowanswear) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:" + errorTestModel.getTopickey());
			remarks_textview.setText("题解:" + errorTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the panel based on its current visibility rather than a flag; showing refills the
	 * key and explanation from the stored model.
	 */
	public void setButtomViewIsShow(int currentExamIndex) {
		if (buttom_ScrollView.getVisibility() == View.GONE) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:" + errorTestModel.getTopickey());
			remarks_textview.setText("题解:" + errorTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}

	/** 收藏或取消收藏被点击 */
	public void setCannelCollect(int currentIndex) {
		Log.e("-------下标----------------" + currentIndex, "---------------------");
		// The handler receives what 500 with the boxed topic id and decides whether to collect or
		// uncollect.
		Message message = Message.obtain();
		message.what = 500;
		message.obj = errorTestModel.getTopicid();
		handler.sendMessage(message);
	}

	public void dataInit() {

	}

	/**
	 * 功能：将选项字符串通过;分割后放入集合 参数：str 填空题题干字符串 返回值：选项集合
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

}
