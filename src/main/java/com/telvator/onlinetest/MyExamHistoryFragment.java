/*
 * Shows the signed-in user's exam history in a pull-to-refresh list, fetched 20 rows at a time.
 * onCreate builds the adapter over an empty list, and viewInit sends the first request when no
 * request helper exists yet. The pull and load-more listeners set REFUSH_LOADMORE_DATA before
 * asking for more rows. examRecordCallback turns each returned ExamRecordItems into an
 * ExamRecordData, adds it to historyexam_Data and posts a status message to handler, which ends
 * the list's refresh or load-more state and shows toasts.
 */
package com.telvator.onlinetest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 * 
 * @function 我的考试--->历史记录
 * *********************************************************************************************************************
 */

@SuppressLint("ValidFragment")
public class MyExamHistoryFragment extends Fragment {

	Context context;

	/**
	 * userid and usercode are read from AccountManager at creation and again in againLoadingData,
	 * and are sent with every request.
	 */
	private String userid;
	private String usercode;

	private View view;

	private CustomListView onlinetest_listview;

	private OnUserAppExamlistActionScenes onUserAppExamlistActionScenes;

	private OnLineTestAdapter onLineTestAdapter;

	private List<ExamRecordData> historyexam_Data;

	private TextView nodataview_textview;

	private LinearLayout dataprogressview;

	private SearchView searchView;

	/**
	 * This is an offset sent as the start of the next request, not a page number: after each
	 * successful load it becomes the count of rows held, so after two full loads it is 40 and the
	 * next load-more asks from "40".
	 */
	private int currentPager = 0;

	private static final int REFUSH_DATA_FAIL = 102;

	private static final int REFUSH_DATA_SUCCESSFUL = 103;

	private static final int LOAD_DATA_FAIL = 104;

	private static final int LOAD_DATA_SUCCESSFUL = 105;

	private static final int NOMOREDATA = 106;

	/**
	 * Marks which request is pending: 0 for pull-to-refresh, 1 for load-more, and -1 for none or
	 * for the first and againLoadingData loads. The callback reads it to pick a completion
	 * message, then resets it to -1.
	 */
	private int REFUSH_LOADMORE_DATA = -1;

	private MyExamRecordDialog myExamRecordDialog;

	/**
	 * Stays false until the first response; while false, a failed response hides the progress view
	 * and an empty one shows the no-data text, each only once.
	 */
	private boolean isFristLoadData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		defaultDataInit();
	}

	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		dataint();
	}

	public void dataint() {
		// The adapter is bound to the same list object the callback fills, so it is handed the
		// list again whenever that object is replaced.
		onLineTestAdapter = new OnLineTestAdapter(context);
		historyexam_Data = new ArrayList<ExamRecordData>();
		onLineTestAdapter.setCurrentBar(2);
		onLineTestAdapter.setHistoryexam_Data(historyexam_Data);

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

		// A null helper means no request has been made yet, so the first 20 rows from offset 0 are
		// requested. Otherwise the view is being recreated, the held rows are rebound, and
		// setShowMore is true only when at least 20 rows are held.
		if (onUserAppExamlistActionScenes == null) {
			dataprogressview.setVisibility(View.VISIBLE);
			onUserAppExamlistActionScenes = new OnUserAppExamlistActionScenes(context, handler);
			onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", 20 + "");
		} else {
			onLineTestAdapter.setCurrentBar(2);
			onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
			if (historyexam_Data != null && historyexam_Data.size() == 0) {
				nodataview_textview.setVisibility(View.VISIBLE);
			} else {
				nodataview_textview.setVisibility(View.GONE);
				if (historyexam_Data.size() < 20) {
					onlinetest_listview.setShowMore(false);
				} else {
					onlinetest_listview.setShowMore(true);
				}
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		/**
		 * 点击项目时候
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are shifted by one, so position 1 maps to row 0; position 0 and
			// positions past the last row are ignored.
			if (position >= 1 && position <= historyexam_Data.size()) {
				// A viewscore1 of 0 means the score may not be viewed, so only a warning is shown;
				// otherwise the record dialog is created once and reused.
				if (historyexam_Data.get(position - 1).getViewscore1() == 0) {
					/**
					 * 不允许查看分数
					 */
					dialogShow(1, "不允许查看试卷分数！", "提示!");
				} else {
					if (myExamRecordDialog == null) {
						myExamRecordDialog = new MyExamRecordDialog(getActivity(), handler, 0);
					}
					myExamRecordDialog.showDialog(historyexam_Data.get(position - 1));
				}
			}
		}
	};

	/**
	 * 下拉刷新监听
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 检查网络连接
			if (Tools.isConn(context)) {
				// A refresh starts again from offset 0; if the request fails, the callback
				// restores currentPager to the number of rows still held.
				REFUSH_LOADMORE_DATA = 0;
				currentPager = 0;
				refreshData();
			} else {
				MyToast.showMyToast(context, "请检查网络连接状态!", 0);
				// No request is sent here, so nothing would call back; the refresh state is ended
				// right away.
				endUpData();
			}
		}
	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// 检查网络连接
			if (Tools.isConn(context)) {
				// Load-more keeps currentPager, so it asks for the rows after those already held.
				REFUSH_LOADMORE_DATA = 1;
				loadData();
			} else {
				MyToast.showMyToast(context, "请检查网络连接状态!", 0);
				endLoadMoreData();
			}
		}
	};

	/**
	 * Drops the held rows, re-reads the account and requests from offset 0, using the helper that
	 * viewInit creates. REFUSH_LOADMORE_DATA is left unchanged, so when it is -1 no completion
	 * message is posted.
	 */
	public void againLoadingData() {
		if (historyexam_Data != null) {
			historyexam_Data.clear();
		}
		historyexam_Data = null;
		historyexam_Data = new ArrayList<ExamRecordData>();
		onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
		currentPager = 0;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", 20 + "");
	}

	/**
	 * @function 查询我的考试记录
	 */
	private AjaxCallBack<ExamRecordModel> examRecordCallback = new AjaxCallBack<ExamRecordModel>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// The progress view is hidden here only on the first response, but the no-data text is
			// shown whenever no rows are held.
			if (isFristLoadData == false) {
				dataprogressview.setVisibility(View.GONE);
				isFristLoadData = true;
			}
			if (historyexam_Data.size() == 0) {
				nodataview_textview.setVisibility(View.VISIBLE);
			}
			if (REFUSH_LOADMORE_DATA == 0) {
				// Undoes the offset reset made by onRefresh, so a later load-more continues after
				// the rows still shown.
				currentPager = historyexam_Data.size();
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
			}
		}

		@Override
		public void onSuccess(ExamRecordModel model) {
			super.onSuccess(model);
			try {
				// 返回判断
				model.errorMsg.toString();
				ArrayList<ExamRecordItems> examRecord = model.examRecord;
				// On refresh the list is replaced with a new instance, so the adapter is handed
				// this new list.
				if (REFUSH_LOADMORE_DATA == 0) {
					if (historyexam_Data != null) {
						historyexam_Data = null;
					}
					historyexam_Data = new ArrayList<ExamRecordData>();
					onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
					handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}
				if (examRecord != null && examRecord.size() > 0) {
					int count = examRecord.size();
					// Any non-empty response counts as the first load, so a later empty response
					// will not show the no-data text.
					isFristLoadData = true;
					// Refresh made a new list above; load more appends to the rows held.
					for (ExamRecordItems _model : examRecord) {
						ExamRecordData mode_data = new ExamRecordData();
						mode_data.setTpid(_model.TPID);
						mode_data.setEgid(_model.EGID);
						mode_data.setViewpaper(_model.VIEWPAPER);
						mode_data.setPapername(_model.PAPERNAME);
						mode_data.setExamdate(_model.EXAMDATE);
						mode_data.setExammode(_model.EXAMMODE);
						mode_data.setOrganlevelname(_model.ORGANLEVELNAME);
						mode_data.setExstate(_model.EXSTATE);
						mode_data.setExscore(_model.EXSCORE);
						mode_data.setExe_time(_model.EXE_TIME);
						mode_data.setExb_time(_model.EXB_TIME);
						mode_data.setExamtimes(_model.EXAMTIMES);
						mode_data.setScore(_model.SCORE);
						mode_data.setPassscore(_model.PASSSCORE);
						mode_data.setPasstext(_model.PASSTEXT);
						mode_data.setViewscore(_model.VIEWSCORE);
						mode_data.setViewscore1(_model.VIEWSCORE1);
						historyexam_Data.add(mode_data);
					}
					// For example, 20 held rows plus 13 new rows gives 33, which is the offset for
					// the next request.
					currentPager = historyexam_Data.size();
					// A page of fewer than 20 rows is taken as the end of the data: 13 rows posts
					// NOMOREDATA and turns load-more off.
					if (count < 20) {
						handler.sendEmptyMessage(NOMOREDATA);
						onlinetest_listview.setShowMore(false);
					} else {
						onlinetest_listview.setShowMore(true);
					}
					onLineTestAdapter.setCurrentBar(2);
					onLineTestAdapter.setHistoryexam_Data(historyexam_Data);
					nodataview_textview.setVisibility(View.GONE);
				} else {
					if (isFristLoadData == false) {
						nodataview_textview.setVisibility(View.VISIBLE);
						isFristLoadData = true;
					}
					// An empty list also ends loading, while a null examRecord leaves setShowMore
					// true.
					if (examRecord != null && examRecord.size() < 20) {
						handler.sendEmptyMessage(NOMOREDATA);
						onlinetest_listview.setShowMore(false);
					} else {
						onlinetest_listview.setShowMore(true);
					}
				}
			} catch (NullPointerException ex) {
				// The mode is reset once here whichever branch ran; if the exception came after
				// the mode was already reset above, no failure message is posted.
				if (REFUSH_LOADMORE_DATA == 0) {
					currentPager = historyexam_Data.size();
					handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				} else if (REFUSH_LOADMORE_DATA == 1) {
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
				}
				REFUSH_LOADMORE_DATA = -1;
			}

			// Runs after every success, including the exception path, so the progress view never
			// stays up after a response.
			dataprogressview.setVisibility(View.GONE);
		}
	};

	/**
	 * Hides the progress view; an empty list shows a network hint in the no-data text, while held
	 * rows hide that text.
	 */
	public void networkIsNotUsed() {
		dataprogressview.setVisibility(View.GONE);
		if (historyexam_Data != null && historyexam_Data.size() == 0) {
			nodataview_textview.setText("请检查您的网络链接状态！");
			nodataview_textview.setVisibility(View.VISIBLE);
		} else {
			nodataview_textview.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles status codes 102 to 106 posted by examRecordCallback, plus 301, whose obj must be an
	 * ExamRecordData and which follows the same score rule as a row tap. The same handler is
	 * passed to MyExamRecordDialog and SearchView.
	 */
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
			// 查看记录
			case 301:
				ExamRecordData model = (ExamRecordData) msg.obj;
				if (model.getViewscore1() == 0) {
					/**
					 * 不允许查看分数
					 */
					dialogShow(1, "不允许查看试卷分数！", "提示!");
				} else {
					if (myExamRecordDialog == null) {
						myExamRecordDialog = new MyExamRecordDialog(getActivity(), handler, 0);
					}
					myExamRecordDialog.showDialog(model);
				}
				break;
			}
		}
	};

	/**
	 * 弹出提示框
	 * 
	 * @param id
	 */
	public void dialogShow(int id, String msg, String title) {
		// Only id 1 builds and shows a dialog; any other id creates a builder and shows nothing.
		// The OK button's empty listener leaves closing to the dialog's default dismiss.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 1:
			// 设置提示对话框
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);

			alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.create().show();
			break;

		}
	}

	/**
	 * 显示搜索view
	 */
	public void showSearchView() {
		// SearchView is created once, with mode 1 and the handler; the current list is passed on
		// each call because a refresh replaces the list object.
		if (searchView == null) {
			searchView = new SearchView(context, handler, 1);
		}
		searchView.setExamHistoryDataInfo("我的考试记录搜索", historyexam_Data);
		searchView.showDailog();
	}

	/**
	 * 结束刷新
	 */
	public void endUpData() {
		onlinetest_listview.onRefreshComplete();
	}

	/**
	 * 结束加载更多数据
	 */
	public void endLoadMoreData() {
		onlinetest_listview.onLoadMoreComplete();
	}

	/**
	 * refreshData and loadData send the same request; they differ only in the REFUSH_LOADMORE_DATA
	 * and currentPager values the calling listener set.
	 */
	public void refreshData() {
		onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", 20 + "");
	}

	public void loadData() {
		onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid, usercode, "", currentPager + "", 20 + "");
	}

	/**
	 * Opens the given activity with the paper id under the "tpid" extra and uses the fade
	 * transition.
	 */
	public void skip_myclassView(Class<?> who, String tpid) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Unlike the other overload, this finishes the hosting activity after starting the new one.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		getActivity().startActivity(intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

}
