/*
 * Lists the user's exams from the server in a pull-to-refresh, load-more list, and downloads an
 * exam's files for offline use. The exam-scenes request returns to callback, which fills data 20
 * rows per page and reports the outcome to handler. handler also takes list clicks and worker
 * results, and is given to the adapter, the exam-scenes object, the search view and the broadcast
 * receiver. A click opens the detail screen with whether the exam's TPID is already in the offline
 * database. Its result either starts a download (downExamInfo, then DownExamFileRun on eService)
 * or deletes the exam's cached files and record. The fields tpid, examname and examModel carry the
 * chosen exam between these steps, so each step reads whatever the latest click or message set.
 */
package com.telvator.offlineexam.down;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.imageloder.EbookService;
import com.dorvotia.imageloder.ImageDownManager;
import com.dorvotia.model.DownModelInfo;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.GetNetWorkType;
import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.GetJsonContent;
import com.telvator.offlinedownmanager.GetJsonString;
import com.telvator.offlinedownmanager.OffLineExamResModel;
import com.telvator.offlinedownmanager.OffLineListExamAdapter;
import com.telvator.offlinedownmanager.OfflineExamDetailActivity;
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
import com.lidroid.xutils.download.exam.MyNotification;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OfflineExamDownFreament extends Fragment {
	/**
	 * Carries one TPID to a worker thread so that downAllFile reads and queues that exam's files
	 * off the UI thread; handler submits it to eService after the exam JSON is ready.
	 */
	public  class DownExamFileRun implements Runnable{
		 public String tpid;
	       public DownExamFileRun(String tpid){
	    	   this.tpid=tpid;
	       }
			@Override
			public void run() {
				downAllFile(tpid);
			}
		};
		TkyApp app; 
	    /**
	     * Message codes for handler. None of the first three is sent inside this class, so they
	     * arrive through one of the objects that were given handler.
	     */
	    private  static  final  int GET_JSON_SUCCESSFUL=0x0001;
	    private  static  final  int GET_JSON_FAIL=0x0002;
	    private  static  final  int READ_SDSCARD_SUCCESSFUL=0x0003;
	    private  static final int REFUSH_DATA_FAIL=0x0066;
		private  static final int REFUSH_DATA_SUCCESSFUL=0x0067;
		private  static final int LOAD_DATA_FAIL=0x0068;
		private static final int LOAD_DATA_SUCCESSFUL=0x0069;
		private  static final int NOMOREDATA=0x006a;
		private ImageDownManager imageDownLoder;
		private MyNotification myNotification;
		private ProgressDialog progressDialog;
		private ExecutorService eService;
		private View view;
		Context context;
		private LinearLayout dataprogressview;
		private TextView  nodataview_textview;
		private  CustomListView onlinetest_listview;
		private  OffLineListExamAdapter offLineListExamAdapter;
		private List<OnLineTestModel> data;
		/**
		 * Paging argument for the next request. It is set to the number of rows held after each
		 * successful response and reset to 0 for a refresh, so after two full pages it is 40.
		 */
		private int currentPager=0;
		/**
		 * Mode of the request in flight: 0 for refresh, 1 for load more, -1 for none. callback
		 * reads it to choose between replacing and appending rows and to pick the completion
		 * message, then resets it to -1.
		 */
		private int REFUSH_LOADMORE_DATA=-1;
		private List<OffLineExamResModel> historydowndata;
		private OnLineTestModel examModel;
		private OnExamAppScenes onExamAppScenes;
		private SearchView searchView;
		/**
		 * Name and TPID of the exam being downloaded or opened. Clicks, downExamInfo and messages
		 * 401/402 overwrite them; DownExamFileRun, analyzeFile and onActivityResult read them
		 * later.
		 */
		private String examname="all";
		private String tpid="1";
		private String userid;
		private String usercode;
		private String fileServer;
		/**
		 * False until the first response arrives, so only the first failure swaps the loading view
		 * for the empty-list text.
		 */
		private boolean isFristLoadData;

		/**
		 * 列表Item点击监听事件
		 */
		private android.widget.AdapterView.OnItemClickListener onItemClickListener=new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// List positions are one ahead of data indices, so the row at position p is
				// data[p-1]; position 0 is the header.
				if(position>=1&&position<=data.size()){
					examModel=data.get(position-1);
					tpid=String.valueOf(examModel.getTPID());
					// The history check picks the detail screen's mode: a downloaded exam goes
					// through 401 (downstate 1), any other through 402 (downstate 0).
					if(downInfo(tpid)){
						Message msg=Message.obtain();
						msg.what=401;
						msg.arg1=position-1;
						msg.obj=examModel;
						handler.sendMessage(msg);
					}else{
						Message msg=Message.obtain();
						msg.what=402;
						msg.arg1=position-1;
						msg.obj=examModel;
						handler.sendMessage(msg);
					}
				}
				
			}
		};
		/**
		 * 刷新监听事件
		 */
		private CustomListView.OnRefreshListener onRefreshListener=new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging from 0; callback replaces data when it sees mode 0.
				REFUSH_LOADMORE_DATA=0;
				currentPager=0;
				refreshData();
			}
		};
		/**
		 * 更多加载
		 */
		private CustomListView.OnLoadMoreListener onLoadMoreListener=new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Load more keeps currentPager, so the next page starts after the rows already
				// shown.
				REFUSH_LOADMORE_DATA=1;
				loadData();
			}
		};
		/**
		 * 考试场景回调事件
		 */
		private AjaxCallBack<OnExamModel> callback=new AjaxCallBack<OnExamModel>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(!isFristLoadData){
					dataprogressview.setVisibility(View.GONE);
					nodataview_textview.setVisibility(View.VISIBLE);
					isFristLoadData=true;
				}
				if(REFUSH_LOADMORE_DATA==0){
					handler.sendEmptyMessage(REFUSH_DATA_FAIL);
					REFUSH_LOADMORE_DATA=-1;
					// data is not cleared on a failed refresh, so the offset returns to the number
					// of rows still shown.
					currentPager=data.size();
				}else if(REFUSH_LOADMORE_DATA==1){
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
					REFUSH_LOADMORE_DATA=-1;
				}
			}
			@Override
			public void onSuccess(OnExamModel t) {
				super.onSuccess(t);
				t.errorMsg.toString();
				ArrayList<OnExamPagerModel> paper=t.paper;
					if(paper!=null){
					isFristLoadData=true;
					int count=paper.size();
					// A refresh swaps in an empty list before the loop appends, so the new first
					// page replaces the old rows. Load more and the initial request (mode -1)
					// append to the existing data instead.
					if(REFUSH_LOADMORE_DATA==0){
						isFristLoadData=true;
						data=null;
						data=new ArrayList<OnLineTestModel>();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA=-1;
					}else if(REFUSH_LOADMORE_DATA==1){
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA=-1;
					}
						for (OnExamPagerModel exam : paper) {
							int TEMP_NUM=exam.TEMP_NUM;
							String EXAMEND=exam.EXAMEND;
							String DATECREATED=exam.DATECREATED;
					     	int TPID=exam.TPID;
							String PAPERNAME=exam.PAPERNAME;
							String ORGANLEVELNAME=exam.ORGANLEVELNAME;
							String EXAMDATE=exam.EXAMDATE;
							String EXAMMODE=exam.EXAMMODE;
							String ISOLEXAM=exam.ISOLEXAM;
							String TESTTIME=exam.TESTTIME;
		
							OnLineTestModel onmodel=new OnLineTestModel();
							onmodel.setTEMP_NUM(TEMP_NUM);
							onmodel.setEXAMEND(EXAMEND);
							onmodel.setDATECREATED(DATECREATED);
							onmodel.setTPID(TPID);
							onmodel.setPAPERNAME(PAPERNAME);
							onmodel.setORGANLEVELNAME(ORGANLEVELNAME);
							onmodel.setEXAMDATE(EXAMDATE);
							onmodel.setEXAMMODE(EXAMMODE);
							onmodel.setISOLEXAM(ISOLEXAM);
							onmodel.setTESTTIME(TESTTIME);
							data.add(onmodel);
						}
					// The next offset equals the rows held, e.g. 20 after the first page and 40
					// after a second full page.
					currentPager=data.size();
					// Fewer rows than the requested page size of 20 marks the last page. A page of
					// 7 shows the finished toast and hides load more; exactly 20 keeps load more
					// shown even if nothing follows.
					if(count<20){
					handler.sendEmptyMessage(NOMOREDATA);
					onlinetest_listview.setShowMore(false);
					}
					else{
						onlinetest_listview.setShowMore(true);
					}
					offLineListExamAdapter.setData(data);
					if(data.size()==0){
						nodataview_textview.setText("暂无考试内容");
						nodataview_textview.setVisibility(View.VISIBLE);
					}else{
						nodataview_textview.setVisibility(View.GONE);
					}
						
				}else{
					// A response with no paper array keeps the existing rows but still ends
					// whichever refresh or load is in progress.
					nodataview_textview.setVisibility(View.VISIBLE);
					isFristLoadData=true;
					if(REFUSH_LOADMORE_DATA==0){
						currentPager=data.size();
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					}else if(REFUSH_LOADMORE_DATA==1){
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					}
					REFUSH_LOADMORE_DATA=-1;
				}
				dataprogressview.setVisibility(View.GONE);
			}
		};
		
		/**
		 * Bound to the looper of the thread that constructs the fragment, so UI updates from
		 * network callbacks and worker tasks are routed through here.
		 */
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case REFUSH_DATA_SUCCESSFUL:
					endUpData();
					break;
				case REFUSH_DATA_FAIL:
					MyToast.showMyToast(context, "更新失败!", Toast.LENGTH_SHORT);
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
				// The exam JSON is fetched: reload the list, show a parsing dialog and parse the
				// file list on a worker, then set the app's offlienexamsave flag to 1.
				case GET_JSON_SUCCESSFUL:
					progressDialog.dismiss();
					againLoadingData();
					showProgressDialog("数据解析中...");
					eService.execute(new DownExamFileRun(tpid));
					app.offlienexamsave=1;
					break;
				case GET_JSON_FAIL:
					progressDialog.dismiss();
					break;
				// Same as above, but it also rereads the offline history so the adapter sees the
				// new record.
				case READ_SDSCARD_SUCCESSFUL:
					progressDialog.dismiss();
					againLoadingData();
					eService.execute(new DownExamFileRun(tpid));
					app.offlienexamsave=1;
					historydowndata=TkyApp.getInstance().offLineDb.queryOfflineExamData(userid,"ALL");
					if(offLineListExamAdapter!=null){
						offLineListExamAdapter.setHistorydowndata(historydowndata);
					}
					break;
					// One message per file URL from analyzeFile: arg1 is the TPID and arg2 the
					// total file count.
					case 200:
					{
						String downUrl=(String)msg.obj;
						String tpid=String.valueOf(msg.arg1);
						int count=msg.arg2;
						AddDownFile(downUrl,tpid,examname,"", count);
						break;
					}
					case 300:
					{
						OnLineTestModel examModel=(OnLineTestModel)msg.obj;
						skip_myclassView(TestZySxActivity.class, String.valueOf(examModel.getTPID()));
						break;
					}
						// Takes the exam to download from the message and starts fetching its
						// offline data.
						case 400:
							examModel=(OnLineTestModel)msg.obj;
							downExamInfo();
							break;
						case 401://跳转至离线考试详情
						OnLineTestModel onmodel=(OnLineTestModel)msg.obj;
						tpid=String.valueOf(onmodel.getTPID());
						skip_myclassView(OfflineExamDetailActivity.class, tpid,1);
							break;
						case 402:
						OnLineTestModel onmodel2=(OnLineTestModel)msg.obj;
						tpid=String.valueOf(onmodel2.getTPID());
						skip_myclassView(OfflineExamDetailActivity.class, tpid,0);
							break;
				default:
					break;
				}
				
			}
		};
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			defaultDataInit();
			// A cached pool gives each fetch or parse task its own thread; onDestroy shuts it
			// down.
			eService=Executors.newCachedThreadPool();
			imageDownLoder=EbookService.getDownloadManager(context);
			// Paired with unregisterReceiver in onDestroy.
			registerReceiver();
		}
		/**
		 * Must run before onCreateView, which puts the adapter built here on the list. It keeps
		 * the activity as context and reads the account values that every request sends.
		 */
		public void defaultDataInit(){
			context=getActivity();
			app=TkyApp.getInstance();
			userid=AccountManager.getinstance().getUserId();
			usercode=AccountManager.getinstance().getUserCode();
			fileServer=AccountManager.getinstance().getFileServer();
			myNotification=new MyNotification(context);
			dataint();
		}
		/**
		 * Creates the adapter over an empty list and loads this user's downloaded exams from the
		 * offline database, so that rows can be checked against them.
		 */
		public void dataint(){
			offLineListExamAdapter=new OffLineListExamAdapter(context,handler);
			data=new ArrayList<OnLineTestModel>();
			historydowndata=new ArrayList<OffLineExamResModel>();
			offLineListExamAdapter.setData(data);
			historydowndata=app.offLineDb.queryOfflineExamData(userid,"ALL");
			if(offLineListExamAdapter!=null){
				offLineListExamAdapter.setHistorydowndata(historydowndata);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.myexamfragment_layout, null);
			viewInit();
			return view;
		}
		
		/**
		 * Sends the first page request only once. When the view is recreated and onExamAppScenes
		 * already exists, it rebinds the rows already held in data instead.
		 */
		public void viewInit(){
			onlinetest_listview=(CustomListView) view.findViewById(R.id.onlinetest_listview);
			onlinetest_listview.setAdapter(offLineListExamAdapter);
			onlinetest_listview.setOnItemClickListener(onItemClickListener);
			onlinetest_listview.setOnRefreshListener(onRefreshListener);
			onlinetest_listview.setOnLoadListener(onLoadMoreListener);
			dataprogressview=(LinearLayout) view.findViewById(R.id.dataprogressview);
			nodataview_textview=(TextView) view.findViewById(R.id.nodataview_textview);
			if(onExamAppScenes==null){
				dataprogressview.setVisibility(View.VISIBLE);
			onExamAppScenes=new OnExamAppScenes(context, handler);
			onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", String.valueOf(currentPager), "20", "EXAMBEGIN", "ASC");
			}else{
				offLineListExamAdapter.setData(data);
				if(data!=null&&data.size()==0){
					nodataview_textview.setVisibility(View.VISIBLE);
				}else{
					nodataview_textview.setVisibility(View.GONE);
				}
				// With fewer than 20 rows held, no further page can exist, so load more is hidden.
				if(data.size()<20){//数据已加载完毕
					onlinetest_listview.setShowMore(false);
					}
					else{
						onlinetest_listview.setShowMore(true);
					}
			}
		}
		/**
		 * Reloads page one and rereads the offline history. A NullPointerException from the lookup
		 * is swallowed, so the list refresh still goes ahead.
		 */
		public void againLoadingData(){
			REFUSH_LOADMORE_DATA=0;
			currentPager=0;
			refreshData();
			try{
				historydowndata=app.offLineDb.queryOfflineExamData(userid,"ALL");
				if(offLineListExamAdapter!=null){
					offLineListExamAdapter.setHistorydowndata(historydowndata);
				}
			}catch (NullPointerException e) {
				
			}
		}
		
		/**
		 * 网络不可用
		 */
		public void networkIsNotUsed(){
			dataprogressview.setVisibility(View.GONE);
			if(data!=null&&data.size()==0){
				nodataview_textview.setText("请检查您的网络链接状态！");
				nodataview_textview.setVisibility(View.VISIBLE);
			}else{
				nodataview_textview.setVisibility(View.GONE);
			}
			
		}
		
		/**
		 * Reuses one SearchView and hands it the current rows on every call.
		 */
		public void showSearchView(){
			if(searchView==null){
				searchView=new SearchView(context, handler, 0);
			}
			searchView.setDataInfo("我的考试列表搜索", data);
			searchView.showDailog();
		}
		/**
		 * 判断是否已下载
		 * @param tpid
		 * @return
		 */
		public boolean downInfo(String tpid){
			boolean result=false;
			for (int i = 0; i < historydowndata.size(); i++) {
				String tempid=historydowndata.get(i).getOffline_exam_qtid();
					if(tpid.equals(tempid)){
						result=true;
						break;
					}
				
			}
			return result;
		}
		
		public void endUpData(){
			onlinetest_listview.onRefreshComplete();
		}
		
		/**
		 * 刷新数据
		 */
		public void refreshData(){
			// Does nothing until viewInit has created onExamAppScenes.
			if(onExamAppScenes!=null){
				onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", String.valueOf(currentPager), "20", "EXAMBEGIN", "ASC");
			}
		}
		/**
		 * 更多数据加载
		 */
		public void loadData(){
			// Unlike refreshData it sorts by DateCreated ascending, and it requires
			// onExamAppScenes, which viewInit creates.
			onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, "", String.valueOf(currentPager), "20", "DateCreated", "asc");
		}
		
		public void endLoadMoreData(){
			onlinetest_listview.onLoadMoreComplete();
		}
		
		/**
		 * A single dialog is created once and reused; each call only changes its message and shows
		 * it.
		 */
		public void showProgressDialog(String title){
			if(progressDialog==null){
				progressDialog=new ProgressDialog(context);
			}
			progressDialog.setTitle("提示");
			progressDialog.setMessage(title);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		/**
		 * 读取本地缓存的试卷文件并解析其中的文件列表
		 * @param tpid
		 */
		public void downAllFile(String tpid){
			String ROOT_PATH=CacheFilePath.offlineExam;
			Map<String, Object> filepaper=GetJsonString.getFile(ROOT_PATH+String.valueOf(tpid.hashCode()));
			if(filepaper!=null&&filepaper.size()>0){
			Set<String> Set1=filepaper.keySet();
			for (java.util.Iterator<String> iterator = Set1.iterator(); iterator.hasNext();) {
				String key=iterator.next();
				analyzeFile(filepaper.get(key).toString(), tpid);
			}
			}else{
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					MyToast.showMyToast(context, "下载出错!", Toast.LENGTH_SHORT);
				}
			});
			}
			
		}
		/**
		 * Expects a JSON object whose "file" array holds URLs containing the token FileServer.
		 * Each URL gets that token replaced by the account's file server and is posted as message
		 * 200. The whole list is then queued as one download job keyed by the TPID. The exam's
		 * file state is set to "0" before queuing, and an empty array only raises a notification.
		 * tpid must be numeric text, because it is parsed for arg1 and for the notification id.
		 */
		public void analyzeFile(String fileStr,String tpid){
		JSONArray array;
		try {
			array = new JSONObject(fileStr).getJSONArray("file");
			if(array!=null&&array.length()>0){
				app.offLineDb.updataExamFileSteat(userid, tpid, "0");
			int length=array.length();
			String imgUrl;
			String downUrl;
			String[] array_string=new String[length];
			for (int i = 0; i < length; i++) {
				imgUrl=array.get(i).toString();
				downUrl=imgUrl.replace("FileServer", fileServer);
				array_string[i]=downUrl;
				Message msg=new Message();
				msg.what=200;
				msg.arg1=Integer.parseInt(tpid);
				msg.arg2=length;
				msg.obj=downUrl;
				handler.sendMessage(msg);
			}
			imageDownLoder.addDownLoder(addData(tpid,array_string));
			imageDownLoder.startAllDown();
		  }else{
			  myNotification.notifyNotification(examname, Integer.parseInt(tpid));
		  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog.dismiss();
		}
		/**
		 * Packs the URLs as one download job whose progress starts at 0 and ends at the number of
		 * files, with the exam name as its display name.
		 */
		public DownModelInfo addData(String ebookId,String[] ebookImgArray){
			DownModelInfo model=new DownModelInfo();
			model.setEbookID(ebookId);
			model.setEbookName(examname);
			model.setCurrentPro(0);
			model.setState(0);
			model.setEbookImgArray(ebookImgArray);
			model.setEndPro(ebookImgArray.length);
			return model;
		}
		
		/**
		 * 根据传递的参数组织存储地址
		 * @param url
		 * @param tpid
		 * @param name
		 * @param headimg
		 * @param fileNumebr
		 */
		public void AddDownFile(String url,String tpid,String name,String headimg,int fileNumebr){
			String path=CacheFilePath.examFile+tpid+"/";
			String fileUrl=url.replace("FileServer", fileServer);
			String filepath=path+fileUrl;
		}
		public void skip_myclassView(Class<?> who,int style,String tpid,String examname)
		{
			Intent intent=new Intent();
			intent.setClass(getActivity(), who);
			intent.putExtra("style", style);
			intent.putExtra("tpid", tpid);
			intent.putExtra("examname", examname);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		/**
		 * Request code 90 opens the detail screen, and the downstate extra tells it whether the
		 * exam is already downloaded. onActivityResult checks for result code 90, not this request
		 * code.
		 */
		public void skip_myclassView(Class<?> who,String tpid,int downstate)
		{
			Intent intent=new Intent();
			intent.setClass(context, who);
			intent.putExtra("tpid", tpid);
			intent.putExtra("downstate", downstate);
			startActivityForResult(intent, 90);
			getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		public void skip_myclassView(Class<?> who,String tpid)
		{
			Intent intent=new Intent();
			intent.setClass(context, who);
			intent.putExtra("tpid", tpid);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		/**
		 * Finishes the host activity after starting who.
		 */
		public void skip_myclassView(Class<?> who)
		{
			Intent intent=new Intent();
			intent.setClass(context, who);
			startActivity(intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		/**
		 * Handles the detail screen's answer. Result code 90 with state 0 asks for a download; any
		 * other state removes the exam's cached JSON, its downloaded files and its database
		 * record, then reloads the list.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(resultCode==90){
			int state=data.getIntExtra("state", 0);
			if(state==0){
				int mNetWorkType=GetNetWorkType.getNetWorkType(context);
				// Network type 0 only shows a toast, types 1 to 3 ask for confirmation first, type
				// 4 downloads at once, and any other value does nothing.
				switch (mNetWorkType) {
				case 0:
					MyToast.showMyToast(context, "请检查网络链接！", Toast.LENGTH_SHORT);
					break;
				case 1:
				case 2:
				case 3:
					dialogShow(1, "提示", "为了您的流量，建议在WIFI网络下下载,是否继续下载吗？");
					break;
				case 4:
					downExamInfo();
					break;
				default:
					break;
				}
			}else{
				/*取消下载，做清理工作*/
				String path;
				File file;
				String filepath;
				File file1;
				path=CacheFilePath.offlineExam;
				// Uses the tpid field set when the row was clicked, with the same hashCode file
				// name that downAllFile reads.
				file=new File(path+String.valueOf(tpid.hashCode()));
				if(file.exists()){
					file.delete();
				}
				filepath=CacheFilePath.examFile+tpid;
				file1=new File(filepath);
				if(file1.exists()){
					Tools.deleteAllFiles(file1);
				}
				app.offLineDb.deleteOffLineExam(userid, tpid);//在数据库中删除该数据
				againLoadingData();
			}
		}
		}
		@Override
		public void onResume() {
			super.onResume();
		}
		/**
		 * Needs examModel to be set by a click or by message 400. It copies the TPID and name into
		 * the shared fields, then runs GetJsonContent on eService with the offline-data URL,
		 * handing it handler. Without a connection it only shows a toast.
		 */
		public void downExamInfo(){
			if(Tools.isConn(context)){
				showProgressDialog("数据加载中...");
				tpid=String.valueOf(examModel.getTPID());
				examname=examModel.getPAPERNAME();
				String url=onExamAppScenes.OnExamAppAppOfflineActionRequst(userid, usercode, tpid);
			eService.execute(new GetJsonContent(context,handler,url,0,examModel));
			}else{
				MyToast.showMyToast(context, "请检查网络连接！", Toast.LENGTH_SHORT);
			}
		}
		/**
		 * Only id 1 builds a dialog, and it cannot be dismissed by back. The positive button,
		 * labelled cancel, does nothing; the negative one, labelled confirm, starts the download.
		 */
		public void dialogShow(int id,String title,String msg){
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
			alertDialog.setCancelable(false);
			alertDialog.setIcon(R.drawable.ic_warn);
			switch (id) {
			case 1:
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})	;
				alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downExamInfo();
					}
				});
				  alertDialog.create().show();
				break;
			default:
				break;
			}
		}
		/**
		 * shutdownNow tries to interrupt running fetch and parse tasks before the receiver is
		 * removed.
		 */
		@Override
		public void onDestroy() {
			if(eService!=null){
				eService.shutdownNow();
			}
			unregisterReceiver();
			super.onDestroy();
		}
		MyBroadcastReceiver myBroadcastReceiver;
		/**
		 * Listens for the custom action and hands broadcasts to MyBroadcastReceiver, which was
		 * built with handler.
		 */
		public void registerReceiver(){
			myBroadcastReceiver=new MyBroadcastReceiver(handler);
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction("src.myBRservice.MYBROADTASE");
			getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
		}
		public void unregisterReceiver(){
			getActivity().unregisterReceiver(myBroadcastReceiver);
		}
}
