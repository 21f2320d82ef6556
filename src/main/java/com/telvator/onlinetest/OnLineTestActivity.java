/*
 * Shows the online exam screen: a title bar, a three-button radio bar and a ViewPager holding two
 * fragments, page 0 for MyExamFragment and page 1 for MyExamHistoryFragment. The radio bar and the
 * pager drive each other. Selecting a page checks its radio button, and checking a radio button
 * moves the pager. currentBarSiteLoction records the chosen page, so onResume can restore it and
 * the search button can pick the right fragment. On each resume it queries the exam history store
 * for the current user. If any rows come back, it shows a blinking banner that offers to resume
 * the first one.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.onlinetest.errorticenter.ErrorTiCenterActivity;
import com.telvator.onlinetest.exam.ExamHistoryModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

//在线考试界面
public class OnLineTestActivity extends BaseFragmentActivity {
	
	Context context;

	private ImageButton back_img_btn,search_img_btn;  //返回和搜索

	private RadioGroup radioGroup; //顶部自定义radioGroup
	private RadioButton mytest_radio,myremmber_radio,myerrorcenter_radio; //顶部自定义radiobutton
	/**
	 * Only 1 or 2 is ever stored. onPageSelected sets it to page index + 1, so page 0 gives 1 and
	 * page 1 gives 2. The error-centre radio button never changes it.
	 */
	private int currentBarSiteLoction=1; //当前位置     1:代表我的考试    2:代表我的记录   要跳转到哪个视图
	
	private ViewPager viewPager;       //主要承载我的考试碎片和我的记录碎片
	private MyExamFragment homePagerFreament; //我的考试
	private MyExamHistoryFragment setPagerFreament;   //我的记录
	private List<Fragment> viewDatas;   //主要用于 碎片视图的加载
	private FreamentAdapter freamentAdapter;  //碎片加载适配器
	
	private View nullview;
	
	private LinearLayout public_top_layout; //顶部布局
	private TextView text_title_content;  //顶部布局上的标题
	
	private FrameLayout top_view_frameLayout; //在线考试 中有上次中未完成考试时 显示的 提示框
	private TextView history_textView;  //上次考试未完成时 提示框上面的文字
	private Button history_btn_yes,history_btn_no; //是否继续 上次考试未完成   按钮
	
	/**
	 * Holds the rows returned by queryExamHistoryInfo for the current user id with the argument
	 * "0". It is refilled on every resume and whenever the first radio button is checked. The
	 * banner and the resume button read its first element.
	 */
	private List<ExamHistoryModel> historyexam_remmber; //考试历史记录未完成
	private Animation an;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.online_test_layout);
        context=this;
        // The order matters. dataint creates the list and adapter that addView fills, and viewInit
        // finds the viewPager that addView attaches the adapter to.
        dataint();
        viewInit();
        addView();
        
	}
	
	public void dataint() {
		viewDatas = new ArrayList<Fragment>();
		freamentAdapter=new FreamentAdapter(getSupportFragmentManager());
		historyexam_remmber=new ArrayList<ExamHistoryModel>();
	}
	
	public void viewInit(){
		public_top_layout=(LinearLayout)findViewById(R.id.public_top_layout);
		text_title_content=(TextView)findViewById(R.id.text_title_content);
		text_title_content.setText("在线考试");
		back_img_btn=(ImageButton)findViewById(R.id.back_img_btn);
		search_img_btn=(ImageButton)findViewById(R.id.search_img_btn);
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setVisibility(View.VISIBLE);
		
		//试卷恢复
		
		history_textView=(TextView)findViewById(R.id.history_textView);
		// Shrinks the banner text to size 10 only when the stored screen width is exactly 540.
		// Every other width keeps the layout's size.
		if (TkyApp.getInstance().phoneResolution_w==540) {
			history_textView.setTextSize(10);
		}
		history_btn_yes=(Button)findViewById(R.id.history_btn_yes);
		history_btn_no=(Button)findViewById(R.id.history_btn_no);
		history_btn_yes.setOnClickListener(onClickListener);
		history_btn_no.setOnClickListener(onClickListener);
		
		//恢复试卷 顶部view
		top_view_frameLayout=(FrameLayout)findViewById(R.id.top_view_frameLayout);
		//自定义顶部radiogroup
	    radioGroup=(RadioGroup)findViewById(R.id.radioGroup_bar);
	    mytest_radio=(RadioButton)findViewById(R.id.mytest_radio);
	    myremmber_radio=(RadioButton)findViewById(R.id.myremmber_radio);
	    myerrorcenter_radio=(RadioButton)findViewById(R.id.myerrorcenter_radio);
	    // Registered before onResume runs, so the setChecked calls in onResume also go through
	    // this listener.
	    radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	    
	    mytest_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
	    myerrorcenter_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
	    myremmber_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
	    
	    // With repeat mode 2 (Animation.REVERSE) and repeat count -1 (Animation.INFINITE), the
	    // banner text fades from 0.1 to full opacity over 2000 ms, then back, without end.
	    an = new AlphaAnimation(0.1f, 1.0f);
	    an.setDuration(2000);
	    an.setRepeatMode (2);
	    an.setRepeatCount (-1);
	    
	    nullview=findViewById(R.id.nullview);

	    //设置view pager 的滑动切换 相应事件
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void addView(){
		
    	homePagerFreament=new MyExamFragment();
		setPagerFreament=new MyExamHistoryFragment();
		// The order of insertion fixes the pager indices: 0 is the exam list and 1 is the record
		// list. onPageSelected, onCheckedChanged and the search handler all assume this mapping.
		viewDatas.add(homePagerFreament);
		viewDatas.add(setPagerFreament);
		freamentAdapter.setListData(viewDatas);
		viewPager.setAdapter(freamentAdapter);
     
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//判断 显示哪一个碎片
		if (currentBarSiteLoction==1) {
			viewPager.setCurrentItem(0);
			mytest_radio.setChecked(true);
		}else if (currentBarSiteLoction==2) {
			myremmber_radio.setChecked(true);
			viewPager.setCurrentItem(1);
			Log.e("--------zhuye ------onResume---------", ""+currentBarSiteLoction+"-----------------");
		}
		
	    try {
			//检查是否有试卷恢复 的信息
	    	historyexam_remmber= TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(AccountManager.getinstance().getUserId(), "0");
	    	if (historyexam_remmber.size()>0) {
	    		// Builds the prompt from the first row's exam date and exam name. It asks whether
	    		// to continue that exam.
	    		String strinfo="您于上次"+historyexam_remmber.get(0).getExam_date()+"参加的《"+historyexam_remmber.get(0).getExam_name()+
	    				"》尚未完成，是否继续?";
	    		history_textView.setText(strinfo);
				top_view_frameLayout.setVisibility(View.VISIBLE);
				history_textView.startAnimation(an);
			}else {
				top_view_frameLayout.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
		}
	}
	
	
	//设置view 页面切换 监听
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
        	// Keeps the stored position in step with swipes, so a later onResume restores the same
        	// page.
        	currentBarSiteLoction=i+1;
            switch (i) {
            case 0:
            	myremmber_radio.setTextColor(Color.BLACK);
            	// The active tab's text becomes 0xFF215283 and the other tab's text becomes black.
            	// Checking the button then routes through onCheckedChanged, which sets the same
            	// pager item again.
            	mytest_radio.setTextColor(0xFF215283);
                mytest_radio.setChecked(true);
                break;
            case 1:
            	mytest_radio.setTextColor(Color.BLACK);
            	myremmber_radio.setTextColor(0xFF215283);
                myremmber_radio.setChecked(true);
                break;

            }
               
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    
    
    //radiogroup button 监听
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 switch (checkedId) {
			case R.id.mytest_radio:  
				viewPager.setCurrentItem(0);
				// Queries the history again when returning to the exam tab, but it only toggles
				// the banner. The prompt text is set only in onResume.
				historyexam_remmber= TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(AccountManager.getinstance().getUserId(), "0");
				if (historyexam_remmber.size()>0) {
					top_view_frameLayout.setVisibility(View.VISIBLE);
				}else {
					top_view_frameLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.myremmber_radio:
				viewPager.setCurrentItem(1);
				break;
			case R.id.myerrorcenter_radio:
				// Hides the banner and opens the error centre with an empty tpid. The pager and
				// currentBarSiteLoction are left unchanged.
				top_view_frameLayout.setVisibility(View.GONE);
				skip_myclassView(ErrorTiCenterActivity.class,"");
				break;
			}
		}
	};
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	//监听器
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
				break;
			case R.id.search_img_btn:  //搜索
				// A value of 1 routes search to the exam fragment. Any other value, in practice 2,
				// routes it to the record fragment.
				if (currentBarSiteLoction==1) {
					homePagerFreament.showSearchView();
				}else {
					setPagerFreament.showSearchView();
				} 
					
				break;
			case R.id.history_btn_yes:  //加载恢复试卷时
				// Passes the first history row's tpid, as a string, to TestZySxActivity. This is
				// the same row whose name appears in the banner.
				skip_myclassView(TestZySxActivity.class,String.valueOf(historyexam_remmber.get(0).getExam_tpid()));
				break;
			case R.id.history_btn_no:  //取消恢复试卷时加载时
				top_view_frameLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same fade pair as the back button. Other keys return
		// false without calling super, so they are not consumed here.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			 finish();
			 overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			 return true;
		}else {
			return false;
		}
	}


	
	//按钮点击跳转到不同的界面
	public void skip_myclassView(Class<?> cla,String tpid){
		   // Every navigation from this screen goes through here. The target receives its id under
		   // the extra key "tpid", and the alpha transition is applied after the start.
		   Intent myintent=new Intent();
		   myintent.setClass(OnLineTestActivity.this,cla);
		   myintent.putExtra("tpid", tpid);
		   startActivity(myintent);
		   overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
