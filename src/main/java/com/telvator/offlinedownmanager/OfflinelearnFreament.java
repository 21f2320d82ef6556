/*
 * Shows the current user's offline-learning courses from app.offLineDb in a list. Tapping a row
 * opens VideoPlayActivity, unless selection mode is on. In selection mode, taps and the select-all
 * button collect course LDIDs in selectData. A confirmed delete then removes their database rows
 * and files on a background thread. onCreate must run before onCreateView, because viewInit uses
 * the list and adapter it builds. When the worker finishes, it posts message 100 to the local
 * handler, which rebinds the list and sends 66 to mainHandler.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint( { "ValidFragment", "ResourceAsColor" })
public class OfflinelearnFreament extends Fragment
{
	private Context context;
	private Button seletall_btn,del_btn;
	private LinearLayout liner_del;
	private ListView offlineListView;
	private View view;
	// Set only through the one-argument constructor; message 100 calls it without a null check, so
	// a fragment built with the empty constructor must not complete a deletion.
	private Handler mainHandler;
	private TkyApp app;
	private OffLineDownStudyAdapter offLineDownStudyAdapter;
	private TextView nodataview_textview;
	// Set when a course is opened, so onResume re-reads the database once on return and then
	// clears it.
	private boolean isupdata;
	private List<StudyCourseListModel> courseListData;
	// LDIDs of checked rows as strings; select() keeps entries unique before each add.
	private List<String> selectData;
	// 1 means selection mode with checkboxes and the delete bar; any other value makes a tap open
	// the player.
	private int isshowcheckbox=0;
	private String userid;
	public OfflinelearnFreament()
	{

	}
	public OfflinelearnFreament(Handler mainHandler)
	{
		this.mainHandler =mainHandler;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=getActivity();
		app=TkyApp.getInstance();
		userid=AccountManager.getinstance().getUserId();
		// Loaded here, before any view exists, so viewInit can choose between the list and the
		// empty-state text.
		courseListData =app.offLineDb.queryAllOfflineLearningData(userid);
		// The adapter gets this fragment's handler, so it can post label and selection messages
		// back here.
		offLineDownStudyAdapter=new OffLineDownStudyAdapter(context,handler);
		selectData =new ArrayList<String>();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.offlinelearn_fragment_layout, null);
		viewInit(view);
		return view;
	}
	
	public void viewInit(View view)
	{
		offlineListView=(ListView) view.findViewById(R.id.offlineListView);
		liner_del=(LinearLayout) view.findViewById(R.id.liner_del);
		seletall_btn=(Button) view.findViewById(R.id.seletall_btn);
		del_btn=(Button) view.findViewById(R.id.del_btn);
		
		offlineListView.setOnItemClickListener(onItemClickListener);
		seletall_btn.setOnClickListener(onClickListener);	
		del_btn.setOnClickListener(onClickListener);		
		
	    nodataview_textview=(TextView) view.findViewById(R.id.nodataview_textview);
		// A null or empty result hides the list adapter binding and shows the empty-state message
		// instead.
		if(courseListData!=null && courseListData.size()>0)
		{
			nodataview_textview.setVisibility(View.GONE);
			offLineDownStudyAdapter.setDownHistoryData(courseListData);
			offlineListView.setAdapter(offLineDownStudyAdapter);
		}
		else
		{
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无离线学习缓存");
		}
	}
	
	// Re-queries and rebinds the list; it does nothing until onCreateView has stored view, because
	// the widgets are null before that.
	public void setdata()
	{		
		if(view!=null)
		{
			courseListData =app.offLineDb.queryAllOfflineLearningData(userid);
			if(courseListData!=null && courseListData.size()>0)
			{
				nodataview_textview.setVisibility(View.GONE);
				offLineDownStudyAdapter.setDownHistoryData(courseListData);
				offlineListView.setAdapter(offLineDownStudyAdapter);
			}
			else
			{
				nodataview_textview.setVisibility(View.VISIBLE);
				nodataview_textview.setText("暂无离线学习缓存");
			}
		}
	}

	
	private Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Runs on the main thread after deleteDataThread has already removed entries from
				// courseListData, so only the adapter and empty text need refreshing here.
				case 100:
					app.offlineLearningsave=1;
					offLineDownStudyAdapter.setDownHistoryData(courseListData);
					if(courseListData!=null && courseListData.size()>0)
					{
						nodataview_textview.setVisibility(View.GONE);
					}
					else
					{
						nodataview_textview.setVisibility(View.VISIBLE);
						nodataview_textview.setText("暂无离线学习缓存");
					}
					mainHandler.sendEmptyMessage(66);
					break;
				// 707 restores the select-all label; 708 switches it to the cancel label.
				case 707:
					seletall_btn.setText("全选");
					break;
				case 708:
					seletall_btn.setText("取消全选");				
					break;
				}
			}
		};
		
		private View.OnClickListener onClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		          switch (v.getId()) {
				case R.id.seletall_btn:
					select_allOrNoSelect_all();
					break;
				case R.id.del_btn:
					// The confirmation dialog opens only when at least one LDID is selected;
					// otherwise only a toast appears.
					if(selectData!=null && selectData.size()>0)
					{
						dialogShow(1, "提示", "注意这样会删除此课件的所有信息包括：课件资源信息，和相关资源信息。你确定删除吗？");
					}
					else
					{
						MyToast.showMyToast(context, "请选择删除的内容！", 0);
					}
					break;
				}
			}
		};
		
		
		private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isshowcheckbox!=1)
				{
					skip_myclassView(VideoPlayActivity.class, courseListData.get(position).getLDID(),courseListData.get(position).getHEADIMG());
					isupdata=true;
					app.isofflineLearning=1;//标记为离线学习
				}
				else
				{
					// The row's holder is kept in the view tag; toggling its checkbox and then
					// reading isChecked records the new state for this position.
					OffLineDownStudyAdapter.ViewHoder views=(OffLineDownStudyAdapter.ViewHoder) view.getTag();			

					views.checkBox.toggle();
					offLineDownStudyAdapter.selectedMap.put(position, views.checkBox.isChecked());
			        // Toggles membership: tapping the row with LDID 12 once adds "12", and tapping
			        // it again removes it.
			        if(!select(courseListData.get(position).getLDID()+""))
			    	{
			        	selectData.add(courseListData.get(position).getLDID()+"");	
			    	}
			        else
			        {
			        	selectData.remove(courseListData.get(position).getLDID()+"");	
			        }	
			        offLineDownStudyAdapter.notifyDataSetChanged();
			        
			     	// If selectedMap holds any false, the label reverts to select-all (707);
			     	// otherwise it shows cancel-all (708). For example, with three rows and two
			     	// checked, a false remains, so 707 is sent.
			     	Message msg = Message.obtain();			     	
			    	if (offLineDownStudyAdapter.selectedMap.containsValue(false)) 
			    	{
			    		msg.what=707;
			    		msg.arg1=selectData.size();
			    		handler.sendMessage(msg);
			    	}
			    	else
			    	{
			    		 msg.what=708;
			    		 msg.arg1=selectData.size();
			    		 handler.sendMessage(msg);
			    	}
			    	
			    	if (offLineDownStudyAdapter.selectedMap.containsValue(true)) 
			    	{
			    		handler.sendEmptyMessage(709);
			    	}
			    	else
			    	{
			    		handler.sendEmptyMessage(710);
			    	}	
					
				}			
			}
		};
		
		@SuppressLint("ResourceAsColor")
	public void select_allOrNoSelect_all()
	{
		// The branch follows the button's current text. The literal labels set at 151, 154, 250
		// and 254 must stay identical to this one, or the toggle stops matching.
		if(seletall_btn.getText().equals("全选"))
		{
			// Marks every adapter position, adds each LDID to delResIdSet, and adds it to
			// selectData only if it is not already there.
			for (int i = 0; i < offLineDownStudyAdapter.getCount();i++) 
			{
				offLineDownStudyAdapter.selectedMap.put(i, true);
				offLineDownStudyAdapter.delResIdSet.add(courseListData.get(i).getLDID()+"");	
				if(!select(courseListData.get(i).getLDID()+""))
				{
					selectData.add(courseListData.get(i).getLDID()+"");
				}
			}
			seletall_btn.setText("取消全选");
		}
		else
		{
			seletall_btn.setText("全选");
			// The cancel branch unchecks every position and empties both selection collections.
			for (int i = 0; i < offLineDownStudyAdapter.getCount();i++) 
			{
				offLineDownStudyAdapter.selectedMap.put(i, false);
			}
			offLineDownStudyAdapter.delResIdSet.clear();	
			selectData.clear();
		}
		offLineDownStudyAdapter.notifyDataSetChanged();	 
	}
		// Touches liner_del, so it may only be called after onCreateView.
		public void setIsshowcheckbox(int isshowcheckbox)
		{
			this.isshowcheckbox=isshowcheckbox;
			if(offLineDownStudyAdapter!=null)
			{
				offLineDownStudyAdapter.setIsshowcheckbox(isshowcheckbox);	
			}
			if(this.isshowcheckbox==1)
			{
				liner_del.setVisibility(View.VISIBLE);
			}
			else
			{
				liner_del.setVisibility(View.GONE);
			}
		}
	
		// The progress dialog cannot be cancelled; each call creates a new thread pool that runs
		// one worker.
		public void delete()
		{
		   ProgressDialog progressDialog=ProgressDialog.show(context, "正在删除...","",true,false);		
		   ExecutorService exs = Executors.newCachedThreadPool();		
		   exs.execute(new deleteDataThread(progressDialog));
		}
		
		public class deleteDataThread implements Runnable
		{
			ProgressDialog progressDialog;
			public deleteDataThread(ProgressDialog progressDialog)
			{
				this.progressDialog=progressDialog;
			}
			
			@Override
			public void run() 
			{			
				// The index is looked up again for every LDID because each removal shifts later
				// positions. For list [5,7,9] with 5 and 9 selected: 5 is found at 0 and removed,
				// leaving [7,9], and 9 is then found at 1. An LDID that is no longer in the list
				// is skipped.
				for (int i = 0; i < selectData.size(); i++) 
				{
				    String ldid=selectData.get(i);
				    int index=secondDelete(ldid);
				    if(index!=-1)
				    {
				    	deleteDbLearningInfo(ldid);				    	
						courseListData.remove(index);			
				    }
				 }		    
			    // The handler processes 100 later on the main thread; selectData is then cleared
			    // so the next selection starts empty.
			    handler.sendEmptyMessage(100);
			    selectData.clear();
			    progressDialog.dismiss();
			}
		}
		
		
		public void deleteDbLearningInfo(String ldid)
		{
			//删除离线学习表信息
			app.offLineDb.deleteOffLineInfo(userid,ldid);				
			//删除下载完成表信息 
			deleteDownEndDb(ldid);				
		}
		// Reads the course's download-end records first, then removes the course folder. For each
		// record it drops the download-queue entry and deletes the cached file and its row.
		public void deleteDownEndDb(String ldid)
		{
			List<DownEndModel> downEndData =app.offLineDb.queryOfflineLearningDownEndData(ldid);
			deleteFile(ldid);//删除课件文件文件夹
			int count=downEndData.size();
			for (int i = 0; i < count;i++) 
			{
				String chchePath=downEndData.get(i).getPath(); 
				String ldid_=downEndData.get(i).getLdid();
				// 删除下载队列记录,以便可以重新下载
				app.offLineDb.deleteOffLineLearningCache(downEndData.get(i).getName(),ldid_);
				deleteFileDb(chchePath,ldid_);  
			}
		}
	
		// Path is the external storage root plus /gjdw/offlineLearn/ plus the LDID.
		public void deleteFile(String ldid)
		{			
			String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineLearn"+File.separator;
			File file_ = new File(ROOT_PATH + ldid);
			if (file_.exists()) 
			{
				file_.delete();
			}		
		}
		// Deletes the file only when the path is a regular file, but removes the database row
		// keyed by the path in every case.
		public void deleteFileDb(String path,String ldid)
		{				
			File file=new File(path); 
			if(file.isFile())
			{
				file.delete();
			}				
			// 删除数据库信息
			app.offLineDb.deleteOffLineDownEndInfo(path);
		}
	
		// Linear search comparing String.valueOf(LDID) with the given string; returns -1 when no
		// course matches.
		public int secondDelete(String ldid)
		{
			for (int i = 0; i < courseListData.size(); i++) 
			{
				StudyCourseListModel modle=courseListData.get(i); 
				if(String.valueOf(modle.getLDID()).equals(ldid))
				{
					return i;
				}
			}
			return -1;
	    }
		
		// Linear membership test over selectData, used to keep it free of duplicates.
		public  boolean select(String path)
		{
		    boolean isdate=false;		    
		    for (int i = 0; i < selectData.size(); i++) 
		    {
		    	if(selectData.get(i).equals(path))
			    {
		    		isdate=true;
		    		break;
			    } 		    	
		    }	    
			return isdate;
		}
		
		// Passes the LDID as an int extra and the header image as a string extra, then applies the
		// fade transition pair.
		public void skip_myclassView(Class<?> who,int ldid,String headimg) 
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), who);
			intent.putExtra("ldid", ldid);
			intent.putExtra("headimg",headimg);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		
		@Override
		public void onResume() 
		{
			super.onResume();
			if(isupdata)
			{
				courseListData =app.offLineDb.queryAllOfflineLearningData(userid);		
				offLineDownStudyAdapter.setDownHistoryData(courseListData);
				isupdata=false;
			}
		}
		
		
		// Only id 1 builds a dialog. The positive button carries the cancel label and does
		// nothing. The negative button carries the confirm label and starts delete().
		public void dialogShow(int id, String title, String msg) 
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setIcon(R.drawable.ic_warn);
			switch (id) {
			case 1:
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				alertDialog.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {			
								delete();
							}

						});
				alertDialog.create().show();// 显示
				break;
			}
		}
	
		@Override
		public void onDestroy() 
		{		
			super.onDestroy();
		}
		
}
