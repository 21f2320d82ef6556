/*
 * Shows the signed-in user's questionnaire records in a list with pull-to-refresh and load-more.
 * The first view creation requests 20 records at a time, sorted by QGBEGINTIME descending, through
 * OnUserAppResearchlistActionScenes. rCallback turns each returned ResearchRecordItems into a
 * MyWjListData and adds it to myDcRecodeDatas, the list that QuestionAdapter also holds.
 * REFUSH_LOADMORE_DATA records which gesture started the pending request, so the callback can post
 * the matching message to the handler, which stops the list's animation and shows toasts. Tapping
 * a row, or a message with code 305, opens MyQuestionRecordActivity with qid, qgid and testtime
 * extras.
 */
package com.telvator.questionnaires;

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

import com.telvator.exam.question.history.MyQuestionRecordActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyQuestionHistoryFreament extends Fragment {

	View view;
	Context context;
	private String userid;
	private String usercode;
	private OnUserAppResearchlistActionScenes onUserAppResearchlistActionScenes;
	/**
	 * Turns true after the first response that shows data or fails, so the progress view and
	 * no-data text are switched only for that first response.
	 */
	private boolean isFristLoadData;

	/**
	 * The same list object is given to the adapter; a successful refresh replaces it with a new
	 * list and passes that list to the adapter again.
	 */
	private List<MyWjListData> myDcRecodeDatas;

	private QuestionAdapter questionAdapter;
	private CustomListView question_listview;
	private TextView nodataview_textview;
	private SearchView searchView;
	private LinearLayout dataprogressview;
	/**
	 * An item offset sent as "start", not a page number; after each successful page it equals the
	 * number of items held, e.g. 40 after two full pages.
	 */
	private int currentPage1 = 0;
	/**
	 * Message codes that rCallback posts to the handler, which keeps toasts and the list's
	 * end-of-refresh calls in one place.
	 */
	private final static int REFUSH_DATA_FAIL = 0X66;
	private final static int REFUSH_DATA_SUCCESSFUL = 0X67;
	private final static int LOAD_DATA_FAIL = 0X68;
	private final static int LOAD_DATA_SUCCESSFUL = 0X69;
	private final static int NOMOREDATA = 0X6a;
	/**
	 * The pending request's mode: 0 is pull-to-refresh, 1 is load-more, and -1 is the initial
	 * request or none, which posts no refresh or load-more message.
	 */
	private int REFUSH_LOADMORE_DATA = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultDataInit();

	}

	/**
	 * 初始化数据
	 */

	public void defaultDataInit() {
		// Runs from onCreate, so the adapter and the list outlive any recreation of the fragment's
		// view.
		context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		myDcRecodeDatas = new ArrayList<MyWjListData>();
		questionAdapter = new QuestionAdapter(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myquestion_layout, null);
		viewInit();
		dataInit();
		return view;
	}

	/**
	 * 界面组件初始化
	 */
	public void viewInit() {
		question_listview = (CustomListView) view
				.findViewById(R.id.question_listview);
		question_listview.setOnItemClickListener(onItemClickListener);
		question_listview.setOnRefreshListener(onRefreshListener);
		question_listview.setOnLoadListener(onLoadMoreListener);
		dataprogressview = (LinearLayout) view
				.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view
				.findViewById(R.id.nodataview_textview);
	}

	/**
	 * 数据初始化
	 */
	public void dataInit() {
		// A null request object means this is the first view creation: show the progress view and
		// fetch from the current offset. Otherwise the view was rebuilt and the held list is bound
		// again without a network call.
		if (onUserAppResearchlistActionScenes == null) {
			questionAdapter.setCurrentBar(2);
			questionAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
			question_listview.setAdapter(questionAdapter);
			dataprogressview.setVisibility(View.VISIBLE);
			onUserAppResearchlistActionScenes = new OnUserAppResearchlistActionScenes(
					context, handler);
			onUserAppResearchlistActionScenes
					.OnUserAppResearchlistActionRequst(rCallback, userid,
							usercode, "", String.valueOf(currentPage1),
							String.valueOf(20), "QGBEGINTIME", "desc");

		} else {
			questionAdapter.setCurrentBar(2);
			questionAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
			question_listview.setAdapter(questionAdapter);
			if (myDcRecodeDatas != null && myDcRecodeDatas.size() == 0) {
				nodataview_textview.setVisibility(View.VISIBLE);
			} else {
				nodataview_textview.setVisibility(View.GONE);
			}

			// The "more" footer shows only when at least one full page of 20 is held; e.g. 15
			// items hide it and 40 show it.
			if (myDcRecodeDatas.size() < 20) {
				question_listview.setShowMore(false);
			} else {
				question_listview.setShowMore(true);
			}
		}
	}

	/**
	 * 数据搜索
	 */
	public void showSearchView() {
		// Created once and reused, but it receives the current list on every call, so a search
		// covers only the records loaded so far.
		if (searchView == null) {
			searchView = new SearchView(context, handler, 5);
		}
		searchView.setWjdcHistoryDataInfo("我的调查记录搜索", myDcRecodeDatas);

		searchView.showDailog();
	}

	/**
	 * 下拉刷新
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			refreshData();
		}
	};

	public void endUpData() {
		question_listview.onRefreshComplete();
	}

	public void endLoadMoreData() {
		question_listview.onLoadMoreComplete();
	}

	// 刷新数据
	public void refreshData() {
		// Resets the offset to 0 so the first page is fetched again; the old list is replaced only
		// when the response succeeds.
		REFUSH_LOADMORE_DATA = 0;
		currentPage1 = 0;
		onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(
				rCallback, userid, usercode, "", String.valueOf(currentPage1),
				"20", "QGBEGINTIME", "desc");

	}

	/**
	 * 加载更多
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// The mode must be set before loadData, which leaves it unchanged and asks for the
			// page that starts at the current offset.
			REFUSH_LOADMORE_DATA = 1;
			loadData();
		}
	};

	// 加载数据
	public void loadData() {
		onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(
				rCallback, userid, usercode, "", String.valueOf(currentPage1),
				"20", "QGBEGINTIME", "desc");
	}

	// 回调
	private AjaxCallBack<ResearchlistAppDatas> rCallback = new AjaxCallBack<ResearchlistAppDatas>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A first response that fails hides the progress view and shows the no-data text in
			// its place.
			if (!isFristLoadData) {
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			if (REFUSH_LOADMORE_DATA == 0) {
				MyToast.showMyToast(context, "没有新更新", 0);
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				// refreshData set the offset to 0, so a failed refresh puts it back to the item
				// count; with 40 items held, the next load-more asks from 40.
				currentPage1 = myDcRecodeDatas.size();
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}

		}

		@Override
		public void onSuccess(ResearchlistAppDatas t) {
			super.onSuccess(t);

			try {
				// 没有错误信息时抛出空指针，由下方捕获后结束处理
				t.errorMsg.toString();

				/**
				 * 解析数据
				 */

				ArrayList<ResearchRecordItems> researchList = t.researchRecord;

				dataprogressview.setVisibility(View.GONE);
				// On a refresh, a new empty list is set on the adapter before the items are added,
				// so the fresh page replaces the old rows instead of following them.
				if (REFUSH_LOADMORE_DATA == 0) {
					myDcRecodeDatas = null;
					myDcRecodeDatas = new ArrayList<MyWjListData>();
					questionAdapter.setMyDcRecodeDatas(myDcRecodeDatas);
					handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					// Set back to -1 right after posting, so a later response that no gesture
					// requested posts no message.
					REFUSH_LOADMORE_DATA = -1;
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}

				if (researchList != null && researchList.size() > 0) {
					isFristLoadData = true;
					int count = researchList.size();
					for (int i = 0; i < count; i++) {
						MyWjListData data = new MyWjListData();
						data.setQNAME(researchList.get(i).QNAME);
						data.setQID(researchList.get(i).QID);
						data.setQGID(researchList.get(i).QGID);
						data.setTESTTIME(researchList.get(i).TESTTIME);
						data.setORGANLEVELNAME(researchList.get(i).ORGANLEVELNAME);
						data.setQGBEGINTIME(researchList.get(i).QGBEGINTIME);
						data.setQGENDTIME(researchList.get(i).QGENDTIME);
						data.setUSERALIAS(researchList.get(i).USERALIAS);
						myDcRecodeDatas.add(data);

					}

					questionAdapter.setCurrentBar(2);

					questionAdapter.setMyDcRecodeDatas(myDcRecodeDatas);

					// The next offset follows the items held, e.g. 20 held plus 20 received gives
					// 40.
					currentPage1 = myDcRecodeDatas.size();

					// A short page means there are no more records, so a toast is shown and the
					// footer is hidden; a full page of exactly 20 keeps the footer.
					if (count < 20) {

						handler.sendEmptyMessage(NOMOREDATA);
						question_listview.setShowMore(false);

					} else {
						question_listview.setShowMore(true);

					}
					nodataview_textview.setVisibility(View.GONE);
				} else {
					// An empty page after data has loaded changes nothing on screen; only a first
					// empty response shows the no-data text.
					if (!isFristLoadData) {
						nodataview_textview.setVisibility(View.VISIBLE);
						isFristLoadData = true;
					}
				}

			} catch (NullPointerException e) {
				// Any NullPointerException in the try lands here, including one from a null
				// response object, and is handled like a failed request.
				dataprogressview.setVisibility(View.GONE);
				if (!isFristLoadData) {
					nodataview_textview.setVisibility(View.VISIBLE);
					isFristLoadData = true;
				}
				if (REFUSH_LOADMORE_DATA == 0) {
					handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
				}
				REFUSH_LOADMORE_DATA = -1;
			}
		}

	};

	@SuppressWarnings("rawtypes")
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Position 0 is not treated as a record, so row n maps to list index n-1; positions
			// past the list size are ignored.
			if (position >= 1 && position <= myDcRecodeDatas.size()) {

				skip_myclassView(
						MyQuestionRecordActivity.class,
						String.valueOf(myDcRecodeDatas.get((position - 1))
								.getQID()),
						String.valueOf(myDcRecodeDatas.get((position - 1))
								.getQGID()),
						String.valueOf(myDcRecodeDatas.get((position - 1))
								.getTESTTIME()));

			}

		}
	};

	/**
	 * Handles the codes posted by rCallback and the 305 code, which carries a MyWjListData in
	 * msg.obj.
	 */
	@SuppressWarnings("rawtypes")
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
			case 305:
				// 我的调查记录搜索结果
				MyWjListData data = (MyWjListData) msg.obj;
				skip_myclassView(MyQuestionRecordActivity.class,
						String.valueOf(data.getQID()),
						String.valueOf(data.getQGID()),
						String.valueOf(data.getTESTTIME()));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 跳转到调查记录详情
	 */
	public void skip_myclassView(Class<?> class1, String qid, String qgid,
			String testtime) {
		// The numeric ids reach the detail screen as strings; the two alpha animations replace the
		// default activity transition.
		Intent it = new Intent();
		it.setClass(context, class1);
		it.putExtra("qid", qid);
		it.putExtra("qgid", qgid);
		it.putExtra("testtime", testtime);
		getActivity().startActivity(it);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

}
