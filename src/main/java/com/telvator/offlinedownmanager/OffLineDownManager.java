/*
 * Shows the offline download manager as two swipeable pages, current downloads and finished
 * downloads, with a tab pair kept in step with the pager. onCreate reads the mode, course id,
 * title and notification id from the launching intent, then builds the views and the pages. Only
 * the learning mode gets fragments and an edit mode. The click listener, the back key and page
 * changes share the isopenEditpager flag, which toggles checkboxes in the finished-downloads
 * fragment and the visibility of the delete button.
 */
package com.telvator.offlinedownmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class OffLineDownManager extends BaseFragmentActivity {
	TkyApp app;
	Context context;
	private RadioGroup radioGroup_bar;
	private RadioButton downnow_rb, downend_rb;
	private ViewPager offline_viewPager;
	private NotificationManager notificationManager;
	private Button del_img_btn;
	/**
	 * True only while the finished page shows checkboxes; only the delete button sets it, and exam
	 * mode hides that button, so whenever it is true oladFragment exists.
	 */
	private boolean isopenEditpager;
	private TextView text_title_content;// 头部布局文字
	private OfflinelearnAlearyDownFreament oladFragment;//已经下载
	private OffLineLearningDownNowFreament offLineDownFreament;// 当前下载 学习

	// 记录当前页面的状态
	private int style = 0; // 0是考试下载切换到当前下载（考试）和已经下载（考试），1是学习下载切换到当前下载（学习）和已经下载（学习）
	private String downName;//当前栏目名称
	private FreamentAdapter freamentAdapter = null;
	private List<Fragment> viewDatas = null;
	private String userid;//学员id
	private String fileSeverice;
	public int downpercent = 0;
	private String ldid;
	private RelativeLayout relative_topbg;
	private ImageButton back_img_btn;
	/**
	 * Zero means the activity was not opened from a notification; 1002 and 1003 pick the starting
	 * page in addFreament.
	 */
	private int notificationID = 0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		app = TkyApp.getInstance();
		// Missing extras fall back to exam mode (0) and, below, to no notification (0).
		style = getIntent().getIntExtra("style", 0);
		ldid = getIntent().getStringExtra("ldid");
		userid = AccountManager.getinstance().getUserId();
		fileSeverice = AccountManager.getinstance().getFileServer();
		downName = getIntent().getStringExtra("downName");
		notificationID = getIntent().getIntExtra("notificationID", 0);
		// viewInit needs the inflated layout and addFreament needs the views found by viewInit, so
		// these three calls must stay in this order.
		setContentView(R.layout.offline_downmanager_layout);
		viewInit();
		addFreament();
	}

	public void viewInit() {
		relative_topbg =(RelativeLayout)findViewById(R.id.relative_topbg);
		back_img_btn =(ImageButton)findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		del_img_btn = (Button) findViewById(R.id.del_img_btn);
		back_img_btn.setOnClickListener(onClickListener);
		del_img_btn.setOnClickListener(onClickListener);
		radioGroup_bar = (RadioGroup) findViewById(R.id.radioGroup_bar);
		downnow_rb = (RadioButton) findViewById(R.id.downnow_rb);
		downend_rb = (RadioButton) findViewById(R.id.downend_rb);
		radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
		offline_viewPager = (ViewPager) findViewById(R.id.offline_viewPager);
		offline_viewPager.setOnPageChangeListener(onPageChangeListener);
		changeSkin();
	}
	/**
	 * Applies the current skin's images to the header, back button and both tabs; the default skin
	 * (0) colours the current-downloads tab text differently from the other skins.
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg,"public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre,"btn_return_nor.png", "btn_return_pre.png");
		app.csm.stateListDrawableCheck(downnow_rb, app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(downend_rb, app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		if (app.currentSkinStyle!=0) {
			downnow_rb.setTextColor(0xFF323232);
		} else {
			downnow_rb.setTextColor(0xFF215283);
		}
	}
	public void addFreament() {
		viewDatas = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		// In exam mode no fragments are added here, so oladFragment stays null, the page list
		// stays empty and there is nothing to edit.
		if (style == 0) {
			text_title_content.setText("考试下载管理");
			del_img_btn.setVisibility(View.GONE);
			offline_viewPager.setCurrentItem(0);
		} else {
			// In learning mode downName must be non-null; the value "all" gets the generic title,
			// and any other value is shown as the title itself.
			if (!downName.equals("all")) {
				text_title_content.setText(downName);
			} else {
				text_title_content.setText("学习下载管理");
			}
			// Page 0 holds the current downloads and page 1 the finished ones; the pager
			// listeners, the tab mapping and the notification jump all rely on this order.
			offLineDownFreament = OffLineLearningDownNowFreament.newInstance(ldid);
			viewDatas.add(offLineDownFreament);
			oladFragment = new OfflinelearnAlearyDownFreament(ldid);
			viewDatas.add(oladFragment);
			offline_viewPager.setCurrentItem(0);
		}
		// The adapter is attached only after the page list is complete, and before a page is
		// picked, since a pager without one ignores setCurrentItem.
		freamentAdapter.setListData(viewDatas);
		offline_viewPager.setAdapter(freamentAdapter);
		if (notificationID != 0) {
			notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			// The matching notification is dismissed before the page is chosen: 1002 opens the
			// finished page, 1003 the current one; case 1003 has no break but only falls into
			// default, which does nothing.
			switch (notificationID) {
			case 1002:// 学习
				notificationManager.cancel(1002);
				offline_viewPager.setCurrentItem(1);
				break;
			case 1003://离线考试
				notificationManager.cancel(1003);
				offline_viewPager.setCurrentItem(0);
			default:
				break;
			}
		}
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				// Back leaves edit mode first, and only a second press closes the activity with
				// the fade animation.
				if (isopenEditpager) {
					isopenEditpager = false;
					oladFragment.isShowCheckBox(isopenEditpager);
					del_img_btn.setVisibility(View.VISIBLE);
				} else {
					OffLineDownManager.this.finish();
					overridePendingTransition(R.anim.alpha_have_no,
							R.anim.alpha_no_have);
				}
				break;
			case R.id.del_img_btn:
				// Entering edit mode hides the delete button, so it cannot be pressed again until
				// edit mode ends.
				isopenEditpager = true;
				del_img_btn.setVisibility(View.GONE);
				oladFragment.isShowCheckBox(isopenEditpager);
				break;
			}
		}
	};
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Each page restyles both tabs and checks its own tab; checking fires
			// onCheckedChanged, which asks for the page already shown, and a ViewPager does not
			// report that as a new selection, so the two listeners do not loop.
			switch (arg0) {
			case 0:
				if (app.currentSkinStyle!=0) {
					downnow_rb.setTextColor(0xFF323232);
					downend_rb.setTextColor(0xFF323232);
				} else {
					downnow_rb.setTextColor(0xFF215283);
					downend_rb.setTextColor(0xFF000000);
				}
				downnow_rb.setChecked(true);// 当前下载
				// Leaving the finished page ends edit mode in learning mode, because the delete
				// button belongs only to that page.
				if (style!=0) {
					oladFragment.isShowCheckBox(false);
					isopenEditpager = false;
					del_img_btn.setVisibility(View.GONE);//切换到当前页面
				}
				break;
			case 1:
				if (app.currentSkinStyle!=0) {
					downnow_rb.setTextColor(0xFF323232);
					downend_rb.setTextColor(0xFF323232);
				} else {
					downnow_rb.setTextColor(0xFF000000);
					downend_rb.setTextColor(0xFF215283);
				}
				if (style!=0) {
					// A value of 1 means the finished list may be stale; it is reloaded once and
					// the flag reset, so later visits keep the loaded list.
					if (app.isdownEnd==1) {
						oladFragment.setdata(false, ldid);
						app.isdownEnd=0;
					}
					del_img_btn.setVisibility(View.VISIBLE);
				}
				downend_rb.setChecked(true);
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
		public void onCheckedChanged(RadioGroup arg0, int group_ID) {
			// Maps each tab to its page index, the reverse of onPageSelected.
			switch (group_ID) {
			case R.id.downnow_rb:
				downnow_rb.setChecked(true);
				offline_viewPager.setCurrentItem(0);
				break;
			case R.id.downend_rb:
				downend_rb.setChecked(true);
				offline_viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOverRiding = false;
		// The back key mirrors the header back button and is always consumed; any other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isOverRiding = true;
			// 退出页面
			if (isopenEditpager) {
				isopenEditpager = false;
				oladFragment.isShowCheckBox(isopenEditpager);
				del_img_btn.setVisibility(View.VISIBLE);
			} else {
				this.finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
			}

		} else {
			isOverRiding = super.onKeyDown(keyCode, event);
		}
		return isOverRiding;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
