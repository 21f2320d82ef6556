/*
 * Detail screen for one question tapped in the list. The Bundle sent by
 * ExchangingLearningActivity, holding the question's content, title, author name and time, goes
 * straight to QuestionAdapter. The reply list below it is filled with 10 locally built rows, and
 * the buttons only show toasts, so nothing is sent from this screen.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.tky.R;
import com.prinevo.list.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {
	
	private ImageButton back_img_btn;
	private TextView text_title_content;
	Context context;
	
	private EditText editText_question;
	private XListView listView_question;
	
	private QuestionAdapter questionAdapter;
	private List<QuestionModel> data_Question;
	
	private TextView textView_question_time;
	private TextView textView_question_name;
	private TextView textView_question_questionName;
	private TextView textView_question_questionContent;
	private TextView textView_question_messageNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		context = this;
		
		// Order matters: listAddData uses the adapter and list that dataInit creates, so it must
		// run after it.
		viewInit();
		dataInit();
		listAddData();		
	}
	
	public void dataInit(){
		editText_question = (EditText)findViewById(R.id.editText_question);
		listView_question = (XListView)findViewById(R.id.listView_question);
		
		//接收传入的数据
		Intent questionTntent  = getIntent();
		// getExtras returns null if the activity was started without extras, and the result is
		// passed to the adapter unchecked.
		Bundle questionBundle= questionTntent.getExtras();
		
		questionAdapter = new QuestionAdapter(context,questionBundle);
		data_Question = new ArrayList<QuestionModel>();
		
	}
	public void listAddData(){
		for (int i = 0; i < 10; i++) 
		{
			QuestionModel questionModel = new QuestionModel();
			questionModel.setName("张磊");
			// Floor labels run from 0楼 to 9楼 because i starts at 0.
			questionModel.setNum(i+"楼");
			questionModel.setTime("2小时前");
			questionModel.setContent("奠定了他在国际乒坛的重要位置，以及目前在国内、队内仍然拥有的极高人气。本周期王皓的主要任务将是继续参与队内的各项竞争，同时以一名老运动员的身份，做传、帮、带的工作。");
			data_Question.add(questionModel);			
		}
		// The adapter gets the list only after all 10 rows are added, and is then attached to the
		// list view.
		questionAdapter.setDatas(data_Question);
		listView_question.setAdapter(questionAdapter);
	}
	/**
	 * Both buttons only show a toast; the text typed in editText_question is not read.
	 */
	public void ClickButton(View view)
	{
		switch (view.getId()) 
		{
			case R.id.button_question:
				Toast.makeText(context, "发表成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.button_question_collect:
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	public void viewInit(){
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("交流中心");
		
		back_img_btn.setOnClickListener(onClickListener);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.back_img_btn:
					finish();
					//添加界面动画
					overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
					break;
			}
			
		}
	};
	
    /**
     * Back finishes with the fade animation and is reported as handled; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean consumed = false;
        switch (keyCode) 
        {
        	case KeyEvent.KEYCODE_BACK:
        		finish();
        		//添加界面动画
	    		 overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
        		consumed = true;
	    		break;
        }
        return consumed;
    }	
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
