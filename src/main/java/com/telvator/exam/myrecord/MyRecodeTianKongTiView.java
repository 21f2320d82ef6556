/*
 * Renders one fill-in question from an exam record. The topic is shown as plain text, or in a web
 * view when it contains "img" or "Img". It always shows the student's answer, the correct answer,
 * the explanation and a collect toggle, and adds one numbered input row per blank. Collect clicks
 * go to CollectionEaxmTest to add or to OnErrorTopicAppCancelActionScenes to cancel. Results
 * return through mycollect_deleteHandler, which updates the button, the local collection table and
 * isCollectDetlete. setDoTestModel must run before the first click, because the click handler
 * reads doTestModel.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.errorticenter.ErrorCannelModel;
import com.telvator.onlinetest.errorticenter.OnErrorTopicAppCancelActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;

public class MyRecodeTianKongTiView {
	private DoTestModel doTestModel;
	private LinearLayout linearLayout;
	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView look_bigpic;
	private TextView student_answer_textView;
	private TextView right_answer_textView;
	private TextView keyproblems_textview;
	private Button collection_btn;
	private CollectionEaxmTest collectionEaxmTest;
	/**
	 * True while the topic counts as collected, which makes the next click a cancel instead of an
	 * add.
	 */
	private boolean isCollectDetlete = false;
	private TextView answer_style;
	/**
	 * Unlike the judgement view there is no style argument, so every answer and collect widget is
	 * looked up unconditionally.
	 */
	public MyRecodeTianKongTiView(Context context, View view) {
		this.context = context;
		this.view = view;
		viewInit();
		dataInit();
	}

	private View view;
	Context context;

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("填空题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		linearLayout = (LinearLayout) view.findViewById(R.id.addliner);
		student_answer_textView = (TextView) view.findViewById(R.id.student_answer_textView);
		right_answer_textView = (TextView) view.findViewById(R.id.right_answer_textView);
		keyproblems_textview = (TextView) view.findViewById(R.id.keyproblems_textview);// 解析
		collection_btn = (Button) view.findViewById(R.id.collection_btn);
		collection_btn.setOnClickListener(onClickListener);
	}

	public void setDoTestModel(DoTestModel doTestModel, int currentExamIndex) {
		this.doTestModel = doTestModel;
		// For example, index 2 and topic "Fill in ___" give "2、Fill in ___".
		String contentString = currentExamIndex + "、" + this.doTestModel.getTopic();

		if (contentString.contains("Img") || contentString.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, contentString);// 设置题目的内容

		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(contentString);
		}
		// A score of 0 shows the collect button with red texts; any other score hides the button
		// and turns all three texts black.
		if (this.doTestModel.getScore() == 0) {
			collection_btn.setVisibility(View.VISIBLE);
			right_answer_textView.setTextColor(Color.RED);
			student_answer_textView.setTextColor(Color.RED);
			keyproblems_textview.setTextColor(Color.RED);
		} else {
			collection_btn.setVisibility(View.GONE);
			right_answer_textView.setTextColor(Color.BLACK);
			student_answer_textView.setTextColor(Color.BLACK);
			keyproblems_textview.setTextColor(Color.BLACK);
		}
		String trustanser = this.doTestModel.getTopickey();
		// The correct answer is shown as stored, with no mapping, and only when it is non-null,
		// not the text "null" and not empty.
		if (!(trustanser == null || trustanser.equals("null") || trustanser.equals(""))) {
			right_answer_textView.setText("正确答案:" + trustanser);// 正确答案。
		}
		// The student answer is written unconditionally, so a null value shows as "考生答案:null"
		// through string concatenation.
		student_answer_textView.setText("考生答案:" + doTestModel.getExtanswer());// 考生答案
		keyproblems_textview.setText("题解:" + doTestModel.getTopremark());// 题目解析
		if (TkyApp.getInstance().questionnairesSqliteDb
				.isCollectionTestExist(String.valueOf(this.doTestModel.getTopicid()))) {
			collection_btn.setBackgroundResource(R.drawable.collectsite_p);
			isCollectDetlete = true;
		} else {
			collection_btn.setBackgroundResource(R.drawable.collectsite);
			isCollectDetlete = false;
		}
		// Inflates one tiankongti_childitem per blank and appends it to addliner, e.g.
		// getSpaceount() = 3 gives rows 【1】, 【2】 and 【3】. Rows are appended, not replaced, so each
		// further call adds more.
		for (int i = 0; i < doTestModel.getSpaceount(); i++) {
			// 每个空添加一个子视图
			View childString = LayoutInflater.from(context).inflate(R.layout.tiankongti_childitem, null);
			MyRecodeTianKongTiChildView tianKongTiChildView = new MyRecodeTianKongTiChildView(context, childString);

			// Passes "" as the initial text, so every box starts empty whatever the stored answer
			// is.
			tianKongTiChildView.dataint(i, doTestModel.getSpaceount(), "", this.doTestModel);
			linearLayout.addView(childString);
		}
	}

	public void dataInit() {

	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String userid = AccountManager.getinstance().getUserId();
			String usercode = AccountManager.getinstance().getUserCode();
			switch (v.getId()) {
			case R.id.collection_btn:
				if (!isCollectDetlete) {
					// The add helper is created once with the shared handler and reused
					// afterwards; both branches send the same request.
					if (collectionEaxmTest == null) {
						collectionEaxmTest = new CollectionEaxmTest(context, mycollect_deleteHandler);
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(userid, usercode,
								String.valueOf(doTestModel.getTopicid()));
					} else {
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(userid, usercode,
								String.valueOf(doTestModel.getTopicid()));
					}
				} else {
					// The cancel helper is created lazily; its outcome arrives through
					// errorCancelcallback.
					if (onErrorTopicAppCancelActionScenes == null) {
						onErrorTopicAppCancelActionScenes = new OnErrorTopicAppCancelActionScenes(context,
								mycollect_deleteHandler);
					}
					onErrorTopicAppCancelActionScenes.OnErrorTopicAppCancelActionRequst(errorCancelcallback, userid,
							usercode, String.valueOf(doTestModel.getTopicid()));
				}
				break;
			}
		}
	};
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;
	/**
	 * A failure keeps the topic collected. An empty or "null" resultMsg sends 703. Any other
	 * resultMsg is toasted and sends 702.
	 */
	private AjaxCallBack<ErrorCannelModel> errorCancelcallback = new AjaxCallBack<ErrorCannelModel>() {
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "取消收藏失败");
			isCollectDetlete = true;
			collection_btn.setBackgroundResource(R.drawable.collectsite_p);

		};

		public void onSuccess(ErrorCannelModel t) {
			super.onSuccess(t);
			// errorMsg and resultMsg must both be non-null, because toString and equals run before
			// any check.
			String errorMsg = t.errorMsg.toString();
			String resultMsg = t.resultMsg;
			if (resultMsg.equals("") || resultMsg.equals("null")) {
				CustomToast.showToast(context, errorMsg);
				mycollect_deleteHandler.sendEmptyMessage(703);
			} else {
				CustomToast.showToast(context, resultMsg);
				mycollect_deleteHandler.sendEmptyMessage(702);
			}

		};
	};

	/**
	 * 收藏主调和取消收藏的主调方法
	 */
	private Handler mycollect_deleteHandler = new Handler() {
		// Code 700 marks the topic collected and inserts its id locally. Code 701 resets only the
		// button and flag. Codes 702 and 703 clear the flag and delete the local row. Other codes
		// are ignored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 700:
				collection_btn.setBackgroundResource(R.drawable.collectsite_p);
				TkyApp.getInstance().questionnairesSqliteDb
						.insertColletTest(String.valueOf(doTestModel.getTopicid()));
				isCollectDetlete = true;
				break;
			case 701:
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				isCollectDetlete = false;
				break;
			case 702:
			case 703:
				isCollectDetlete = false;
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				TkyApp.getInstance().questionnairesSqliteDb
						.deleteCollection(String.valueOf(doTestModel.getTopicid()));
				break;
			}

		};
	};

	/**
	 * 根据分隔符来获取集合
	 */
	public ArrayList<String> getTiankongBodyList(String bodypoit) {
		ArrayList<String> bodyList = new ArrayList<String>();
		if (bodypoit != null) {
			// Splits on ",", e.g. "a,b" gives [a, b]; a null argument gives an empty list.
			String[] strings = bodypoit.split(",");
			for (int i = 0; i < strings.length; i++) {
				bodyList.add(strings[i]);
			}
		}
		return bodyList;
	}
}
