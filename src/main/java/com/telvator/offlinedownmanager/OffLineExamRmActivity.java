/*
 * Shows an offline exam's answer pages in a two-page ViewPager: page 0 is built by
 * OffLineNoUpAnswearFragment and page 1 by OffLineRmFragment, both given the tpid from the
 * launching Intent. The RadioGroup and the pager drive each other. Checking a radio button moves
 * the pager, and selecting a page checks the matching button and recolours both labels for the
 * current skin. When page 1 is selected, the shared TkyApp flag offlineAnswearisUp is consumed: it
 * triggers one call to orf.offlineUpAnswearSul() and is then reset. onCreate must set the content
 * view before viewInit looks up any views.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.graphics.Color;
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

public class OffLineExamRmActivity extends BaseFragmentActivity {
	private String userid;
	private String tpid;
	private RadioGroup radioGroup;
	private RadioButton noupAnswaer_radio;
	private RadioButton offexamrm_radio;
	private ViewPager offcacheViewPager;
	/**
	 * Copied from the "isRightnowUpanswear" Intent extra; only OffLineNoUpAnswearFragment receives
	 * it, through newInstance.
	 */
	private int isRightnowUpanswear = 0;
	private List<Fragment> fragmentdata;
	private OffLineNoUpAnswearFragment onaf;
	private OffLineRmFragment orf;

	private RelativeLayout relative_topbg;
	private TextView text_title_content;
	private ImageButton back_img_btn;
	private TkyApp app;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		// getStringExtra yields null when the caller put no "tpid", and that null is handed to
		// both fragment factories unchanged.
		tpid = getIntent().getStringExtra("tpid");
		// Falls back to 0 when the extra is absent; OffLineLearnResActivity.skipView always puts
		// an explicit value.
		isRightnowUpanswear = getIntent().getIntExtra("isRightnowUpanswear", 0);
		// Must come before viewInit, otherwise every findViewById there returns null.
		setContentView(R.layout.offlinerm_layout);
		viewInit();
	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("离线考试记录");
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);

		back_img_btn.setOnClickListener(onClickListener);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_bar);
		noupAnswaer_radio = (RadioButton) findViewById(R.id.noupAnswaer_radio);
		offexamrm_radio = (RadioButton) findViewById(R.id.offexamrm_radio);
		// addFragmentView assigns offcacheViewPager, which onCheckedChangeListener dereferences,
		// so the pager exists before the radio listener is attached two lines below.
		addFragmentView();
		changeSkin();
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		// Both tab labels get the same text size, computed by Tools from the screen width stored
		// in TkyApp.
		noupAnswaer_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp
				.getInstance().phoneResolution_w));
		offexamrm_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp
				.getInstance().phoneResolution_w));
	}

	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg,
				"public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle,
				R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.stateListDrawableCheck(noupAnswaer_radio, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png",
				"newsbars_line.png");
		app.csm.stateListDrawableCheck(offexamrm_radio, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line, "newsbars_line_nor.png",
				"newsbars_line.png");
		// Skin style 0 marks the first tab with 0xff215283; any other style uses 0xff323232,
		// matching what onPageSelected applies for page 0.
		if (app.currentSkinStyle == 0) {
			noupAnswaer_radio.setTextColor(0xff215283);
		} else {
			noupAnswaer_radio.setTextColor(0xff323232);
		}

	}

	/**
	 * 添加fragment页面
	 */
	public void addFragmentView() {
		offcacheViewPager = (ViewPager) findViewById(R.id.offcacheViewPager);
		fragmentdata = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		// Page order in fragmentdata sets the pager indices: onaf is index 0 and orf is index 1,
		// which the radio and page listeners rely on.
		onaf = OffLineNoUpAnswearFragment.newInstance(tpid, isRightnowUpanswear);
		orf = OffLineRmFragment.newInstance(tpid);
		fragmentdata.add(onaf);
		fragmentdata.add(orf);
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
				finish();
				// Swaps the default exit animation for the app's fade pair; it is called right
				// after finish() so it applies to this closing transition.
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Radio ids map one-to-one onto the two pager indices added in addFragmentView; an
			// unknown id leaves the page unchanged.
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
		public void onPageSelected(int i) {
			switch (i) {
			case 0:
				// With a non-zero skin both labels share one colour, so only the checked radio's
				// drawable shows the selection; skin 0 highlights the selected label.
				if (app.currentSkinStyle != 0) {
					noupAnswaer_radio.setTextColor(0xff323232);
					offexamrm_radio.setTextColor(0xff323232);
				} else {
					offexamrm_radio.setTextColor(Color.BLACK);
					noupAnswaer_radio.setTextColor(0xff215283);
				}
				currentBarSiteLoction = 1;
				// When the radio is already checked, setChecked(true) changes nothing and fires no
				// listener, so radio and pager do not call each other in a loop.
				noupAnswaer_radio.setChecked(true);
				break;
			case 1:
				if (app.currentSkinStyle != 0) {
					noupAnswaer_radio.setTextColor(0xff323232);
					offexamrm_radio.setTextColor(0xff323232);
				} else {
					noupAnswaer_radio.setTextColor(Color.BLACK);
					offexamrm_radio.setTextColor(0xff215283);
				}
				currentBarSiteLoction = 2;
				offexamrm_radio.setChecked(true);
				// The flag is cleared right after use, so the refresh runs once per raise, even if
				// the user swipes back and forth.
				if (app.offlineAnswearisUp) {
					orf.offlineUpAnswearSul();
					app.offlineAnswearisUp = false;
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int i, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Handler handler = new Handler() {
	};

	/**
	 * Holds 1 for page 0 and 2 for page 1 (index plus one), set in onPageSelected.
	 */
	private int currentBarSiteLoction = 1;

	@Override
	protected void onResume() {
		super.onResume();
	}
}
