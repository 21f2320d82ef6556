/*
 * Shows one true/false question as a Fragment and stores the answer as soon as it is picked. The
 * constructor keeps the question data, its index and the two ids. onCreateView inflates the
 * layout, viewInit binds the widgets, and setDoTestModel renders the title and re-checks any
 * answer found in the questionnaire SQLite store. viewInit has to run before setDoTestModel,
 * because setDoTestModel uses the widgets that viewInit looks up. Each later check change writes
 * "0" or "1" back through insertData under cidpid and cnamepname.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

/**
 * 考试的判断题
 */
@SuppressLint("ValidFragment")
public class QsFrJoudgeTiView extends Fragment {
	
	private int currentExamIndex;//当前试题的序号
	
	private ResearchAppContentData contentData;
	
	Context context;
	/**显示的view*/
	private View view;
	private MyWebView myWebView;
	/**试题内容*/
	private TextView testTitle_textView;
	/**查看大图的按钮*/
	private TextView look_bigpic;
	private RadioGroup judgeRadioGroup;//判断题p
	private RadioButton rb1,rb2;//判断题： 1、对  2、错  
	/**
	 * result holds the last choice: "0" for the first button and "1" for the second; it stays
	 * empty until a button is checked.
	 */
	private String result="";public String cidpid="",cnamepname="";
	private TextView answer_style;//参照添加编辑回答风格
	
	public QsFrJoudgeTiView(ResearchAppContentData contentData,int currentExamIndex,String cidpid,String chnamepname){
		this.contentData=contentData;
		this.currentExamIndex=currentExamIndex;
		this.cidpid=cidpid;
		this.cnamepname=chnamepname;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		/**开启一个数据*/
		dataInit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.joudgeti_view_layout, null);
		/**开启一个控件的初始化*/
		viewInit();
		/**试题用户选择*/
			setDoTestModel(contentData, currentExamIndex);
		return view;
	}
	/**控件初始化*/
	public void viewInit() {
		answer_style=(TextView)view.findViewById(R.id.answer_style);
		answer_style.setText("判断题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		judgeRadioGroup = (RadioGroup)view.findViewById(R.id.judgeRadioGroup);//判断题p
		/**重要******避免把字显示在前面###################*/
		rb1=(RadioButton)view.findViewById(R.id.judge_radio0);
		rb2=(RadioButton)view.findViewById(R.id.judge_radio1);
		rb1.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		rb2.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		// The listener is attached before setDoTestModel restores a saved answer, so that
		// programmatic setChecked also fires it and writes the same value back through insertData.
		judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	/**用户选择试题*/
	public void setDoTestModel(ResearchAppContentData contentData,int currentExamIndex) {
		this.contentData=contentData;
		// The title is the index, "、" and the topic; for example, index 3 with topic "X" gives
		// "3、X".
		String content = currentExamIndex+ "、" +this.contentData.getTOPIC();
		// Any "Img" or "img" in the title sends it to the web view and shows the big-picture link;
		// all other text goes to the plain TextView.
		if (content.contains("Img") || content.contains("img")) {
			//画面切换：
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView,content);
		}else{
			//画面切换：
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
		/**判断*/
		String ss=TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(this.contentData.getQTID() + "", cidpid) + "";
		// The appended "" turns a null history into the text "null", which matches neither stored
		// value, so both buttons stay unchecked.
		rb1.setText("对");
		rb2.setText("错");
		// A stored "0" checks 对 and a stored "1" checks 错; any other value leaves both buttons
		// unchecked.
		if(ss.equals("0")){
			rb1.setChecked(true);
		}else if(ss.equals("1")){
			rb2.setChecked(true);
		}
	}
	
	/**
	 * 判断题：
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id that matches neither case, such as -1 after the group's check is cleared,
			// leaves result at its previous value, and that value is then saved again.
			switch (checkedId) {
			case R.id.judge_radio0:
				result="0";//对
				break;
			case R.id.judge_radio1:
				result="1";//错
				break;
			}
			// Every change is saved at once, so nothing else here has to collect the answer later.
			TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData, cidpid, cnamepname, result);
		}
	};
	/**开启一个数据生成*/
	public void dataInit() {
		
	}
	/**
	 * 把";"分隔信息取出来
	 */
	public ArrayList<String> getTiankongBodyList(String body) {
		// The body is split on ";" and a null body gives an empty list; "a;b" gives [a, b], and
		// because String.split drops trailing empty pieces, "a;;" gives [a].
		ArrayList<String> mAL = new ArrayList<String>();
		if (body != null) {
			String[] result = body.split(";");
			for (int j = 0; j < result.length; j++) {
				mAL.add(result[j]);
			}
			return mAL;
		} else {
			return mAL;
		}
	}
}
