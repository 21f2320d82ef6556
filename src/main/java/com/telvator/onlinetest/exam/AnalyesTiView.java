/*
 * Shows a combined question. A header view above the ListView carries the numbered stem, and a
 * ZhHeTiAdapter fills the rows with the child questions. viewInit runs from the constructor.
 * setDoTestModel fills the header on its own. setCurrentPosition hands the list stored by setData
 * to a fresh adapter, so setData should come first.
 */
package com.telvator.onlinetest.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.exam.zuhe.ZhHeTiAdapter;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

@TargetApi(8)
public class AnalyesTiView {
	Context context;
	private View view;
	private ListView allTiListView;
	private TextView answer_style, look_bigpic, testTitle_textView, title_line;
	private MyWebView myWebView;
	private List<DoTestModel> data;
	private DoTestModel doTestModel;
	private ZhHeTiAdapter zhHeTiAdapter;
	Handler handler;

	private int count = 0;

	public AnalyesTiView(Context context, View view, Handler handler) {
		this.context = context;
		this.view = view;
		this.handler = handler;
		viewInit();
	}

	public void viewInit() {
		allTiListView = (ListView) view.findViewById(R.id.allTiListView);
		// The header is inflated with no parent and added in viewInit, before any adapter is set.
		// It occupies list position 0, which shifts every child row down by one.
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		title_line = (TextView) headView.findViewById(R.id.title_line);
		allTiListView.addHeaderView(headView);
		title_line.setVisibility(View.GONE);
		zhHeTiAdapter = new ZhHeTiAdapter(context);

	}

	/**
	 * Builds a new adapter over the stored data and jumps to child pos. The +1 skips the header,
	 * so pos 0 selects the first child row.
	 */
	public void setCurrentPosition(int pos) {
		zhHeTiAdapter=null;
		zhHeTiAdapter = new ZhHeTiAdapter(context);
		zhHeTiAdapter.setData(data);
		allTiListView.setAdapter(zhHeTiAdapter);
		allTiListView.setSelection(pos+1);
	
	
	}

	/**
	 * The stem is the index followed by the topic, e.g. index 3 gives "3、" plus the topic text. A
	 * stem containing "FileServer" or "$1" is shown in the web view with the big-picture link; any
	 * other stem is shown as plain text.
	 */
	public void setDoTestModel(DoTestModel doTestModel, int currentExamIndex) {
		this.doTestModel = doTestModel;
		String content = currentExamIndex + "、" + this.doTestModel.getTopic();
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
	}

	/**
	 * Reuses the adapter built in viewInit. Calling setAdapter again makes the list rebind to the
	 * new data.
	 */
	public void setData(List<DoTestModel> data) {
		this.data = data;
		zhHeTiAdapter.setData(data);
		allTiListView.setAdapter(zhHeTiAdapter);

	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Position 0 is the header, so only a child row at the top posts what 10 with its
			// position in arg1.
			if (firstVisibleItem > 0) {
				Message message = new Message();
				message.what = 10;
				message.arg1 = firstVisibleItem;
				handler.sendMessage(message);
			}

		}
	};

}
