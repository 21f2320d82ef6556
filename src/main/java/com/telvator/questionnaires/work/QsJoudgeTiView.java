/*
 * Shows a true/false question with two radio buttons labeled "对" and "错". A choice is stored as
 * "0" or "1" in the questionnaire database for the question set by setDoTestModel. viewInit wires
 * the group listener once, so setDoTestModel must run before the user picks, or the save has no
 * question.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class QsJoudgeTiView  {
	Context context;
	private View view;
	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView answer_style,look_bigpic;
	private RadioGroup judgeRadioGroup;
	private RadioButton rb1,rb2;
	private int tmstyle=0;
	public QsJoudgeTiView(Context context,View view,int tmstyle,String cidpid,String cnamepname) {
		this.context=context;
		this.view=view;
		this.tmstyle=tmstyle;
		this.cidpid=cidpid;
		this.cnamepname=cnamepname;
		viewInit();
		dataInit();
	}
	
	public void viewInit() {
		answer_style=(TextView)view.findViewById(R.id.answer_style);
		answer_style.setText("判断题");
		if (tmstyle==1) {
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		myWebView = (MyWebView)view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)view.findViewById(R.id.testTitle_textView);
		look_bigpic=(TextView)view.findViewById(R.id.look_bigpic);
		judgeRadioGroup=(RadioGroup)view.findViewById(R.id.judgeRadioGroup);
		rb1=(RadioButton)view.findViewById(R.id.judge_radio0);
		rb2=(RadioButton)view.findViewById(R.id.judge_radio1);
		// Both buttons use the app-wide left padding, which the multiple-choice rows also use.
		rb1.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		rb2.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	private String result="";
	/**
	 * Selecting the first button saves "0" and the second saves "1". Any other id, such as the -1
	 * that RadioGroup reports when cleared, leaves result unchanged but still saves it again.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 switch(checkedId) { 
              case R.id.judge_radio0: 
            	  result="0";
                  break; 
              case R.id.judge_radio1: 
            	  result="1";
                  break; 
				default:
					break;
			}
			TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,result);

		}
	};
	private ResearchAppContentData contentData;
	private String cidpid;
	private String cnamepname;
	public void setDoTestModel(ResearchAppContentData data,int currentExamIndex) {
		this.contentData=data;
		String tmcontent=currentExamIndex+ "、"+contentData.getTOPIC();
		// A title containing "Img", "img" or "$1" is rendered in the web view; otherwise it is
		// plain text.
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
		// The labels are set on every call, so the layout's own button text is always replaced.
		rb1.setText("对");
		rb2.setText("错");
	}

	public  void dataInit() {

	}
	/**
	 * Splits on ";" into separate entries, and a null input gives an empty list.
	 */
	public   ArrayList<String>  getTiankongBodyList(String bodys) {
		ArrayList<String> questionList=new ArrayList<>();
		if(bodys!=null){
			String[] paperBodyStr = bodys.split(";");
			for(int i=0;i<paperBodyStr.length;i++){
				questionList.add(paperBodyStr[i]);
			}
		}

		return questionList;
	}
	
}
