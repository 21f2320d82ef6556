/*
 * Hosts the online-exam tab: a ViewPager with a current-exams page and an exam-history page, kept
 * in step with a radio-button bar, plus a banner offering to resume an unfinished exam. onCreate
 * gets the app singleton and user id and builds the page list and adapter. onCreateView inflates
 * and wires the views once, then reattaches the adapter on every call. onResume restores the
 * selected page and refreshes the banner from the local exam-history database. The pager and radio
 * listeners update each other through currentBarSiteLoction, which the search button also reads,
 * while a third radio button opens the error-question activity instead of paging.
 */
package com.telvator.gjdw.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.MyExamFragment;
import com.telvator.onlinetest.MyExamHistoryFragment;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.onlinetest.errorticenter.ErrorTiCenterActivity;
import com.telvator.onlinetest.exam.ExamHistoryModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class OnlineExamFreament extends Fragment{
	private View view=null;
	private RadioGroup radioGroup;
	private RadioButton mytest_radio,myremmber_radio,myerrorcenter_radio;
	private ViewPager viewPager;
	private List<Fragment> viewDatas;
	private FreamentAdapter freamentAdapter;
	private MyExamFragment homePagerFreament;
	private MyExamHistoryFragment setPagerFreament;
	/**
	 * Selected page counted from 1: 1 for exams and 2 for history. It is set from the pager
	 * position plus one and read by the search button and examH.
	 */
	private int currentBarSiteLoction=1;
	private FrameLayout top_view_frameLayout;
	private TextView history_textView;
	private Button history_btn_yes,history_btn_no;
	private ImageButton search_img_btn,back_img_btn;// 标题栏相关控件
	private TextView text_title_content;// 标题的显示
	private RelativeLayout relative_topbg ;// 换肤Layout
	private LinearLayout public_top_layout;//换肤
	private Animation an;
	Context context;
	private TkyApp app;
	private String userid;
	private View nullview;
	/**
	 * History records for this user from the local database, re-read on resume and whenever the
	 * exam tab is picked. The first entry fills the resume banner and supplies the tpid for its
	 * yes button.
	 */
	private List<ExamHistoryModel> historyexam_remmber;
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Pager positions start at 0, so position 1 stores 2.
			currentBarSiteLoction=position+1;
			switch (position) {
			case 0:
				// Under a non-default skin both labels get the same colour; under skin 0 the
				// selected label and the other label get different colours.
				if(app.currentSkinStyle!=0){
					mytest_radio.setTextColor(-13487566);
					myremmber_radio.setTextColor(-13487566);
				}else{
					myremmber_radio.setTextColor(-16777216);
					mytest_radio.setTextColor(-14593405);
				}
				// Checking the radio button fires onCheckedChangeListener, which sets the pager to
				// this same page and, for page 0, re-reads the history banner.
				mytest_radio.setChecked(true);
				break;
			case 1:
				if(app.currentSkinStyle!=0){
					mytest_radio.setTextColor(-13487566);
					myremmber_radio.setTextColor(-13487566);
				}else{
					mytest_radio.setTextColor(-16777216);
					myremmber_radio.setTextColor(-14593405);
				}
				myremmber_radio.setChecked(true);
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
			case R.id.mytest_radio:
				viewPager.setCurrentItem(0);
				// Re-query with the filter "0" each time the exam tab is chosen, so the banner
				// shows only while matching records exist.
				historyexam_remmber = TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(userid, "0");
				if(historyexam_remmber.size()>0){
					top_view_frameLayout.setVisibility(View.VISIBLE);
				}else{
					top_view_frameLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.myremmber_radio:
				viewPager.setCurrentItem(1);
				break;
			case R.id.myerrorcenter_radio://错题中心
				// The error-question tab does not page: it hides the banner and opens
				// ErrorTiCenterActivity with request code 100 and an empty tpid.
				top_view_frameLayout.setVisibility(View.GONE);
				skip_myclassView(ErrorTiCenterActivity.class, "", 100);
				break;
			default:
				break;
			}
		}
	};
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Called from onCreate so the list, the adapter on the child fragment manager and the history
	 * list exist before onCreateView and addView use them.
	 */
	public void dataint(){
		viewDatas=new ArrayList<Fragment>();
		freamentAdapter=new FreamentAdapter(getChildFragmentManager());
		historyexam_remmber=new ArrayList<ExamHistoryModel>();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		app=TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		dataint();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
                    // The inflated view is kept across view recreation, so widgets are found and
                    // wired only once; addView still runs on every call to reattach the adapter.
                    if(view==null){
			view=inflater.inflate(R.layout.online_test_layout, null);
			viewInit();
                    }
			addView();
		return view;
	}
	public void viewInit(){
		public_top_layout=(LinearLayout)view.findViewById(R.id.public_top_layout);
		relative_topbg=(RelativeLayout)view.findViewById(R.id.relative_topbg);
		text_title_content=(TextView)view.findViewById(R.id.text_title_content);
		text_title_content.setText("在线考试");
		back_img_btn=(ImageButton)view.findViewById(R.id.back_img_btn);
		back_img_btn.setVisibility(View.GONE);
		search_img_btn=(ImageButton)view.findViewById(R.id.search_img_btn);
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setVisibility(View.VISIBLE);
		
		history_textView=(TextView)view.findViewById(R.id.history_textView);
		//适配540分辨率字体偏小的问题
        if(TkyApp.getInstance().phoneResolution_w==540){
        	history_textView.setTextSize(10);
        }
		history_btn_yes=(Button)view.findViewById(R.id.history_btn_yes);
		history_btn_no=(Button)view.findViewById(R.id.history_btn_no);
		history_btn_yes.setOnClickListener(onClickListener);
		history_btn_no.setOnClickListener(onClickListener);
		top_view_frameLayout=(FrameLayout)view.findViewById(R.id.top_view_frameLayout);
		radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup_bar);
		mytest_radio=(RadioButton)view.findViewById(R.id.mytest_radio);
		myremmber_radio=(RadioButton)view.findViewById(R.id.myremmber_radio);
		myerrorcenter_radio = (RadioButton)view.findViewById(R.id.myerrorcenter_radio);
		// changeSkin must run after the title bar, banner, search button and radio buttons are
		// looked up, because it applies drawables to each of them.
		changeSkin();
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		// Both tab labels share one text size that Tools derives from the screen width.
		int size = Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w);
        mytest_radio.setTextSize(size);
        myremmber_radio.setTextSize(size);
		// Banner text fades between 10% and full opacity over 2 s, reversing with no end; examH
		// starts it when a record is found.
		an = new AlphaAnimation(0.1f,1.0f);		
		an.setDuration(2000);
		an.setRepeatMode(Animation.REVERSE); 
		an.setRepeatCount(Animation.INFINITE);
		nullview=view.findViewById(R.id.nullview);
		viewPager=(ViewPager)view.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * 换肤
	 */
	public void changeSkin(){
		//更改标题栏背景
		app.csm.changeSkin(relative_topbg,app.currentSkinStyle, R.drawable.public_top_bg ,"public_top_bg.png" );//更改皮肤
		/**
		 * 在线测试
		 */
		
		app.csm.changeSkin(top_view_frameLayout, app.currentSkinStyle, R.drawable.online_testtopimg,"online_testtopimg.png");
		app.csm.stateListDrawableImageButtonCheck(search_img_btn, app.currentSkinStyle, R.drawable.search_btn, R.drawable.search_press_btn, "search_btn.png", "search_press_btn.png");
		app.csm.stateListDrawableCheck(mytest_radio,app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line,"newsbars_line_nor.png", "newsbars_line.png");//下划线修改皮肤
		app.csm.stateListDrawableCheck(myremmber_radio,app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line,"newsbars_line_nor.png", "newsbars_line.png");//下划线修改皮肤
		
		if(app.currentSkinStyle!=0){  //代表第二种皮肤了。
			// Only the exam label is coloured here, matching the starting page 1; onPageSelected
			// colours both labels afterwards.
			mytest_radio.setTextColor(-13487566);
		}else{
			mytest_radio.setTextColor(-14593405);
		}
	}
	  public void addView(){
		  // homePagerFreament serves as the first-run check: the child fragments are created and
		  // added to viewDatas once. Later calls reuse the same list and only set a new adapter on
		  // the retained pager.
		  if(homePagerFreament==null){
			  homePagerFreament=new MyExamFragment();
			  setPagerFreament=new MyExamHistoryFragment();
			  viewDatas.add(homePagerFreament);
			  viewDatas.add(setPagerFreament);
			  freamentAdapter.setListData(viewDatas);
			  viewPager.setAdapter(freamentAdapter);
		  }else{
			  freamentAdapter.setListData(viewDatas);
			  viewPager.setAdapter(freamentAdapter);
		  }
	  }
	  public void againLoadingData(){
		  // Forwards the reload only once the view and both child fragments exist.
		  if(view!=null){
			  if(homePagerFreament!=null && setPagerFreament!=null){
				  homePagerFreament.againLoadingData();
				  setPagerFreament.againLoadingData();
			  }
		  }
	  }
	  public void networkIsNotUsed(){
		  // Both child fragments are created by addView, which onCreateView runs right after view
		  // is set, so they exist whenever view is non-null.
		  if(view!=null){
			  homePagerFreament.networkIsNotUsed();
			  setPagerFreament.networkIsNotUsed();
		  }
	  }
	  public void jpushExtras(String tpid){
		  // Hands the pushed exam id to the exam page once it has been created.
		  if(homePagerFreament!=null){
			  homePagerFreament.jpushExtras(tpid);
		  }
	  }
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.history_btn_yes:
				// Resuming opens TestZySxActivity with the first record's exam tpid as a string
				// and request code 0.
				skip_myclassView(TestZySxActivity.class, String.valueOf(historyexam_remmber.get(0).getExam_tpid()), 0);
				break;
			case R.id.history_btn_no:
				// Declining only hides the banner; the record stays, so the banner returns on the
				// next resume.
				top_view_frameLayout.setVisibility(View.GONE);
				break;
			case R.id.search_img_btn:
				
				// Search opens on whichever page is current: page 1 is exams, anything else is
				// history.
				if(currentBarSiteLoction==1){
					homePagerFreament.showSearchView();
				}else {
					setPagerFreament.showSearchView();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onResume() {
		// Each resume reselects the remembered page and rebuilds the resume banner before the base
		// class runs.
		examH();
		super.onResume();
	}
	public void examH(){
		if(currentBarSiteLoction==1){
			viewPager.setCurrentItem(0);
			// Checking the radio button also fires onCheckedChangeListener, which re-reads the
			// history for page 1.
			mytest_radio.setChecked(true);
		}else if( currentBarSiteLoction==2){
			myremmber_radio.setChecked(true);
			viewPager.setCurrentItem(1);
		}
		try {
			historyexam_remmber = app.examHistorySqliteDb.queryExamHistoryInfo(userid, "0");
			// Only the first record is described, by its date and name; with no records the banner
			// is hidden.
			if(historyexam_remmber.size()>0){
				String strinfo = "您于上次"+historyexam_remmber.get(0).getExam_date()+"参加的《"+historyexam_remmber.get(0).getExam_name()+ "》尚未完成，是否继续?";
				history_textView.setText(strinfo);
				top_view_frameLayout.setVisibility(View.VISIBLE);
				history_textView.startAnimation(an);
			}else{
				top_view_frameLayout.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
		}
		
	}
	/**
	 * 跳转页面方法
	 * @param who
	 * @param tpid
	 * @param requstCode
	 */
	public void skip_myclassView(Class<?> who, String tpid, int requstCode) {
		// Opens the given activity for a result, carrying tpid as the "tpid" extra, and replaces
		// the default transition with the two alpha animation resources.
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("tpid", tpid);
		startActivityForResult(intent, requstCode);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	@Override
	public void onDestroyView() {
		// The kept view is detached from its old container, so onCreateView can return the same
		// view into a new container.
		super.onDestroyView();
		 ((ViewGroup)view.getParent()).removeView(view);
	}
}
