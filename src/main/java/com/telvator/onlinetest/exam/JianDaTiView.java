/*
 * Binds a short-answer question to an existing page view: the numbered topic shows as text or in a
 * web view, the user's saved answer and uncertainty mark are restored from the exam history
 * database, and edits are written back as they happen. setDoTestModel must run before the user can
 * edit, since both listeners pass doTestModel to the database. Restoring the answer with setText
 * fires the text watcher, which writes the same text back.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class JianDaTiView {

	private View view;
	Context context;

	public DoTestModel doTestModel;
	private String inputContent = "";
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	private EditText editText1;
	private TextView answer_style;
	private String userid;
	private String username;

	// 标记不确定
	private ToggleButton toggleButton;
	private LinearLayout markincertitude_liner;

	private boolean isFristString;

	public JianDaTiView(Context context, View view) {
		this.context = context;
		this.view = view;
		// User name and id are read once here; every later save and lookup is keyed by this
		// userid.
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		viewInit();
		dataInit();
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		editText1 = (EditText) view.findViewById(R.id.editText1);
		editText1.addTextChangedListener(watcher);

		toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
		toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		markincertitude_liner = (LinearLayout) view
				.findViewById(R.id.markincertitude_liner);

		markincertitude_liner.setVisibility(View.GONE);
		toggleButton.setVisibility(View.VISIBLE);

	}

	public void setDoTestModel(DoTestModel doTestModel, int markLocation) {
		this.doTestModel = doTestModel;
		String topic = markLocation+"、"+ this.doTestModel.getTopic();

		// Topics containing FileServer or $1 are rendered in the web view with the enlarge link
		// shown; others go to the plain TextView. For example, number 3 and topic "X" give "3、X".
		if (!topic.contains("FileServer") && !topic.contains("$1")) {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(topic);
		} else {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, topic);
		}
	
		// The saved answer is looked up by the question id as text plus the user id; null or empty
		// leaves the box unchanged.
		String result = TkyApp
				.getInstance()
				.examHistorySqliteDb
				.queryHistoryInfo(this.doTestModel.getId()+"", userid);
		if (result != null && !result.equals("")) {
			editText1.setText(result);
		}
		
		String queryAllHistoryMark = TkyApp.getInstance().examHistorySqliteDb
				.queryAllHistoryMark(doTestModel.getId()+"", userid);
		
		// A mark of "1" checks the uncertainty toggle and any other value unchecks it; a change of
		// state fires the toggle listener, which writes the same mark back.
		if(queryAllHistoryMark.equals("1")) {
			toggleButton.setChecked(true);
		}else {
			toggleButton.setChecked(false);
		}
	}

	public void dataInit() {

	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The text is saved on each change, an emptied box too. isFristString notes whether the
			// text was one character long.
			inputContent = s.toString();
			if (inputContent.length() > 0) {
				TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username, userid,inputContent,"");
				if (inputContent.length() == 1) {
					isFristString = true;
				} else {
					isFristString = false;
				}
				Log.e("我长度为零了", "-----f-------");
			} else {
				Log.e("我长度为零了", "-----f-------");
				TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username, userid,inputContent,"");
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
	 * Stores "1" when the question is marked uncertain and "0" when the mark is cleared, passing
	 * an empty answer.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "1");
			}else {
				TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid, "", "0");
			}
		}
	};

	/**
	 * Splits optionstr on semicolons into a new list; null gives an empty list. For example "a;;b"
	 * gives [a, "", b], while String.split drops trailing empty pieces, so "a;b;" gives [a, b].
	 */
	public ArrayList<String> getTiankongBodyList(String optionstr) {
		ArrayList<String> questionList = new ArrayList<String>();
		if (optionstr != null) {
			String[] split = optionstr.split(";");
			for (int i = 0; i < split.length; i++) {
				questionList.add(split[i]);
			}
			return questionList;
		} else {
			return questionList;
		}
	}
}
