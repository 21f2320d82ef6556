/*
 * Renders a fill-in-the-blank question into a given layout. The constructor binds the header views
 * and the addliner container. setDoTestModel sets the numbered title as the true/false view does:
 * a title containing Img or img goes to the web view, any other to the text view. It then inflates
 * one tiankongti_childitem row per TOPICCOUNT, wraps each in a MyQuestionTianKongTiChildView, and
 * appends it to the container.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class MyQuestionTianKongTiView{
	Context context;
	private View view;
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private LinearLayout linearLayout;

	public MyQuestionTianKongTiView(Context context,
								  View view) {

		this.context = context;
		this.view = view;
		viewInit();
		dataInit();
	}

	public void viewInit() {

		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("填空题");

		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		linearLayout = (LinearLayout) view.findViewById(R.id.addliner);
	}

	private ResearchAppContentData doTestModel;

	public void setDoTestModel(ResearchAppContentData doTestModel, int current) {
		this.doTestModel = doTestModel;
		// For example current 2 and topic "Q" give "2、Q".
		String testTitle = (current) + "、" + this.doTestModel.getTOPIC();
		// 设置标题
		if (testTitle.contains("Img") || testTitle.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, testTitle);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(testTitle);
		}
		// A count of zero or less adds no rows, and rows are appended, so a second call on the
		// same view adds a second set after the first.
		for (int i = 0; i < doTestModel.getTOPICCOUNT(); i++) {
			// With a null parent the row's root layout parameters from XML are not applied, and
			// addView gives it the container's defaults instead.
			View view= LayoutInflater.from(context).inflate(R.layout.tiankongti_childitem, null);
			MyQuestionTianKongTiChildView cPtiankongti_Childitem=
					new MyQuestionTianKongTiChildView(context, view);
			// Passing the zero-based i numbers the rows 【1】 to 【n】, and the empty string makes
			// every blank start empty.
			cPtiankongti_Childitem.dataint(i, doTestModel.getTOPICCOUNT(), "", doTestModel);
			linearLayout.addView(view);
		}
	}

	public void dataInit() {
	}


	public ArrayList<String> getTiankongBodyList(String s) {
		ArrayList<String> tiankongBodyList = new ArrayList<String>();
		if (s != null) {
			// Same comma split as the child view: null gives an empty list and trailing empty
			// pieces are dropped.
			String[] array = s.split(",");
			for (int i=0;i<array.length;i++){
				tiankongBodyList.add(array[i]);
			}
			return tiankongBodyList;
		} else {
			return tiankongBodyList;
		}
	}

}
