/*
 * Shows the current user's cached offline exams from the offline database. A tap opens the exam in
 * the exam activity. When edit mode is on (isshowcheckbox set to 1), a tap instead toggles the
 * row's selection, and the select-all and delete buttons act on that selection. Selection is held
 * in two places that must stay in step: selectData, a list of exam ids, and the adapter's
 * selectedMap, keyed by row position. Deletion runs on a worker thread, which removes files,
 * database rows and data entries and then posts message 100. The handler then hides the edit bar,
 * calls hMsg and reloads the list, so sethMsg must be called before any delete finishes.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("ValidFragment")
public class OfflineExamFreament extends Fragment{
	
	public static final int ISSUPPORT_OFFLINEEXAM=0x01;
	
	private LinearLayout liner_del;
	private Button seletall_btn,del_btn;
	
	private Context context;
	private View view;
	private ListView offlineListView;
	private TextView nodataview_textview;
	private OffLineExamAdapter offLineExamAdapter;
	private List<OffLineExamResModel> data;
	
	/**
	 * Only the value 1 is treated as edit mode; every other value means normal browsing in both
	 * onItemClick and setIsshowcheckbox.
	 */
	private int isshowcheckbox=0;//0显示编辑按钮，1显示编辑布局
	/**
	 * Ids picked for deletion; both add paths check select() first, so an id appears at most once.
	 */
	private List<String> selectData;
	/**
	 * A new pool is made for each delete and is shut down by the worker when it finishes.
	 */
	private ExecutorService exs;
	
	private TkyApp app;
	private handlerMsg hMsg;
	/**
	 * Set only once the upload prompt has been shown, so each fragment instance prompts at most
	 * once; with no network or nothing pending, the next call checks again.
	 */
	public boolean ischeckUpAnswear;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		
		app = TkyApp.getInstance();
		data = new ArrayList<OffLineExamResModel>();
		offLineExamAdapter = new OffLineExamAdapter(context);
		selectData = new ArrayList<String>();
		// Runs before the view exists, so the prompt depends only on context, not on any view
		// field.
		checkNoUpAnswear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.offline_fragment_layout, null);
		viewInit(view);
		return view;
	}
	
	public void viewInit(View view){
		offlineListView=(ListView) view.findViewById(R.id.offlineListView);
		nodataview_textview=(TextView) view.findViewById(R.id.nodataview_textview);
		liner_del=(LinearLayout) view.findViewById(R.id.liner_del);
		seletall_btn=(Button) view.findViewById(R.id.seletall_btn);
		del_btn=(Button) view.findViewById(R.id.del_btn);
		
		seletall_btn.setOnClickListener(onClickListener);
		del_btn.setOnClickListener(onClickListener);
		offlineListView.setOnItemClickListener(onItemClickListener);
	}
	
	public void setdata(){
		String userid = AccountManager.getinstance().getUserId();
		// Both branches install the adapter, so the list never keeps stale rows. A null or empty
		// result is replaced by an empty list, so later lookups into data never meet null.
		data = TkyApp.getInstance().offLineDb.queryOfflineExamData(userid,"1");
		if(data != null && data.size()>0){
			nodataview_textview.setVisibility(View.GONE);
			offLineExamAdapter.setData(data);
			offlineListView.setAdapter(offLineExamAdapter);
		}else{
			data = new ArrayList<OffLineExamResModel>();
			offLineExamAdapter.setData(data);
			offlineListView.setAdapter(offLineExamAdapter);
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无离线考试缓存");
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(isshowcheckbox!=1){
				// The exam is opened by the hash code of its id, the same key deleteExamInfo uses
				// to name the cached paper file.
				searchFileExam(String.valueOf(data.get(position).getOffline_exam_qtid().hashCode()));
			}
			else{
				OffLineExamAdapter.ViewHoder viewHoder = (OffLineExamAdapter.ViewHoder) view.getTag();  
				viewHoder.checkBox.toggle();
				
				offLineExamAdapter.selectedMap.put(position, viewHoder.checkBox.isChecked());  
				
				String tpid=data.get(position).getOffline_exam_qtid();
				
				// Flips membership to follow the checkbox: the id is added if absent and removed
				// if present.
				if(!select(tpid)){
					selectData.add(tpid);
				}else{
					selectData.remove(tpid);
				}
				offLineExamAdapter.notifyDataSetChanged();
				
				Message msg=Message.obtain();
				// A false entry anywhere means the select-all button should offer 全选 (707);
				// otherwise 708 switches it to 取消全选.
				if(offLineExamAdapter.selectedMap.containsValue(false)){/*当某个多选未被选中时*/
					msg.what=707;
					msg.arg1=selectData.size();
					handler.sendMessage(msg);
				}else{
					msg.what=708;
					msg.arg1=selectData.size();
					handler.sendMessage(msg);
				}
				
				if(offLineExamAdapter.selectedMap.containsValue(true)){
					handler.sendEmptyMessage(709);
				}else{
					handler.sendEmptyMessage(710);
				}
			}
		}
	};
	/**
	 * Pushes the mode to the adapter and shows or hides the edit bar. liner_del is used without a
	 * check, so onCreateView must already have run.
	 */
	public void setIsshowcheckbox(int isshowcheckbox) {
		this.isshowcheckbox=isshowcheckbox;
		if(offLineExamAdapter!=null){
			offLineExamAdapter.setIsshowcheckbox(isshowcheckbox);
		}
		if(this.isshowcheckbox==1){
			liner_del.setVisibility(View.VISIBLE);
		}else{
			liner_del.setVisibility(View.GONE);
		}
	}
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.seletall_btn:
				// Select all only acts when the adapter has rows.
				if(offLineExamAdapter.getCount()!=0)
					select_allOrNoSelect_all();
				else
					MyToast.showMyToast(context, "暂无选择数据信息", 0);
				break;
			case R.id.del_btn:
				// Only opens the confirmation dialog; the deletion itself starts from that
				// dialog's 确定 button.
				if(selectData!=null && selectData.size()>0){
					dialogShow(2, "注意这样会删除此场考试所有内容，你确定删除吗？");
				}else 
					MyToast.showMyToast(context, "请选择删除的内容！", 0);
				break;
			}
		}
	};
	
	@SuppressLint("ResourceAsColor") 
	public void select_allOrNoSelect_all(){
		// The button text doubles as the select-all state and is kept in step by messages 707, 708
		// and 100. Example: with 3 rows and text 全选, positions 0 to 2 become true, selectData
		// gains 3 ids and the text becomes 取消全选. The adapter's delResIdSet is filled here and
		// cleared on deselect, but row taps never touch it.
		if(seletall_btn.getText().equals("全选")){
			for(int i=0;i<offLineExamAdapter.getCount();i++){
				offLineExamAdapter.selectedMap.put(i, true);
				String tpid=data.get(i).getOffline_exam_qtid();
				offLineExamAdapter.delResIdSet.add(tpid);
				if(!select(tpid)){
					selectData.add(tpid);
				}
			}
			seletall_btn.setText("取消全选");
		}else{
			seletall_btn.setText("全选");
			for(int i=0;i<offLineExamAdapter.getCount();i++){
				offLineExamAdapter.selectedMap.put(i, false);
			}
			offLineExamAdapter.delResIdSet.clear();
			selectData.clear();		
		}
		offLineExamAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Worker results arrive here, so the list and button updates happen on the thread that created
	 * the fragment.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:/*删除完成*/
				liner_del.setVisibility(View.GONE);
				seletall_btn.setText("全选");
				hMsg.sendMsg(true);
				setdata();
				break;
			case 707:/*未全部选中*/
				seletall_btn.setText("全选");
				
				break;
			case 708:/*已全部选中*/
				seletall_btn.setText("取消全选");
				break;
			}
		};
	};
	
	/***
	 * 检查是否有离线考试答案缓存未上传
	 * **/
	public void checkNoUpAnswear(){
		/**
		 * 判断离线考试有没有上传成功
		 * **/
		if(!ischeckUpAnswear && Tools.isConn(context)){
			String userid = AccountManager.getinstance().getUserId();
			// Fetches only the user's records whose status is the 未上传 string.
			List<OffLineExamRmModel> rmdata = TkyApp.getInstance().offLineDb.queryOfflineExamRmData(userid, "1", "未上传");
			if(rmdata!=null &&rmdata.size()>0){
				dialogShow(0, "您还有"+rmdata.size()+"份离线考试答案待上传服务，是否立即查看上传?");
				ischeckUpAnswear=true;
			}
		}
	}
	
	/**
	 * Linear scan with no early exit; returns true if any entry equals path.
	 */
	public boolean select(String path){
		boolean z=false;
		for(int i=0;i<selectData.size();i++){
			if(selectData.get(i).equals(path)){
				z=true;
			}
		}
		return z;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setdata();
	}
	
	public void sethMsg(handlerMsg hMsg) {
		this.hMsg = hMsg;
	}
	public interface handlerMsg{
		public void sendMsg(boolean isDeteleAll);
	}
	
	public void searchFileExam(String tpid){
		// The exam id is also stored on the app object before the exam activity starts.
		TkyApp.getInstance().offlientpid=tpid;
		skip_myclassView(TestZySxActivity.class, String.valueOf(tpid), 1);
	}
	
	public void skip_myclassView(Class<?> who,String tpid,int isofflineExam){
		Intent intent =new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("isofflineExam", isofflineExam);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	public void skipView(Class<?> who,String tpid,int isRightnowUpanswear){
		Intent intent =new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		intent.putExtra("isRightnowUpanswear", isRightnowUpanswear);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	public void dialogShow(int id,String msg){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 0:/*查看离线考试上传*/
			alertDialog.setTitle("提示");
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton("立即上传",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the upload screen with a tpid of "1" and an isRightnowUpanswear flag
					// of 1.
					skipView(OffLineExamRmActivity.class, "1", 1);
				}
			});
			
			alertDialog.setNegativeButton("稍后再传",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.create().show();
			break;
		case 2:/*删除离线考试*/
			alertDialog.setTitle("提示");
			alertDialog.setMessage(msg);
			
			// The button roles are swapped: the positive button carries the cancel label and does
			// nothing, while the negative 确定 button deletes.
			alertDialog.setPositiveButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			alertDialog.setNegativeButton("确定",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					delete();
				}
			});
			alertDialog.create().show();
			break;
		default:
			
			break;
		}
	}
	
	public void delete(){
		// The progress dialog is indeterminate and cannot be cancelled; the worker dismisses it.
		ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "正在删除...", true, false);
		exs = Executors.newCachedThreadPool();
		exs.execute(new deleteDataThread(progressDialog));
	}
	
	/**
	 * Returns the index of the first row whose id equals tpid, or -1 if there is none.
	 */
	public int secondDelete(String tpid){
		for(int i=0;i<data.size();i++){
			OffLineExamResModel modle = data.get(i);
			if(modle.getOffline_exam_qtid().equals(tpid)){
				return i;
			}
		}
		return -1;
	}
	
	public class deleteDataThread implements Runnable{
		ProgressDialog progressDialog;
		public deleteDataThread(ProgressDialog progressDialog){
			this.progressDialog=progressDialog;
		}
		@Override
		public void run() {
			// Each selected id is looked up again in the current data, because earlier removals
			// shift positions. Example: data [A,B,C] with selection [C,A] finds C at 2 and removes
			// it, then finds A at 0, leaving [B].
			for(int i=0;i<selectData.size();i++){
				String tpid = selectData.get(i);
				int index = secondDelete(tpid);
				if(index!=-1){
					// The second argument is the selection index; deleteExamInfo does not read it.
					deleteExamInfo(tpid,i);
					data.remove(index);
				}
			}
			// Message 100 is queued before the selection is cleared and the dialog dismissed; the
			// handler processes it later on its own thread.
			handler.sendEmptyMessage(100);
			
			selectData.clear();
			progressDialog.dismiss();
			// Stops the pool from accepting more tasks so its thread can end; delete() makes a
			// fresh pool each time.
			exs.shutdown();
		}
	}
	
	public void deleteExamInfo(String tpid,int position){//删除数据库,试卷缓存信息和文件夹
		//删除试卷缓存文件
		String path = CacheFilePath.offlineExam;
		// The cached paper file is named by the id's hash code, matching the key searchFileExam
		// uses to open it.
		File file = new File(path+String.valueOf(tpid.hashCode()));
		if(file.exists()){
			file.delete();
		}
		
		//删除文件夹
		String filepath = CacheFilePath.examFile+tpid;
		File file_p = new File(filepath);
		if(file_p.exists()){
			Tools.deleteAllFiles(file_p);
		}
		
		
		app.offLineDb.deleteOffLineExam(AccountManager.getinstance().getUserId(), tpid);
		app.offLineDb.deleteOffLineExamImg(tpid);
		
		// Marker set to 1 after each exam is removed.
		app.offlienexamsave =1;
	}
}
