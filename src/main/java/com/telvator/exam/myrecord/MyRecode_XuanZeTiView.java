/*
 * Fills a prebuilt question view with one single-choice or preferred-choice question and keeps the
 * on-screen selection and collect state in step. The constructor binds all widgets through
 * viewInit, then each call to setDoTestModel writes the title, turns the option string into a list
 * with getTiankongBodyList, and lets setData show one row per option, as plain text or as web
 * content. A shared click listener makes the six radio buttons act as one group and, when style is
 * 1, drives the collect button. Collect and cancel requests report back through
 * mycollect_deleteHandler and errorCancelcallback, which update the local collection table, the
 * button icon and the isCollectDetlete flag.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.errorticenter.ErrorCannelModel;
import com.telvator.onlinetest.errorticenter.OnErrorTopicAppCancelActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行考试中的选择题交互动作
 * type为0普通选择，为1优选
 *
 */
public class  MyRecode_XuanZeTiView {
	Context context ; //上下文
	Handler handler;
	private View view ;
	private DoTestModel doTestModel; //当前题目
	private List<String> data; //题目选项
	private int style ; //正常显示样式       0 代表底部都没有            1 代表底部都显示  
	private int type ; // 0 单选           其他         优选
	private int currentExamIndex = 0 ; //当前第几个考题
	
	
	private int  tmstyle ; //1 时答案类型以普通文字样式显示
	/**
	 * Created on the first collect tap and reused for later taps; it receives
	 * mycollect_deleteHandler, so its results are handled by that handler.
	 */
	private CollectionEaxmTest collectionEaxmTest ;
	/**
	 * Set from the local collection table in setDoTestModel and changed by the handler and by the
	 * cancel callback; the click listener reads it to choose between a collect request and a
	 * cancel request.
	 */
	private boolean isCollectDetlete = false ;  //为true时表示已收藏，再点击则取消收藏
	private MyWebView myWebView ; //题目问题内容
	private TextView testTitle_textView ; //题目问题内容
	private TextView look_bigpic ; //看大图
	//内容布局
	LinearLayout  liner1 ,liner2 ,liner3 ,liner4,liner5,liner6 ;
	private RadioButton   option1_radio ,option2_radio ,option3_radio ,option4_radio ,option5_radio ,option6_radio;
	private TextView option1_textView ,option2_textView ,option3_textView ,option4_textView ,option5_textView ,option6_textView;
	private MyWebView option1_myWebView ,option2_myWebView ,option3_myWebView ,option4_myWebView ,option5_myWebView ,option6_myWebView;
	
	private TextView answer_style ; //答案类型
	
	//底部显示的答案
	private TextView  student_answer_textView ,right_answer_textView ,keyproblems_textview ;
	private Button collection_btn; //收藏按钮
	
	
	/**
	 * Every field is assigned before viewInit runs, because viewInit reads type, tmstyle and
	 * style. setDoTestModel needs the widgets found here, so it must only be called after
	 * construction.
	 */
	public MyRecode_XuanZeTiView(Context context ,Handler handler ,View view ,int style ,int tmstyle ,int type  ){
		this.context = context ;
		this.handler = handler ;
		this.view = view ;
		this.style = style ;
		this.type = type ;
		this.tmstyle = tmstyle ;
		viewInit();
		dataInit();
	}
	
	/**
	 * 用来初始化视图，style为1时同时初始化底部答案和收藏按钮
	 */
	public void viewInit(){
		answer_style = (TextView) view.findViewById(R.id.answer_style) ;
		// Only type 0 gets the single-choice label; any other value, negative ones included, gets
		// the preferred-choice label.
		if(type ==0){
			answer_style.setText("单选题");
		}else{
			answer_style.setText("优选题") ;
		}
		// When tmstyle is 1 the label is restyled as plain black 16 text with no background
		// drawable; any other value keeps the layout's own look.
		if(tmstyle==1){
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		
		myWebView = (MyWebView) view.findViewById(R.id.testTitle) ;
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView) ;
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic) ;
		
		liner1 = (LinearLayout) view.findViewById(R.id.liner1) ;
		liner2 = (LinearLayout) view.findViewById(R.id.liner2) ;
		liner3 = (LinearLayout) view.findViewById(R.id.liner3) ;
		liner4 = (LinearLayout) view.findViewById(R.id.liner4) ;
		liner5 = (LinearLayout) view.findViewById(R.id.liner5) ;
		liner6 = (LinearLayout)view.findViewById(R.id.liner6) ;
		
		
		
		
		option1_radio = (RadioButton) view.findViewById(R.id.option1_radio) ;
		option2_radio = (RadioButton) view.findViewById(R.id.option2_radio) ;
		option3_radio = (RadioButton) view.findViewById(R.id.option3_radio) ;
		option4_radio = (RadioButton) view.findViewById(R.id.option4_radio) ;
		option5_radio = (RadioButton) view.findViewById(R.id.option5_radio) ;
		option6_radio = (RadioButton) view.findViewById(R.id.option6_radio) ;


		// The radio button and its surrounding row share one listener, so a tap anywhere on a row
		// selects that option.
		option1_radio.setOnClickListener(onClickListener) ;
		option2_radio.setOnClickListener(onClickListener) ;
		option3_radio.setOnClickListener(onClickListener) ;
		option4_radio.setOnClickListener(onClickListener) ;
		option5_radio.setOnClickListener(onClickListener) ;
		option6_radio.setOnClickListener(onClickListener) ;
		
		
		
		liner1.setOnClickListener(onClickListener);
		liner2.setOnClickListener(onClickListener);
		liner3.setOnClickListener(onClickListener);
		liner4.setOnClickListener(onClickListener);
		liner5.setOnClickListener(onClickListener);
		liner6.setOnClickListener(onClickListener);
		
		option1_textView = (TextView) view.findViewById(R.id.option1_textView) ;
		option2_textView = (TextView) view.findViewById(R.id.option2_textView) ;
		option3_textView = (TextView) view.findViewById(R.id.option3_textView) ;
		option4_textView = (TextView) view.findViewById(R.id.option4_textView) ;
		option5_textView = (TextView) view.findViewById(R.id.option5_textView) ;
		option6_textView = (TextView) view.findViewById(R.id.option6_textView) ;

		option1_myWebView = (MyWebView) view.findViewById(R.id.option1_myWebView) ;
		option2_myWebView = (MyWebView) view.findViewById(R.id.option2_myWebView) ;
		option3_myWebView = (MyWebView) view.findViewById(R.id.option3_myWebView) ;
		option4_myWebView = (MyWebView) view.findViewById(R.id.option4_myWebView) ;
		option5_myWebView = (MyWebView) view.findViewById(R.id.option5_myWebView) ;
		option6_myWebView = (MyWebView) view.findViewById(R.id.option6_myWebView) ;
		
		// The answer texts and the collect button are looked up only in this branch, so with any
		// other style they stay null, and setDoTestModel skips its answer block for the same
		// reason.
		if(style==1){
			//显示答案和收藏按钮
			student_answer_textView = (TextView)view.findViewById(R.id.student_answer_textView) ;
			right_answer_textView = (TextView)view.findViewById(R.id.right_answer_textView) ;
			keyproblems_textview = (TextView)view.findViewById(R.id.keyproblems_textview) ;
			
			collection_btn = (Button)view.findViewById(R.id.collection_btn);
			collection_btn.setOnClickListener(onClickListener);
		}
		
		
	}
	
	/**
	 * Shows the given question. The title goes first, then the options, then, for style 1, the
	 * answer area and the collect icon. Every widget it touches must already have been found by
	 * viewInit.
	 */
	public void setDoTestModel(DoTestModel doTestModel ,int currentExamIndex){
		this.doTestModel = doTestModel ;
		this.currentExamIndex = currentExamIndex ;
		// The index becomes a visible prefix; for example, index 3 with topic "Which part" gives
		// "3、Which part".
		String testtext = currentExamIndex+"、"+this.doTestModel.getTopic();
		// Any of the three markers sends the whole title, prefix included, to a web view and shows
		// the big-picture link. Otherwise the plain text view is used and both web parts are
		// hidden. The check is case sensitive, which is why both spellings are tested.
		if(testtext.contains("Img") || testtext.contains("img")||testtext.contains("$1")){
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new  SetWebViewContent(context ,myWebView ,testtext) ;
		}else{
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(testtext) ;
		}
		// The parsed list replaces the data field, and its size alone decides how many option rows
		// setData shows.
		data = getTiankongBodyList(this.doTestModel.getTopicoption()) ;
		setData(data);
		
		//答案显示
		if(style==1 ){
			// A score of 0 marks a wrong answer: the collect button appears and all three texts
			// turn red. Any other score hides the button and leaves only the right answer red.
			if(this.doTestModel.getScore()==0){ //错了显示红色
				collection_btn.setVisibility(View.VISIBLE);
				right_answer_textView.setTextColor(Color.RED) ;
				student_answer_textView.setTextColor(Color.RED) ;
				keyproblems_textview.setTextColor(Color.RED) ;
			}else{
				collection_btn.setVisibility(View.GONE);
				right_answer_textView.setTextColor(Color.RED) ;
				student_answer_textView.setTextColor(Color.BLACK) ;
				keyproblems_textview.setTextColor(Color.BLACK) ;
				
			}
			
			String rightAnswer = this.doTestModel.getTopickey() ;
			// The correct answer is written only when it is neither null, "null" nor empty;
			// otherwise the view keeps its earlier text. For example, "ab" is shown as "正确答案:AB".
			if(rightAnswer!=null && !rightAnswer.equals("null") && !rightAnswer.equals("")){
				right_answer_textView.setText("正确答案:"+rightAnswer.toUpperCase());
			}
			// The student answer and the explanation are joined as they are, so a null value
			// appears as the word "null".
			student_answer_textView.setText("考生答案:"+doTestModel.getExtanswer());
			keyproblems_textview.setText("题解:"+doTestModel.getTopremark()) ;
			
			
			//查询这个是否收藏了
			if(TkyApp.getInstance().questionnairesSqliteDb
					.isCollectionTestExist(this.doTestModel.getTopicid()+"")){
				collection_btn.setBackgroundResource(R.drawable.collectsite_p);
				isCollectDetlete = true;
			}else{
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				isCollectDetlete = false;
			}
		}
	}
	
	/**
	 * 根据选项个数来设置数据
	 */
	public void setData(List<String> data ){
		// Only sizes 2 to 6 have a case; any other size, such as the empty list, changes no row.
		// Each case changes the visibility only of the rows it names.
		int i = data.size() ;
		switch(i){
		// Two options: rows 3, 4 and 5 are hidden, and only the first two option views are filled.
		case 2:
			liner3.setVisibility(View.GONE);
			liner4.setVisibility(View.GONE);
			liner5.setVisibility(View.GONE);

			String anser1 = data.get(0) ;
			String anser2 = data.get(1) ;
			
			//anser1
			if(anser1.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option1_myWebView ,anser1) ;
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			//anser2
			if(anser2.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option2_myWebView ,anser2) ;
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}

			break;
		// Three options: rows 4 and 5 are hidden, and options 1 to 3 are filled from list
		// positions 0 to 2.
		case 3:
			liner4.setVisibility(View.GONE);
			liner5.setVisibility(View.GONE);

			String anser3 = data.get(0) ;
			String anser4 = data.get(1) ;
			String anser5 = data.get(2) ;
			//anser1
			if(anser3.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option1_myWebView ,anser3) ;
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser3);
			}
			//anser2
			if(anser4.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option2_myWebView ,anser4) ;
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser4);
			}
			//anser3
			if(anser5.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option3_myWebView ,anser5) ;
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser5);
			}

			break;
		// Four options: only row 5 is hidden. This is also the case reached when
		// getTiankongBodyList falls back to four "null" entries.
		case 4:
			liner5.setVisibility(View.GONE);

			String anser6 = data.get(0) ;
			String anser7 = data.get(1) ;
			String anser8 = data.get(2) ;
			String anser9 = data.get(3) ;
			//anser1
			if(anser6.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option1_myWebView ,anser6) ;
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser6);
			}
			//anser2
			if(anser7.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option2_myWebView ,anser7) ;
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser7);
			}
			//anser3
			if(anser8.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option3_myWebView ,anser8) ;
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser8);
			}
			//anser4
			if(anser9.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option4_myWebView ,anser9) ;
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser9);
			}

			break;

		// Five options: row 5 is made visible and options 1 to 5 are filled in order.
		case 5:
			//显示第五个选项
			liner5.setVisibility(View.VISIBLE);

			String anser10 = data.get(0) ;
			String anser11 = data.get(1) ;
			String anser12 = data.get(2) ;
			String anser13 = data.get(3) ;
			String anser14 = data.get(4) ;
			//anser1
			if(anser10.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option1_myWebView ,anser10) ;
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser10);
			}
			//anser2
			if(anser11.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option2_myWebView ,anser11) ;
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser11);
			}
			//anser3
			if(anser12.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option3_myWebView ,anser12) ;
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser12);
			}
			//anser4
			if(anser13.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option4_myWebView ,anser13) ;
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser13);
			}
			//anser5
			if(anser14.contains("Img")){
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option5_myWebView ,anser14) ;
			}else{
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser14);
			}

			break;

		// Six options: rows 5 and 6 are both made visible and every option view is filled.
		case 6:
			//显示第五个选项
			liner5.setVisibility(View.VISIBLE);
			//显示第六个选项
			liner6.setVisibility(View.VISIBLE);

			String anser15 = data.get(0) ;
			String anser16 = data.get(1) ;
			String anser17 = data.get(2) ;
			String anser18 = data.get(3) ;
			String anser19 = data.get(4) ;
			String anser20 = data.get(5) ;
			//anser1
			if(anser15.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option1_myWebView ,anser15) ;
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser15);
			}
			//anser2
			if(anser16.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option2_myWebView ,anser16) ;
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser16);
			}
			//anser3
			if(anser17.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option3_myWebView ,anser17) ;
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser17);
			}
			//anser4
			if(anser18.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option4_myWebView ,anser18) ;
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser18);
			}
			//anser5
			if(anser19.contains("Img")){
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option5_myWebView ,anser19) ;
			}else{
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser19);
			}
			//anser6
			if(anser20.contains("Img")){
				option6_myWebView.setVisibility(View.VISIBLE);
				option6_textView.setVisibility(View.GONE);
				new  SetWebViewContent(context ,option6_myWebView ,anser20) ;
			}else{
				option6_myWebView.setVisibility(View.GONE);
				option6_textView.setVisibility(View.VISIBLE);
				option6_textView.setText(anser20);
			}
			break;

		}

	}
	
	
	
	/**
	 * 数据初始化
	 */
	public void dataInit(){
		// Starts the class with an empty list; setDoTestModel replaces it with the parsed options
		// on each call.
		data = new ArrayList<String>() ;
	}
	
	
	/**
	 * 监听事件
	 */
	private  View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){


			// The user id and code are read fresh on each tap. The flag picks the request: an add
			// request when the topic is not collected, a cancel request when it is.
			case R.id.collection_btn:
				String uid = AccountManager.getinstance().getUserId() ;
				String ucode =AccountManager.getinstance().getUserCode() ;
				if(!isCollectDetlete){
					// The request object is built once and kept, and the add request is sent on
					// the first tap as well as on later ones.
					if(collectionEaxmTest == null){
						collectionEaxmTest = new CollectionEaxmTest(context ,mycollect_deleteHandler) ;
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(uid, ucode, doTestModel.getTopicid()+"");
					}else{
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(uid, ucode, doTestModel.getTopicid()+"");
					}
				}else{
					// The cancel helper is also built lazily. Its answer arrives in
					// errorCancelcallback, not in this listener.
					if(onErrorTopicAppCancelActionScenes ==null){
						onErrorTopicAppCancelActionScenes = new OnErrorTopicAppCancelActionScenes(context ,mycollect_deleteHandler) ;
					}
					onErrorTopicAppCancelActionScenes.OnErrorTopicAppCancelActionRequst(errorCancelcallback, uid, ucode,  doTestModel.getTopicid()+"");
				}
				break;

			// Selection is kept to one option in code by checking the chosen radio button and
			// unchecking the other five; the radio button and its row lead to the same case.
			case R.id.option1_radio:
			case R.id.liner1:
				option1_radio.setChecked(true);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);

				break;

			case R.id.option2_radio:
			case R.id.liner2:
				option1_radio.setChecked(false);
				option2_radio.setChecked(true);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);

				break;

			case R.id.option3_radio:
			case R.id.liner3:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(true);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);

				break;

			case R.id.option4_radio:
			case R.id.liner4:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(true);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);

				break;

			case R.id.option5_radio:
			case R.id.liner5:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(true);
				option6_radio.setChecked(false);

				break;

			case R.id.option6_radio:
			case R.id.liner6:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(true);

				break;
			}






		}
	};
	
	/**
	 * Every answer to a cancel request removes the topic from the local collection table and
	 * resets the icon. An empty/"null" resultMsg sends 703, and any other resultMsg sends 702,
	 * which the handler treats the same way. Only the toast text differs. A failure keeps the topic.
	 */
	private AjaxCallBack<ErrorCannelModel> errorCancelcallback  =new AjaxCallBack<ErrorCannelModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(MyRecode_XuanZeTiView.this.context, "取消收藏失败");
			// On failure the flag goes back to collected and the filled icon is restored, so the
			// next tap sends another cancel request.
			isCollectDetlete = true;
			collection_btn.setBackgroundResource(R.drawable.collectsite_p);
		}
		
		@Override
		public void onSuccess(ErrorCannelModel t) {
			super.onSuccess(t);
			// errorMsg is shown only when resultMsg is empty or "null"; otherwise resultMsg itself
			// is shown.
			String errorcode = t.errorMsg.toString() ;
			String errormsg = t.resultMsg ;
			if(errormsg.equals("")||errormsg.equals("null")){
			    CustomToast.showToast(context, errorcode);
			    mycollect_deleteHandler.sendEmptyMessage(703) ;
			}else{
				CustomToast.showToast(context, errormsg);
				mycollect_deleteHandler.sendEmptyMessage(702) ;
			}
		}
	};
	
	/**
	 * Built with the default Handler constructor, so it runs on the looper of the thread that
	 * creates this object, and its button and table updates happen there.
	 */
	private Handler mycollect_deleteHandler = new Handler(){
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		  switch(msg.what){
    		  // 700 marks the topic as collected: it sets the filled icon, inserts the topic id
    		  // into the local table and sets the flag. Codes 700 and 701 are not sent within this
    		  // class, only handled here.
    		  case 700:
    			  collection_btn.setBackgroundResource(R.drawable.collectsite_p);
    			  //添加到收藏数据表中
    			  TkyApp.getInstance().questionnairesSqliteDb.insertColletTest(doTestModel.getTopicid()+"");
    			  isCollectDetlete = true;
    			  break;
    		  // 701 clears the flag and the icon but leaves the local table unchanged.
    		  case 701:
    			  collection_btn.setBackgroundResource(R.drawable.collectsite);
    			  isCollectDetlete = false ;
    			  break;
    		  // Both cancel answers clear the flag, reset the icon and delete the topic id from
    		  // the local table.
    		  case 702:
    		  case 703:
    			//取消收藏，从收藏数据表中删除
    			isCollectDetlete = false ;
    			collection_btn.setBackgroundResource(R.drawable.collectsite);
    			TkyApp.getInstance().questionnairesSqliteDb.deleteCollection(doTestModel.getTopicid()+"");
    			  break;
    		  
    		  }
    	}
    };
	/**
	 * Created on the first cancel tap and reused afterwards.
	 */
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes ;
	
	/**
	 * 将topicoption转换为选项列表
	 */
	public ArrayList<String> getTiankongBodyList(String str) {
		ArrayList<String> questionList = new ArrayList<String>();
		if(str != null && !str.equals("null") && !str.equals("")){
			String[] str_array = str.split(";");
			for (int i = 0; i < str_array.length; i++) {
				String answer ;
				// Any entry that contains "|" loses its last two characters, whatever they are, so
				// "B.y|1" becomes "B.y". The marker's position in the entry is not checked.
				if(str_array[i].contains("|")){
					answer = str_array[i].substring(0, str_array[i].length()-2);
				}else{
					answer = str_array[i];
				}
				questionList.add(answer);
			}
			return questionList;
		}else{
			// A null, "null" or empty string gives four "null" entries, so four rows are still
			// shown with the literal text "null".
			for (int i = 0; i < 4; i++) {
				questionList.add("null");
			}
			return questionList;
		}
	}
	
}
