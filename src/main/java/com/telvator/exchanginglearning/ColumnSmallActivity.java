/*
 * Column post list screen. It reads the account ids, sets the title, then loads posts through
 * ExchangingList and shows them with ColumnSmallAdapter. The launching intent's extras are passed
 * to the adapter to build the header row. Tapping a post opens QuestionActivity with its fields,
 * and the button opens ExchangingPublishActivity.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnSmallActivity extends BaseActivity{
	//第四级栏目的界面
	private Button button_smallColumn;
	private ListView listView_smallColumn;
	private ColumnSmallAdapter aSmallAdapter;
	private List<ExchangingModel> dataEList;
	private String userid;
    private String usercode;
    Context context;
    private ImageButton back_img_btn; 
    private TextView text_title_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_small);
		context=this;
		// Must run before dataInit, which passes userid and usercode to ExchangingList.
		defaultDataInit();
		viewInit("交流中心");
		dataInit();
	
		
	}
	/**
	 * 初始化数据
	 */
	public void dataInit(){
		listView_smallColumn=(ListView) findViewById(R.id.listView_smallColumn);
		button_smallColumn=(Button) findViewById(R.id.button_smallColumn);
		button_smallColumn.setOnClickListener(btnClickListener);
		Bundle extras=getIntent().getExtras();
		dataEList=new ArrayList<ExchangingModel>();
		// The whole extras bundle goes to the adapter, which reads its "column" string list for
		// the header row's breadcrumb title.
		aSmallAdapter=new ColumnSmallAdapter(context,extras);
		
		ExchangingList exchangingList=new ExchangingList(context,userid,usercode);
		// dataEList is the same list the adapter shows, so the click handler's index math reads
		// the same rows.
		dataEList=exchangingList.dataInit();
		aSmallAdapter.setDataExchanging(dataEList);
		listView_smallColumn.setAdapter(aSmallAdapter);
		listView_smallColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 第0行是栏目说明，帖子从第1行开始
				if (arg2 == 0) {
					return;
				}
				// Adapter position 0 is the header, so position p maps to dataEList.get(p - 1);
				// for example, tapping position 3 opens the third post, at index 2.
				Intent questionIntent=new Intent(context, QuestionActivity.class);

				ExchangingModel exchangingModel=dataEList.get(arg2 - 1);
				
				// QuestionActivity receives the post as four strings keyed "QuestionContent",
				// "QuestionName", "Name" and "Time".
				Bundle questionBundle=new Bundle();			
				questionBundle.putString("QuestionContent", exchangingModel
						.getQuestionContent().toString());
				questionBundle.putString("QuestionName", exchangingModel
						.getQuestionName());
				questionBundle.putString("Name", exchangingModel.getName());
				questionBundle.putString("Time", exchangingModel.getTime());
	
				questionIntent.putExtras(questionBundle);
				startActivity(questionIntent);
			}
		});
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent  smallIntent=new Intent(context, ExchangingPublishActivity.class);
			startActivity(smallIntent);
		}
	};
	/**
	 * 初始化数据
	 */
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
	/**
	 * 初始化view
	 * @param str 需要显示的名字
	 */
	public void viewInit(String str) {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        text_title_content.setText(str);
        back_img_btn.setOnClickListener(onClickListener);	
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.back_img_btn) {
				finish();
				// The same fade pair is used for the back key in onKeyDown; keys other than back
				// return false and are not passed to the superclass.
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
}
