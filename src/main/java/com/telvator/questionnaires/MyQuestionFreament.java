/*
 * Shows the logged-in user's surveys as a paged list, fetched twenty rows at a time through
 * OnResearchAppActionScenes starting at offset currentPage. A pull refresh resets the offset and
 * replaces the list, and a load-more appends to it. Each sets REFUSH_LOADMORE_DATA before
 * requesting. The reply callback reads that flag and posts a matching message to the handler,
 * which closes the list's refresh or load-more indicator and toasts on failure. defaultDataInit
 * runs in onCreate, before onCreateView, because dataInit uses the row list and adapter it builds.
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

import com.telvator.questionnaires.work.QuestionnairesWorkActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查列表: the open surveys from ResearchApp.action. A row, a search hit (304) or a push
 * opens the answering screen.
 */
@SuppressLint("ValidFragment")
public class MyQuestionFreament extends Fragment {

	View view;
	Context context;
	private String userid;
	private String usercode;
	private OnResearchAppActionScenes onResearchAppActionScenes;
	/**
	 * Set by the first reply of any kind. Until then a failure shows the no-data text; after that,
	 * failures leave the current rows on screen.
	 */
	private boolean isFristLoadData;

	private List<MyWjListData> myWjListDatas;

	private QuestionAdapter questionAdapter;
	private CustomListView question_listview;
	private TextView nodataview_textview;
	private SearchView searchView;
	private LinearLayout dataprogressview;
	/** Start offset of the next request: the rows already held. */
	private int currentPage = 0;
	/**
	 * Message codes for the handler below, which also handles what 304 from the search view.
	 */
	private final static int REFUSH_DATA_FAIL = 0X56;
	private final static int REFUSH_DATA_SUCCESSFUL = 0X57;
	private final static int LOAD_DATA_FAIL = 0X58;
	private final static int LOAD_DATA_SUCCESSFUL = 0X59;
	/** -1 first load or none, 0 refresh, 1 load-more. */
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
		context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// Built once per fragment rather than per view, so the rows and the adapter survive view
		// recreation and dataInit only rebinds them.
		myWjListDatas = new ArrayList<MyWjListData>();
		questionAdapter = new QuestionAdapter(context);
		questionAdapter.setCurrentBar(1);
		questionAdapter.setMyWjListDatas(myWjListDatas);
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
	 * 数据初始化: the first call requests the first page; later views rebind the rows held.
	 */
	public void dataInit() {
		questionAdapter.setCurrentBar(1);
		questionAdapter.setMyWjListDatas(myWjListDatas);
		question_listview.setAdapter(questionAdapter);
		// The scene object doubles as the first-load flag: it is created once, together with the
		// first request.
		if (onResearchAppActionScenes == null) {
			dataprogressview.setVisibility(View.VISIBLE);
			onResearchAppActionScenes = new OnResearchAppActionScenes(context,
					handler);
			request();
		} else {
			nodataview_textview.setVisibility(myWjListDatas.size() == 0 ? View.VISIBLE
					: View.GONE);
			// 20 is the page size request sends, so holding a full page or more keeps the
			// load-more footer.
			question_listview.setShowMore(myWjListDatas.size() >= 20);
		}
	}

	private void request() {
		onResearchAppActionScenes.OnResearchAppActionRequst(callback, userid,
				usercode, "", String.valueOf(currentPage), "20", "TIMERANGE",
				"desc");
	}

	/**
	 * 数据搜索
	 */
	public void showSearchView() {
		if (searchView == null) {
			searchView = new SearchView(context, handler, 4);
		}
		// The dialog gets the row list held at the moment it opens.
		searchView.setWjdcDataInfo("问卷调查搜索", myWjListDatas);
		searchView.showDailog();
	}

	// 刷新数据
	public void refreshData() {
		// Before the first request there is no scene object, so a pull refresh does nothing.
		if (onResearchAppActionScenes == null) {
			return;
		}
		REFUSH_LOADMORE_DATA = 0;
		// The offset goes back to 0 so the reply starts from the first page. The old rows stay on
		// screen until that reply replaces them.
		currentPage = 0;
		request();
	}

	/**
	 * 处理推送消息跳转; the survey's time limit is taken from the list when the survey is held there.
	 */
	public void jpushExtras(String qid) {
		String testtime = "0";
		// The loop does not stop at a match, so with duplicate ids the last match's time wins. An
		// id not in the list keeps "0".
		for (MyWjListData data : myWjListDatas) {
			if (String.valueOf(data.getQID()).equals(qid)) {
				testtime = String.valueOf(data.getTESTTIME());
			}
		}
		skip_myclassView(qid, testtime);
	}

	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			refreshData();
		}
	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// currentPage is left alone: it already equals the number of rows held, so the next
			// page starts right after them.
			REFUSH_LOADMORE_DATA = 1;
			request();
		}
	};

	private AjaxCallBack<ResearchAppDatas> callback = new AjaxCallBack<ResearchAppDatas>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dataprogressview.setVisibility(View.GONE);
			if (!isFristLoadData) {
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			// refreshData zeroed the offset, so a failed refresh restores it to the rows still
			// held; with 40 rows the offset is 40 again.
			if (REFUSH_LOADMORE_DATA == 0) {
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				currentPage = myWjListDatas.size();
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
			// -1 means nothing in flight, so the reply to the first load posts no message.
			REFUSH_LOADMORE_DATA = -1;
		}

		@Override
		public void onSuccess(ResearchAppDatas t) {
			super.onSuccess(t);
			dataprogressview.setVisibility(View.GONE);
			try {
				// 没有错误信息时抛出空指针，由下方捕获
				t.errorMsg.toString();
				ArrayList<ResearchListItems> researchList = t.ResearchList;
				if (REFUSH_LOADMORE_DATA == 0) {
					// A refresh swaps in a new list object instead of clearing the old one; the
					// adapter is handed it further down.
					myWjListDatas = new ArrayList<MyWjListData>();
					handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
				}
				REFUSH_LOADMORE_DATA = -1;
				isFristLoadData = true;
				int count = researchList == null ? 0 : researchList.size();
				for (int i = 0; i < count; i++) {
					ResearchListItems item = researchList.get(i);
					MyWjListData data = new MyWjListData();
					data.setQID(item.QID);
					data.setQNAME(item.QNAME);
					data.setTIMERANGE(item.TIMERANGE);
					data.setORGANLEVELNAME(item.ORGANLEVELNAME);
					data.setTESTTIME(item.TESTTIME);
					data.setUSERALIAS(item.USERALIAS);
					data.setTEMP_NUM(item.TEMP_NUM);
					myWjListDatas.add(data);
				}
				// The offset becomes the total rows held: 20 after the first page and 40 after one
				// full load-more.
				currentPage = myWjListDatas.size();
				questionAdapter.setCurrentBar(1);
				questionAdapter.setMyWjListDatas(myWjListDatas);
				// A reply with fewer than 20 rows is taken as the last page, so the load-more
				// footer is hidden.
				if (count < 20) {
					question_listview.setShowMore(false);
				} else {
					question_listview.setShowMore(true);
				}
				if (myWjListDatas.size() == 0) {
					nodataview_textview.setText("暂无问卷调查");
					nodataview_textview.setVisibility(View.VISIBLE);
				} else {
					nodataview_textview.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {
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

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// 列表第0项为下拉刷新头部
			if (position >= 1 && position <= myWjListDatas.size()) {
				MyWjListData data = myWjListDatas.get(position - 1);
				skip_myclassView(String.valueOf(data.getQID()),
						String.valueOf(data.getTESTTIME()));
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFUSH_DATA_FAIL:
				MyToast.showMyToast(context, "更新失败!", 0);
				question_listview.onRefreshComplete();
				break;
			case REFUSH_DATA_SUCCESSFUL:
				question_listview.onRefreshComplete();
				break;
			case LOAD_DATA_FAIL:
				question_listview.onLoadMoreComplete();
				MyToast.showMyToast(context, "加载更多失败!", 0);
				break;
			case LOAD_DATA_SUCCESSFUL:
				question_listview.onLoadMoreComplete();
				break;
			case 304:
				// 问卷调查搜索结果
				MyWjListData data = (MyWjListData) msg.obj;
				skip_myclassView(String.valueOf(data.getQID()),
						String.valueOf(data.getTESTTIME()));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 跳转到答题界面
	 */
	public void skip_myclassView(String qid, String testtime) {
		Intent it = new Intent();
		// getActivity() must be non-null, so this only works while the fragment is attached.
		it.setClass(getActivity(), QuestionnairesWorkActivity.class);
		it.putExtra("qid", qid);
		it.putExtra("testtime", testtime);
		getActivity().startActivity(it);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}
}
