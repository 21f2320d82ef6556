/*
 * Shows the user's exam list, fetched from the server 20 at a time, and checks each exam against a
 * local database of offline exam records to decide whether it is already downloaded. Tapping an
 * exam opens a detail screen for a result; that result either starts a download or deletes the
 * exam's cached paper, folder and record. A download fetches the paper on a worker thread; the
 * handler's GET_JSON_SUCCESSFUL or READ_SDSCARD_SUCCESSFUL case then runs DownExamFileRun, whose
 * file URLs come back as message 200 and are queued in the download manager. The fields tpid,
 * examname and examModel carry the current exam between these steps, and REFUSH_LOADMORE_DATA
 * tells the server callback whether a reply is a refresh or a load-more.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvotia.model.DownModelInfo;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.GetNetWorkType;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.OnExamAppScenes;
import com.telvator.onlinetest.OnExamModel;
import com.telvator.onlinetest.OnExamPagerModel;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.receiver.MyBroadcastReceiver;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.download.exam.DownloadExamManager;
import com.lidroid.xutils.download.exam.DownloadExamService;
import com.lidroid.xutils.download.exam.MyNotification;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线考试列表
 *
 */
@SuppressLint("ValidFragment")
public class OfflineResExamFreament extends Fragment {
	/**
	 * Root view inflated in onCreateView; viewInit looks up all child views from it.
	 */
	private View view;
	private CustomListView onlinetest_listview;
	private LinearLayout dataprogressview;
	private OnLineTestModel examModel;
	private TextView nodataview_textview;
	private List<OnLineTestModel> data;
	private boolean isFristLoadData;
	private SearchView searchView;
	/**
	 * Offset sent with each list request. Each success sets it to data.size(), so it counts loaded
	 * items, not pages: after two full pages it is 40.
	 */
	private int currentPager = 0;
	//加载更多响应标识，用于区分刷新与加载更多两者的不同响应
	private int REFUSH_LOADMORE_DATA = -1;
	/**
	 * Stays "all" until downExamInfo copies in the paper name; it is used as the download task
	 * name and the notification title.
	 */
	private String examname = "all";
	/**
	 * Id of the exam being opened or downloaded, shared by the click, handler and download steps;
	 * a DownExamFileRun keeps its own copy.
	 */
	private String tpid = "1";
	//下载文件相关
	private DownloadExamManager downloadExamManager;
	/**
	 * Cached pool that runs the paper fetch and the file parsing off the UI thread; onDestroy
	 * shuts it down.
	 */
	private ExecutorService eService;
	private ProgressDialog progressDialog;
	/**
	 * Substituted for the literal token "FileServer" inside file URLs before they are downloaded.
	 */
	private String fileServer;
	private MyNotification myNotification;
	/**
	 * This user's offline exam records from the local database, reloaded after every download
	 * change; downInfo scans it.
	 */
	private List<OffLineExamResModel> historydowndata ;
	private OffLineListExamAdapter offLineListExamAdapter;//考试适配器
	Context context;
	TkyApp app;
	private String userid,usercode;
	//文件数据解析
	private static final  int GET_JSON_FAIL = 2;//下载资源失败
	private static final  int GET_JSON_SUCCESSFUL = 1;//下载资源成功
	private static final int READ_SDSCARD_SUCCESSFUL = 3;
	private static final int REFUSH_DATA_FAIL = 102;//更新数据中 网络连接失败
	private static final int REFUSH_DATA_SUCCESSFUL = 103;//更新数据中 读取数据
	private static final int LOAD_DATA_FAIL = 104;//加载更多数据中 网络连接失败
	private static final int LOAD_DATA_SUCCESSFUL = 105;//加载更多数据中 读取数据
	private static final int NOMOREDATA = 106;//数据读取完毕
	/**
	 * Created lazily in viewInit; while it is null, the view has never requested data.
	 */
	private OnExamAppScenes onExamAppScenes ;
	/**
	 * Registered on the host activity in onCreate with this fragment's handler and unregistered in
	 * onDestroy.
	 */
	MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * defaultDataInit must run first because it sets context, which getDownloadManager needs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		defaultDataInit();
		downloadExamManager = DownloadExamService.getDownloadManager(context); 
		eService = Executors.newCachedThreadPool();
		registerReceiver();
	};
	/**
	 * 默认数据初始化
	 */
	public void defaultDataInit(){
		// The host activity; onCreate runs while the fragment is attached, so this is available
		// here.
		context = this.getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		fileServer = AccountManager.getinstance().getFileServer();
		myNotification = new MyNotification(context);
		dataint();
	}

	/**
	 * Builds the adapter around the shared handler, gives it an empty exam list, then loads the
	 * download history.
	 */
	public void dataint(){
		offLineListExamAdapter = new OffLineListExamAdapter(context,handler);
		data = new ArrayList<OnLineTestModel>();
		historydowndata = new ArrayList<OffLineExamResModel>();
		offLineListExamAdapter.setData(data);
		// Replaces the empty list made above with every offline record for this user ("ALL").
		historydowndata = app.offLineDb.queryOfflineExamData(userid, "ALL");
		if(offLineListExamAdapter!=null){
			offLineListExamAdapter.setHistorydowndata(historydowndata);
		}
	}
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied.
		view = inflater.inflate(R.layout.myexamfragment_layout,null);	
		viewInit();
		return view;
	};
	public void viewInit(){
		onlinetest_listview = (CustomListView) view.findViewById(R.id.onlinetest_listview);
		onlinetest_listview.setAdapter(offLineListExamAdapter);
		onlinetest_listview.setOnItemClickListener(onItemClickListener);
		onlinetest_listview.setOnRefreshListener(onRefreshListener);//刷新数据 回调
		onlinetest_listview.setOnLoadListener(onLoadMoreListener);//加载更多 回调
		dataprogressview = (LinearLayout) view.findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		// On first creation, show the spinner and request the first page: offset 0, 20 items,
		// sorted by EXAMBEGIN ascending. A recreated view reuses the loaded list instead.
		if(onExamAppScenes==null){
			dataprogressview.setVisibility(View.VISIBLE);
			onExamAppScenes = new OnExamAppScenes(context, handler);
			onExamAppScenes.OnExamAppAppRequst(callback,userid,usercode,"",currentPager+"","20","EXAMBEGIN", "ASC");//初始化请求数据
		}else{
			offLineListExamAdapter.setData(data);
			if(data != null && data.size() == 0){
				nodataview_textview.setVisibility(View.VISIBLE);
			}else{
				nodataview_textview.setVisibility(View.GONE);
			}
			// Fewer than 20 loaded items means the last page was reached, so the load-more footer
			// is hidden; with 15 items it stays hidden.
			if(data.size()<20){
				onlinetest_listview.setShowMore(false);
			}else{
				onlinetest_listview.setShowMore(true);
			}
		}
	}
	//重新请求列表数据并刷新下载记录

	public void againLoadingData(){
		REFUSH_LOADMORE_DATA = 0;
		currentPager = 0;
		refreshData();
		try{
			historydowndata = app.offLineDb.queryOfflineExamData(userid, "ALL");
			if(offLineListExamAdapter!=null){
				offLineListExamAdapter.setHistorydowndata(historydowndata);
			}
		}catch(NullPointerException e){
		}	
	}
	//网络不可用时的界面显示
	public void networkIsNotUsed(){
		// Hides the spinner and shows the network hint only when no exams are loaded; otherwise
		// the existing list stays visible.
		dataprogressview.setVisibility(View.GONE);
		if(data != null && data.size() == 0){
			nodataview_textview.setText("请检查您的网络链接状态！");
			nodataview_textview.setVisibility(View.VISIBLE);
		}else{
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	public void showSearchView(){
		// Created once and reused; the current list is passed on every call so the search covers
		// the latest data.
		if(searchView == null){
			searchView = new SearchView(context, handler,0);
		}	
		searchView.setDataInfo("我的考试列表搜索", data);
		searchView.showDailog();
	}
	//判断试卷是否已在下载记录中
	public boolean downInfo(String tpid){
		boolean flag = false;
		for(int i=0;i<historydowndata.size();i++){
			String tempid = historydowndata.get(i).getOffline_exam_qtid();
			if(tpid.equals(tempid)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions are one ahead of data indexes, so position p maps to data.get(p-1);
			// position 1 is the first exam.
			if(position<=data.size()){
				examModel = data.get(position-1);
				tpid = String.valueOf(examModel.getTPID());
				// Not-downloaded exams go through message 402 (downstate 0), downloaded ones
				// through 401 (downstate 1).
				if(!downInfo(tpid)){
					Message msg = Message.obtain();
					msg.what = 402;
					msg.arg1  = position-1;
					msg.obj = examModel;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 401;
					msg.arg1  = position-1;
					msg.obj = examModel;
					handler.sendMessage(msg);
				}
			}

		}
	};



	// 刷新数据start
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Flag 0 makes the callback discard the old list and rebuild it from offset 0.
			REFUSH_LOADMORE_DATA = 0;
			currentPager = 0;
			refreshData();
		}
	};
	// 刷新数据end

	// 加载更多数据start
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore(){
			// Flag 1 makes the callback append; currentPager already equals the loaded count, so
			// the next page starts after the existing items.
			REFUSH_LOADMORE_DATA = 1;
			loadData();
		};
	};
	// 加载更多数据end

	public void refreshData() {//刷新数据请求
		// Does nothing until viewInit has created the request object.
		if(onExamAppScenes!=null){
			onExamAppScenes.OnExamAppAppRequst(callback,userid,usercode,"",currentPager+"","20", "EXAMBEGIN", "ASC");//刷新数据请求
		}
	}
	public void endUpData() {
		onlinetest_listview.onRefreshComplete();
	}
	public void loadData() {//加载更多数据
		// Load-more sorts by DateCreated ascending, while refresh and the first request sort by
		// EXAMBEGIN.
		onExamAppScenes.OnExamAppAppRequst(callback,userid,usercode,"",currentPager+"","20", "DateCreated", "asc");//加载更多
	}

	public void endLoadMoreData() {
		onlinetest_listview.onLoadMoreComplete();
	}

	// 服务器访问操作start
	private AjaxCallBack<OnExamModel> callback = new AjaxCallBack<OnExamModel>() {
		// The first failure hides the spinner and shows the empty text. Every failure then ends
		// the pending pull action and resets the flag to -1; a failed refresh sets the offset back
		// to the current list size so load-more continues from there.
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if(!isFristLoadData){				
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			if(REFUSH_LOADMORE_DATA == 0){
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
				currentPager = data.size();
			}else if(REFUSH_LOADMORE_DATA == 1){
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
				REFUSH_LOADMORE_DATA = -1;
			}
		};
		@Override
		public void onSuccess(OnExamModel t) {
			super.onSuccess(t);
			t.errorMsg.toString();//错误信息
			ArrayList<OnExamPagerModel> paper = t.paper;

			// A null paper list shows the empty text and leaves the existing data untouched.
			if(paper!=null){
				isFristLoadData = true;
				int count = paper.size();
				if(REFUSH_LOADMORE_DATA == 0){
					isFristLoadData = true;
					// Refresh swaps in a new list before the page is appended; load-more appends
					// to the existing one.
					data = null;
					data = new ArrayList<OnLineTestModel>();
					handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}else if(REFUSH_LOADMORE_DATA == 1){
					handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					REFUSH_LOADMORE_DATA = -1;
				}
				for(OnExamPagerModel model:paper){
					int TEMP_NUM = model.TEMP_NUM;
					String EXAMEND = model.EXAMEND;
					String DATECREATED = model.DATECREATED;
					int TPID = model.TPID;
					String PAPERNAME = model.PAPERNAME;
					String ORGANLEVELNAME = model.ORGANLEVELNAME;
					String EXAMDATE = model.EXAMDATE;
					String EXAMMODE = model.EXAMMODE;
					String ISOLEXAM = model.ISOLEXAM;
					String TESTTIME = model.TESTTIME;
					OnLineTestModel onLineTestModel = new OnLineTestModel();
					onLineTestModel.setTEMP_NUM(TEMP_NUM);
					onLineTestModel.setEXAMEND(EXAMEND);
					onLineTestModel.setDATECREATED(DATECREATED);
					onLineTestModel.setTPID(TPID);
					onLineTestModel.setPAPERNAME(PAPERNAME);
					onLineTestModel.setORGANLEVELNAME(ORGANLEVELNAME);
					onLineTestModel.setEXAMDATE(EXAMDATE);
					onLineTestModel.setEXAMMODE(EXAMMODE);
					onLineTestModel.setISOLEXAM(ISOLEXAM);
					onLineTestModel.setTESTTIME(TESTTIME);
					data.add(onLineTestModel);
				}
				// Worked case: a first page of 20 sets 20; a second page of 15 sets 35, and
				// because 15 < 20 the footer hides and NOMOREDATA is sent.
				currentPager = data.size();
				if(count<20){
					handler.sendEmptyMessage(NOMOREDATA);
					onlinetest_listview.setShowMore(false);
				}else{
					onlinetest_listview.setShowMore(true);
				}
				// Passed again because a refresh replaced the list reference.
				offLineListExamAdapter.setData(data);
				if(data.size()==0){			
					nodataview_textview.setText("暂无考试内容");				
					nodataview_textview.setVisibility(View.VISIBLE);
				}else{
					nodataview_textview.setVisibility(View.GONE);
				}
			}else{
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
				
			}
			dataprogressview.setVisibility(View.GONE);

		}
	};

	// 服务器访问操作end
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 401: {//跳转到考试详情界面（已下载）
				OnLineTestModel onmodel = (OnLineTestModel) msg.obj;
				tpid = String.valueOf(onmodel.getTPID());
				skip_myclassView(OfflineExamDetailActivity.class,tpid,1);
				break;
			}
			case 300: {//跳转到考试须知界面
				OnLineTestModel modelInfo = (OnLineTestModel) msg.obj;
				skip_myclassView(TestZySxActivity.class,  String.valueOf(modelInfo.getTPID()));
				break;
			}
			case 200: {//资源下载
				String downUrl = (String) msg.obj;
				// This local tpid shadows the field; analyzeFile put it in arg1, and arg2 holds
				// the file count of that paper.
				String tpid = String.valueOf(msg.arg1);
				int count = msg.arg2;
				AddDownFile(downUrl, tpid, examname, "", count);
				break;
			}
			// The paper fetch finished: close the loading dialog, reload list and history, show
			// the parsing dialog, then parse the saved files on a worker using the tpid set in
			// downExamInfo.
			case GET_JSON_SUCCESSFUL:
				progressDialog.dismiss();			
				againLoadingData();
				showProgressDialog("数据解析中...");
				eService.execute(new DownExamFileRun(tpid)); 
				app.offlienexamsave = 1;
				break;
			case GET_JSON_FAIL:
				progressDialog.dismiss();	
				break;	
			// Same as the success path above, but without a parsing dialog and with an extra
			// history reload afterwards.
			case READ_SDSCARD_SUCCESSFUL:
				progressDialog.dismiss();			
				againLoadingData();
				eService.execute(new DownExamFileRun(tpid));
				app.offlienexamsave = 1;	
				historydowndata = app.offLineDb.queryOfflineExamData(userid, "ALL");
				if(offLineListExamAdapter!=null){
					offLineListExamAdapter.setHistorydowndata(historydowndata);
				}
				break;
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
			case 400://考试下载具体操作
				examModel = (OnLineTestModel) msg.obj;
				downExamInfo();
				break;	
			case 402: {//跳转到考试详情界面（未下载）
				OnLineTestModel mode = (OnLineTestModel) msg.obj;
				tpid = String.valueOf(mode.getTPID());
				skip_myclassView(OfflineExamDetailActivity.class,tpid,0);
				break;
			}
			default:
				break;
			}

		}
	};

	/**
	 * Keeps one dialog instance; each call replaces its message, and an outside touch cannot close
	 * it.
	 */
	public void showProgressDialog(String title) {
		if (progressDialog == null) { // 若progressDialog不存在，则重新创建一个
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setTitle("提示");
		progressDialog.setMessage(title);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}


	//解析已保存的试卷文件，逐个添加下载
	public void downAllFile(String tpid){
		String ROOT_PATH = CacheFilePath.offlineExam;
		Map<String,Object> filepaper =  GetJsonString.getFile(ROOT_PATH+String.valueOf(tpid.hashCode()));//读取已保存的试卷文件
		if(filepaper!=null&&filepaper.size()>0){
			Set<String> keySet = filepaper.keySet();
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
				String key =  iterator.next();
				Object values = filepaper.get(key);
				analyzeFile(values.toString(),tpid);				
			}
		}else{
			handler.post(new Runnable() {
				public void run() {
					MyToast.showMyToast(context, "下载出错!", 0);
				}
			});
		}
	}


	/**
	 * Expects JSON with a "file" array. It marks the record's state "0", then sends one message
	 * 200 per URL with the numeric tpid and the total count. An empty array notifies completion
	 * directly. The dialog is dismissed on every path, including the JSON error.
	 */
	public void analyzeFile(String fileStr,String tpid){
		try {		

			JSONObject json = new JSONObject(fileStr);
			//解析获取文件列表
			String filekey = "file";
			JSONArray array = json.getJSONArray(filekey);
			if(array!=null&&array.length()>0){
				app.offLineDb.updataExamFileSteat(userid, tpid, "0");//修改状态	
				int count =array.length() ;
				for(int i=0;i<count;i++){
					String imgUrl =  array.get(i).toString();
					String downUrl = imgUrl.replace("FileServer",fileServer );
					//发送下载文件
					Message msg = new Message();
					msg.what = 200;
					// tpid must be numeric; the JSONException catch does not cover a
					// NumberFormatException.
					msg.arg1 = Integer.parseInt(tpid);
					msg.arg2 = count;
					msg.obj = downUrl;
					handler.sendMessage(msg);

				}   
			}else{//没有需要下载的文件时直接通知
				myNotification.notifyNotification(examname, Integer.parseInt(tpid));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					MyToast.showMyToast(context, "下载出错!", 0);
				}
			});
		}	
		progressDialog.dismiss();
	}


	//创建一个下载任务数据
	public DownModelInfo addData(String qtid,String [] imgArr){
		DownModelInfo model= new DownModelInfo();
		model.setEbookID(qtid);
		model.setEbookName(examname);
		model.setCurrentPro(0);
		model.setState(0);
		model.setEbookImgArray(imgArr);
		model.setEndPro(imgArr.length);
		return model;	
	}


	//添加下载任务
	public void AddDownFile(String url,String tpid,String name,String headimg,final int fileNumebr){
		String path = CacheFilePath.examFile+tpid+"/";
		try {

			String downurl = url.replace("FileServer",fileServer );
			// The target comes from the raw url, which is treated as a relative path: url
			// "a/b.jpg" with tpid 7 gives examFile + "7/a/b.jpg".
			String target = path+url ;
			// Refuses any target that resolves outside the exam's folder.
			if(!isInsideFolder(path, target)){
				Log.e("-----------------", "invalid file path: " + target);
				return;
			}
			Log.e("-----------------", target);
			downloadExamManager.addNewDownload(downurl, name, target, false,
					false, tpid, fileNumebr,null);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	//判断目标文件是否位于指定目录之内
	private static boolean isInsideFolder(String folder, String target) {
		try {
			String base = new File(folder).getCanonicalPath();
			String full = new File(target).getCanonicalPath();
			return full.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	//跳转一个页面
	public void skip_myclassView(Class<?> who, int style, String tpid, String examname) {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), who);
		intent.putExtra("style", style);
		intent.putExtra("tpid", tpid);
		intent.putExtra("examname", examname);
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Started for result with request code 90; the detail screen gets the exam id and its download
	 * state.
	 */
	public void skip_myclassView(Class<?> who, String tpid, int downstate) {
		Intent intent = new Intent();
		intent.setClass(this.context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("downstate", downstate);
		this.startActivityForResult(intent, 90);
		this.getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	public void skip_myclassView(Class<?> who, String tpid) {
		Intent intent = new Intent();
		intent.setClass(this.context, who);
		intent.putExtra("tpid", tpid);
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	/**
	 * Also finishes the host activity after starting the new one.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(this.context, who);
		this.startActivity(intent);
		this.getActivity().finish();
		this.getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 90 comes back from the detail screen. State 0 asks for a download; any other
		// state cancels a paper that is still being parsed.
		if(resultCode==90){
			int state = data.getIntExtra("state", 0);
			if(state==0){
				int mNetWorkType = GetNetWorkType.getNetWorkType(context);
				// Type 0 means no network. Types 1–3 ask for confirmation because the message
				// warns about mobile data use. Type 4 downloads at once. Any other value does
				// nothing.
				switch(mNetWorkType){
				case 0://未连接网络
					MyToast.showMyToast(context, "请检查网络链接！", 0);
					break;
				case 1:
				case 2:
				case 3:
					dialogShow(1, "提示", "为了您的流量，建议在WIFI网络下下载,是否继续下载吗？");
					break;
				case 4:
					downExamInfo();
					break;
				}


			}else{//大于0解析中
				//此处进行解析中取消数据清空

				String ROOT_PATH = CacheFilePath.offlineExam;
				// Uses the same hashCode naming as downAllFile, so it deletes the paper file that
				// method reads, then the exam folder and the database record.
				File file = new File(ROOT_PATH+String.valueOf(tpid.hashCode()));
				if(file.exists()){
					file.delete();
				}
				String filepath = CacheFilePath.examFile+tpid;
				File path = new File(filepath);
				if(path.exists()){
					Tools.deleteAllFiles(path);			

				}
				app.offLineDb.deleteOffLineExam(userid, tpid);	
				againLoadingData();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 启动一个下载线程
	 */
	public void downExamInfo() {
		if(Tools.isConn(this.context)){//判断是否有网络链接
			showProgressDialog("数据加载中...");
			tpid = String.valueOf(examModel.getTPID());
			examname = examModel.getPAPERNAME();				
			String url = onExamAppScenes.OnExamAppAppOfflineActionRequst(userid,usercode,tpid);		
			eService.execute(new GetJsonContent(context,handler,url,0,examModel)); 	
		}else{
			MyToast.showMyToast(context, "请检查网络连接！", 0);
		}

	}

	/**
	 * Only id 1 builds a dialog. The button labelled cancel does nothing; the one labelled confirm
	 * starts the download.
	 */
	public void dialogShow(int id, String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);//取消点击屏幕关闭弹出框
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 1:
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				}
			});
			alertDialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					downExamInfo();
				}
			});		
			alertDialog.create().show();
			break;
		}
	}
	@Override
	public void onDestroy() {
		// shutdownNow interrupts running fetch or parse tasks; the receiver is unregistered before
		// super.onDestroy.
		if(eService!=null){
			eService.shutdownNow();
		}
		unregisterReceiver();
		super.onDestroy();
	}
	public void registerReceiver() {
		myBroadcastReceiver = new MyBroadcastReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("src.myBRservice.MYBROADTASE");
		getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
	}
	public void unregisterReceiver() {
		getActivity().unregisterReceiver(myBroadcastReceiver);	
	}
	/**
	 * Keeps its own tpid, so later changes to the field do not redirect a queued parse.
	 */
	public class DownExamFileRun  implements Runnable{
		public String tpid;
		public DownExamFileRun(String tpid){
			this.tpid = tpid;
		}
		@Override
		public void run() {
			downAllFile(tpid);		
		}
	}
}
