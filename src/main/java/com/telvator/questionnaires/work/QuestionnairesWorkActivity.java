package com.telvator.questionnaires.work;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.lyy.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.customview.MyDialog;
import com.telvator.exam.question.history.FindInvestigaterListItems;
import com.telvator.exam.question.history.FindListItemsModel;
import com.telvator.exam.question.history.ListItemsModel;
import com.telvator.exam.question.history.OnUserAppResearchScenes;
import com.telvator.exam.question.history.PopAdaper;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.onlinetest.DatiCardView;
import com.telvator.onlinetest.exam.ExamSubmitModel;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.telvator.upload.UpQuesAnswerMethod;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷答题界面
 */
public class QuestionnairesWorkActivity extends FragmentActivity {

	/** 顶部背景 */
	private RelativeLayout relative_topbg;
	/** 顶部倒计时, 当前调查对象 */
	private TextView text_title_content, currentobj_textView;
	/** 顶部导航返回按钮 */
	private ImageButton back_img_btn;
	/** 顶部导航交卷按钮 */
	private Button jiaojuan_img_btn;
	/** 考试结束提示显示TextView */
	private TextView upexam_timeover_view;
	/** 考试试题翻页存放ViewPager */
	private ViewPager viewPager;

	/** 上、下 一道题按钮 */
	private Button btn_last_img, btn_next_img,
			/** 答题卡按钮 */
			dtCard_btn;

	/** 考试剩余的时间总数 */
	private int allTime = 0;
	/** 考试的总时间 */
	private int testtime = 0;
	/**
	 * Created in dataInit only when testtime is non-zero, so every cancel and schedule on it is
	 * guarded by the same testtime != 0 check.
	 */
	private Timer mTimer;
	/**
	 * Posted by mTask once per second; the handler turns each tick into one second off allTime.
	 */
	private static final int EXAM_TIME_TIMER = 1;
	public static final int EXAM_TIME_END = 50;
	/** 当前试题的索引 */
	private int currentWorkIndex = 0, workCount = 0;

	/** 试题内容适配器和集合变量 */
	private MyViewpagerAdapter viewpagerAdapter;
	/**
	 * Built lazily on the first answer-card tap and reused afterwards, with fresh data set before
	 * every show.
	 */
	private DatiCardView datiCardView;
	/**
	 * One inflated layout per top-level question, in the same order as the list passed to
	 * setExamContentData; the pager adapter shows exactly these views.
	 */
	private List<View> viewDatas = null;
	private List<Fragment> freamentDatas = null;
	// 多道题
	private FreamentAdapter freamentAdapter;

	/**
	 * Only logged by the handler.
	 */
	private static final int XUANZETI_RESULT = 40;
	/**
	 * Carries a question QTID in arg1; the handler jumps to the page whose top-level entry has
	 * that QTID.
	 */
	private static final int BACK_TIMU_INDEX = 100;
	/**
	 * Carries a QuesObjectAllModel in obj and an answer-card grid index in arg1, used to find the
	 * page for that object and question.
	 */
	private static final int BACK_MORE_OBJ_TIMU_INDEX = 101;

	/** 存取单道题的数据并封装成View来放入ViewPager */
	private QsTianKongTiView qsTianKongTiView;
	private QsXuanZeTiView qsXuanZeTiView;
	private QsJoudgeTiView qsJoudgeTiView;
	private QSDuoXuanTiView qsDuoXuanTiView;
	private QsJianDaTiView qsJianDaTiView;
	private QsAnalyseTiView qsAnalyseTiView;
	/**
	 * Collects every composite-question view created by setExamContentData.
	 */
	private List<QsAnalyseTiView> analyseData;

	/** 所有考试内容的数据集合 */
	private List<ResearchAppContentData> data, topicChildData, datiCardData;
	/** < 定义一个保存要显示的子试题在该Viewpager中显示的position > */
	private ArrayList<Integer> markLocationMap;

	/** 所有对象集合变量 */
	private List<QuesObjectAllModel> allObjectData;
	/**
	 * 所有对象下的问题集合变量
	 */
	List<ResearchAppContentData> moreAllData, moreAllTopicChild,
			moreAllDatiCardData;

	/**
	 * 问题分析的pager标记点
	 */
	private List<Integer> markPoint;

	/** 考试结果的key,value集合对象 */
	private Map<String, String> examResultMap = null;
	/** 考试提交监听对象 */
	private ExamAppSubmitActionScenes onExamAppSubmitActionScenes = null;

	/** 考试结束最终提交的答案字符串 */
	private String endAnwserStr = "";

	/** 进度条,更新提示框 */
	private ProgressDialog progressDialog = null;

	/**
	 * curDate comes from the content response and is sent back with the answers; questype2 comes
	 * from the paper JSON and defaults to "0" before the object-list request.
	 */
	private String userid, usercode, qid, pid_cid, curDate, questype2;
	/**
	 * single_more_object is 0 for a single-object paper (QUESTYPE2 "6") and 1 otherwise;
	 * markLocation is the running answer-card number used while pages are built.
	 */
	private int totalsize = 0, markLocation = 0, single_more_object = 0;
	/**
	 * Answer-card number of a composite question's first child, recorded while its children are
	 * counted.
	 */
	int marklast;
	// 我选择的子view位置
	private int childviewpagerIndex = 0;

	/** 上传问卷答案 */
	private UpQuesAnswerMethod upQuesAnswerMethod;

	private OnResearchAppContentActionScenes onResearchAppContentActionScenes;

	private TkyApp app;
	private FrameLayout exam_frame_bg;
	private LinearLayout choose_objectLiner;
	Context context;

	/** ui监听 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Type 1 selects the single-object answer card; the multi-object branch below passes
			// 20 instead.
			int datiCardtype = 1;
			switch (v.getId()) {
			case R.id.back_img_btn:// 返回
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			case R.id.jiaojuan_img_btn:// 交卷
				upAnswer();
				break;
			case R.id.btn_last_img:// 上一题
				// The index moves before the bounds check; going below 0 shows a toast and resets
				// it to 0 without moving the pager.
				currentWorkIndex--;
				// Only single mode rewrites the card text here; in both modes setCurrentItem fires
				// onPageSelected, which sets the text from the selected page.
				if (single_more_object == 0) {
					if (currentWorkIndex >= 0) {
						viewPager.setCurrentItem(currentWorkIndex);
					} else {
						CustomToast.showToast(context, "已经是第一道题了!");
						currentWorkIndex = 0;
					}
					dtCard_btn.setText("" + getCurrentIndex(currentWorkIndex) + "/"
							+ (totalsize));
				} else {
					if (currentWorkIndex >= 0) {
						viewPager.setCurrentItem(currentWorkIndex);
					} else {
						CustomToast.showToast(context, "已经是第一道题了!");
						currentWorkIndex = 0;
					}
				}

				break;
			case R.id.btn_next_img:// 下一题
				// Mirrors the previous-question case: past workCount - 1 the index is clamped back
				// and a toast is shown instead of paging.
				currentWorkIndex++;
				if (single_more_object == 0) {
					if (currentWorkIndex <= (workCount - 1)) {
						viewPager.setCurrentItem(currentWorkIndex);
					} else {
						currentWorkIndex = workCount - 1;
						CustomToast.showToast(context, "已经是最后一道题了!");
					}
					dtCard_btn.setText("" + getCurrentIndex(currentWorkIndex) + "/"
							+ (totalsize));
					Log.e("--------------下一题------------", "" + (currentWorkIndex + 1)
							+ "--");
				} else {
					if (currentWorkIndex <= (workCount - 1)) {
						viewPager.setCurrentItem(currentWorkIndex);
					} else {
						currentWorkIndex = workCount - 1;
						CustomToast.showToast(context, "已经是最后一道题了!");
					}
					Log.e("--------------下一题------------", "" + (currentWorkIndex + 1)
							+ "--");
				}

				break;
			case R.id.dtCard_btn:// 答题卡
				// Single mode feeds the card the flat datiCardData list; multi mode feeds it one
				// model per survey object, each carrying the same markPoint list.
				if (single_more_object == 0) {
					if (datiCardView == null) {
						datiCardView = new DatiCardView(context, handler,
								datiCardtype, 10);
						datiCardView.setResearchData(datiCardData, markPoint);
						datiCardView.showDialog();
					} else {
						datiCardView.setResearchData(datiCardData, markPoint);
						datiCardView.showDialog();
					}
				} else {
					if (datiCardView == null) {
						datiCardView = new DatiCardView(context, handler,
								20, 10);
						datiCardView.setMoreObjectResearchData(allObjectData,
								markPoint);
						datiCardView.showDialog();
					} else {
						datiCardView.setMoreObjectResearchData(allObjectData,
								markPoint);
						datiCardView.showDialog();
					}
				}

				break;
			case R.id.choose_object:
				// In multi mode analyzePaper has usually already created the chooser, which also
				// fired the object-list request; creating it here would fire that request.
				if (myChooseUserAlies == null) {
					myChooseUserAlies = new MyChooseUserAlies(choose_objectLiner);
				}
				myChooseUserAlies.showDialog();
				break;

			default:
				break;
			}
		}
	};
	/** 考试页面交卷/上传答案请求监听器 */
	private AjaxCallBack<ExamSubmitModel> submitCallback = new AjaxCallBack<ExamSubmitModel>() {

		@SuppressWarnings("deprecation")
		public void onSuccess(ExamSubmitModel t) {
			super.onSuccess(t);
			String errorMsg = t.errorMsg.toString();
			String returnMsg = t.returnMsg.toString();
			double totalScore = t.totalScore;

			// A blank or literal "null" returnMsg is treated as failure and errorMsg is shown;
			// anything else counts as success, sets the app-wide upload flag and opens the
			// non-cancelable result dialog.
			if (returnMsg.equals("") || returnMsg.equals("null")) {
				CustomToast.showToast(context, errorMsg);
			} else {
				TkyApp.getInstance().upwjAnswearIsSuccessFul = true;
				/** @弹出对话框 */
				dialogShow(2, returnMsg, "答案提交结果 ", endAnwserStr);

			}

		};

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
		};
	};
	// 选择调查对象list
	private List<FindListItemsModel> findListdata;
	private MyChooseUserAlies myChooseUserAlies;
	private OnUserAppResearchScenes onUserAppResearchScenes;

	/**
	 * Popup for picking the survey object to answer for; it fills the outer findListdata from the
	 * server and moves the pager to that object's first question.
	 */
	public class MyChooseUserAlies {

		View chooseView = null;
		public ListView popowindow_listview;
		MyDialog myDialog = null;
		int y = 0;
		public PopAdaper popAdaper;
		LinearLayout choose_objectLiner;

		/**
		 * Replaces the outer findListdata with an empty list before the request, so results from
		 * any earlier chooser are dropped.
		 */
		public MyChooseUserAlies(LinearLayout choose_objectLiner) {
			findListdata = new ArrayList<>();
			this.choose_objectLiner = choose_objectLiner;
			popowindow();

		}

		/**
		 * Everything in the null check runs once per chooser, since chooseView is set on the first
		 * call.
		 */
		private void popowindow() {
			if (chooseView == null) {
				chooseView = getLayoutInflater().inflate(
						R.layout.popowindow_layout, null);
				myDialog = new MyDialog(context, R.style.lookmode, 4);
				popAdaper = new PopAdaper(context);
				popowindow_listview = (ListView) chooseView
						.findViewById(R.id.popowindow_listview);
				int[] location = new int[2];
				choose_objectLiner.getLocationOnScreen(location);
				// Vertical popup offset: the chooser row's on-screen y plus a fixed 180-pixel
				// offset.
				y = location[1] + 120 + 60;
				popowindow_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String listid, listname;
								// pid_cid remembers the chosen object id; the same id picks the
								// page below.
								pid_cid = findListdata.get(position)
										.getListId();
								
								popAdaper.setCurIndex(position);

								listid = findListdata.get(position).getListId();
								listname = findListdata.get(position)
										.getListname();

								// 分页
								currentobj_textView.setText(listname);
								// Jumps to the first moreAllData entry tagged with this listid,
								// which is that object's first question because setdata appends
								// each object's questions as one block.
								viewPager.setCurrentItem(skipPager(
										moreAllData, listid));

								myDialog.dismiss();
							}
						});

				// The request needs a type; a missing questype2 is sent as "0".
				if (Tools.IsEmpty(questype2)) {
					questype2 = "0";
				}
				onUserAppResearchScenes
						.OnUserAppFindInvestigaterListActionRequst(
								findCallBack, userid, usercode, qid, questype2);
			}
			myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
				}
			});
		}

		/**
		 * Returns the index of the first entry whose listid equals the given id, or 0 when none
		 * matches, so an unknown id lands on the first page.
		 */
		public int skipPager(List<ResearchAppContentData> moreAllData,
				String listid) {
			int mIndex = 0;
			for (int i = 0; i < moreAllData.size(); i++) {
				if (moreAllData.get(i).getListid().equals(listid)) {
					mIndex = i;
					break;
				}
			}
			return mIndex;
		}

		public void showDialog() {
			myDialog.showDialog(chooseView, 0, y);
		}

		public void dissDialog() {
			myDialog.dismiss();
		}

		// 选择调查对象回调
		public AjaxCallBack<FindInvestigaterListItems> findCallBack = new AjaxCallBack<FindInvestigaterListItems>() {

			// On success the list is filled and 507 is posted even when a NullPointerException is
			// swallowed, so the pages are built for whatever objects were added.
			@Override
			public void onSuccess(FindInvestigaterListItems t) {
				super.onSuccess(t);
				try {
					String errorMsg = t.errorMsg;
					ArrayList<ListItemsModel> mlist = t.list;
					// An empty or missing list yields one placeholder object with id "0", so the
					// multi-object build still has one object to copy questions for.
					if (mlist == null || mlist.size() == 0) {
						FindListItemsModel model = new FindListItemsModel();
						model.setListId("0");
						model.setListname("无数据");
						findListdata.add(model);
					} else {
						for (int i = 0; i < mlist.size(); i++) {
							FindListItemsModel model = new FindListItemsModel();
							ListItemsModel lm = mlist.get(i);
							// keyMap holds "id,name"; for example "15,Group A" gives id 15 and
							// name Group A, and any further comma cuts the name short because only
							// array[1] is kept.
							String[] array = lm.keyMap.split(",");
							model.setListId(array[0].toString());
							model.setListname(array[1].toString());
							findListdata.add(model);
						}
					}
					// The first object starts selected, both as pid_cid and as the highlighted row
					// and label.
					pid_cid = findListdata.get(0).getListId();

					popAdaper.setData(findListdata);
					popAdaper.setCurIndex(0);
					popowindow_listview.setAdapter(popAdaper);
					currentobj_textView.setText(findListdata.get(0)
							.getListname());
				} catch (NullPointerException e) {

				}
				// 507 tells the handler that findListdata is ready, so it can build the per-object
				// copies and start the timer.
				handler.sendEmptyMessage(507);

			}

			// A failed request falls back to the same "0" placeholder object and still posts 507,
			// so the questions load even without an object list.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				FindListItemsModel model = new FindListItemsModel();
				model.setListId("0");
				model.setListname("无数据");
				findListdata.add(model);
				popAdaper.setData(findListdata);
				popowindow_listview.setAdapter(popAdaper);
				handler.sendEmptyMessage(507);

			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its fragments hold their state in fields that their constructors set, and onCreate builds
		// them afresh, so none is restored from the saved state.
		super.onCreate(null);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// A window feature has to be requested before setContentView, so this must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity in the app-wide activity list held by TkyApp.
		TkyApp.getInstance().list.add(QuestionnairesWorkActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 界面竖屏显示
		setContentView(R.layout.examquestest_layout);
		context = this;
		app = TkyApp.getInstance();
		// The order matters: dataInit reads testtime and progressDialog from defaultDataInit and
		// writes to views that viewInit looks up.
		defaultDataInit();
		viewInit();
		dataInit();
	}

	/**
	 * Reads the signed-in user and the Intent extras; testtime is in minutes.
	 */
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		qid = getIntent().getStringExtra("qid");
		// A missing or non-numeric "testtime" extra makes parseInt throw NumberFormatException
		// here, before any view is set up.
		testtime = Integer.parseInt(getIntent().getStringExtra("testtime"));
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * Binds the toolbar, pager and navigation buttons to the shared click and page listeners, then
	 * applies the skin.
	 */
	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		jiaojuan_img_btn = (Button) findViewById(R.id.jiaojuan_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		currentobj_textView = (TextView) findViewById(R.id.currentobj_textView);
		exam_frame_bg = (FrameLayout) findViewById(R.id.exam_frame_bg);
		choose_objectLiner = (LinearLayout) findViewById(R.id.choose_object);
		text_title_content.setText("");
		text_title_content.setVisibility(View.GONE);
		// 过滤对象
		choose_objectLiner.setOnClickListener(onClickListener);
		back_img_btn.setOnClickListener(onClickListener);
		jiaojuan_img_btn.setOnClickListener(onClickListener);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setIshavepatting(false);
		upexam_timeover_view = (TextView) findViewById(R.id.upexam_timeover_view);

		btn_last_img = (Button) findViewById(R.id.btn_last_img);
		btn_next_img = (Button) findViewById(R.id.btn_next_img);
		btn_last_img.setOnClickListener(onClickListener);
		btn_next_img.setOnClickListener(onClickListener);
		dtCard_btn = (Button) findViewById(R.id.dtCard_btn);
		dtCard_btn.setOnClickListener(onClickListener);

		changeSkin();

	}

	/**
	 * Swaps backgrounds and pressed-state drawables for the current skin style through app.csm.
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.changeSkin(exam_frame_bg, app.currentSkinStyle,
				R.drawable.btn_bg, "btn_bg.png");

		// 点亮图片按钮
		app.csm.stateListDrawableLeftButtonState_pressed(jiaojuan_img_btn,
				app.currentSkinStyle, R.drawable.ic_upanswer,
				R.drawable.ic_upanswer_pre, "ic_upanswer.png",
				"ic_upanswer_pre.png");
		// 点亮文字按钮
		app.csm.stateListDrawableButtonState_pressed(dtCard_btn,
				app.currentSkinStyle, R.drawable.btn_anniu_nor,
				R.drawable.btn_anniu_pre, "btn_anniu_nor.png",
				"btn_anniu_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_last_img,
				app.currentSkinStyle, R.drawable.ic_previous,
				R.drawable.ic_previous_pre, "ic_previous.png",
				"ic_previous_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_next_img,
				app.currentSkinStyle, R.drawable.ic_next,
				R.drawable.ic_next_pre, "ic_next.png", "ic_next_pre.png");
		// Skin style 0 keeps white card-button text; any other style uses blue.
		if (app.currentSkinStyle != 0) {
			dtCard_btn.setTextColor(0xff18B4ED);
		} else {
			dtCard_btn.setTextColor(0xffffffff);
		}

	}

	/**
	 * Allocates all question and card lists before the content request, since the callbacks append
	 * to them.
	 */
	public void dataInit() {
		data = new ArrayList<ResearchAppContentData>();
		topicChildData = new ArrayList<ResearchAppContentData>();
		datiCardData = new ArrayList<ResearchAppContentData>();
		freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
		freamentDatas = new ArrayList<Fragment>();
		allObjectData = new ArrayList<QuesObjectAllModel>();
		markPoint = new ArrayList<Integer>();
		markLocationMap = new ArrayList<Integer>();
		analyseData = new ArrayList<QsAnalyseTiView>();
		viewDatas = new ArrayList<View>();
		viewpagerAdapter = new MyViewpagerAdapter();
		// The blocking progress dialog stays up until the content callback dismisses it in either
		// onSuccess or onFailure.
		dialogShow();
		onResearchAppContentActionScenes = new OnResearchAppContentActionScenes(
				context, handler);
		onResearchAppContentActionScenes
				.OnResearchAppContentActionRequst(callback, userid, usercode,
						qid);
		onUserAppResearchScenes = new OnUserAppResearchScenes(context, handler);
		// 判断考试有无时间
		if (testtime == 0) {
			text_title_content.setVisibility(View.GONE);
		} else {
			text_title_content.setVisibility(View.VISIBLE);
			allTime = testtime * 60;
			mTimer = new Timer();
			text_title_content.setText(Tools.dealTimeMethod(allTime));
		}
	}
	
	/** 设置试卷数据 */
	public void setExamContentData(List<ResearchAppContentData> data,
			List<ResearchAppContentData> topicChild,
			List<ResearchAppContentData> datiCardData) {
		// basetype: 0 填空, 1/6 选择, 2 多选, 3 判断, 4 简答,
		// 5 综合题(其子试题在同一页面中显示)
		int count = data.size();
		// Each top-level entry gets one inflated page and one markLocationMap entry holding its
		// 1-based answer-card number. For a fill-in, then a composite with 3 children, then a
		// choice, the map becomes [1, 2, 5] and totalsize is 5. The loop reads the datiCardData
		// argument for the totals, but the child lookup for composites reads the topicChildData
		// field.
		for (int i = 0; i < count; i++) {
			final ResearchAppContentData mdoel = data.get(i);
			int basetype = data.get(i).getBASETYPE();
			int qtid = data.get(i).getQTID();// 题干id

			switch (basetype) {
			case 0:// 填空
				markLocation = markLocation + 1;
				View mTkti_view = LayoutInflater.from(context).inflate(
						R.layout.tiankongti_view_layout, null);
				// viewDatas.get(i) relies on one view per earlier entry; the default branch adds
				// no view.
				viewDatas.add(mTkti_view);
				// Single mode tags every question with object id "0" and a generic label; multi
				// mode uses the entry's own listid and listname.
				if (single_more_object == 0) {
					qsTianKongTiView = new QsTianKongTiView(context,
							viewDatas.get(i), "0", "所有调查对象");
				} else {
					qsTianKongTiView = new QsTianKongTiView(context,
							viewDatas.get(i), mdoel.getListid(),
							mdoel.getListname());
				}
				qsTianKongTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);

				break;
			case 1:// 选择题
				markLocation = markLocation + 1;
				View mChutiView = LayoutInflater.from(context).inflate(
						R.layout.xuanziti_view_layout, null);
				viewDatas.add(mChutiView);
				if (single_more_object == 0) {
					qsXuanZeTiView = new QsXuanZeTiView(context, handler,
							viewDatas.get(i), 0, 0, "0", "所有调查对象");
				} else {
					qsXuanZeTiView = new QsXuanZeTiView(context, handler,
							viewDatas.get(i), 0, 0, mdoel.getListid(),
							mdoel.getListname());
				}
				qsXuanZeTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);

				break;
			case 2:// 多选
				markLocation = markLocation + 1;
				View mDxti_view = LayoutInflater.from(context).inflate(
						R.layout.duoxuanti_view_layout, null);
				viewDatas.add(mDxti_view);
				if (single_more_object == 0) {
					qsDuoXuanTiView = new QSDuoXuanTiView(context,
							viewDatas.get(i), 0, "0", "所有调查对象");
				} else {
					qsDuoXuanTiView = new QSDuoXuanTiView(context,
							viewDatas.get(i), 0, mdoel.getListid(),
							mdoel.getListname());
				}
				qsDuoXuanTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);
				break;
			case 3:// 判断
				markLocation = markLocation + 1;
				View mPdti_view = LayoutInflater.from(context).inflate(
						R.layout.joudgeti_view_layout, null);
				viewDatas.add(mPdti_view);
				if (single_more_object == 0) {
					qsJoudgeTiView = new QsJoudgeTiView(context,
							viewDatas.get(i), 0, "0", "所有调查对象");
				} else {
					qsJoudgeTiView = new QsJoudgeTiView(context,
							viewDatas.get(i), 0, mdoel.getListid(),
							mdoel.getListname());
				}

				qsJoudgeTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);
				break;
			case 4:// 简答
				markLocation = markLocation + 1;
				View mJdti_view = LayoutInflater.from(context).inflate(
						R.layout.jiandati_view_layout, null);
				viewDatas.add(mJdti_view);
				if (single_more_object == 0) {
					qsJianDaTiView = new QsJianDaTiView(context,
							viewDatas.get(i), 0, "0", "所有调查对象");
				} else {
					qsJianDaTiView = new QsJianDaTiView(context,
							viewDatas.get(i), 0, mdoel.getListid(),
							mdoel.getListname());
				}

				qsJianDaTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);
				break;
			case 5:// 综合题
				// A composite takes the next number for its first child, then adds one per child
				// whose PARENTID equals its QTID; the final -1 leaves markLocation on the last
				// child's number.
				markLocation = markLocation + 1;
				View mAnalyse_view = LayoutInflater.from(context).inflate(
						R.layout.analyseti_view_layout, null);
				viewDatas.add(mAnalyse_view);
				qsAnalyseTiView = new QsAnalyseTiView(context,
						viewDatas.get(i));
				analyseData.add(qsAnalyseTiView);

				marklast = markLocation;

				// 传递综合体的子试题集合, 在子试题集合中，根据数据库返回的parentid得到子试题在综合题中的对应分类
				List<ResearchAppContentData> zuhetiData = new ArrayList<ResearchAppContentData>();
				for (int j = 0; j < topicChildData.size(); j++) {
					if (qtid == topicChildData.get(j).getPARENTID()) {
						zuhetiData.add(topicChildData.get(j));
						markLocation = markLocation + 1;
					}
				}
				// A composite with no children ends back on the previous number, so the next page
				// repeats the number it recorded.
				markLocation = markLocation - 1;
				// The last composite records its last child's number and every other composite its
				// first child's number; onPageSelected shows "total/total" for a composite on the
				// last page.
				if (i == data.size() - 1) {
					qsAnalyseTiView.setDoTestModel(mdoel, markLocation);
					markLocationMap.add(markLocation);

				} else {
					qsAnalyseTiView.setDoTestModel(mdoel, marklast);
					markLocationMap.add(marklast);
				}

				if (single_more_object == 0) {
					qsAnalyseTiView.setData(zuhetiData, "0", "所有调查对象");
				} else {
					qsAnalyseTiView.setData(zuhetiData, mdoel.getListid(),
							mdoel.getListname());
				}
				break;
			case 6:// 选择题(类型6)
				markLocation = markLocation + 1;
				View mxuantiView = LayoutInflater.from(context).inflate(
						R.layout.xuanziti_view_layout, null);
				viewDatas.add(mxuantiView);
				if (single_more_object == 0) {
					qsXuanZeTiView = new QsXuanZeTiView(context, handler,
							viewDatas.get(i), 6, 0, "0", "所有调查对象");
				} else {
					qsXuanZeTiView = new QsXuanZeTiView(context, handler,
							viewDatas.get(i), 6, 0, mdoel.getListid(),
							mdoel.getListname());
				}

				qsXuanZeTiView.setDoTestModel(mdoel, markLocation);
				markLocationMap.add(markLocation);
				break;
			default:
				break;
			}
		}
		// In multi mode this is the per-object card list, so totalsize is card entries times
		// objects.
		totalsize = datiCardData.size();
		workCount = data.size();
		viewpagerAdapter.setViewadata(viewDatas);
		viewPager.setAdapter(viewpagerAdapter);
		dtCard_btn.setText("" + (currentWorkIndex + 1) + "/" + (totalsize));
	}

	/** 设置多调查对象试卷数据 */
	public void setMoreQuesObjectContentData(
			List<QuesObjectAllModel> moreQuesData) {
		// Wraps each object's model in a MoreChildQuesViewFactory fragment for freamentAdapter;
		// with 2 objects and 7 card entries the count becomes "1/14".
		int count = moreQuesData.size();
		for (int i = 0; i < count; i++) {
			QuesObjectAllModel allmdoel = moreQuesData.get(i);
			MoreChildQuesViewFactory mqvf = new MoreChildQuesViewFactory(
					handler, allmdoel);
			freamentDatas.add(mqvf);
		}
		freamentAdapter.setListData(freamentDatas);

		// Uses findListdata's size as the object count, so it must run after the object list has
		// loaded.
		totalsize = datiCardData.size() * (findListdata.size());
		workCount = count;
		dtCard_btn.setText("" + (currentWorkIndex + 1) + "/" + (totalsize));

	}

	/**
	 * Flattens the per-object models into one list of tagged copies, object by object, and builds
	 * the pager from it; with 2 objects and 4 questions, moreAllData holds 8 entries, the first
	 * object's 4 first.
	 */
	public void setdata(List<QuesObjectAllModel> moreQuesData) {
		moreAllData = new ArrayList<ResearchAppContentData>();
		moreAllTopicChild = new ArrayList<ResearchAppContentData>();
		moreAllDatiCardData = new ArrayList<ResearchAppContentData>();
		// 用总对象存取已经归类的考试内容
		int count = moreQuesData.size();
		for (int i = 0; i < count; i++) {
			QuesObjectAllModel allmdoel = moreQuesData.get(i);
			List<ResearchAppContentData> data = allmdoel.getData();
			List<ResearchAppContentData> topicChild = allmdoel.getTopicChild();
			List<ResearchAppContentData> datiCardData = allmdoel
					.getDatiCardData();
			String listid = allmdoel.getListId();
			String listname = allmdoel.getListname();
			moreAllData.addAll(cupyData(data, listid, listname));

			// Child questions are appended untagged, once per object, so composites still match
			// them by PARENTID.
			moreAllTopicChild.addAll(topicChild);

			moreAllDatiCardData.addAll(cupyData(datiCardData, listid, listname));

		}
		setExamContentData(moreAllData, moreAllTopicChild, moreAllDatiCardData);
	}

	/**
	 * Returns a new entry per input row with the question fields copied and listid and listname
	 * set, so copies of one question for different objects stay distinct.
	 */
	public List<ResearchAppContentData> cupyData(
			List<ResearchAppContentData> data, String listid, String listname) {
		List<ResearchAppContentData> moreAllData = new ArrayList<ResearchAppContentData>();
		for (ResearchAppContentData model : data) {
			ResearchAppContentData mdoel = new ResearchAppContentData();
			mdoel.setQTID(model.getQTID());
			mdoel.setQID(model.getQID());
			mdoel.setKNOWLEDGE(model.getKNOWLEDGE());
			mdoel.setBASETYPE(model.getBASETYPE());
			mdoel.setBTXTITLE(model.getBTXTITLE());
			mdoel.setTOPIC(model.getTOPIC());
			mdoel.setTOPICCOUNT(model.getTOPICCOUNT());
			mdoel.setTOPICOPTION(model.getTOPICOPTION());
			mdoel.setTOPICK(model.getTOPICK());
			mdoel.setPARENTID(model.getPARENTID());
			mdoel.setListid(listid);
			mdoel.setListname(listname);
			moreAllData.add(mdoel);
		}
		return moreAllData;
	}

	/**
	 * Builds tagged answer-card entries the same way, one new object per input row.
	 */
	public List<ResearchAppContentData> cupyDatiCardData(
			List<ResearchAppContentData> datiCardData, String listid,
			String listname) {
		List<ResearchAppContentData> moreallDatiCardData = new ArrayList<ResearchAppContentData>();
		for (ResearchAppContentData model : datiCardData) {
			ResearchAppContentData mdoel = new ResearchAppContentData();
			mdoel.setQTID(model.getQTID());
			mdoel.setQID(model.getQID());
			mdoel.setKNOWLEDGE(model.getKNOWLEDGE());
			mdoel.setBASETYPE(model.getBASETYPE());
			mdoel.setBTXTITLE(model.getBTXTITLE());
			mdoel.setTOPIC(model.getTOPIC());
			mdoel.setTOPICCOUNT(model.getTOPICCOUNT());
			mdoel.setTOPICOPTION(model.getTOPICOPTION());
			mdoel.setTOPICK(model.getTOPIC());
			mdoel.setPARENTID(model.getPARENTID());
			mdoel.setListid(listid);
			mdoel.setListname(listname);
			moreallDatiCardData.add(mdoel);
		}
		return moreallDatiCardData;
	}

	/**
	 * Shows the non-cancelable loading dialog used during the content request.
	 */
	public void dialogShow() {
		progressDialog.setTitle("提示");
		progressDialog.setMessage("数据加载中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** 所有试题的回调监听器 */
	private AjaxCallBack<ResearchAppContentModel> callback = new AjaxCallBack<ResearchAppContentModel>() {
		// On failure the countdown is stopped, the error replaces the content and the submit
		// button and timer text are hidden.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			if (testtime != 0) {
				mTimer.cancel();
			}
			upexam_timeover_view.setText("对不起，" + strMsg + "!");
			upexam_timeover_view.setVisibility(View.VISIBLE);
			jiaojuan_img_btn.setVisibility(View.GONE);
			text_title_content.setVisibility(View.GONE);
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(ResearchAppContentModel t) {
			super.onSuccess(t);
			try {
				// Reading errorMsg up front means a missing errorMsg throws NullPointerException
				// and lands in the catch below, which shows the empty-paper state.
				String errorMsg = t.errorMsg.toString();
				curDate = t.curDate;
				ArrayList<ResearchContentItems> topic = t.topic;
				ArrayList<ResearchCataLogItems> catalog = t.catalog;
				ArrayList<ResearchTopicChildModel> topicChild = t.topicChild;
				String paper = t.paper;
				// No topics means nothing to answer: the timer stops and errorMsg is shown in
				// place of the pages.
				if (topic == null || topic.size() == 0) {
					if (testtime != 0) {
						mTimer.cancel();
					}

					upexam_timeover_view.setText("对不起，" + errorMsg + "!");
					upexam_timeover_view.setVisibility(View.VISIBLE);
					jiaojuan_img_btn.setVisibility(View.GONE);
					text_title_content.setVisibility(View.GONE);
				} else if (topic != null && topic.size() > 0) {
					int tCount = topic.size();
					ResearchAppContentData mdoel;
					ResearchAppContentData model_;
					upexam_timeover_view.setVisibility(View.GONE);
					for (ResearchContentItems model : topic) {
						mdoel = new ResearchAppContentData();
						mdoel.setQTID(model.QTID);
						mdoel.setQID(model.QID);
						mdoel.setKNOWLEDGE(model.KNOWLEDGE);
						mdoel.setBASETYPE(model.BASETYPE);
						mdoel.setBTXTITLE(model.BTXTITLE);
						mdoel.setTOPIC(model.TOPIC);
						mdoel.setTOPICCOUNT(model.TOPICCOUNT);
						mdoel.setTOPICOPTION(model.TOPICOPTION);
						mdoel.setTOPICK(model.TOPICK);
						mdoel.setPARENTID(model.PARENTID);
						data.add(mdoel);
					}

					// Children are optional; without them, composites simply have none.
					if (topicChild != null) {
						for (ResearchTopicChildModel model : topicChild) {
							model_ = new ResearchAppContentData();
							model_.setQTID(model.QTID);
							model_.setQID(model.QID);
							model_.setKNOWLEDGE(model.KNOWLEDGE);
							model_.setBASETYPE(model.BASETYPE);
							model_.setBTXTITLE(model.BTXTITLE);
							model_.setTOPIC(model.TOPIC);
							model_.setTOPICCOUNT(model.TOPICCOUNT);
							model_.setTOPICOPTION(model.TOPICOPTION);
							model_.setTOPICK(model.TOPICK);
							model_.setPARENTID(model.PARENTID);
							topicChildData.add(model_);
						}
					}

					// Builds the answer card: a plain question contributes itself, while a
					// composite contributes each of its children in place of itself. markPoint
					// gets the top-level QTID for every card entry, so a child's card cell points
					// at its composite's page.
					for (int i = 0; i < data.size(); i++) {
						ResearchAppContentData mode = data.get(i);
						int qtid = mode.getQTID();
						if (mode.getBASETYPE() == 5) {
							for (int j = 0; j < topicChildData.size(); j++) {
								ResearchAppContentData model_2 = topicChildData
										.get(j);
								int id = model_2.getPARENTID();
								if (qtid == id) {
									markPoint.add(qtid);
									datiCardData.add(model_2);
								}
							}
						} else {
							markPoint.add(qtid);
							datiCardData.add(mode);
						}
					}
					// This decides single or multi mode and triggers the page build, so it must
					// run after data, topicChildData, datiCardData and markPoint are filled.
					analyzePaper(paper);

				}

			} catch (NullPointerException e) {
				// The same stopped state as an empty paper, but without an error message.
				if (testtime != 0) {
					mTimer.cancel();
				}

				upexam_timeover_view.setVisibility(View.VISIBLE);
				jiaojuan_img_btn.setVisibility(View.GONE);
				text_title_content.setVisibility(View.GONE);

			}

			// Runs on every success path, including after a caught exception.
			progressDialog.dismiss();

		};

	};

	/** 考试定时器 */
	private TimerTask mTask = new TimerTask() {
		// Runs on the Timer's own thread, so it only posts a message and leaves the countdown and
		// its text to the handler.
		public void run() {
			Message message = new Message();
			message.what = EXAM_TIME_TIMER;
			handler.sendMessage(message);
		}
	};
	/**
	 * Codes for upload results handled below: UPFIALANSWER carries a text to show and
	 * UPSUCCESSANSWER a JSON reply string.
	 */
	public static final int UPFIALANSWER = 9999;
	public static final int UPSUCCESSANSWER = 10000;

	/** handler Message */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMsg, returnMsg;
			JSONObject obj;
			CommonConvert common;

			// Central dispatcher for timer ticks, page jumps, object-list readiness (507),
			// single-mode readiness (506) and upload results.
			switch (msg.what) {
			case EXAM_TIME_TIMER:
				if (allTime > 0) {
					allTime--;
				} else {
					// allTime stops at 0, so every tick at 0 submits again; anwserRequrst cancels
					// the timer only when a connection is found, so offline the submit is retried
					// every second.
					if (allTime == 0) {
						// 当时间为0，自动提交你的答案
						endAnwserStr = getResultMap();
						anwserRequrst(endAnwserStr);
					}
				}
				text_title_content.setText(Tools.dealTimeMethod(allTime));
				break;
			case XUANZETI_RESULT:
				Log.e("-----我选择的答案是---", "" + msg.obj.toString());
				break;
			case BACK_TIMU_INDEX:
				if (viewPager != null) {
					// Scans every top-level entry; if several share the QTID the last one wins,
					// and with no match the pager just reselects the current page.
					for (int i = 0; i < workCount; i++) {
						if (data.get(i).getQTID() == msg.arg1) {
							currentWorkIndex = i;
						}
					}
					viewPager.setCurrentItem(currentWorkIndex);
				}
				break;
			case BACK_MORE_OBJ_TIMU_INDEX:
				if (viewPager != null) {
					// 先隐藏答题卡
					datiCardView.dismissView();
					QuesObjectAllModel allmodel = (QuesObjectAllModel) msg.obj;
					int gridIndex = msg.arg1;
					// The grid index picks a QTID from the object's markPoint list; for a
					// composite child that is the composite's QTID, so the jump lands on the
					// composite page.
					List<Integer> datiCardpoint = allmodel.getMarkPoint();
					String cidpid = allmodel.getListId();
					String qtid = "" + (datiCardpoint.get(gridIndex));
					// 跳转到传递过来的cidpid下对应的试题
					for (int i = 0; i < moreAllData.size(); i++) {
						String tempid = moreAllData.get(i).getListid();
						if (tempid.equals(cidpid)) {
							if (qtid.equals(""
									+ moreAllData.get(i)
											.getQTID())) {
								currentWorkIndex = i;
								viewPager.setCurrentItem(currentWorkIndex);
								myChooseUserAlies.popAdaper
										.setCurIndex(setFindlsitobjectIndex(
												findListdata, cidpid));
								break;
							}
						}
					}

				}
				break;
			case EXAM_TIME_END:
				finish();
				break;
			// Steps back one page like the previous button but counts by pages, showing index + 1
			// over workCount.
			case 996:
				currentWorkIndex--;
				if (currentWorkIndex >= 0) {
					viewPager.setCurrentItem(currentWorkIndex);
				} else {
					CustomToast.showToast(context, "已经是第一道题了!");
					currentWorkIndex = 0;
				}
				dtCard_btn.setText("" + (currentWorkIndex + 1) + "/"
						+ (workCount));
				break;
			case 997:
				currentWorkIndex++;
				if (currentWorkIndex <= (workCount - 1)) {
					viewPager.setCurrentItem(currentWorkIndex);
				} else {
					currentWorkIndex = workCount - 1;
					CustomToast.showToast(context, "已经是最后一道题了!");
				}
				// As in the previous-question case, the shown number here is currentWorkIndex
				// plus 1.
				dtCard_btn.setText("" + (currentWorkIndex + 1) + "/" + (workCount));
				break;
			// Shows arg1 as the current answer-card number out of totalsize.
			case 998:
				childviewpagerIndex = msg.arg1;
				dtCard_btn.setText("" + (childviewpagerIndex) + "/"
						+ (totalsize));
				Log.e("-  我是子view传来的------------------", "" + childviewpagerIndex
						+ "--");
				break;
			case 507:
				// Multi-object build: one model per loaded object, expanded by setdata into tagged
				// pages.
				setdata(copyExamContentForObject(findListdata, data,
						topicChildData, datiCardData, markPoint));
				text_title_content.setVisibility(View.VISIBLE);
				if (testtime != 0) {
					// A TimerTask can be scheduled only once, and mTask is a single field, so only
					// one of 506 or 507 may run per activity instance.
					mTimer.schedule(mTask, 1000, 1000);
				}
				break;
			// Single-object build, posted by analyzePaper when QUESTYPE2 is "6".
			case 506:
				// 普通版
				setExamContentData(data, topicChildData, datiCardData);
				text_title_content.setVisibility(View.VISIBLE);
				if (testtime != 0) {
					mTimer.schedule(mTask, 1000, 1000);
				}
				break;
			case UPSUCCESSANSWER:
				String string = (String) msg.obj;
				try {
					// The reply is parsed with the same blank-or-"null" returnMsg rule as
					// submitCallback; a JSONException only prints the stack trace and shows
					// nothing.
					obj = new JSONObject(string);
					common = new CommonConvert(obj);
					errorMsg = common.getString("errorMsg");
					returnMsg = common.getString("returnMsg");
					if (returnMsg.equals("") || returnMsg.equals("null")) {
						CustomToast.showToast(context, errorMsg);
					} else {
						TkyApp.getInstance().upwjAnswearIsSuccessFul = true;
						/** @弹出对话框 */
						dialogShow(2, returnMsg, "答案提交结果 ",
								endAnwserStr);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case UPFIALANSWER:
				String resurt = (String) msg.obj;
				MyToast.showMyToast(context, resurt, 0);
				break;
			default:
				break;

			}
		};
	};

	// 最外成的pager监听
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int Index) {
			// Keeps currentWorkIndex in step with swipes and programmatic jumps, then shows this
			// page's card number from markLocationMap.
			currentWorkIndex = Index;
			if (single_more_object == 0) {
				if (data.get(Index).getBASETYPE() == 5) {
					if (currentWorkIndex == workCount - 1) {
						dtCard_btn.setText("" + (totalsize) + "/" + (totalsize));
					} else {
						dtCard_btn.setText("" + getCurrentIndex(currentWorkIndex)
								+ "/" + (totalsize));
					}

				} else {
					if (currentWorkIndex < workCount) {
						dtCard_btn.setText(""
								+ getCurrentIndex(currentWorkIndex) + "/"
								+ (totalsize));
					}
				}
			} else {
				// Multi mode reads from moreAllData, whose indexes match the pages, and also
				// updates the object label and chooser highlight for the page's object.
				if (moreAllData.get(Index).getBASETYPE() == 5) {
					if (currentWorkIndex == workCount - 1) {
						dtCard_btn.setText("" + (totalsize) + "/" + (totalsize));
					} else {
						dtCard_btn.setText("" + getCurrentIndex(currentWorkIndex)
								+ "/" + (totalsize));
					}

				} else {
					if (currentWorkIndex < workCount) {
						dtCard_btn.setText(""
								+ getCurrentIndex(currentWorkIndex) + "/"
								+ (totalsize));
					}
				}
				currentobj_textView.setText(moreAllData.get(Index)
						.getListname());
				myChooseUserAlies.popAdaper
						.setCurIndex(setFindlsitobjectIndex(
								findListdata,
								moreAllData.get(Index)
										.getListid()));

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
	 * Returns markLocationMap[position], or 0 when position is past the map; for the map [1, 2,
	 * 5], page 2 gives 5.
	 */
	public int getCurrentIndex(int position) {
		int index = 0;
		for (int i = 0; i < markLocationMap.size(); i++) {
			if (i == position) {
				index = markLocationMap.get(i);
				break;
			}
		}
		return index;
	}

	// 把试题信息转换成问题对象
	public List<QuesObjectAllModel> copyExamContentForObject(
			List<FindListItemsModel> findListdata,
			List<ResearchAppContentData> data,
			List<ResearchAppContentData> topicChildData,
			List<ResearchAppContentData> datiCardData,
			List<Integer> markPoint) {
		// Every model receives the same data, child, card and mark lists, differing only in listid
		// and listname; the result also becomes allObjectData for the answer card.
		List<QuesObjectAllModel> allObject_data = new ArrayList<QuesObjectAllModel>();
		for (int i = 0; i < findListdata.size(); i++) {
			FindListItemsModel fd = findListdata.get(i);
			QuesObjectAllModel model = new QuesObjectAllModel();
			model.setData(data);
			model.setTopicChild(topicChildData);
			model.setDatiCardData(datiCardData);
			model.setMarkPoint(markPoint);
			model.setListname(fd.getListname());
			model.setListId(fd.getListId());
			allObject_data.add(model);
		}
		allObjectData = allObject_data;
		return allObjectData;
	}

	/**
	 * Counts answered card entries in the local store and asks for confirmation. Single mode looks
	 * each QTID up under object id "0" and multi mode under the entry's listid. With totalsize 5
	 * and 3 answered, the prompt says 2 are left.
	 */
	public void upAnswer() {
		endAnwserStr = getResultMap();
		int currentSize = 0;
		if (single_more_object == 0) {
			int count = datiCardData.size();
			for (int i = 0; i < count; i++) {
				ResearchAppContentData model = datiCardData.get(i);

				if (isDoing(String.valueOf(model.getQTID()), "0")) {
					currentSize++;
				}
			}

		} else {
			int count = moreAllDatiCardData.size();
			for (int i = 0; i < count; i++) {
				ResearchAppContentData model = moreAllDatiCardData.get(i);
				if (isDoing(String.valueOf(model.getQTID()), model.getListid())) {
					currentSize++;
				}
			}
		}

		// From here currentSize holds the number of unanswered entries.
		currentSize = totalsize - currentSize;
		if (currentSize == 0) {
			String msg = "您确定提交试卷吗？";
			dialogShow(0, msg, "提示", endAnwserStr);
		} else {
			String msg = "一共" + totalsize + "道题，您还有" + currentSize
					+ "道题没有做，确定要交卷吗？";
			dialogShow(1, msg, "提示", endAnwserStr);
		}
	}

	/**
	 * Counts a question as answered when the store returns a non-empty value other than the text
	 * "null" for this id and object id.
	 */
	public boolean isDoing(String id, String cidpid) {
		String result = TkyApp.getInstance().questionnairesSqliteDb
				.queryHistoryInfo(id, cidpid);
		if (result == null || result.equals("") || result.equals("null")
				|| result.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/** 读取已保存的答案，拼接成 &tmdn_x_y=z 形式的提交字符串 */
	public String getResultMap() {
		StringBuffer sb = new StringBuffer();
		String str = "";
		ArrayList<String> examResult = TkyApp.getInstance().questionnairesSqliteDb
				.queryAllHistoryInfo(qid);
		// A null list from the store yields an empty answer string.
		if (examResult == null || examResult.equals("")
				|| examResult.equals("null")) {
			return "";
		} else {
			int count = examResult.size();
			// Each row must contain at least two commas, otherwise result[2] throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < count; i++) {
				// A row "12,0,A" becomes "&tmdn_12_0=A", and the rows are concatenated in query
				// order. The answer is everything after the second comma, so it may be empty or
				// hold commas itself (fill-in blanks, short answers).
				String[] result = examResult.get(i).split(",", 3);
				str += "&tmdn_" + result[0] + "_" + result[1] + "="
						+ result[2];
			}
			String endresult = null;
			endresult = sb.append(str).toString();
			if (endresult == null || endresult.equals("null")
					|| endresult.equals("")) {
				return "";
			} else {
				Log.e("-----------ff----", endresult + "------------");
				return endresult;
			}

		}
	}

	/**
	 * Position of the first object with this listid, or 0 when none matches, so an unknown id
	 * highlights the first row.
	 */
	public int setFindlsitobjectIndex(List<FindListItemsModel> findListdata,
			String listid) {
		int index = 0;
		for (int i = 0; i < findListdata.size(); i++) {
			if (findListdata.get(i).getListId().equals(listid)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 分析paper
	 * 
	 * @param paper
	 */
	public void analyzePaper(String paper) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(paper);
			questype2 = new CommonConvert(jObject).getString("QUESTYPE2");
			// Only QUESTYPE2 "6" is single-object; any other value switches to multi mode and
			// starts the object-list request through the chooser. If parsing throws JSONException,
			// neither path runs, so no pages are built and the timer never starts.
			if (!questype2.equals("6")) {
				single_more_object = 1;
				choose_objectLiner.setVisibility(View.VISIBLE);
				if (myChooseUserAlies == null) {
					myChooseUserAlies = new MyChooseUserAlies(
							choose_objectLiner);
				}
			} else {
				single_more_object = 0;
				handler.sendEmptyMessage(506);
				choose_objectLiner.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the given activity and closes this one with the same fade transition as back.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(QuestionnairesWorkActivity.this, who);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Reads a saved time for this qid and object from the exam-history store, or 0 when none is
	 * stored; a non-numeric value makes parseInt throw.
	 */
	public int getHistoryTime(String qid, String cidpid) {
		int defaultTime = 0;
		String time = TkyApp.getInstance().examHistorySqliteDb
				.queryHistoryTimeInfo(qid, cidpid, "0");
		if (time == null || time.equals("") || time.equals("null")) {
			defaultTime = 0;
		} else {
			defaultTime = Integer.parseInt(time);
		}
		return defaultTime;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);
			return true;
		}
		// Keys other than back are reported as not handled.
		return false;
	}

	public String currentTime() {
		// The "hh" pattern gives a 12-hour clock with no AM/PM marker.
		String date = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date())
				.toString();
		return date;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no ticks reach the handler after the screen closes, then calls
		// delete() on the app-wide questionnaire answer store.
		super.onDestroy();
		if (testtime != 0) {
			mTimer.cancel();
		}
		if (TkyApp.getInstance().questionnairesSqliteDb != null) {
			TkyApp.getInstance().questionnairesSqliteDb.delete();
		}
	}

	/**
	 * Case 0 confirms a complete submit, case 1 warns about unanswered questions, and case 2
	 * reports the upload result.
	 */
	@SuppressWarnings("deprecation")
	public void dialogShow(int id, String msg, String title,
			final String endAnwserStr) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setIcon(R.drawable.ic_warn);

		switch (id) {
		case 0:// 提示上传
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			// The positive button is labelled "取消" and only closes the dialog; submitting is wired
			// to the negative "确定" button.
			alertDialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
			alertDialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							anwserRequrst(endAnwserStr);
						}

					});
			alertDialog.create().show();
			break;
		case 1:// 题没做完,要交卷
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
			alertDialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							anwserRequrst(endAnwserStr);
						}

					});
			alertDialog.create().show();
			break;
		case 2://上传问卷答案回调
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			// The result dialog can only be left through its exit button, which closes the
			// questionnaire.
			alertDialog.setCancelable(false);
			alertDialog.setNegativeButton("退出问卷调查",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							overridePendingTransition(R.anim.alpha_have_no,
									R.anim.alpha_no_have);
						}

					});
			alertDialog.create().show();
			break;
		default:
			break;
		}

	}

	// 提交问卷答案
	public void anwserRequrst(String endAnwserStr) {
		// Without a connection only a toast is shown; the answers are not sent and the timer keeps
		// running.
		boolean isConn = Tools.isConn(context);
		if (isConn) {
			// The uploader is built once with this activity's handler and reused on later submits.
			if (upQuesAnswerMethod == null) {
				upQuesAnswerMethod = new UpQuesAnswerMethod(handler);
			}
			upQuesAnswerMethod.setParams(userid, usercode, qid, curDate,
					endAnwserStr);
			// The countdown stops once the answers are handed over, which also ends the repeated
			// automatic submits at zero.
			if (testtime != 0) {
				mTimer.cancel();
			}
		} else {
			CustomToast.showToast(context, "请检查你的网络连接!");
		}
	}

}
