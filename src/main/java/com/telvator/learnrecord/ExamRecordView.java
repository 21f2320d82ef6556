/*
 * Shows a user's exam history in a pull-to-refresh list that is filled in batches of 20. The
 * constructor finds the views and sends the first request. The refresh and load-more listeners
 * send the same request again with currentPager. examRecordCallback turns each ExamRecordItems
 * into an ExamRecordData and appends it to historyexam_Data, the list that the adapter and the
 * search view both read. Each completion posts a code to handler, which ends the list's refresh or
 * load-more state and shows toasts. REFUSH_LOADMORE_DATA tells the callback which action started a
 * request, so it has to be set before each request goes out.
 */
package com.telvator.learnrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.onlinetest.ExamRecordData;
import com.telvator.onlinetest.ExamRecordItems;
import com.telvator.onlinetest.ExamRecordModel;
import com.telvator.onlinetest.MyExamRecordDialog;
import com.telvator.onlinetest.OnLineTestAdapter;
import com.telvator.onlinetest.OnUserAppExamlistActionScenes;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordView {
	private String userid = null;
	private String usercode = null;
	private View view;
	private Activity context;
	private CustomListView customListView;
	/**
	 * Holds the number of rows loaded so far, not a page index: after two full batches it is 40,
	 * and that value is sent with the next request.
	 */
	private int currentPager = 0;
	private List<ExamRecordData> historyexam_Data;
	private OnLineTestAdapter onLineTestAdapter;
	private OnUserAppExamlistActionScenes onUserAppExamlistActionScenes;
	private static final int REFUSH_DATA_FAIL = 102;
	private static final int REFUSH_DATA_SUCCESSFUL = 103;
	private static final int LOAD_DATA_FAIL = 104;
	private static final int LOAD_DATA_SUCCESSFUL = 105;
	private static final int NOMOREDATA = 106;
	/**
	 * Becomes true on the first response with rows or on the first failure; until then, a failure
	 * also hides the progress view and shows the no-data text.
	 */
	private boolean isFristLoadData;
	AlertDialog.Builder alertDialog;
	private MyExamRecordDialog myExamRecordDialog;
	private SearchView searchView;
	private LinearLayout dataprogressview;
	private TextView nodataview_textview;
	
	/** 刷新加载数据 */
	private int REFUSH_LOADMORE_DATA = -1;

	public ExamRecordView(View view, Activity context, String userid, String usercode) {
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
		customListView = (CustomListView) view.findViewById(R.id.listView_learn_examrecord);
		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
	}

	public void datainit() {
		historyexam_Data = new ArrayList<ExamRecordData>();
		onLineTestAdapter = new OnLineTestAdapter(context);
		// Only the first call creates the request object and sends the first request at offset 0;
		// a later call rebuilds the list and the adapter without fetching anything.
		if (onUserAppExamlistActionScenes == null) {
			dataprogressview.setVisibility(View.VISIBLE);
			onUserAppExamlistActionScenes = new OnUserAppExamlistActionScenes(context, handler);
			onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", "20");
		}
		onLineTestAdapter.setCurrentBar(2);
		// The adapter gets the same list instance that the callback appends to; the callback hands
		// it over again after each batch so the new rows appear.
		onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
		customListView.setAdapter(onLineTestAdapter);
		customListView.setOnRefreshListener(onRefreshListener);
		customListView.setOnLoadListener(onLoadMoreListener);
		customListView.setOnItemClickListener(onItemClickListener);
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
			// Marks the request as a load-more before sending it, so the callback posts a
			// load-more completion and keeps the existing rows.
			REFUSH_LOADMORE_DATA = 1;
			loadData();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// Position p reads record p-1, so only positions 1 to size are accepted; anything
			// else, including 0, is ignored.
			if (position >= 1 && position <= historyexam_Data.size()) {
				// A viewpaper of 0 brings up a warning dialog saying the paper content may not be
				// viewed; any other value opens the detail dialog for that record.
				if (historyexam_Data.get(position - 1).getViewpaper() == 0) {
					// The builder is created once and reused, so each click sets its icon, title,
					// message and button again before creating a new dialog.
					if (alertDialog == null)
						alertDialog = new AlertDialog.Builder(context);
					alertDialog.setIcon(R.drawable.ic_warn);
					alertDialog.setTitle("提示!");
					alertDialog.setMessage("不允许查看试卷内容！");
					alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.create().show();
				} else {
					if (myExamRecordDialog == null)
						myExamRecordDialog = new MyExamRecordDialog(context, handler, 0);
					myExamRecordDialog.showDialog(historyexam_Data.get(position - 1));
				}
			}
		}

	};

	private AjaxCallBack<ExamRecordModel> examRecordCallback = new AjaxCallBack<ExamRecordModel>() {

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
				// refreshData set currentPager to 0; resetting it to the row count makes the next
				// load-more continue after the rows still shown, for example 40 when 40 rows are
				// loaded.
				currentPager = historyexam_Data.size();
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
		}

		@Override
		public void onSuccess(ExamRecordModel model) {
			super.onSuccess(model);
			model.errorMsg.toString();
			ArrayList<ExamRecordItems> examRecord = model.examRecord;
			dataprogressview.setVisibility(View.GONE);
			// 判断是加载更多，还是刷新数据
			if (REFUSH_LOADMORE_DATA == 0) {
				historyexam_Data = null;
				historyexam_Data = new ArrayList<ExamRecordData>();
				onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
				handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
				REFUSH_LOADMORE_DATA = -1;
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
				REFUSH_LOADMORE_DATA = -1;
			}
			if (examRecord != null && examRecord.size() > 0) {
				isFristLoadData = true;
				int count = examRecord.size();
				for (int i = 0; i < count; i++) {
					ExamRecordItems model_item = examRecord.get(i);
					ExamRecordData mode_data = new ExamRecordData();
					mode_data.setTpid(model_item.TPID);
					mode_data.setEgid(model_item.EGID);
					mode_data.setViewpaper(model_item.VIEWPAPER);
					mode_data.setPapername(model_item.PAPERNAME);
					mode_data.setExamdate(model_item.EXAMDATE);
					mode_data.setExammode(model_item.EXAMMODE);
					mode_data.setOrganlevelname(model_item.ORGANLEVELNAME);
					mode_data.setExstate(model_item.EXSTATE);
					mode_data.setExe_time(model_item.EXE_TIME);
					mode_data.setExb_time(model_item.EXB_TIME);
					mode_data.setExamtimes(model_item.EXAMTIMES);
					mode_data.setScore(model_item.SCORE);
					mode_data.setPassscore(model_item.PASSSCORE);
					mode_data.setPasstext(model_item.PASSTEXT);
					mode_data.setViewscore(model_item.VIEWSCORE);
					mode_data.setViewscore1(model_item.VIEWSCORE1);
					historyexam_Data.add(mode_data);
				}
				// For example, 20 new rows on top of 20 make currentPager 40.
				currentPager = historyexam_Data.size();
				// A batch shorter than 20 is taken as the end: the load-more footer is hidden and
				// a done toast is posted. Exactly 20 keeps the footer, so one more request that
				// comes back empty can follow.
				if (count < 20) {
					handler.sendEmptyMessage(NOMOREDATA);
					customListView.setShowMore(false);
				} else {
					customListView.setShowMore(true);
				}
				onLineTestAdapter.setCurrentBar(2);
				onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
				nodataview_textview.setVisibility(View.GONE);
			} else {
				try {
					// When examRecord is null, size() throws here and the catch shows the no-data
					// view; when it is empty, the no-data view appears only if no rows are loaded
					// yet.
					int count = examRecord.size();
					if (historyexam_Data.size() == 0) {
						nodataview_textview.setVisibility(View.VISIBLE);
					} else {
						nodataview_textview.setVisibility(View.GONE);
					}
					if (count < 20) {
						handler.sendEmptyMessage(NOMOREDATA);
						customListView.setShowMore(false);
					} else {
						customListView.setShowMore(true);
					}
				} catch (NullPointerException e) {
					nodataview_textview.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * The search view is built once with type 1 and this handler; each time it opens it is given
	 * the current list, which is a new instance after a refresh.
	 */
	public void showSearchView() {
		if (searchView == null)
			searchView = new SearchView(context, handler, 1);
		searchView.setExamHistoryDataInfo("考试档案搜索", historyexam_Data);
		searchView.showDailog();
	}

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
			// Code 301 carries an ExamRecordData in obj and opens the same detail dialog as a list
			// click; the search view and the detail dialog are both built with this handler.
			case 301:
				// 显示考试档案详情
				ExamRecordData mode = (ExamRecordData) msg.obj;
				if (myExamRecordDialog == null)
					myExamRecordDialog = new MyExamRecordDialog(context, handler, 0);
				myExamRecordDialog.showDialog(mode);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 刷新完毕
	 */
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
		// Marks a refresh and restarts from offset 0; datainit must already have created the
		// request object.
		REFUSH_LOADMORE_DATA = 0;
		currentPager = 0;
		onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", "20");
	}

	/**
	 * 加载更多数据
	 */
	public void loadData() {
		// The mode is not set here: onLoadMore sets it to 1 first, so a direct call keeps whatever
		// mode was set last.
		onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", "20");
	}

	/**
	 * Starts the given activity with no extras and finishes this one; the transition call placed
	 * after both applies the two fade animations instead of the default one.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		context.startActivity(intent);
		context.finish();
		context.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
}
