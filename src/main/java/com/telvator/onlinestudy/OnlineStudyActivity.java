/*
 * Hosts two swipeable course lists in a ViewPager and keeps a two-button radio bar in step with
 * it. Page 0 is OnlineStudyFragment and page 1 is OnlineLearnListFragment. Checking a radio button
 * moves the pager, and selecting a page checks the matching button and recolors both labels. Both
 * paths update currentBarSiteLoction, which tells the shared search button which fragment's search
 * dialog to open. onResume refreshes only the first fragment, and only when the app-wide
 * orderClassIsSul flag equals 202.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：关于在线学习，包含【在线学习】（所有的在线课程）与【我的课程】（我已经报名的课程）
 */
public class OnlineStudyActivity extends BaseFragmentActivity {
	/**
	 * Set to this activity in onCreate and not read anywhere else in this class.
	 */
	Context context;
	
	private final static int LOADING_FAIL = 100; 	  		// 加载失败
	private final static int LOADING_SUCCESSFUL = 101;		// 加载成功
	
	private final static int REFUSH_DATA_FAIL = 102; 		// 刷新失败
	private final static int REFUSH_DATA_SUCCESSFUL = 103;  // 刷新成功
	
	private final static int LOAD_DATA_FAIL = 104; 			// 加载更多失败
	private final static int LOAD_DATA_SUCCESSFUL = 105;	// 加载更多成功
	
	private final static int NOMOREDATA = 106; 				// 已经无更多数据
	
	private Button back_img_btn;
	private ImageButton search_img_btn;
	private TextView text_title_content;
	
	private RadioGroup radioGroup_bar;
	private RadioButton mystudylist_rb;
	private RadioButton mystudyremmber_rb;
	private ViewPager viewPager;
	private FreamentAdapter freamentAdapter = null;
	private List<Fragment> viewDatas = null;
	/**
	 * One-based tab index: 1 means pager page 0 and 2 means page 1. It starts at 1 to match the
	 * pager's initial page.
	 */
	private int currentBarSiteLoction = 1; 					// 当前滑动的位置
	private OnlineStudyFragment onlineStudyFragment;		// 在线学习
	private OnlineLearnListFragment onlineLearnListFragment;	// 我的学习列表
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinestudy_layout_view);
		context = this;
		// viewInit must run first, because dataInit sets the adapter on the viewPager that
		// viewInit looks up.
		viewInit();
		dataInit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag lives on the app singleton and is reset to 0 after use, so one setting triggers
		// one refresh. The second fragment is not refreshed here.
		if(TkyApp.getInstance().orderClassIsSul == 202){ // 当刷新[在线学习]时，不能刷新[我的学习]时，此处要注意
			onlineStudyFragment.refreshData();
			TkyApp.getInstance().orderClassIsSul = 0;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void viewInit(){
		back_img_btn = (Button) findViewById(R.id.back_img_btn);
		search_img_btn = (ImageButton) findViewById(R.id.search_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		
		search_img_btn.setVisibility(View.VISIBLE);
		text_title_content.setText("在线学习");
		
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		
		// 切换按钮
		radioGroup_bar = (RadioGroup)findViewById(R.id.radioGroup_bar);
		mystudylist_rb = (RadioButton)findViewById(R.id.mystudylist_rb);
		mystudyremmber_rb = (RadioButton)findViewById(R.id.mystudyremmber_rb);
		radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
		
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void dataInit(){
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		viewDatas = new ArrayList<Fragment>();
		onlineStudyFragment = new OnlineStudyFragment();					// [在线学习]
		viewDatas.add(onlineStudyFragment);
		onlineLearnListFragment = new OnlineLearnListFragment();			// [我的学习]
		viewDatas.add(onlineLearnListFragment);
		// The list order fixes the page positions (0 is online study, 1 is my learning), and every
		// switch in this class depends on that order.
		freamentAdapter.setListData(viewDatas);
		viewPager.setAdapter(freamentAdapter);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				OnlineStudyActivity.this.finish();
				OnlineStudyActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			case R.id.search_img_btn:
				// Routes the search to whichever fragment the tab index says is showing; any value
				// other than 1 goes to the second fragment.
				if(currentBarSiteLoction == 1){ // [在线学习]
					onlineStudyFragment.showSearchView();
				}else{ // [我的学习列表]
					onlineLearnListFragment.showSearchView();
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	
	/**
	 * 切换按钮的响应事件
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.mystudylist_rb: // 在线学习
				// setCurrentItem fires onPageSelected, which checks this same button again; that
				// call does nothing because the button is already checked, so the two listeners do
				// not loop.
				viewPager.setCurrentItem(0);
				currentBarSiteLoction = 1;
				break;
			case R.id.mystudyremmber_rb: // 我的学习
				viewPager.setCurrentItem(1);
				currentBarSiteLoction = 2;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 滑动的响应事件
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mystudyremmber_rb.setTextColor(Color.BLACK);
				// Opaque ARGB color for the selected tab's label; the other label is reset to
				// black.
				mystudylist_rb.setTextColor(0xff215283);
				mystudylist_rb.setChecked(true);
				break;
			case 1:
				mystudylist_rb.setTextColor(Color.BLACK);
				mystudyremmber_rb.setTextColor(0xff215283);
				mystudyremmber_rb.setChecked(true);
				break;
			default:
				break;
			}
			
			// Converts the zero-based page to the one-based tab index, e.g. position 1 becomes 2.
			currentBarSiteLoction = position + 1;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	
	/**
	 * 跳转到指定界面
	 * 
	 * @param who
	 * @param msgid 传递的消息ID
	 */
	public void skip_myclassView(Class<?> who, String msgid) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		// The id is passed under the extra key "msgid" for the started activity to read.
		intent.putExtra("msgid", msgid);
		startActivity(intent);

		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity with the same fade animations as the back button and returns
		// true to consume the key; other keys return false without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			return true;
		}
		return false;
	}
}
