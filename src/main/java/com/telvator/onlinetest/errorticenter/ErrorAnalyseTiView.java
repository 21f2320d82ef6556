/*
 * Binds a combination question into a supplied root view: a list header with the question label
 * and stem, and below it the child questions rendered by ErrayZuHetiAdapter. The constructor runs
 * viewInit, which must finish before setDoTestModel or setData because both use the views and
 * adapter it creates. The stem is drawn in a web view or as plain text, chosen by its content.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

public class ErrorAnalyseTiView {
	Handler handler;
	public View view;
	Context context;
	private TextView answer_style;
	private MyWebView myWebView;

	private TextView testTitle_textView;

	private TextView look_bigpic;
	private ListView allTiListView;

	private ScrollView buttom_ScrollView;
	private TextView right_answer_textView;
	private TextView remarks_textview;
	private List<ErrorTestModel> data;
	private ErrayZuHetiAdapter errayZuHetiAdapter;
	private ErrorTestModel errorTestModel;

	public ErrorAnalyseTiView(Context context, Handler handler, View view) {
		this.context = context;
		this.handler = handler;

		this.view = view;
		viewInit();
	}

	public void viewInit() {
		allTiListView = (ListView) view.findViewById(R.id.allTiListView);

		View headView = LayoutInflater.from(context).inflate(
				R.layout.mylistview_headview_layouyt, null);

		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		// The header is added here, before setData calls setAdapter; older Android versions reject
		// addHeaderView after an adapter is set.
		allTiListView.addHeaderView(headView);

		buttom_ScrollView = (ScrollView) view
				.findViewById(R.id.buttom_ScrollView);
		right_answer_textView = (TextView) view
				.findViewById(R.id.right_answer_textView);
		remarks_textview = (TextView) view.findViewById(R.id.remarks_textview);
		errayZuHetiAdapter = new ErrayZuHetiAdapter(context);

	}

	public void setDoTestModel(ErrorTestModel errorTestModel,
			int currentExamIndex) {
		this.errorTestModel = errorTestModel;
		// The stem is prefixed with the question number, e.g. index 3 and topic "X" give "3、X";
		// text containing "FileServer" or "$1" goes to the web view with the big-picture link
		// shown.
		String content = currentExamIndex + "、" + this.errorTestModel.getTopic();
		if (content.contains("FileServer") || content.contains("$1")) {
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
		setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}

	/**
	 * Each call hands the list to the adapter and sets the adapter on the list again; a null list
	 * fails inside the adapter's setData.
	 */
	public void setData(List<ErrorTestModel> data) {
		this.data = data;

		errayZuHetiAdapter.setData(data);
		allTiListView.setAdapter(errayZuHetiAdapter);
	}

	public void setButtomViewIsShow(boolean b) {

	}

	/**
	 * The int value is ignored; refreshing the adapter rebuilds every child row, and
	 * multiple-choice rows read the app-wide show-answer flag again while binding.
	 */
	public void setButtomViewIsShow(int b) {
		errayZuHetiAdapter.notifyDataSetChanged();

	}

	public void setCannelCollect(int currentExamIndex) {

		// Sends what=500 with the topic id. It needs a non-null handler and an earlier setDoTestModel
		// call.
		Message msg = Message.obtain();
		msg.what = 500;
		msg.obj = errorTestModel.getTopicid();
		handler.sendMessage(msg);

	}

}
