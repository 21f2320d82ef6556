/*
 * Shows the user's exam list in a pull-to-refresh CustomListView and opens TestZySxActivity for a
 * tapped exam. onCreate reads the user id and code and builds the adapter over an empty list.
 * onCreateView sends the first request through OnExamAppScenes, whose callback turns each returned
 * paper into an OnLineTestModel appended to data. REFUSH_LOADMORE_DATA records whether the pending
 * request came from refresh (0) or load-more (1), so the callback can post the handler message
 * that closes the matching indicator. currentPager holds the number of rows loaded and is passed
 * as the paging argument of the next request, with 20 as the page size.
 */
package com.telvator.onlinetest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamHistoryModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试列表
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class MyExamFragment extends Fragment {

	/**
	 * Set to the host activity in onCreate and used for the adapter, toasts and intents, so it is
	 * null before onCreate.
	 */
	Context context;
	private View view;
	private LinearLayout dataprogressview;
	private TextView nodataview_textview;
	private CustomListView onlinetest_listview;
	private OnExamAppScenes onExamAppScenes;
	private List<OnLineTestModel> data; // 考试列表数据
	private OnLineTestAdapter onLineTestAdapter;
	private List<ExamHistoryModel> historyexam_remmber; // 判断考试状态
	// 网络数据请求
	private String userid;
	private String usercode;
	/**
	 * Once true, the empty view shown on a first failed or empty load is not shown again by
	 * isFristData or onFailure.
	 */
	private boolean isFristLoadData;
	/**
	 * Holds a row count rather than a page number: after each successful response it becomes
	 * data.size(), so after a first page of 20 rows the next request passes "20".
	 */
	private int currentPager = 0;
	/**
	 * -1 means no pull action is pending; the callbacks reset it to -1 after closing the header or
	 * footer.
	 */
	private int REFUSH_LOADMORE_DATA = -1; // 0为刷新数据 1为加载数据
	public static final int ISSUPPORT_OFFLINEEXAM = 0; //是否支持离线考试
	private SearchView searchView; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		defaultDataInit();
	}

	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		dataint();// 数据列表初始化
	}

	public void dataint() {
		onLineTestAdapter = new OnLineTestAdapter(context);
		data = new ArrayList<OnLineTestModel>();
		historyexam_remmber = new ArrayList<ExamHistoryModel>();
		onLineTestAdapter.setCurrentBar(1);
		onLineTestAdapter.setData(data);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myexamfragment_layout, null);
		viewInit();
		return view;
	}

	public void viewInit() {
		onlinetest_listview = (CustomListView) view.findViewById(R.id.onlinetest_listview);

		onlinetest_listview.setAdapter(onLineTestAdapter);
		onlinetest_listview.setOnItemClickListener(onItemClickListener);
		onlinetest_listview.setOnRefreshListener(onRefreshListener);
		onlinetest_listview.setOnLoadListener(onLoadMoreListener);

		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);

		// onExamAppScenes is only created here, so the request is sent only on the first view
		// creation; when the view is rebuilt later, the rows already in data are rebound and the
		// empty and load-more states recomputed without a new request.
		if (onExamAppScenes == null) {
			dataprogressview.setVisibility(View.VISIBLE);
			onExamAppScenes = new OnExamAppScenes(context, handler);
			onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", currentPager + "", "20", "EXAMBEGIN",
					"ASC");
		} else {
			onLineTestAdapter.setCurrentBar(1);
			onLineTestAdapter.setData(data);
			isHaveData();
			isMoreData();

		}

	}

	/**
	 * 判断是否拥有数据
	 */
	public void isHaveData() {
		if ((data != null) && (data.size() == 0)) {
			nodataview_textview.setVisibility(View.VISIBLE);
		} else {
			nodataview_textview.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否拥有更多数据
	 */
	public void isMoreData() {
		// Fewer than 20 rows means the last response was a short page, so the load-more footer is
		// hidden; a null list falls to the else branch and shows it.
		if ((data != null) && (data.size() < 20)) {
			onlinetest_listview.setShowMore(false);
		} else {
			onlinetest_listview.setShowMore(true);
		}
	}

	/***
	 * 清空列表并重新请求网络数据
	 */
	public void againLoadingData() {
		if (data != null) {
			data.clear();
		}
		// A new list is made and handed to the adapter below, so no stale rows stay shown.
		data = null;
		data = new ArrayList<OnLineTestModel>();
		currentPager = 0;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// Before the first onCreateView, onExamAppScenes is null and only the local reset happens.
		// REFUSH_LOADMORE_DATA is not set here, so a successful response appends to the new list
		// without closing either indicator.
		if (onExamAppScenes != null) {
			onLineTestAdapter.setData(data);
			onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", currentPager + "", "20", "EXAMBEGIN",
					"ASC");
		}

	}

	/**
	 * 网络不可用时的显示
	 */
	public void networkIsNotUsed() {
		dataprogressview.setVisibility(View.GONE);
		if ((data != null) && (data.size() == 0)) {
			nodataview_textview.setText("请检查您的网络链接状态！");
			nodataview_textview.setVisibility(View.VISIBLE);
		} else {
			nodataview_textview.setVisibility(View.GONE);
		}

	}

	/**
	 * 处理推送消息跳转
	 * 
	 * @param tpid
	 */
	public void jpushExtras(String tpid) {
		skip_myclassView(TestZySxActivity.class, tpid, 0);
	}
	/**
	 * 显示搜索框
	 */
	public void showSearchView(){
		// The search view is made once and reused, but it is given the data field's current list
		// on every call, and that list object changes after each refresh.
		if(searchView== null){
			searchView = new SearchView(context, handler, 0);
		}
		searchView.setDataInfo("我的考试列表搜索", data);
		searchView.showDailog();
	}

	// ########################下拉刷新#####################################
	public void endUpData() {
		onlinetest_listview.onRefreshComplete();
	}

	public void refreshData() {
		onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", currentPager + "", "20", "EXAMBEGIN",
				"ASC");
	}

	// ########################上拉加载更多的数据#####################################
	public void loadData() {
		// Load-more passes "DateCreated" and "asc" as the last two arguments, whereas the first
		// load and refresh pass "EXAMBEGIN" and "ASC".
		onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", currentPager + "", "20", "DateCreated",
				"asc");
	}

	public void endLoadMoreData() {
		onlinetest_listview.onLoadMoreComplete();
	}

	/**
	 * Shared by the null-paper and NullPointerException paths of onSuccess: a failed refresh
	 * resets currentPager to the rows still held and closes the header with a toast, a failed
	 * load-more closes the footer with a toast, and either way the flag returns to -1.
	 */
	private void endPendingAction() {
		if (REFUSH_LOADMORE_DATA == 0) {
			currentPager = data.size();
			handler.sendEmptyMessage(REFUSH_DATA_FAIL);
		} else if (REFUSH_LOADMORE_DATA == 1) {
			handler.sendEmptyMessage(LOAD_DATA_FAIL);
		}
		REFUSH_LOADMORE_DATA = -1;
	}

	/**
	 * 首次无数据
	 */
	public void isFristData() {
		if (!isFristLoadData) {
			nodataview_textview.setVisibility(View.VISIBLE);
			isFristLoadData = true;
		}
	}

	/**
	 * 列表项点击 页面跳转
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int clickedPosition, long id) {
			int position = clickedPosition;
			// 列表第0项为下拉刷新头部
			if (position >= 1 && position <= data.size()) {
				// Maps the list position to a data index past the header row: tapping position 3
				// opens data.get(2); positions beyond data.size(), such as a footer, do nothing.
				position = position - 1;
				skip_myclassView(TestZySxActivity.class, data.get(position).getTPID() + "", 0);
			}
		}
	};
	/***
	 * 
	 * 列表下拉刷新数据
	 * 
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Refresh restarts paging at 0; with no connection the header is closed at once so it
			// does not stay spinning.
			if (Tools.isConn(context)) {
				REFUSH_LOADMORE_DATA = 0;
				currentPager = 0;
				refreshData();
			} else {
				MyToast.showMyToast(context, "请检查网络连接状态!", Toast.LENGTH_SHORT);
				endUpData();
			}
		}
	};

	/***
	 * 
	 * 列表上拉加载更多数据
	 * 
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Load-more leaves currentPager as it is, so the request continues after the rows
			// already held.
			if (Tools.isConn(context)) {
				REFUSH_LOADMORE_DATA = 1;
				loadData();
			} else {
				MyToast.showMyToast(context, "请检查网络连接状态!", Toast.LENGTH_SHORT);
				endLoadMoreData();
			}
		}
	};
	/**
	 * 考试列表网络访问
	 */
	private AjaxCallBack<OnExamModel> callback = new AjaxCallBack<OnExamModel>() {

		// On a network failure the first-load empty view is shown once, the progress view is
		// hidden, and the indicator of whichever action was pending is closed; these are the same
		// steps as endPendingAction, written out inline.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (!isFristLoadData) {
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			dataprogressview.setVisibility(View.GONE);
			if (REFUSH_LOADMORE_DATA == 0) {
				currentPager = data.size();
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
			}
		}

		@Override
		public void onSuccess(OnExamModel t) {
			super.onSuccess(t);
			try {
				// 无 errorMsg 时抛出空指针，按无数据处理
				t.errorMsg.toString();
				// A null paper list is handled as a failure in the else branch below, while an
				// empty list counts as success and ends by showing the no-exams text.
				ArrayList<OnExamPagerModel> paper = t.paper;
				if (paper != null) {
					int size = paper.size();
					if (REFUSH_LOADMORE_DATA == 0) {
						isFristLoadData = true;
						// 刷新列表

						data = null;
						// A refresh replaces data with a new list before the loop, so the
						// refreshed page replaces all earlier rows; load-more keeps the list and
						// appends to it.
						data = new ArrayList<OnLineTestModel>();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					} else if (REFUSH_LOADMORE_DATA == 1) {
						// 加载更多数据
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					}
					isFristLoadData = true;
					for (OnExamPagerModel onExamPagerModel : paper) {
						int tEMP_NUM = onExamPagerModel.TEMP_NUM;
						String eXAMEND = onExamPagerModel.EXAMEND;
						String dATECREATED = onExamPagerModel.DATECREATED;
						int tPID = onExamPagerModel.TPID;
						String pAPERNAME = onExamPagerModel.PAPERNAME;
						String oRGANLEVELNAME = onExamPagerModel.ORGANLEVELNAME;
						String eXAMDATE = onExamPagerModel.EXAMDATE;
						String eXAMMODE = onExamPagerModel.EXAMMODE;
						String iSOLEXAM = onExamPagerModel.ISOLEXAM;
						String tESTTIME = onExamPagerModel.TESTTIME;
						OnLineTestModel onLineTestModel = new OnLineTestModel();
						onLineTestModel.setTEMP_NUM(tEMP_NUM);
						onLineTestModel.setEXAMEND(eXAMEND);
						onLineTestModel.setDATECREATED(dATECREATED);
						onLineTestModel.setTPID(tPID);
						onLineTestModel.setPAPERNAME(pAPERNAME);
						onLineTestModel.setORGANLEVELNAME(oRGANLEVELNAME);
						onLineTestModel.setEXAMDATE(eXAMDATE);
						onLineTestModel.setEXAMMODE(eXAMMODE);
						onLineTestModel.setISOLEXAM(iSOLEXAM);
						onLineTestModel.setTESTTIME(tESTTIME);
						data.add(onLineTestModel);
					}
					// With 20 rows held and a load-more response of 7 items, currentPager becomes
					// 27, and because 7 is under 20 the no-more-data toast is posted and the
					// footer hidden.
					currentPager = data.size();
					if (size < 20) {
						handler.sendEmptyMessage(NOMOREDATA);
						onlinetest_listview.setShowMore(false);
					} else {
						onlinetest_listview.setShowMore(true);
					}
					// setData is repeated because a refresh has just made a new list object that
					// the adapter does not yet hold.
					onLineTestAdapter.setCurrentBar(1);
					onLineTestAdapter.setData(data);
					if (data.size() == 0) {
						nodataview_textview.setText("暂无考试内容");
						nodataview_textview.setVisibility(View.VISIBLE);
					} else {
						nodataview_textview.setVisibility(View.GONE);
					}

				} else {
					isFristData();
					endPendingAction();
				}
			} catch (NullPointerException e) {
				isFristData();
				endPendingAction();
			}
			dataprogressview.setVisibility(View.GONE);
		}
	};

	/**
	 * Passes the exam id as the "tpid" extra and the offline flag as "isofflineExam"; every caller
	 * in this class passes 0 for the flag.
	 */
	public void skip_myclassView(Class<?> who, String tpid, int isofflineExam) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("isofflineExam", isofflineExam);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Unlike the three-argument form, this one also finishes the host activity after starting the
	 * target.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	// 刷新考试列表
	private static final int REFUSH_DATA_FAIL = 102;
	/**
	 * Message codes posted to the handler below by the callback and endPendingAction; the handler
	 * also accepts 300, which has no constant.
	 */
	private static final int REFUSH_DATA_SUCCESSFUL = 103;
	private static final int LOAD_DATA_FAIL = 104;
	private static final int LOAD_DATA_SUCCESSFUL = 105;
	private static final int NOMOREDATA = 106;

	/**
	 * Created in a field initializer, so it is tied to the looper of the thread that constructs
	 * the fragment; it is also passed to OnExamAppScenes and SearchView.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 300 carries an OnLineTestModel in obj and opens that exam the same way a row
			// tap does.
			case 300:
				OnLineTestModel bundle = (OnLineTestModel) msg.obj;
				skip_myclassView(TestZySxActivity.class, bundle.getTPID() + "", 0);
				break;
			case REFUSH_DATA_FAIL:
				MyToast.showMyToast(context, "更新失败!", Toast.LENGTH_SHORT);
				endUpData();
				break;
			case REFUSH_DATA_SUCCESSFUL:
				endUpData();
				break;
			case LOAD_DATA_FAIL:
				endLoadMoreData();
				MyToast.showMyToast(context, "加载更多失败!", Toast.LENGTH_SHORT);
				break;
			case LOAD_DATA_SUCCESSFUL:
				endLoadMoreData();
				break;
			case NOMOREDATA:
				MyToast.showMyToast(context, "数据加载完毕!", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}

		};

	};

	@Override
	public void onResume() {
		super.onResume();
		/** 考试历史状态 */
		historyexam_remmber = TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(userid, "0");
		// The history is queried on every resume, using the user id read at creation and "0", and
		// is handed to the adapter.
		if (onLineTestAdapter != null) {
			onLineTestAdapter.checkHistoryExam(historyexam_remmber);
		}
	}
}
