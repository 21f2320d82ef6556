/*
 * Fragment that shows two child pages in a ViewPager under a two-button RadioGroup bar, with a
 * title bar holding back and search buttons. Picking a radio button moves the pager, and picking a
 * page checks the matching button and recolours the tab text. Both paths keep
 * currentBarSiteLoction at page index plus one, and the search button uses it to reach the visible
 * child. The root view is inflated once and reused, so onDestroyView detaches it from its parent.
 * The public forwarding methods do nothing until dataInit has created the children.
 */
package com.telvator.gjdw.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.chooseSubject.ChooseSubjectCenter;
import com.telvator.onlinestudy.OnlineLearnListFragment;
import com.telvator.onlinestudy.OnlineStudyFragment;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:在线学习
 */
@SuppressLint("ValidFragment")
public class OnLineStudyFreament extends Fragment {
	Context context;
	private View rootView = null;
	private TkyApp app;
	private RelativeLayout relative_topbg;
	private TextView text_title_content;
	private ImageButton search_img_btn;
	private Button back_img_btn;

	// 顶部导航
	private RadioGroup radioGroup_bar;
	private RadioButton mystudylist_rb;
	private RadioButton mystudyremmber_rb;

	private ViewPager viewPager;
	private FreamentAdapter freamentAdapter = null;
	private List<Fragment> viewDatas = null;
	private OnlineStudyFragment onlineStudyFragment;
	private OnlineLearnListFragment onlineLearnListFragment;

	// 当前显示的是那个site
	private int currentBarSiteLoction = 1;

	/**
	 * The framework re-creates fragments through this public no-argument constructor, so no state
	 * is passed in here.
	 */
	@SuppressLint("ValidFragment")
	public OnLineStudyFreament() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = TkyApp.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating and wiring happen only on the first call; later calls return the same cached
		// view with its listeners intact.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.onlinestudy_layout_view, null);
			viewInit();
		}

		// Runs on every view creation, so the adapter is re-attached to the pager each time.
		dataInit();
		return rootView;
	}

	/**
	 * 方法描述：视图初始化
	 */
	public void viewInit() {

		back_img_btn = (Button) rootView.findViewById(R.id.back_img_btn);
		relative_topbg = (RelativeLayout) rootView
				.findViewById(R.id.relative_topbg);
		text_title_content = (TextView) rootView
				.findViewById(R.id.text_title_content);
		search_img_btn = (ImageButton) rootView
				.findViewById(R.id.search_img_btn);
		search_img_btn.setVisibility(View.VISIBLE);
		text_title_content.setText("在线学习");
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);

		// 顶部导航
		radioGroup_bar = (RadioGroup) rootView
				.findViewById(R.id.radioGroup_bar);
		mystudylist_rb = (RadioButton) rootView
				.findViewById(R.id.mystudylist_rb);
		mystudyremmber_rb = (RadioButton) rootView
				.findViewById(R.id.mystudyremmber_rb);
		// Must come after every findViewById above, since it styles the views those calls found.
		changeSkin();
		// Tab text size is scaled from the screen width stored on the app object.
		mystudylist_rb.setTextSize(Tools
				.accordingTophoneResolutionSetTextSize(app.phoneResolution_w));
		mystudyremmber_rb.setTextSize(Tools
				.accordingTophoneResolutionSetTextSize(app.phoneResolution_w));
		radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);

		// 内容顶部导航栏
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);

	}

	/**
	 * 换肤
	 */
	public void changeSkin() {
		// Each skin call gets the current skin style, a drawable resource and an image file name
		// for every state it styles.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableLeftButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.ic_chooseobj_nor,
				R.drawable.ic_chooseobj_pre, "ic_chooseobj_nor.png",
				"ic_chooseobj_pre.png");
		app.csm.stateListDrawableImageButtonCheck(search_img_btn,
				app.currentSkinStyle, R.drawable.search_btn,
				R.drawable.search_press_btn, "search_btn.png",
				"search_press_btn.png");
		app.csm.stateListDrawableCheck(mystudylist_rb, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line,
				"newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(mystudyremmber_rb, app.currentSkinStyle,
				R.color.vifrification, R.drawable.newsbars_line,
				"newsbars_line_nor.png", "newsbars_line.png");

		// Only the first tab is coloured here because page 0 is shown first; skin 0 gets blue
		// (0xff215283), any other skin dark grey.
		if (app.currentSkinStyle != 0) {
			mystudylist_rb.setTextColor(0xff323232);
		} else {
			mystudylist_rb.setTextColor(0xff215283);
		}
	}

	/**
	 * 数据初始化
	 */
	public void dataInit() {
		// Page order is fixed: index 0 is onlineStudyFragment and index 1 is
		// onlineLearnListFragment. The radio listener and the search routing both depend on that
		// order.
		if (viewDatas == null) {
			viewDatas = new ArrayList<Fragment>();
			// A child fragment manager keeps the two pages nested under this fragment.
			freamentAdapter = new FreamentAdapter(getChildFragmentManager());

			onlineStudyFragment = new OnlineStudyFragment();
			viewDatas.add(onlineStudyFragment);

			onlineLearnListFragment = new OnlineLearnListFragment();
			viewDatas.add(onlineLearnListFragment);

			freamentAdapter.setListData(viewDatas);
			viewPager.setAdapter(freamentAdapter);

		} else {
			// Later view creations reuse the same list and adapter and bind them to the new pager.
			freamentAdapter.setListData(viewDatas);
			viewPager.setAdapter(freamentAdapter);
		}
	}

	/**
	 * 极光消息推送 转向 接收消息
	 * 
	 * @param ldid
	 *            课程id
	 * @param headinmg
	 *            消息内容
	 */
	public void jpushExtras(String ldid, String headinmg) {
		// Before the first dataInit the child is null, so a push arriving that early is dropped.
		if (onlineStudyFragment != null) {
			onlineStudyFragment.jpushExtras(ldid, headinmg);
		}
	}

	/**
	 * 极光消息推送 转向 选择科目
	 */
	public void jpushExtras() {
		// Opens subject selection with request code 1004, the same as the back button, once the
		// children exist.
		if (onlineStudyFragment != null) {
			skip_myclassView(ChooseSubjectCenter.class, 1004);
		}
	}

	/**
	 * 重新请求数据
	 */
	public void againLoadingData() {
		// All three must exist; otherwise the reload request is skipped without notice.
		if (rootView != null && onlineStudyFragment != null
				&& onlineLearnListFragment != null) {
			onlineStudyFragment.againLoadingData();
			onlineLearnListFragment.againLoadingData();
		}

	}

	
	/**
	 * 网络不可用
	 */
	public void networkIsNotUsed() {
		if (rootView != null && onlineStudyFragment != null
				&& onlineLearnListFragment != null) {
			onlineStudyFragment.networkIsNotUsed();
			onlineLearnListFragment.networkIsNotUsed();
		}
	}
	
	
	
	/**
	 * 顶部Bar监听
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// setCurrentItem fires onPageSelected when the page changes. That re-checks the
			// already-checked button, which does not fire this listener again, so the two
			// listeners do not loop.
			switch (checkedId) {
			case R.id.mystudylist_rb:
				viewPager.setCurrentItem(0);
				currentBarSiteLoction = 1;
				break;
			case R.id.mystudyremmber_rb:
				viewPager.setCurrentItem(1);
				currentBarSiteLoction = 2;
				break;
			default:
				break;
			}

		}
	};

	/**
	 * ViewPager当前改变之后，修改RadioButton选中状态
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// With skin 0 the selected tab is blue and the other black; with any other skin both
			// tabs stay dark grey.
			switch (position) {
			case 0:
				if (app.currentSkinStyle != 0) {
					mystudylist_rb.setTextColor(0xff323232);
					mystudyremmber_rb.setTextColor(0xff323232);
				} else {
					mystudyremmber_rb.setTextColor(0xff000000);
					mystudylist_rb.setTextColor(0xff215283);
				}
				mystudylist_rb.setChecked(true);
				break;
			case 1:
				if (app.currentSkinStyle != 0) {
					mystudylist_rb.setTextColor(0xff323232);
					mystudyremmber_rb.setTextColor(0xff323232);
				} else {
					mystudylist_rb.setTextColor(0xff000000);
					mystudyremmber_rb.setTextColor(0xff215283);
				}
				mystudyremmber_rb.setChecked(true);
				break;
			}
			// For example, page 1 gives 2, which sends the next search tap to
			// onlineLearnListFragment.
			currentBarSiteLoction = position + 1;
		}
	};

	/**
	 * 点击监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// The back button opens subject selection for a result instead of leaving the screen.
			case R.id.back_img_btn:
				skip_myclassView(ChooseSubjectCenter.class, 1004);
				break;
			case R.id.search_img_btn:
				// Value 1 means the first page is visible; any other value targets the second
				// page.
				if (currentBarSiteLoction == 1) {
					onlineStudyFragment.showSearchView();
				} else {
					onlineLearnListFragment.showSearchView();
				}
				break;

			}
		}

	};

	/**
	 * Starting through the activity with this fragment lets the result for skipCode reach this
	 * fragment's onActivityResult. Fade animations replace the default transition.
	 */
	public void skip_myclassView(Class<?> who, int skipCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		getActivity().startActivityFromFragment(this, intent, skipCode);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * This overload passes msgid as an extra and does not wait for a result.
	 */
	public void skip_myclassView(Class<?> who, String msgid) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("msgid", msgid);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The app-wide flag 202 asks for one refresh. It is reset to 0 only after refreshing, so
		// it stays set for the next resume while the child is missing.
		if (TkyApp.getInstance().orderClassIsSul == 202) {
			if (onlineStudyFragment != null) {
				onlineStudyFragment.refreshData();
				TkyApp.getInstance().orderClassIsSul = 0;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10086 with isStartLearn 200 refreshes both pages; the request code is
		// not checked.
		if (resultCode == 10086) {
			if (data.getIntExtra("isStartLearn", 0) == 200) {
				if (onlineStudyFragment != null
						&& onlineLearnListFragment != null) {
					onlineStudyFragment.refreshData();
					onlineLearnListFragment.refreshData();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached root view must leave its old parent, or returning it from the next
		// onCreateView would fail because a view cannot have two parents.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		parent.removeView(rootView);

	}

}
