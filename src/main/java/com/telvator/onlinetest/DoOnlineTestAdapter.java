/*
 * Shows the answer choices of one choice question as a single row of up to five radio buttons,
 * labelled A to E. setData stores the option texts and the question, and reads the saved answer
 * for the question and the current user from examHistorySqliteDb. getView then fills the buttons
 * and checks the saved letter. Each new choice is written back to that database and sent to the
 * Handler as a message with what 40, carrying the letter. setData must be called before the row is
 * drawn, because getView and the listener read data, result and doTestModel.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.List;

public class DoOnlineTestAdapter extends BaseAdapter{

	Context context;
	Handler handler;
	private List<String> data;
	private LayoutInflater layoutInflater;
	
	private String resultContent;
	
	public DoOnlineTestAdapter(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		// The user name and id are read once here and reused for every query and insert this
		// adapter makes.
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		phoneResolution_w=Tools.accordingTophoneResolutionSetPatting(TkyApp.getInstance().phoneResolution_w);
		layoutInflater = LayoutInflater.from(context);
	}
	
	private String username,userid;
	private String result = "";
	private DoTestModel doTestModel;
	/**
	 * The saved answer is looked up with the question id as a string. A null or empty result
	 * leaves every button unchecked.
	 */
	public void setData(List<String> aData , DoTestModel dModel){
		
		data = aData;
		doTestModel = dModel;
	
		result=TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(
				String.valueOf(doTestModel.getId()),userid);
		
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// Always one row, which holds every option. getItem(position) returns the option text at
		// that index, so getItem(0) gives the first option rather than the row.
		return 1;
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private int phoneResolution_w = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		// The padding is applied only when the row is inflated; reused rows keep it through the
		// MyView tag.
		if(convertView == null){
			myView = new MyView();
			convertView = layoutInflater.inflate(R.layout.doonlinetest_item, null);
			myView.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
			myView.rb1 = (RadioButton) convertView.findViewById(R.id.radio0);
			myView.rb2 = (RadioButton) convertView.findViewById(R.id.radio1);
			myView.rb3 = (RadioButton) convertView.findViewById(R.id.radio2);
			myView.rb4 = (RadioButton) convertView.findViewById(R.id.radio3);
			myView.rb5 = (RadioButton) convertView.findViewById(R.id.radio4);
			myView.rb1.setPadding(phoneResolution_w, 20, 20, 20);
			myView.rb2.setPadding(phoneResolution_w, 20, 20, 20);
			myView.rb3.setPadding(phoneResolution_w, 20, 20, 20);
			myView.rb4.setPadding(phoneResolution_w, 20, 20, 20);
			myView.rb5.setPadding(phoneResolution_w, 20, 20, 20);

			
			convertView.setTag(myView);
		}else{
			myView = (MyView) convertView.getTag();
		}
		try{
			
			// With fewer than four options, rb4 and rb5 are hidden. With only two, data.get(2)
			// throws before any setText, so the catch below leaves the old texts and skips the
			// gravity calls.
			if(data.size()<4){
				
				myView.rb4.setVisibility(View.GONE);
				myView.rb5.setVisibility(View.GONE);
				String answer1=data.get(0);
				String answer2=data.get(1);
				String answer3=data.get(2);
				myView.rb1.setText(answer1);
				myView.rb2.setText(answer2);
				myView.rb3.setText(answer3);
			}
			
			else if(data.size()>=4){
				myView.rb4.setVisibility(View.VISIBLE);
				myView.rb5.setVisibility(View.VISIBLE);
				String answer1=data.get(0);
				String answer2=data.get(1);
				String answer3=data.get(2);
				String answer4=data.get(3);
				myView.rb1.setText(answer1);
				myView.rb2.setText(answer2);
				myView.rb3.setText(answer3);
				myView.rb4.setText(answer4);
				if(data.size()>4){
					myView.rb5.setVisibility(View.VISIBLE);
					String answer5=data.get(4);
					myView.rb5.setText(answer5);
					setGravity(myView.rb5, myView.rb5.getLineCount());
				}else{
					myView.rb5.setVisibility(View.GONE);
				}
				
				
			}
			// A button that has not been laid out yet reports 0 lines from getLineCount, so it
			// gets CENTER.
			setGravity(myView.rb1, myView.rb1.getLineCount());
			setGravity(myView.rb2, myView.rb2.getLineCount());
			setGravity(myView.rb3, myView.rb3.getLineCount());
			setGravity(myView.rb4, myView.rb4.getLineCount());
			setGravity(myView.rb5, myView.rb5.getLineCount());
			
		}catch(IndexOutOfBoundsException ex){}

		// Letters A to E map in order to radio0 to radio4, as in the listener below. A reused row
		// first drops the last question's listener and choice.
		myView.radioGroup.setOnCheckedChangeListener(null);
		myView.radioGroup.clearCheck();
		// A letter other than A to E also leaves every button unchecked.
		if(result!=null){
			if(!result.equals("")){
				if(result.equals("A")){
					myView.rb1.setChecked(true);
				}else if(result.equals("B")){
					myView.rb2.setChecked(true);
				}else if(result.equals("C")){
					myView.rb3.setChecked(true);
				}else if(result.equals("D")){
					myView.rb4.setChecked(true);
				}else if(result.equals("E")){
					myView.rb5.setChecked(true);
				}
			}
		}
		
		
		// The listener is attached only after the saved answer is restored, so restoring the check
		// does not write to the database or message the Handler.
		myView.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					resultContent = "A";
					break;
				case R.id.radio1:
					resultContent = "B";
					break;
				case R.id.radio2:
					resultContent = "C";
					break;
				case R.id.radio3:
					resultContent = "D";
					break;
				case R.id.radio4:
					resultContent = "E";
					break;

				// For any other id, resultContent keeps its previous letter, and that letter is
				// what gets saved and sent.
				default:
					break;
				}

				// Every change is stored with the whole question model and the current user before
				// the Handler is told of it.
				TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel,username, userid, resultContent,"");
				Message msg = Message.obtain();
				msg.what = XUANZETI_RESULT;
				msg.obj = resultContent;
				handler.sendMessage(msg);
			}
		});


		return convertView;
	}

	//设置gravity
	public void setGravity(RadioButton rb,int lines){
		if(lines>1){
			rb.setGravity(Gravity.LEFT);
		}else{
			rb.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Holds the row's views, stored as the row's tag, so a reused row skips findViewById.
	 */
	public class MyView{
		RadioGroup radioGroup;
		RadioButton rb1;
		RadioButton rb2;
		RadioButton rb3;
		RadioButton rb4;
		RadioButton rb5;
	}

	/**
	 * Message.what sent with each chosen letter in msg.obj; the Handler must check this value.
	 */
	private static final int XUANZETI_RESULT = 40;

}
