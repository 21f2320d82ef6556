package com.telvator.offlinedownmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
 * Page 0 is OfflinelearnFreament, which has an edit mode with checkboxes. Page 1 is
 * OfflineReslearnFreament, which shows download info. The delete/record buttons appear only on
 * page 0 and the download-info button only on page 1.
 */
public class OffLineLearnResActivity extends BaseFragmentActivity {
	private RadioGroup radioGroup;
	private RadioButton offlearn_radio;
	private RadioButton offexam_radio;
	private ViewPager offcacheViewPager;

	private Button rm_img_btn;
	private Button del_img_btn;
	private Button downinfo_btn;

	private List<Fragment> fragmentdata;

	private OfflinelearnFreament offlinelearnFreament;
	private OfflineReslearnFreament offlineReslearnFreament;

	private RelativeLayout relative_topbg;
	private TextView text_title_content;
	private ImageButton back_img_btn;

	private LinearLayout rm_del_liner;
	
	private TkyApp app;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = TkyApp.getInstance();
		setContentView(R.layout.offlineres_layout);
		viewInit();
	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		rm_del_liner = (LinearLayout) findViewById(R.id.rm_del_liner);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("离线学习");
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		downinfo_btn = (Button) findViewById(R.id.downinfo_btn);
		rm_img_btn = (Button) findViewById(R.id.rm_img_btn);
		del_img_btn = (Button) findViewById(R.id.del_img_btn);
		rm_img_btn.setOnClickListener(onClickListener);
		back_img_btn.setOnClickListener(onClickListener);
		downinfo_btn.setOnClickListener(onClickListener);
		del_img_btn.setOnClickListener(onClickListener);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_bar);
		offlearn_radio = (RadioButton) findViewById(R.id.offlearn_radio);
		offexam_radio = (RadioButton) findViewById(R.id.offexam_radio);

		addFragmentView();
		changeSkin();

		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		offlearn_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp
				.getInstance().phoneResolution_w));
		offexam_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp
				.getInstance().phoneResolution_w));
	}

	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg,"public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,app.currentSkinStyle,R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png", "btn_return_pre.png");
		app.csm.stateListDrawableCheck(offlearn_radio, app.currentSkinStyle,R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(offexam_radio, app.currentSkinStyle,R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		if (app.currentSkinStyle == 0) {			
			offlearn_radio.setTextColor(0xff215283);
		} else {
			offlearn_radio.setTextColor(0xff323232);
		}		
	}

	public void addFragmentView() {
		offcacheViewPager = (ViewPager) findViewById(R.id.offcacheViewPager);
		fragmentdata = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());

		// The handler is a field initialised at declaration, so it is already set here. Through it
		// the fragment can send BACK_PRE, which runs backPre().
		offlinelearnFreament = new OfflinelearnFreament(handler);
		fragmentdata.add(offlinelearnFreament);

		offlineReslearnFreament = new OfflineReslearnFreament();
		fragmentdata.add(offlineReslearnFreament);
		freamentAdapter.setListData(fragmentdata);
		offcacheViewPager.setAdapter(freamentAdapter);
		offcacheViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private FreamentAdapter freamentAdapter = null;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				backPre();
				break;
			// Enters edit mode: 1 shows the checkboxes and -1 hides them. Leaving edit mode
			// through backPre or by moving to page 1 brings both buttons back.
			case R.id.del_img_btn:
				rm_img_btn.setVisibility(View.GONE);
				del_img_btn.setVisibility(View.GONE);
				isopenEditpager = true;
				offlinelearnFreament.setIsshowcheckbox(1);
				break;
			case R.id.rm_img_btn:
				// Sends a fixed tpid of "1" and isRightnowUpanswear 0 as the extras written by
				// skipView.
				skipView(OffLineLearnRmActivity.class, "1", 0);
				break;
			case R.id.downinfo_btn:
				offlineReslearnFreament.lookdowninfo("1", "all");
				break;
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.offlearn_radio:
				offcacheViewPager.setCurrentItem(0);
				break;
			case R.id.offexam_radio:
				offcacheViewPager.setCurrentItem(1);
				break;
			}
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int i) {
			switch (i) {
			case 0:
				rm_del_liner.setVisibility(View.VISIBLE);
				downinfo_btn.setVisibility(View.GONE);
				if (app.currentSkinStyle != 0) {
					offlearn_radio.setTextColor(0xff323232);
					offexam_radio.setTextColor(0xff323232);
				} else {
					offexam_radio.setTextColor(Color.BLACK);
					offlearn_radio.setTextColor(0xff215283);
				}
				// The app-wide flag requests a reload of page 0 on its next visit. It is cleared
				// afterwards so the reload runs once.
				if (app.offlienlsitsave == 1) {
					offlinelearnFreament.setdata();
					app.offlienlsitsave = 0;
				}
				offlearn_radio.setChecked(true);
				break;
			case 1:
				rm_del_liner.setVisibility(View.GONE);
				downinfo_btn.setVisibility(View.VISIBLE);
				if (app.currentSkinStyle != 0) {
					offlearn_radio.setTextColor(0xff323232);
					offexam_radio.setTextColor(0xff323232);
				} else {
					offlearn_radio.setTextColor(Color.BLACK);
					offexam_radio.setTextColor(0xff215283);
				}
				// onResume also consumes this flag and reloads both pages. This branch therefore
				// acts only when the flag is set while the activity stays in front.
				if (app.offlineLearningsave == 1) {
					offlineReslearnFreament.againLoadingData();
					app.offlineLearningsave = 0;
				}

				// Switching to page 1 closes edit mode and restores the buttons, so edit mode
				// never carries over to another page.
				if (isopenEditpager) {
					isopenEditpager = false;
					offlinelearnFreament.setIsshowcheckbox(-1);
					del_img_btn.setVisibility(View.VISIBLE);
					rm_img_btn.setVisibility(View.VISIBLE);
				}
				offexam_radio.setChecked(true);
				break;
			}
			// Tab position is 1-based: page i gives i + 1.
			currentBarSiteLoction = i + 1;
		}

		@Override
		public void onPageScrolled(int i, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 跳转到指定页面
	 * 
	 * @param who
	 *            目标页面
	 * @param tpid
	 *            试卷id
	 * @param isRightnowUpanswear
	 *            是否立即上传答案
	 */
	public void skipView(Class<?> who, String tpid, int isRightnowUpanswear) {
		// The extra keys must match what OffLineExamRmActivity reads in onCreate: "tpid" and
		// "isRightnowUpanswear", with 0 as the default.
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("isRightnowUpanswear", isRightnowUpanswear);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * The message code fragments must send to request backPre(). Any other code falls through the
	 * switch and is ignored.
	 */
	private static final int BACK_PRE = 0x42;

	int currentBarSiteLoction = 1;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BACK_PRE:
				backPre();
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through backPre, so the first press only leaves edit mode and a second press
		// closes the screen. Returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPre();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * While edit mode is open, this restores page 0 instead of finishing. Otherwise it finishes
	 * with the fade transition.
	 */
	public void backPre() {
		if (isopenEditpager) {
			isopenEditpager = false;
			offlinelearnFreament.setIsshowcheckbox(-1);
			del_img_btn.setVisibility(View.VISIBLE);
			rm_img_btn.setVisibility(View.VISIBLE);
		} else {
			finish();
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		offcacheViewPager = null;
		freamentAdapter = null;
		fragmentdata = null;
		offlinelearnFreament = null;
		offlineReslearnFreament = null;
	}

	private boolean isopenEditpager;

	@Override
	protected void onResume() {
		super.onResume();
		// Clears offlineLearningsave after reloading both pages. The two fragments are created
		// together in addFragmentView, so checking one covers the other.
		if(offlinelearnFreament != null && app.offlineLearningsave == 1){
			offlinelearnFreament.setdata();
			offlineReslearnFreament.againLoadingData();
			app.offlineLearningsave = 0;
		}
		
		// When set, the fragment's dialog is refilled from its own modle_ and the flag is cleared,
		// so this runs once per request.
		if(offlineReslearnFreament !=null && app.islookDownManager == 1){
			offlineReslearnFreament.setDialogData(offlineReslearnFreament.modle_);
			app.islookDownManager = 0;
		}
	}
}
