/*
 * Shows the whole online course catalog in a pull-to-refresh list that loads more pages, fetched
 * 20 at a time from startIndex through OnCourseAppActionScenes. Every request reports to the
 * single callback. The flag REFUSH_LOADMORE_DATA (0 refresh, 1 load more, -1 neither) tells it
 * whether to replace or append courseListData and which Handler message should end the list's
 * refresh or load-more state. After each non-empty response, startIndex is set to the list size.
 * Item taps, message 302 and jpushExtras all open VideoPlayActivity with a course id and an image.
 */
package com.telvator.onlinestudy;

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
 * 类的描述：全部在线课程
 */
@SuppressLint("ValidFragment")
public class OnlineStudyFragment extends Fragment{
	Context context;
	
	private View view = null;
	private CustomListView listView; 						// 下拉刷新的ListView
	private LinearLayout dataprogressview;					// 数据加载状态
	private TextView nodataview_textview;					// 提示暂无数据
	
	private OnLineStudyAdapter onLineStudyAdapter; 			// 在线学习adapter
	private List<StudyCourseListModel> courseListData; 		// 全部的课程ListModel（所有数据集合）
	private OnCourseAppActionScenes onCourseAppActionScenes; // 获取在线课程列表数据
	
	private String userid;
	private String usercode;
	/**
	 * Lets isFristData show the empty-data text at most once; it is also set after the first
	 * non-empty page.
	 */
	private boolean fristload; 								// 是否是第一次请求数据
	private int startIndex = 0; 							// 服务端请求数据的开始位置
	private int REFUSH_LOADMORE_DATA = -1; 					// 刷新加载更多（-1：默认，0：下拉刷新，1：加载更多）
	/**
	 * Makes dataInit send the network request only the first time a view is built; later view
	 * recreations just rebind the existing list.
	 */
	private boolean isfristLoadData; 						// 是否第一次加载数据

	private final static int LOADING_FAIL = 100; 	  		// 加载失败
	private final static int LOADING_SUCCESSFUL = 101;		// 加载成功

	private final static int REFUSH_DATA_FAIL = 102; 		// 刷新失败
	private final static int REFUSH_DATA_SUCCESSFUL = 103;  // 刷新成功

	private final static int LOAD_DATA_FAIL = 104; 			// 加载更多失败
	private final static int LOAD_DATA_SUCCESSFUL = 105;	// 加载更多成功

	private final static int NOMOREDATA = 106; 				// 已经无更多数据
	
	private SearchView searchView; 							// 搜索
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultDataInit();
	}
	
	public void defaultDataInit() {
		context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		onLineStudyAdapter = new OnLineStudyAdapter(context);
		courseListData = new ArrayList<StudyCourseListModel>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.onlinestudy_layout, null);
		viewInit();
		dataInit();
		return view;
	}
	
	/**
	 * view初始化
	 */
	public void viewInit(){
		listView = (CustomListView) view.findViewById(R.id.onlinestudy_listview);
		listView.setOnItemClickListener(onItemClickListener);
		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
	}
	
	/**
	 * list模块ListView 的item点击监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// 位置0为下拉刷新的头部
			if(position >= 1 && position <= courseListData.size()){
				skip_myclassView(VideoPlayActivity.class, courseListData.get(position - 1).getLDID(), courseListData.get(position - 1).getICON());
			}
		}
	};
	
	
	/**
	 * 数据加载
	 */
	public void dataInit(){
		if(!isfristLoadData){
			dataprogressview.setVisibility(View.VISIBLE);
			onCourseAppActionScenes = new OnCourseAppActionScenes(context, handler);
			// Every request in this class passes the same arguments except startIndex, which is 0
			// on this first call.
			onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, "", String.valueOf(startIndex), "20", "DateCreated", "asc");
			// The adapter is bound to the still-empty list at once; the callback refills it with
			// setData when data arrives.
			onLineStudyAdapter.setData(courseListData);
			listView.setAdapter(onLineStudyAdapter);
			isfristLoadData = true;
		}else{
			onLineStudyAdapter.setData(courseListData);
			listView.setAdapter(onLineStudyAdapter);
			isHaveData(); 				// 当没有数据时，提示暂无数据
			isMoreData(false); 			// 当数据小于20时，处理上拉加载更多
		}
	}
	
	/**
	 * 当没有数据时，提示暂无数据
	 */
	public void isHaveData(){
		// A null list counts as having data, so the empty-data text is hidden.
		if(courseListData != null && courseListData.size() == 0){
			nodataview_textview.setVisibility(View.VISIBLE);
		}else{
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 当数据小于20时，处理上拉加载更多
	 * @param isShowInfo 是否显示具体信息
	 */
	public void isMoreData(boolean isShowInfo){
		// The threshold equals the page size, so 15 items hides load-more and 35 shows it.
		if (courseListData != null && courseListData.size() < 20) {
			listView.setShowMore(false);
		} else {
			listView.setShowMore(true);
		}
	}
	
	
	/**
	 * 再次重新加载网络数据
	 */
	public void againLoadingData(){
		// The adapter keeps showing the old list until a non-empty response calls setData. The
		// refresh/load flag is left unchanged, so the response is handled according to its current
		// value.
		courseListData = null;
		courseListData = new ArrayList<StudyCourseListModel>();
		startIndex = 0;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, "", String.valueOf(startIndex), "20", "DateCreated", "asc");
	}
	
	
	public void jpushExtras(String ldid, String headinmg){
		// Integer.parseInt throws NumberFormatException if ldid is not a decimal integer.
		skip_myclassView(VideoPlayActivity.class, Integer.parseInt(ldid), headinmg);
	}
	
	/**
	 * 网络不可用时的提示
	 */
	public void networkIsNotUsed() {
		dataprogressview.setVisibility(View.GONE);
		if (courseListData != null && courseListData.size() == 0) {
			nodataview_textview.setText("请检查您的网络链接状态！");
			nodataview_textview.setVisibility(View.VISIBLE);
		} else {
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示搜索框
	 */
	public void showSearchView() {
		if(searchView == null){
			// Created once and reused. It receives this fragment's handler, whose case 302 opens
			// the player for the StudyCourseListModel in msg.obj.
			searchView = new SearchView(context, handler, 2);
		}
		
		// The current list reference is passed on every call, so the dialog sees data loaded since
		// the last search.
		searchView.setStudyCourseDataInfo("我的学习列表搜索", courseListData);
		searchView.showDailog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 数据请求
	 */
	private AjaxCallBack<StudyDataItems> callback = new AjaxCallBack<StudyDataItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			isfristLoadData = true;
			isFristData();  // 默认第一次请求数据。
			if(REFUSH_LOADMORE_DATA ==  0){
				MyToast.showMyToast(context, "没有新更新", Toast.LENGTH_SHORT);
				// refreshData had reset startIndex to 0. On failure it is moved back to the
				// current size (e.g. 40), so the next load-more continues after the items still
				// shown.
				startIndex = courseListData.size();
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
			}else if(REFUSH_LOADMORE_DATA == 1){
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
			// The progress view is hidden on every failure, whatever started the request.
			dataprogressview.setVisibility(View.GONE);
		}
		@Override
		public void onSuccess(StudyDataItems t) {
			super.onSuccess(t);
			isfristLoadData = true;
			try {
				// 无错误信息时抛出NullPointerException，按无数据处理
				t.errorMsg.toString();
				ArrayList<StudyCourseListItems> courseList = t.courseList;
				if (courseList != null && courseList.size() > 0) {
					int count = courseList.size();
					
					// On refresh, a new list replaces the old one so the first page is not
					// appended after stale items; the adapter receives it at the setData call
					// below.
					if(REFUSH_LOADMORE_DATA ==  0){ 				// 刷新
						courseListData = null;
						courseListData = new ArrayList<StudyCourseListModel>();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					}else if(REFUSH_LOADMORE_DATA == 1){ 			// 加载更多
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1; // 重置状态码标记
					}

					// A page with fewer than 20 items is treated as the last one, so load-more is
					// disabled.
					if (count < 20) { 								// 每20条数据每一批
						listView.setShowMore(false);
						MyToast.showMyToast(context, "数据加载完毕！",Toast.LENGTH_SHORT);
					} else {
						listView.setShowMore(true);
					}
					
					/** 重新get获取数据，并添加到list表中 */
					for (int i = 0; i < count; i++) {
						StudyCourseListItems studyCourseListItems = courseList.get(i);
						StudyCourseListModel studyCourseListModel = new StudyCourseListModel();
						studyCourseListModel.setLDID(studyCourseListItems.LDID); 			// 课程ID
						studyCourseListModel.setLDNAME(studyCourseListItems.LDNAME); 		// 课程名称
						studyCourseListModel.setBEGINTIMET(studyCourseListItems.BEGINTIMET); // 开课时间
						studyCourseListModel.setSINGUPMODETEXT(studyCourseListItems.SINGUPMODETEXT); // 课程类型（实训/学习）
						studyCourseListModel.setXXJD(studyCourseListItems.XXJD); 			// 学习进度
						studyCourseListModel.setPERIOD(studyCourseListItems.PERIOD); 		// 课时
						studyCourseListModel.setPNAMETEXT(studyCourseListItems.PNAMETEXT); // 授课老师
						studyCourseListModel.setHP(studyCourseListItems.HP); 				// 热度
						studyCourseListModel.setXXRS(studyCourseListItems.XXRS); 			// 学习人数
						studyCourseListModel.setENDTIME(studyCourseListItems.ENDTIME);
						studyCourseListModel.setHEADIMG(studyCourseListItems.HEADIMG); 		// 课程图片
						studyCourseListModel.setICON(studyCourseListItems.ICON); 			// 图标
						courseListData.add(studyCourseListModel);
					}
					// The next page starts after everything held: after two full pages this is 40.
					startIndex = courseListData.size();
					onLineStudyAdapter.setData(courseListData);
					nodataview_textview.setVisibility(View.GONE);
					fristload = true;
				} else {
					isFristData();
				}
			} catch (NullPointerException e) {
				isFristData();
			}
			// The flag is still 0 here only when a refresh returned no courses or errorMsg was
			// null, so the pull-to-refresh state is ended on that path too.
			if(REFUSH_LOADMORE_DATA ==  0){
				handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
			}
			// Sent after every success, so the load-more footer is always ended as well.
			handler.sendEmptyMessage(LOADING_SUCCESSFUL);
			dataprogressview.setVisibility(View.GONE);
		}
	};
	
	
	/**
	 * 主线程异步Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADING_FAIL: 				// 加载失败
				break;
			case LOADING_SUCCESSFUL: 		// 加载成功
				endLoadMoreData();
				break;
			case REFUSH_DATA_FAIL: 			// 刷新失败
				MyToast.showMyToast(context, "更新失败!", Toast.LENGTH_SHORT);
				endUpData();
				break;
			case REFUSH_DATA_SUCCESSFUL: 	// 刷新成功
				endUpData();
				break;
			case LOAD_DATA_FAIL: 			// 加载更多失败
				endLoadMoreData();
				MyToast.showMyToast(context, "加载更多失败!", Toast.LENGTH_SHORT);
				break;
			case LOAD_DATA_SUCCESSFUL: 		// 加载更多成功
				endLoadMoreData();
				break;
			case NOMOREDATA: 				// 已经无更多数据
				MyToast.showMyToast(context, "数据加载完毕!", Toast.LENGTH_SHORT);
				break;
			// Carries a StudyCourseListModel in msg.obj; this branch opens it using HEADIMG as the
			// image.
			case 302: 						// 跳转到VideoPlayActivity
				StudyCourseListModel studyCourseListModel = (StudyCourseListModel) msg.obj;
				skip_myclassView(VideoPlayActivity.class, studyCourseListModel.getLDID(), studyCourseListModel.getHEADIMG());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 结束刷新
	 */
	public void endUpData(){
		listView.onRefreshComplete();
	}
	
	/**
	 * 结束加载更多
	 */
	public void endLoadMoreData(){
		listView.onLoadMoreComplete();
	}
	
	
	/**
	 * 刷新获取数据
	 */
	public void refreshData(){
		// startIndex goes to 0 so the server returns the first page. The flag makes the callback
		// replace the list instead of appending.
		REFUSH_LOADMORE_DATA = 0;
		startIndex = 0;
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid, usercode, "", String.valueOf(startIndex), "20", "DateCreated", "asc");
	}
	
	/**
	 * 加载更多数据
	 */
	public void loadData(){
		// Does not set the flag itself; onLoadMore sets it to 1 first.
		onCourseAppActionScenes.OnCourseAppActionRequst(callback, userid,usercode, "",
				String.valueOf(startIndex), "20", "DateCreated", "asc");
	}
	
	/**
	 * 上拉监听 （加载更多）
	 */
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// When offline, the loading state is ended at once so the footer does not stay in its
			// loading state.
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
	 * 下拉刷新监听
	 */
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (Tools.isConn(context)) {
				refreshData();
			} else {
				MyToast.showMyToast(context, "请检查网络连接状态!", Toast.LENGTH_SHORT);
				endUpData();
			}
		}
	};
	
	/**
	 * 是否第一次加载数据
	 */
	public void isFristData(){
		// Shows the empty-data text only on the first empty or failed result; later ones leave the
		// text as it is.
		if(!fristload){
			nodataview_textview.setVisibility(View.VISIBLE);
			fristload = true;
		}
	}
	
	/**
	 * 跳转activity
	 * @param who
	 */
	public void skip_myclassView(Class<?> who){
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		// The host activity is closed after the new one starts, so it is no longer kept behind the
		// new activity.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	/**
	 * 跳转到学习界面VideoPlayActivity
	 * @param who
	 * @param ldid 点击的传过来的课程ID
	 * @param headimg 课程图片
	 */
	public void skip_myclassView(Class<?> who, int ldid, String headimg) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg", headimg);
		// The result (10086) goes to the tab fragment, which refreshes both lists.
		(getParentFragment() != null ? getParentFragment() : this).startActivityForResult(intent, 10086);
		// Replaces the default transition with the same fade pair used elsewhere in these screens.
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
}
