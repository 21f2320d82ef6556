/*
 * Runs one exam paper on a single screen, loading it from the server through
 * OnExamAppContentActionScenes or, in offline mode, from files on external storage. It flattens
 * the paper into DoTestModel lists, builds one ViewPager page per top-level question and drives a
 * one-second Timer whose ticks become messages on the UI handler. SubmitMode picks the clock: 0
 * counts up, 1 counts down from the paper limit, 2 runs toward a fixed submit time, and 3 gives
 * each question its own limit and moves on by itself. Answers are read back from
 * examHistorySqliteDb and joined into one string. That string is posted online, or stored locally
 * as a record that has not been uploaded. onCreate must run defaultDataInit, viewInit and dataInit
 * in that order, because each step reads fields the step before it set.
 */
package com.telvator.onlinetest.exam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.lyy.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.joudgenetwork.JudgeBroadcastReciver;
import com.telvator.offlinedownmanager.CacheExamContent;
import com.telvator.offlinedownmanager.GetJsonString;
import com.telvator.offlinedownmanager.OffLineExamCacheModel;
import com.telvator.onlinetest.DatiCardView;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.MyExamRecordDialog;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;
import com.telvator.upload.UpExamAnswerMethod;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is read and written on the main thread. The only thing that runs elsewhere is
 * mTask on the Timer thread, and it only posts a message to handler.
 */
public class ExamActivity extends BaseActivity{
	private ImageButton back_img_btn;
	private Button jiaojuan_img_btn;
	private TextView text_title_content;
	private RelativeLayout relative_topbg;
	private FrameLayout exam_frame_bg;
	private ViewPager viewPager;
	private TkyApp app;
	private TextView upexam_timeover_view;
	
	/**
	 * The user values come from AccountManager and the paper values from intent extras. egid is
	 * assigned only when the online paper load succeeds.
	 */
	private String username,userid,usercode,tpid,egid , testtime,papername,submittime;
	/**
	 * currentWorkIndex is the index of the current ViewPager page, which is also the index into
	 * data.
	 */
	private int SubmitMode = 0 , currentWorkIndex = 0;
	
	private OnExamAppContentActionScenes onExamAppContentActionScenes;
	private ExamViewpagerAdapter viewpagerAdapter;
	
	private Button btn_last_img,btn_next_img,dtCard_btn;
	private DatiCardView datiCardView;
	private Timer mTimer;
	/**
	 * data holds the top-level questions, one per pager page. datiCardData is the answer-card
	 * list, in which each analysis question (basetype 5) is replaced by its child questions.
	 */
	private List<DoTestModel> data,datiCardData;
	private List<DoTestModel> topicChildData;
	/**
	 * Runs parallel to datiCardData: each entry is the id of the top-level question the card entry
	 * belongs to, so every child carries its parent's id. This is the id that BACK_TIMU_INDEX
	 * matches against data.
	 */
	private List<Integer> markPoint;
	/**
	 * Both maps are keyed by the analysis question's topicid written as a String.
	 */
	private TreeMap<String, List<DoTestModel>> topicAllChildData;
	private TreeMap<String, AnalyesTiView> allAnalysViewTreeMap;
	
	private AnalyesTiView analyesTiView;
	
	private List<View> viewDatas = null;
	private Map<String, String> examResultMap = null;
	
	private String endAnwserStr = "";

	/**
	 * What allTime holds depends on SubmitMode: seconds used (0), seconds left on the paper (1),
	 * the current time value (2), or seconds left on the current question (3).
	 */
	private int allTime;
	
	private ProgressDialog progressDialog = null;
	Context context;
	
	private UpExamAnswerMethod upExamAnswerMethod;
	
	private JudgeBroadcastReciver judgeBroadcastReciver;
	private ExamControl examControl;

	/**
	 * These are msg.what values that handler handles.
	 */
	public static final int EXAM_TIME_END = 50,UPFIALANSWER = 9999,UPSUCCESSANSWER = 10000;
	private static final int EXAM_TIME_TIMER = 1,BACK_TIMU_INDEX = 100,XUANZETI_RESULT = 40;
	private int totalsize = 0;
	/**
	 * For each built page, the 1-based question number shown on the counter. An analysis page
	 * stores the number of its first child, or of its last child when it is the final page.
	 */
	private ArrayList<Integer> markLocationMap;
	/**
	 * markLocation is a running question number that carries across the batches of splitExamData.
	 * allsize mirrors data.size().
	 */
	private int   markLocation = 0,allsize = 0;
	/**
	 * In mode 2 this is compared against allTime, which starts from Tools.getCurrentTime(), so
	 * submittime must be in the same unit.
	 */
	private int endExamTime = 0;
	int marklast = 0;
	private MyExamRecordDialog myExamRecordDialog;
	/**
	 * When this is 1, the result dialog shows the score and a button that opens the answer record.
	 */
	private int islookscore;
	/**
	 * Set once a submission has succeeded. onDestroy reads it to decide whether to write an
	 * unfinished-history row.
	 */
	private boolean isUpAnwser;
	/**
	 * The number of pages built so far. getCurrentIndex looks only within this range.
	 */
	private int locationMapCount;
	private int isofflineExam = 0; //为0的时候表示是在线作答，为1的时候表示的是离线作答
	/**
	 * This initializer runs when the activity object is constructed, before onCreate. Modes 2 and
	 * 3 measure time used from here.
	 */
	private long startMillis = System.currentTimeMillis(); //进入考试的时间
	private boolean isExamOn; //试卷已加载并开始计时，退出时才记为未完成

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examonlinetest_layout);
		context = this;
		app = TkyApp.getInstance();
		defaultDataInit();
		viewInit();
		dataInit();
		// ExamControl is given the same handler, so it can post messages to this screen.
		examControl = new ExamControl(handler);
		examControl.testExamControl();
		// This registration is paired with the unconditional unregisterReceiver in onDestroy.
		registerReceiverInit();
	}
	/**
	 * Reads user identity and exam parameters into fields. The ProgressDialog is built here
	 * because context was assigned just before this call.
	 */
	public void defaultDataInit()
	{
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		tpid = getIntent().getStringExtra("tpid");
		testtime = getIntent().getStringExtra("testtime");
		papername = getIntent().getStringExtra("papername");
		// If the extra is missing, submitmode falls back to 0, the count-up clock.
		SubmitMode = getIntent().getIntExtra("submitmode", 0);
		submittime = getIntent().getStringExtra("submittime");
		islookscore = getIntent().getIntExtra("islookscore", 0);
		isofflineExam = getIntent().getIntExtra("isofflineExam", 0); //为0的时候是在线考试，为1的时候是离线作答
		progressDialog = new ProgressDialog(context);
	}
	/**
	 * Binds views and listeners. It reads SubmitMode, so defaultDataInit must have run first.
	 */
	public void viewInit()
	{
		back_img_btn = (ImageButton) this.findViewById(R.id.back_img_btn);
		jiaojuan_img_btn = (Button) this.findViewById(R.id.jiaojuan_img_btn);
		text_title_content = (TextView) this.findViewById(R.id.text_title_content);
		relative_topbg = (RelativeLayout) this.findViewById(R.id.relative_topbg);
		exam_frame_bg = (FrameLayout) this.findViewById(R.id.exam_frame_bg);
		
		text_title_content.setText("");
		text_title_content.setVisibility(View.GONE);
		text_title_content.setTextSize(18f);
		
		back_img_btn.setOnClickListener(onClickListener);
		jiaojuan_img_btn.setOnClickListener(onClickListener);
		
		
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setIshavepatting(false);
		// Keeps two pages on each side of the current page alive, so neighbouring question views
		// keep their state.
		viewPager.setOffscreenPageLimit(2);
		if(SubmitMode == 3)
		{
			viewPager.setLeftcancirculate(false);
		}
		else
		{
			viewPager.setLeftcancirculate(true);
		}
		
	
		
		upexam_timeover_view = (TextView) this.findViewById(R.id.upexam_timeover_view);
		btn_last_img = (Button) this.findViewById(R.id.btn_last_img);
		btn_next_img = (Button) this.findViewById(R.id.btn_next_img);
		btn_last_img.setOnClickListener(onClickListener);
		btn_next_img.setOnClickListener(onClickListener);
		dtCard_btn = (Button) this.findViewById(R.id.dtCard_btn);
		dtCard_btn.setOnClickListener(onClickListener);
		
		changeSkin();
	}
	/**
	 * Applies the current skin through app.csm. Each call passes a bundled drawable id and an
	 * image file name for the same element.
	 */
	public void changeSkin()
	{
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre
				, "btn_return_nor.png", "btn_return_pre.png");
		app.csm.changeSkin(exam_frame_bg, app.currentSkinStyle, R.drawable.btn_bg, "btn_bg.png");
		
		app.csm.stateListDrawableLeftButtonState_pressed(jiaojuan_img_btn, app.currentSkinStyle, R.drawable.ic_upanswer, R.drawable.ic_upanswer_pre, "ic_upanswer.png", "ic_upanswer_pre.png");
		app.csm.stateListDrawableButtonState_pressed(dtCard_btn, app.currentSkinStyle, R.drawable.btn_anniu_nor, R.drawable.btn_anniu_pre, "btn_anniu_nor.png", "btn_anniu_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_last_img, app.currentSkinStyle, R.drawable.ic_previous, R.drawable.ic_previous_pre, "ic_previous.png", "ic_previous_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_next_img, app.currentSkinStyle, R.drawable.ic_next, R.drawable.ic_next_pre, "ic_next.png", "ic_next_pre.png");
		
		// Any skin other than style 0 gets a coloured card-button label; style 0 gets white.
		if(app.currentSkinStyle !=0)
		{
			dtCard_btn.setTextColor(0Xff18b4ed);
		}
		else
		{
			dtCard_btn.setTextColor(0Xffffffff);
		}
	}
	/**
	 * Creates fresh collections, because setExamData and splitExamData only append to them. Then
	 * it sets the starting clock value for the mode and starts loading the paper.
	 */
	public void dataInit()
	{
		data = new ArrayList<DoTestModel>();
		topicChildData = new ArrayList<DoTestModel>();
		datiCardData = new ArrayList<DoTestModel>();
		markPoint = new ArrayList<Integer>();
		topicAllChildData = new TreeMap<String, List<DoTestModel>>();
		allAnalysViewTreeMap = new TreeMap<String, AnalyesTiView>();
		markLocationMap = new ArrayList<Integer>();
		viewDatas = new ArrayList<View>();
		viewpagerAdapter = new ExamViewpagerAdapter(context, handler);
		mTimer = new Timer();
		switch (SubmitMode) {
		case 0:
			text_title_content.setText("00:00");
			allTime = 0;
			text_title_content.setText("您已做:"+Tools.dealTimeMethod(allTime));
			break;
		case 1:
			{
				text_title_content.setText("00:00");
				int currentTime = 0;
				// testtime is in minutes and is converted to seconds; for example "90" gives 5400.
				allTime = Integer.parseInt(Tools.nullStringDeal(testtime))*60;
				if(isofflineExam  == 0)
				{
					currentTime = getHistoryTime(tpid, userid, "0");
				}
				else
				{
					currentTime = getHistoryTime(tpid, userid, "1");
				}
				 
				// A saved remaining time replaces the full limit so a resumed exam continues where
				// it stopped. A saved value of 0 is treated the same as no record.
				if(currentTime != 0)
				{
					allTime = currentTime;
					text_title_content.setText("离交卷时间"+Tools.dealTimeMethod(currentTime));
				}
				else
					text_title_content.setText("离交卷时间"+Tools.dealTimeMethod(allTime));
			}
		break;
		case 2:
			text_title_content.setText("离交卷时间");
			endExamTime = Integer.parseInt(submittime);
			// Mode 2 starts the clock at the current time. Each tick then adds 1 until it reaches
			// endExamTime.
			allTime = Tools.getCurrentTime();
		break;
		case 3:
			allTime = 0;
			text_title_content.setText("本题剩下:00:00");
		break;
		}
		
		// The online path is asynchronous: callback receives the paper later. The offline path
		// loads and builds the pages before it returns.
		if(isofflineExam  == 0) //为0的时候是在线作答，为1的时候是离线作答
		{
			dialogShow();
			onExamAppContentActionScenes = new OnExamAppContentActionScenes(context, handler);
			onExamAppContentActionScenes.OnExamAppContentActionRequst(callback, userid, usercode, tpid);
		}
		else
		{
			joudgeCacheIsExist(tpid);
		}
	}
	
	
	/**
	 * A cached row for this tpid whose content file is present means the content was saved
	 * earlier and is read back from the cache directory. Otherwise the downloaded paper file,
	 * named by tpid.hashCode(), is parsed and written to the cache; a missing paper file leaves
	 * the paper empty. A child key of null, "0" or "null" means the paper has no child
	 * questions.
	 */
	public void joudgeCacheIsExist(String tpid)
	{
		dialogShow();
		List<OffLineExamCacheModel> cacheData = app.offLineDb.queryOfflineExamCacheData(userid,tpid);
		if(cacheData != null && cacheData.size() != 0 )
		{
			String temptipd = cacheData.get(0).getOffline_exam_qtid();
			String tpidkey = cacheData.get(0).getOffline_exam_qtidkey();
			String topickey = cacheData.get(0).getOffline_topickey();
			String childtpidkey = cacheData.get(0).getOffline_exam_childqtidkey();
			String topicchildkey = cacheData.get(0).getOffline_topicchildkey();
			// The cached copy is used only when the cached row's tpid matches and the content file
			// exists. In every other case the code falls back to the downloaded paper file.
			if(temptipd.equals(tpid) && new File(Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineRandomExamContent"+File.separator+tpidkey).isFile())
			{
				String EXAM_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineRandomExamContent"+File.separator;
				CacheExamContent cec = new CacheExamContent(context);
				String topicContent =  cec.loadExamContent(EXAM_ROOT_PATH+tpidkey);
				data = OffLineExamContentAnalyze.getTopicCotent(papername ,tpid, topickey, topicContent);
			
				if(childtpidkey!=null && !childtpidkey.equals("0") && !childtpidkey.equals("null"))
				{
					String topicchildContent =  cec.loadExamContent(EXAM_ROOT_PATH+childtpidkey);
					topicChildData = OffLineExamContentAnalyze.getTopicChildCotent(papername ,tpid, topicchildkey, topicchildContent);
				}
			}
			else
			{
				String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineExam"+File.separator;
				// Passing false makes fristSetData also write the parsed content and its database
				// rows to the cache.
				Map<String, Object> examMap =	GetJsonString.getRandomExamContentInfo(ROOT_PATH+String.valueOf(tpid.hashCode()));
				fristSetData(examMap ,false);
			}
		}
		else
		{
			String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineExam"+File.separator;
			Map<String, Object> examMap =	GetJsonString.getRandomExamContentInfo(ROOT_PATH+String.valueOf(tpid.hashCode()));
			fristSetData(examMap ,false);
		}
		// Runs after whichever branch loaded the paper; it builds the pages or shows the error
		// state.
		setdata();
	}
	
	/**
	 * If data is empty after the offline load, the timer is cancelled and the error text replaces
	 * the submit button and the clock. A NullPointerException during the build shows the no-data
	 * message instead.
	 */
	public void setdata()
	{
		try {
			if(data != null && data.size() > 0)
			{
				offLineExamData(data, topicChildData);
			}
			else
			{
				mTimer.cancel();
				upexam_timeover_view.setText("错误");
				upexam_timeover_view.setVisibility(View.VISIBLE);
				jiaojuan_img_btn.setVisibility(View.GONE);
				text_title_content.setVisibility(View.GONE);
				progressDialog.dismiss();
			}
		} catch (NullPointerException e) {
			upexam_timeover_view.setText("对不起，暂无数据!");
			upexam_timeover_view.setVisibility(View.VISIBLE);
			jiaojuan_img_btn.setVisibility(View.GONE);
			text_title_content.setVisibility(View.GONE);
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Sorts the map entries by key. A key containing "topic" but not "topicChild" is parsed into
	 * data, and a key containing "topicChild" into topicChildData. When several keys match, the
	 * one iterated last wins. A null map leaves both lists as they were, so setdata then shows the
	 * error state.
	 */
	public void fristSetData(Map<String, Object> examMap ,boolean lock)
	{
		if(examMap == null)
			return;
		Set<String> keySet = examMap.keySet();
		CacheExamContent cec = new CacheExamContent(context);
		for (String keyName : keySet) {
			String key = keyName;			
			Object values = examMap.get(key);
			
			if(key.contains("topic") && !key.contains("topicChild"))
			{
				data = OffLineExamContentAnalyze.getTopicCotent(papername ,tpid, key, values);
				if(!lock)
				{
					cec.cacheRandomExamContent(tpid +key ,values.toString());
					// The top-level row fills the content-key and topic-key columns and leaves the
					// child columns empty. The row at the child branch does the reverse.
					app.offLineDb.insertofflineExamCacheData(username, userid, tpid, tpid+key, key, "", "", "0");
				}
			}
			else if(key.contains("topicChild"))
			{
				topicChildData = OffLineExamContentAnalyze.getTopicChildCotent(papername ,tpid, key, values);
				
				if(!lock)
				{
					cec.cacheRandomExamContent(tpid +key ,values.toString());
					app.offLineDb.insertofflineExamCacheData(username, userid, tpid, "","", tpid+key, key, "0");
				}
			}
		}
		
	}
	
	/**
	 * Shows the counter as "1/total" for the first page. A paper of fewer than 10 questions is
	 * built in one pass. Otherwise the first 10 pages are built now and the rest one second later;
	 * for 25 questions, indexes 0–9 come first and 10–24 follow.
	 */
	public void setExamContentData(List<DoTestModel> data,List<DoTestModel> topicChildData)
	{
		progressDialog.dismiss();
		dtCard_btn.setText((currentWorkIndex+1)+"/"+totalsize);
		int count = data.size();
		if(count < 10)
		{
			splitExamData(0, count, count, data, topicChildData, false);
		}
		else
			splitExamData(0, 10, count, data, topicChildData, true);
	}
	/**
	 * Inflates one layout per question by basetype, adds it to viewDatas and records its display
	 * number in markLocationMap, so pages, data and markLocationMap stay index-aligned. Basetype 6
	 * reuses the single-choice layout. A basetype not listed adds neither a view nor a number.
	 */
	public void splitExamData(int startPosition,int endPosition,final int totalSize,final List<DoTestModel> data,final List<DoTestModel> topicChildData,boolean isPrealoading)
	{
		for (int i = startPosition; i < endPosition; i++) {
			DoTestModel mdoel = data.get(i);
			int basetype = mdoel.getBasetype();
			switch (basetype) {
			case 0://填空题
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.tiankongti_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			case 1://单选题
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.textxuanziti_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			case 2://多选题
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.duoxuanti_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			case 3://判断题
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.joudgeti_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			case 4://简答题
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.jiandati_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			case 5://分析题
			{
				int topicid = mdoel.getTopicid();
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.examanalyesti_view_layout, null);
				viewDatas.add(view);
				// The child questions are attached to the AnalyesTiView, not to pager pages. It is
				// stored by topicid so BACK_TIMU_INDEX can scroll inside it later.
				analyesTiView = new AnalyesTiView(context, view, handler);
				marklast = markLocation;
				List<DoTestModel> zuhetiData = new ArrayList<DoTestModel>();
				
				for (int j = 0; j < topicChildData.size(); j++) 
				{
					if(topicid == topicChildData.get(j).getParentid())
					{
						zuhetiData.add(topicChildData.get(j));
						markLocation = markLocation + 1;
					}
				}
				markLocation = markLocation - 1;
				if(i == data.size()-1)
				{
					analyesTiView.setDoTestModel(mdoel, markLocation);
					markLocationMap.add(markLocation);
				}
				else
				{
					analyesTiView.setDoTestModel(mdoel, marklast);
					markLocationMap.add(marklast);
				}
				topicAllChildData.put(String.valueOf(topicid), zuhetiData);
				analyesTiView.setData(zuhetiData);
				allAnalysViewTreeMap.put(String.valueOf(topicid), analyesTiView);
			}
				break;
			case 6:
			{
				markLocation = markLocation + 1;
				View view = LayoutInflater.from(context).inflate(R.layout.textxuanziti_view_layout, null);
				viewDatas.add(view);
				markLocationMap.add(markLocation);
			}
				break;
			}
		}
		
		// Each batch passes the grown lists and sets the adapter again, so the pager picks up the
		// added pages.
		viewpagerAdapter.setViewadata(viewDatas, data, topicChildData,markLocationMap);
		viewPager.setAdapter(viewpagerAdapter);
		
		// Updated after every batch, so counter lookups can reach the pages just added.
		locationMapCount = markLocationMap.size();
		if(isPrealoading)
		{
			// The Handler is created on the main thread, so the second batch runs there one second
			// later.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					splitExamData(10, totalSize, totalSize, data, topicChildData, false);
				}
			}, 1000);
		}
	}
	/**
	 * Shows the loading dialog; the user can cancel it.
	 */
	public void dialogShow()
	{
		progressDialog.setTitle("提示");
		progressDialog.setMessage("试卷加载中...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	/**
	 * Converts the server models into DoTestModel lists, builds the answer card and pages, and
	 * starts the clock for the mode. egid must be numeric, because Integer.parseInt throws
	 * otherwise.
	 */
	public void setExamData(ArrayList<TopicModel> topic,ArrayList<TopicChildModel> topicChild,String egid)
	{
		isExamOn = true;
		// Records the paper as in progress with flag "0", the online marker used by the history
		// rows.
		app.examHistorySqliteDb.insertExamHistoryData(username, userid, papername, tpid, egid ,currentTime(), "考试中", "0");
		upexam_timeover_view.setVisibility(View.GONE);
		
		for (TopicModel model : topic) {
			DoTestModel doTestModel = new DoTestModel();
			doTestModel.setPapername(papername);
			doTestModel.setEgid(Integer.parseInt(egid));
			doTestModel.setId(model.ID);
			doTestModel.setTpid(model.TPID);
			doTestModel.setTimelimit(model.TIMELIMIT);
			doTestModel.setTopicid(model.TOPICID);
			doTestModel.setBasetype(model.BASETYPE);
			doTestModel.setBasetitle(model.BTXTITLE);
			doTestModel.setTopic(model.TOPIC);
			doTestModel.setTopicmark(model.TOPICMARK);
			doTestModel.setTopiccount(model.TOPICCOUNT);
			doTestModel.setTopicoption(model.TOPICOPTION);
			doTestModel.setTopickey(model.TOPICKEY);
			doTestModel.setParentid(model.PARENTID);
			doTestModel.setMustaright(model.MUSTRIGHT);
			doTestModel.setSpaceount(model.SPACECOUNT);
			data.add(doTestModel);
		}
		
		// topicChild may be null for a paper without analysis questions. topic is checked
		// non-empty by the caller.
		if(topicChild != null)
		{
			for (int i = 0; i < topicChild.size(); i++) {
				TopicChildModel model = topicChild.get(i);
				DoTestModel doTestModel = new DoTestModel();
				doTestModel.setPapername(papername);
				doTestModel.setEgid(Integer.parseInt(egid));
				doTestModel.setId(model.ID);
				doTestModel.setTpid(model.TPID);
				doTestModel.setTopicid(model.TOPICID);
				doTestModel.setBasetype(model.BASETYPE);
				doTestModel.setBasetitle(model.BTXTITLE);
				doTestModel.setTopic(model.TOPIC);
				doTestModel.setTopicmark(model.TOPICMARK);
				doTestModel.setTopiccount(model.TOPICCOUNT);
				doTestModel.setTopicoption(model.TOPICOPTION);
				doTestModel.setTopickey(model.TOPICKEY);
				doTestModel.setParentid(model.PARENTID);
				topicChildData.add(doTestModel);
			}
		}
		
		// Example: data [q id 7, analysis id 8 whose topicid has three children] gives
		// datiCardData [q7, c1, c2, c3], markPoint [7, 8, 8, 8] and totalsize 4.
		allsize = data.size();
		for (int i = 0; i < allsize; i++) {
			DoTestModel mode = data.get(i);
			if(mode.getBasetype() == 5)
			{
				for (int j = 0; j < topicChildData.size(); j++) 
				{
					if(mode.getTopicid() == topicChildData.get(j).getParentid())
					{
						markPoint.add(mode.getId());
						datiCardData.add(topicChildData.get(j));
					}
				}
			}
			else
			{
				markPoint.add(mode.getId());
				datiCardData.add(mode);
			}
		}
		
		// totalsize must be set before setExamContentData, because the counter text uses it.
		totalsize = datiCardData.size();
		setExamContentData(data, topicChildData);
		
		text_title_content.setVisibility(View.VISIBLE);
		if(SubmitMode == 3)
		{
			// In mode 3 the first question's limit is taken in seconds, since each tick removes 1.
			// A limit of 0 or less becomes 5 seconds.
			int Time = data.get(0).getTimelimit();
			if(Time <= 0)
			{
				allTime = 5;
			}
			else
			{
				allTime = Time;
			}
			mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 2)
		{
			// If the shared submit time has already passed, the history row is removed and only an
			// exit dialog is shown. The timer is never scheduled in that case.
			if(endExamTime-allTime < 0)
			{
				isExamOn = false;
				app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
				dialogShow(3, "对不起，统一交卷时间已过！", "提示", "");
				text_title_content.setVisibility(View.GONE);
			}
			else
				mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 1)
		{
			mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 0)
		{
			mTimer.schedule(mTask, 1000, 1000);
		}
	}
	
	/**
	 * Does the same as the end of setExamData for a paper loaded from files. The history row
	 * stores tpid in the egid column with flag "1", and app.offlientpid is set to this paper.
	 */
	public void offLineExamData(List<DoTestModel> topicData,List<DoTestModel> topicChildData)
	{
		isExamOn = true;
		app.examHistorySqliteDb.insertExamHistoryData(username, userid, papername, tpid, tpid,currentTime(), "考试中", "1");
		app.offlientpid = tpid;
		upexam_timeover_view.setVisibility(View.GONE);
		allsize = data.size();
		for (int i = 0; i < allsize; i++) {
			DoTestModel mode = data.get(i);
			if(mode.getBasetype() == 5)
			{
				for (int j = 0; j < topicChildData.size(); j++) 
				{
					if(mode.getTopicid() == topicChildData.get(j).getParentid())
					{
						markPoint.add(mode.getId());
						datiCardData.add(topicChildData.get(j));
					}
				}
			}
			else
			{
				markPoint.add(mode.getId());
				datiCardData.add(mode);
			}
		}
		
		totalsize = datiCardData.size();
		setExamContentData(data, topicChildData);
		
		text_title_content.setVisibility(View.VISIBLE);
		if(SubmitMode == 3)
		{
			int Time = data.get(0).getTimelimit();
			if(Time <= 0)
			{
				allTime = 5;
			}
			else
			{
				allTime = Time;
			}
			mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 2)
		{
			if(endExamTime-allTime < 0)
			{
				isExamOn = false;
				app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
				dialogShow(3, "对不起，统一交卷时间已过！", "提示", "");
				text_title_content.setVisibility(View.GONE);
			}
			else
				mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 1)
		{
			mTimer.schedule(mTask, 1000, 1000);
		}
		else if(SubmitMode == 0)
		{
			mTimer.schedule(mTask, 1000, 1000);
		}
		
	}
	
	/**
	 * Keeps currentWorkIndex and the counter in step with the visible page. In mode 3 it also
	 * resets allTime to the new page's limit, so the per-question countdown restarts on every page
	 * change.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if(SubmitMode == 3)
			{
				currentWorkIndex = position;
				int Time =  data.get(position).getTimelimit();
				if(Time <= 0)
				{
					allTime = 5;
				}
				else
				{
					allTime = Time;
				}
				
				if(data.get(position).getBasetype() != 5)
				{
					if(currentWorkIndex < allsize)
					{
						dtCard_btn.setText(getCurrentIndex(currentWorkIndex)+"/"+totalsize); 
					}
				}
				else
				{
					// When the final page is an analysis question, the counter shows total/total.
					// Otherwise it shows the page's number from markLocationMap.
					if(currentWorkIndex == allsize-1)
					{
						dtCard_btn.setText(totalsize+"/"+totalsize); 
					}
					else
						dtCard_btn.setText(getCurrentIndex(currentWorkIndex)+"/"+totalsize); 
				}
				
			}
			else
			{
				currentWorkIndex = position;
				if(data.get(position).getBasetype() != 5)
				{
					if(currentWorkIndex < data.size())
					{
						dtCard_btn.setText(getCurrentIndex(currentWorkIndex)+"/"+totalsize); 
					}
				}
				else
				{
					if(currentWorkIndex == data.size()-1)
					{
						dtCard_btn.setText(totalsize+"/"+totalsize); 
					}
					else
						dtCard_btn.setText(getCurrentIndex(currentWorkIndex)+"/"+totalsize); 
				}
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	//取ViewPager页面位置对应的题号
	public int getCurrentIndex(int position)
	{
		int index = 0;
		for (int i = 0; i < locationMapCount; i++) {
			if(i == position)
			{
				index = markLocationMap.get(i);
				break;
			}
		}
		return index;
	}
	
	
	/**
	 * Runs on the Timer thread and only posts EXAM_TIME_TIMER, so every clock update happens in
	 * handler on the main thread.
	 */
	private TimerTask mTask = new TimerTask() {
		public void run() {
			android.os.Message message = new android.os.Message();
			message.what = EXAM_TIME_TIMER;
			handler.sendMessage(message);
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.back_img_btn :
				// Leaving this way goes through onDestroy, which records the exam as unfinished
				// unless a submission succeeded.
				finish();
				ExamActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);

				break;
			case R.id.jiaojuan_img_btn :
				upAnswer();
				break;
			case R.id.btn_last_img:
				// Mode 3 does not allow going back to an earlier question. At index 0 the index is
				// clamped back to 0 and a toast is shown.
				if(SubmitMode != 3)
				{
					currentWorkIndex = currentWorkIndex-1;
					if(currentWorkIndex >=0)
					{
						viewPager.setCurrentItem(currentWorkIndex);
					}
					else
					{
						CustomToast.showToast(context, "已经是第一道题了!");
						currentWorkIndex = 0;
					}
				}
				break;
			case R.id.btn_next_img:
				currentWorkIndex = currentWorkIndex+1;
				// Moving forward is clamped at the last page with a toast, in every mode.
				if(currentWorkIndex <= data.size()-1)
				{
					viewPager.setCurrentItem(currentWorkIndex);
				}
				else
				{
					currentWorkIndex = data.size()-1;
					CustomToast.showToast(context, "已经是最后一道题了!");
				}
				break;
			case R.id.dtCard_btn:
				// The answer-card dialog is created once and refreshed with the current lists each
				// time it opens.
				if(datiCardView == null){
					datiCardView = new DatiCardView(context ,handler ,1 , SubmitMode);
					datiCardView.setData(datiCardData, markPoint);
					datiCardView.showDialog();
				}else {
					datiCardView.setData(datiCardData, markPoint);
					datiCardView.showDialog();
				}
				break;
			}
		}
	};
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case XUANZETI_RESULT:
			{
				Logger.e("-----我选择的答案是---", "" + msg.obj.toString());
			}
				break;
			case EXAM_TIME_TIMER:
				switch (SubmitMode) {
				case 0:
				{
					allTime = allTime + 1;
					text_title_content.setText("您已做:" + Tools.dealTimeMethod(allTime));
				}
					break;
				case 1:
				{
					// When the countdown reaches 0, the answers are submitted, the timer is
					// cancelled and the end dialog is shown. The remaining seconds are saved on
					// every tick, under the online or offline flag, so dataInit can resume from
					// them.
					allTime = allTime - 1;
					if(allTime == 0)
					{
						endAnwserStr = getResultMap();
						anwserRequrst(endAnwserStr,egid);
						mTimer.cancel();
						new ExamEndDialogView(context, handler).showDialog();
					}
					if(isofflineExam == 0)
					{
						app.examHistorySqliteDb
						.insertTimeData(username, userid, String.valueOf(tpid), String.valueOf(allTime), "0");
					}
					else
					{
						app.examHistorySqliteDb
						.insertTimeData(username, userid, String.valueOf(tpid), String.valueOf(allTime), "1");
					}
					
					
					
					text_title_content.setText("离交卷时间:" + Tools.dealTimeMethod(allTime));
				}
					break;
				case 2:
				{
					// Submits when the clock reaches endExamTime exactly. Until then the title
					// shows endExamTime minus allTime, formatted by Tools.dealTime.
					allTime = allTime + 1;
					if(allTime == endExamTime)
					{
						endAnwserStr = getResultMap();
						anwserRequrst(endAnwserStr,egid);
						mTimer.cancel();
						new ExamEndDialogView(context, handler).showDialog();
					}
					String leaveTime = Tools.dealTime(endExamTime-allTime);
					text_title_content.setText("离交卷还有:" + leaveTime);
				}
					break;
				case 3:
				{
					// When a question's time runs out the pager moves on. Submission happens once
					// the index passes the last page.
					allTime = allTime - 1;
					if(allTime == 0)
					{
						currentWorkIndex = currentWorkIndex+1;
						viewPager.setCurrentItem(currentWorkIndex); 
						if(currentWorkIndex == data.size())
						{
							CustomToast.showToast(context, "做题完成！");
							allTime = 0;
							mTimer.cancel();
							
							endAnwserStr = getResultMap();
							anwserRequrst(endAnwserStr,egid);
						}
					}
					text_title_content.setText("本题剩下:"+Tools.dealTimeMethod(allTime));
				}
					break;
				}
				break;
			case BACK_TIMU_INDEX:
			{
				// arg1 is a top-level question id and arg2 a position inside an analysis view. If
				// the id matches no question, currentWorkIndex keeps its value and the pager stays
				// on the same page.
				if(viewPager != null)
				{
					for (int i = 0; i < data.size(); i++) {
						if(data.get(i).getId() == msg.arg1)
						{
							if(data.get(i).getBasetype() == 5)
							{
								int topicid = data.get(i).getTopicid();
								// This is null if that analysis page has not been built yet, and
								// then only the pager moves.
								AnalyesTiView analyesTiView = (AnalyesTiView)checkContentIsInit(topicid);
								if(analyesTiView != null)
									analyesTiView.setCurrentPosition(msg.arg2);
							}
							currentWorkIndex = i;
							break;
						}
					}
					viewPager.setCurrentItem(currentWorkIndex);
				}
			}
				break;
			case EXAM_TIME_END:
			{
				finish();
			}
				break;
			case 1000:
			{
				Toast.makeText(context, "考试监控", Toast.LENGTH_SHORT).show();
			}
				break;
			case 809:
				finish();
				break;
			case UPFIALANSWER:
				String resurt = (String)msg.obj;
				MyToast.showMyToast(context, resurt, 0);
				break;
			case UPSUCCESSANSWER:
			{
				String rt = (String)msg.obj;
				try {
					// The server reply is a JSON string. An empty or "null" returnMsg counts as a
					// failed submission.
					JSONObject obj = new JSONObject(rt);
					CommonConvert convert = new CommonConvert(obj);
					String returnMsg = convert.getString("returnMsg");
					double totalScore = convert.getDouble("totalScore");
					if(returnMsg.equals("") || returnMsg.equals("null")){
						CustomToast.showToast(context, "答案提交失败!");
					} else {
						// On success the progress row, the saved answers and the saved time for
						// this paper are removed, so nothing is resumed later and onDestroy writes
						// no unfinished row.
						app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
						app.examHistorySqliteDb.delete(egid);
						app.examHistorySqliteDb.deleteExamTimeInfo(tpid, userid);
						isUpAnwser = true;
						if(islookscore == 1){
							dialogShow(2, returnMsg +" 分数："+totalScore, "答案提交结果 ", endAnwserStr);
						} else {
							dialogShow(2, returnMsg, "答案提交结果 ", endAnwserStr);
						}
						app.upAnswearIsSuccessFul = true;
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(context, "答案提交失败!");
				}
			}
				break;
				
			}
		}
	};
	/**
	 * Counts the answer-card entries that have a saved answer and asks for confirmation; both
	 * dialogs submit the same answer string. Example: 20 entries with 17 answered gives a prompt
	 * that 3 are still open.
	 */
	public void upAnswer()
	{
		endAnwserStr = getResultMap();
		int currentSize = 0;
		for (int i = 0; i < datiCardData.size(); i++) 
		{
			if(isDoing(String.valueOf(datiCardData.get(i).getId())))
			{
				currentSize = currentSize +1;
			}
		}
		
		currentSize = datiCardData.size() - currentSize;
		if(currentSize == 0)
		{
			String msg = "您确定提交试卷吗？";
			dialogShow(0, msg, "提示", endAnwserStr);
		}
		else
		{
			String msg = "一共"+datiCardData.size()+"道题，您还有"+currentSize+"道题没有做，确定要交卷吗？";
			dialogShow(1, msg, "提示", endAnwserStr);
		}
	}
	public boolean isDoing(String id)
	{
		// Appending "" turns a null result into the text "null", which the check below then treats
		// as not answered.
		String result = TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(id ,userid) +"";
		if(result == null || result.equals("") || result.equals("null") || result.length() <= 0)
		{
			return false ;
		}
		return true;
	}
	/**
	 * Turns the saved answers into a query-style string. For example {"12":"A","15":"B"} becomes
	 * "&tmdn_12=A&tmdn_15=B", in the map's iteration order. A null map gives "".
	 */
	public String getResultMap()
	{
		StringBuffer sb = new StringBuffer();
		String str = "";
		examResultMap = new TreeMap<String, String>();
		examResultMap = app.examHistorySqliteDb.queryAllHistoryInfo(tpid, userid);
		if(examResultMap != null)
		{
			Set<String> key = examResultMap.keySet();
			for (Iterator<String> it = key.iterator(); it.hasNext();) {
				String keys = it.next();
				String values = examResultMap.get(keys);
				str = str + "&tmdn_"+keys+"="+values;
			}
			String endresult = sb.append(str).toString();
			Logger.e("答案-------"+examResultMap.size(), endresult+"-----");
			if(Tools.IsEmpty(endresult))
			{
				endresult = "";
			}
				return endresult;
		}
		else
			return "";
	}
	
	//来判断分析题是否已经初始化过
	public Object checkContentIsInit(int topicid)
	{
		AnalyesTiView analyesTiView = null;
		Set<String> key = allAnalysViewTreeMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String keys = it.next();
			if((String.valueOf(topicid)).equals(keys))
			{
				analyesTiView = allAnalysViewTreeMap.get(keys);
				break;
			}
		}
		return analyesTiView;
	}
	
	//读取保存的考试剩余时间，没有记录时为0
	public int getHistoryTime(String id,String userid,String basestyle)
	{
		int historyTime = 0;
		String historyResult = app.examHistorySqliteDb.queryHistoryTimeInfo(id, userid,basestyle);
		if(historyResult != null && !historyResult.equals("") && !historyResult.equals("null") )
		{
			// Integer.parseInt throws if the stored value is not a number.
			historyTime = Integer.parseInt(historyResult);
		}
		return historyTime;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. It closes the screen with the same fade as the back button,
		// and any other key is reported as not handled.
		if (keyCode == 4) {
			finish();
			ExamActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			return true;
		}
		return false;
	};
	/**
	 * Builds "yyyy-MM-dd HH:MM" for the history rows. The date part uses the device's default
	 * zone, while the hour and minute come from a Time set to Asia/Hong_Kong.
	 */
	public String currentTime()
	{
		Time t = new Time("Asia/Hong_Kong");
		t.setToNow();
		String datee_ = t.format("%H:%M");
		String date = DateFormat.format("yyyy-MM-dd",new Date()).toString();  
		return date+" "+datee_;
	}
	/**
	 * The exam is recorded as unfinished when it was under way and no submission succeeded
	 * during this session.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver, the timer and the ExamControl link are all released here on every exit.
		unregisterReceiver(judgeBroadcastReciver);
		mTimer.cancel();
		examControl.disconnect();
		
		if(!isUpAnwser && isExamOn)
		{
			if(isofflineExam == 0)
			{
				app.examHistorySqliteDb.
				insertExamHistoryData(username, userid,papername, tpid, egid, currentTime(), "尚为完成", "0");
			}
			else if(isofflineExam == 1)
			{
				app.examHistorySqliteDb.
				insertExamHistoryData(username, userid,papername, tpid, egid, currentTime(), "尚为完成", "1");
			}
			
		}
		else
		{
			// Resets the flag for the case where this object is used again. When an exam was
			// submitted or never started, no history row is written.
			isUpAnwser = false;
		}
	}
	
	/**
	 * id 0 and 1 are submit confirmations: the positive button does nothing and the negative
	 * button submits. id 2 shows the submission result and id 3 offers only an exit; neither can
	 * be cancelled. The endAnwserStr parameter hides the field, so a confirmation submits the
	 * string captured when the dialog was built.
	 */
	public void dialogShow(int id , String msg , String title,final String endAnwserStr)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 0:
		{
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
					//请求
					anwserRequrst(endAnwserStr,egid);
				}
			});
			alertDialog.create().show();
		}
			break;
		case 1:
		{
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
					//请求
					anwserRequrst(endAnwserStr,egid);
				}
			});
			alertDialog.create().show();
		}
			break;
		case 2:
		{
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(false);
			if(islookscore == 1){
				alertDialog.setPositiveButton("查看答案", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The answer-record dialog is created once and reused.
						if(myExamRecordDialog == null){
							myExamRecordDialog = new MyExamRecordDialog(ExamActivity.this, handler, 1);
						}
						myExamRecordDialog.showDialog(tpid, egid);
					}
				});
			}
			alertDialog.setNegativeButton("退出考试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					ExamActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				}
			});
			alertDialog.create().show();
		}
			break;
		case 3:
		{
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(false);
			alertDialog.setNegativeButton("退出考试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					ExamActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				}
			});
			alertDialog.create().show();
		}
			break;
		}
		
		
	}
	
	/**
	 * Seconds spent on the paper: mode 0 counts them up in allTime; mode 1 is the paper limit minus
	 * allTime, e.g. testtime 90 with 600 s left gives 5400 - 600 = 4800; modes 2 and 3 count from
	 * the start of this screen.
	 */
	public int usedTime()
	{
		if(SubmitMode == 1)
			return Integer.parseInt(Tools.nullStringDeal(testtime))*60 - allTime;
		return SubmitMode == 0 ? allTime : (int)((System.currentTimeMillis() - startMillis)/1000);
	}

	/**
	 * Online submission needs a connection. Without one nothing is sent and the clock keeps
	 * running.
	 */
	public void anwserRequrst(final String endAnwserStr,final String egid_tpid)
	{
		//提交答案
		if(isofflineExam == 0)
		{
			// The timer is stopped only when a connection exists. The egid_tpid value, the time
			// used and the answer string go to UpExamAnswerMethod, which also receives handler.
			if(Tools.isConn(context))
			{
				mTimer.cancel();
				String testTime = String.valueOf(usedTime());
				if(upExamAnswerMethod == null)
					upExamAnswerMethod = new UpExamAnswerMethod(context, handler);
				upExamAnswerMethod.setParams(userid, usercode, egid_tpid,testTime, endAnwserStr);
			}
			else
			{
				CustomToast.showToast(context, "请检查你的网络连接!");
			}
		}
		else
		{
			// Offline submission waits one second and then stores a local record. Its id is tpid
			// followed by the current time, and its status is the not-uploaded text. It then
			// clears this paper's history the same way the online success path does.
			dialogShow();
			mTimer.cancel();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String rmid = tpid+String.valueOf(Tools.getCurrentTime());
					String testTime = String.valueOf(usedTime());
					app.offLineDb.insertofflineExamRmData(username, userid, papername, tpid, rmid, endAnwserStr, testTime, "未上传", Tools.getCurrentStringTime());
					progressDialog.dismiss();
					
					app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
					app.examHistorySqliteDb.delete(tpid);
					app.examHistorySqliteDb.deleteExamTimeInfo(tpid, userid);
					isUpAnwser = true;
					dialogShow(3, "答案提交成功!", "提示", "");
				}
			}, 1000);
			
			
		}
		
	}
	
	/**
	 * Receives the paper for online mode. A failure or an empty topic list hides the submit button
	 * and the clock and shows the message instead. A null field in the reply is caught as
	 * NullPointerException and shows the no-data text.
	 */
	private AjaxCallBack<ExamContentModel> callback = new AjaxCallBack<ExamContentModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			mTimer.cancel();
			upexam_timeover_view.setText("对不起，"+strMsg+"!");
			upexam_timeover_view.setVisibility(View.VISIBLE);
			jiaojuan_img_btn.setVisibility(View.GONE);
			text_title_content.setVisibility(View.GONE);
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(ExamContentModel t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg.toString();
				egid = t.egid.toString();
				ArrayList<TopicModel> topic = t.topic;
				ArrayList<TopicChildModel> topicChild = t.topicChild;
				if(topic != null && topic.size() > 0)
				{
					setExamData(topic,topicChild,egid);
				}
				else
				{
					app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
					mTimer.cancel();
					upexam_timeover_view.setText(errorMsg);
					upexam_timeover_view.setVisibility(View.VISIBLE);
					jiaojuan_img_btn.setVisibility(View.GONE);
					text_title_content.setVisibility(View.GONE);
					progressDialog.dismiss();
				}
			} catch (NullPointerException e) {
				upexam_timeover_view.setText("对不起，暂无数据!");
				upexam_timeover_view.setVisibility(View.VISIBLE);
				jiaojuan_img_btn.setVisibility(View.GONE);
				text_title_content.setVisibility(View.GONE);
				progressDialog.dismiss();
			}
			
		}
		
	};
	
	private AjaxCallBack<ExamSubmitModel> submitCallback = new AjaxCallBack<ExamSubmitModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "答案提交失败!");
		}

		@Override
		public void onSuccess(ExamSubmitModel t) {
			
			super.onSuccess(t);
			String returnMsg = null;
			String errorMsg = t.errorMsg.toString();
			returnMsg = t.returnMsg.toString();
			double totalScore = t.totalScore;
			if(returnMsg.equals("") || returnMsg.equals("null")){
				CustomToast.showToast(context, "答案提交失败!");
			} else {
				app.examHistorySqliteDb.detleteExamHistoryInfo(tpid, userid);
				app.examHistorySqliteDb.delete(egid);
				app.examHistorySqliteDb.deleteExamTimeInfo(tpid, userid);
				isUpAnwser = true;
				if(islookscore == 1){
					dialogShow(2, returnMsg +" 分数："+totalScore, "答案提交结果 ", endAnwserStr);
				} else {
					dialogShow(2, returnMsg, "答案提交结果 ", endAnwserStr);
				}
				app.upAnswearIsSuccessFul = true;
			}
		}
		
	};
	
	/**
	 * Given to JudgeBroadcastReciver. Message 0 shows a toast about the lack of a network.
	 */
	private Handler nethandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0:
				MyToast.showMyToast(context, "没有网络时提示是否需要打开手机网络设置见面", 0);
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Listens for the connectivity-change broadcast. The receiver must stay registered until
	 * onDestroy unregisters it.
	 */
	public void registerReceiverInit()
	{
		judgeBroadcastReciver = new JudgeBroadcastReciver(context, nethandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(judgeBroadcastReciver, intentFilter);
	}
	
	/**
	 * Starts the given activity and finishes this one, so onDestroy runs and may write the
	 * unfinished-history row.
	 */
	public void skip_myclassView(Class<?> who){
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	/**
	 * Same as the overload above, but also passes tpid and egid as extras.
	 */
	public void skip_myclassView(Class<?> who , String tpid ,String egid){
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("egid", egid);
		context.startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
}
