/*
 * Fills one choice-question layout from a ResearchAppContentData record. The constructor looks up
 * the child views of the root view it is given and attaches one click listener to all six option
 * buttons. setDoTestModel then writes the numbered topic and splits the option string into a list,
 * and setData lays that list out in up to six rows. A topic or option whose text contains the
 * image marker goes to SetWebViewContent with a MyWebView, while other text goes to a TextView,
 * and for each item filled only one of the two views stays visible. The shared click listener
 * keeps at most one option button checked, and the constructor must run before setDoTestModel
 * because every view field it uses is bound in viewInit.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps references into a layout it is given rather than inflating one; all state lives in the
 * fields below and is rewritten for each question loaded.
 */
public class MyQuestion_XuanZeTiView {
	private TextView answer_style;
	private TextView look_bigpic;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private RadioButton option1_radio;
	private TextView option1_textView;
	private MyWebView option1_myWebView;
	private RadioButton option2_radio;
	private TextView option2_textView;
	private MyWebView option2_myWebView;
	private RadioButton option3_radio;
	private TextView option3_textView;
	private MyWebView option3_myWebView;
	private RadioButton option4_radio;
	private TextView option4_textView;
	private MyWebView option4_myWebView;
	private RadioButton option5_radio;
	private TextView option5_textView;
	private MyWebView option5_myWebView;
	private RadioButton option6_radio;
	private TextView option6_textView;
	private MyWebView option6_myWebView;

	Context context;
	private View view;
	Handler handler;

	/**
	 * Record of the question on screen; replaced on every setDoTestModel call and read only there.
	 */
	private ResearchAppContentData doTestModel;

	/**
	 * Starts as an empty list from dataInit and is replaced by the parsed option list on each
	 * setDoTestModel call; setData reads its size to decide how many rows to show.
	 */
	private List<String> data;//选项文本内容

	private ListView choose1ListView;
	private ListView choose2ListView;
	private ListView choose3ListView;
	private ListView choose4ListView;
	private ListView choose5ListView;
	private ListView choose6ListView;
	private MyQuesChooseAdapter myQuesChooseAdapter1;
	private MyQuesChooseAdapter myQuesChooseAdapter2;
	private MyQuesChooseAdapter myQuesChooseAdapter3;
	private MyQuesChooseAdapter myQuesChooseAdapter4;
	private MyQuesChooseAdapter myQuesChooseAdapter5;
	private MyQuesChooseAdapter myQuesChooseAdapter6;

	LinearLayout liner1;
	LinearLayout liner2;
	LinearLayout liner3;
	LinearLayout liner4;
	LinearLayout liner5;
	LinearLayout liner6;

	/**
	 * A value of 0 shows the first answer-style label in viewInit and any other value shows the
	 * second; it is read only once, during construction, and does not change how the option
	 * buttons behave.
	 */
	private int type=0;
	/**
	 * Number placed before the topic text, so 3 gives "3、" followed by the topic.
	 */
	private int currentExamIndex =0;


	/**
	 * Views are bound before the empty option list is created. The view must be the inflated
	 * question layout, because every findViewById result is cast and used with no null check.
	 * Field initializers, including onClickListener, run before this body, so the listener already
	 * exists when viewInit registers it.
	 */
	public MyQuestion_XuanZeTiView( Context context ,  Handler handler , View view, int type) {
		super();
		this.context = context;
		this.handler = handler;
		this.view = view;
		this.type=type;
		
		viewInit();
		dataInit();
	}
	
	
	
	
	
	/**
	 * Looks up each child by id, sets the answer-style label from type, attaches the shared
	 * listener to all six option buttons and then binds the lists; calling it again looks every
	 * view up afresh and builds new adapters.
	 */
	public void viewInit( ) {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		if( 0==type ){
			answer_style.setText("单选题");
		}else {
			answer_style.setText("优选题");
		}
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);//webView
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		// Shown only while the topic is rendered in the web view, and hidden for plain-text
		// topics.
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);

		// setData switches only rows 3 to 6 on and off; rows 1 and 2 keep whatever visibility the
		// layout gives them.
		liner1= (LinearLayout) view.findViewById(R.id.liner1);
		liner2= (LinearLayout) view.findViewById(R.id.liner2);
		liner3= (LinearLayout) view.findViewById(R.id.liner3);
		liner4= (LinearLayout) view.findViewById(R.id.liner4);
		liner5= (LinearLayout) view.findViewById(R.id.liner5);
		liner6= (LinearLayout) view.findViewById(R.id.liner6);


		option1_radio = (RadioButton) view.findViewById(R.id.option1_radio);//选题按钮
		option2_radio = (RadioButton) view.findViewById(R.id.option2_radio);
		option3_radio = (RadioButton) view.findViewById(R.id.option3_radio);
		option4_radio = (RadioButton) view.findViewById(R.id.option4_radio);
		option5_radio = (RadioButton) view.findViewById(R.id.option5_radio);
		option6_radio = (RadioButton) view.findViewById(R.id.option6_radio);
		
		// One listener serves all six buttons, so onClick tells them apart by view id.
		option1_radio.setOnClickListener(onClickListener);
		option2_radio.setOnClickListener(onClickListener);
		option3_radio.setOnClickListener(onClickListener);
		option4_radio.setOnClickListener(onClickListener);
		option5_radio.setOnClickListener(onClickListener);
		option6_radio.setOnClickListener(onClickListener);

		option1_textView = (TextView) view.findViewById(R.id.option1_textView);//选项内容
		option2_textView = (TextView) view.findViewById(R.id.option2_textView);
		option3_textView = (TextView) view.findViewById(R.id.option3_textView);
		option4_textView= (TextView) view.findViewById(R.id.option4_textView);
		option5_textView = (TextView) view.findViewById(R.id.option5_textView);
		option6_textView = (TextView) view.findViewById(R.id.option6_textView);

		option1_myWebView = (MyWebView) view.findViewById(R.id.option1_myWebView);//选项内容为图片
		option2_myWebView = (MyWebView) view.findViewById(R.id.option2_myWebView);
		option3_myWebView = (MyWebView) view.findViewById(R.id.option3_myWebView);
		option4_myWebView = (MyWebView) view.findViewById(R.id.option4_myWebView);
		option5_myWebView = (MyWebView) view.findViewById(R.id.option5_myWebView);
		option6_myWebView = (MyWebView) view.findViewById(R.id.option6_myWebView);

		listViewInit();
	}
	
	/**
	 * Each ListView gets its own MyQuesChooseAdapter built from the same context, so no two lists
	 * share an adapter.
	 */
	public void listViewInit(){
		choose1ListView= (ListView) view.findViewById(R.id.choose1ListView);
		myQuesChooseAdapter1 = new MyQuesChooseAdapter( context  );
		choose1ListView.setAdapter(myQuesChooseAdapter1);

		choose2ListView= (ListView) view.findViewById(R.id.choose2ListView);
		myQuesChooseAdapter2 = new MyQuesChooseAdapter( context  );
		choose2ListView.setAdapter(myQuesChooseAdapter2);

		choose3ListView= (ListView) view.findViewById(R.id.choose3ListView);
		myQuesChooseAdapter3 = new MyQuesChooseAdapter( context  );
		choose3ListView.setAdapter(myQuesChooseAdapter3);

		choose4ListView= (ListView) view.findViewById(R.id.choose4ListView);
		myQuesChooseAdapter4 = new MyQuesChooseAdapter( context  );
		choose4ListView.setAdapter(myQuesChooseAdapter4);

		choose5ListView= (ListView) view.findViewById(R.id.choose5ListView);
		myQuesChooseAdapter5 = new MyQuesChooseAdapter( context  );
		choose5ListView.setAdapter(myQuesChooseAdapter5);

		choose6ListView= (ListView) view.findViewById(R.id.choose6ListView);
		myQuesChooseAdapter6 = new MyQuesChooseAdapter( context  );
		choose6ListView.setAdapter(myQuesChooseAdapter6);
	}

	/**
	 * Sets the topic first and then the options, and replaces data instead of appending to it.
	 * doTestModel must not be null, because getTOPIC and getTOPICOPTION are called on it directly.
	 */
	public void setDoTestModel( ResearchAppContentData doTestModel, int currentExamIndex) {//获得加载试题的方法
		this.currentExamIndex = currentExamIndex;
		this.doTestModel = doTestModel;
		// With index 3 and topic "Pick one" the text is "3、Pick one"; a null topic turns into the
		// word null through string concatenation.
		String content= currentExamIndex+"、"+this.doTestModel.getTOPIC();


		
		// Both "Img" and "img" send the topic to the web view and show the big-picture link, while
		// other casings such as "IMG" fall through to plain text. The option checks in setData
		// test only "Img".
		if(content.contains("Img") || content.contains("img")){
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context , myWebView , content);
		}else{
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText( content );

		}

		// Parsing comes before setData so the row count matches this question; an empty option
		// field still yields four entries.
		data = getTiankongBodyList( this.doTestModel.getTOPICOPTION());

		setData(data);
	}

	/**
	 * Picks a case by list size: counts 2 to 6 show rows 3 up to that count, hide the rest, and
	 * fill rows 1 to n in order. Any other size, such as 0, 1 or 7, reaches default and leaves
	 * every row and text as it was.
	 */
	public void setData( List<String> data ){//设置加载选项的方法
		// Counts the parsed options, so "a;b;c" gives 3 and selects case 3.
		int whichAnser = data.size();
		switch (whichAnser){
			case 2://选项有2项
				// Rows 3 to 6 are hidden here; cases with more options show the rows they use
				// again.
				liner3.setVisibility(View.GONE);
				liner4.setVisibility(View.GONE);
				liner5.setVisibility(View.GONE);
				liner6.setVisibility(View.GONE);

				String anser_2_1 = data.get(0);
				String anser_2_2 = data.get(1);
				// Only the capitalised "Img" sends an option to its web view. The view not used is
				// set to GONE, so a row never shows leftover text beside a new image or the
				// reverse.
				if(anser_2_1.contains("Img")){
					option1_myWebView.setVisibility(View.VISIBLE);
					option1_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option1_myWebView , anser_2_1);
				}else{
					option1_myWebView.setVisibility(View.GONE);
					option1_textView.setVisibility(View.VISIBLE);
					option1_textView.setText(anser_2_1);
				}
				if(anser_2_2.contains("Img")){
					option2_myWebView.setVisibility(View.VISIBLE);
					option2_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option2_myWebView , anser_2_2);
				}else{
					option2_myWebView.setVisibility(View.GONE);
					option2_textView.setVisibility(View.VISIBLE);
					option2_textView.setText(anser_2_2);
				}
				break;
			// Row 3 is shown again here because an earlier two-option question may have hidden it.
			case 3://选项有3项
				liner3.setVisibility(View.VISIBLE);
				liner4.setVisibility(View.GONE);
				liner5.setVisibility(View.GONE);
				liner6.setVisibility(View.GONE);

				String anser_3_1 = data.get(0);
				String anser_3_2 = data.get(1);
				String anser_3_3 = data.get(2);
				if(anser_3_1.contains("Img")){
					option1_myWebView.setVisibility(View.VISIBLE);
					option1_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option1_myWebView , anser_3_1);
				}else{
					option1_myWebView.setVisibility(View.GONE);
					option1_textView.setVisibility(View.VISIBLE);
					option1_textView.setText(anser_3_1);
				}
				if(anser_3_2.contains("Img")){
					option2_myWebView.setVisibility(View.VISIBLE);
					option2_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option2_myWebView , anser_3_2);
				}else{
					option2_myWebView.setVisibility(View.GONE);
					option2_textView.setVisibility(View.VISIBLE);
					option2_textView.setText(anser_3_2);
				}
				if(anser_3_3.contains("Img")){
					option3_myWebView.setVisibility(View.VISIBLE);
					option3_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option3_myWebView , anser_3_3);
				}else{
					option3_myWebView.setVisibility(View.GONE);
					option3_textView.setVisibility(View.VISIBLE);
					option3_textView.setText(anser_3_3);
				}
				break;
			// With four options rows 3 and 4 are shown and rows 5 and 6 are hidden.
			case 4://选项有4项
				liner3.setVisibility(View.VISIBLE);
				liner4.setVisibility(View.VISIBLE);
				liner5.setVisibility(View.GONE);
				liner6.setVisibility(View.GONE);
				// Options are read by position, so row n always shows the nth segment of the
				// option string.
				String anser_4_1 = data.get(0);
				String anser_4_2 = data.get(1);
				String anser_4_3 = data.get(2);
				String anser_4_4 = data.get(3);
				if(anser_4_1.contains("Img")){
					option1_myWebView.setVisibility(View.VISIBLE);
					option1_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option1_myWebView , anser_4_1);
				}else{
					option1_myWebView.setVisibility(View.GONE);
					option1_textView.setVisibility(View.VISIBLE);
					option1_textView.setText(anser_4_1);
				}
				if(anser_4_2.contains("Img")){
					option2_myWebView.setVisibility(View.VISIBLE);
					option2_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option2_myWebView , anser_4_2);
				}else{
					option2_myWebView.setVisibility(View.GONE);
					option2_textView.setVisibility(View.VISIBLE);
					option2_textView.setText(anser_4_2);
				}
				if(anser_4_3.contains("Img")){
					option3_myWebView.setVisibility(View.VISIBLE);
					option3_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option3_myWebView , anser_4_3);
				}else{
					option3_myWebView.setVisibility(View.GONE);
					option3_textView.setVisibility(View.VISIBLE);
					option3_textView.setText(anser_4_3);
				}
				if(anser_4_4.contains("Img")){
					option4_myWebView.setVisibility(View.VISIBLE);
					option4_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option4_myWebView , anser_4_4);
				}else{
					option4_myWebView.setVisibility(View.GONE);
					option4_textView.setVisibility(View.VISIBLE);
					option4_textView.setText(anser_4_4);
				}


				break;
			case 5://选项有5项
				// Rows 3 to 5 are made visible, while row 6 is hidden.
				liner3.setVisibility(View.VISIBLE);
				liner4.setVisibility(View.VISIBLE);
				liner5.setVisibility(View.VISIBLE);
				liner6.setVisibility(View.GONE);

				String anser_5_1 = data.get(0);
				String anser_5_2 = data.get(1);
				String anser_5_3 = data.get(2);
				String anser_5_4 = data.get(3);
				String anser_5_5 = data.get(4);

				if(anser_5_1.contains("Img")){
					option1_myWebView.setVisibility(View.VISIBLE);
					option1_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option1_myWebView , anser_5_1);
				}else{
					option1_myWebView.setVisibility(View.GONE);
					option1_textView.setVisibility(View.VISIBLE);
					option1_textView.setText(anser_5_1);
				}
				if(anser_5_2.contains("Img")){
					option2_myWebView.setVisibility(View.VISIBLE);
					option2_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option2_myWebView , anser_5_2);
				}else{
					option2_myWebView.setVisibility(View.GONE);
					option2_textView.setVisibility(View.VISIBLE);
					option2_textView.setText(anser_5_2);
				}
				if(anser_5_3.contains("Img")){
					option3_myWebView.setVisibility(View.VISIBLE);
					option3_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option3_myWebView , anser_5_3);
				}else{
					option3_myWebView.setVisibility(View.GONE);
					option3_textView.setVisibility(View.VISIBLE);
					option3_textView.setText(anser_5_3);
				}
				if(anser_5_4.contains("Img")){
					option4_myWebView.setVisibility(View.VISIBLE);
					option4_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option4_myWebView , anser_5_4);
				}else{
					option4_myWebView.setVisibility(View.GONE);
					option4_textView.setVisibility(View.VISIBLE);
					option4_textView.setText(anser_5_4);
				}
				if(anser_5_5.contains("Img")){
					option5_myWebView.setVisibility(View.VISIBLE);
					option5_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option5_myWebView , anser_5_5);
				}else{
					option5_myWebView.setVisibility(View.GONE);
					option5_textView.setVisibility(View.VISIBLE);
					option5_textView.setText(anser_5_5);
				}

				break;
			// Every row is visible, and each of the six rows gets its option in list order.
			case 6://选项有6项
				liner3.setVisibility(View.VISIBLE);
				liner4.setVisibility(View.VISIBLE);
				liner5.setVisibility(View.VISIBLE);
				liner6.setVisibility(View.VISIBLE);

				String anser_6_1 = data.get(0);
				String anser_6_2 = data.get(1);
				String anser_6_3 = data.get(2);
				String anser_6_4 = data.get(3);
				String anser_6_5 = data.get(4);
				String anser_6_6 = data.get(5);

				if(anser_6_1.contains("Img")){
					option1_myWebView.setVisibility(View.VISIBLE);
					option1_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option1_myWebView , anser_6_1);
				}else{
					option1_myWebView.setVisibility(View.GONE);
					option1_textView.setVisibility(View.VISIBLE);
					option1_textView.setText(anser_6_1);
				}
				if(anser_6_2.contains("Img")){
					option2_myWebView.setVisibility(View.VISIBLE);
					option2_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option2_myWebView , anser_6_2);
				}else{
					option2_myWebView.setVisibility(View.GONE);
					option2_textView.setVisibility(View.VISIBLE);
					option2_textView.setText(anser_6_2);
				}
				if(anser_6_3.contains("Img")){
					option3_myWebView.setVisibility(View.VISIBLE);
					option3_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option3_myWebView , anser_6_3);
				}else{
					option3_myWebView.setVisibility(View.GONE);
					option3_textView.setVisibility(View.VISIBLE);
					option3_textView.setText(anser_6_3);
				}
				if(anser_6_4.contains("Img")){
					option4_myWebView.setVisibility(View.VISIBLE);
					option4_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option4_myWebView , anser_6_4);
				}else{
					option4_myWebView.setVisibility(View.GONE);
					option4_textView.setVisibility(View.VISIBLE);
					option4_textView.setText(anser_6_4);
				}
				if(anser_6_5.contains("Img")){
					option5_myWebView.setVisibility(View.VISIBLE);
					option5_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option5_myWebView , anser_6_5);
				}else{
					option5_myWebView.setVisibility(View.GONE);
					option5_textView.setVisibility(View.VISIBLE);
					option5_textView.setText(anser_6_5);
				}
				if(anser_6_6.contains("Img")){
					option6_myWebView.setVisibility(View.VISIBLE);
					option6_textView.setVisibility(View.GONE);
					new SetWebViewContent(context , option6_myWebView , anser_6_6);
				}else{
					option6_myWebView.setVisibility(View.GONE);
					option6_textView.setVisibility(View.VISIBLE);
					option6_textView.setText(anser_6_6);
				}

				break;
			default:
				break;
		}

	}

	/**
	 * Gives data an empty list so the field is not null before the first setDoTestModel call.
	 */
	public void dataInit() {
		data = new ArrayList<String>();
	}

//选单选,多选按钮设置

	private View.OnClickListener onClickListener =new View.OnClickListener() {
		// Checks the clicked button and clears the other five, so at most one is checked after any
		// click whatever the type. Clicking a button that is already checked leaves it checked.
		// The parameter hides the view field, so view here is the clicked button.
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.option1_radio://答案选项——A
					option1_radio.setChecked(true);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.option2_radio://答案选项——B
					option1_radio.setChecked(false);
					option2_radio.setChecked(true);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.option3_radio://答案选项——C
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(true);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.option4_radio://答案选项——D
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(true);
					option5_radio.setChecked(false);
					option6_radio.setChecked(false);
					break;
				case R.id.option5_radio://答案选项——E
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(true);
					option6_radio.setChecked(false);
					break;
				case R.id.option6_radio://答案选项——F
					option1_radio.setChecked(false);
					option2_radio.setChecked(false);
					option3_radio.setChecked(false);
					option4_radio.setChecked(false);
					option5_radio.setChecked(false);
					option6_radio.setChecked(true);
					break;
				default:
					break;
			}
		}
	};//选单选,多选按钮结束
	
	
	/**
	 * Splits the option string on ";" into one entry per option. A segment holding "|" loses its
	 * last two characters wherever the "|" sits: "A. Red|1;B. Blue" gives "A. Red" and "B. Blue".
	 * String.split drops trailing empty segments, so "A;B;" yields two entries.
	 */
	public ArrayList<String> getTiankongBodyList(String str) {

		ArrayList<String> questionList = new ArrayList<String>();
		// null, the literal text "null" and the empty string are all treated as having no options.
		if(str!=null && !str.equals("null") && !str.equals("")){
			String[] array= str.split(";");
			for (int i = 0; i < array.length; i++) {
				String answer ;
				if(array[i].contains("|")){
					// A segment containing "|" must be at least two characters long, or substring
					// throws StringIndexOutOfBoundsException.
					answer=array[i].substring(0, array[i].length()-2);
				}else{
					answer=array[i];
				}
				questionList.add(answer);
			}
		}else{//当为空 自动填充
			// Four "null" strings make setData take its four-option case and show the text null in
			// rows 1 to 4.
			for (int i = 0; i < 4; i++) {
				questionList.add("null");
			}

		}
		return questionList;
	}

}
