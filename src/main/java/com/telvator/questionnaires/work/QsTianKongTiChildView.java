package com.telvator.questionnaires.work;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;

//------------------问卷调查填空题单个子项布局---------------------
public class QsTianKongTiChildView {
	public TkyApp app;
	Context context ;
	View  view;
	private TextView txTextView;
	private EditText editText;
	private ResearchAppContentData contentData;
	private String inputContent = "";
	public String cidpid;
	public String cnamepname;
	public QsTianKongTiChildView(Context context,View view){
		this.context = context;
		this.view = view;
		app = TkyApp.getInstance();
	viewInt();	
	}
	public void viewInt(){
		txTextView = (TextView) view.findViewById(R.id.textview);
		editText = (EditText) view.findViewById(R.id.editText);
	}
	public void dataint(final int content,int contentCount,String string,ResearchAppContentData contentData,String cidpid,String cnamepname){
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
		
		// Blank index is zero-based, while the label is one-based: index 0 shows 【1】.
		txTextView.setText("【"+(content+1)+"】");
		editText.setText(string);
		this.contentData = contentData;
		// The initial text goes into the shared map, but the listener is added only after
		// setText, so it is not written to the database.
		TkyApp.getInstance().tiankongEditText.put(blankKey(content), string);
		editText.addTextChangedListener(new TextWatcher() {
			//s 填空题的输入框的存放内容
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				inputContent = s.toString();
				// Keyed by question, object and blank index, so each keystroke replaces only this
				// blank's entry in the app-wide map.
				TkyApp.getInstance().tiankongEditText.put(blankKey(content),inputContent);
					checkContent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {		
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}
	//-------------把所有填空的内容用逗号拼接后存入数据库------------------
	public void checkContent() {
		String string = "";
		for (int i = 0; i < contentData.getTOPICCOUNT(); i++) {
			String value = app.tiankongEditText.get(blankKey(i));           //填空题目的答案
			// Every blank of this question gets a trailing comma, so answers "a" and "b" give "a,b,".
			string += value+",";
		}
				
		// Drops the final comma. The question has at least one blank, so the string is never
		// empty here.
		string = string.substring(0, string.length()-1);
		app.questionnairesSqliteDb.insertData(contentData, cidpid, cnamepname, string);
		
		  Log.e("--------cidpid-----"+cidpid +"--cnamepname:  " +cnamepname ,string+"--");
		
	}
	private String blankKey(int blank) {
		return contentData.getQTID()+"_"+cidpid+"_"+blank;
	}
	   public ArrayList<String> getTiankongBodyList(String checkAnswer){
			ArrayList<String> checkExamAnswer = new ArrayList<String>();			
			if (checkAnswer != null)
			{
				// A null answer yields an empty list. split drops trailing empty items, so "a,,"
				// gives ["a"].
				String[] lable1 = checkAnswer.split(",");
				for (int k = 0; k < lable1.length; k++) {				
					checkExamAnswer
							.add(lable1[k]);				
				}					
				return checkExamAnswer;
			}
			return checkExamAnswer;
		}	

}
