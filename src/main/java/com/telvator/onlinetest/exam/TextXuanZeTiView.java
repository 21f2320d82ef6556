/*
 * Renders one single-choice or preferred-choice question into a supplied item view and records the
 * user's picks. The constructor caches the six option rows with their radio, text and web views,
 * then wires the click and toggle listeners. setDoTestModel shows the numbered stem, restores the
 * uncertain mark, splits the option string and calls setData, which re-checks any stored answer
 * before setData(List) lays out the rows. A tap on a row or its radio stores a positional letter A
 * to F through examHistorySqliteDb, and the toggle stores a 1 or 0 mark, both keyed by the current
 * model and user. setDoTestModel must run before any tap, since both listeners read doTestModel.
 */
package com.telvator.onlinetest.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

/**
 * 文本选择题视图：单选题、优选题
 */
@SuppressLint("NewApi")
public class TextXuanZeTiView {
	
	/**
	 * Context handed to every SetWebViewContent built for the stem or for an option.
	 */
	Context context;
	Handler handler;
	LinearLayout liner1;
	LinearLayout liner2;
	LinearLayout liner3;
	LinearLayout liner4;
	LinearLayout liner5;
	LinearLayout liner6;
	
	private MyWebView myWebView; //试题问题描述
	private TextView testTitle_textView;
	private TextView look_bigpic;
	
	private RadioButton option1_radio;
	private RadioButton option2_radio;
	private RadioButton option3_radio;
	private RadioButton option4_radio;
	private RadioButton option5_radio;
	private RadioButton option6_radio;
	
	private TextView option1_textView;
	private TextView option2_textView;
	private TextView option3_textView;
	private TextView option4_textView;
	private TextView option5_textView;
	private TextView option6_textView;
	
	private MyWebView option1_myWebView;
	private MyWebView option2_myWebView;
	private MyWebView option3_myWebView;
	private MyWebView option4_myWebView;
	private MyWebView option5_myWebView;
	private MyWebView option6_myWebView;
	
	private TextView answer_style; //题型：单选题或优选题
	private ToggleButton toggleButton;  //标记不确定题目
	
	/**
	 * Option strings for the current question as produced by getTiankongBodyList; the list size (2
	 * to 6) decides how many rows setData(List) fills.
	 */
	private List<String> data;
	private String username;
	private String userid;
	private DoTestModel doTestModel;
	/**
	 * Chooses the type label in viewInit: 0 shows the single-choice label, any other value shows
	 * the preferred-choice label.
	 */
	private int style = 0;
	private View view;
	private int currentExamIndex = 0;
	/**
	 * When 1, viewInit restyles the type label with a larger text size, a fixed color and no
	 * background.
	 */
	private int tmstyle;
	
	private LinearLayout markincertitude_liner;
	
	/**
	 * The view is bound at once by viewInit, so convertView must already contain every id looked
	 * up there, and data stays empty until setDoTestModel replaces it. Username and user id are
	 * read once here and reused by both listeners for every database write.
	 */
	public TextXuanZeTiView(Context context, Handler handler, View convertView, int style, int tmstyle) {
		this.context = context;
		this.handler = handler;
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		view = convertView;
		this.style = style;
		this.tmstyle = tmstyle;
		viewInit();
		dataInit();
	}
	
	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		if(style == 0) {
			answer_style.setText("单选题");
		}else {
			answer_style.setText("优选题");
		}
		if(tmstyle == 1) {
			answer_style.setTextSize(16.0F);
			// The color is a packed ARGB int, and resource id 0 removes the label's background
			// drawable.
			answer_style.setTextColor(-16777216);
			answer_style.setBackgroundResource(0);
		}
		
		// The stem is shown either in this web view or in the text view below; setDoTestModel
		// picks one and hides the other.
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		
		liner1 = (LinearLayout) view.findViewById(R.id.liner1);
		liner2 = (LinearLayout) view.findViewById(R.id.liner2);
		liner3 = (LinearLayout) view.findViewById(R.id.liner3);
		liner4 = (LinearLayout) view.findViewById(R.id.liner4);
		liner5 = (LinearLayout) view.findViewById(R.id.liner5);
		liner6 = (LinearLayout) view.findViewById(R.id.liner6);
		
		option1_radio = (RadioButton) view.findViewById(R.id.option1_radio);
		option2_radio = (RadioButton) view.findViewById(R.id.option2_radio);
		option3_radio = (RadioButton) view.findViewById(R.id.option3_radio);
		option4_radio = (RadioButton) view.findViewById(R.id.option4_radio);
		option5_radio = (RadioButton) view.findViewById(R.id.option5_radio);
		option6_radio = (RadioButton) view.findViewById(R.id.option6_radio);
		
		option1_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		option2_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		option3_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		option4_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		option5_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		option6_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
		
		option1_radio.setOnClickListener(onClickListener);
		option2_radio.setOnClickListener(onClickListener);
		option3_radio.setOnClickListener(onClickListener);
		option4_radio.setOnClickListener(onClickListener);
		option5_radio.setOnClickListener(onClickListener);
		option6_radio.setOnClickListener(onClickListener);
		
		// Rows share the radios' listener, so a tap anywhere in a row selects that option just as
		// a tap on its radio does.
		liner1.setOnClickListener(onClickListener);
		liner2.setOnClickListener(onClickListener);
		liner3.setOnClickListener(onClickListener);
		liner4.setOnClickListener(onClickListener);
		liner5.setOnClickListener(onClickListener);
		liner6.setOnClickListener(onClickListener);
		
		option1_textView = (TextView) view.findViewById(R.id.option1_textView);
		option2_textView = (TextView) view.findViewById(R.id.option2_textView);
		option3_textView = (TextView) view.findViewById(R.id.option3_textView);
		option4_textView = (TextView) view.findViewById(R.id.option4_textView);
		option5_textView = (TextView) view.findViewById(R.id.option5_textView);
		option6_textView = (TextView) view.findViewById(R.id.option6_textView);
		
		option1_myWebView = (MyWebView) view.findViewById(R.id.option1_myWebView);
		option2_myWebView = (MyWebView) view.findViewById(R.id.option2_myWebView);
		option3_myWebView = (MyWebView) view.findViewById(R.id.option3_myWebView);
		option4_myWebView = (MyWebView) view.findViewById(R.id.option4_myWebView);
		option5_myWebView = (MyWebView) view.findViewById(R.id.option5_myWebView);
		option6_myWebView = (MyWebView) view.findViewById(R.id.option6_myWebView);
		
		toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
		toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		
		// The separate mark row stays hidden; only the toggle is offered for marking a question as
		// uncertain.
		markincertitude_liner = (LinearLayout) view.findViewById(R.id.markincertitude_liner);
		markincertitude_liner.setVisibility(View.GONE);
		toggleButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * setDoTestModel also overwrites this index.
	 */
	public void setCurrentExamIndex(int currentExamIndex) {
		this.currentExamIndex = currentExamIndex;
	}
	
	/**
	 * Must be called before the user can tap, since both listeners pass doTestModel to the
	 * database. index also serves as the question number shown before the stem.
	 */
	public void setDoTestModel(DoTestModel doTestModel, int index) {
		this.doTestModel = doTestModel;
		currentExamIndex = index;
		// The number is prefixed before the branch below, so the web view path also receives the
		// numbered text; for index 3 and topic "X" the shown text is "3、X".
		String myTopic = index + "、" + this.doTestModel.getTopic();
		// A stem containing "FileServer" or "$1" goes to the web view with the enlarge link shown;
		// any other stem is plain text with the link hidden.
		if(myTopic.contains("FileServer") || myTopic.contains("$1")) {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, myTopic);
		}else{
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			testTitle_textView.setText(myTopic);
		}
		
		// The mark is read per question id and user id. Because the toggle listener is already
		// attached, setChecked below reaches insertMarkData whenever it changes the toggle's
		// state, writing back the same 1 or 0 that was just read.
		String mark= TkyApp.getInstance().examHistorySqliteDb.queryAllHistoryMark(doTestModel.getId()+"", userid);
		// Only the exact string "1" counts as marked; any other value clears the toggle.
		if(mark.equals("1")) {
			toggleButton.setChecked(true);
		}else{
			toggleButton.setChecked(false);
		}
		// Options must be parsed before setData, which both restores the answer and lays out rows
		// from this list.
		data = getTiankongBodyList(this.doTestModel.getTopicoption());
		setData();
	}
	
	/**
	 * Stored answer for the current question, refreshed on each setData call.
	 */
	String result = "";
	
	/**
	 * Restores a saved answer, then renders the options. Stored answers are the letters written by
	 * the click listener, and each is compared with the first character of an option's text, so
	 * restoring only lines up when options begin with their own letter in order A to F.
	 */
	public void setData() {
		//已经作答的需要添加作答信息
		result = TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(doTestModel.getId()+"", userid);
		// With no stored answer the radios keep whatever checked state they already have; only a
		// non-empty result rechecks them.
		if(result!=null && !result.equals("")) {
			int mSize = data.size();
			for (int i= 0; i<mSize; i++) {
 				// For options "A.red" and "B.blue" with stored "B", "A" does not match and "B"
 				// does, so only the second radio ends up checked. Indexes past 5 match no case and
 				// are ignored.
 				String mstr = data.get(i).substring(0, 1);
				switch (i) {
				case 0:
					if(mstr.equals(result)) {
						option1_radio.setChecked(true);
					}else{
						option1_radio.setChecked(false);
					}
					break;
				case 1:
					if(mstr.equals(result)) {
						option2_radio.setChecked(true);
					}else{
						option2_radio.setChecked(false);
					}
					break;
				case 2:
					if(mstr.equals(result)) {
						option3_radio.setChecked(true);
					}else{
						option3_radio.setChecked(false);
					}
					break;
				case 3:
					if(mstr.equals(result)) {
						option4_radio.setChecked(true);
					}else{
						option4_radio.setChecked(false);
					}
					break;
				case 4:
					if(mstr.equals(result)) {
						option5_radio.setChecked(true);
					}else{
						option5_radio.setChecked(false);
					}
					break;
				case 5:
					if(mstr.equals(result)) {
						option6_radio.setChecked(true);
					}else{
						option6_radio.setChecked(false);
					}
					break;
				}
			}
		}
		// Layout runs whether or not an answer was found.
		setData(data);
	}
	/*
	 * 文本选择题
	 * 每一个子选项里面可以有图片，也可以有文字，由于图片 和文字的特殊性，这里做分离操作
	 * */
	public void setData(List<String> info) {
		// Each case fills rows 1 to n but changes only some row visibilities: size 2 hides rows 3
		// and 4, size 3 hides row 4, size 4 changes none, size 5 shows row 5 and size 6 shows rows
		// 5 and 6; any other row keeps the visibility it already had. Sizes outside 2 to 6 match
		// no case, so every row keeps its previous content.
		switch (info.size()) {
		case 2:
			liner3.setVisibility(View.GONE);
			liner4.setVisibility(View.GONE);
			String anser1 = info.get(0);
			String anser2 = info.get(1);
			// An option containing "Img" is passed to SetWebViewContent with its row's web view
			// and the text view is hidden; otherwise the text view shows the raw string. The same
			// test repeats for every row below.
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			
			break;
		case 3:
			liner4.setVisibility(View.GONE);
			anser1 = info.get(0);
			anser2 = info.get(1);
			String anser3 = info.get(2);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			}else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			break;
		case 4:
			anser1 = info.get(0);
			anser2 = info.get(1);
			anser3 = info.get(2);
			String anser4 = info.get(3);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			}else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			}else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			break;
		case 5:
			liner5.setVisibility(View.VISIBLE);
			anser1 = info.get(0);
			anser2 = info.get(1);
			anser3 = info.get(2);
			anser4 = info.get(3);
			String anser5 = info.get(4);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			}else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			}else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			if(anser5.contains("Img")) {
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5);
			}else {
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5);
			}
			break;
		case 6:
			liner5.setVisibility(View.VISIBLE);
			liner6.setVisibility(View.VISIBLE);
			anser1 = info.get(0);
			anser2 = info.get(1);
			anser3 = info.get(2);
			anser4 = info.get(3);
			anser5 = info.get(4);
			String anser6 = info.get(5);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			}else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			}else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			if(anser5.contains("Img")) {
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5);
			}else {
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5);
			}
			if(anser6.contains("Img")) {
				option6_myWebView.setVisibility(View.VISIBLE);
				option6_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option6_myWebView, anser6);
			}else {
				option6_myWebView.setVisibility(View.GONE);
				option6_textView.setVisibility(View.VISIBLE);
				option6_textView.setText(anser6);
			}
			break;
		}
	}
	
	/**
	 * Called by the constructor so data is a non-null empty list before the first setDoTestModel.
	 */
	public void dataInit() {
		data = new ArrayList<String>();
	}
	
	/**
	 * 获得选项列表
	 * 选项以“;”分隔，含“|”的选项去掉末尾两个字符
	 * @param mTopicOption 数据库选项
	 * @return 选项列表；为null时返回四个"null"
	 */
	public ArrayList<String> getTiankongBodyList(String mTopicOption) {
		ArrayList<String> list = new ArrayList<String>();
		if (mTopicOption!=null) {
			// String.split drops trailing empty pieces, so "A.x;B.y;" yields two options, while an
			// empty piece between two separators is kept.
			String topicoption [] = mTopicOption.split(";");
			for (int i = 0; i < topicoption.length; i++) {
				String databody = "";
				if(topicoption[i].contains("|")) {
					// Any piece containing "|" loses its last two characters wherever the bar
					// sits, so "B.y|1" becomes "B.y".
					databody = topicoption[i].substring(0, topicoption[i].length() - 2);
				}else{
					databody = topicoption[i];
				}
				list.add(databody);
			}
		}else{
			// These four placeholders send setData(List) down its four-row case, which shows the
			// literal text "null" in each row.
			for (int i = 0; i < 4; i++) {
				list.add("null");
			}
		}
		return list;
	}

	/**
	 * Every view registered in viewInit, rows and radios alike, maps to a case, so answerString is
	 * always one of A to F when written. The letter comes from the row position, not from the
	 * option text.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String answerString = "";
			switch (v.getId()) {
				case R.id.liner1:
				case R.id.option1_radio:
					answerString = "A";
					// The handler unchecks the other five radios itself, so exactly one stays
					// checked whichever view was tapped.
					option1_radio.setChecked(true);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.liner2:
				case R.id.option2_radio:
					answerString = "B";
					option1_radio.setChecked(false);
					option2_radio.setChecked(true);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.liner3:
				case R.id.option3_radio:
					answerString = "C";
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(true);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.liner4:
				case R.id.option4_radio:
					answerString = "D";
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(true);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.liner5:
				case R.id.option5_radio:
					answerString = "E";
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(true);
					option6_radio.setChecked(false);
					break;
				case R.id.liner6:
				case R.id.option6_radio:
					answerString = "F";
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(true);
					break;
			}
			// Each tap writes, including a repeated tap on the option already chosen.
			TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username, userid, answerString, "0");
		}
	};
	
	/**
	 * Writes the uncertain mark with an empty answer string, 1 when checked and 0 when cleared. It
	 * also fires when setDoTestModel changes the toggle's state in code.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid ,"", "1");
				}else {
					TkyApp.getInstance().examHistorySqliteDb.insertMarkData(doTestModel, username, userid ,"", "0");
				}
		}
	};
	
}
