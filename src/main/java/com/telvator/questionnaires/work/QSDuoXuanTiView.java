/*
 * Shows one multiple-choice question as a ListView whose header holds the numbered title and whose
 * rows list the options from an adapter. The constructor must run viewInit before dataInit, and
 * setDoTestModel can only run after both, because it fills the header and hands the option list to
 * the adapter. The adapter reports each checkbox change as a message to handler2, which stores the
 * answer string for the current question in the app's questionnaire database.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class QSDuoXuanTiView {
	Context context;
	private View view;
	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView answer_style,look_bigpic;
	
	private int tmstyle=0;
	public  QSDuoXuanTiView(Context context,View view,int tmstyle,String cidpid,String cnamepname){
		this.context=context;
		this.view=view;
		this.tmstyle=tmstyle;
		this.cidpid=cidpid;
		this.cnamepname=cnamepname;
		viewInit();
		dataInit();
	}
	private ListView duoxuanlistview;
	private QsDuoXuanTiAdapter qsDuoXuanTiAdapter;
	private List<String> data;
	public void viewInit() {
		// The header is added here, before setDoTestModel calls setAdapter, so the title row
		// always sits above the first option.
		duoxuanlistview=(ListView)view.findViewById(R.id.duoxuan_listview);
		View headview=LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style=(TextView)headview.findViewById(R.id.answer_style);
		answer_style.setText("多选题");
		// When tmstyle is 1, the label loses its background and is drawn in black at size 16; any
		// other value keeps the layout's styling.
		if (tmstyle==1) {
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		myWebView = (MyWebView)headview.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)headview.findViewById(R.id.testTitle_textView);
		look_bigpic=(TextView)headview.findViewById(R.id.look_bigpic);
		duoxuanlistview.addHeaderView(headview);
	}
	
	private ResearchAppContentData contentData;
	private int currentExamIndex = 0;
	public void setDoTestModel(ResearchAppContentData data,int pageIndex) {
		this.contentData=data;
		this.currentExamIndex=pageIndex;
		// For example, index 3 and topic "Color?" give the title "3、Color?".
		String tmcontent=currentExamIndex+ "、"+contentData.getTOPIC();
		// A title containing "Img", "img" or "$1" is rendered in the web view with the big-picture
		// link shown; any other title is shown as plain text.
		if (tmcontent.contains("Img")||tmcontent.contains("img")||tmcontent.contains("$1")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView,tmcontent);
		}else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(tmcontent);
		}
		// The adapter is given the options, the question and cidpid on every call, so a reused
		// view can show another question.
		this.data=getTiankongBodyList(contentData.getTOPICOPTION());
		qsDuoXuanTiAdapter.setData(this.data,contentData,cidpid);
		duoxuanlistview.setAdapter(qsDuoXuanTiAdapter);
	}

	
	/**
	 * The adapter sends the full accumulated answer, not a single letter, so each message replaces
	 * the saved answer for contentData.
	 */
	private Handler handler2 = new Handler() {public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if (msg.what==100) {
			String result=(String) msg.obj;
			TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,result);
		}
	};
	};	
	
	
	public void dataInit() {
		qsDuoXuanTiAdapter= new QsDuoXuanTiAdapter(context,handler2,true);
		data=new ArrayList<>();
		
	}
	
	public String cidpid;
	public String cnamepname;

	/**
	 * Options are split on ";", so "A.Red;B.Blue" gives two entries, and trailing empty pieces are
	 * dropped by split. A null input gives four "题目内容错误" entries.
	 */
	public   ArrayList<String> getTiankongBodyList(String bodys) {
		ArrayList<String> questionList=new ArrayList<>();
		if(bodys!=null){
			String[] paperBodyStr = bodys.split(";");
			try {
				if(paperBodyStr!=null){
					for(int i=0;i<paperBodyStr.length;i++){
						questionList.add(paperBodyStr[i]);
					}
				}
			} catch (NullPointerException e) {
				for(int i=0;i<4;i++){
					questionList.add("题目内容错误");
				}
			}
		}else{
			for(int i=0;i<4;i++){
				questionList.add("题目内容错误");
			}
		}


		return questionList;
	}
}
