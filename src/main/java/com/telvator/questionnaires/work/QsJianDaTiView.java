/*
 * Shows a short-answer question: a title, shown as text or in a web view, and an EditText. Its
 * watcher writes the typed text to the questionnaire database as the user types. setDoTestModel
 * supplies the question the watcher saves against, so it must run before input arrives. The views
 * come from the given view directly, with no list header.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class QsJianDaTiView  {
	Context context;
	private View view;

	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView answer_style,look_bigpic;
	private EditText editText1;
	private int tmstyle=0;
	public QsJianDaTiView(Context context,View view,int tmstyle,String cidpid,String cnamepname) {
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
		answer_style.setText("简答题");
		// When tmstyle is 1, the label loses its background and turns black; the text size is left
		// unchanged.
		if (tmstyle==1) {
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		myWebView = (MyWebView)view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)view.findViewById(R.id.testTitle_textView);
		look_bigpic=(TextView)view.findViewById(R.id.look_bigpic);
		editText1=(EditText)view.findViewById(R.id.editText1);
		// The watcher is attached once here and stays attached when setDoTestModel later switches
		// questions.
		editText1.addTextChangedListener(watcher);
	}
	private String inputContent="";
	/**
	 * True when the last non-empty text was a single character, so that deleting that character
	 * still saves the empty text.
	 */
	private boolean isFristString;
	/**
	 * Every non-empty text is saved on each change. Empty text is saved when characters were
	 * removed to reach it. For example, "ab", then "a", then "" saves all three. Clearing
	 * several characters at once also saves the empty text.
	 */
	private TextWatcher watcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// A save happens on every change event, so each keystroke writes a record, using
			// whatever contentData, cidpid and cnamepname hold at that moment.
			inputContent=s.toString();
			if (inputContent.length()>0) {
				TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,inputContent);
				if (inputContent.length()==1) {
					isFristString=true;
				}else {
					isFristString=false;
				}
				Log.e("我长度为零了", "-----f-------");
			}else {
				if (isFristString || before>0) {
					Log.e("我长度为零了", "-----f-------");
					TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,inputContent);
				}
				
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	private ResearchAppContentData contentData;
	private String cidpid;
	private String cnamepname;
	public void setDoTestModel(ResearchAppContentData data,int currentExamIndex) {
		this.contentData=data;
		String tmcontent=currentExamIndex+ "、"+contentData.getTOPIC();
		// A title containing "Img" or "img" goes to the web view with the big-picture link shown;
		// otherwise plain text is shown.
		if (tmcontent.contains("Img")||tmcontent.contains("img")) {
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
	}

	public  void dataInit() {
		

	}
	/**
	 * Splits on ";" as the option lists do, but a null input gives an empty list rather than
	 * placeholder entries.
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
