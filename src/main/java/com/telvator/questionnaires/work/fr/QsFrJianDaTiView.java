/*
 * Shows a short-answer question: a numbered title above an EditText whose text is saved to the
 * app's questionnaire database as it changes. onCreateView inflates the layout, then viewInit
 * finds the views and attaches the watcher. setDoTestModel then fills in the title and restores
 * any saved answer, looked up by QTID and cidpid. Because the watcher is attached before the saved
 * answer is put back, restoring it fires the watcher and writes the same text once more.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

/**
 * 简答题view
 * @ClassName: QsFrJianDaTiView 
 *
 */
@SuppressLint("ValidFragment")
public class QsFrJianDaTiView extends Fragment {
	private View view;
	Context context;
	private EditText editText1;
	/**
	 * Last text seen by the watcher; it starts empty and is the value passed to insertData.
	 */
	private String inputContent = "";
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private ResearchAppContentData contentData; 
	private int currentExamIndex;
	private String cnamepname;
	private String cidpid; 
	/**
	 * Set when the last non-empty text was exactly one character long. It is one of the conditions
	 * under which an empty box gets saved.
	 */
	private boolean isFristString;
	public QsFrJianDaTiView(ResearchAppContentData contentData,int currentExamIndex, String cidpid,String cnamepname) {
		this.contentData = contentData;
		this.currentExamIndex = currentExamIndex;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dataInit();
	}
	
	/**
	 * Has no body; onCreate calls it, and all view setup happens in viewInit.
	 */
	public void dataInit(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jiandati_view_layout, null);
		viewInit();
		// viewInit must come first, because setDoTestModel uses the views it finds.
		setDoTestModel(contentData,currentExamIndex);
		return view;
	}
	
	public void viewInit(){
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");
		//第一步设置问题题目
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		
		editText1 = (EditText) view.findViewById(R.id.editText1);
		// Attached once here; every later setText on editText1, including the restore in
		// setDoTestModel, goes through this watcher.
		editText1.addTextChangedListener(watcher);
	}
	
	public void setDoTestModel(ResearchAppContentData contentData,int currentExamIndex) {
		this.contentData  = contentData;
		String questionTitle = currentExamIndex+"、"+this.contentData.getTOPIC();
		if(questionTitle.contains("Img")||questionTitle.contains("img")){
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			//根据网页生成问题
			new SetWebViewContent(context, myWebView,questionTitle);
		}else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(questionTitle);
		}
		
		// QTID is turned into its decimal string, so 15 becomes '15', and paired with cidpid as
		// the lookup key.
		String myAnswer = TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(String.valueOf(this.contentData.getQTID()),cidpid);
		// A null or empty saved answer leaves the box as inflated and triggers no write.
		if (myAnswer!=null&&!myAnswer.equals("")) {
			editText1.setText(myAnswer);
		}
	}
	
	/**
	 * Saves on every change, with no debounce. Non-empty text is always written. Empty text is
	 * written if the text was exactly one character just before, or if the edit removed
	 * characters.
	 */
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Each change is written at once. Typing 'a' saves 'a' and sets isFristString;
			// deleting it gives length 0 with before 1, so an empty answer is saved. Selecting
			// 'abc' and deleting it also saves an empty answer, since before is 3.
			inputContent = s.toString();
			if( inputContent.length()>0){
				//从这里向数据库当中增加数据
				TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,inputContent);
				//只有当长度等长度为1的时候，才保存“”值到数据库，当长度为0时，输入法的联想可以是其为橙色背景已选中状态
				if (inputContent.length()==1) {
					isFristString = true;
				}else {
					isFristString = false;
				}
				Log.e("我长度为零了", "-----f-------");
			}else {
				// isFristString is not cleared in this branch, so it stays true until a non-empty
				// text longer than one character arrives.
				if (isFristString || before > 0) {
					Log.e("我长度为零了", "-----f-------");
					TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,inputContent);
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
	/**
	 * Splits on ';' like the multiple-choice version and also drops trailing empty pieces, but a
	 * null str gives an empty list rather than placeholder options.
	 */
	public ArrayList<String> getTiankongBodyList(String str){
		ArrayList<String> array = new ArrayList<String>();
		int i = 0;
		//将选项信息解析出来放到数组当中
		if (str!= null) {
			String my[]  = str.split(";");
			for (i = 0; i < my.length; i++) {
				array.add(my[i]);
			}
		}
		return array;
	}
}
