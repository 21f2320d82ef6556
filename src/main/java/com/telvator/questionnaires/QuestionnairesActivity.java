/*
 * A two-tab screen that shows a questionnaire list fragment and a history fragment in a ViewPager,
 * kept in step with a two-button radio bar. onCreate runs viewInit before dataInit, because
 * dataInit sets the adapter on the viewPager that viewInit looks up. Checking a radio button moves
 * the pager. Swiping the pager recolors and checks the matching button and stores a 1-based tab
 * index. The search button reads that index to decide which fragment opens its search view. The
 * title back button and the hardware back key both finish the screen with the same fade
 * transition.
 */
package com.telvator.questionnaires;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class QuestionnairesActivity extends BaseFragmentActivity{
	
	
	Context context;
	
	private ImageButton back_img_btn;
	
	private ImageButton search_img_btn;
	
	private TextView text_title_content;
	
	private List<Fragment> viewData;
	private FreamentAdapter freamentAdapter;
	
	private RadioGroup radioGroup_bar;
	RadioButton mywjList_radio ,myrecoed_radio;
	
	private ViewPager viewPager;
	
	private MyQuestionFreament myQuestionFreament;
	
	private MyQuestionHistoryFreament myQuestionHistoryFreament;
	
	// 1-based index of the selected tab
	private int currentBarSiteLoction = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaires_layout);
		context = this;
		viewInit();
		// Must follow viewInit; viewPager is still null before it.
		dataInit();
	}
	
	public void viewInit(){
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		search_img_btn = (ImageButton) findViewById(R.id.search_img_btn);
		
		text_title_content =(TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("问卷调查");
		search_img_btn.setVisibility(View.VISIBLE);
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		radioGroup_bar =(RadioGroup) findViewById(R.id.radioGroup_bar);
		mywjList_radio =(RadioButton) findViewById(R.id.mywjList_radio);
		myrecoed_radio =(RadioButton) findViewById(R.id.myrecoed_radio);
		radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
		// Both tab labels get a text size derived from the screen width cached on the app
		// instance.
		mywjList_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		myrecoed_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		viewPager =(ViewPager)findViewById(R.id.viewPager_question);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void dataInit(){
		freamentAdapter =new FreamentAdapter(this.getSupportFragmentManager());
		viewData = new ArrayList<Fragment>();
		myQuestionFreament = new MyQuestionFreament();
		myQuestionHistoryFreament = new MyQuestionHistoryFreament();
		viewData.add(myQuestionFreament);
		viewData.add(myQuestionHistoryFreament);
		// List order fixes the page indexes the listeners switch on: page 0 is the questionnaire
		// list and page 1 is the history.
		freamentAdapter.setListData(viewData);
		viewPager.setAdapter(freamentAdapter);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				QuestionnairesActivity.this.finish();
				QuestionnairesActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			case R.id.search_img_btn:
				// Only onPageSelected changes this index, and it starts at 1, so before any swipe
				// the search goes to the list fragment. Any other value goes to the history
				// fragment.
				if(currentBarSiteLoction==1){
					myQuestionFreament.showSearchView();
				}else{
					myQuestionHistoryFreament.showSearchView();
				}
				 break;
			default:
				break;
			}
		}
	};
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			switch (checkedId) {
				case R.id.mywjList_radio:
					mywjList_radio.setChecked(true);
					// Moving the pager fires onPageSelected, which handles the colors and the tab
					// index, so this listener only picks the page.
					viewPager.setCurrentItem(0);
					break;
				case R.id.myrecoed_radio:
					myrecoed_radio.setChecked(true);
					viewPager.setCurrentItem(1);
					break;
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// capture the back Button
		// Only the back key is consumed; every other key returns false without calling
		// super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			QuestionnairesActivity.this.finish();
			QuestionnairesActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			 return true;  
		}else{
			return false;
		}
		
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Converts the 0-based page to the tab index, e.g. page 1 becomes 2, which sends
			// search to the history fragment.
			currentBarSiteLoction = position+1;
			switch (position) {
				case 0:
					myrecoed_radio.setTextColor(Color.BLACK);
					// The selected tab gets this highlight color and the other tab goes black.
					mywjList_radio.setTextColor(Color.rgb(0x21, 0x52, 0x83));
					mywjList_radio.setChecked(true);
					break;
				case 1:
					mywjList_radio.setTextColor(Color.BLACK);
					myrecoed_radio.setTextColor(Color.rgb(0x21, 0x52, 0x83));
					myrecoed_radio.setChecked(true);
					break;
			}
		}
		
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}
}
