/*
 * Shows one combination question on the record analysis screen: a header with its numbered stem
 * sits above a list of its sub-questions, and a second list shows each sub-question's answers. The
 * constructor finds the views and builds both adapters. setDoTestModel fills the header, and
 * setData hands the same sub-question list to both adapters. Both are reached through fields that
 * viewInit sets, so they work only after construction.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.exam.myrecord.zuheti.MyAnwserAdapter;
import com.telvator.exam.myrecord.zuheti.RecordZhHeTiAdapter;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

/**
 * 我的记录，解析下的组合题子题
 */
public class RecordAnalyesTiView {

	private ListView allTiListView;
	private View view;
	Context context;
	private DoTestModel doTestModel;
	private RecordZhHeTiAdapter zhHeTiAdapter;
	private List<DoTestModel> data;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private MyWebView myWebView;
	private TextView title_line;
	private ListView anserShowList;
	private MyAnwserAdapter myAnwserAdapter;
	private TextView answer_style;

	public RecordAnalyesTiView(Context context, View view) {
		this.context = context;
		this.view = view;
		viewInit();
	}

	/**
	 * The header is inflated without a parent and added to allTiListView here, so it is in place
	 * before setData attaches the adapter; the divider line inside it is hidden.
	 */
	public void viewInit() {
		allTiListView = (ListView) view.findViewById(R.id.allTiListView);
		View headView = LayoutInflater.from(context).inflate(
				R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		testTitle_textView = (TextView) headView
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		title_line = (TextView) headView.findViewById(R.id.title_line);
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		allTiListView.addHeaderView(headView);
		title_line.setVisibility(View.GONE);

		zhHeTiAdapter = new RecordZhHeTiAdapter(context);

		// 解析
		anserShowList = (ListView) view.findViewById(R.id.anserShowList);
		myAnwserAdapter = new MyAnwserAdapter(context);

	}

	/**
	 * 设置题型
	 * 
	 * @param doTestModel
	 * @param i
	 */
	public void setDoTestModel(DoTestModel doTestModel, int i) {
		this.doTestModel = doTestModel;

		// With i = 3 and a topic of "abc", content becomes "3、abc".
		String content = i + "、" + this.doTestModel.getTopic();

		// A stem containing "img" or "Img" is loaded as HTML into the web view, with the
		// big-picture link shown. Any other stem goes into the plain TextView, and the web view
		// and link are hidden.
		if (content.contains("Img") || content.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, content);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}

	}

	/**
	 * Both adapters keep the same list object, so the sub-question rows and the answer rows stay
	 * in matching order.
	 */
	public void setData(List<DoTestModel> dataList) {
		this.data = dataList;
		zhHeTiAdapter.setData(dataList);

		allTiListView.setAdapter(zhHeTiAdapter);

		// 解析
		myAnwserAdapter.setData(dataList);
		anserShowList.setAdapter(myAnwserAdapter);

	}

}
