/*
 * Runs the course-selection screen: a top bar with back and search buttons, three filter buttons
 * and a ViewPager holding one ChooseCenterFragment. Each filter button flips its triangle icon and
 * text color, then lazily creates and shows its own popup (KcflChooseDialogView for categories,
 * ChooseDialogView with style 1 for teachers and style 2 for class groups), all anchored under the
 * button bar. The popups report back through the single handler: what values 0 to 2 reset a button
 * after its popup closes, and 288, 299 and 300 carry a chosen category, teacher id or sort index
 * into the fragment. The ischeck flags are the state that the click listener and the handler
 * share.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课中心
 */  
public class ChooseSubjectCenter extends BaseFragmentActivity{
	Context context;
	private LinearLayout choose_radioGroup_bar;//课程分类、主讲人、课程班组按钮的LinearLayout
	private ImageButton back_img_btn;//返回ImageButton
	private ImageButton search_img_btn;//搜索的ImageButton
	private TextView text_title_content;//主题字样
	private RelativeLayout relative_topbg;//顶部Layout
	private Button subjectclassify_radio;//课程分类Button
	private Button mainre_radio;//主讲人Button
	private Button subjectplan_radio;//课程班组Button
	
	private ViewPager choose_viewPager;//viewpager
	private FreamentAdapter freamentAdapter=null;//fragment装载管理类
	private List<Fragment> viewDatas=null;//fragment集合
	
	private ChooseCenterFragment chooseCenterFragment;
	private KcflChooseDialogView kcflChooseDialogView;//课程分类弹出对话框
	private ChooseDialogView chooseDialogView_man;
	private ChooseDialogView chooseDialogView_class;
	//各个按钮选中旋转三角形的ImageView
	private ImageView triangle_1;
	private ImageView triangle_2;
	private ImageView triangle_3;
	/**
	 * Each flag is true while its button shows the raised triangle and orange text; set by a
	 * click, cleared by the handler.
	 */
	private boolean ischeck1;
	private boolean ischeck2;
	private boolean ischeck3;
	private TkyApp app;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context=this;
		app=TkyApp.getInstance();
		setContentView(R.layout.choose_subcenter_layout);
		// viewInit must run first, because dataInit uses choose_viewPager found there.
		viewInit();
		dataInit();
	}
	/**
	 * 初始化View
	 */
	public void viewInit(){
		back_img_btn=(ImageButton) findViewById(R.id.back_img_btn);
		search_img_btn=(ImageButton) findViewById(R.id.search_img_btn);
		text_title_content=(TextView) findViewById(R.id.text_title_content);
		relative_topbg=(RelativeLayout) findViewById(R.id.relative_topbg);
		text_title_content.setText("选课中心");
		search_img_btn.setVisibility(View.VISIBLE);
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		choose_radioGroup_bar=(LinearLayout) findViewById(R.id.choose_radioGroup_bar);
		subjectclassify_radio=(Button) findViewById(R.id.subjectclassify_radio);//课程分类Button
		mainre_radio=(Button) findViewById(R.id.mainre_radio);//主讲人Button
		subjectplan_radio=(Button)findViewById(R.id.subjectplan_radio);//课程班组Button
		// Called only after the top bar views are found, since it restyles relative_topbg,
		// back_img_btn and search_img_btn.
		changeSkin();//换肤
		subjectclassify_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(app.phoneResolution_w));//设置字体大小
		mainre_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(app.phoneResolution_w));
		subjectplan_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(app.phoneResolution_w));
		choose_viewPager=(ViewPager) findViewById(R.id.choose_viewPager);
		choose_viewPager.setOnPageChangeListener(onPageChangeListener);
		//按钮点击事件监听
		subjectclassify_radio.setOnClickListener(onClickListener);
		mainre_radio.setOnClickListener(onClickListener);
		subjectplan_radio.setOnClickListener(onClickListener);
		triangle_1=(ImageView) findViewById(R.id.triangle_1);
		triangle_2=(ImageView) findViewById(R.id.triangle_2);
		triangle_3=(ImageView) findViewById(R.id.triangle_3);
	}
	
	/**
	 * 换肤
	 */
	public void changeSkin(){
		// Each call gets the drawable resource and png name for the image under
		// app.currentSkinStyle; the two ImageButtons get a pair of each.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor,R.drawable. btn_return_pre, "btn_return_nor.png","btn_return_pre.png");
		app.csm.stateListDrawableImageButtonCheck(search_img_btn, app.currentSkinStyle, R.drawable.search_btn,R.drawable. search_press_btn, "search_btn.png","search_press_btn.png");
	}
	/**
	 * 初始化数据
	 */
	public void dataInit(){
		// Only one page is added, the fragment built with argument 0; it is kept in
		// chooseCenterFragment because the search button and the handler call it directly.
		viewDatas = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		chooseCenterFragment = new ChooseCenterFragment(0);
		viewDatas.add(chooseCenterFragment);
		freamentAdapter.setListData(viewDatas);
		choose_viewPager.setAdapter(freamentAdapter);
	}

	/**
	 * RadioGroup选中切换viewPager页面的监听
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each filter button id to a page without smooth scrolling; any other id is
			// ignored.
			switch (checkedId) {
			case R.id.subjectclassify_radio:
				choose_viewPager.setCurrentItem(0,false);
				break;
			case R.id.mainre_radio:
				choose_viewPager.setCurrentItem(1,false);
				break;
			case R.id.subjectplan_radio:
				choose_viewPager.setCurrentItem(2,false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击事件的监听
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				// Leaving by this button uses the alpha animations, while the back key uses
				// activityanim3 and activityanim4.
				ChooseSubjectCenter.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			case R.id.subjectclassify_radio:
				// A second click flips the state back even if the popup is still open; normally
				// the handler clears the flag when the popup is dismissed.
				if (!ischeck1) {
					triangle_1.setImageResource(R.drawable.triangle_up);
					subjectclassify_radio.setTextColor(0xfffa7a09);//点击后按钮字体颜色为橙色
					ischeck1 = true;
				} else {
					triangle_1.setImageResource(R.drawable.triangle_down);
					subjectclassify_radio.setTextColor(0xff000000);//没点击后按钮字体颜色为黑色
					ischeck1 = false;
				}
				// Each popup is built once and reused, so its list and highlighted row persist
				// between openings.
				if(kcflChooseDialogView==null){
					kcflChooseDialogView=new KcflChooseDialogView(ChooseSubjectCenter.this, handler,choose_radioGroup_bar);
				}
				kcflChooseDialogView.showDialog();//显示课程分类选择popupWindow对话框
				break;
			case R.id.mainre_radio:
				if (!ischeck2) {
					triangle_2.setImageResource(R.drawable.triangle_up);
					mainre_radio.setTextColor(0xfffa7a09);
					ischeck2 = true;
				} else {
					triangle_2.setImageResource(R.drawable.triangle_down);
					ischeck2 = false;
					mainre_radio.setTextColor(0xff000000);
				}
				if(chooseDialogView_man==null){
					// Style 1 starts the teacher request inside the ChooseDialogView constructor,
					// so the request runs only on the first click of this button.
					chooseDialogView_man=new ChooseDialogView(ChooseSubjectCenter.this,handler,1,choose_radioGroup_bar);
				}
				chooseDialogView_man.showDialog();//显示主讲人选择的popupWindow对话框
				break;
			case R.id.subjectplan_radio:
				if (!ischeck3) {
					triangle_3.setImageResource(R.drawable.triangle_up);
					subjectplan_radio.setTextColor(0xfffa7a09);
					ischeck3 = true;
				} else {
					triangle_3.setImageResource(R.drawable.triangle_down);
					subjectplan_radio.setTextColor(0xff000000);
					ischeck3 = false;
				}
				if(chooseDialogView_class==null){
					// Style 2 fills the popup with the three fixed sort options.
					chooseDialogView_class=new ChooseDialogView(ChooseSubjectCenter.this,handler,2,choose_radioGroup_bar);
				}
				chooseDialogView_class.showDialog();//显示课程班组选择popupWindow对话框
				break;
			case R.id.search_img_btn:
				// Search is handed to the single page fragment.
				chooseCenterFragment.showSearchView();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * viewPager的监听
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				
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
	/**
	 * 类容选择的监听事件
	 */
	private Handler handler=new Handler(){
		// Created with the no-argument Handler constructor while the activity is built, so its
		// messages are handled on the main thread and can update views directly.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://课程分类选中后，让选中三角形图片回复、字体颜色恢复
				
				triangle_1.setImageResource(R.drawable.triangle_down);
				subjectclassify_radio.setTextColor(0xff000000);
				ischeck1=false;
				break;
			// what 1 is the teacher popup's style, posted when it is dismissed; it resets the
			// second button.
			case 1:
				triangle_2.setImageResource(R.drawable.triangle_down);
				ischeck2=false;
				mainre_radio.setTextColor(0xff000000);
				break;
			// what 2 is likewise posted when the class-group popup is dismissed.
			case 2:
				triangle_3.setImageResource(R.drawable.triangle_down);
				ischeck3=false;
				subjectplan_radio.setTextColor(0xff000000);
				break;
			case 288://根据课程分类，获取对应的课程data
				// The category id arrives as a String in obj and is passed unchanged to the
				// fragment.
				String lsid=(String) msg.obj;
				chooseCenterFragment.accordingTolsidrData(lsid);
				break;
			case 299:
				// The teacher's PID ("-1" for all), sent as courseCost
				String courseCost=(String) msg.obj;
				chooseCenterFragment.accordingToTeacherData(courseCost);
				break;
			case 300:
				// arg1 is the tapped row of the sort popup, e.g. row 1 becomes "XXRS" through
				// sortValues.
				int sourceType=msg.arg1;
				String sortField=sortValues(sourceType);
				chooseCenterFragment.accordingToSourceTypeData(sortField);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 课程费用转换成实际值
	 * @param str
	 * @return
	 */
	public int courseCostValues(String str){
		// Starts at -1 so "全部" and any unmatched text both give -1; "付费" gives 1 and "免费" gives 2.
		// A null str throws NullPointerException from equals.
		int i=-1;
		if(str.equals("全部")){
			i=-1;
		}else if(str.equals("付费")){
			i=1;
		}else if(str.equals("免费")){
			i=2;
		}
		
		return i;
	}
	/**
	 * 排列方式所选内容转换成实际值
	 * @param values
	 * @return
	 */
	public String sortValues(int values){
		String s="";
	  // Indexes 0 to 3 map to four field names; any other index falls back to "BEGINTIME", the
	  // same as 0. For example, 2 returns "HPRS".
	  switch (values) {
	case 0:
		s="BEGINTIME";
		break;
	case 1:
		s="XXRS";
		break;
	case 2:
		s="HPRS";
		break;
	case 3:
		s="PRICE";
		break;
	default:
		s="BEGINTIME";
		break;
	}
	  return s;	
	}
	/**
	 * 设置返回键解决监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here; every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.activityanim3,
					R.anim.activityanim4);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// When the app-wide orderClassIsSul equals 202, the screen closes itself each time it
		// comes back to the front.
		if(TkyApp.getInstance().orderClassIsSul==202){
			finish();
		}
		super.onResume();
	}
	@Override
	         protected void onDestroy() {
		super.onDestroy();
	}
}
