/*
 * Builds a fill-in-the-blank question page. It shows the numbered title as plain text or in a web
 * view, adds one child row per blank, refills each row from the answer saved in
 * examHistorySqliteDb, and restores the uncertain-answer mark. The constructor reads the account
 * once and finds the views; setDoTestModel must then be called to bind a question. All child rows
 * share one TreeMap, so any edit rewrites the whole joined answer. The toggle writes a mark of "1"
 * or "0" for the bound question.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.TreeMap;

public class TianKongTiView {
	 Context context;
	private View view;
	// 作答样式
	private TextView answer_style;
	private TextView look_bigpic; //查看大图
	private LinearLayout linearLayout;
	private ToggleButton toggleButton; // 标记不确答题
	private LinearLayout markincertitude_liner; //标记不确答题行
	
	//题目标题
    private MyWebView myWebView;
    private TextView testTitle_textView;
	
	private TkyApp app;
	private DoTestModel doTestModel;
	private String username;
	private String userid;

	public TianKongTiView(Context context, View view) {
		this.context = context;
		this.view = view;
		this.app = TkyApp.getInstance();
		
		username=AccountManager.getinstance().getUsername();
		userid=AccountManager.getinstance().getUserId();

		// 填空题 初始化布局
		viewInit();

	}

	public void viewInit() {

		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("填空题");
		
		myWebView =(MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView) view.findViewById(R.id.testTitle_textView);
		
		look_bigpic=(TextView) view.findViewById(R.id.look_bigpic);
		
		

		// 填空的题目添加的布局
		linearLayout = (LinearLayout) view.findViewById(R.id.addliner);
		
		toggleButton=(ToggleButton) view.findViewById(R.id.toggleButton);
		toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		
		markincertitude_liner=(LinearLayout) view.findViewById(R.id.markincertitude_liner);
		
		//正常是隐藏的
		markincertitude_liner.setVisibility(View.GONE);
		toggleButton.setVisibility(View.VISIBLE);

	}
	
	 /**
	  * Field initializers run before the constructor body, so this listener already exists when
	  * viewInit registers it.
	  */
	 private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "1");	
				} else {
					TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "0");	
				}	
			}
		};

	/**
	 * 绑定数据
	 * 
	 * @param doTest
	 * @param currentExamIndex
	 */
	public void setDoTestModel(DoTestModel doTest, int currentExamIndex) {
		this.doTestModel = doTest;
		
		
		//题目标题
	      String contnetTitle=currentExamIndex+ "、" + doTestModel.getTopic();
	        
	        // Titles containing "FileServer" or "$1" go to the web view and show the big-picture
	        // link; all others are shown as plain text.
	        if(contnetTitle.contains("FileServer") || contnetTitle.contains("$1")){
	        	myWebView.setVisibility(View.VISIBLE);
	        	testTitle_textView.setVisibility(View.GONE);
	        	look_bigpic.setVisibility(View.VISIBLE);
	            new 	SetWebViewContent(	context,myWebView, contnetTitle);  
	            
	        }else {
	        	myWebView.setVisibility(View.GONE);
	        	testTitle_textView.setVisibility(View.VISIBLE);
	        	look_bigpic.setVisibility(View.GONE);
	        	testTitle_textView.setText(contnetTitle);
	        }
	        
	    

		// 查出已保存的答案
		String result = app.examHistorySqliteDb.queryHistoryInfo(doTestModel.getId()
				+ "",userid);
		// 填空
		int konggeCount = doTest.getSpaceount();
		// 本题各空的答案，按空的序号
		TreeMap<Integer, String> blanks = new TreeMap<Integer, String>();
		// getSpaceount decides how many rows are built, and zero builds none; each row keys its
		// text by j in the shared map.
		for (int j = 0; j < konggeCount; j++) {
			
			View view = LayoutInflater.from(context).inflate(
					R.layout.tiankongti_childitem, null);
			
			// A saved answer is the blanks joined by ","; typed commas were stored as "，", so
			// split entry j belongs to blank j.
			if (result != null && !result.equals("") && !result.equals("null")) {
				
				TianKongTiChildView childView = new TianKongTiChildView(context, view);
				String cont = "";
				// split drops trailing empty strings, so empty blanks at the end have no entry:
				// saved "a,," splits to ["a"], and j = 1 and 2 throw here and keep cont as "".
				try {
					cont = getTiankongBodyList(result).get(j);
				} catch (IndexOutOfBoundsException e) {

				}
				childView.dataint(j, doTest.getSpaceount(), cont, this.doTestModel, blanks);

			} else {
				
				TianKongTiChildView childView = new TianKongTiChildView(context, view);
				childView.dataint(j, doTest.getSpaceount(), "", this.doTestModel, blanks);
				
			}
			linearLayout.addView(view);
		}
		
		//读取数据库标记结果
	
		String mark = app.examHistorySqliteDb
				.queryAllHistoryMark(doTest.getId() + "",userid);
		// setChecked only fires the listener when the state changes, and the listener then writes
		// the same mark back.
		if (mark.equals("1")) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
		
		

	}

	/**
	 * Splits on "," and returns an empty list for null; entries keep their order.
	 */
	public ArrayList<String> getTiankongBodyList(String body) {
		ArrayList<String> list = new ArrayList<String>();

		if (body != null) {
			String[] bodyStrings = body.split(",");
			for (int i = 0; i < bodyStrings.length; i++) {
				list.add(bodyStrings[i]);
			}
			return list;
		} else {
			return list;
		}

	}

}
