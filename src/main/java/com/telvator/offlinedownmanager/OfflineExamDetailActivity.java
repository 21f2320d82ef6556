/*
 * Shows the details of one offline exam paper, named by the "tpid" extra, and returns a download
 * or delete request to the screen that opened it. onCreate reads the account and intent data, then
 * viewInit binds the views and sends the paper request. The callback hands the paper JSON to
 * analyzesecondData, which fills the labels. For unified-submission papers it also works out the
 * start and end times and calls setAP_PM_Exam. If the window is not yet open, a Timer posts a
 * message each second, and the handler counts countdownTime down on the UI thread; onDestroy stops
 * the clock animation and the timer.
 */
package com.telvator.offlinedownmanager;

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
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.ExamPaperItems;
import com.telvator.onlinetest.OnExamAppInfoActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineExamDetailActivity extends BaseActivity {
	private ImageButton back_img_btn;
	private TextView testTitle, endtime, alltime, canexamtime;
	private Button startTest;
	private WebView webView;
	private String userid, usercode;
	private LinearLayout dataprogressview, liner_canexamtime;
	private TextView loading_fail, text_title_content;
	private RelativeLayout relative_topbg;
	private OnExamAppInfoActionScenes onExamAppInfoActionScenes;
	Context context;
	private ImageView oclock_img;
	private AnimationDrawable animationDrawable;
	private TextView msgtitle_textView;
	private Timer mTimer; // 定时器
	private String tpid, testtime, papername, submittime, submitbegintime,
			examendtime;
	/**
	 * SubmitMode picks the branch in analyzesecondData (0 to 3); the three exam times are set only
	 * in mode 2, and countdownTime drops by one on each timer tick.
	 */
	private int SubmitMode, startExamTime, endExamTime, countdownTime;
	/**
	 * downstate comes from the intent; 0 labels the button for download and any other value for
	 * delete.
	 */
	private int downstate, islookscore;
	private static final int EXAM_TIME_TIMER = 1;
	/**
	 * Captured once when the screen opens and never refreshed, so every window check compares
	 * against that moment.
	 */
	private int currentTime;
	/**
	 * True when the user may answer now; set by analyzesecondData, setAP_PM_Exam and the timer
	 * handler.
	 */
	private boolean isokstartexam;
	private String am_pm = "";
	private TkyApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlineexamdetail_layout);
		context = this;
		app = TkyApp.getInstance();
		// Must run before viewInit, because the request sent there uses userid, usercode and tpid.
		defaultDataInit();
		viewInit();
	}

	/** 初始化默认值 **/
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		tpid = getIntent().getStringExtra("tpid");
		downstate = getIntent().getIntExtra("downstate", 0);
		currentTime = Tools.getCurrentTime();
	}

	/** 控件初始化 **/
	public void viewInit() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		startTest = (Button) findViewById(R.id.startTest);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("离线详情");
		back_img_btn.setOnClickListener(onClickListener);
		startTest.setOnClickListener(onClickListener);
		findViewById(R.id.exam_rmbtn).setOnClickListener(onClickListener);
		findViewById(R.id.exitexam).setOnClickListener(onClickListener);
		testTitle = (TextView) findViewById(R.id.testTitle);
		endtime = (TextView) findViewById(R.id.endtime);
		alltime = (TextView) findViewById(R.id.alltime);
		webView = (WebView) findViewById(R.id.webview);
		liner_canexamtime = (LinearLayout) findViewById(R.id.liner_canexamtime);
		canexamtime = (TextView) findViewById(R.id.canexamtime);
		msgtitle_textView = (TextView) findViewById(R.id.msgtitle_textView);
		dataprogressview = (LinearLayout) findViewById(R.id.dataprogressview);
		loading_fail = (TextView) findViewById(R.id.loading_fail);
		changeSkin();
		// Created here but only scheduled in setAP_PM_Exam when the exam has not started yet.
		mTimer = new Timer();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		oclock_img = (ImageView) findViewById(R.id.oclock_img);
		// Kept in a field because setAP_PM_Exam starts this animation and onDestroy stops it, so
		// it must be set before either runs.
		animationDrawable = (AnimationDrawable) oclock_img.getBackground();
		dataprogressview.setVisibility(View.VISIBLE);
		// The handler is passed on so that a message with code 8080 reaches the case that sends
		// the user to LoadingActivity.
		onExamAppInfoActionScenes = new OnExamAppInfoActionScenes(context,
				handler);
		onExamAppInfoActionScenes.OnExamAppInfoActionRequst(callback, userid,
				usercode, tpid);
		if (downstate == 0) {
			startTest.setText("下载");
		} else {
			startTest.setText("删除");
		}
	}

	/** 换肤设置 **/
	@SuppressWarnings("deprecation")
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		// 顶部条返回状态切换
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.stateListDrawableButtonState_pressed(startTest,
				app.currentSkinStyle, R.drawable.xk_back_btn,
				R.drawable.xk_back_press_btn, "xk_back_btn.png",
				"xk_back_press_btn.png");
	}

	/** 请求回调接口 **/
	private AjaxCallBack<ExamPaperItems> callback = new AjaxCallBack<ExamPaperItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			loading_fail.setVisibility(View.VISIBLE);
			dataprogressview.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(ExamPaperItems t) {
			super.onSuccess(t);
			// A non-empty error message wins even if a paper came back; with neither, the failure
			// view shows the empty message.
			String errorMsg = t.errorMsg.toString();
			String examPaper = t.examPaper;
			if (!errorMsg.equals("")) { // 错误提示
				dataprogressview.setVisibility(View.GONE);
				loading_fail.setVisibility(View.VISIBLE);
				loading_fail.setText(errorMsg);
			} else if (examPaper != null) {
				analyzesecondData(examPaper);
				dataprogressview.setVisibility(View.GONE);
			} else {
				dataprogressview.setVisibility(View.GONE);
				loading_fail.setVisibility(View.VISIBLE);
				loading_fail.setText(errorMsg);
			}
		}
	};

	/** 按钮点击 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			// The returned "state" mirrors downstate: 0 when downstate is 0 and 1 for any other
			// value, sent with result code 90.
			case R.id.startTest:// 下载或删除
				Intent intent = new Intent();
				if (downstate == 0) {
					intent.putExtra("state", 0);
				} else {
					intent.putExtra("state", 1);
				}
				OfflineExamDetailActivity.this.setResult(90, intent);
				finish();
				break;
			case R.id.exam_rmbtn:
				skipView(OffLineExamRmActivity.class, tpid);
				break;
			case R.id.exitexam:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			}
		}
	};

	/**
	 * Opens the given screen and closes this one; the handler uses it for code 8080.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/** 解析试卷数据 **/
	public void analyzesecondData(String message_info) {
		try {
			JSONObject obj = new JSONObject(message_info); // 第二次成功的数据源Json对象
			CommonConvert convert = new CommonConvert(obj); // JSon处理类
			papername = convert.getString("PAPERNAME");
			testtime = convert.getString("TESTTIME");
			tpid = convert.getString("TPID");
			examendtime = convert.getString("EXAMEND");
			islookscore = convert.getInt("VIEWPAPER");
			SubmitMode = convert.getInt("SUBMITMODE");
			submittime = convert.getString("SUBMITTIME");
			submitbegintime = convert.getString("SUBMITBEGINTIME");
			testTitle.setText(papername);
			endtime.setText(Tools.test(examendtime));
			// Modes 0, 1 and 3 allow answering at once; any other value leaves the time labels
			// untouched.
			switch (SubmitMode) {
			case 0: // 不计时
				alltime.setText("不计时考试");
				webView.loadUrl("file:///android_asset/exam_know.html");
				isokstartexam = true;
				msgtitle_textView.setText("您可以去答题了!");
				break;
			case 1: // 计时交卷
				alltime.setText(testtime + "分钟");
				webView.loadUrl("file:///android_asset/exam_know.html");
				isokstartexam = true;
				msgtitle_textView.setText("您可以去答题了!");
				break;

			case 2: // 统一交卷
				webView.loadUrl("file:///android_asset/exam_know.html");
				// Worked example: "D 10:30:00 AM", where D is the date part, gives am_pm "AM".
				// Cutting after the first blank and dropping the last three characters gives
				// "10:30:00", and start then drops ":00" to show "10:30".
				if (submitbegintime.contains("上午")
						|| submitbegintime.contains("下午")
						|| submitbegintime.contains("AM")
						|| submitbegintime.contains("PM")) {// 切割上午，下午
					am_pm = submitbegintime.substring(
							submitbegintime.length() - 2,
							submitbegintime.length());
					submitbegintime = submitbegintime
							.substring(
									fristBlankIndex(submitbegintime) + 1,
									submitbegintime.length() - 3);
					// Read before the next statement trims submittime, because the trim removes
					// the marker.
					boolean endPm = submittime.endsWith("PM") || submittime.endsWith("下午");
					submittime = submittime.substring(
							fristBlankIndex(submittime) + 1,
							submittime.length() - 3);
					liner_canexamtime.setVisibility(View.VISIBLE);
					String start = submitbegintime.substring(0,
							submitbegintime.length() - 3);
					String end = submittime.substring(0,
							submittime.length() - 3);
					// For a morning start, the start is used as written; the end is moved to
					// 24-hour form only if it carried its own PM marker.
					if (am_pm.equals("AM") || am_pm.equals("上午")) {
						canexamtime.setText(start + "  -  " + end);
						startExamTime = Tools.gettime(submitbegintime);
						endExamTime = Tools.gettime(endPm ? toPmTime(submittime) : submittime);
						countdownTime = startExamTime - currentTime;
						alltime.setText(Tools.dealtoTime(endExamTime
								- startExamTime));
						setAP_PM_Exam(startExamTime, endExamTime, currentTime);

					} else {
						startExamTime = Tools.gettime(toPmTime(submitbegintime));
						endExamTime = Tools.gettime(toPmTime(submittime));
						countdownTime = startExamTime - currentTime;
						alltime.setText(Tools.dealtoTime(endExamTime
								- startExamTime));
						canexamtime.setText(getdeartime(start) + "  -  "
								+ getdeartime(end));
						setAP_PM_Exam(startExamTime, endExamTime, currentTime);
					}
				} else {
					// With no AM/PM marker, the times are taken as 24-hour clock; everything after
					// the date blank is kept, seconds included.
					submitbegintime = submitbegintime.substring(
							fristBlankIndex(submitbegintime) + 1,
							submitbegintime.length());
					submittime = submittime.substring(
							fristBlankIndex(submittime) + 1,
							submittime.length());
					liner_canexamtime.setVisibility(View.VISIBLE);
					String start = submitbegintime.substring(0,
							submitbegintime.length());
					String end = submittime.substring(0, submittime.length());
					startExamTime = Tools.gettime(submitbegintime);
					endExamTime = Tools.gettime(submittime);
					countdownTime = startExamTime - currentTime;
					alltime.setText(Tools.dealtoTime(endExamTime
							- startExamTime));
					canexamtime.setText(getdeartime(start) + "  -  "
							+ getdeartime(end));
					setAP_PM_Exam(startExamTime, endExamTime, currentTime);
				}
				break;

			case 3: // 按题型计时
				alltime.setText("按试题计时");
				webView.loadUrl("file:///android_asset/exam_know_2.html");
				msgtitle_textView.setText("您可以去答题了!");
				isokstartexam = true;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 下午时间转为24小时制 **/
	private String toPmTime(String time) {
		int colon = time.indexOf(":");
		int h = Integer.parseInt(time.substring(0, colon).trim());
		if (h < 12) {
			h += 12;
		}
		return h + time.substring(colon);
	}

	/** 返回日期与时间之间空格的位置 **/
	public int fristBlankIndex(String str) {
		int site = 0;
		int count = 0;
		if (Tools.IsEmpty(str)) {
			site = 0;
		} else {
			if (str.contains(",")) {// 带逗号的时间
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (ch == ' ') {// 判断空格
						if (++count == 3) { // 第三个空格的位置
							site = i;
							break;
						}
					}
				}
			} else {
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (ch == ' ') { // 返回第一个空格的位置
						site = i;
						break;
					}
				}
			}

		}
		return site;
	}

	/**
	 * Drops the hour's leading zero and keeps the first field after it, so "08:30:00" gives
	 * "8:30". Null, "" or "null" gives the fixed minutes text instead.
	 */
	public static String getdeartime(String time) {
		String s = "";
		if (time == null || time.equals("") || time.equals("null")) {
			s = "0分钟";
		} else {
			String[] time_ = time.split(":");
			int h = Integer.parseInt(time_[0]);
			s = h + ":" + time_[1];
		}
		return s;

	}

	// 上下午考试
	public void setAP_PM_Exam(int startExamTime, int endExamTime,
			int currentTime) {
		if (currentTime > endExamTime) {// 当前时间已过交卷时间
			msgtitle_textView.setTextColor(Color.RED);
			msgtitle_textView.setText("统一交卷时间已过!");
			startTest.setVisibility(View.GONE);
			isokstartexam = false;
		} else if (currentTime >= startExamTime) {
			msgtitle_textView.setText("考试时间已到，您可以去考试了!");
			isokstartexam = true;
		} else if (currentTime < startExamTime) {
			oclock_img.setVisibility(View.VISIBLE);
			animationDrawable.start();
			MyToast.showMyToast(context, "考试时间未到！", Toast.LENGTH_SHORT);
			msgtitle_textView.setTextColor(Color.RED);
			isokstartexam = false;
			startTest.setVisibility(View.GONE);
			mTimer.schedule(mTask, 1000, 1000);
		}

	}

	/** 返回交卷模式名称 **/
	public String upExamMode(int number) {
		String subModel = "不计时交卷";
		switch (number) {
		case 0:
			subModel = "不计时交卷";
			break;
		case 1:
			subModel = "计时交卷";
			break;
		case 2:
			subModel = "统一交卷";
			break;
		case 3:
			subModel = "按题型交卷";
			break;
		}
		return subModel;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);
			return true;
		}
		return false;

	}

	/**
	 * Passes the parsed paper fields on as extras and closes this screen.
	 */
	public void skip_myclassView(Class<?> who, String tpid, String testtime,
			String papername, int SubmitMode, String submittime,
			int islookscore, int isofflineExam) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("testtime", testtime);
		intent.putExtra("papername", papername);
		intent.putExtra("submitmode", SubmitMode);
		intent.putExtra("submittime", submittime);
		intent.putExtra("islookscore", islookscore);
		intent.putExtra("isofflineExam", isofflineExam);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Unlike skip_myclassView, this leaves this screen open beneath the one it starts.
	 */
	public void skipView(Class<?> who, String tpid) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtra("tpid", tpid);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		animationDrawable.stop();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Made on the main thread with this activity, so messages from the Timer thread are handled
	 * where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/* 以下是登陆中断需要的信息更改 */
			case 8080:
				skip_myclassView(LoadingActivity.class);
				break;
			case EXAM_TIME_TIMER: // 定时器
				// countdownTime is positive when ticking starts, because scheduling only happens
				// while currentTime is before startExamTime. Starting from 3, the ticks give 2 and
				// 1 (shown as time left) and then 0, which enables the button and stops the timer.
				countdownTime--;
				if (countdownTime == 0) {
					isokstartexam = true;
					msgtitle_textView.setText("您可以去答题了!");
					startTest.setVisibility(View.VISIBLE);
					mTimer.cancel(); // cancel the time
				} else {
					isokstartexam = false;
					msgtitle_textView.setText("距离考试时间还有："
							+ Tools.dealTime(countdownTime));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts EXAM_TIME_TIMER and leaves view changes to
	 * the handler.
	 */
	private TimerTask mTask = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = EXAM_TIME_TIMER;
			handler.sendMessage(message);
		}
	};
}
