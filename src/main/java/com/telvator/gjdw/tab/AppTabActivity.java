/*
 * Hosts the app's main screen: four fragments in a paging view, kept in step with four tab radio
 * buttons and their count badges. onCreate runs the setup in order. It loads the app singleton and
 * account ids, binds the views, builds the fragments, registers a connectivity receiver and a
 * push-message receiver, then requests badge counts. Counts come back through callback into
 * setData, which stores them on the shared TkyApp and shows or hides each badge. An
 * invalid-user-code reply, a forced-logout broadcast or a network change goes through the two
 * Handlers to log in again or reload the fragments. onResume reads flags and pending push extras
 * that other screens leave on TkyApp.
 */
package com.telvator.gjdw.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.OnIndexItemScenes;
import com.telvator.gjdw.OnIndexModel;
import com.telvator.joudgenetwork.JudgeBroadcastReciver;
import com.telvator.jpush.ExampleUtil;
import com.telvator.loadfail.TryAgainLoading;
import com.telvator.offlinedownmanager.IsNetworkLinkAccUpLpr;
import com.telvator.offlinedownmanager.OffLineExamCacheActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.DeviceUuidFactory;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.resgister_load.OnLoadScenes;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.CustomeViewPager;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP 主界面
 * 
 * */
public class AppTabActivity extends BaseFragmentActivity {


	private CustomeViewPager viewPager;
	private LinearLayout bar_liner;
	/**
	 * Tab buttons in page order: onlineStudy_rb is page 0, homepager_rb page 1, question_rb page
	 * 2, setpager_rb page 3.
	 */
	private RadioButton onlineStudy_rb, homepager_rb, question_rb,setpager_rb;
	private FreamentAdapter freamentAdapter = null;
	/**
	 * The order of this list fixes the page indices used by the click listener, onPageSelected and
	 * setjPushExtra.
	 */
	private List<Fragment> viewDatas = null;
	private OnLineStudyFreament onLineStudyFreament = null;
	private OnlineExamFreament onlineExamFreament = null;
	private QuestionnairesFreament questionnairesFreament = null;
	private SetPagerFreament setPagerFreament = null;
	private TkyApp app;
	private Context context;
	private String userid;
	private String usercode;
	/**
	 * Built lazily by LoadoutScenes on its first call while connected.
	 */
	private OnLoadoutScenes onLoadoutScenes;
	/**
	 * Built lazily on the first onListenerNetWork call and reused for every later request.
	 */
	private OnIndexItemScenes onIndexItemScenes;
	private JudgeBroadcastReciver judgeBroadcastReciver;
	// 重新登录次数
	private int failCount;
	// handler 消息类型
	private static final int AGAIN_LOADING_FAIL = 100;
	private static final int AGAINLOADING_SUCCESSFUL = 101;
	private static final int LOADING_AGAIN = 102;
	
	/**
	 * Badges over the tabs; setData sets their visibility and text from the latest counts.
	 */
	private TextView study_msgTextView,exam_msgTextView,question_msgTextView,more_msgTextView;
	
	private MessageReceiver mMessageReceiver;
	/**
	 * Static so other classes can read it without a reference to this activity; onResume sets it
	 * to true.
	 */
	public static boolean isForeground = false;
	/**
	 * Broadcast action that MessageReceiver listens for; the KEY_MESSAGE extra must be non-empty
	 * for a forced logout to follow.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.telvator.gjdw.tab.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TYPE = "type";

	/**
	 * Created on the first network-available message and reused after that.
	 */
	private IsNetworkLinkAccUpLpr isNetworkLinkAccUpLpr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	// Screens whose size class is large or bigger get the tablet layout.
	if(isTablet(this)){
		setContentView(R.layout.padapp_maintab_layout);
	}else{
		setContentView(R.layout.app_maintab_layout);
	}
		// Must run first: setTextSize and changeSkin in viewInit, and the questionnaire check
		// below, all read app, which this assigns.
		defaultDataInit();
		viewInit();
		dataInit();
		// Calls delete on the questionnaire database that TkyApp holds, only when one exists.
		if (app.questionnairesSqliteDb != null) {
			app.questionnairesSqliteDb.delete();
		}
		
		// Runs on the main thread one second after creation. It starts UpAppData unless
		// SaveIsUpAPPAccount reports exactly "1".
		Handler handler = new Handler();                  
		handler.postDelayed(new Runnable() {                        
			@Override                        
			public void run() {   
				boolean isUp = SaveIsUpAPPAccount.getinstance().getisupdata().equals("1");
				if (!isUp) {
					new UpAppData(AppTabActivity.this,false);
				}
			}                
		}, 1000);
		init();

		registerMessageReceiver();

		// With no connection, the offline exam cache screen opens on top of this one. This
		// activity keeps running and still registers its receivers below.
		if (!Tools.isConn(context)) {
			Intent intent = new Intent();
			intent.setClass(this, OffLineExamCacheActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
		}
		// The connectivity receiver is registered before the first badge request, so later network
		// changes trigger new requests through nethandler.
		registerReceiverInit();
		onListenerNetWork();
	}

	public void viewInit() {
		viewPager = (CustomeViewPager) findViewById(R.id.viewPager);
		bar_liner = (LinearLayout) findViewById(R.id.mainbar_liner);
		
		onlineStudy_rb = (RadioButton) findViewById(R.id.onlineStudy_rb);
		study_msgTextView = (TextView) findViewById(R.id.study_msgTextView);
		homepager_rb = (RadioButton) findViewById(R.id.homepager_rb);
		exam_msgTextView = (TextView) findViewById(R.id.exam_msgTextView);
		question_rb = (RadioButton) findViewById(R.id.question_rb);
		question_msgTextView = (TextView) findViewById(R.id.question_msgTextView);
		setpager_rb = (RadioButton) findViewById(R.id.setpager_rb);
		more_msgTextView = (TextView) findViewById(R.id.more_msgTextView);
		// Text size and skin are applied before the listeners are attached, so the first frame
		// already uses the current skin.
		setTextSize();
		changeSkin();

		// Clicks only change the page; onPageSelected then sets colors and checked states, so
		// swiping and tapping end in the same state.
		viewPager.setOnPageChangeListener(onPageChangeListener);
		homepager_rb.setOnClickListener(OnClickListener); // 绑定点击事件
		onlineStudy_rb.setOnClickListener(OnClickListener);
		question_rb.setOnClickListener(OnClickListener);
		setpager_rb.setOnClickListener(OnClickListener);
	}
	public void setTextSize(){
		// The text size comes from the screen width cached on the app.
		int textSize = Tools.accordingTophoneResolutionSetTextSize_2(app.phoneResolution_w);
		onlineStudy_rb.setTextSize(textSize);
		homepager_rb.setTextSize(textSize);
		question_rb.setTextSize(textSize);
		setpager_rb.setTextSize(textSize);
	}
	public void changeSkin() {
		app.csm.changeSkin(bar_liner, app.currentSkinStyle, R.drawable.bg_tab_bar, "bg_tab_bar.png");
		app.csm.stateListDrawableRadioButtonCheck(onlineStudy_rb, app.currentSkinStyle, R.drawable.ic_study_nor, R.drawable.ic_study_pre, "ic_study_nor.png", "ic_study_pre.png");
		app.csm.stateListDrawableRadioButtonCheck(homepager_rb, app.currentSkinStyle, R.drawable.ic_exam_nor, R.drawable.ic_exam_pre, "ic_exam_nor.png", "ic_exam_pre.png");
		app.csm.stateListDrawableRadioButtonCheck(question_rb, app.currentSkinStyle, R.drawable.ic_ques_nor, R.drawable.ic_ques_pre, "ic_ques_nor.png", "ic_ques_pre.png");
		app.csm.stateListDrawableRadioButtonCheck(setpager_rb, app.currentSkinStyle, R.drawable.ic_more_nor, R.drawable.ic_more_pre, "ic_more_nor.png", "ic_more_pre.png");
		
		// Only a non-zero skin overrides the text colors here, highlighting the study tab because
		// page 0 is shown first.
		if(app.currentSkinStyle != 0){
			onlineStudy_rb.setTextColor(0xFF00BFFF);
			homepager_rb.setTextColor(0xFF323232);
			setpager_rb.setTextColor(0xFF323232);
			question_rb.setTextColor(0xFF323232);
		}
	}

	public void dataInit() {
		viewDatas = new ArrayList<Fragment>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		onLineStudyFreament = new OnLineStudyFreament();
		onlineExamFreament = new OnlineExamFreament();
		questionnairesFreament = new QuestionnairesFreament();
		setPagerFreament = new SetPagerFreament();
		viewDatas.add(onLineStudyFreament);
		viewDatas.add(onlineExamFreament);
		viewDatas.add(questionnairesFreament);
		viewDatas.add(setPagerFreament);
		freamentAdapter.setListData(viewDatas);
		viewPager.setAdapter(freamentAdapter);
		viewPager.setCurrentItem(0);
	}

	/**
	 * viewPager 滑动监听
	 * */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		// For the selected page it highlights one button and dims the other three, then checks
		// exactly one button. Skin 0 uses white, with partly transparent white for the unselected
		// tabs.
		@Override
		public void onPageSelected(int page) {
			switch (page) {
			case 0:
				if (app.currentSkinStyle != 0) {
					onlineStudy_rb.setTextColor(0xFF00BFFF);
					setpager_rb.setTextColor(0xFF323232);
					homepager_rb.setTextColor(0xFF323232);
					question_rb.setTextColor(0xFF323232);
				} else {
					onlineStudy_rb.setTextColor(0xFFFFFFFF);
					setpager_rb.setTextColor(0x4FFFFFFF);
					homepager_rb.setTextColor(0x4FFFFFFF);
					question_rb.setTextColor(0x4FFFFFFF);
				}
				onlineStudy_rb.setChecked(true);
				homepager_rb.setChecked(false);
				question_rb.setChecked(false);
				setpager_rb.setChecked(false);
				break;
			case 1:
				if (app.currentSkinStyle != 0) {
					homepager_rb.setTextColor(0xFF00BFFF);
					setpager_rb.setTextColor(0xFF323232);
					onlineStudy_rb.setTextColor(0xFF323232);
					question_rb.setTextColor(0xFF323232);
				} else {
					homepager_rb.setTextColor(0xFFFFFFFF);
					setpager_rb.setTextColor(0x4FFFFFFF);
					onlineStudy_rb.setTextColor(0x4FFFFFFF);
					question_rb.setTextColor(0x4FFFFFFF);
				}
				homepager_rb.setChecked(true);
				question_rb.setChecked(false);
				onlineStudy_rb.setChecked(false);
				setpager_rb.setChecked(false);
				break;
			case 2:
				if (app.currentSkinStyle != 0) {
					question_rb.setTextColor(0xFF00BFFF);
					setpager_rb.setTextColor(0xFF323232);
					onlineStudy_rb.setTextColor(0xFF323232);
					homepager_rb.setTextColor(0xFF323232);
				} else {
					question_rb.setTextColor(0xFFFFFFFF);
					onlineStudy_rb.setTextColor(0x4FFFFFFF);
					setpager_rb.setTextColor(0x4FFFFFFF);
					homepager_rb.setTextColor(0x4FFFFFFF);
				}
				question_rb.setChecked(true);
				onlineStudy_rb.setChecked(false);
				homepager_rb.setChecked(false);
				setpager_rb.setChecked(false);
				break;
			case 3:
				if (app.currentSkinStyle != 0) {
					setpager_rb.setTextColor(0xFF00BFFF);
					homepager_rb.setTextColor(0xFF323232);
					onlineStudy_rb.setTextColor(0xFF323232);
					question_rb.setTextColor(0xFF323232);
				} else {
					setpager_rb.setTextColor(0xFFFFFFFF);
					homepager_rb.setTextColor(0x4FFFFFFF);
					onlineStudy_rb.setTextColor(0x4FFFFFFF);
					question_rb.setTextColor(0x4FFFFFFF);
				}
				setpager_rb.setChecked(true);
				question_rb.setChecked(false);
				onlineStudy_rb.setChecked(false);
				homepager_rb.setChecked(false);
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
	 * radioButton 点击事件
	 * */
	private View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button ids map to pages 0 to 3 in the same order as viewDatas.
			switch (v.getId()) {
			case R.id.onlineStudy_rb:
				viewPager.setCurrentItem(0);
				break;
			case R.id.homepager_rb:
				viewPager.setCurrentItem(1);
				break;
			case R.id.question_rb:
				viewPager.setCurrentItem(2);
				break;
			case R.id.setpager_rb:
				viewPager.setCurrentItem(3);
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the confirm dialog instead of closing. Other keys return
		// false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogShow(0);
			return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so each is unregistered once here.
		unregisterReceiver(judgeBroadcastReciver);
		unregisterReceiver(mMessageReceiver);
		app.imageDownManager.stopAllDown();
	}
	
	public void registerReceiverInit(){
		// JudgeBroadcastReciver reports connectivity changes to nethandler as numeric codes.
		judgeBroadcastReciver = new JudgeBroadcastReciver(this, nethandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(judgeBroadcastReciver, intentFilter);
	}
	
	private Handler nethandler = new Handler() {

		public void handleMessage(Message msg) {
			// Per the comments below, codes 0, 3 and 5 mean the network is unavailable and 2, 4
			// and 6 mean it is available. Any other code is ignored.
			switch (msg.what) {
			case 0:
			case 3:
			case 5:
				// 当前网络不可用
				MyToast.showMyToast(AppTabActivity.this, "当前网络不可用！", 0);
				onLineStudyFreament.networkIsNotUsed();
				onlineExamFreament.networkIsNotUsed();
				break;
			case 2:
			case 4:
			case 6:
				// 网状态已经改变并且可用
				onListenerNetWork();
				onLineStudyFreament.againLoadingData();
				onlineExamFreament.againLoadingData();
				
				if(isNetworkLinkAccUpLpr == null){
					isNetworkLinkAccUpLpr = new IsNetworkLinkAccUpLpr(context);
				}
				isNetworkLinkAccUpLpr.upData();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * handler 逻辑处理
	 * */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Logs in again with the stored credentials and device id when connected. OnLoadScenes
			// gets this handler, so its result messages come back here.
			case 8080:
				if (Tools.isConn(AppTabActivity.this)) {
					// Concatenating with "" turns a null username or password into the text "null"
					// rather than throwing.
					String username = "" + AccountManager.getinstance().getUsername();
					String psw = "" + AccountManager.getinstance().getPassword();
					// 获取设备的唯一标识
					String android_id = android_id(context);
					OnLoadScenes onLoadScenes = new OnLoadScenes(context, handler, username, psw);
					onLoadScenes.loadingRequst(android_id);
				}
				break;
			case 8081:
				// Opens LoadingActivity and finishes this screen.
				skip_myclassView(LoadingActivity.class);
				break;
			case AGAIN_LOADING_FAIL:
				MyToast.showMyToast(context, "获取数据失败", 0);
				break;
			case AGAINLOADING_SUCCESSFUL:
				// Reloads userid and usercode first, since the new login may have changed them,
				// then refetches with the fresh values.
				defaultDataInit();
				onListenerNetWork();
				onLineStudyFreament.againLoadingData();
				onlineExamFreament.againLoadingData();
				break;
			case LOADING_AGAIN:
				// Limits re-login to one attempt per run of failures. From 0 the first message
				// makes 1 and retries; the next makes 2 and stops. A valid index response resets
				// the count to 0.
				failCount++;
				if (failCount < 2) {
					if (Tools.isConn(AppTabActivity.this)) {
						String username = "" + AccountManager.getinstance().getUsername();
						String psw = "" + AccountManager.getinstance().getPassword();
						// 获取设备的唯一标识
						String android_id = android_id(context);
						OnLoadScenes onLoadScenes = new OnLoadScenes(context, handler, username, psw);
						onLoadScenes.loadingRequst(android_id);
					}
				}
				break;

			}
		}
	};


	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		// The else-if chain handles at most one flag per resume. Any other flag stays set until a
		// later resume; orderClassIsSul is not cleared here.
		isForeground = true;
		if (app.orderClassIsSul == 202) {
			onListenerNetWork();
			viewPager.setCurrentItem(0);
		}  else if (app.isJieyeOrder == 1) {
			onListenerNetWork();
			app.isJieyeOrder = 0;
		}  else if (app.orderKecheng == 1) {
			onListenerNetWork();
			app.orderKecheng = 0;
		} else if (app.upAnswearIsSuccessFul == true) {
			onListenerNetWork();
			if (onlineExamFreament != null) {
				onlineExamFreament.againLoadingData();
			}				
			app.upAnswearIsSuccessFul = false;
		} else if (app.upwjAnswearIsSuccessFul == true) {
			onListenerNetWork();
			questionnairesFreament.againLoadingData();
			app.upwjAnswearIsSuccessFul = false;
		}

		// A push payload left on the app is routed once, then cleared to "" so the next resume
		// skips it.
		String jPushextras = app.jPushextras;
		if (!Tools.IsEmpty(jPushextras)) {
			setjPushExtra(jPushextras);
			app.jPushextras = "";
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 ranks this receiver among any others registered for the same action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				Logger.e("-----messge-----v--------", messge + "-extras--");
				// A missing or empty message, or the literal text "null", is ignored; anything
				// else triggers the forced-logout flow.
				if (messge == null || messge.equals("") || messge.equals("null")) {
					return;
				}
				setmsg();
			}
		}
	}
	/**
	 * Parses the push extras as JSON and routes by UNAME to a tab and its fragment. For a URI such
	 * as "a?id=42", split on "=" gives ["a?id","42"] and "42" is passed on. A JSONException is
	 * swallowed, so bad JSON does nothing.
	 */
	public void setjPushExtra(String extras) {
		boolean isEmpty = ExampleUtil.isEmpty(extras);
		try {
			if (!isEmpty) {
				JSONObject extraJson = new JSONObject(extras);
				if (null != extraJson && extraJson.length() > 0) {
					CommonConvert co = new CommonConvert(extraJson);
					String URI = co.getString("URI");
					String UNAME = co.getString("UNAME");
					if(UNAME.equals("STUDY")){
						int coursewareType = co.getInt("COURSEWARETYPE");
						// A coursewareType of 1 takes the no-argument study path; any other value
						// passes the id from the URI.
						if(coursewareType ==1){
							if(onLineStudyFreament != null){
								onLineStudyFreament.jpushExtras();
							}
						} else {
							String [] uriParts =URI.split("=");
							String ldid = uriParts[1];
							if(onLineStudyFreament != null){
								onLineStudyFreament.jpushExtras(ldid, "");
							}
						}
					}else if(UNAME.equals("EXAM")){
						viewPager.setCurrentItem(1);
						String [] uriParts =URI.split("=");
						String tpid = uriParts[1];
						if(onlineExamFreament != null){
							onlineExamFreament.jpushExtras(tpid);
						}
					}else if(UNAME.equals("QUES")){
						String [] uriParts =URI.split("=");
						String qid = uriParts[1];
						
						// The page only changes when app.currentV is 1; otherwise the current page
						// stays and the fragment is still told the id.
						if(app.currentV ==1){
							viewPager.setCurrentItem(3);
						}
						if(questionnairesFreament != null){
							questionnairesFreament.jpushExtras(qid);
						}
					}else if(UNAME.equals("MSG")){
						// For MSG, app.currentV 1 selects page 3 and any other value selects page
						// 2.
						if(app.currentV ==1){
							viewPager.setCurrentItem(3);
						}else{
							viewPager.setCurrentItem(2);
						}
						if(setPagerFreament != null){
							setPagerFreament.jpushMsgSkip();
						}
					}
				}
			}
		} catch (JSONException e) {
		}
	}
	
	
	
	/**
	 * Finishes every other activity first, then shows the re-login prompt. TryAgainLoading gets
	 * this activity's handler, so messages it posts are handled there.
	 */
	public void setmsg() {
			exitApp();
			TryAgainLoading tryAgain= new TryAgainLoading(this, handler);
		tryAgain.tryAgainLoading("下线通知", "您的账户已在别处登录，非本人登录账号，请自行修改密码，保证账号安全！为了您的使用方便，是否重新登录？");
	}
	
	/**
	 * Finishes every activity in app.list except this one, so the prompt can stay on screen.
	 */
	public void exitApp() {
		List<Activity> data = app.list;
		for (int i = 0; i < app.list.size(); i++) {
			Activity activity = data.get(i);
			if (!activity.equals(this)) {
				if (activity != null) {
					activity.finish();
					System.gc();
				}
			}
		}
	}

	@Override
	public void exitAPP() {
		for (int i = 0; i < app.list.size(); i++) {
			Activity activity = app.list.get(i);
			if (activity != null) {
				activity.finish();
				System.gc();
			}
		}
	}

	
	
	

	
	/**
	 * 退出登陆，重新获取数据接口
	 * */
	public void LoadoutScenes() {
		// Nothing is sent offline. The scenes object is built once, so it keeps the userid and
		// usercode from its first call.
		if (Tools.isConn(context)) {
			if (onLoadoutScenes == null) {
				onLoadoutScenes = new OnLoadoutScenes(context, handler, userid, usercode);
			}
			onLoadoutScenes.OutloadingRequst();
		}
	}

	/**
	 * 获取设备的唯一标识
	 * */
	public static String android_id(Context context) {
		// Falls back to DeviceUuidFactory when ANDROID_ID is null or empty.
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (android_id == null || android_id.equals("")) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
			android_id = deviceUuidFactory.getDeviceUuid().toString();
		}
		return android_id;
	}

	/**
	 * 跳转界面
	 * */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		// Finishing here means Back from the new screen will not return to this one.
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		
	}

	/**
	 * Also runs after a successful re-login to refresh the cached account ids.
	 */
	public void defaultDataInit() {
		app = TkyApp.getInstance();
		context = this;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
	
	
	/**
	 * 获取接口数据
	 * */
	public void onListenerNetWork() {
			// Every call sends a new request; the reply always arrives at callback below.
			if (onIndexItemScenes == null) {
				onIndexItemScenes = new OnIndexItemScenes(context, handler);
			}
			onIndexItemScenes.OnIndexItemRequst(callback, userid, usercode);
	}
	/**
	 * A network failure clears all four badges. A reply with an empty or "null" task clears them
	 * too, and also starts a re-login if errorMsg is the invalid user code message. A null
	 * errorMsg or task throws NullPointerException there, which is caught, so the badges stay as
	 * they were.
	 */
	private AjaxCallBack<OnIndexModel> callback = new AjaxCallBack<OnIndexModel>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					setData("0", "0","0", "0");
				}
				@Override
				public void onSuccess(OnIndexModel t) {
					super.onSuccess(t);
					
					try {
						String errorMsg = t.errorMsg.toString();
						String task = t.task.toString() + "";
						if (task.equals("") || task.equals("null")) {
							if(errorMsg.equals("UserCode无效,请重新登陆!")){
								handler.sendEmptyMessage(LOADING_AGAIN);
							}
							setData("0", "0","0", "0");
							return;
						}
						
						try {
						// A reply carrying a task proves the session is valid, so the re-login
						// counter starts over.
						failCount = 0;
						JSONObject obj = new JSONObject(task);
						String message_new  = obj.getString("message_new");
						String research_new = obj.getString("research_new");
						String exam_new  = obj.getString("exam_new");
						String study_new = obj.getString("study_new");
						setData(message_new,research_new,exam_new,study_new);
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
					}catch (NullPointerException e){}
				}
			};
	/**
	 * Any value except exactly "0" shows its badge. For example message "3", research "0", exam
	 * "2", study "0" shows the exam badge with 2 and the more badge without a number, and hides
	 * the other two.
	 */
	public void setData(String message_new ,String research_new,String exam_new,String study_new){
		app.message_new = message_new;
		app.research_new = research_new;
		app.exam_new = exam_new;
		app.study_new = study_new;
		if(!app.exam_new.equals("0")){
			exam_msgTextView.setVisibility(View.VISIBLE);
			exam_msgTextView.setText(app.exam_new);
		}else{
			exam_msgTextView.setVisibility(View.GONE);
		}
		if(!app.research_new.equals("0")){
			question_msgTextView.setVisibility(View.VISIBLE);
			question_msgTextView.setText(app.research_new);
		}else{
			question_msgTextView.setVisibility(View.GONE);
		}
		if(!app.study_new.equals("0")){
			study_msgTextView.setVisibility(View.VISIBLE);
			study_msgTextView.setText(app.study_new);
		}else{
			study_msgTextView.setVisibility(View.GONE);
		}
		if(!app.message_new.equals("0")){
			more_msgTextView.setVisibility(View.VISIBLE);
		}else{
			more_msgTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Large and extra-large screen size classes both count as tablets.
	 */
	public static boolean isTablet(Context context) {
			// 设备的设定大小
			int sizeType = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

			// 根据适应的尺寸不同而判断
			return sizeType >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	/**
	 * Only id 0 builds a dialog; any other id shows nothing. Both buttons have empty handlers, so
	 * either one just closes the dialog.
	 */
	public void dialogShow(int id, String msg, String title) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 0:
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alertDialog.create().show();
			break;
		}
	}
}
