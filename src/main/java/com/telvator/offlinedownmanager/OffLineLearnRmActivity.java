/*
 * Shows a user's offline learning records on two pager pages: records not yet uploaded, and
 * records already uploaded. Both page fragments are built from the "tpid" and
 * "isRightnowUpanswear" extras of the launching Intent. The radio group and the ViewPager keep
 * each other in step: checking a radio moves the pager, and selecting a page recolors both tabs
 * and checks the matching radio. When the second page is shown and app.offlineAnswearisUp is set,
 * the uploaded-records fragment reloads once and the flag is cleared.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class OffLineLearnRmActivity extends BaseFragmentActivity {
	private TkyApp app;
	Context context;
	private RelativeLayout relative_topbg;
	private TextView text_title_content;
	private ImageButton back_img_btn;
	private ViewPager offcacheViewPager;
	// 点击是否立即上传答答案的标记
	private int isRightnowUpanswear = 0;
	private RadioGroup radioGroup;
	private RadioButton noupAnswaer_radio;
	private RadioButton offexamrm_radio;
	// 当前所在的位置
	private int currentBarSiteLoction = 1;

	private FreamentAdapter freamentAdapter = null;
	private List<Fragment> fragmentdata;
	/**
	 * Filled from the Intent extra "tpid" and passed to both fragments; null if the extra is
	 * missing.
	 */
	private String ldid;// 离线题库的id
	private OfflinelearnNoUpFreament olnuFragment;
	private OfflinelearnAleardUpFreament olauFragment;
	private String userid;// 用户id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		Intent intent = getIntent();
		ldid = intent.getStringExtra("tpid");
		// Defaults to 0 when the launching Intent does not carry this extra.
		isRightnowUpanswear = intent.getIntExtra("isRightnowUpanswear", 0);

		// The layout must be set before viewInit, because every findViewById call there depends on
		// it.
		setContentView(R.layout.offlinerm_layout);
		viewInit();
	}

	// 界面初始化
	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("离线学习记录");
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		back_img_btn.setOnClickListener(onClickListener);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_bar);
		noupAnswaer_radio = (RadioButton) findViewById(R.id.noupAnswaer_radio);
		offexamrm_radio = (RadioButton) findViewById(R.id.offexamrm_radio);
		addFragmentView();
		changeSkin();
		// The listener is attached only after addFragmentView has assigned offcacheViewPager,
		// which onCheckedChanged dereferences.
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		// 根据屏幕分辨率设置字体大小
		noupAnswaer_radio.setTextSize(Tools
				.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));

		offexamrm_radio.setTextSize(Tools
				.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));

	}

	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.stateListDrawableCheck(noupAnswaer_radio, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line,
				"newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(offexamrm_radio, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line,
				"newsbars_line_nor.png", "newsbars_line.png");

		// Only the first tab's text color is set here, which matches page 0 being the page shown
		// at start.
		if (app.currentSkinStyle != 0) {
			noupAnswaer_radio.setTextColor(0xff323232);
		} else {
			noupAnswaer_radio.setTextColor(0xff215283);
		}

	}

	public void addFragmentView() {
		offcacheViewPager = (ViewPager) findViewById(R.id.offcacheViewPager);
		fragmentdata = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		olnuFragment = OfflinelearnNoUpFreament.newInstance(ldid,
				isRightnowUpanswear);
		olauFragment = OfflinelearnAleardUpFreament.newInstance(ldid,
				isRightnowUpanswear);
		// The order of adding fixes the page indices: 0 is not-yet-uploaded and 1 is
		// already-uploaded. Both listeners below depend on these indices.
		fragmentdata.add(olnuFragment);
		fragmentdata.add(olauFragment);
		freamentAdapter.setListData(fragmentdata);
		offcacheViewPager.setAdapter(freamentAdapter);
		offcacheViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	public Handler handler = new Handler() {

	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				// The transition is overridden right after finish so that the exit uses these two
				// animations.
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			default:
				break;
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Changing the page fires onPageSelected, which checks the same radio again. That
			// radio is already checked, so the two listeners do not loop.
			switch (checkedId) {
			case R.id.noupAnswaer_radio:

				offcacheViewPager.setCurrentItem(0);
				break;
			case R.id.offexamrm_radio:
				offcacheViewPager.setCurrentItem(1);
				break;
			default:
				break;
			}

		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int viewIndex) {
			switch (viewIndex) {
			case 0:
				// Any skin other than 0 uses one shared color for both tabs. Skin 0 highlights the
				// selected tab and draws the other one in black.
				if (app.currentSkinStyle != 0) {
					noupAnswaer_radio.setTextColor(0xff323232);
					offexamrm_radio.setTextColor(0xff323232);
				} else {
					offexamrm_radio.setTextColor(0xff000000);
					noupAnswaer_radio.setTextColor(0xff215283);
				}
				currentBarSiteLoction = 1;
				noupAnswaer_radio.setChecked(true);
				break;
			case 1:
				if (app.currentSkinStyle != 0) {
					noupAnswaer_radio.setTextColor(0xff323232);
					offexamrm_radio.setTextColor(0xff323232);
				} else {
					noupAnswaer_radio.setTextColor(0xff000000);
					offexamrm_radio.setTextColor(0xff215283);
				}
				currentBarSiteLoction = 2;
				offexamrm_radio.setChecked(true);
				// Reload the uploaded list only when another part of the app has raised this flag.
				// Clearing it means later visits to this page skip the reload.
				if (app.offlineAnswearisUp) {
					olauFragment.setdata();
					app.offlineAnswearisUp = false;
				}

				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

}
