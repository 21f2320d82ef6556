/*
 * Loads the user's learning records page by page and shows them in a pull-to-refresh list through
 * OnLineLearnListAdapter. Requests go through OnCourseAppActionScenes with learnlistcallback; the
 * callback turns each PortfolioListItems into a PortfolioListModel, appends it to courseListData
 * and moves startIndex. REFUSH_LOADMORE_DATA records whether a request came from a refresh (0) or
 * a load-more (1); the callback reads it, posts a message, and the handler ends the list's refresh
 * or load-more state. dataInit must run before refreshData, loadData or againLoadingData, because
 * it creates the request object. A tapped row or a search result opens VideoPlayActivity with the
 * item's LDID.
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

@SuppressLint("ValidFragment") public class OnlineLearnListFragment extends Fragment{
		private View view = null;
		Context context;
		private CustomListView listView;
		private OnLineLearnListAdapter onLineLearnListAdapter; 
		private List<PortfolioListModel> courseListData;
		private LinearLayout dataprogressview;
		private OnCourseAppActionScenes onCourseAppActionScenes;
		
		private String userid;
		private String usercode;
		/**
		 * Offset of the next page. It goes back to 0 for a refresh or reload and is set to the
		 * list size after a filled page, so after two full pages of 20 the next request starts at
		 * 40.
		 */
		private int startIndex = 0;//起始索引
		/**
		 * Read by isFristData so the empty view is shown at most once, and set when a page
		 * arrives.
		 */
		private boolean fristload;//首次加载
		
		private static final int LOADING_FAIL = 100;
		private static final int LOADING_SUCCESSFUL = 101;
		private static final int REFUSH_DATA_FAIL = 102;
		private static final int REFUSH_DATA_SUCCESSFUL = 103;
		private static final int LOAD_DATA_FAIL = 104;
		private static final int LOAD_DATA_SUCCESSFUL = 105;
		private static final int NOMOREDATA  = 106;
		//记录是否刷新了数据，当刷新数据时值为0，当加载更多时值为1
		private int REFUSH_LOADMORE_DATA = -1;	
		private TextView nodataview_textview;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// onCreate runs once for each fragment instance, before onCreateView, so the adapter
			// and the list made here outlive any later recreation of the view.
			defaultDataInit();
		} 
		
		public void defaultDataInit(){
			context = getActivity();
			userid = AccountManager.getinstance().getUserId();
			usercode = AccountManager.getinstance().getUserCode();
			// Type 1 makes the adapter label each row's date as the completion time.
			onLineLearnListAdapter = new OnLineLearnListAdapter(context,1);
			courseListData = new ArrayList<PortfolioListModel>();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.onlinestudy_layout, null);
			viewInit();
			dataInit();
			return view;
		}
		public void viewInit(){
			listView = (CustomListView)view.findViewById(R.id.onlinestudy_listview);
			listView.setOnItemClickListener(onItemClickListener);
			dataprogressview = (LinearLayout)view.findViewById(R.id.dataprogressview);
			nodataview_textview = (TextView)view.findViewById(R.id.nodataview_textview);
			listView.setOnRefreshListener(onRefreshListener);
			listView.setOnLoadListener(onLoadMoreListener);
		}
		public void dataInit(){ 
			// The first creation of the view shows the progress view and asks for the first 20
			// records sorted by DateCreated ascending, binding the still-empty list. A later
			// recreation rebinds the rows already loaded and only recomputes the empty and
			// show-more states.
			if(!isfristLoadData){
				dataprogressview.setVisibility(View.VISIBLE);
				onCourseAppActionScenes = new OnCourseAppActionScenes(context,handler);
				onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback, userid, usercode, "", startIndex+"","20","DateCreated","asc");
				onLineLearnListAdapter.setData(courseListData);
				listView.setAdapter(onLineLearnListAdapter); 
				isfristLoadData = true;
			}else{
				onLineLearnListAdapter.setData(courseListData);
				listView.setAdapter(onLineLearnListAdapter);
				isHaveData();
				isMoreData();
			}
		}
		//判断是否有数据 
		public void isHaveData(){ 
			if(courseListData!=null&&courseListData.size()==0){
				nodataview_textview.setVisibility(View.VISIBLE);
			}else{
				nodataview_textview.setVisibility(View.GONE);
			}
		}
		
		public void isMoreData(){
			// A list shorter than one page means the server has nothing more; with 13 rows the
			// load-more footer is hidden, with 20 it stays.
			if(courseListData!=null&&courseListData.size()<20){
				listView.setShowMore(false);
			}else{
				listView.setShowMore(true);
			}
		}
		/**
		 * 重新加载数据
		 */
		public void againLoadingData(){
			// The mode flag is left as it is, and the new empty list is not handed to the adapter
			// until onSuccess calls setData.
			if(courseListData!=null){
				courseListData.clear();
			}
			courseListData = null;
			courseListData = new ArrayList<PortfolioListModel>();
			startIndex = 0;
			userid = AccountManager.getinstance().getUserId();
			usercode = AccountManager.getinstance().getUserCode();
			onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback, userid, usercode, "",startIndex+"","20","DateCreated","asc");
			
		}
		
		/**
		 * 提示没有网络连接
		 */
		public void networkIsNotUsed(){
			dataprogressview.setVisibility(View.GONE);
			// The network message is shown only when nothing is loaded; rows already on screen
			// stay visible.
			if(courseListData!=null&&courseListData.size()==0){
				nodataview_textview.setText("请检查您的网络链接状态！");
				nodataview_textview.setVisibility(View.VISIBLE);
			}else{
				nodataview_textview.setVisibility(View.GONE);
			}
		}
		
		private SearchView searchView;
		/**
		 * 点击搜索时执行
		 */
		public void showSearchView(){
			// Built on first use with type 3 and kept. It gets the current list on each call, so
			// it searches only the rows already loaded, and it reports a pick through handler
			// message 303.
			if(searchView == null){
				searchView = new SearchView(context, handler, 3);
			}
			searchView.setCourselearnListDataDataInfo("我的学习记录搜索",courseListData);
			searchView.showDailog();
		}

		private AjaxCallBack<StudyLearnDataItems> learnlistcallback = new AjaxCallBack<StudyLearnDataItems>()  {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						isFristData();
						dataprogressview.setVisibility(View.GONE);
						// A failed refresh keeps the old rows and puts startIndex back to their
						// count, so the next load-more continues after them; an initial load that
						// fails only hides the progress view.
						if(REFUSH_LOADMORE_DATA == 0){
							MyToast.showMyToast(context, "没有新更新", Toast.LENGTH_SHORT);
							startIndex = courseListData.size();
							handler.sendEmptyMessage(REFUSH_DATA_FAIL);
						}else if(REFUSH_LOADMORE_DATA == 1){
							handler.sendEmptyMessage(LOAD_DATA_FAIL);
						}
						REFUSH_LOADMORE_DATA = -1;
					}
					@Override
					public void onSuccess(StudyLearnDataItems t) {
						super.onSuccess(t);
						try {
							// Dereferences errorMsg so that a null errorMsg, like a null response,
							// falls to the NullPointerException handler below.
							t.errorMsg.toString();
							ArrayList<PortfolioListItems> courseList = t.portfolioList;
							if(courseList!=null&&courseList.size()>0){
								int courseCount = courseList.size();
								// Mode 0 (pull to refresh) starts a new list so the first page
								// replaces what was shown; mode 1 (load more) keeps the list and
								// appends. The mode goes back to -1 once the response is handled.
								if(REFUSH_LOADMORE_DATA == 0){
									courseListData = null;
									courseListData = new ArrayList<PortfolioListModel>();
									handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
									REFUSH_LOADMORE_DATA = -1;
								}else if(REFUSH_LOADMORE_DATA == 1){//加载更多
									handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
									REFUSH_LOADMORE_DATA = -1;
								}
								// The show-more footer is set from this page's size, not from the
								// total.
								if(courseCount<20){
									listView.setShowMore(false);
								}else{
									listView.setShowMore(true);
								}
								// Copies only the listed fields into each new model and appends
								// it; in refresh mode the list was just replaced, so the page
								// starts the list again.
								for (int i = 0; i < courseCount; i++) {
									PortfolioListItems courseListItems = (PortfolioListItems)courseList.get(i);
									PortfolioListModel courseListModel = new PortfolioListModel();
									courseListModel.setLDID(courseListItems.LDID);
									courseListModel.setLDNAME(courseListItems.LDNAME);
									
									courseListModel.setCOURSEWARETYPE(courseListItems.COURSEWARETYPE);
									courseListModel.setCEXAMGRADE(courseListItems.CEXAMGRADE);
									
									courseListModel.setBEGINTIME(courseListItems.BEGINTIME);
									courseListModel.setENDTIME(courseListItems.ENDTIME);
									courseListModel.setBETIME(courseListItems.BETIME);
									courseListModel.setHEADIMG(courseListItems.HEADIMG);
									courseListModel.setICON(courseListItems.ICON);
									
									courseListModel.setPNAMETEXT(courseListItems.PNAMETEXT);
									
									courseListModel.setHOURS(courseListItems.HOURS);
									courseListModel.setCREDIT(courseListItems.CREDIT);
									courseListModel.setENDLEARNINGTYPE(courseListItems.ENDLEARNINGTYPE);
									courseListData.add(courseListModel);
								}
								// With 20 rows already held and 20 new ones added, the next
								// request starts at 40.
								startIndex = courseListData.size();
								// The list object may have been replaced above, so it is handed to
								// the adapter again each time.
								onLineLearnListAdapter.setData(courseListData);
								nodataview_textview.setVisibility(View.GONE);
								fristload = true;
							}else{
								// An empty page still ends the refresh or load-more indicator, but
								// in refresh mode the old list is not cleared.
								isFristData();
								if(REFUSH_LOADMORE_DATA == 0){
									handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
								}else if(REFUSH_LOADMORE_DATA == 1){
									handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
								}
								REFUSH_LOADMORE_DATA = -1;
							}
						} catch (NullPointerException e) {
							// A null response or a null errorMsg ends here and only sets the empty
							// view for a first load; the mode flag is not reset on this path.
							isFristData();
						}
					// The progress view is hidden after every success callback, including the null
					// case.
					dataprogressview.setVisibility(View.GONE);
					handler.sendEmptyMessage(LOADING_SUCCESSFUL);
				}
	};
	
	/**
	 * Built with the default constructor, so messages run on the looper of the thread that creates
	 * the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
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
			// SearchView sends this with the chosen PortfolioListModel in obj; unlike a row tap,
			// it also passes the item's ICON.
			case 303://点击搜索后的结果
				PortfolioListModel courseListModel = (PortfolioListModel)msg.obj;  
				skip_myclassView(VideoPlayActivity.class, courseListModel.getLDID(),courseListModel.getICON());
				break;
			default:
				break; 
			}
		}
	};
	/**
	 * False until dataInit first runs; it tells the first creation of the view from later ones.
	 */
	private boolean isfristLoadData;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) { 
				// List positions are offset by one: position 1 is the first record, and 0 or any
				// position past the data is ignored.
				if(position >= 1 && position <= courseListData.size()){
					skip_myclassView(VideoPlayActivity.class, courseListData.get(position-1).getLDID(),"");
				}
		}
	}; 
	public void endUpData(){
		listView.onRefreshComplete();
	}
	public void endLoadMoreData(){
		listView.onLoadMoreComplete();
	}
	public void refreshData(){
		// Marks refresh mode so onSuccess replaces the list and onFailure restores startIndex.
		REFUSH_LOADMORE_DATA = 0;
		startIndex = 0;
		onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback, userid, usercode, "",startIndex+"","20","DateCreated","asc");
	} 
	public void loadData(){
		// Asks for the page at the current startIndex and leaves the mode flag as the caller set
		// it.
		onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback, userid, usercode, "",startIndex+"","20","DateCreated","asc");
	}
	
	public void isFristData(){
		// Once fristload is true, later empty or failed loads leave the empty view as it is.
		if(!fristload){
			nodataview_textview.setVisibility(View.VISIBLE);
			fristload = true;
		}
	}
	
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() { 
		@Override
		public void onRefresh() {
			// With no connection, no request is made and the refresh indicator ends at once.
			if(Tools.isConn(context)){
				refreshData();
			}else{
				MyToast.showMyToast(context, "请检查网络连接状态!", Toast.LENGTH_SHORT);
				endUpData();
			}
		} 
	}; 
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if(Tools.isConn(context)){
				// Load-more mode has to be set before the request so the callback appends and ends
				// the footer.
				REFUSH_LOADMORE_DATA = 1;
				loadData();
			}else{
				MyToast.showMyToast(context, "请检查网络连接状态!", Toast.LENGTH_SHORT);
				endLoadMoreData();
			}
		} 
		
	};
	
	/**
	 * 跳转到指定界面
	 * @param who
	 */
	public void skip_myclassView(Class<?> who){
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		// This overload also closes the host activity; the overload below leaves it open.
		getActivity().finish();  
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	/**
	 * 跳转到指定界面
	 * @param who
	 */
	public void skip_myclassView(Class<?> who,int ldid,String headimg){
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		// The target reads "ldid" as an int and "headimg" as a string; a row tap sends an empty
		// headimg.
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg",headimg);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
		
}
