/*
 * Shows the signed-in user's course list in a pull-to-refresh list, fetched from the server in
 * pages of 20 sorted by DateCreated ascending, and turns each returned item into a
 * StudyCourseListModel. onCreate reads account data and local download records, onCreateView sends
 * the first request, and the list's refresh and load-more listeners send later ones. Every reply
 * goes to one shared AjaxCallBack, which fills courseListData and moves startIndex forward.
 * REFUSH_LOADMORE_DATA tells the callback which kind of request a reply answers, and the callback
 * posts Handler messages that end the list's refresh or load-more state. Item clicks open a
 * download dialog, and other handler messages start video playback or the download manager.
 */
package com.telvator.offlinedownmanager;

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
import com.telvator.onlinestudy.OnCourseAppActionScenes;
import com.telvator.onlinestudy.StudyCourseListItems;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.onlinestudy.StudyDataItems;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * My course study screen (offline learning list).
 */

public class OfflineReslearnFreament extends Fragment {
	private View view = null;
	Context context;
	private String username;// user name
	private String userid;// user ID
	private String usercode;
	/**
	 * Set to courseListData.size() after rows are added: a first page of 20 gives 20, and a
	 * load-more page of 7 then gives 27. Refresh and reload set it back to 0.
	 */
	private int startIndex = 0;// start offset of the next page
	/**
	 * Codes for handler messages. LOADING_SUCCESSFUL and LOAD_DATA_SUCCESSFUL are handled the same
	 * way: both end the load-more footer.
	 */
	private static final int LOADING_FAIL = 100;// loading failed
	private static final int LOADING_SUCCESSFUL = 101;// loading successful
	private static final int REFUSH_DATA_FAIL = 102;// refresh failed
	private static final int REFUSH_DATA_SUCCESSFUL = 103;// refresh successful
	private static final int LOAD_DATA_FAIL = 104;// load more failed
	private static final int LOAD_DATA_SUCCESSFUL = 105;// load more successful
	private static final int NOMOREDATA = 106;// no more data
	private LinearLayout dataprogressview;
	private TextView nodataview_textview;// no-data hint
	private OffLineStudyAdapter offLineStudyAdapter;// offline study list
	private OnCourseAppActionScenes onCourseAppActionScenes;// course request
	private CustomListView listView;
	private List<StudyCourseListModel> courseListData;// data shown in the list
	/**
	 * Read from the local offline database for the current userid, and passed to the adapter only
	 * when it is non-null.
	 */
	private List<StudyCourseListModel> downHistoryData;// download records of the course list
	/**
	 * Set to 0 by pull-to-refresh and 1 by load-more, and reset to -1 after a non-empty page or an
	 * empty refresh page arrives. -1 means neither.
	 */
	private int REFUSH_LOADMORE_DATA = -1;// 0 refresh data, 1 load more data
	private TkyApp app;
	public StudyCourseListModel modle_;// selected list item
	public DownContentDialogView downContentDialogView;// download dialog
	/**
	 * Both flags become true on the first reply, whether it succeeds or fails. isfristLoadData
	 * decides whether dataInit sends a request or reuses courseListData when the view is
	 * recreated. fristload limits the forced no-data hint in onFailure to the first reply.
	 */
	private boolean fristload;// first load
	private boolean isfristLoadData;// first data load
	private SearchView searchView;// search view
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the adapter and the list already exist when dataInit binds
		// them.
		defaultDataInit();
	}

	/**
	 * Initializes default data such as user info and download records
	 */
	public void defaultDataInit() {
		context = getActivity();
		app = TkyApp.getInstance();
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// The adapter gets this fragment's handler, which is the one handleMessage reads.
		offLineStudyAdapter = new OffLineStudyAdapter(context, handler);
		courseListData = new ArrayList<StudyCourseListModel>();
		downHistoryData = app.offLineDb.queryAllOfflineLearningData(userid);
		if (downHistoryData != null) {
			offLineStudyAdapter.setDownHistoryData(downHistoryData);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.onlinestudy_layout, null);
		viewInit();
		// dataInit needs the widgets that viewInit has just looked up.
		dataInit();
		return view;
	}

	// View initialization
	public void viewInit() {
		listView = (CustomListView) view.findViewById(R.id.onlinestudy_listview);
		listView.setOnItemClickListener(onItemClickListener);// course list click
		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
	}

	// Data initialization
	public void dataInit() {
		// Before any reply, this shows the progress view and requests the first page. When the
		// view is rebuilt after a reply, it rebinds the cached rows without a new request.
		if (!isfristLoadData) {
			dataprogressview.setVisibility(View.VISIBLE);
			// The request object is only created here. refreshData, loadData and againLoadingData
			// use it, so dataInit must run before any of them.
			onCourseAppActionScenes = new OnCourseAppActionScenes(context, handler);// course request
			onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, "",
					String.valueOf(startIndex), "20", "DateCreated", "asc");
			offLineStudyAdapter.setData(courseListData);
			listView.setAdapter(offLineStudyAdapter);
		} else {
			offLineStudyAdapter.setData(courseListData);
			listView.setAdapter(offLineStudyAdapter);
			if (courseListData != null && courseListData.size() == 0) {
				nodataview_textview.setVisibility(View.VISIBLE);
			} else {
				nodataview_textview.setVisibility(View.GONE);
			}
			// A cache with fewer than 20 rows means the last page was short, so the load-more
			// footer is hidden. For example, 12 rows hide it and 40 rows show it.
			if (courseListData.size() < 20) {
				listView.setShowMore(false);
			} else {
				listView.setShowMore(true);
			}
		}
	}

	/**
	 * Reloads the data
	 */
	public void againLoadingData() {
		// Clears the rows and starts again at offset 0. It re-reads the account ids and download
		// records first, so a different signed-in user gets their own data.
		if (courseListData != null) {
			courseListData.clear();
		}
		if (dataprogressview != null)
			dataprogressview.setVisibility(View.VISIBLE);
		startIndex = 0;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		downHistoryData = TkyApp.getInstance().offLineDb.queryAllOfflineLearningData(userid);
		if (downHistoryData != null) {
			offLineStudyAdapter.setDownHistoryData(downHistoryData);
		}
		// REFUSH_LOADMORE_DATA is left unchanged here. When it is -1, the callback appends to the
		// cleared list and sends no refresh or load-more message.
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, "", String.valueOf(startIndex),
				"20", "DateCreated", "asc");
	}

	/**
	 * List item click
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are one ahead of courseListData. Position 1 maps to index 0; position 0 is
			// the header.
			if (position >= 1 && position <= courseListData.size()) {
				modle_ = courseListData.get(position - 1);
				setDialogData(modle_);
			}
		}
	};

	/**
	 * Sets the dialog data and shows it
	 */
	public void setDialogData(StudyCourseListModel modle) {
		if (modle != null) {
			// The dialog is built once and then reused, with new data each time.
			if (downContentDialogView == null)
				downContentDialogView = new DownContentDialogView(context, handler);
			downContentDialogView.setData(modle);
			downContentDialogView.showDialogView();
		}
	}

	public void networkIsNotUsed() {
		// The network hint text is shown only when no rows are listed. Otherwise the rows already
		// loaded stay visible.
		dataprogressview.setVisibility(View.GONE);
		if (courseListData != null && courseListData.size() == 0) {
			nodataview_textview.setText("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u94fe\u63a5\u72b6\u6001\uff01");
			nodataview_textview.setVisibility(View.VISIBLE);
		} else {
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	/** 
	 * Shows the search view
	 */
	public void showSearchView(){
		if(searchView==null){
			// Built once with mode 2. Each call passes in the current courseListData.
			searchView =new SearchView(context,handler,2);
		}
		searchView.setStudyCourseDataInfo("\u6211\u7684\u5b66\u4e60\u5217\u8868\u641c\u7d22",courseListData);
		searchView.showDailog();		
	}

	/**
	 * Data request callback
	 */
	private AjaxCallBack<StudyDataItems> callback = new AjaxCallBack<StudyDataItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			isfristLoadData = true;// a failed first load also counts as loaded
			// The no-data hint is forced visible only when the first response fails.
			if (!fristload) {// show the hint on the first load
				nodataview_textview.setVisibility(View.VISIBLE);
				fristload = true;
			}
			dataprogressview.setVisibility(View.GONE);
			// After a failed refresh the old rows are kept, so the offset returns to their count.
			// For example, with 40 kept rows the next load-more asks for offset 40.
			if (REFUSH_LOADMORE_DATA == 0) {
				MyToast.showMyToast(context, "\u6ca1\u6709\u65b0\u66f4\u65b0", Toast.LENGTH_SHORT);
				startIndex = courseListData.size();
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
		}

		@Override
		public void onSuccess(StudyDataItems t) {
			super.onSuccess(t);
			isfristLoadData = true;// first data load counts as loaded
			fristload = true;
			// The catch below handles any NullPointerException raised in this block. This covers a
			// null reply, a missing errorMsg and a null entry in courseList. Rows added before the
			// exception stay in the list.
			try {
				// throws NullPointerException when the response has no error info
				t.errorMsg.toString();
				ArrayList<StudyCourseListItems> arrayItems = t.courseList;
				if (arrayItems != null && arrayItems.size() != 0) {
					int i, size = arrayItems.size();
					// A refresh replaces the list with an empty one before rows are appended, so
					// the old rows are dropped. The adapter receives the new list further down.
					if (REFUSH_LOADMORE_DATA == 0) {
						courseListData = null;
						courseListData = new ArrayList<StudyCourseListModel>();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					} else if (REFUSH_LOADMORE_DATA == 1) {
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					}
					// A page shorter than 20 means there is no later page. The footer is hidden
					// and a toast is shown.
					if (size < 20) {
						listView.setShowMore(false);
						MyToast.showMyToast(context, "\u6570\u636e\u52a0\u8f7d\u5b8c\u6bd5\uff01", Toast.LENGTH_SHORT);
					} else {
						listView.setShowMore(true);
					}
					// Each model is tagged with the current username and userid, along with the
					// fields of the item.
					for (i = 0; i < size; i++) {
						StudyCourseListItems studyCourseListItems = arrayItems.get(i);
						StudyCourseListModel studyCourseListModel = new StudyCourseListModel();
						studyCourseListModel.setUsername(username);
						studyCourseListModel.setUserid(userid);
						studyCourseListModel.setLDID(studyCourseListItems.LDID);
						studyCourseListModel.setLDNAME(studyCourseListItems.LDNAME);
						studyCourseListModel.setBEGINTIMET(studyCourseListItems.BEGINTIMET);
						studyCourseListModel.setSINGUPMODETEXT(studyCourseListItems.SINGUPMODETEXT);
						studyCourseListModel.setXXJD(studyCourseListItems.XXJD);
						studyCourseListModel.setPERIOD(studyCourseListItems.PERIOD);
						studyCourseListModel.setPNAMETEXT(studyCourseListItems.PNAMETEXT);
						studyCourseListModel.setHP(studyCourseListItems.HP);
						studyCourseListModel.setXXRS(studyCourseListItems.XXRS);
						studyCourseListModel.setENDTIME(studyCourseListItems.ENDTIME);
						studyCourseListModel.setHEADIMG(studyCourseListItems.ICON);
						courseListData.add(studyCourseListModel);
					}
					startIndex = courseListData.size();// offset of the next page
					offLineStudyAdapter.setData(courseListData);// replace the adapter data when it changes
					nodataview_textview.setVisibility(View.GONE);
				} else {// no more data
					// An empty reply to a refresh keeps the existing rows and only ends the
					// refresh. The no-data hint appears only when nothing has been loaded at all.
					if (REFUSH_LOADMORE_DATA == 0) {
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
						startIndex = courseListData.size();
					}
					if (startIndex == 0) {
						nodataview_textview.setVisibility(View.VISIBLE);
					}
				}
				// Reached by every reply that gets past the null checks, so the load-more footer
				// is also ended after a refresh.
				handler.sendEmptyMessage(LOADING_SUCCESSFUL);
			} catch (NullPointerException ex) {
				if (courseListData != null && courseListData.size() == 0) {
					nodataview_textview.setVisibility(View.VISIBLE);
				}
				if (REFUSH_LOADMORE_DATA == 0) {
					startIndex = courseListData.size();
					handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
				}
			}
			// Runs after both branches, so the progress view is hidden even when the catch is
			// taken.
			dataprogressview.setVisibility(View.GONE);
		}
	};
	/** Refresh finished */
	public void endUpData() {
		listView.onRefreshComplete();
	}
	/** Load more finished */
	public void endLoadMoreData(){
		listView.onLoadMoreComplete();
	}	
	/** Refresh */
	public void refreshData(){
		// Existing rows stay on screen until a non-empty reply replaces them.
		REFUSH_LOADMORE_DATA = 0;
		startIndex = 0;
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, 
				"",String.valueOf(startIndex) , "20", "DateCreated", "asc");
	}
	/** Load more */
	public void loadData(){
		// Uses the current startIndex. The listener sets the flag to 1 before calling this.
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, 
				"",String.valueOf(startIndex) , "20", "DateCreated", "asc");
	}
	
	/**
	 * List refresh
	 */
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
	/**
	 * Handles passed messages
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADING_SUCCESSFUL: // loading successful
			case LOAD_DATA_SUCCESSFUL:// load more successful
				endLoadMoreData();
				break;
			case REFUSH_DATA_FAIL:// refresh failed
				MyToast.showMyToast(context, "\u66f4\u65b0\u5931\u8d25!", Toast.LENGTH_SHORT);
				endUpData();
				break;
			case REFUSH_DATA_SUCCESSFUL:
				endUpData();
				break;
			case LOAD_DATA_FAIL:// load more failed
				endLoadMoreData();
				MyToast.showMyToast(context, "\u52a0\u8f7d\u66f4\u591a\u5931\u8d25!", Toast.LENGTH_SHORT);
				break;
			// Opens VideoPlayActivity with the LDID and HEADIMG of the model in msg.obj, style 1,
			// addyes_no 0 and an empty downName.
			case 302:
				StudyCourseListModel modle = (StudyCourseListModel) msg.obj;
				skip_myclassView(VideoPlayActivity.class, String.valueOf(modle.getLDID()), modle.getHEADIMG(), 1, 0, "");
				break;
			// Does the same as clicking a list item, but with the model taken from msg.obj.
			case 400:
				modle_ = (StudyCourseListModel) msg.obj;
				setDialogData(modle_);
				break;
			case 8888:// reload when offline learning data was saved
				// Reloads only when app.offlineLearningsave is 1, and resets it to 0, so one save
				// leads to one reload.
				if (app.offlineLearningsave == 1) {
					againLoadingData();
					app.offlineLearningsave = 0;
				}
				break;
			case NOMOREDATA:
				MyToast.showMyToast(context, "\u6570\u636e\u52a0\u8f7d\u5b8c\u6bd5!", Toast.LENGTH_SHORT);
				break;
			case 9000:// view download info
				// arg1 holds the ldid and obj holds the download name. app.islookDownManager is
				// set to 1 after the screen is started.
				int ldid = msg.arg1;
				String downName = (String) msg.obj;
				String lodinfo = String.valueOf(ldid);
				lookdowninfo(lodinfo, downName);
				app.islookDownManager = 1;
				break;
			default:
				break;
			}
		}

	};

	public void lookdowninfo(String ldid, String downname) {
		// Sends "1" as headimg, with style 1 and addyes_no 1.
		skip_myclassView(OffLineDownManager.class, ldid, "1", 1, 1, downname);
	}

	/**
	 * Navigates to another screen
	 * 
	 * @param who
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		// This overload finishes the host activity after starting the new one.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Navigates to another screen
	 */
	public void skip_myclassView(Class<?> who, String ldid, String headimg, int style, int addyes_no, String downName) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		// Integer.parseInt throws NumberFormatException when ldid is not numeric. Message 302
		// builds the value with String.valueOf(getLDID()).
		if (who == VideoPlayActivity.class) {
			intent.putExtra("ldid", Integer.parseInt(ldid));// VideoPlayActivity reads an int
		} else {
			intent.putExtra("ldid", ldid);
		}
		intent.putExtra("style", style);
		intent.putExtra("headimg", headimg);
		intent.putExtra("addyes_no", addyes_no);
		intent.putExtra("downName", downName);
		startActivity(intent);
		// Unlike the one-argument overload, this keeps the host activity open.
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
}
