/*
 * Shows a paged, pull-to-refresh list of online courses that can be filtered by category and price
 * and reordered by sort field. onCreate prepares the adapter and an empty list. onCreateView
 * inflates the layout and dataInit sends the first request through ChooseCenteronAboutSceneens.
 * The shared callback then replaces or appends rows depending on REFUSH_LOADMORE_DATA, advances
 * currentpager by the rows received, and shows the load-more footer only after a full 20-row page.
 * Filter and sort changes reset the mode and offset before requesting. The handler ends the list's
 * refresh and load animations, shows toasts and opens the detail screen for a course.
 */
package com.telvator.chooseSubject;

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

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment takes basetype through its constructor, which is why the lint check for non-default
 * fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class ChooseCenterFragment extends Fragment {

	private View view = null;
	Context context;
	private CustomListView listView;// 在线学习列表
	private LinearLayout dataprogressview;
	private TextView nodataview_textview;
	/**
	 * Stays false until the first request is sent. dataInit uses it to choose between requesting
	 * and simply rebinding the rows already held when the view is rebuilt.
	 */
	private boolean isfristLoadData;// 是否第一次加载数据
	private String usercode;
	private String userid;
	private int basetype = 0;
	private ChooseCenterAdapter onChooseCenterAdapter;
	private List<StudyLearnListModel> data;// 数据
	private String lsid = "-1";// 课程分类id
	/**
	 * Holds the LDID of the last course opened from this list and is passed to the search view
	 * together with the active filters.
	 */
	private String alllsid = "-1";
	private String sort = "BEGINTIME";// 排序字段，默认 BEGINTIME
	private String courseCost = "-1"; // 价格类别
	/**
	 * Sent as the request's start value. For example, after pages of 20 and 7 rows it is 27.
	 */
	private int currentpager = 0;// 请求起始位置（已加载条数）
	private int sourceType = 0;// 资源类型
	private SearchView searchView;// 搜索框

	public ChooseCenterFragment(int basetype) {
		this.basetype = basetype;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs here so the adapter and list exist before onCreateView and dataInit use them.
		defaultDataInit();
	}

	public void defaultDataInit() {
		this.context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		onChooseCenterAdapter = new ChooseCenterAdapter(context);
		data = new ArrayList<StudyLearnListModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.onlinestudy_layout, null);
		// viewInit must run first because dataInit touches listView and dataprogressview.
		viewInit();
		dataInit();

		return view;
	}

	public void viewInit() {
		listView = (CustomListView) view.findViewById(R.id.onlinestudy_listview);
		listView.setOnItemClickListener(onItemClickListener);// 在线学习列表
		dataprogressview = (LinearLayout) view
				.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view
				.findViewById(R.id.nodataview_textview);

		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);

	}

	/**
	 * Created only on the first dataInit. The filter methods, refreshData and loadData all
	 * dereference it, so they depend on dataInit having already run.
	 */
	private ChooseCenteronAboutSceneens centeronAboutSceneens;

	public void dataInit() {
		// The first pass shows the progress view, requests rows from offset 0 and binds the still
		// empty list, which the callback fills later. Later passes rebind the rows kept in memory
		// and show the footer only if at least 20 rows are held.
		if (!isfristLoadData) {
			dataprogressview.setVisibility(View.VISIBLE);
			centeronAboutSceneens = new ChooseCenteronAboutSceneens(context,
					handler);
			centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
					usercode, "", currentpager + "", "20", sort, "asc", lsid,
					courseCost);
			onChooseCenterAdapter.setData(data);
			listView.setAdapter(onChooseCenterAdapter);
			isfristLoadData = true;
		} else {
			onChooseCenterAdapter.setData(data);
			listView.setAdapter(onChooseCenterAdapter);
			if (data.size() < 20) {
				listView.setShowMore(false);
			} else {
				listView.setShowMore(true);
			}

		}

	}

	// 打开搜索框
	public void showSearchView() {
		if (searchView == null) {
			// The search view is created once and reused. Each opening passes the current rows and
			// filters so it starts from the list's present state.
			searchView = new SearchView(context, handler, 6);
		}
		searchView.setChooseDataInfo("选课中心搜索", data, lsid, alllsid,
				courseCost, sourceType);
		searchView.showDailog();
	}

	// 按分类id重新加载
	public void accordingTolsidrData(String lsid) {
		dataprogressview.setVisibility(View.VISIBLE);
		this.lsid = lsid;
		// Mode 0 with offset 0 makes the callback replace the list instead of appending to it.
		REFUSH_LOADMORE_DATA = 0;
		currentpager = 0;
		centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
				usercode, "", currentpager + "", "20", sort, "asc", lsid,
				courseCost);
	}

	// 按价格类别重新加载
	public void accordingToTeacherData(String courseCost) {
		dataprogressview.setVisibility(View.VISIBLE);
		this.courseCost = courseCost;
		REFUSH_LOADMORE_DATA = 0;
		currentpager = 0;
		centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
				usercode, "", currentpager + "", "20", sort, "asc", lsid,
				courseCost);
	}

	// 课程排序切换
	public void accordingToSourceTypeData(String sort) {
		dataprogressview.setVisibility(View.VISIBLE);
		this.sort = sort;
		REFUSH_LOADMORE_DATA = 0;
		currentpager = 0;
		// Unlike the other requests, this one sends an empty sort direction.
		centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
				usercode, "", currentpager + "", "20", sort, "", lsid,
				courseCost);
	}

	public void endUpData() {
		listView.onRefreshComplete();// 下拉刷新
	}

	public void endLoadMoreData() {
		listView.onLoadMoreComplete();// 上拉加载更多
	}

	public void refreshData() {
		REFUSH_LOADMORE_DATA = 0;
		currentpager = 0;
		centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
				usercode, "", currentpager + "", "20", sort, "asc", lsid,
				courseCost);
	}

	/**
	 * No reset happens here: currentpager continues after the rows already loaded, and the
	 * load-more listener has set mode 1 beforehand.
	 */
	public void loadData() {
		centeronAboutSceneens.onCourseOnlineActionRequst(callback, userid,
				usercode, "", currentpager + "", "20", sort, "asc", lsid,
				courseCost);
	}

	private static final int REFUSH_DATA_SUCCESSFUL = 103;
	private static final int LOAD_DATA_SUCCESSFUL = 105;
	private static final int REFUSH_DATA_FAIL = 102;
	private static final int LOAD_DATA_FAIL = 104;
	private static final int LOADING_FAIL = 100;
	private static final int LOADING_SUCCESSFUL = 101;
	private static final int NOMOREDATA = 106;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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
			case 306:// 打开所选课程的详情
				StudyLearnListModel model = (StudyLearnListModel) msg.obj;
				skip_myclassView(ChooseDetailsView.class, model.getLDID() + "",model.getHEADIMG());
				// alllsid is updated only after the detail activity has been started.
				alllsid = model.getLDID() + "";
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Set before each request and read by the callback to decide between replacing and appending
	 * rows. Only the success path sets it back to -1.
	 */
	private int REFUSH_LOADMORE_DATA = -1;// -1表示没刷新或加载 0表示数据更新 1表示加载更多
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshData();// 刷新数据
		}
	};
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The mode must be set before loadData so that the response is appended.
			REFUSH_LOADMORE_DATA = 1;
			loadData();// 加载更多
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is not a data row, so list position n maps to data index n-1. For
			// example, position 1 opens data.get(0), and positions past data.size() are ignored.
			if (position >= 1 && position <= data.size()) {
				skip_myclassView(ChooseDetailsView.class, data.get(position - 1).getLDID() + "",data.get(position - 1).getHEADIMG());
				alllsid = data.get(position - 1).getLDID() + "";
			}
		}
	};

	// 在线学习请求回调
	private AjaxCallBack<OnlineListData> callback = new AjaxCallBack<OnlineListData>() {
		// On failure the server message is shown and the progress view is swapped for the no-data
		// text. After a failed refresh, currentpager is set back to the number of rows still held
		// so a later load-more continues after them.
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			handler.sendEmptyMessage(LOADING_FAIL);
			dataprogressview.setVisibility(View.GONE);
			nodataview_textview.setVisibility(View.VISIBLE);
			if (REFUSH_LOADMORE_DATA == 0) {
				MyToast.showMyToast(context, "没有新更新", 0);
				currentpager = data.size();
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}

		};

		public void onSuccess(OnlineListData json) {
			super.onSuccess(json);
			try {
				// If the response or its errorMsg is null, the NullPointerException lands in the
				// catch below, which only shows the no-data text.
				json.errorMsg.toString();
				ArrayList<OnlineStudyListItems> onlineList = json.onlineList;
				if (onlineList != null && onlineList.size() > 0) {

					if (REFUSH_LOADMORE_DATA == 0) {
						// On refresh a fresh list replaces the old rows before the page is added.
						// currentpager was zeroed by the caller, so a 20-row refresh leaves it at
						// 20.
						data = null;
						data = new ArrayList<StudyLearnListModel>();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					} else if (REFUSH_LOADMORE_DATA == 1) {
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					}

					int count = onlineList.size();
					currentpager += count;
					// A page of 20 shows the footer for more, while 7 rows hide it because no
					// further page is expected.
					if (count < 20) {
						listView.setShowMore(false);
					} else {
						listView.setShowMore(true);
					}
					// Each response item is copied field by field into a new StudyLearnListModel
					// and appended.
					for (int i = 0; i < count; i++) {
						OnlineStudyListItems model = onlineList.get(i);
						StudyLearnListModel dataModel = new StudyLearnListModel();
						dataModel.setLDID(model.LDID);
						dataModel.setLDNAME(model.LDNAME);
						dataModel.setCID(model.CID);
						dataModel.setPRICE(model.PRICE);
						dataModel.setXXRS(model.XXRS);
						dataModel.setHPRS(model.HPRS);
						dataModel.setHEADIMG(model.HEADIMG);
						dataModel.setICON(model.ICON);
						dataModel.setBEGINTIME(model.BEGINTIME);
						data.add(dataModel);
					}
					// The adapter is rebound because a refresh may have replaced the list object.
					onChooseCenterAdapter.setData(data);
					nodataview_textview.setVisibility(View.GONE);
				} else {
					// For an empty page, a refresh clears the list while a load-more keeps the
					// existing rows. Either way the footer is hidden, and the no-data text appears
					// only when no rows remain.
					if (REFUSH_LOADMORE_DATA == 0) {
						data = new ArrayList<StudyLearnListModel>();
						onChooseCenterAdapter.setData(data);
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					} else if (REFUSH_LOADMORE_DATA == 1) {
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					}
					REFUSH_LOADMORE_DATA = -1;
					listView.setShowMore(false);
					if (data.isEmpty()) {
						nodataview_textview.setVisibility(View.VISIBLE);
					}
				}

			} catch (NullPointerException e) {
				nodataview_textview.setVisibility(View.VISIBLE);
			}
			// Reached on every success path, including the caught exception, so the progress view
			// always closes.
			dataprogressview.setVisibility(View.GONE);
			handler.sendEmptyMessage(LOADING_SUCCESSFUL);

		};
	};

	@Override
	public void onResume() {
		// When orderClassIsSul equals 202, the host activity is finished before the normal resume
		// runs.
		if (TkyApp.getInstance().orderClassIsSul == 202){
			getActivity().finish();
		}
		super.onResume();
	}

	/**
	 * The detail screen receives the course id and header image under the keys "ldid" and
	 * "headimg", with a custom transition animation.
	 */
	public void skip_myclassView(Class<?> who, String ldid,String headimg) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg", headimg);
		this.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

}
