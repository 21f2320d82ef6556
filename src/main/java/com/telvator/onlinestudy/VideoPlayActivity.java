/*
 * Plays a course's video coursewares with the Vitamio VideoView and opens document coursewares,
 * next to a tabbed pager of course fragments, while saving learning progress. Fragments post the
 * chosen courseware to the shared handler (codes 999, 1000, 1002, 1003); the handler fills the
 * courseware fields (cid, cwid, srcurl, mediatype, isFinish, tracelocation) and either calls
 * startPalyer or passes the file to DownResouces. A PlayCurrent thread posts code 300 every 300 ms
 * to move the seek bar, and a Timer ticks each second to hide the control bar and volume panel
 * after five idle ticks. Progress is saved through sendLerningTime, to the server via PlayRecode
 * and to the local offline database, and offline mode plays files cached on external storage.
 */
package com.telvator.onlinestudy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.GetNetWorkType;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.learnrecord.upphotos.DownResouces;
import com.telvator.offlinedownmanager.DownEndModel;
import com.telvator.offlinedownmanager.OffLineDownManager;
import com.telvator.offlinedownmanager.OfflineLreanRmModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.sample.download.DownloadManager;
import com.lidroid.xutils.sample.download.DownloadService;
import com.lidroid.xutils.util.LogUtils;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频流
 */

@SuppressLint({"HandlerLeak", "NewApi"})
@TargetApi(Build.VERSION_CODES.FROYO)
public class VideoPlayActivity extends BaseFragmentActivity implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private ImageButton back_img_btn,lookRes_imagebtn,center_playbtn,video_voc,yulanaybtn;
	private TextView  text_title_content,downprogress_text,video_curtime,video_alltime,download_rate;
	private TextView video_name;
	private RadioButton kejian_radio, aboutinfo_radio, learnabook_radio,
			learnarg_radio, learnainfo_radio;
	private View landscapeView;
	private ViewPager study_viewPager;
	private RadioGroup study_radioGroup_bar;
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout toplayout,video_title_layout;
	private FrameLayout framelayout,lookResframelayout;

	private TkyApp app;
	Context context;

	private Uri uri;

	private String username, userid, usercode,headimg;

	private VideoView mVideoView;

	private String mediatype; // 资源类型
	private String courseware;//课件名称
	private String mediapath; // 播放地址
	private String uuid;
    private String srcurl;
	// volume runs from 0 to 10 and is always passed to the player as volume / 10.f, so 5 means
	// half volume; tracelocation is in seconds when it comes from the server and in milliseconds
	// when it comes from the local database.
	private int volume = 5, bufferSize = 1024,ldid,cid,cwid,tracelocation;
	// Playback position in milliseconds, copied to app.mPosition in onPause so onResume and the
	// full-screen player can pick it up.
	private long mPosition = 0l;
	// Layout mode handed to VideoView.setVideoLayout; changeLayout cycles it through 0 to 3,
	// startPalyer sets 2 and orientation changes set 1.
	private int mVideoLayout = 0;
	// isStart records that onInfo paused playback for buffering, so only that pause is undone when
	// buffering ends; isEXIT ends the PlayCurrent loop.
	private boolean isStart,isEXIT;
	// Set to 200 by startPalyer and returned to the caller in accMarkFinishActivity, so the caller
	// can tell whether any video was started.
	private int isStartLearn;

	// islandscape follows the last orientation seen in onConfigurationChanged; isplayend becomes
	// true once onCompletion has run.
	private boolean islandscape = false, islockscreen = false,isplayend = false;
	private BatteryReceiver batteryReceiver;
	private String fileServer;
	private ImageView vedio_batteryinfo, video_volume_img, video_fullback;
	private Timer mTimer;
	private TimerTask mTask;
	private SeekBar video_seekBar, videoVoice_seekBar;
	// Both close counters are raised once per second by the timer tasks and reset to 0 on user
	// interaction; reaching 5 hides the matching panel.
	private int currentLength = 0,MenuColseCount = 0,volumeColseCount = 0;
	// Created lazily on the first progress send after startPalyer, which resets it to null so each
	// courseware gets its own recorder.
	private PlayRecode rPlayRecode;
	private LinearLayout linearLayout_view, video_buffur_layout,
			video_volume_layout,yulan_liner,center_liner,playfail_loading;
	private ImageButton video_btn_play, video_screen, video_lockscreen;
	private TextView video_buffur_text,playfail_textview;
	private FreamentAdapter freamentAdapter = null;
	private List<Fragment> viewDatas = null;
	private CoursewareFragment coursewareFragment;
	private LearningInterflowFragment learningInterflowFragment;
	private LearningNotesFragment learningNotesFragment;
	private ClassInfoFragment classInfoFragment;
	// Previous pager position and the running x offset of the tab strip, used by onPageScrolled to
	// scroll the tabs with the pages.
	private int lastposition = 0, lastpositionx = 0;
	private ProgressDialog loadingDialog;
	private DownloadManager downloadManager;
	// Set only when the user confirms a mobile-network download in dialogShow; downFile clears it
	// after one use so every later mobile download asks again.
	private boolean mobileDownConfirmed = false;
	
	// 0 means the courseware is not finished, which disables seeking (isCanMoveVideoProgress) and
	// makes completion report to the server.
	private int isFinish;	
	private List<OfflineLreanRmModel> olrmData;
	private CoursewareListModel coursemap;
	
	private List<RadioButton> radioButtonArray;
	// 1 while the user has paused with the play or centre button; in that state the bottom play
	// button, seeking and the full-screen button are ignored.
	private int centerplayisshow = 0;
	private ProgressBar progressBar ;

	// The order matters: getdefaultData creates radioButtonArray and reads ldid and headimg,
	// viewInit fills that list and starts the timers, and dataInit builds the fragments with ldid
	// and headimg.
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When Vitamio's library check fails, nothing is inflated and no timer or thread is
		// started.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		landscapeView = getLayoutInflater().inflate(R.layout.videobuffer_samll,
				null);
		setContentView(landscapeView);
		app = TkyApp.getInstance();
		// The Timer must exist before viewInit, which schedules both auto-hide tasks on it.
		mTimer = new Timer();
		getdefaultData(); // 获取数据和宿主信息
		viewInit();
		dataInit();

	}

	// 获取数据和宿主信息
	public void getdefaultData() {
		// Reads the account data and the lesson id; ldid falls back to 0 when the intent has no
		// "ldid" extra.
		context = this;
		username = AccountManager.getinstance().getUsername();
	    userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		ldid = getIntent().getIntExtra("ldid", 0);
		headimg = getIntent().getStringExtra("headimg");
		fileServer = AccountManager.getinstance().getFileServer();
		radioButtonArray = new ArrayList<RadioButton>();
		
	}

	// 界面初始化
	public void viewInit() {
		// Binds the views and listeners, builds the tab list in the same order as the pager pages,
		// applies the skin and starts the periodic tasks.
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		lookRes_imagebtn = (ImageButton) findViewById(R.id.lookRes_imagebtn);
		
		text_title_content =  (TextView) findViewById(R.id.text_title_content);
		downprogress_text =  (TextView) findViewById(R.id.downprogress_text);
		text_title_content.setText("");
		
		back_img_btn.setOnClickListener(onClickListener);
		lookRes_imagebtn.setOnClickListener(onClickListener);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		lookResframelayout = (FrameLayout) findViewById(R.id.lookResframelayout);
		toplayout = (RelativeLayout) findViewById(R.id.toplayout);
		mVideoView = (VideoView) findViewById(R.id.buffer);
		video_seekBar = (SeekBar) findViewById(R.id.video_seekBar);
		video_btn_play = (ImageButton) findViewById(R.id.video_btn_play);
		video_voc = (ImageButton) findViewById(R.id.video_voc);
		video_screen = (ImageButton) findViewById(R.id.video_screen);
		video_lockscreen = (ImageButton) findViewById(R.id.video_lockscreen);

		video_seekBar.setOnSeekBarChangeListener(on_seekBar1);
		video_btn_play.setOnClickListener(onClickListener);
		video_screen.setOnClickListener(onClickListener);
		// A long press opens the full-screen player at the current position; it hands the
		// position back with result 80.
		video_screen.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				skip_myclassView(PlayMovieActivity.class, srcurl, (int) mVideoView.getCurrentPosition());
				return true;
			}
		});
		video_voc.setOnClickListener(onClickListener);
		video_lockscreen.setOnClickListener(onClickListener);
		yulan_liner = (LinearLayout) findViewById(R.id.yulan_liner);
		yulanaybtn = (ImageButton) findViewById(R.id.yulanaybtn);
		yulanaybtn.setOnClickListener(onClickListener);
		video_buffur_layout = (LinearLayout) findViewById(R.id.video_buffur_layout);
		video_buffur_text = (TextView) findViewById(R.id.video_buffur_text);
		video_volume_layout = (LinearLayout) findViewById(R.id.video_volume_layout);
		videoVoice_seekBar = (SeekBar) findViewById(R.id.videoVoice_seekBar);
		videoVoice_seekBar.setMax(10);
		videoVoice_seekBar.setOnSeekBarChangeListener(on_seekBar2);
		video_volume_img = (ImageView) findViewById(R.id.video_volume_img);
		video_curtime = (TextView) findViewById(R.id.video_curtime);
		video_alltime = (TextView) findViewById(R.id.video_alltime);
		video_fullback = (ImageView) findViewById(R.id.video_fullback);
		video_fullback.setOnClickListener(onClickListener);
		download_rate = (TextView) findViewById(R.id.download_rate);
		vedio_batteryinfo = (ImageView) findViewById(R.id.vedio_batteryinfo);
		linearLayout_view = (LinearLayout) findViewById(R.id.liner_bar);
		video_title_layout =  (RelativeLayout) findViewById(R.id.video_title_layout);
		study_viewPager = (ViewPager) findViewById(R.id.study_viewPager);
		study_viewPager.setOnPageChangeListener(onPageChangeListener);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);
		study_radioGroup_bar = (RadioGroup) findViewById(R.id.study_radioGroup_bar);
		
		kejian_radio = (RadioButton) findViewById(R.id.kejian_radio);
		aboutinfo_radio = (RadioButton) findViewById(R.id.aboutinfo_radio);
		learnarg_radio = (RadioButton) findViewById(R.id.learnarg_radio);
		learnabook_radio = (RadioButton) findViewById(R.id.learnabook_radio);
		learnainfo_radio = (RadioButton) findViewById(R.id.learnainfo_radio);
		study_radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
		
		// Preview and offline modes drop the two middle tabs, leaving three buttons to match the
		// three fragments dataInit creates; onPageScrolled indexes this list by page position, so
		// its order must follow the pager.
		if(app.coursewarePreview == 1||app.isofflineLearning == 1)
		{
			learnabook_radio.setVisibility(View.GONE);
			learnarg_radio.setVisibility(View.GONE);			
			radioButtonArray.add(kejian_radio);
			radioButtonArray.add(aboutinfo_radio);
			radioButtonArray.add(learnainfo_radio);
			
		}else{
			radioButtonArray.add(kejian_radio);
			radioButtonArray.add(aboutinfo_radio);
			radioButtonArray.add(learnarg_radio);
			radioButtonArray.add(learnabook_radio);
			radioButtonArray.add(learnainfo_radio);
		}
	
		playfail_loading = (LinearLayout) findViewById(R.id.playfail_loading);
		center_liner = (LinearLayout) findViewById(R.id.center_liner);
		playfail_textview = (TextView) findViewById(R.id.playfail_textview);
		video_name = (TextView) findViewById(R.id.video_name);		
		progressBar = (ProgressBar)  findViewById(R.id.progressBar);
		
		center_playbtn = (ImageButton) findViewById(R.id.center_playbtn);
		center_playbtn.setOnClickListener(onClickListener);
		
		changeSkin();
		
		// Runs on the Timer thread, so it only posts code 200 instead of touching views; for
		// example, with no touch after a reset the counter reaches 5 on the fifth tick, the bar
		// hides and counting starts again from 0.
		mTask = new TimerTask() {

			@Override
			public void run() {

				MenuColseCount++;
				if (MenuColseCount == 5) {
					handler.sendEmptyMessage(200);
					MenuColseCount = 0;
				}
			}
		};

		// Same pattern for the volume panel, posting code 400; the volume button, the volume keys
		// and touching the volume seek bar reset volumeColseCount.
		mTaskVoic = new TimerTask() {

			@Override
			public void run() {

				volumeColseCount++;
				if (volumeColseCount == 5) {
					handler.sendEmptyMessage(400);
					volumeColseCount = 0;
				}
			}
		};
		// Both tasks first run after one second and then every second until onDestroy cancels the
		// Timer.
		mTimer.schedule(mTask, 1000, 1000);
		mTimer.schedule(mTaskVoic, 1000, 1000);

		
		// Keeps posting code 300 until onDestroy sets isEXIT.
		new PlayCurrent().start();// 进度条
	}

	//皮肤转换
	public void changeSkin()
	{
		// Applies the current skin to the top bar, the back button and all five tab buttons,
		// passing both a resource id and a file name for each image to app.csm.
		app.csm.changeSkin(toplayout,app.currentSkinStyle,R.drawable.public_top_bg,"public_top_bg.png");	
		
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,app.currentSkinStyle,
				R.drawable.btn_return_nor, R.drawable.btn_return_pre,"btn_return_nor.png", "btn_return_pre.png");
		
		app.csm.stateListDrawableCheck(kejian_radio,app.currentSkinStyle,R.color.vifrification,R.drawable.newsbars_line,"newsbars_line_nor.png","newsbars_line.png");
		app.csm.stateListDrawableCheck(aboutinfo_radio,app.currentSkinStyle,R.color.vifrification,R.drawable.newsbars_line,"newsbars_line_nor.png","newsbars_line.png");
		app.csm.stateListDrawableCheck(learnarg_radio,app.currentSkinStyle,R.color.vifrification,R.drawable.newsbars_line,"newsbars_line_nor.png","newsbars_line.png");
		app.csm.stateListDrawableCheck(learnabook_radio,app.currentSkinStyle,R.color.vifrification,R.drawable.newsbars_line,"newsbars_line_nor.png","newsbars_line.png");
		app.csm.stateListDrawableCheck(learnainfo_radio,app.currentSkinStyle,R.color.vifrification,R.drawable.newsbars_line,"newsbars_line_nor.png","newsbars_line.png");
		
	}
	
	
	public void dataInit() {
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager()); // fragment
																			// 适配器添加到当前activity
		viewDatas = new ArrayList<Fragment>(); // 初始化数据源
		
		// The fragment order fixes the page indices: pages 0 and 1 are CoursewareFragment in modes
		// 0 and 1, then interflow (2) and notes (3) in the full layout, and class info last (page
		// 4, or page 2 in the reduced layout).
		coursewareFragment = new CoursewareFragment(handler,0,ldid, headimg);
		viewDatas.add(coursewareFragment);
		coursewareFragment = new CoursewareFragment(handler,1,ldid, headimg);
		viewDatas.add(coursewareFragment);
		// Uses the same mode flags as viewInit, so the pager and the tab list hold the same number
		// of entries.
		if (app.coursewarePreview == 0&&app.isofflineLearning == 0) {//如果课件预览  不显示此界面
			learningInterflowFragment = new LearningInterflowFragment(String
					.valueOf(ldid),handler);
			viewDatas.add(learningInterflowFragment);
			learningNotesFragment = new LearningNotesFragment(ldid + "");
			viewDatas.add(learningNotesFragment);
		}
		classInfoFragment = new ClassInfoFragment(userid, usercode, ldid + "");
		viewDatas.add(classInfoFragment);

		freamentAdapter.setListData(viewDatas); // 设置数据
		study_viewPager.setAdapter(freamentAdapter);// 替换p原有的frgment 视图

	}

	/**
	 * 滑动页面状态标题转换显示处理
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Maps each tab to a fixed page; setCurrentItem then fires onPageSelected, which recolours
		// the tabs and checks the same button again.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.kejian_radio:
				study_viewPager.setCurrentItem(0);
				break;

			case R.id.aboutinfo_radio:
				study_viewPager.setCurrentItem(1);
				break;
			case R.id.learnarg_radio:
				study_viewPager.setCurrentItem(2);
				break;
			case R.id.learnabook_radio:
				study_viewPager.setCurrentItem(3);
				break;
			case R.id.learnainfo_radio:
				study_viewPager.setCurrentItem(4);
				break;
			}
		}
	};
	
	private int currentPagerIndex = 0;

	/**
	 * 滑动页面状态标题滑动处理
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {


		// Recolours the tabs for the selected page and pushes the current cid into the fragment
		// shown there; with skin 0 the selected tab turns 0xFF215283 and the rest black, any other
		// skin paints every tab 0xFF323232.
		@Override
		public void onPageSelected(int position) {

			
			// The full five-page layout exists only when neither preview nor offline mode is on,
			// matching the fragments added in dataInit.
			if(app.coursewarePreview == 0&&app.isofflineLearning == 0)
			{
				switch (position) {
				case 0:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						aboutinfo_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						kejian_radio.setTextColor(0xFF215283);
						
					}
					kejian_radio.setChecked(true);

					break;
				case 1:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF215283);
						
					}

					aboutinfo_radio.setChecked(true);

					break;

				case 2:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF215283);
						
					}

					// cid is the course id from the last courseware message, 0 if none has
					// arrived; the interflow fragment reloads with it each time its page is
					// selected.
					learningInterflowFragment.setData(String.valueOf(cid));
					learningInterflowFragment.refreshData();
					learnarg_radio.setChecked(true);

					break;

				case 3:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF215283);
						
					}

					learningNotesFragment.setData(String.valueOf(cid));

					learnabook_radio.setChecked(true);
					break;
				case 4:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF215283);
						
					}

					classInfoFragment.setData(String.valueOf(cid));
					learnainfo_radio.setChecked(true);
					break;
				}
			
			}else{
				switch (position) {
				case 0:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						aboutinfo_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						kejian_radio.setTextColor(0xFF215283);
						
					}
					kejian_radio.setChecked(true);
					break;
				case 1:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF215283);
						
					}

					aboutinfo_radio.setChecked(true);

					break;

				case 2:
					if(app.currentSkinStyle!=0)
					{
						aboutinfo_radio.setTextColor(0xFF323232);
						learnarg_radio.setTextColor(0xFF323232);
						learnabook_radio.setTextColor(0xFF323232);
						learnainfo_radio.setTextColor(0xFF323232);
						kejian_radio.setTextColor(0xFF323232);
						
					}else{
						kejian_radio.setTextColor(0xFF000000);
						learnarg_radio.setTextColor(0xFF000000);
						aboutinfo_radio.setTextColor(0xFF000000);
						learnabook_radio.setTextColor(0xFF000000);
						learnainfo_radio.setTextColor(0xFF215283);
						
					}
					classInfoFragment.setData(String.valueOf(cid));
					learnainfo_radio.setChecked(true);
					break;

				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Remembered for the back key, which treats page 2 as the interflow page.
			currentPagerIndex = position;
			RadioButton tv = radioButtonArray.get(position);
			// Moves the strip by the width of the tab at the new position times the number of
			// pages moved; with 120 px tabs, going from page 1 to page 3 adds 240 to
			// lastpositionx.
			if (position - lastposition > 0) {
				lastpositionx += tv.getWidth() * (position - lastposition);
			} else {
				lastpositionx -= tv.getWidth() * (lastposition - position);
			}
			horizontalScrollView.smoothScrollTo(lastpositionx, 0);
			lastposition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	// The main seek bar's maximum is the video duration in milliseconds (set in onPrepared), so
	// its progress is a position in milliseconds.
	public SeekBar.OnSeekBarChangeListener on_seekBar1 = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			MenuColseCount = 0;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek is applied only when the thumb is released, and not while the user has
			// paused via the play buttons.
			if(centerplayisshow == 0)
			{
				mVideoView.seekTo(seekBar.getProgress());// 更新播放到的时间
			}
			
		}
	};

	// The volume seek bar has a maximum of 10 (set in viewInit); releasing it at 7 sets both
	// channels to 0.7.
	public SeekBar.OnSeekBarChangeListener on_seekBar2 = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			volumeColseCount = 0;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			volume = seekBar.getProgress();
			mVideoView.setVolume(volume / 10.f, volume / 10.f);
			if (volume == 0) {
				video_volume_img
						.setBackgroundResource(R.drawable.video_volme_min);
			} else {
				video_volume_img
						.setBackgroundResource(R.drawable.video_volme_max);
			}

		}
	};

	// Routes every button click of the player and the document view.
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				// sendLerningTime saves the position and stops playback before the screen closes.
				sendLerningTime(iserror, isplayend);
				accMarkFinishActivity();
				break;
			case R.id.video_btn_play: // 播放按钮
				// A pause shows the centre overlay and sets centerplayisshow to 1; while it is 1
				// this button does nothing, so only the centre button resumes. Start happens only
				// when the player is not buffering.
				if(centerplayisshow == 0)
				{
					handler.sendEmptyMessage(200);
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
						video_btn_play.setBackgroundResource(R.drawable.video_play);
						centerplayisshow = 1;
						center_liner.setVisibility(View.VISIBLE);
					} else if (!mVideoView.isPlaying() && !mVideoView.isBuffering()) {
						centerplayisshow = 0;
						mVideoView.start();
						video_btn_play.setBackgroundResource(R.drawable.video_pause);
						center_liner.setVisibility(View.GONE);
					}
				}				
				break;
			case R.id.center_playbtn: // 播放按钮
				handler.sendEmptyMessage(200);
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
						video_btn_play.setBackgroundResource(R.drawable.video_play);
						centerplayisshow = 1;
						center_liner.setVisibility(View.VISIBLE);
					} else if (!mVideoView.isPlaying() && !mVideoView.isBuffering()) {
						mVideoView.start();
						video_btn_play.setBackgroundResource(R.drawable.video_pause);
						centerplayisshow = 0;
						center_liner.setVisibility(View.GONE);
					}
				break;
			case R.id.video_screen:// 视频全屏 按钮
				if(centerplayisshow == 0)
				{
					if (!islandscape)//全屏
					{
						// 0 forces landscape and 1 portrait; five seconds later orientation 2
						// restores rotation by the user's setting, so the device can turn again.
						setRequestedOrientation(0);
					} else 
					{
						setRequestedOrientation(1);
					}					
					new Handler().postDelayed(new Runnable(){ 
							  public void run() { 
							   setRequestedOrientation(2);   
							  } 
							 }, 5000);
				}				
				
				break;
			case R.id.video_voc: // 视频音量 按钮
				video_volume_layout.setVisibility(View.VISIBLE);
				volumeColseCount = 0;
				break;
			case R.id.video_lockscreen:// 自动切换屏幕
				// Locking forces landscape and keeps it; unlocking returns to orientation 2 after
				// three seconds. islockscreen toggles each press.
				if (!islockscreen) {
					Toast.makeText(context, "自动切换屏幕关闭！", Toast.LENGTH_LONG)
							.show();
					video_lockscreen
							.setImageResource(R.drawable.lockscreen_icon);
					setRequestedOrientation(0);
					islockscreen = true;
				} else {
					Toast.makeText(context, "自动切换屏幕打开！", Toast.LENGTH_LONG)
							.show();
					video_lockscreen
							.setImageResource(R.drawable.unlockscreen_icon);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							setRequestedOrientation(2);
						}
					}, 3000);
					islockscreen = false;
				}
				break;
			case R.id.video_fullback:// 全屏恢复
				   if (!islandscape)//全屏
					{
						setRequestedOrientation(0);
					} else 
					{
						setRequestedOrientation(1);
					}					
					new Handler().postDelayed(new Runnable(){ 
							  public void run() { 
							   setRequestedOrientation(2);   
							  } 
							 }, 5000);

				break;
			case R.id.lookRes_imagebtn:// 浏览课件
				if(Tools.isConn(context))
				{
					downprogress_text.setVisibility(View.VISIBLE);
					// Opens the current srcurl as a "doc" resource through DownResouces, which
					// reports progress in downprogress_text.
					new DownResouces(srcurl, handler, context,"doc",downprogress_text,app.isofflineLearning).execute(new String[] { srcurl });
				}else{
					downprogress_text.setVisibility(View.GONE);
					MyToast.showMyToast(context, "请检查网络链接", Toast.LENGTH_SHORT);
				}				
				break;
			case R.id.yulanaybtn:// 浏览课件2
				// Starts the courseware picked by message 1002, which only stores its fields.
				// Online, the video plays from the server; offline, a file still listed in the
				// download cache offers the download manager, a finished download plays from local
				// storage, and anything else offers to start caching.
				if(!Tools.IsEmpty(mediatype)&&mediatype.equals("flvMedia")){ //视频
					 if(app.isofflineLearning == 0){
						    yulan_liner.setVisibility(View.GONE);
						    center_liner.setVisibility(View.GONE);
						 	// srcurl from the course list is relative, so the file server address
						 	// is put in front for online playback (once).
						 	if (!srcurl.startsWith(fileServer)) srcurl = fileServer +srcurl;
					   }else{
						   // The offline record is the start position, replaced by the stored
						   // online progress when that is not 0; both are in milliseconds,
						   // matching the offline branch of startPalyer.
						   tracelocation = quirtRmData(cwid+""); 
						   int onlinepro = queryOnlineLearingProData(cwid+"");
						   if(onlinepro != 0)
						   {
							   tracelocation = onlinepro;   
						   }
							// queryCacheData returns 1 when this cwid has a cache row (written as
							// "下载中" when a download starts) and -1 otherwise; aleardyDown returns
							// 1 when a finished download has this courseware name.
							int isexit = queryCacheData(coursemap);
							int aleardy = aleardyDown(courseware);
							if(isexit == 1){
								dialogShow(1,0,"提示","该资源还在离线缓存中，是否前往查看?");
								return;
							}else{
								if(aleardy == 1)
								{
								   yulan_liner.setVisibility(View.GONE);
								   center_liner.setVisibility(View.GONE);
								   srcurl = readSdCardCacheResPath(courseware,srcurl);
								}else{
									dialogShow(1,1,"提示","该资源还没有缓存，是否确定缓存?");
									return;
								}
							}					
					   }			
					   
					    setRequestedOrientation(2);//方向
					    // This writes the device-wide auto-rotate system setting, not a flag of
					    // this screen; videos turn it on, documents, errors and onDestroy turn it
					    // off.
					    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1); 
						framelayout.setVisibility(View.VISIBLE);
						lookResframelayout.setVisibility(View.GONE);
						startPalyer(srcurl,tracelocation);
				}else{ 
					  lookRes_imagebtn.setBackgroundResource(R.drawable.ic_resimg_bg); //切换背景效果
					  Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
						framelayout.setVisibility(View.GONE);
						lookResframelayout.setVisibility(View.VISIBLE);
						mVideoView.stopPlayback();		
						if(Tools.isConn(context))
						{
						  text_title_content.setText(courseware);
						  downprogress_text.setVisibility(View.VISIBLE);
						  if(app.isofflineLearning == 0){
							  if (!srcurl.startsWith(fileServer)) srcurl = fileServer +srcurl;
						   }else{
								int isexit = queryCacheData(coursemap);
								int aleardy = aleardyDown(courseware);
								if(isexit == 1){
									dialogShow(1,0,"提示","该资源还在离线缓存中，是否前往查看?");
									return;
								}else{
									if(aleardy == 1)
									{
									   srcurl = readSdCardCacheResPath(courseware,srcurl);
									   // readSdCardCacheResPath returns an empty string when the
									   // cached file is missing, so this stops before the
									   // extension is cut from the path.
									   if (srcurl.length() == 0) {
										   downprogress_text.setVisibility(View.GONE);
										   MyToast.showMyToast(context, "本地资源文件不存在", Toast.LENGTH_SHORT);
										   return;
									   }
									}else{
										dialogShow(1,1,"提示","该资源还没有缓存，是否确定缓存?");
										return;
									}
								}					
						   }			
						  // For a path ending in "notes.pdf" the extension is "pdf".
						  String extension = srcurl.substring(srcurl.length() - 3,srcurl.length());//获取文件的扩展名
						  new DownResouces(srcurl, handler, context,extension,downprogress_text,app.isofflineLearning).execute(new String[] { srcurl });
						}else{
							 downprogress_text.setVisibility(View.GONE);
							 MyToast.showMyToast(context, "请检查网络链接", Toast.LENGTH_SHORT);
						}
				}	
				break;
			default:
				break;
			}
		}
	};
	
	
	private TimerTask mTaskVoic;
	// All UI updates arrive here on the main thread: 300 progress tick, 400 hide volume panel, 200
	// hide control bar, 999/1000/1002/1003 courseware choices, 1001 playback failure, 20/21 hide
	// or show the top bar.
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 300: // 更新视频进度
				currentLength = (int) mVideoView.getCurrentPosition();
				// The seek bar is left alone while pressed, so the 300 ms tick does not pull the
				// thumb away from the user's finger.
				if (!video_seekBar.isPressed()) {
					video_seekBar.setProgress(currentLength);
				}
				video_curtime.setText(ChangSTimeS(mVideoView.getCurrentPosition()+""));				
				break;
			case 400:// 隐藏音量控制
				video_volume_layout.setVisibility(View.GONE);
				break;
			case 200:// 隐藏底部控制栏与标题
				// If the bar is already gone it and the title just stay hidden; otherwise the exit
				// animation plays and both hide when it ends.
				if (linearLayout_view.getVisibility() == View.GONE) {
					linearLayout_view.setVisibility(View.GONE);
					video_title_layout.setVisibility(View.GONE);
				} else {
					AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(context,
							R.anim.bottom_exit_anim);
					animation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									linearLayout_view.setVisibility(View.GONE);
									video_title_layout.setVisibility(View.GONE);
								}
							});
					linearLayout_view.startAnimation(animation);
				}
				break;
			case 999:// 获取课件信息并上报学习日志
				center_liner.setVisibility(View.GONE);
				 // Message 999 carries cid in arg1 and the courseware JSON in obj; it records the
				 // courseware and shows its title but does not start playback.
				 int position = msg.arg2;
				 cid = msg.arg1;
				 String courseMap = (String) msg.obj;
				 try {
				JSONObject jsonObject = new JSONObject(courseMap);
					CommonConvert commonConvert = new CommonConvert(jsonObject);
					cwid = commonConvert.getInt("CWID");
					courseware = commonConvert.getString("COURSEWARE");
					mediapath = commonConvert.getString("MEDIAPATH");
					srcurl = commonConvert.getString("SRCURL");
					mediatype = commonConvert.getString("MEDIATYPE");
					isFinish = commonConvert.getInt("ISFINISH");
					isCanMoveVideoProgress(isFinish);
					tracelocation = commonConvert.getInt("tracelocation");
					text_title_content.setText(courseware);
					// Outside preview mode a learn log request is sent, whose reply sets uuid for
					// PlayRecode, and the server position is stored locally in milliseconds, e.g.
					// tracelocation 90 is stored as "90000".
					if (app.coursewarePreview == 0){
					resqustCoursewareLearnlogInfo(ldid + "", cid + "", cwid
							+ "", tracelocation + "", mediatype);
					// This stores the server's tracelocation, converted to milliseconds, as the online
					// progress for this cwid, which queryOnlineLearingProData reads later.
					app.offLineDb.insertOnLineProData(userid,cwid+"",(tracelocation*1000)+"");
					}	
				
				} catch (JSONException e) {
				e.printStackTrace();
			}				
				break;
			case 1000: // 播放第一个课件或者未学习过的视频
				// Same parsing as 999, but playback or document opening starts at once; for video,
				// tracelocation stays in seconds because startPalyer multiplies it by 1000 in
				// online mode.
				center_liner.setVisibility(View.GONE);
				yulan_liner.setVisibility(View.GONE);
				 int position2 = msg.arg2;
				 cid = msg.arg1;
				 String courseMap2 = (String) msg.obj;
				 try {
				JSONObject jsonObject = new JSONObject(courseMap2);
					CommonConvert commonConvert = new CommonConvert(jsonObject);
					cwid = commonConvert.getInt("CWID");
					courseware = commonConvert.getString("COURSEWARE");
					mediapath = commonConvert.getString("MEDIAPATH");
					srcurl = commonConvert.getString("SRCURL");
					mediatype = commonConvert.getString("MEDIATYPE");
					isFinish = commonConvert.getInt("ISFINISH");
					isCanMoveVideoProgress(isFinish);
					tracelocation = commonConvert.getInt("tracelocation");
					if (app.coursewarePreview == 0){
					resqustCoursewareLearnlogInfo(ldid + "", cid + "", cwid
							+ "", tracelocation + "", mediatype);
					app.offLineDb.insertOnLineProData(userid,cwid+"",(tracelocation*1000)+"");
					}
						if (!Tools.IsEmpty(mediatype) && mediatype.equals("flvMedia")) {
							    srcurl = fileServer +srcurl;
								setRequestedOrientation(2);//方向
								Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1); 
								framelayout.setVisibility(View.VISIBLE);
								lookResframelayout.setVisibility(View.GONE);
								
								startPalyer(srcurl,tracelocation);
						} else {
							    lookRes_imagebtn.setBackgroundResource(R.drawable.ic_resimg_bg); //切换背景效果
							    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
								framelayout.setVisibility(View.GONE);
								lookResframelayout.setVisibility(View.VISIBLE);
								mVideoView.stopPlayback();		
							if(Tools.isConn(context))
							{
							   text_title_content.setText(courseware);
							   downprogress_text.setVisibility(View.VISIBLE);
							   srcurl = fileServer +srcurl;
							   String extension = srcurl.substring(srcurl.length() - 3,srcurl.length());//获取文件的扩展名
							   new DownResouces(srcurl, handler, context,extension,downprogress_text,app.isofflineLearning).execute(new String[] { srcurl });
							}else{
								 downprogress_text.setVisibility(View.GONE);
								 MyToast.showMyToast(context, "请检查网络链接", Toast.LENGTH_SHORT);
							}
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				break;
			case 1001:// 播放失败状态
				playfail_textview.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				playfail_textview.setText("视频播放失败!");
				break;
			case 1002: {// 获取课件信息
				// Offline choice from a CoursewareListModel: fields are filled and the start
				// position resolved, but nothing plays until yulanaybtn is pressed.
				center_liner.setVisibility(View.GONE);
				coursemap = (CoursewareListModel) msg.obj;
				cwid = coursemap.getCWID();
				cid = coursemap.getCID();
				courseware = coursemap.getCOURSEWARE();
				mediapath = coursemap.getSRCURL();
				srcurl = coursemap.getSRCURL();
				mediatype = coursemap.getMEDIATYPE();
				isFinish = coursemap.getIsFisish();
				isCanMoveVideoProgress(isFinish);
				text_title_content.setText(courseware);
				// The start position is the local offline record, replaced by stored online
				// progress when that is not 0.
				tracelocation = quirtRmData(cwid+"");	
				int onlinepro = queryOnlineLearingProData(cwid+"");
				   if(onlinepro != 0)
				   {
					   tracelocation = onlinepro;   
				   }
					// With no saved position a pending ("待上传") record at position 0 is written, so
					// later lookups for this cwid find a row.
					if (tracelocation == 0) {
						app.offLineDb.insertofflineLearningRmData(username,
								userid, headimg, ldid + "", cid + "", cwid
										+ "", courseware,
								tracelocation + "", mediatype,Tools.getCurrentStringTime(), "待上传");
					}				
				break;
			}
			case 1003:// 获取离线课件并播放或浏览
				// Offline choice that plays or opens at once when the file is fully downloaded;
				// otherwise it offers the download manager or a new download, as in yulanaybtn.
				coursemap = (CoursewareListModel) msg.obj;
				cid = coursemap.getCID(); // 活动编号
				cwid = coursemap.getCWID();// 课件编号
				courseware = coursemap.getCOURSEWARE();// 课件名称
				mediapath = coursemap.getSRCURL();// 资源路径
				srcurl = coursemap.getSRCURL();// 资源路径
				mediatype = coursemap.getMEDIATYPE(); // 资源类型
				isFinish = coursemap.getIsFisish();
				isCanMoveVideoProgress(isFinish);
				if (!Tools.IsEmpty(mediatype) && mediatype.equals("flvMedia")) {
						int isexit = queryCacheData(coursemap);
						int aleardy = aleardyDown(courseware);
						if(isexit == 1){
							dialogShow(1,0,"提示","该资源还在离线缓存中，是否前往查看?");
						}else{
							if(aleardy == 1)
							{
							   center_liner.setVisibility(View.GONE);
							   yulan_liner.setVisibility(View.GONE);
							   setRequestedOrientation(2);//方向
							   Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1); 
							   framelayout.setVisibility(View.VISIBLE);
							   lookResframelayout.setVisibility(View.GONE);
							   tracelocation = quirtRmData(cwid+"");	
							   int onlinepro = queryOnlineLearingProData(cwid+"");
							   if(onlinepro != 0)
							   {
								   tracelocation = onlinepro;   
							   }
								if (tracelocation == 0) {
									app.offLineDb.insertofflineLearningRmData(username,
											userid, headimg, ldid + "", cid + "", cwid
													+ "", courseware,
													tracelocation + "", mediatype,Tools.getCurrentStringTime(), "待上传");
								}					
							   srcurl = readSdCardCacheResPath(courseware,srcurl);
							   startPalyer(srcurl,tracelocation);
							}else{
								dialogShow(1,1,"提示","该资源还没有缓存，是否确定缓存?");
							}
						}					
				}else{ 
					if(Tools.isConn(context))
					{
						text_title_content.setText(courseware);
						int isexit = queryCacheData(coursemap);
						int aleardy = aleardyDown(courseware);
						if(isexit == 1){
							dialogShow(1,0,"提示","该资源还在离线缓存中，是否前往查看?");
						}else{
							if(aleardy == 1)
							{
								lookRes_imagebtn.setBackgroundResource(R.drawable.ic_resimg_bg); //切换背景效果
								Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
								framelayout.setVisibility(View.GONE);
								lookResframelayout.setVisibility(View.VISIBLE);
								mVideoView.stopPlayback();		
							    downprogress_text.setVisibility(View.VISIBLE);
							    tracelocation = quirtRmData(cwid+"");	
							    int onlinepro = queryOnlineLearingProData(cwid+"");
							    if(onlinepro != 0)
							    {
								   tracelocation = onlinepro;   
							   }
								if (tracelocation == 0) {
									app.offLineDb.insertofflineLearningRmData(username,
											userid, headimg, ldid + "", cid + "", cwid
													+ "", courseware,
													tracelocation + "", mediatype,Tools.getCurrentStringTime(), "待上传");
								}
							   srcurl = readSdCardCacheResPath(courseware,srcurl);
							    if (srcurl.length() == 0) {
							    	downprogress_text.setVisibility(View.GONE);
							    	MyToast.showMyToast(context, "本地资源文件不存在", Toast.LENGTH_SHORT);
							    	// This break leaves the switch, so no document is opened.
							    	break;
							    }
							    String extension = srcurl.substring(srcurl.length() - 3,srcurl.length());//获取文件的扩展名
							    new DownResouces(srcurl, handler, context, extension,downprogress_text,app.isofflineLearning).execute(new String[] { srcurl });
							}else{
								dialogShow(1,1,"提示","该资源还没有缓存，是否确定缓存?");
							}
						}				
					}else{
						downprogress_text.setVisibility(View.GONE);
						MyToast.showMyToast(context, "请检查网络链接", Toast.LENGTH_SHORT);
						}
				}				
				break;
			case 20:// 隐藏上标题
				// Codes 20 and 21 hide or show the top title bar.
				toplayout.setVisibility(View.GONE);
				break;
			case 21:// 显示上标题
				toplayout.setVisibility(View.VISIBLE);
				break;
			
			default:
				break;
			}
		};
	};
	
	public void accMarkFinishActivity()
	{
		if(TkyApp.getInstance().isOrderObjectSkipLearn==1){
			TkyApp.getInstance().orderClassIsSul=202;
			TkyApp.getInstance().isOrderObjectSkipLearn = 0;
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
		}else{
			Intent in = new Intent();
			in.putExtra("isStartLearn", isStartLearn);
			setResult(10086, in);
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
		}
	}


	// 屏幕缩放
	public void changeLayout(View view) {
		// Cycles 0→1→2→3→0 and sets the button image for the new mode; from 3 the increment gives
		// 4, which wraps to 0.
		mVideoLayout++;
		if (mVideoLayout == 4)
			mVideoLayout = 0;
		switch (mVideoLayout) {
		case 0:
			mVideoLayout = 0;

			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);

			break;
		case 1:
			mVideoLayout = 1;

			view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);

			break;
		case 2:
			mVideoLayout = 2;

			view.setBackgroundResource(R.drawable.mediacontroller_screen_size);

			break;
		case 3:
			mVideoLayout = 3;

			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);

			break;

		default:
			break;
		}
		mVideoView.setVideoLayout(mVideoLayout, 0);
	}

	//判断是否可以拖动上次的学习位置
	public void isCanMoveVideoProgress(int isFinish)
	{
		// isFinish 0 disables dragging the seek bar and shows a toast; any other value enables it.
		if(isFinish == 0)
		{
			video_seekBar.setEnabled(false);
			MyToast.showMyToast(context, "没结业前不能快进啦！", Toast.LENGTH_SHORT);
		}else{
			video_seekBar.setEnabled(true);
		}
		
	}
	
	//读取本地数据库离线学习日志
	public int quirtRmData(String cwid) {
		// Reads the pending offline records for this user and returns the saved position of the
		// first whose cwid matches, in milliseconds; a null or empty list, or no match, gives 0.
		int loaction = 0;
		olrmData = app.offLineDb.queryOfflineLearningRmData(userid, "待上传");
		if(olrmData!=null&&olrmData.size()!=0){
			int count = olrmData.size();
			for (int i = 0; i < count; i++) {
				OfflineLreanRmModel model = olrmData.get(i);
				String rmcwid = model.getOFFLINE_LEARNINGRM_CWID();
				// The cwid is compared as a string, so the caller passes cwid + "".
				if (rmcwid.equals(cwid)) {
					String lc = model.getOFFLINE_LEARNINGRM_TRACELOCATION();
					loaction = Integer.parseInt(lc);
					break;
				}
			}		
			return loaction;
		}else{
			return loaction;
		}
	}
	//读取在线学习进度
	public int queryOnlineLearingProData(String cwid)
	{
		// Returns the first stored online progress value for this user and cwid, in milliseconds,
		// or 0 when none is stored.
		int loaction = 0;
		List<String> proData = app.offLineDb.queryOnlineLearingProData(userid, cwid);
		for(int i=0;i<proData.size();i++)
		{  
			String pro = proData.get(i);
			loaction = Integer.parseInt(pro);
			break;
		}
		
		return loaction;
	}
	
	//读取sdcard缓存课件目录
	public String readSdCardCacheResPath(String palyname,String scrurl)
	{
		String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/gjdw/offlineResVideo" + File.separator;
	    String sdcardPath = "";
	    String extension = scrurl.substring(scrurl.length() - 3,scrurl.length());
	    String filenName = palyname+"."+extension;
	    File file = new File(ROOT_PATH+filenName);
	    if(file.exists()){
        	sdcardPath = "file:///" +file.getPath().toString();
            }   
	   return sdcardPath;
	}
	//请求课件学习日志
	public void resqustCoursewareLearnlogInfo(String ldid, String cid,
			String cwid, String tracelocation, String mediaType) {
		// Sends the learn log request; the reply goes to callbackinfo, which stores uuid for later
		// progress sends.
		CoursewareInfoAppActionScenes coursewareInfoAppActionScenes = new CoursewareInfoAppActionScenes(
				context, handler);
		coursewareInfoAppActionScenes.OnCourseAppLearnlogActionRequst(
				callbackinfo, userid, usercode, ldid, cid, cwid,
				tracelocation, mediaType);
	}
	

	// uuid keeps the server value only when resultMsg is non-empty and not the text "null"; any
	// other reply, or a null reply that throws here, leaves uuid empty.
	private AjaxCallBack<CourseWereInfoItems> callbackinfo = new AjaxCallBack<CourseWereInfoItems>() {
		@Override
		public void onSuccess(CourseWereInfoItems t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg;
				String resultMsg = t.resultMsg;
				if (resultMsg != null && !resultMsg.equals("")
						&& !resultMsg.equals("null")) {
					uuid = t.uuid;
				} else {
					uuid = "";
				}
			} catch (NullPointerException e) {
				uuid = "";
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	};
	

	// tracelocation is seconds in online mode and milliseconds offline; online 90 seeks to 90000
	// ms. It also clears iserror and rPlayRecode so progress sends for this courseware start
	// fresh.
	public void startPalyer(String path,int tracelocation) {//视频开始播放
			    isStartLearn = 200;
				// readSdCardCacheResPath returns the literal "", which this reference comparison
				// matches, so a missing cached file shows the failure overlay instead of loading.
				if (path == "") {
					Toast.makeText(
							context,
							"必须设置媒体文件的URL才能播放！",
							Toast.LENGTH_LONG).show();
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					playfail_textview.setVisibility(View.VISIBLE);
					playfail_textview.setText("视频播放失败...");
				} else {
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					playfail_textview.setText("视频加载中...");
					// A playing video is stopped before the new URI is set.
					if (mVideoView.isPlaying()){
						mVideoView.stopPlayback();
						mVideoView.destroyDrawingCache();
						mVideoView.refreshDrawableState();
					   }									
					iserror = 0;
					rPlayRecode = null;
					uri = Uri.parse(path);
					mVideoView.setVideoURI(uri);					
					mVideoView.requestFocus();
					// Listeners are set again on every start, after the URI, along with the
					// current volume and layout mode 2.
					mVideoView.setOnInfoListener(this);
					mVideoView.setOnBufferingUpdateListener(this);
					mVideoView.setVolume(volume / 10.f, volume / 10.f);
					mVideoView.setOnPreparedListener(this);
					mVideoView.setOnCompletionListener(this);
					mVideoView.setOnErrorListener(this);
					mVideoView.setOnTouchListener(on_touch);
					mVideoLayout = 2;
					mVideoView.setVideoLayout(mVideoLayout, 0);
					// A non-zero start position also shows the "back to last position" toast.
					mPosition = tracelocation;
					if (mPosition != 0) {
						MyToast.showMyToast(context, "回到上次学习位置。", Toast.LENGTH_SHORT);
					}

					if (app.isofflineLearning == 0) {
						mVideoView.seekTo(mPosition * 1000);
					} else {
						mVideoView.seekTo(mPosition);
					}					
				    video_name.setText(courseware);
					text_title_content.setText(courseware);
				}		 
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// iserror separates a normal end from one after onError; isplayend is set in both cases.
		if(iserror == 0){
		playfail_loading.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		playfail_textview.setVisibility(View.VISIBLE);
		playfail_textview.setText("视频播放完毕");
		center_liner.setVisibility(View.GONE);
		// updateCourseWare contacts the server only when isFinish is 0, otherwise it just shows
		// the completion dialog; sendLerningTime then saves the final position and stops playback.
		updateCourseWare(isFinish, userid, usercode, ldid + "", cid + "", cwid + "");
		sendLerningTime(iserror, isplayend);
		}else{
			playfail_textview.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		    playfail_textview.setText("视频播放失败!");
		}
		
		isplayend = true;
		
	}
	private int iserror = 0;
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(context, "视频打开失败！", Toast.LENGTH_SHORT).show();
		iserror = 1;
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				isStart = true;
			}
			playfail_loading.setVisibility(View.GONE);
			video_buffur_layout.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (isStart) {
				mVideoView.start();
				isStart = false;
			}
			playfail_loading.setVisibility(View.GONE);
			video_buffur_layout.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			download_rate.setText(extra + "kb/s" + "  ");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		video_buffur_text.setText("视频加载中" + percent + "%");

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback speed is set to normal and the buffer size to 1024.
		mp.setPlaybackSpeed(1.0f);
		mVideoView.setBufferSize(bufferSize);
		// Seek bar maximum equals the duration in milliseconds, so the positions posted by code
		// 300 fit it directly.
		video_seekBar.setMax((int) mVideoView.getDuration());// 设置进度条最大值
		video_alltime.setText(ChangSTimeS(mVideoView.getDuration() + ""));
		video_buffur_layout.setVisibility(View.GONE);

	}

	// 广播接收器注册
	public void broadcastInit() {
		// Called from onResume, which registers a new receiver each time; onPause unregisters it,
		// so the two calls must stay paired.
		final IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);

		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, intentFilter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减
			if (volume > 0) {
				volume--;
			}
			if (volume == 0) {
				video_volume_img
						.setImageResource(R.drawable.video_volme_min);
			}
			video_volume_layout.setVisibility(View.VISIBLE);
			volumeColseCount = 0;
			mVideoView.setVolume(volume / 10.f, volume / 10.f);
			videoVoice_seekBar.setProgress(volume);
			AudioManager amDown = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			amDown.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);

			break;

		case KeyEvent.KEYCODE_VOLUME_UP:// 音量加
			if (volume < 10) {
				volume++;
			}
			if (volume > 0)
				video_volume_img
						.setImageResource(R.drawable.video_volme_max);
			video_volume_layout.setVisibility(View.VISIBLE);
			volumeColseCount = 0;
			mVideoView.setVolume(volume / 10.f, volume / 10.f);
			videoVoice_seekBar.setProgress(volume);
			AudioManager amUP = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			amUP.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);

			break;
		case KeyEvent.KEYCODE_BACK:
			// In landscape, back only turns the screen to portrait and after five seconds returns
			// to orientation 2; the screen stays open.
			if(islandscape)//全屏
			{
				if (!islandscape) 
				{
					setRequestedOrientation(0);
				}else 
				{
					setRequestedOrientation(1);
				}					
				new Handler().postDelayed(new Runnable(){ 
						  public void run() { 
						   setRequestedOrientation(2);   
						  } 
						 }, 5000);
				
			}else{
				// In portrait, progress is saved first; on the interflow page the fragment may
				// consume the back press, and the screen closes only when showTopTitleAndColseKey
				// returns false.
				islandscape = false;
				sendLerningTime(iserror, isplayend);		
			    if(currentPagerIndex == 2)
				{
					if(learningInterflowFragment!=null){
						if(!learningInterflowFragment.showTopTitleAndColseKey()){					
							mVideoView.stopPlayback();					
							accMarkFinishActivity();
						}					
					}else{
						mVideoView.stopPlayback();		
						accMarkFinishActivity();				
					}								
				}else{
					mVideoView.stopPlayback();		
					accMarkFinishActivity();
				}
			}
			break;
		}
		return true;
	}
	//发送学习进度
	public void sendLerningTime(int iserror,boolean isplayend) {
		// Nothing is saved after a playback error, and playback is stopped at the end only when
		// there was no error.
		if(iserror == 0){
			currentLength = (int) mVideoView.getCurrentPosition();
			// A position of 0 is not saved, so a video that never moved keeps its earlier record.
			if (currentLength != 0) {
				if (app.isofflineLearning == 0) {
					// Online mode sends the position through PlayRecode and stores it locally as
					// online progress, both in milliseconds, but only outside preview mode.
					if (app.coursewarePreview == 0&&app.isofflineLearning == 0) {
						if(rPlayRecode == null)
						{
							// PlayRecode is created on the first send after startPalyer and reused
							// until the next courseware starts.
							rPlayRecode = new PlayRecode(context, handler, userid,
									usercode, ldid + "", cid + "", cwid + "", uuid,mediatype);	
						}				
						rPlayRecode.sendMsg(currentLength + "");
						app.offLineDb.insertOnLineProData(userid,cwid+"",currentLength+"");
					}	
				} else {
					// Offline mode sends to the server only when connected and not in preview, and
					// always adds a pending ("待上传") local record with the position in
					// milliseconds.
					if(Tools.isConn(context)){//在线的情况下
						if (app.coursewarePreview == 0) {
							if(rPlayRecode == null)
							{
								rPlayRecode = new PlayRecode(context, handler,
										userid, usercode, ldid + "", cid + "", cwid
										+ "", uuid,mediatype);
							}
							rPlayRecode.sendMsg(currentLength + "");
						}
					}				
					app.offLineDb.insertofflineLearningRmData(username, userid,
							headimg, ldid + "", cid + "", cwid + "", courseware,
							currentLength+"", mediatype,Tools.getCurrentStringTime(), "待上传");		
				}
			}
			mVideoView.stopPlayback();
		}	
	}
	

	// 课件完成度请求
	public void updateCourseWare(int isFinish, String userid,
			String usercode, String ldid, String cid, String cwid) {

		// For an unfinished courseware the position is sent rounded to whole seconds, e.g. 125400
		// ms gives 125.4 and "125"; a finished one only shows the completion dialog.
		if (isFinish == 0) {
			showProgressDialog();
			String currentLength2 = (int) mVideoView.getCurrentPosition()+"";
			float tracelocationSeconds = Integer.parseInt(currentLength2)/1000.0f;
			String coursewareTotalLength = Math.round(tracelocationSeconds)+"";
			onUpdateCourseWareActionRequst(userid, usercode, ldid, cid, cwid, coursewareTotalLength);

		}else{
			dialogShow(3,0,"提示","学习完成！");
		}
		
	}

	// Sends the completion update; updataCallbackinfo handles the reply and closes the loading
	// dialog.
	public void onUpdateCourseWareActionRequst(String userid,
			String usercode, String ldid, String cid, String cwid,
			String coursewareTotalLength){
		CoursewareInfoAppActionScenes coursewareInfoAppActionScenes = new CoursewareInfoAppActionScenes(
				context, handler);
		coursewareInfoAppActionScenes.OnupdateCourseWareActionRequst(
				updataCallbackinfo, userid, usercode, ldid, cid, cwid,
				coursewareTotalLength);
	}

	// Closes the loading dialog, then shows dialog 2 with "完成" when resultMsg is non-empty and not
	// "null", and "未完成" for any other reply, a null reply or a failure.
	private AjaxCallBack<UpDataCourseWereInfoItems> updataCallbackinfo = new AjaxCallBack<UpDataCourseWereInfoItems>() {
		@Override
		public void onSuccess(UpDataCourseWereInfoItems t) {
			super.onSuccess(t);
			disMissDialog();
			try {
			    String errorMsg = t.errorMsg;
			    String resultMsg = t.resultMsg;
				if (resultMsg != null && !resultMsg.equals("")
						&& !resultMsg.equals("null")) {
					dialogShow(2,0,"提示","学习完成！");
				}else{
					dialogShow(2,0,"提示","学习未完成！");
				}

			} catch (NullPointerException e) {
				dialogShow(2,0,"提示","学习未完成！");
			}

		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			disMissDialog();
			dialogShow(2,0,"提示","学习未完成！");
		};
	};

	public View.OnTouchListener on_touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only touches above the bottom 110 pixels of the screen toggle the controls;
			// returning false lets the VideoView still get the event.
			if(event.getY()<getResources().getDisplayMetrics().heightPixels-110){
				    relaShowOrGone();
			}			
			return false;
		}
	};

	// Hides the control bar and title with the exit animation, or shows the bar at once and plays
	// the push animation; the title returns only in landscape.
	public void relaShowOrGone() {
		if (linearLayout_view.getVisibility() == View.VISIBLE) {
			AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(context,
					R.anim.bottom_exit_anim);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					linearLayout_view.setVisibility(View.GONE);
					video_title_layout.setVisibility(View.GONE);
				}
			});
			linearLayout_view.startAnimation(animation);
		} else {
			AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(context,
					R.anim.bottom_push_anim);
			linearLayout_view.setVisibility(View.VISIBLE);
			// In portrait the top bar already shows the title, so the video title layout stays
			// hidden.
			if(islandscape)video_title_layout.setVisibility(View.VISIBLE);
			animation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});
			linearLayout_view.startAnimation(animation);

		}
	}
	
	// Posts code 300 every 300 ms whether or not a video plays; the exit flag is checked once per
	// loop, so the thread ends within one sleep after onDestroy.
	class PlayCurrent extends Thread {

		@Override
		public void run() {
			super.run();
			while (!isEXIT) {

				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(300);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Skipped entirely after a playback error; otherwise landscape hides the top bar, goes
		// full screen and shows lock and time views, and portrait reverses this. Both use layout
		// mode 1.
		if (landscapeView != null&&iserror==0) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				islandscape = true;
				toplayout.setVisibility(View.GONE);
				video_lockscreen.setVisibility(View.VISIBLE);
				video_curtime.setVisibility(View.VISIBLE);
				video_alltime.setVisibility(View.VISIBLE);
				mVideoLayout = 1;
				mVideoView.setVideoLayout(mVideoLayout, 0);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						 WindowManager. LayoutParams.FLAG_FULLSCREEN);
			
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) framelayout
						.getLayoutParams();
				// In landscape the video frame height is set to phoneResolution_w.
				int h= TkyApp.getInstance().phoneResolution_w; 
				params.height = h;
				framelayout.setLayoutParams(params);
			} else {
				islandscape = false;
				toplayout.setVisibility(View.VISIBLE);
				video_lockscreen.setVisibility(View.GONE);
				video_curtime.setVisibility(View.GONE);
				video_alltime.setVisibility(View.GONE);
				mVideoLayout = 1;
				mVideoView.setVideoLayout(mVideoLayout, 0);

				WindowManager.LayoutParams attrs = getWindow().getAttributes();   
                attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);   
                getWindow().setAttributes(attrs); 
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) framelayout
						.getLayoutParams();
				// In portrait the frame height comes from the fixed table in
				// accourdingtoVideoHeight.
				params.height = accourdingtoVideoHeight(TkyApp.getInstance().phoneResolution_w);
				framelayout.setLayoutParams(params);
			}
		}

	}

	//根据屏幕分辨率计算竖屏时的视频高度
	public int  accourdingtoVideoHeight(int height){
		// Maps the value to a fixed frame height: up to 320 gives 200, up to 480 gives 260, up to
		// 1080 gives 400, and anything larger gives 600; 720 gives 400.
		int w;
		 if(height<=320) {
			 w=200;
		  }else if(height>320&&height<=480){
			  w =260;
		  }else if(height>480&&height<=720){
			 w =400;
		 }else if(height>720&&height<=1080){
			 w=400;
		   }else{
			 w=600; 
		  }
		return w;
		
	}
	public String ChangSTimeS(String times) {

		long ms = Integer.parseInt(times);
		// The milliseconds are formatted as a time of day in GMT, so no zone offset is added:
		// "3725000" gives "01:02:05". HH wraps after 24 hours.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		return formatter.format(ms);
	}

	public void skip_myclassView(Class<?> who, String playurl,
			int currentLength) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("playurl", playurl);
		intent.putExtra("currentLength", currentLength);
		// Opens the full-screen player for result with request 80; onActivityResult reads a
		// position when the result code is 80.
		startActivityForResult(intent, 80);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 90 returns from the notes screen, where successful == 1 refreshes the notes.
		// Result code 80 carries a playback position to seek to, and playback resumes there.
		if (data == null) {
			return;
		}
		if (requestCode == 90) {
			int iscan = data.getIntExtra("successful", 0);
			if (iscan == 1) {
				learningNotesFragment.setpushData();
			}
		} else if (resultCode == 80) {
			setRequestedOrientation(2);
			mPosition = data.getIntExtra("currentLength", 0);
			// onActivityResult runs before onResume, which seeks to app.mPosition, so storing the
			// returned position here keeps the two in step.
			app.mPosition = mPosition;
			mVideoView.seekTo(mPosition);
			mVideoView.start();
		}	
	}

	@Override
	protected void onPause() {
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.pause();
		// Pairs with the registration in broadcastInit, called from onResume.
		unregisterReceiver(batteryReceiver);
		app.mPosition=mPosition;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(centerplayisshow == 1)
		{
			// While the user has paused, the saved position is restored only when mPosition is
			// above 0 and the video stays paused; otherwise it seeks to app.mPosition and plays.
			if (mPosition > 0) {
				mPosition = app.mPosition;
				mVideoView.seekTo(mPosition);
			}
			mVideoView.pause();
		}else{
		  mPosition = app.mPosition;
		  mVideoView.seekTo(mPosition);
		  mVideoView.start();			 			
		}
		 Logger.e("-------------onResume-mPosition", mPosition + "---------");
		 broadcastInit();	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		Logger.e("-------------onDestroy-", "---------");
		// Stops PlayCurrent, and cancelling the Timer stops both auto-hide tasks.
		isEXIT = true;
		if (mTimer != null) mTimer.cancel();
		// Turns off the device-wide auto-rotate setting that video playback turned on.
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
		if (app != null) {
			if (app.isofflineLearning == 1) {
	               app.offLineDb.updataOfflineLnTimeInfo(userid,ldid+"",Tools.getCurrentStringTime());
			}	
			// Both app-wide mode flags are reset to 0, so the next screen starts in the normal
			// online mode unless they are set again.
			app.coursewarePreview = 0;
			app.isofflineLearning = 0;
		}
	}
	class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Percent = level * 100 / scale, with scale 100 when the extra is missing; level
				// 45 of scale 50 gives 90 and the full battery icon.
				vedio_batteryinfo.setBackgroundResource(getbattery(level
						* 100 / scale));
			}
		}

	}

	// Bands: 80–100 gives battery_5, 60–79 battery_4, 40–59 battery_3, 20–39 battery_2, 10–19
	// battery_1, below 10 battery_0, and above 100 battery_5.
	public int getbattery(int num) {
		int battery = 0;
		if (num <= 100 && num >= 80) {
			battery = R.drawable.battery_5;
		} else if (num < 80 && num >= 60) {
			battery = R.drawable.battery_4;
		} else if (num < 60 && num >= 40) {
			battery = R.drawable.battery_3;
		} else if (num < 40 && num >= 20) {
			battery = R.drawable.battery_2;
		} else if (num < 20 && num >= 10) {
			battery = R.drawable.battery_1;
		} else if (num < 10) {
			battery = R.drawable.battery_0;
		} else {
			battery = R.drawable.battery_5;
		}
		return battery;
	}

	// Returns 1 when any cache row for this user has the model's cwid, compared as ints, and -1
	// otherwise, including a null list.
	public int queryCacheData(CoursewareListModel model)
	{
		int flag = -1;
		List<CoursewareMap> cacheData = app.offLineDb.queryOfflineLearningCacheData(userid);	
		if (cacheData != null) {
			for (CoursewareMap data : cacheData) {
				if (data.getCWID() == model.getCWID()) {
					flag = 1;
					break;
				}
			}
		}
		
		return flag;
	}
	
	// Returns 1 when a finished download for this lesson has exactly this name, and -1 otherwise;
	// downFile saves files under the courseware name.
	public int aleardyDown(String name)
	{
		int flag = -1;
		List<DownEndModel> resData = TkyApp.getInstance().offLineDb
				.queryOfflineLearningDownEndData(ldid + "");
		for (int j = 0; j < resData.size(); j++) {
			DownEndModel model = resData.get(j);
			String filename = model.getName();
			if (filename.equals(name)) {
				flag = 1;
				break;
			}
		}
		
		return flag;
	}
	// Opens another screen without waiting for a result, passing the lesson, style, image and
	// download name; dialogShow uses it for the download manager.
	public void skip_myclassView(Class<?> who, String ldid,String headimg,
			int style, int addyes_no, String downName) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("ldid", ldid);
		intent.putExtra("style", style);
		intent.putExtra("headimg", headimg);
		intent.putExtra("addyes_no", addyes_no);
	    intent.putExtra("downName", downName);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);

	}
	//下载课件资源
	public void downFile(String url,String name,String headimg) {

		// No network (type 0) only shows a toast. Types 1 to 3 first show the "download on WIFI"
		// warning; confirming sets mobileDownConfirmed and calls again, which falls through to
		// type 4. Type 4 downloads at once.
		int mNetWorkType = GetNetWorkType.getNetWorkType(context);
		switch (mNetWorkType) {
		case 0:
			MyToast.showMyToast(context, "请检查网络链接！", Toast.LENGTH_SHORT);
			break;
		case 1:
		case 2:
		case 3:
			if (!mobileDownConfirmed) {
				dialogShow(1,2,"提示","为了您的流量，建议在WIFI网络下下载,是否继续下载吗？");
				break;
			}
			// Cleared before the fall-through into case 4, so one confirmation covers one
			// download.
			mobileDownConfirmed = false;
		case 4:
			String path = CacheFilePath.offlineResVideo;
			String target;
			String downurl;
			if (downloadManager == null) {
				downloadManager = DownloadService
						.getDownloadManager(context);
			}
			// The file is saved as <offline folder><name>.<last three URL characters>, e.g.
			// "Lesson1.mp4", and fetched from the file server plus the relative URL.
			String extension = url.substring(url.length() - 3, url.length());
			target = path + name +"."+extension;
			try {
				downurl = AccountManager.getinstance().getFileServer()+ url;
				downloadManager.addNewDownload(downurl, name, target, true,
						false, ldid +"",headimg, null); // 开始下载
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			break;

		default:
			break;
		}

	}
	//对话框提示
		public void dialogShow(int id, final int type, String title,
				String msg) {
			// Builds a non-cancelable dialog; id 1 is a confirm dialog acting by type, ids 2 and 3
			// offer to replay from the start or to leave the screen.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setCancelable(false);
			alertDialog.setIcon(R.drawable.ic_warn);
			switch (id) {
			case 1:
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				alertDialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Here the "取消" button does nothing and the "确定" button acts: type
								// 0 opens the download manager, 2 confirms a mobile download, and
								// any other type writes a "下载中" cache row and starts downloading.
								if(type == 0)
								{
									skip_myclassView(OffLineDownManager.class,
											ldid + "", "1", 1, 1, courseware);
								}else if(type == 2){
									mobileDownConfirmed = true;
									downFile(coursemap.getSRCURL(),
											coursemap.getCOURSEWARE(), headimg);
								}else{
									// After this row exists queryCacheData returns 1 for the cwid,
									// so later taps offer the download manager instead of a new
									// download.
									app.offLineDb.insertofflineLearningCacheData(
											coursemap, "下载中");
									downFile(coursemap.getSRCURL(),
											coursemap.getCOURSEWARE(), headimg);
									MyToast.showMyToast(context, coursemap.getCOURSEWARE()+ "开始下载了", Toast.LENGTH_SHORT);									
								}								
							}
						});
				alertDialog.create().show();
				break;

			case 2:
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				alertDialog.setPositiveButton("继续学习",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Replays the current srcurl from position 0.
								startPalyer(srcurl,0);
							}
						});
				alertDialog.setNegativeButton("退出学习",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								accMarkFinishActivity();
							}
						});
				alertDialog.create().show();
				break;
			case 3:
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				alertDialog.setPositiveButton("继续学习",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							 startPalyer(srcurl,0);
							}
						});
				alertDialog.setNegativeButton("退出学习",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							  accMarkFinishActivity();
							}
						});
				alertDialog.create().show();
				break;
			default:
				break;
			}		

		}
		
		//显示加载对话框
	     public void showProgressDialog() {	    	 
				// A single dialog is created once and shown again on later calls.
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(context);		
				}
				loadingDialog.setTitle("请稍后......");
				loadingDialog.setMessage("系统正在对你出结果......");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
	    	
	    }
	     //消除加载对话框
	     public void disMissDialog(){	    	
				// loadingDialog is set only by showProgressDialog, so this needs
				// showProgressDialog to have run; updateCourseWare shows it before the request
				// whose reply calls this.
				loadingDialog.dismiss();	
	     }
	  
}
