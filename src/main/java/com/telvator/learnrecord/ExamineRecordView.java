/*
 * Shows a user's survey records in a pull-to-refresh list that is filled in batches of 20, each
 * request asking for QGBEGINTIME in descending order. viewinit wires the list listeners, and
 * datainit builds the list and the adapter and sends the first request. rCallback turns each
 * ResearchRecordItems into a MyWjListData and appends it to myDcRecodeDatas. A record opened by a
 * list click or by message 305 on handler starts MyQuestionRecordActivity with the record's qid,
 * qgid and test time as string extras. REFUSH_LOADMORE_DATA tells the callback whether a refresh
 * or a load-more is pending, which picks the completion message sent to handler.
 */
package com.telvator.learnrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.exam.question.history.MyQuestionRecordActivity;
import com.telvator.questionnaires.MyWjListData;
import com.telvator.questionnaires.OnUserAppResearchlistActionScenes;
import com.telvator.questionnaires.ResearchRecordItems;
import com.telvator.questionnaires.ResearchlistAppDatas;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class ExamineRecordView {

	private static final int REFUSH_DATA_FAIL = 102;
	private static final int REFUSH_DATA_SUCCESSFUL = 103;
	private static final int LOAD_DATA_FAIL = 104;
	private static final int LOAD_DATA_SUCCESSFUL = 105;
	private static final int NOMOREDATA = 106;

	private SurveyRecordAdapter surveyRecordAdapter;
	private List<MyWjListData> myDcRecodeDatas;
	private OnUserAppResearchlistActionScenes onUserAppResearchlistActionScenes;

	private String userid = null;
	private String usercode = null;
	/**
	 * Counts the rows loaded and is sent as the offset of the next request; a refresh that brings
	 * 20 rows sets it to 20.
	 */
	private int currentPager = 0;
	private CustomListView customListView;
	private boolean isFristLoadData;
	private View view;
	private Activity context;

	/** 刷新加载数据 */
	private int REFUSH_LOADMORE_DATA = -1;

	private SearchView searchView;
	private LinearLayout dataprogressview;
	private TextView nodataview_textview;

	public ExamineRecordView(View view, Activity context, String userid, String usercode) {
		this.view = view;
		this.context = context;
		this.userid = userid;
		this.usercode = usercode;
		// viewinit has to run first because datainit uses customListView and dataprogressview,
		// which it looks up.
		viewinit();
		datainit();
	}

	public void viewinit() {
		customListView = (CustomListView) view.findViewById(R.id.listView_learn_surveyrecord);
		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		customListView.setOnRefreshListener(onRefreshListener);
		customListView.setOnLoadListener(onLoadMoreListener);
		customListView.setOnItemClickListener(onItemClickListener);
	}

	public void datainit() {
		// The first call builds the list, the adapter and the request object and sends the first
		// request at offset 0. It sets the flag right away, so later calls only hand the current
		// list to the adapter again.
		if (!isFristLoadData) {
			dataprogressview.setVisibility(View.VISIBLE);
			myDcRecodeDatas = new ArrayList<MyWjListData>();
			surveyRecordAdapter = new SurveyRecordAdapter(context);
			onUserAppResearchlistActionScenes = new OnUserAppResearchlistActionScenes(context, handler);
			onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(rCallback, userid, usercode, "", currentPager + "", 20 + "", "QGBEGINTIME", "desc");
			surveyRecordAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
			customListView.setAdapter(surveyRecordAdapter);
			isFristLoadData = true;
		} else {
			surveyRecordAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
		}

	}

	public void showSearchView() {
		if (searchView == null)
			searchView = new SearchView(context, handler, 5);
		searchView.setWjdcHistoryDataInfo("调查档案搜索", myDcRecodeDatas);
		searchView.showDailog();
	}
	
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position p maps to record p-1, so only positions 1 to size are accepted; the ids and
			// the test time are turned into strings for the intent extras.
			if(position >= 1 && position <=myDcRecodeDatas.size()){
				skip_myclassView(MyQuestionRecordActivity.class, myDcRecodeDatas.get(position-1).getQID()+"", myDcRecodeDatas.get(position-1).getQGID()+"", myDcRecodeDatas.get(position-1).getTESTTIME()+"");
			}
		}
	};

	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			refreshData();
		}

	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			REFUSH_LOADMORE_DATA = 1;
			loadData();
		}
	};

	private AjaxCallBack<ResearchlistAppDatas> rCallback = new AjaxCallBack<ResearchlistAppDatas>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (!isFristLoadData) {
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			if (REFUSH_LOADMORE_DATA == 0) {
				MyToast.showMyToast(context, "没有新更新", 0);
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				// refreshData set currentPager to 0; resetting it to the row count makes a later
				// load-more continue after the rows still shown.
				currentPager = myDcRecodeDatas.size();
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
		}

		@Override
		public void onSuccess(ResearchlistAppDatas model) {
			super.onSuccess(model);
			model.errorMsg.toString();
			ArrayList<ResearchRecordItems> researchRecord = model.researchRecord;
			dataprogressview.setVisibility(View.GONE);
			// The list reset happens only when rows arrive. An empty or null result keeps the rows,
			// shows the no-data view and ends a refresh or load-more.
			if (researchRecord != null && researchRecord.size() > 0) {
				isFristLoadData = true;
				// 判断是加载更多，还是刷新数据
				if (REFUSH_LOADMORE_DATA == 0) {
					// A refresh replaces the list so that only the new batch is kept; the adapter
					// gets the new list further down, after the rows have been added.
					myDcRecodeDatas = null;
					myDcRecodeDatas = new ArrayList<MyWjListData>();
					handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}
				int count = researchRecord.size();
				for (int i = 0; i < count; i++) {
					MyWjListData myWjListData = new MyWjListData();
					myWjListData.setQNAME(researchRecord.get(i).QNAME);
					myWjListData.setQID(researchRecord.get(i).QID);
					myWjListData.setQGID(researchRecord.get(i).QGID);
					myWjListData.setTESTTIME(researchRecord.get(i).TESTTIME);
					myWjListData.setORGANLEVELNAME(researchRecord.get(i).ORGANLEVELNAME);
					myWjListData.setQGBEGINTIME(researchRecord.get(i).QGBEGINTIME);
					myWjListData.setQGENDTIME(researchRecord.get(i).QGENDTIME);
					myWjListData.setUSERALIAS(researchRecord.get(i).USERALIAS);
					myDcRecodeDatas.add(myWjListData);
				}
				currentPager = myDcRecodeDatas.size();
				// A batch shorter than 20 is taken as the end: the load-more footer is hidden and
				// a done toast is posted. Exactly 20 keeps the footer shown.
				if (count < 20) {
					handler.sendEmptyMessage(NOMOREDATA);
					customListView.setShowMore(false);
				} else {
					customListView.setShowMore(true);
				}
				// Handing the list over again makes the adapter show the appended rows, and after
				// a refresh moves it to the new list.
				surveyRecordAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
				nodataview_textview.setVisibility(View.GONE);
			} else {
				// A pending mode means a refresh or load-more started this request, so its
				// indicator is closed with the success code; the first request, sent with mode -1,
				// posts nothing.
				if (REFUSH_LOADMORE_DATA != -1) {
					handler.sendEmptyMessage(REFUSH_LOADMORE_DATA == 0 ? REFUSH_DATA_SUCCESSFUL : LOAD_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}
				nodataview_textview.setVisibility(View.VISIBLE);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFUSH_DATA_FAIL:
				MyToast.showMyToast(context, "更新失败!", 0);
				endUpData();
				break;
			case REFUSH_DATA_SUCCESSFUL:
				endUpData();
				break;
			case LOAD_DATA_FAIL:
				endLoadMoreData();
				MyToast.showMyToast(context, "加载更多失败!", 0);
				break;
			case LOAD_DATA_SUCCESSFUL:
				endLoadMoreData();
				break;
			case NOMOREDATA:
				MyToast.showMyToast(context, "数据加载完毕!", 0);
				break;
			// Code 305 carries a MyWjListData in obj and opens it just as a list click does; the
			// search view is built with type 5 and this handler.
			case 305: // 查看调查档案详情
				MyWjListData mC = (MyWjListData) msg.obj;
				skip_myclassView(MyQuestionRecordActivity.class, mC.getQID() + "", mC.getQGID() + "", mC.getTESTTIME() + "");
				break;
			default:
				break;
			}
		}
	};

	public void endUpData() {
		customListView.onRefreshComplete();
	}

	/**
	 * 加载更多完毕
	 */
	public void endLoadMoreData() {
		customListView.onLoadMoreComplete();
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		REFUSH_LOADMORE_DATA = 0;
		currentPager = 0;
		// Marks a refresh and restarts from offset 0; datainit must already have created the
		// request object.
		onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(rCallback, userid, usercode, "", currentPager + "", 20 + "", "QGBEGINTIME", "desc");
	}

	/**
	 * 加载更多数据
	 */
	public void loadData() {
		// Sends the current row count as the offset; onLoadMore sets the mode to 1 before calling
		// this.
		onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(rCallback, userid, usercode, "", currentPager + "", 20 + "", "QGBEGINTIME", "desc");
	}

	/**
	 * Passes qid, qgid and testtime as string extras and keeps this activity open, then applies
	 * the two fade animations to the transition.
	 */
	public void skip_myclassView(Class<?> who, String qid, String qgid, String testtime) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("qid", qid);
		intent.putExtra("qgid", qgid);
		intent.putExtra("testtime", testtime);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
}
