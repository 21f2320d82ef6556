/*
 * Presents one multiple-choice question. The list header shows the numbered stem, the rows are the
 * options from DuoXuanTiAdapter, and a toggle marks the question as uncertain. The constructor
 * runs viewInit and then dataInit; setDoTestModel must follow before any tap, because the
 * listeners use doTestModel. Answers the adapter posts as what 100 reach handler2, which stores
 * them in the exam history database with the user's name and id. The toggle stores "1" or "0"
 * through insertMarkData.
 */
package com.telvator.onlinetest.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class DuoXuanTiView {
	Context context;
	private View view;
	private LinearLayout markincertitude_liner;
	private ListView duoxuanlistview;
	private ToggleButton toggleButton;
	private MyWebView myWebView;
	private DoTestModel doTestModel;
	private TextView answer_style, look_bigpic, testTitle_textView;
	private String username;// 登陆的账号的名字
	private String userid;// 登陆的账号的id
	private DuoXuanTiAdapter duoXuanTiAdapter;
	private List<String> data;
	int tmstyle;// 主要修改答案的风格

	public DuoXuanTiView(Context context, View view, int tmstyle) {
		this.context = context;
		this.username = AccountManager.getinstance().getUsername();
		this.userid = AccountManager.getinstance().getUserId();
		this.view = view;
		this.tmstyle = tmstyle;
		viewInit();
		dataInit();
	}

	public void viewInit() {
		duoxuanlistview = (ListView) view.findViewById(R.id.duoxuan_listview);

		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("多选题");
		// tmstyle 1 restyles the type label to size 16, black, with no background; any other value
		// keeps the layout's style.
		if (this.tmstyle == 1) {
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}

		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		duoxuanlistview.addHeaderView(headView);

		toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
		toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		markincertitude_liner = (LinearLayout) view.findViewById(R.id.markincertitude_liner);
		markincertitude_liner.setVisibility(View.GONE);
		toggleButton.setVisibility(View.VISIBLE);
		duoxuanlistview.setOnItemClickListener(onItemClickListener);
	}

	int currentExamIndex = 0;

	public void setDoTestModel(DoTestModel doTestModel, int currentExamIndex) {
		this.doTestModel = doTestModel;
		this.currentExamIndex = currentExamIndex;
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
		// The toggle shows the stored mark and is checked only when queryAllHistoryMark returns
		// "1". If the state changes, the listener set in viewInit fires and writes that mark back.
		if (TkyApp.getInstance().examHistorySqliteDb
				.queryAllHistoryMark(new StringBuilder().append(doTestModel.getId()).toString(), userid).equals("1")) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
		// Options are split on ";", so "A.x;B.y" gives two rows. A null option string gives the
		// single row "题目内容错误".
		data = getTiankongBodyList(this.doTestModel.getTopicoption());
		duoXuanTiAdapter.setData(data, doTestModel);
		duoxuanlistview.setAdapter(duoXuanTiAdapter);
		duoxuanlistview.setOnItemClickListener(onItemClickListener);
	}

	public void dataInit() {
		// handler2 is a field initializer, so it already exists when the constructor body calls
		// dataInit. The value true makes the adapter load the stored answer.
		duoXuanTiAdapter = new DuoXuanTiAdapter(context, handler2, true);
		data = new ArrayList<String>();
	}

	public ArrayList<String> getTiankongBodyList(String topicoption) {
		ArrayList<String> questionList = new ArrayList<String>();
		if (topicoption != null) {
			String[] array = topicoption.split(";");
			for (int i = 0; i < array.length; i++) {
				questionList.add(array[i]);
			}
		} else {
			for (int i = 0; i < 1; i++) {
				questionList.add("题目内容错误");
			}
		}
		return questionList;
	}

	// 列表有头部视图，点击位置减一即选项下标
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			duoXuanTiAdapter.ItemCheckSelect(position - 1);
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes "1" when checked and "0" when not, each with an empty answer.
			if (isChecked) {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "1");
			} else {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "0");
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 100, the adapter's answer message, is handled. The answer string is saved
			// with an empty mark.
			if (msg.what == 100) {
				String answer = (String) msg.obj;
				TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username, userid, answer, "");

			}
		}
	};
}
