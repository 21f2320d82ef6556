/*
 * Sets up a multiple-choice page: a header with the type label and the question title, and below
 * it a list of option rows backed by MyQuestionDuoXuanTiAdapter. The constructor finds the views
 * and adds the header, then creates the adapter wired to a local Handler, and setDoTestModel must
 * follow before anything is shown. Each setDoTestModel call shows the numbered title as text or as
 * web content, splits the option string on semicolons and sets the adapter with the new options
 * again.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题
 */
public class MyQuestionDuoXuanTiView {
	int  currentExamIndex = 0;
	Context context;
	private View view;
	private ResearchAppContentData doTestModel;
	private ListView duoxuanlistview;
	private MyQuestionDuoXuanTiAdapter duoXuanTiAdapter;
	private TextView answer_style;
	private TextView testTitle_textView;
	private List<String> data;
	private int style;
	private MyWebView myWebView;
	private TextView look_bigpic;
	public MyQuestionDuoXuanTiView(Context context,View view,int style){
		this.context = context;
		this.view = view;
		this.style = style;
		viewInit();
		dataInit();
		
	}
	public void viewInit(){
		duoxuanlistview = (ListView) view.findViewById(R.id.duoxuan_listview);
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("多选题");
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		duoxuanlistview.addHeaderView(headView);
		
	}
	public void setDoTestModel(ResearchAppContentData doTestModel,int currentExamIndex){
		this.doTestModel = doTestModel;
		this.currentExamIndex = currentExamIndex;
		String content = currentExamIndex + "、" + this.doTestModel.getTOPIC();
		if ((content.contains("Img") || content.contains("img"))) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			SetWebViewContent setWebViewContent = new SetWebViewContent(context, myWebView, content);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
		data = getTiankongBodyList(this.doTestModel.getTOPICOPTION());
		duoXuanTiAdapter.setData(data,doTestModel);
		duoxuanlistview.setAdapter(duoXuanTiAdapter);
	}
	
	public void dataInit(){
		// The adapter gets isMyRecodeMark false and posts its answer strings to handler2.
		duoXuanTiAdapter = new MyQuestionDuoXuanTiAdapter(context, handler2, false);
		data = new ArrayList<String>();
	}
	/**
	 * 将多选题的选项放入list中
	 * 
	 * @param topicoption
	 * @return 选项列表
	 */

	public ArrayList<String> getTiankongBodyList(String topicoption) {
		ArrayList<String> bodylist = new ArrayList<String>();
		if (topicoption != null) {
			// String.split drops trailing empty pieces, so "A. x;B. y;" gives two options, while
			// "A. x;;B. y" keeps an empty middle option.
			String[] answerCotent = topicoption.split(";");
			for (int i = 0; i < answerCotent.length; i++) {
				bodylist.add(answerCotent[i]);
			}
		} else {//防止为null的时候，导致闪退
			// A null option string yields exactly one placeholder row instead of an empty list.
			for (int i = 0; i < 1; i++) {
				bodylist.add("题目内容错误");
			}
		}
		return bodylist;
	}
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds this view. Building the view on a thread without a looper throws.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String result = (String) msg.obj;
				break;
			}
		}
	};
}
