/*
 * Renders one judgement (true/false) question from an exam record. The constructor looks up the
 * widgets in the given view. setDoTestModel shows the topic as plain text, or in a web view when
 * it contains "img" or "Img". When style is 1 it also shows the student's answer, the correct
 * answer, the explanation and a collect toggle. A click on the toggle sends an add request through
 * CollectionEaxmTest or a cancel request through OnErrorTopicAppCancelActionScenes. The outcome
 * comes back through mycollect_deleteHandler, which updates the button image, the local collection
 * table and isCollectDetlete, so setDoTestModel must run before any click.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class MyRecodeJoudgeTiView {
	private DoTestModel doTestModel;
	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView look_bigpic;
	private RadioGroup judgeRadioGroup;
	private Button collection_btn;
	private TextView keyproblems_textview;
	private RadioButton rb1, rb2;
	private TextView right_answer_textView, student_answer_textView;
	private CollectionEaxmTest collectionEaxmTest;
	/**
	 * True while the topic counts as collected, which makes the next click a cancel instead of an
	 * add; setDoTestModel seeds it from the local database, and the handler and the cancel failure
	 * path change it afterwards.
	 */
	private boolean isCollectDetlete = false;
	private TextView answer_style;
	/**
	 * When 1, viewInit restyles the type label as plain 16sp black text with no background.
	 */
	private int tmstyle;

	/**
	 * style为1时显示考生答案、正确答案、题解和收藏按钮
	 */
	public MyRecodeJoudgeTiView(Context context, View view, int style,
			int tmstyle) {
		this.context = context;
		this.view = view;
		this.style = style;
		this.tmstyle = tmstyle;
		// viewInit reads view, style and tmstyle, so those fields have to be assigned before this
		// call.
		viewInit();
		dataInit();
	}

	private View view;
	Context context;
	private int style;

	/**
	 * The answer, explanation and collect widgets are looked up only when style is 1 and stay null
	 * otherwise, which is why setDoTestModel guards every use of them with the same style check.
	 */
	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("判断题");
		if (tmstyle == 1) {
			answer_style.setTextSize(16f);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		judgeRadioGroup = (RadioGroup) view.findViewById(R.id.judgeRadioGroup);
		rb1 = (RadioButton) view.findViewById(R.id.judge_radio0);
		rb2 = (RadioButton) view.findViewById(R.id.judge_radio1);
		judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		if (style == 1) {
			student_answer_textView = (TextView) view
					.findViewById(R.id.student_answer_textView);
			right_answer_textView = (TextView) view
					.findViewById(R.id.right_answer_textView);
			keyproblems_textview = (TextView) view
					.findViewById(R.id.keyproblems_textview);// 解析
			collection_btn = (Button) view.findViewById(R.id.collection_btn);
			collection_btn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * currentExamIndex is prefixed to the topic, e.g. 3 and "Which is true?" give "3、Which is
	 * true?".
	 */
	public void setDoTestModel(DoTestModel doTestModel, int currentExamIndex) {
		this.doTestModel = doTestModel;
		String contentString = currentExamIndex + "、"
				+ this.doTestModel.getTopic();
		// The check is case-sensitive on exactly these two spellings, so a topic containing only
		// "IMG" is shown in the plain text view.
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

		if (style == 1) {
			// A score of 0 is treated as a wrong answer: the collect button is shown and all three
			// texts turn red; otherwise the button is hidden and only the correct answer stays
			// red.
			if (this.doTestModel.getScore() == 0) {
				collection_btn.setVisibility(View.VISIBLE);
				right_answer_textView.setTextColor(Color.RED);
				student_answer_textView.setTextColor(Color.RED);
				keyproblems_textview.setTextColor(Color.RED);
			} else {
				collection_btn.setVisibility(View.GONE);
				right_answer_textView.setTextColor(Color.RED);
				student_answer_textView.setTextColor(Color.BLACK);
				keyproblems_textview.setTextColor(Color.BLACK);
			}
			// The answer lines are written only when the key is non-null, not the text "null" and
			// not empty; otherwise they keep whatever text the layout already holds.
			String trustanser = this.doTestModel.getTopickey();
			if (!(trustanser == null || trustanser.equals("null") || trustanser
					.equals(""))) {
				// Both answers go through IntegerByString, e.g. a stored "0" shows as 对 and "1"
				// shows as 错.
				student_answer_textView.setText("考生答案:"
						+ IntegerByString(doTestModel.getExtanswer()));// 考生答案
				right_answer_textView.setText("正确答案:"
						+ IntegerByString(trustanser));// 正确答案。
			}
			// The explanation is always set here; the collect state that follows comes from the
			// local database, keyed by the topic id as a string, not from the server.
			keyproblems_textview
					.setText(
					"题解:" + doTestModel.getTopremark());// 题目解析
			// 初始化收藏按钮状态
			if (TkyApp.getInstance().questionnairesSqliteDb
					.isCollectionTestExist(String.valueOf(this.doTestModel
							.getTopicid()))) {
				collection_btn
						.setBackgroundResource(R.drawable.collectsite_p);
				isCollectDetlete = true;
			} else {
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				isCollectDetlete = false;
			}
		}

		// The option labels are set on every call, whatever the style.
		rb1.setText("对");
		rb2.setText("错");
	}

	/**
	 * Maps the stored code to a label: "0" becomes 对 and any other value becomes 错. The argument
	 * must be non-null, because equals is called on it.
	 */
	public String IntegerByString(String trustanser) {
		if (trustanser.equals("0")) {
			return "对";
		} else {
			return "错";
		}
	}

	public void dataInit() {

	}

	/**
	 * Reads the user id and code on each click; only collection_btn is handled, and
	 * isCollectDetlete decides between add and cancel.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String userid = AccountManager.getinstance().getUserId();
			String usercode = AccountManager.getinstance().getUserCode();
			switch (v.getId()) {
			case R.id.collection_btn:
				if (!isCollectDetlete) {
					// The add helper is created once with the shared handler and reused on later
					// clicks; both branches send the same request.
					if (collectionEaxmTest == null) {
						collectionEaxmTest = new CollectionEaxmTest(context,
								mycollect_deleteHandler);
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(
								userid, usercode,
								String.valueOf(doTestModel.getTopicid()));
					} else {
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(
								userid, usercode,
								String.valueOf(doTestModel.getTopicid()));
					}
				} else {
					// The cancel helper is also created lazily; its request carries
					// errorCancelcallback, so the result arrives through that callback.
					if (onErrorTopicAppCancelActionScenes == null) {
						onErrorTopicAppCancelActionScenes = new OnErrorTopicAppCancelActionScenes(
								context, mycollect_deleteHandler);
					}
					onErrorTopicAppCancelActionScenes
							.OnErrorTopicAppCancelActionRequst(
									errorCancelcallback, userid, usercode,
									String.valueOf(doTestModel.getTopicid()));
				}
				break;
			}
		}
	};
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;
	/**
	 * A failure toasts and keeps the topic collected. An empty or "null" resultMsg toasts and
	 * sends 703. Any other resultMsg is toasted and sends 702.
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
			// errorMsg and resultMsg must both be non-null, because toString and equals are called
			// on them before any check.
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
		// Code 700 marks the topic collected and inserts its id locally. Code 701 only resets the
		// button and flag without touching the database. Codes 702 and 703 both clear the flag and
		// delete the local row. Any other code is ignored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 700:
				collection_btn.setBackgroundResource(R.drawable.collectsite_p);
				TkyApp.getInstance().questionnairesSqliteDb
						.insertColletTest(String.valueOf(doTestModel
								.getTopicid()));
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
						.deleteCollection(String.valueOf(doTestModel
								.getTopicid()));
				break;
			}

		};
	};

	/**
	 * 选择对错的监听事件
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// result holds the label of the checked option and stays null until the first choice
			// is made.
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
	String result;

	/**
	 * 根据分隔符来获取集合
	 */
	public ArrayList<String> getTiankongBodyList(String bodypoit) {
		// Splits on ";", e.g. "a;b" gives [a, b]. A null argument gives an empty list, and because
		// String.split drops trailing empty strings, "a;;" gives [a].
		ArrayList<String> bodyList = new ArrayList<String>();
		if (bodypoit != null) {
			String[] strings = bodypoit.split(";");
			for (int i = 0; i < strings.length; i++) {
				bodyList.add(strings[i]);
			}
		}
		return bodyList;
	}
}
