/*
 * Runs the pre-exam notice page and decides whether its start button may open ExamActivity. When
 * isofflineExam is 0, paper info is requested through OnExamAppInfoActionScenes and arrives in
 * callback; otherwise the cached JSON file for the paper is read; both paths end in
 * analyzesecondData. That method fills the title and duration and sets isokstartexam by submit
 * mode. In mode 2 it builds a start/end window, and if the window is still ahead, setAP_PM_Exam
 * starts a one-second Timer whose task posts to handler to count down. The start button hands the
 * parsed values to ExamActivity only while isokstartexam is true.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.offlinedownmanager.GetJsonString;
import com.telvator.offlinedownmanager.OffLineExamRmActivity;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 测试自由考试 考试须知
 */
public class TestZySxActivity extends BaseActivity {
	private ImageButton back_img_btn;
	private RelativeLayout relative_topbg;
	private Button startTest;
	private Button exam_rmbtn;
	private Button exitexam;
	private TextView text_title_content;
	private TextView testTitle;
	private TextView endtime;
	private TextView alltime;
	private TextView canexamtime;
	private WebView webView;
	private AnimationDrawable animationDrawable;// 帧动画
	private Timer mTimer;
	private String tpid;
	private String papername;
	private String testtime;
	private String submitbegintime;
	private String submittime;
	/**
	 * Gate for the start button: modes 0, 1 and 3 set it true at once; mode 2 sets it only when
	 * the current time is inside the window or the countdown reaches zero.
	 */
	private boolean isokstartexam;
	private LinearLayout liner_canexamtime;
	/**
	 * Taken once in defaultDataInit and not refreshed in this class, so the window check and the
	 * countdown both measure from the moment the screen opened.
	 */
	private int currentTime;// 当前的时间
	private String am_pm = "";

	private TextView msgtitle_textView;

	private ImageView oclock_img;// 倒计时背景
	/**
	 * Set to startExamTime - currentTime in mode 2 and lowered by one on each handler tick.
	 */
	private int countdownTime;// 当前距离考试时间

	private int startExamTime;// 开始考试时间
	/**
	 * Only set in mode 2; in other modes it stays 0, and that 0 is what the start button passes on
	 * as the submittime extra.
	 */
	private int endExamTime;// 结束考试时间
	private String examendtime;// 结束考试文字

	/**
	 * Drives the switch in analyzesecondData: 0, 1 and 3 allow starting at once, while 2 checks
	 * the SUBMITBEGINTIME to SUBMITTIME window.
	 */
	private int SubmitMode;// 考试模式

	private static final int EXAM_TIME_TIMER = 1;// 考试的时间

	/**
	 * The handler answers this code by opening LoadingActivity; the handler is handed to
	 * OnExamAppInfoActionScenes, which can send it.
	 */
	private static final int SKIP_LOGINVIEW = 8080;// 跳到登录和加载页面

	private String userid;// 用户id
	private String usercode;// 用户code

	/**
	 * 0 means fetch paper info from the server; any other value reads the local cache file and
	 * shows the cache button.
	 */
	private int isofflineExam;// 是否是离线考试

	private OnExamAppInfoActionScenes onExamAppInfoActionScenes;
	private LinearLayout dataprogressview;
	private TextView loading_fail;

	private TkyApp app;
	Context context;
	private int islookscore;// 是否查看分数

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testzysx_layout);
		context = this;
		app = TkyApp.getInstance();

		defaultDataInit();
		viewInit();

	}

	/**
	 * 
	 * @Description:初始化默认数据
	 */
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		tpid = getIntent().getStringExtra("tpid");// 获取试卷id
		isofflineExam = getIntent().getIntExtra("isofflineExam", 0);// 是否是离线考试模式
		// Also stored on the shared TkyApp instance, where code outside this activity can read it.
		app.isofflineExam = isofflineExam;
		currentTime = Tools.getCurrentTime();// 获取当前系统的时间

	}

	/**
	 * 
	 * @Description: 初始化控件
	 */
	public void viewInit() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		relative_topbg = (RelativeLayout) this.findViewById(R.id.relative_topbg);
		startTest = (Button) findViewById(R.id.startTest);

		exam_rmbtn = (Button) this.findViewById(R.id.exam_rmbtn);

		exitexam = (Button) findViewById(R.id.exitexam);

		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("考试须知");

		back_img_btn.setOnClickListener(onClickListener);
		startTest.setOnClickListener(onClickListener);
		exitexam.setOnClickListener(onClickListener);

		testTitle = (TextView) findViewById(R.id.testTitle);
		endtime = (TextView) findViewById(R.id.endtime);
		alltime = (TextView) findViewById(R.id.alltime);
		webView = (WebView) findViewById(R.id.webview);
		liner_canexamtime = (LinearLayout) findViewById(R.id.liner_canexamtime);
		canexamtime = (TextView) findViewById(R.id.canexamtime);

		msgtitle_textView = (TextView) findViewById(R.id.msgtitle_textView);

		dataprogressview = (LinearLayout) this.findViewById(R.id.dataprogressview);
		loading_fail = (TextView) this.findViewById(R.id.loading_fail);
		// Must run after the buttons are found, because changeSkin styles startTest, exam_rmbtn
		// and exitexam by reference.
		changeSkin();

		// Created here but only scheduled by setAP_PM_Exam, when the exam window has not opened
		// yet.
		mTimer = new Timer();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);// 竖直
		webView.setHorizontalScrollBarEnabled(false);// 水平

		oclock_img = (ImageView) findViewById(R.id.oclock_img);// 倒计时
		// The clock image's background must be an AnimationDrawable or this cast fails; the
		// animation is started only when a countdown begins.
		animationDrawable = (AnimationDrawable) oclock_img.getBackground();

		if (isofflineExam == 0) {
			dataprogressview.setVisibility(View.VISIBLE);
			onExamAppInfoActionScenes = new OnExamAppInfoActionScenes(context,
					handler);
			// Online path: the progress view stays visible until callback hides it, after parsing
			// or on failure.
			onExamAppInfoActionScenes.OnExamAppInfoActionRequst(callback,
					userid, usercode, tpid);
		} else {

			exam_rmbtn.setVisibility(View.VISIBLE);
			exam_rmbtn.setOnClickListener(onClickListener);

			String ROOT_PATH = CacheFilePath.offlineExam;// 离线考试JSON保存的数据
			// The cache file name is the offline root path with the paper id appended directly.
			File file = new File(ROOT_PATH+tpid);
			if (file.exists()) {

				// Each value in the cached map is parsed in iteration order, so with several
				// entries the views end up showing the last one parsed.
				Map<String, Object> paper = GetJsonString.getExamPaper(ROOT_PATH+tpid);
				Set<String> Set1 = paper.keySet();
				for (Object str : Set1) {
					analyzesecondData(paper.get(str).toString());

				}
			} else {

				// No cache file: only the failure text is shown, and isokstartexam stays false.
				loading_fail.setTextColor(Color.RED);
				loading_fail.setText("缓存资源已近不存在了！");
				loading_fail.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 
	 * @Description: 修改皮肤
	 */
	public void changeSkin() {
		/* 设置上方遮罩颜色 */
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");

		/* 返回按钮的背景色 */
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");

		// Start, cache and exit buttons share the same normal and pressed drawables for the
		// current skin.
		app.csm.stateListDrawableButtonState_pressed(startTest,
				app.currentSkinStyle, R.drawable.xk_back_btn,
				R.drawable.xk_back_press_btn, "xk_back_btn.png",
				"xk_back_press_btn.png");

		app.csm.stateListDrawableButtonState_pressed(exam_rmbtn,
				app.currentSkinStyle, R.drawable.xk_back_btn,
				R.drawable.xk_back_press_btn, "xk_back_btn.png",
				"xk_back_press_btn.png");

		app.csm.stateListDrawableButtonState_pressed(exitexam,
				app.currentSkinStyle, R.drawable.xk_back_btn,
				R.drawable.xk_back_press_btn, "xk_back_btn.png",
				"xk_back_press_btn.png");
	}

	/**
	 * 
	 * @Description: 自由跳转模式 直接跳转不带参数
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		// Finishing drops this notice page from the back stack; the transition call then replaces
		// the default animation with the fade pair.
		finish();
		overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * 
	 * @Description: 解析试卷信息并按交卷模式显示考试时间
	 * @param message_info
	 */
	public void analyzesecondData(String message_info) {

		try {
			// Bad JSON, or any JSONException from the getters, lands in the catch below, which
			// hides the progress view and shows the failure text; values set before the error keep
			// their values.
			JSONObject obj = new JSONObject(message_info);
			CommonConvert convert = new CommonConvert(obj);
			papername = convert.getString("PAPERNAME");
			testtime = convert.getString("TESTTIME");
			// The TPID from the paper overwrites the id that came in the intent, so the start
			// button passes on this parsed value.
			tpid = convert.getString("TPID");
			examendtime = convert.getString("EXAMEND");
			islookscore = convert.getInt("VIEWPAPER");// 是否查看分数
			SubmitMode = convert.getInt("SUBMITMODE");
			submittime = convert.getString("SUBMITTIME");
			submitbegintime = convert.getString("SUBMITBEGINTIME");
			testTitle.setText(papername);
			endtime.setText(Tools.test(examendtime));
			switch (SubmitMode) {
			case 0:
				alltime.setText("不计时考试");
				webView.loadUrl("file:///android_asset/" + "exam_know" + ".html");
                // Modes 0 and 1 differ only in the duration text; both allow starting immediately.
                isokstartexam=true;
                msgtitle_textView.setText("您可以去答题了!");
				break;
			case 1:
				alltime.setText(testtime + "分钟");
				webView.loadUrl("file:///android_asset/" + "exam_know" + ".html");
                isokstartexam=true;
                msgtitle_textView.setText("您可以去答题了!");
				break;
			case 2:

				webView.loadUrl("file:///android_asset/" + "exam_know" + ".html");
				
				// The begin time carries a 12-hour marker, either Chinese or English, and its last
				// two characters are kept as am_pm.
				if (submitbegintime.contains("上午")||submitbegintime.contains("下午")||submitbegintime.contains("AM")||submitbegintime.contains("PM")) {
					am_pm = submitbegintime.substring(
							submitbegintime.length() - 2,
							submitbegintime.length());
					// Cuts away everything up to fristBlankIndex and the last three characters
					// (blank plus marker), so 'x 9:30:00 AM' becomes '9:30:00'.
					submitbegintime = submitbegintime.substring(
							fristBlankIndex(submitbegintime) + 1,
							submitbegintime.length() - 3);
					// The end marker is read before submittime is trimmed, since the trim removes
					// it.
					boolean endPm = submittime.endsWith("PM") || submittime.endsWith("下午");
					submittime = submittime.substring(
							fristBlankIndex(submittime) + 1,
							submittime.length() - 3);
					liner_canexamtime.setVisibility(View.VISIBLE);
					// st and et drop the last three characters (':ss'), so '9:30:00' is shown as
					// '9:30'.
					String st = submitbegintime.substring(0,
							submitbegintime.length() - 3);
					String et = submittime.substring(0, submittime.length() - 3);
					// A morning start keeps its hour and shifts the end only if it was PM:
					// '9:30:00' to '3:00:00 PM' gives start 9:30:00 and end 15:00:00.
					if (am_pm.equals("AM") || am_pm.equals("上午")) {
						canexamtime.setText(st + "  -  " + et);
						startExamTime = Tools.gettime(submitbegintime);
						endExamTime = Tools.gettime(endPm ? toPmTime(submittime) : submittime);
						countdownTime = startExamTime - currentTime;// 倒计时
						alltime.setText(Tools.dealtoTime(endExamTime
								- startExamTime));
						setAP_PM_Exam(startExamTime, endExamTime, currentTime);
					} else {
						// Otherwise both times are shifted by toPmTime, while the displayed text
						// stays in 12-hour form because st and et were cut before the shift.
						startExamTime = Tools.gettime(toPmTime(submitbegintime));
						endExamTime = Tools.gettime(toPmTime(submittime));
						countdownTime = startExamTime - currentTime;// 倒计时
						alltime.setText(Tools.dealtoTime(endExamTime
								- startExamTime));
						canexamtime.setText(getdeartime(st) + "  -  "
								+ getdeartime(et));
						setAP_PM_Exam(startExamTime, endExamTime, currentTime);
					}
				} else {
					// No marker: the clock part after the blank is used as it stands.
					submitbegintime = submitbegintime.substring(
							fristBlankIndex(submitbegintime) + 1,
							submitbegintime.length());
					submittime = submittime.substring(
							fristBlankIndex(submittime) + 1, submittime.length());

					liner_canexamtime.setVisibility(View.VISIBLE);
					// Here st and et keep their seconds; getdeartime shows only the hour and
					// minute parts.
					String st = submitbegintime.substring(0,
							submitbegintime.length());
					String et = submittime.substring(0, submittime.length());
					startExamTime = Tools.gettime(submitbegintime);
					endExamTime = Tools.gettime(submittime);
					countdownTime = startExamTime - currentTime;// 倒计时
					alltime.setText(Tools.dealtoTime(endExamTime
							- startExamTime));
					canexamtime.setText(getdeartime(st) + "  -  "
							+ getdeartime(et));
					setAP_PM_Exam(startExamTime, endExamTime, currentTime);
				}
				break;
			case 3:
				// Per-question timing loads a different notice page and allows starting at once.
				alltime.setText("按试题计时");
				webView.loadUrl("file:///android_asset/" + "exam_know_2" + ".html");
				msgtitle_textView.setText("您可以去答题了!");
				isokstartexam = true;
				break;
			// Unknown modes set only the title and end time, leaving isokstartexam and the message
			// unchanged.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dataprogressview.setVisibility(View.GONE);
			loading_fail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 
	 * @Description: 下午时间的小时加十二
	 * @param time
	 */
	private static String toPmTime(String time) {
		// Splits only at the first colon so minutes and seconds pass through untouched; hours
		// below 12 gain 12, so '3:05:00' becomes '15:05:00' and '12:05:00' stays as is. A
		// non-numeric hour throws NumberFormatException.
		String[] parts = time.split(":", 2);
		int hours = Integer.parseInt(parts[0].trim());
		if (hours < 12) {
			hours += 12;
		}
		return parts.length > 1 ? hours + ":" + parts[1] : String.valueOf(hours);
	}

	/**
	 * 
	 * @Description: 截取字符串 第一空格的位置（含逗号时取第三个空格）
	 * @param str
	 */
	public int fristBlankIndex(String str) {
		// Returns 0 when the input is empty or when the wanted blank is not found.
		int site = 0;
		if (!Tools.IsEmpty(str)) {
			// A comma switches the target from the first blank to the third blank.
			if (str.contains(",")) {
				int count = 0;
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (ch == ' ') {
						count++;
						if (count == 3) {
							site = i;
							break;
						}
					}
				}
			} else {
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (ch == ' ') {
						site = i;
						break;
					}
				}
			}
		} else {
			site = 0;
		}
		return site;
	}

	/**
	 * 
	 * @Description: 小时时间处理
	 * @param date
	 * @return
	 */
	public static String getdeartime(String date) {
		String start_exam_info = "";
		// Re-parses the hour to drop a leading zero and keeps only hour and minute, so '09:30:00'
		// gives '9:30'; null, empty or the text 'null' give the zero-minutes label.
		if (date != null && !date.equals("") && !date.equals("null")) {
			String[] time_ = date.split(":");
			int hours = Integer.parseInt(time_[0]);
			start_exam_info = hours + ":" + time_[1];
		} else {
			start_exam_info = "0分钟";
		}
		return start_exam_info;
	}

	/**
	 * 
	 * @Description: 根据当前时间设置考试状态
	 */
	public void setAP_PM_Exam(int StartExamTime, int endTime, int currentTime) {
		// Checked in this order: past the end, then inside the window (start inclusive, end still
		// open), then before the start. With start 100 and end 200, current 250 closes, 200 or 150
		// allows, and 50 starts the countdown.
		if (currentTime > endTime) {
			msgtitle_textView.setTextColor(Color.RED);
			msgtitle_textView.setText("统一交卷时间已过!");
			exitexam.setVisibility(View.VISIBLE);
			startTest.setVisibility(View.GONE);
			isokstartexam = false;
		} else if (currentTime >= StartExamTime) {
			msgtitle_textView.setText("考试时间已到，您可以去考试了!");
			isokstartexam = true;
		} else if (currentTime < StartExamTime) {
			oclock_img.setVisibility(View.VISIBLE);
			animationDrawable.start();
			MyToast.showMyToast(context, "考试时间未到！", 0);
			msgtitle_textView.setTextColor(Color.RED);
			isokstartexam = false;
			exitexam.setVisibility(View.VISIBLE);
			startTest.setVisibility(View.GONE);

			// The first tick comes after 1 s and then one every 1 s; each tick reaches handler,
			// which changes views on the thread that created it.
			mTimer.schedule(mTask, 1000, 1000);
		}

	}

	/**
	 * 
	 * @Description: 转换成考试模式
	 * @param SubmitMode
	 * @return
	 */
	public String upExamMode(int SubmitMode) {
		// Maps a submit mode to its label; unknown values fall back to the mode 0 label.
		String upSubmitMode = "不计时交卷";
		switch (SubmitMode) {
		case 0:
			upSubmitMode = "不计时交卷";
			break;
		case 1:
			upSubmitMode = "计时交卷";
			break;
		case 2:
			upSubmitMode = "统一交卷";
			break;
		case 3:
			upSubmitMode = "按题型交卷";
			break;
		default:
			break;
		}
		return upSubmitMode;

	}

	/**
	 * 监听Back键按下事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed, closing with the fade transition; other keys return false without
		// calling super.
		boolean backType = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);
			backType = true;
		}

		return backType;
	}

	/**
	 * 
	 * @Description: 跳转到考试页面 并传递参数
	 * @param who
	 * @param tpid
	 * @param testtime
	 * @param papername
	 * @param submitmode
	 * @param endtime
	 * @param islookscore
	 * @param isofflineExam
	 */
	public void skip_myclassView(Class<?> who, String tpid, String testtime,
			String papername, int submitmode, String endtime, int islookscore,int isofflineExam) {
		// The submittime extra carries endExamTime as text, not the SUBMITTIME string; finishing
		// means Back from the exam does not return here.
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("testtime", testtime);
		intent.putExtra("papername", papername);
		intent.putExtra("submitmode", submitmode);
		intent.putExtra("submittime", endtime);
		intent.putExtra("islookscore", islookscore);
		intent.putExtra("isofflineExam", isofflineExam);//是否是离线考试 模式
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * 
	 * @Description: 显示离线缓存
	 * @param who
	 * @param tpid
	 */
	public void skipView(Class<?> who, String tpid) {
		// Unlike the other jumps this does not finish, so Back from the cache screen returns here.
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtra("tpid", tpid);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * 
	 * @Description: 试卷信息请求的回调
	 */
	private AjaxCallBack<ExamPaperItems> callback = new AjaxCallBack<ExamPaperItems>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Network failure keeps the default failure text and leaves isokstartexam false.
			super.onFailure(t, errorNo, strMsg);
			loading_fail.setVisibility(View.VISIBLE);
			dataprogressview.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(ExamPaperItems t) {
			super.onSuccess(t);
			// A non-empty errorMsg wins over any paper data: the message is shown and the local
			// exam record for this paper and user is deleted.
			String errorMsg = t.errorMsg.toString();
			String PAPER = t.examPaper;
			if (!errorMsg.equals("")) {
				dataprogressview.setVisibility(View.GONE);
				loading_fail.setVisibility(View.VISIBLE);
				loading_fail.setText(errorMsg);

				TkyApp.getInstance().examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);// 删除试卷的考试记录
				return;
			}
			// An empty errorMsg with no paper is handled the same way, showing the empty message.
			if (PAPER != null) {
				analyzesecondData(PAPER);//解析数据
				dataprogressview.setVisibility(View.GONE);
			} else {
				dataprogressview.setVisibility(View.GONE);
				loading_fail.setVisibility(View.VISIBLE);
				loading_fail.setText(errorMsg);

				TkyApp.getInstance().examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);// 删除试卷的考试记录
			}

		}

	};

	/*** 点击事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			case R.id.startTest:
				if (isokstartexam) {
					skip_myclassView(ExamActivity.class, tpid, testtime,
							papername, SubmitMode, String.valueOf(endExamTime),islookscore,isofflineExam);

				} else {
					// Mode 2 gets the window-closed text, while other modes get the not-yet text.
					if (SubmitMode == 2) {
						CustomToast.showToast(context, "统一交卷时间已过!");
					} else {
						CustomToast.showToast(context, "还没有到考试时间");
					}
				}
				break;
			case R.id.exam_rmbtn:
				// Opens the offline cache screen for the same paper id.
				skipView(OffLineExamRmActivity.class, tpid);
				break;
			case R.id.exitexam:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 倒计时及跳转加载页面处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case SKIP_LOGINVIEW:
				skip_myclassView(LoadingActivity.class);// 跳转到加载页面
				break;
			case EXAM_TIME_TIMER:
				// Removes one tick per second. Exactly at zero the start button replaces the exit
				// button and the timer is cancelled; otherwise the remaining count is shown
				// through Tools.dealTime. A count of 3 shows 2, then 1, then enables starting on
				// the third tick.
				countdownTime = countdownTime - 1;
				if (countdownTime == 0) {
					isokstartexam = true;
					msgtitle_textView.setText("您可以去答题了!");
					exitexam.setVisibility(View.GONE);
					startTest.setVisibility(View.VISIBLE);
					mTimer.cancel();
				} else {
					isokstartexam = false;
					msgtitle_textView.setText("距离考试时间还有："
							+ Tools.dealTime(countdownTime));
				}

				break;

			}
		}
	};

	/**
	 * Runs on the Timer's background thread, so it only posts a message and leaves all view
	 * changes to handler.
	 */
	private TimerTask mTask = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = EXAM_TIME_TIMER;
			handler.sendMessage(message);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stopping the animation and cancelling the timer keep ticks from reaching handler after
		// the views are gone.
		animationDrawable.stop();// 停止帧动画
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
