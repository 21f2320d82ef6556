/*
 * Shows one choice question from a ResearchAppContentData inside a fragment and records the option
 * the user picks. onCreate sets the context and an empty option list. onCreateView then inflates
 * the layout, binds the views in viewInit and fills them through setDoTestModel, which parses the
 * option string with getTiankongBodyList and hands the list to setData. setData first restores an
 * answer stored earlier in the questionnaire database, then setData(List) shows two to six option
 * rows as plain text or web content. Each tap on a row or its radio button checks only that option
 * and writes its letter, A to F, to the database at once, with no separate submit step.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives all question data through its constructor instead of fragment arguments; the lint
 * annotation suppresses the warning about a fragment with a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class QsFrXuanZeTiView extends Fragment {

	private View view;
	private TextView answer_style;
	/**
	 * viewInit shows the first label string for 0 and the second for any other value; the value
	 * comes from the constructor's id argument.
	 */
	private int style = 0;//（0单选题，1优选提）
	private MyWebView myWebView;
	private TextView testTitle_textView,look_bigpic;
	LinearLayout liner1, liner2, liner3, liner4, liner5, liner6;
	private RadioButton option1_radio, option2_radio, option3_radio,
			option4_radio, option5_radio, option6_radio;
	private TextView option1_textView, option2_textView, option3_textView,
			option4_textView, option5_textView, option6_textView;
	private MyWebView option1_myWebView, option2_myWebView, option3_myWebView,
			option4_myWebView, option5_myWebView, option6_myWebView;
	/**
	 * Option strings in display order, index 0 for row 1; replaced in setDoTestModel and read by
	 * both setData methods.
	 */
	private List<String> data;
	Context context;
	/**
	 * Printed as the number in front of the topic text in the title.
	 */
	int currentExamIndex = 0;
	private ResearchAppContentData contentData;
	Handler handler;
	/**
	 * Letter of the answer stored earlier for this question, filled in setData(); stays empty
	 * until then or when nothing is stored.
	 */
	public String result = "";
	/**
	 * Passed to the history query together with the question's QTID and to every insertData call,
	 * so reads and writes of the answer use the same value.
	 */
	public String cidpid;
	public String cnamepname;

	/**
	 * Only stores its arguments; no view work happens until onCreateView.
	 */
	public QsFrXuanZeTiView(Handler handler, int id, ResearchAppContentData contentData,
			int currentExamIndex, String cidpid, String cnamepname) {
		this.handler = handler;
		this.contentData = contentData;
		this.currentExamIndex = currentExamIndex;
		this.style = id;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreateView, which inflates with this context and passes it to every
		// SetWebViewContent.
		context = getActivity();
		dataInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_* attributes from the XML are not
		// resolved against the container.
		view = LayoutInflater.from(context).inflate(
				R.layout.xuanziti_view_layout, null);
		viewInit();
		// Runs after viewInit because setDoTestModel writes into the view fields that viewInit
		// looks up.
		setDoTestModel(contentData, currentExamIndex);
		return view;
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		// Only the label text depends on style; selection handling below is the same for both
		// styles.
		if(style == 0) {
			answer_style.setText("单选题");
		} else {
			answer_style.setText("优选题");
		}
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view
				.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view
				.findViewById(R.id.look_bigpic);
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
		// Left padding comes from the app-wide value in TkyApp; the other three sides are set to
		// zero.
		option1_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		option2_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		option3_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		option4_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		option5_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		option6_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft,0,0,0);
		// Rows and radio buttons share one listener, so tapping anywhere on a row selects the same
		// option as tapping its button.
		option1_radio.setOnClickListener(onClickListener);
		option2_radio.setOnClickListener(onClickListener);
		option3_radio.setOnClickListener(onClickListener);
		option4_radio.setOnClickListener(onClickListener);
		option5_radio.setOnClickListener(onClickListener);
		option6_radio.setOnClickListener(onClickListener);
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
	}

	public void setDoTestModel(ResearchAppContentData contentData,
			int currentExamIndex) {
		this.contentData = contentData;
		this.currentExamIndex = currentExamIndex;
		// For example, index 3 and topic "Q" give the title "3、Q".
		String title = this.currentExamIndex + "、"
				+ this.contentData.getTOPIC();
		// A title containing "FileServer" is rendered as web content and look_bigpic is shown;
		// otherwise it is plain text and look_bigpic is hidden.
		if (title.contains("FileServer")) {
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, title);
		} else {
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(title);
		}
		// The parsed list replaces the empty list made in dataInit; setData must run after this so
		// the history check and the rows see the new options.
		data = getTiankongBodyList(this.contentData.getTOPICOPTION());
		setData();
	}

	public void setData() {
		// 显示历史选项
		result = TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(String.valueOf(contentData.getQTID()),cidpid);
		// With no stored answer the radio buttons are left as they are, and only the option
		// contents are filled below.
		if (result != null && !result.equals("")) {
			for (int i = 0; i < data.size(); i++) {
				// Only the first character of each option is compared with the stored letter, so
				// restoring works when options start with the letter onClick stores: option
				// "B.xxx" against stored "B" checks option2_radio and unchecks the others. Each
				// option must be at least one character long, and entries past index 5 match no
				// case and are skipped.
				String his = data.get(i).substring(0, 1);
				switch (i) {
				case 0:
					if (his.equals(result)) {
						option1_radio.setChecked(true);
					} else {
						option1_radio.setChecked(false);
					}
					break;
				case 1:
					if (his.equals(result)) {
						option2_radio.setChecked(true);
					} else {
						option2_radio.setChecked(false);
					}
					break;
				case 2:
					if (his.equals(result)) {
						option3_radio.setChecked(true);
					} else {
						option3_radio.setChecked(false);
					}
					break;
				case 3:
					if (his.equals(result)) {
						option4_radio.setChecked(true);
					} else {
						option4_radio.setChecked(false);
					}
					break;
				case 4:
					if (his.equals(result)) {
						option5_radio.setChecked(true);
					} else {
						option5_radio.setChecked(false);
					}
					break;
				case 5:
					if (his.equals(result)) {
						option6_radio.setChecked(true);
					} else {
						option6_radio.setChecked(false);
					}
					break;
				}
			}
		}
		// Runs whether or not a history entry was found, so the option texts are always refreshed.
		setData(data);
	}

	public void setData(List<String> data) {
		int size = data.size();
		String anser1, anser2, anser3, anser4, anser5, anser6;
		// Only sizes 2 to 6 are handled; any other size leaves every row and its content
		// untouched. Size 2 hides rows 3 and 4, size 3 hides row 4, size 4 changes no row
		// visibility, size 5 shows row 5 and size 6 shows rows 5 and 6.
		switch (size) {
		case 2:
			liner3.setVisibility(View.GONE);
			liner4.setVisibility(View.GONE);
			anser1 = data.get(0);
			anser2 = data.get(1);
			// Options containing "Img" are loaded into the row's web view with the text view
			// hidden; all others are set as plain text with the web view hidden. The same test
			// repeats for every row in every case.
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			} else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			} else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			break;
		case 3:
			liner4.setVisibility(View.GONE);
			anser1 = data.get(0);
			anser2 = data.get(1);
			anser3 = data.get(2);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			} else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			} else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			} else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			break;
		case 4:
			anser1 = data.get(0);
			anser2 = data.get(1);
			anser3 = data.get(2);
			anser4 = data.get(3);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			} else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			} else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			} else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			} else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			break;
		case 5:
			// Rows 1 to 4 are not touched here, so they keep whatever visibility the layout gives
			// them.
			liner5.setVisibility(View.VISIBLE);
			anser1 = data.get(0);
			anser2 = data.get(1);
			anser3 = data.get(2);
			anser4 = data.get(3);
			anser5 = data.get(4);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			} else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			} else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			} else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			} else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			if(anser5.contains("Img")) {
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5);
			} else {
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5);
			}
			break;
		case 6:
			// Rows 3 and 4 are not made visible here; they are only ever hidden by the size 2 and
			// 3 cases.
			liner5.setVisibility(View.VISIBLE);
			liner6.setVisibility(View.VISIBLE);
			anser1 = data.get(0);
			anser2 = data.get(1);
			anser3 = data.get(2);
			anser4 = data.get(3);
			anser5 = data.get(4);
			anser6 = data.get(5);
			if(anser1.contains("Img")) {
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			} else {
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			if(anser2.contains("Img")) {
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			} else {
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			if(anser3.contains("Img")) {
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3);
			} else {
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3);
			}
			if(anser4.contains("Img")) {
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4);
			} else {
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4);
			}
			if(anser5.contains("Img")) {
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5);
			} else {
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5);
			}
			if(anser6.contains("Img")) {
				option6_myWebView.setVisibility(View.VISIBLE);
				option6_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option6_myWebView, anser6);
			} else {
				option6_myWebView.setVisibility(View.GONE);
				option6_textView.setVisibility(View.VISIBLE);
				option6_textView.setText(anser6);
			}
			break;
		}
	}

	public void dataInit() {
		// Gives data a non-null starting value before onCreateView replaces it with the parsed
		// options.
		data = new ArrayList<String>();
	}

	/**
	 * Splits the option string on ";" into one entry per option. For "A.foo|1;B.bar" the first
	 * part contains "|" and loses its last two characters, giving ["A.foo", "B.bar"]. String.split
	 * drops trailing empty parts, so "A;B;" gives two entries.
	 */
	public ArrayList<String> getTiankongBodyList(String str) {
		ArrayList<String> tiankongBodyList = new ArrayList<String>();
		if (str != null) {
			String[] str1 = str.split(";");
			for (int i = 0; i < str1.length; i++) {
				String result = "";
				if (str1[i].contains("|")) {
					// Strips exactly two characters whatever follows the "|", so a part with "|"
					// must be at least two characters long; "|" alone would make the end index
					// negative and throw.
					result = str1[i].substring(0, str1[i].length() - 2);
				} else {
					result = str1[i];
				}
				tiankongBodyList.add(result);
			}
		} else {
			// A null string yields four "null" entries, which setData(List) shows as four
			// plain-text rows reading "null".
			for (int i = 0; i < 4; i++) {
				tiankongBodyList.add("null");
			}
		}
		return tiankongBodyList;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String answer = "";
			// Each row and its radio button map to the same letter, row 1 to "A" through row 6 to
			// "F".
			switch (view.getId()) {
			case R.id.liner1:
			case R.id.option1_radio:
				answer = "A";
				// All six states are set explicitly so that only the tapped option stays checked.
				option1_radio.setChecked(true);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner2:
			case R.id.option2_radio:
				answer = "B";
				option1_radio.setChecked(false);
				option2_radio.setChecked(true);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner3:
			case R.id.option3_radio:
				answer = "C";
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(true);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner4:
			case R.id.option4_radio:
				answer = "D";
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(true);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner5:
			case R.id.option5_radio:
				answer = "E";
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(true);
				option6_radio.setChecked(false);
				break;
			case R.id.liner6:
			case R.id.option6_radio:
				answer = "F";
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(true);
				break;
			}
			// Writes on every tap, including a repeat tap on the option already checked; cidpid
			// and cnamepname travel with the answer letter.
			TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData, cidpid, cnamepname,answer);
		}
	};
	

}
