/*
 * Shows the current user's offline exams stored with flag "1", and lets the user open one or
 * select several and delete them. datainit loads the rows before the view exists, viewInit binds
 * them to the list, and reLoadingData queries the database again after each deletion.
 * isShowCheckBox switches item taps between opening an exam and toggling its selection; the chosen
 * ids are kept in selectData alongside the adapter's selectedMap. Deletions run in an AsyncTask
 * that removes each exam's files and database rows, then refreshes the list on the main thread and
 * reports to the hMsg listener.
 */
package com.telvator.offlineexam.down;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.DownExamListAdapter;
import com.telvator.offlinedownmanager.OffLineExamResModel;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线考试已下载
 *
 */
@SuppressLint("ValidFragment")
public class OffLineExamEndFreament extends Fragment{
	
	View view = null;
	
	Context context;
	/**
	 * Stays "0" until datainit replaces it with the account's id; every query and delete below is
	 * keyed by it.
	 */
	String userid = "0";
	private ListView downmaglistview;
	private DownExamListAdapter downExamListAdapter;
	/**
	 * Rows shown by the list; its indices are the adapter positions used by selectedMap and by
	 * item clicks.
	 */
	private List<OffLineExamResModel> downEndData;
	
	TkyApp app;
	
	private LinearLayout liner_del;
	private Button seletall_btn,del_btn;
	/**
	 * Exam ids picked for deletion; every add is guarded by select(), so an id appears at most
	 * once.
	 */
	private List<String> selectData;
	private RelativeLayout relative_topbg;
	/**
	 * Set by isShowCheckBox and read by onItemClick to decide whether a tap opens the exam or
	 * toggles its selection.
	 */
	private boolean isShowBox;
	private TextView nodataview_textview;
	
	/**对当前fragment视图的操作的一个接口对象***/
	private handlerMsgInterface hMsg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so downEndData is already loaded when viewInit binds the list.
		datainit();
	}
	
	public void datainit(){
		context = getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		downEndData = new ArrayList<OffLineExamResModel>();
		selectData = new ArrayList<String>();
		// The adapter is given this fragment's handler, whose cases, such as 300 for deleting one
		// exam, are handled below.
		downExamListAdapter = new DownExamListAdapter(context, handler,0);
		// Replaces the empty list made above; the result may be null or empty, which
		// downlistDownview checks before binding.
		downEndData = TkyApp.getInstance().offLineDb.queryOfflineExamData(userid, "1");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.offline_downmag_layout, null);
		viewInit();
		return view;
	}
	
	public void viewInit(){
		downmaglistview = (ListView) view.findViewById(R.id.downmaglistview);
		relative_topbg = (RelativeLayout) view.findViewById(R.id.relative_topbg);
		liner_del = (LinearLayout) view.findViewById(R.id.liner_del);
		seletall_btn = (Button) view.findViewById(R.id.seletall_btn);
		del_btn = (Button) view.findViewById(R.id.del_btn);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		seletall_btn.setOnClickListener(onClickListener);
		del_btn.setOnClickListener(onClickListener);
		
		relative_topbg.setVisibility(View.GONE);
		downlistDownview(downmaglistview);
	}
	
	public void downlistDownview(ListView listview){
		// The adapter is bound only when there are rows, and otherwise the empty-state text is
		// shown. The click listener is attached in both cases.
		if(downExamListAdapter!=null&&downEndData!=null&&downEndData.size()!=0){
			downExamListAdapter.setData(downEndData);
			listview.setAdapter(downExamListAdapter);
		}else{
			nodataview_textview.setVisibility(View.VISIBLE);
		}
		downmaglistview.setOnItemClickListener(onItemClickListener);
	}
	
	/**刷新数据**/
	public void reLoadingData(){
		downEndData = TkyApp.getInstance().offLineDb.queryOfflineExamData(userid, "1");
		if(downExamListAdapter!=null&&downEndData!=null&&downEndData.size()!=0){
			downExamListAdapter.setData(downEndData);
			downmaglistview.setAdapter(downExamListAdapter);
			nodataview_textview.setVisibility(View.GONE);
		}else{
			if(downExamListAdapter!=null){
				// An empty list, not null, is handed to the adapter so that it drops its old rows.
				downExamListAdapter.setData(downEndData!=null?downEndData:new ArrayList<OffLineExamResModel>());
				downExamListAdapter.notifyDataSetChanged();
			}
			// view is null before onCreateView, so the empty-state text is only touched once the
			// layout exists.
			if(view!=null){
				nodataview_textview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**显示或隐藏删除view**/
	public void isShowCheckBox(boolean isShowBox){
		this.isShowBox = isShowBox;
		if(downExamListAdapter!=null){
			downExamListAdapter.setIsshowCheckBox(isShowBox);
		}
		if(isShowBox){
			liner_del.setVisibility(View.VISIBLE);
		}else{
			liner_del.setVisibility(View.GONE);
		} 
	}
	
	/**全选或全不选**/
	@SuppressLint("ResourceAsColor")
	public void select_allOrNoSelect_all(){
		Message msg = Message.obtain();
		// The mode is chosen from the button label. "全选" selects every row, and any other label
		// clears them all. Example with 3 rows: selectedMap becomes {0:true, 1:true, 2:true},
		// selectData holds three ids, and the label turns to "取消全选".
		if(seletall_btn.getText().equals("全选")){
			for (int i = 0; i < downExamListAdapter.getCount(); i++) {
				downExamListAdapter.selectedMap.put(i, true);
				String tpid = downEndData.get(i).getOffline_exam_qtid();
				downExamListAdapter.delResIdSet.add(tpid);
				// Keeps ids already picked by tapping single rows from being added a second time.
				if(!select(tpid)){
					selectData.add(tpid);
				}
			}
			msg.what = 711;
			msg.arg1 = selectData.size();
			handler.sendMessage(msg);
			seletall_btn.setText("取消全选");
		}else{
			seletall_btn.setText("全选");
			for (int i = 0; i < downExamListAdapter.getCount(); i++) {
				downExamListAdapter.selectedMap.put(i, false);
			}
			// The adapter's id set and selectData are cleared together with the map, so the delete
			// button then finds nothing selected.
			downExamListAdapter.delResIdSet.clear();
			selectData.clear();
		}
		downExamListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Scans selectData from the start and returns true at the first equal entry. The parameter
	 * holds an exam id, despite its name.
	 */
	public boolean select(String path){
		boolean flag = false;
		for (int i = 0; i < selectData.size(); i++) {
			if(selectData.get(i).equals(path)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.seletall_btn:
				// Select-all only acts when the adapter has rows; otherwise a toast reports that
				// there is nothing to select.
				if(downExamListAdapter.getCount()!=0){
					select_allOrNoSelect_all();
				}else{
					MyToast.showMyToast(context, "暂无选择数据信息", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.del_btn:
				// Deletion starts only with at least one selected id; otherwise a toast asks the
				// user to choose something.
				if(selectData!=null&&selectData.size()>0){
					deleteData();
				}else{
					MyToast.showMyToast(context, "请选择删除的内容！", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	};
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 300 carries one exam id in obj and deletes just that exam.
			case 300:
				String tpid = (String) msg.obj;
				deleteExamInfo(tpid);
				break;
			case 707://如果被选择的对象集合中有false存在
				seletall_btn.setText("全选");
				break;
			case 708://如果被选择的对象集合中无false存在
				seletall_btn.setText("取消全选");
				break;
			}
		}
	};
	
	public void updata(){
		downExamListAdapter.updata();
	}
	
	public void deleteExamInfo(final String tpid){
		// A modal spinner that cannot be cancelled; it stays until onPostExecute dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "数据删除中...", true, false);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				deleteExamData(tpid);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				reLoadingData();
				app.offlienexamsave = 1;
			}
		};
		task.execute();
	}
	
	public void deleteExamData(String tpid){
		String path = CacheFilePath.offlineExam;
		// The cached exam file is named by the id's hash code. For example, id "abc" gives file
		// "96354" under CacheFilePath.offlineExam, the same name onItemClick opens.
		File file =new File(path+String.valueOf(tpid.hashCode()));
		if(file.exists())
			file.delete();
		
		String filepath = CacheFilePath.examFile+tpid;//本地考试缓存地址： 以资源id命名
		File file1 = new File(filepath);
		if(file1.exists()){
			Tools.deleteAllFiles(file1);
		}
		// The database rows for the exam and for its images are removed after its files.
		app.offLineDb.deleteOffLineExam(userid, tpid);
		app.offLineDb.deleteOffLineExamImg(tpid);
	}
	
	public void deleteData(){
		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "正在删除中...", true, false);
		// Works on a fresh copy of the list, so the removals in the loop below act on that copy.
		downEndData = new ArrayList<OffLineExamResModel>(downEndData);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				// Each index is looked up again because a removal shifts later rows. Example: rows
				// [A,B,C] with A and C selected: A is found at 0 and removed, giving [B,C], and
				// then C is found at 1.
				for (int i = 0; i < selectData.size(); i++) {
					String tpid = selectData.get(i);
					int index = delete(tpid);
					// -1 means the id is no longer in the list, so its files and rows are left
					// alone.
					if(index!=-1){
						deleteExamData(tpid);//删除试卷数据
						downEndData.remove(index);
					}
				}
				return null;
			}
			@SuppressLint("ResourceAsColor")
			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				// The selection is cleared before the reload so that no old ids carry over into
				// the refreshed list.
				selectData.clear();
				reLoadingData();
				app.offlienexamsave = 1;
				liner_del.setVisibility(View.GONE);
				seletall_btn.setText("全选");
				// hMsg is called without a null check, so sethMsg must have been called before any
				// bulk delete finishes.
				hMsg.sendMsg(true);
			}
		};
		task.execute();
	}
	
	/**
	 * Returns the index of the first row whose id equals tpid, or -1 if no row matches.
	 */
	public int delete(String tpid){
		int j = -1;
		for (int i = 0; i < downEndData.size(); i++) {
			String t = downEndData.get(i).getOffline_exam_qtid();
			if(t.equals(tpid)){
				j = i;
				break;
			}
		}
		return j;
	}
	
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(!isShowBox){
				// Opened offline from the cached file, named by the id's hash, as the cached exams list does.
				skip_myclassView(TestZySxActivity.class,String.valueOf(downEndData.get(position).getOffline_exam_qtid().hashCode()),1);
			}else{
				String tpid = downEndData.get(position).getOffline_exam_qtid();
				// The row's ViewHoder, taken from its tag, gives the checkbox. Its new state is
				// stored by position so that redraws keep it.
				DownExamListAdapter.ViewHoder views=(DownExamListAdapter.ViewHoder)view.getTag();
				views.checkBox_view.toggle();
				downExamListAdapter.selectedMap.put(position, views.checkBox_view.isChecked());
				// A second tap on the same row removes its id again, so selectData follows the
				// checkbox.
				if(!select(tpid)){
					selectData.add(tpid);
				}else{
					selectData.remove(tpid);
				}
				downExamListAdapter.notifyDataSetChanged();
				
				Message msg = Message.obtain();
				// If any row is unchecked, 707 sets the label back to select-all; if every row is
				// checked, 708 switches it to cancel.
				if(downExamListAdapter.selectedMap.containsValue(false)){
					msg.what = 707;
					msg.arg1 = selectData.size();
					handler.sendMessage(msg);
				}else{
					msg.what = 708;
					msg.arg1 = selectData.size();
					handler.sendMessage(msg);
				}
				
				if(downExamListAdapter.selectedMap.containsValue(true)){
					handler.sendEmptyMessage(709);//有条目被选中
				}else{
					handler.sendEmptyMessage(710);//没有条目被选中
				}
			}
	    }
	};
	
	/**
	 * 定义一个接口类，来往fragment切换做view的相对应操作
	 *
	 */
	public interface handlerMsgInterface{
		/**
		 * 往别的fragment里发送消息
		 */
		public void sendMsg(boolean isShow);
	}
	
	/**
	 * 设置接口对象
	 * @param hMsg
	 */
	public void sethMsg(handlerMsgInterface hMsg){
		this.hMsg =  hMsg;
	}
	
	/**根据分类id执行跳转**/
	public void skip_myclassView(Class<?> who,String tpid,int isofflineExam){
		// Opens the target with the exam key under "tpid" and the offline flag under
		// "isofflineExam"; fade animations replace the default transition.
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("isofflineExam", isofflineExam);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
