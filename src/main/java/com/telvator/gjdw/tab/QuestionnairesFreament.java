/*
 * Hosts the questionnaire tab: a ViewPager with a questionnaire list page and a history page, kept
 * in step with a two-button radio bar. onCreateView inflates a fresh layout on each call and wires
 * the title bar and tabs. dataInit then builds the two child fragments and the adapter on the
 * first call, and sets them on the new pager on later calls. The pager listener records the
 * current page, counted from 1, in currentBarSiteLoction, which the search button uses to pick the
 * page to search. againLoadingData and jpushExtras pass refresh and pushed-id requests on to the
 * child fragments.
 */
package com.telvator.gjdw.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.questionnaires.MyQuestionFreament;
import com.telvator.questionnaires.MyQuestionHistoryFreament;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class QuestionnairesFreament extends Fragment{
	private View view=null;
	private RadioGroup radioGroup_bar;
	RadioButton mywjList_radio,myrecoed_radio;
	private ViewPager viewPager;
	private ImageButton back_img_btn, search_img_btn;// 标题栏按钮相关控件
	private TextView text_title_content;// 标题栏相关显示
	private RelativeLayout relative_topbg ;//换肤layout
	Context context;
	private List<Fragment> viewData;
	private TkyApp app;//换肤用
	private FreamentAdapter freamentAdapter;
	private MyQuestionFreament myQuestionFreament;
	private MyQuestionHistoryFreament myQuestionHistoryFreament;
	/**
	 * 1 for the list page and 2 for the history page, set from the pager position plus one.
	 */
	private int currentBarSiteLoction=1;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_img_btn:
				
				// Search opens on the current page: 1 is the list, anything else is history.
				if(currentBarSiteLoction==1){
					myQuestionFreament.showSearchView();
				}else {
					myQuestionHistoryFreament.showSearchView();
				}
				break;

			default:
				break;
			}
			
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		app=TkyApp.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// Unlike the exam tab, the layout is inflated again on every view creation, so viewInit
		// wires new widgets each time.
		view = LayoutInflater.from(context).inflate(R.layout.questionnaires_layout, null);
		viewInit();
		// dataInit must follow viewInit, because it sets the adapter on the viewPager that
		// viewInit finds.
		dataInit();
		return view;
	}
	public void viewInit(){
		back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
		search_img_btn =(ImageButton) view.findViewById(R.id.search_img_btn);
		text_title_content = (TextView) view.findViewById(R.id.text_title_content);
		text_title_content.setText("问卷调查");
		search_img_btn.setVisibility(View.VISIBLE);
		back_img_btn.setVisibility(View.GONE);
		relative_topbg=(RelativeLayout)view.findViewById(R.id.relative_topbg);
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		radioGroup_bar=(RadioGroup)view.findViewById(R.id.radioGroup_bar);
		mywjList_radio=(RadioButton)view.findViewById(R.id.mywjList_radio);
		myrecoed_radio=(RadioButton)view.findViewById(R.id.myrecoed_radio);
		changeSkin();
		radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
		// Both tab labels get the same width-based text size from Tools.
		mywjList_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		myrecoed_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		viewPager=(ViewPager)view.findViewById(R.id.viewPager_question);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		
	}
	public void changeSkin(){
		app.csm.changeSkin(relative_topbg,app.currentSkinStyle, R.drawable.public_top_bg ,"public_top_bg.png" );//更改皮肤
		app.csm.stateListDrawableCheck(mywjList_radio,app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line,"newsbars_line_nor.png", "newsbars_line.png");//下划线修改皮肤
		app.csm.stateListDrawableCheck(myrecoed_radio,app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line,"newsbars_line_nor.png", "newsbars_line.png");//下划线修改皮肤
		app.csm.stateListDrawableImageButtonCheck(search_img_btn, app.currentSkinStyle, R.drawable.search_btn, R.drawable.search_press_btn, "search_btn.png", "search_press_btn.png");
		if(app.currentSkinStyle!=0){  //代表第二种皮肤了。
			// Only the list label, the starting page, is coloured here; onPageSelected sets both
			// labels afterwards.
			mywjList_radio.setTextColor(-13487566);
		}else{
			mywjList_radio.setTextColor(-14593405);
		}
	}
	//初始化数据
	public void dataInit(){
		
		// viewData is null only on the first call; afterwards the same child fragments and adapter
		// are reused and set on the newly inflated pager.
		if(viewData==null){
			viewData=new ArrayList<Fragment>();
			freamentAdapter=new FreamentAdapter(getChildFragmentManager());
			myQuestionFreament=new MyQuestionFreament();
			myQuestionHistoryFreament =new MyQuestionHistoryFreament();
			viewData.add(myQuestionFreament);
			viewData.add(myQuestionHistoryFreament);
			freamentAdapter.setListData(viewData);
			viewPager.setAdapter(freamentAdapter);
		}else{
			freamentAdapter.setListData(viewData);
			viewPager.setAdapter(freamentAdapter);
		}
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Position 0 stores 1 and position 1 stores 2.
			currentBarSiteLoction=position+1;
			switch (position) {
			case 0:
				// Under a non-default skin both labels share one colour; under skin 0 the selected
				// label and the other label are coloured differently.
				if(app.currentSkinStyle!=0){
					mywjList_radio.setTextColor(-13487566);
					myrecoed_radio.setTextColor(-13487566);
				}else{
					myrecoed_radio.setTextColor(-16777216);
					mywjList_radio.setTextColor(-14593405);
				}
				// Checking the radio button fires onCheckedChangeListener, which sets the pager to
				// this same page.
				mywjList_radio.setChecked(true);
				break;
			case 1:
				if(app.currentSkinStyle!=0){
					mywjList_radio.setTextColor(-13487566);
					myrecoed_radio.setTextColor(-13487566);
				}else{
					mywjList_radio.setTextColor(-16777216);
					myrecoed_radio.setTextColor(-14593405);
				}
				myrecoed_radio.setChecked(true);
				break;
			default:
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
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.mywjList_radio:
				mywjList_radio.setChecked(true);
				// Moving the pager fires onPageSelected, which records the page and recolours the
				// labels.
				viewPager.setCurrentItem(0);
				break;
			case R.id.myrecoed_radio:
				myrecoed_radio.setChecked(true);
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	public void jpushExtras(String qid){
		// Passes a pushed questionnaire id to the list page once it has been created.
		if(myQuestionFreament!=null){
			myQuestionFreament.jpushExtras(qid);
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 重新加载两个问卷页面的数据
	 */
	public void againLoadingData(){
		myQuestionFreament.refreshData();
		myQuestionHistoryFreament.refreshData();
	}
}
