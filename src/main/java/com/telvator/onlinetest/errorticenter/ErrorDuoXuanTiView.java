/*
 * Binds a multiple-choice question into a supplied layout: the stem as plain text or web content,
 * one check box per option, and an answer panel that can be shown or hidden. The constructor finds
 * the views and builds the shared layout parameters; setDoTestModel then creates a fresh check box
 * list, fills the options and applies the app-wide show-answer flag. Clicks on the boxes add or
 * remove option letters in the result string. setCannelCollect and the answer panel both read the
 * model, so they need setDoTestModel first.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class ErrorDuoXuanTiView {
	/**
	 * Left padding for each check box, derived by Tools from the screen width stored in TkyApp.
	 */
	private int phoneResolution_w = 0;

	private int index = 0;
	private int tmstyle = 0;

	private String allresult = "";
	private LinearLayout addliner;
	Context context;
	Handler handler;
	private View view;
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private ScrollView buttom_ScrollView;
	private TextView right_answer_textView;
	private TextView remarks_textview;
	private LinearLayout.LayoutParams layoutParams;
	private List<CheckBox> cbArray;
	private int currentExamIndex = 0;
	/**
	 * Option letters chosen so far, one character per option; historyResult splits it on '#' when
	 * boxes are pre-checked.
	 */
	private String result = "";

	private StringBuffer sb;
	private ErrorTestModel errorTestModel;

	public ErrorDuoXuanTiView(Context context, Handler handler, View view,
			int tmstyle) {
		this.context = context;
		this.handler = handler;
		this.view = view;
		this.tmstyle = tmstyle;
		sb = new StringBuffer();
		phoneResolution_w = Tools
				.accordingTophoneResolutionSetPatting(TkyApp.getInstance().phoneResolution_w);
		viewInit();
		dataInit();
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("多选题");
		// Style 1 restyles the label as plain black 16-size text without a background.
		if (tmstyle == 1) {
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}

		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		addliner = (LinearLayout) view.findViewById(R.id.addliner);
		buttom_ScrollView = (ScrollView) view
				.findViewById(R.id.buttom_ScrollView);
		right_answer_textView = (TextView) view
				.findViewById(R.id.right_answer_textView);
		remarks_textview = (TextView) view.findViewById(R.id.remarks_textview);
		layoutinit();
	}

	public void layoutinit() {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance is shared by every check box: wrap content, left gravity,
		// margins of 24 left and 20 top.
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.setMargins(24, 20, 0, 0);

	}

	public void addTopBar(LinearLayout linearLayout, List<String> data) {

		// cbArray is null only before setDoTestModel; once set, old boxes are cleared so a
		// rebinding starts from an empty layout.
		if (cbArray != null) {
			cbArray.clear();
			linearLayout.removeAllViews();
		}
		for (int i = 0; i < data.size(); i++) {
			CheckBox cb = new CheckBox(context);
			cb.setTextSize(16);
			cb.setText(data.get(i));
			cb.setPadding(phoneResolution_w, 20, 20, 20);
			cb.setLayoutParams(layoutParams);
			cb.setBackgroundResource(0);

			cb.setButtonDrawable(R.drawable.checkbox_selector);
			cb.setMaxHeight(400);
			cb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			cb.setLayoutParams(layoutParams);
			linearLayout.addView(cb, layoutParams);

			/**
			 * 勾选历史答案中包含的选项
			 */

			for (int j = 0; j < historyResult(result).length; j++) {
				// The option's first character is its letter, so each option needs at least one
				// character. Example: result "A#C" with options "A.x", "B.y", "C.z" checks A and
				// C.
				if (historyResult(result)[j].contains(data.get(i).substring(0,
						1))) {
					cb.setChecked(true);
				}
			}
			cbArray.add(cb);
		}
		topItemCheck(cbArray);
	}

	public void topItemCheck(List<CheckBox> cbArray) {
		for (index = 0; index < cbArray.size(); index++) {
			CheckBox cb = cbArray.get(index);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// Checking appends the box's first character unless result already equals
					// exactly that letter, e.g. "" then A then C gives "AC"; unchecking removes
					// every occurrence of the letter, so "AC" becomes "C".
					if (cb.isChecked()) {
						String str = cb.getText().toString();
						String nowresult = str.substring(0, 1);
						allresult = nowresult + "";
						if (result != null) {
							if (!result.equals(allresult)) {

								result = result + allresult;
								Log.e("--我要添加--", "-----" + allresult);
							} else {
								Log.e("--我不要添加了--", "--我已經存在了---");
							}
						} else {
							result = "";
							result = result + allresult;
						}
						Log.e("--我的答案是-", "----" + result);
					} else {
						String str = cb.getText().toString();
						String nowresult = str.substring(0, 1) + "";
						Log.e("--我在最前面--" + nowresult, "--我在取消--" + result);
						if (result.contains(nowresult)) {
							result = result.replace(nowresult, "");
							Log.e("--我包含--" + nowresult, "--我在取消--" + result);
						} else {
							Log.e("--我不包含--" + nowresult, "--我在取消--" + result);
						}

					}

					Log.e("--------我最后的内容是-----------", result);
				}
			});
		}

	}

	public void setDoTestModel(ErrorTestModel errorTestModel, int positon) {

		this.errorTestModel = errorTestModel;
		this.currentExamIndex = positon;
		cbArray = new ArrayList<CheckBox>();
		String str = positon + "、" + this.errorTestModel.getTopic();
		if (str.contains("FileServer") || str.contains("$1")) {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, str);
		} else {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(str);

		}

		// Options come from the model's option string split on ';'.
		addTopBar(addliner,
				getTiankongBodyList(this.errorTestModel.getTopicoption()));
		setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}

	public void setButtomViewIsShow(boolean b) {
		if (b) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:"
					+ errorTestModel.getTopickey());
			remarks_textview.setText("题解:" + errorTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}

	}

	/**
	 * The int value is ignored: each call flips the panel, filling the answer and remark texts
	 * when it becomes visible.
	 */
	public void setButtomViewIsShow(int b) {
		if (buttom_ScrollView.getVisibility() == View.GONE) {
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:"
					+ errorTestModel.getTopickey());
			remarks_textview.setText("题解:" + errorTestModel.getTopremark());
		} else {
			buttom_ScrollView.setVisibility(View.GONE);
		}

	}

	/**
	 * Posts what=500 carrying the topic id, so the handler must be non-null and a model must
	 * already be bound.
	 */
	public void setCannelCollect(int currentExamIndex) {
		Log.e("-------下标----------------" + currentExamIndex,
				"---------------------");
		Message msg = Message.obtain();
		msg.what = 500;
		msg.obj = errorTestModel.getTopicid();
		handler.sendMessage(msg);

	}

	/**
	 * 对之前做过的题进行加工
	 * 
	 * @param s
	 *            用#隔开的答案
	 * @return
	 */
	public String[] historyResult(String s) {
		// Example: "A#B" gives ["A", "B"]; null gives a single-element array holding "#".
		String[] str;
		if (s != null) {
			str = s.split("#");
		} else {
			str = new String[]{"#"};
		}
		return str;
	}

	public void dataInit() {

	}

	public ArrayList<String> getTiankongBodyList(String body) {
		ArrayList<String> bodyList = new ArrayList<String>();
		// A null body yields four placeholder entries; otherwise each ';'-separated piece is one
		// option, and String.split drops trailing empty pieces, so "A.1;B.2;" gives two.
		if (body != null) {
			String[] bodyarr = body.split(";");
			if (bodyarr != null) {
				try {
					for (int i = 0; i < bodyarr.length; i++) {
						bodyList.add(bodyarr[i]);
					}
				} catch (NullPointerException e) {

					for (int i = 0; i < 4; i++) {
						bodyList.add("题目内容错误");
					}
				}

			}
		} else {
			for (int i = 0; i < 4; i++) {
				bodyList.add("题目内容错误");
			}
		}
		return bodyList;
	}

}
