/*
 * Shows one saved wrong-answer choice question in an already inflated layout, with an optional
 * bottom panel that holds the standard answer and the explanation. The constructor finds the
 * header, six option rows and the bottom panel. setDoTestModel then fills them from an
 * ErrorTestModel: it splits the option string in getTiankongBodyList and renders each option in
 * setData. The bottom panel follows the app-wide isshowanswear flag, and the int overload toggles
 * it. setCannelCollect sends the current topic id to the supplied Handler. Call setDoTestModel
 * before either panel method or setCannelCollect, because those read doTestModel.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题的选择题显示，底下可显示标准答案及题解
 */

public class ErrorXuanZeTiView {
	
	Context context;
	Handler handler;
	private ErrorTestModel doTestModel;
	private View view;
	/**
	 * Any value other than 0 selects the second label, not only 1.
	 */
	private int style=0;  //0：单选题  1：优选题
	/**
	 * Only the value 1 restyles the header; any other value keeps the layout's own styling.
	 */
	private int tmstyle=0;  //1：题型使用普通文字样式

	LinearLayout liner1;
	LinearLayout liner2;
	LinearLayout liner3;
	LinearLayout liner4;
	LinearLayout liner5;
	LinearLayout liner6;
	/**
	 * Every id looked up in viewInit must exist in view, or a cast or a listener call fails.
	 * handler is only used by setCannelCollect.
	 */
	public ErrorXuanZeTiView(Context context,Handler handler,View view,int style,int tmstyle){
		this.context=context;
		this.handler=handler;
		this.view=view;
		this.style=style;
		this.tmstyle=tmstyle;
		viewInit();
		dataInit();
	}
	private TextView answer_style;
	private MyWebView myWebView; //问题的题目,当包含图片时
	private TextView testTitle_textView;//问题题目，当没有包含图片时
	private TextView look_bigpic;
	/**
	 * Must finish before any other method runs, because every widget field stays null until it is
	 * assigned here. onClickListener is a field initializer, so it already exists when the
	 * constructor calls this method.
	 */
	public void viewInit(){
		//设置题型
		answer_style=(TextView) view.findViewById(R.id.answer_style);
			if(style==0){
				answer_style.setText("单选题");
			}else{
				answer_style.setText("优选题");
			}
		
			// Text size 16, black text and background resource 0 strip the header's badge look, so
			// it reads as plain text.
			if(tmstyle==1){
				answer_style.setTextSize(16);
				answer_style.setTextColor(Color.BLACK);
				answer_style.setBackgroundResource(0);
			}
			
		
		myWebView=(MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic=(TextView) view.findViewById(R.id.look_bigpic);
		liner1 = (LinearLayout) view.findViewById(R.id.liner1);
		liner2 = (LinearLayout) view.findViewById(R.id.liner2);
		liner3 = (LinearLayout) view.findViewById(R.id.liner3);
		liner4 = (LinearLayout) view.findViewById(R.id.liner4);
		liner5 = (LinearLayout) view.findViewById(R.id.liner5);
		liner6 = (LinearLayout) view.findViewById(R.id.liner6);
		
		option1_radio=(RadioButton) view.findViewById(R.id.option1_radio);
		option2_radio=(RadioButton) view.findViewById(R.id.option2_radio);
		option3_radio=(RadioButton) view.findViewById(R.id.option3_radio);
		option4_radio=(RadioButton) view.findViewById(R.id.option4_radio);
		option5_radio=(RadioButton) view.findViewById(R.id.option5_radio);
		option6_radio=(RadioButton) view.findViewById(R.id.option6_radio);
		
		// Each radio and its surrounding row share one listener, so a tap anywhere on the row
		// selects that option.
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
		
		
		
		option1_textView=(TextView) view.findViewById(R.id.option1_textView);
		option2_textView=(TextView) view.findViewById(R.id.option2_textView);
		option3_textView=(TextView) view.findViewById(R.id.option3_textView);
		option4_textView=(TextView) view.findViewById(R.id.option4_textView);
		option5_textView=(TextView) view.findViewById(R.id.option5_textView);
		option6_textView=(TextView) view.findViewById(R.id.option6_textView);
		
		option1_myWebView=(MyWebView) view.findViewById(R.id.option1_myWebView);
		option2_myWebView=(MyWebView) view.findViewById(R.id.option2_myWebView);
		option3_myWebView=(MyWebView) view.findViewById(R.id.option3_myWebView);
		option4_myWebView=(MyWebView) view.findViewById(R.id.option4_myWebView);
		option5_myWebView=(MyWebView) view.findViewById(R.id.option5_myWebView);
		option6_myWebView=(MyWebView) view.findViewById(R.id.option6_myWebView);
		
	
		// These panel widgets get their text only when setButtomViewIsShow shows the panel.
		buttom_ScrollView=(ScrollView) view.findViewById(R.id.buttom_ScrollView);
		right_answer_textView=(TextView) view.findViewById(R.id.right_answer_textView);
		remarks_textview=(TextView) view.findViewById(R.id.remarks_textview);
	}
	
	
	/**
	 * 设置底下view的显示状态
	 * @param isshowanswear
	 */
	public void setButtomViewIsShow(boolean isshowanswear){
		// Reads doTestModel, so setDoTestModel must have run first. The texts are rewritten each
		// time the panel is shown, but hiding does not clear them.
		if(isshowanswear){
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:"+changeBig(doTestModel.getTopickey()));
			remarks_textview.setText("题解:"+doTestModel.getTopremark());
		}else{
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Toggles instead of taking a flag: GONE shows the panel and fills its text, while VISIBLE or
	 * INVISIBLE becomes GONE. For example, when isshowanswear is false, the first call after
	 * setDoTestModel shows the answer and the next call hides it.
	 */
	public void setButtomViewIsShow(int currentIndex){
		if(buttom_ScrollView.getVisibility()==View.GONE){
			buttom_ScrollView.setVisibility(View.VISIBLE);
			right_answer_textView.setText("标准答案:"+changeBig(doTestModel.getTopickey()));
			remarks_textview.setText("题解:"+doTestModel.getTopremark());
		}else{
			buttom_ScrollView.setVisibility(View.GONE);
		}
	}
	/**
	 * Maps only the lowercase letters a to f to uppercase. Any other key, such as "A" or "ab",
	 * gives an empty string, so "c" shows as "标准答案:C" and "ab" as just "标准答案:". A null key throws
	 * NullPointerException from equals.
	 */
	public String changeBig(String yin){
		return yin.equals("a")?"A":yin.equals("b")?"B":yin.equals("c")?"C":yin.equals("d")?"D":yin.equals("e")?"E":yin.equals("f")?"F":"";
	}
	
	private TextView right_answer_textView;//正确答案的显示
	private TextView remarks_textview; //题目的备注
	private ScrollView buttom_ScrollView;
	private TextView option1_textView,option2_textView,option3_textView,option4_textView,option5_textView,option6_textView;
	private MyWebView option1_myWebView,option2_myWebView,option3_myWebView,option4_myWebView,option5_myWebView,option6_myWebView; //答案
	private int currentExamIndex=0;
	

	
	/**
	 * Builds the title as the index, then "、", then the topic: index 3 and topic "X" give "3、X". A
	 * title containing "FileServer" or "$1" goes to the web view with look_bigpic shown; any other
	 * title goes to the plain text view.
	 */
	public void setDoTestModel(ErrorTestModel doTestModel,int currentExamIndex){
		this.doTestModel=doTestModel;
		this.currentExamIndex=currentExamIndex;
		//设置title的title的显示
		String content=currentExamIndex+"、"+this.doTestModel.getTopic();
		if (content.contains("FileServer")||content.contains("$1")){
			myWebView.setVisibility(View.VISIBLE);
			testTitle_textView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, content);
		}else{
			myWebView.setVisibility(View.GONE);
			testTitle_textView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
		//设置选项的填充
		data=getTiankongBodyList(this.doTestModel.getTopicoption());
		setData(data);
		//设置底下view的显示（标准答案及题目的备注）
		setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
	}
	
	//点击选项 选择对应的答案
	private OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each row id falls through to its radio's case, and every case sets all six radios,
			// so exactly one stays checked after a click.
			switch (v.getId()) {
			case R.id.liner1:
			case R.id.option1_radio:
				option1_radio.setChecked(true);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner2:
			case R.id.option2_radio:
				option1_radio.setChecked(false);
				option2_radio.setChecked(true);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner3:
			case R.id.option3_radio:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(true);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner4:
			case R.id.option4_radio:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(true);
				option5_radio.setChecked(false);
				option6_radio.setChecked(false);
				break;
			case R.id.liner5:
			case R.id.option5_radio:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(true);
				option6_radio.setChecked(false);
				break;
			case R.id.liner6:
			case R.id.option6_radio:
				option1_radio.setChecked(false);
				option2_radio.setChecked(false);
				option3_radio.setChecked(false);
				option4_radio.setChecked(false);
				option5_radio.setChecked(false);
				option6_radio.setChecked(true);
				break;

			// Clicks on any other view change no selection.
			default:
				break;
		}
	}
};
	//取消收藏
	public void setCannelCollect(int currentIndex){
		// Reads doTestModel, so setDoTestModel must have run first. The message goes through
		// handler, so it is handled on that handler's thread, not inside this call.
		Log.e("-------下标----------------"+currentIndex, "---------------------");
		Message msg=Message.obtain();
		// The receiving handler must treat what 500 as the cancel-collect request. obj carries the
		// current question's topic id, and currentIndex is only logged.
		msg.what=500;
		msg.obj=doTestModel.getTopicid();
		handler.sendMessage(msg);
	}
	/**
	 * Checked state changes only in onClickListener. Neither setDoTestModel nor setData resets it.
	 */
	private RadioButton option1_radio, option2_radio, option3_radio,option4_radio,option5_radio,option6_radio; // 问题答案
	
	
	//根据选项的个数 动态显示
	public void setData(List<String> data){
		int count=data.size();
		switch (count) {
		case 2:
			liner3.setVisibility(View.GONE);
			liner4.setVisibility(View.GONE);
			//答案
			String anser1=data.get(0);
			// An option containing "Img" is rendered as HTML in its web view through
			// SetWebViewContent, with the text view hidden. Any other option is set as plain text.
			// Every option in each case below follows the same pattern.
			String anser2=data.get(1);
			//一、初始化1个选项
			if(anser1.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1);
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1);
			}
			
			//二、初始化1个选项
			if(anser2.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2);
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2);
			}
			break;
		// Hides only row 4 and leaves row 3 as it was.
		case 3:
			liner4.setVisibility(View.GONE);
			//答案
			String anser1_3=data.get(0); String anser2_3=data.get(1); String anser3_3=data.get(2); 
			//一、初始化1个选项
			if(anser1_3.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1_3);
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1_3);
			}
			
			//二、初始化1个选项
			if(anser2_3.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2_3);
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2_3);
			}
			
			//三、初始化1个选项
			if(anser3_3.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3_3);
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3_3);
			}
			break;
			
		// Four options change no row visibility, so rows 3 and 4 appear only if nothing has hidden
		// them before.
		case 4:
			//答案
			String anser1_4=data.get(0); String anser2_4=data.get(1); String anser3_4=data.get(2); String anser4_4=data.get(3); 
			//一、初始化1个选项
			if(anser1_4.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1_4);
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1_4);
			}
			
			//二、初始化1个选项
			if(anser2_4.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2_4);
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2_4);
			}
			
			//三、初始化1个选项
			if(anser3_4.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3_4);
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3_4);
			}
			
			//四、初始化1个选项
			if(anser4_4.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4_4);
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4_4);
			}
			break;
		// Shows row 5 but leaves row 6 as it was.
		case 5:
			liner5.setVisibility(View.VISIBLE);
			//答案
			String anser1_5=data.get(0); String anser2_5=data.get(1); String anser3_5=data.get(2); String anser4_5=data.get(3); String anser5_5=data.get(4); 
			//一、初始化1个选项
			if(anser1_5.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1_5);
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1_5);
			}
			
			//二、初始化1个选项
			if(anser2_5.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2_5);
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2_5);
			}
			
			//三、初始化1个选项
			if(anser3_5.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3_5);
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3_5);
			}
			
			//四、初始化1个选项
			if(anser4_5.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4_5);
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4_5);
			}
	
			//五、初始化1个选项
			if(anser5_5.contains("Img")){
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5_5);
			}else{
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5_5);
			}
			break;
		// Shows both extra rows and fills all six options.
		case 6:
			liner5.setVisibility(View.VISIBLE);
			liner6.setVisibility(View.VISIBLE);
			//答案
			String anser1_6=data.get(0); String anser2_6=data.get(1); String anser3_6=data.get(2); String anser4_6=data.get(3); String anser5_6=data.get(4); String anser6_6=data.get(5); 
			//一、初始化1个选项
			if(anser1_6.contains("Img")){
				option1_myWebView.setVisibility(View.VISIBLE);
				option1_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option1_myWebView, anser1_6);
			}else{
				option1_myWebView.setVisibility(View.GONE);
				option1_textView.setVisibility(View.VISIBLE);
				option1_textView.setText(anser1_6);
			}
			
			//二、初始化1个选项
			if(anser2_6.contains("Img")){
				option2_myWebView.setVisibility(View.VISIBLE);
				option2_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option2_myWebView, anser2_6);
			}else{
				option2_myWebView.setVisibility(View.GONE);
				option2_textView.setVisibility(View.VISIBLE);
				option2_textView.setText(anser2_6);
			}
			
			//三、初始化1个选项
			if(anser3_6.contains("Img")){
				option3_myWebView.setVisibility(View.VISIBLE);
				option3_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option3_myWebView, anser3_6);
			}else{
				option3_myWebView.setVisibility(View.GONE);
				option3_textView.setVisibility(View.VISIBLE);
				option3_textView.setText(anser3_6);
			}
			
			//四、初始化1个选项
			if(anser4_6.contains("Img")){
				option4_myWebView.setVisibility(View.VISIBLE);
				option4_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option4_myWebView, anser4_6);
			}else{
				option4_myWebView.setVisibility(View.GONE);
				option4_textView.setVisibility(View.VISIBLE);
				option4_textView.setText(anser4_6);
			}
			
			//五、初始化1个选项
			if(anser5_6.contains("Img")){
				option5_myWebView.setVisibility(View.VISIBLE);
				option5_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option5_myWebView, anser5_6);
			}else{
				option5_myWebView.setVisibility(View.GONE);
				option5_textView.setVisibility(View.VISIBLE);
				option5_textView.setText(anser5_6);
			}
			
			//六、初始化1个选项
			if(anser6_6.contains("Img")){
				option6_myWebView.setVisibility(View.VISIBLE);
				option6_textView.setVisibility(View.GONE);
				new SetWebViewContent(context, option6_myWebView, anser6_6);
			}else{
				option6_myWebView.setVisibility(View.GONE);
				option6_textView.setVisibility(View.VISIBLE);
				option6_textView.setText(anser6_6);
			}
			break;
		// A count of 0, 1 or more than 6 changes no widget, so whatever the option views held
		// before stays on screen.
		default:
			break;
		}
	}
	
	
	/**
	 * Holds the parsed options of the question now shown.
	 */
	private List<String> data;
	/**
	 * Only gives data a starting empty list; setDoTestModel replaces it.
	 */
	public void dataInit() {
		data = new ArrayList<String>();
	}
	
	/*
	 * 取出返回数据的doTestModel中的选项内容 将其进行分割 选项之间 以分号隔开
	 * 若选项含有 "|"，去掉其末尾两个字符；内容为空时返回4个"null"
	 */
	public ArrayList<String> getTiankongBodyList(String str) {
		// For example, "red|a;blue;green|b" gives ["red", "blue", "green"]. A null string gives
		// four "null" entries, which setData's four-option case shows as text.
		ArrayList<String> questionList = new ArrayList<String>();
		if (str != null) {
			// split drops trailing empty strings, so "x;y;" gives two options, while "" gives one
			// empty option.
			String[] array = str.split(";");
			String answer;
			for (int i = 0; i < array.length; i++) {
				answer = array[i];
				// Removes the last two characters wherever the "|" sits, so "a|bc" becomes "a|".
				// An option that is just "|" makes substring throw
				// StringIndexOutOfBoundsException.
				if (array[i].contains("|")) {
					answer = array[i].substring(0, array[i].length() - 2);
				} 
				questionList.add(answer);
			}
		}else{
			for (int i = 0; i < 4; i++) {
				questionList.add("null");
			}
		}
		return questionList;
	}
}
