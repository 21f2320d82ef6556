/*
 * Shows the current user's records already marked "已上传" for one tpid, as a read-only list. The
 * rows are loaded in onCreate and bound in viewInit, with the same empty-state switch as the
 * pending list. Item clicks and handler messages take no action. offlineUpAnswearSul queries the
 * database again and rebinds the list.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.List;

public class OffLineRmFragment extends Fragment{
	private String tpid;
	private String userid;
	/*应用类*/
	private TkyApp app;
	/*上下文*/
	private Context context;
	/*离线缓存试题数据*/
	private List<OffLineExamRmModel> data;
	private ListView offlineListView;
	private RmExamAdapter rmExamAdapter;
	private CheckBox checkall_Box;
	private Button upanswear_btn;
	private FrameLayout fragment_noupanswear;
	//无数据的布局
	private TextView nodataview_textview;
	private View view;
	// 静态的newInstance()方法来创建对应tpid的实例并传入tpid
	public static OffLineRmFragment newInstance(String tpid) {
		OffLineRmFragment  f = new OffLineRmFragment ();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putString("tpid", tpid);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		tpid = getArguments() != null ? getArguments().getString("tpid") : "";
		app = TkyApp.getInstance();
		
        // An empty or "1" tpid both query with "1", matching the pending-upload fragment.
        if(tpid.equals("1") || tpid.equals("") ){
        	data = app.offLineDb.queryOfflineExamRmData(userid, "1", "已上传");
        }else{
        	data = app.offLineDb.queryOfflineExamRmData(userid, tpid, "已上传");
        }
		// Mode 1 is the uploaded list; the handler gives the adapter a target for its messages.
		rmExamAdapter = new RmExamAdapter(context,handler,1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.offline_fragment_layout, null);		
		viewInit(view);		
		return view;
	}
	public void viewInit(View view){
		offlineListView = (ListView) view.findViewById(R.id.offlineListView);
		checkall_Box = (CheckBox) view.findViewById(R.id.checkall_Box);			
		upanswear_btn = (Button) view.findViewById(R.id.upanswear_btn);	
		fragment_noupanswear = (FrameLayout) view.findViewById(R.id.fragment_noupanswear);
		// The check-all and upload bar is hidden here and again after the adapter is bound, so
		// uploaded records cannot be selected or sent again.
		fragment_noupanswear.setVisibility(View.GONE);
		nodataview_textview = (TextView)  view.findViewById(R.id.nodataview_textview);
		rmExamAdapter.setData(data);
		offlineListView.setAdapter(rmExamAdapter);
		offlineListView.setOnItemClickListener(onItemClickListener);
		fragment_noupanswear.setVisibility(View.GONE);
		// A null list shows the list view rather than the "暂无上传记录" text.
		if(data!=null && data.size()==0){
			offlineListView.setVisibility(View.GONE);
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无上传记录");
		}else{
			offlineListView.setVisibility(View.VISIBLE);
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	/**
	 * Must run after onCreateView, because it uses offlineListView and nodataview_textview.
	 */
	public void offlineUpAnswearSul(){
		if(tpid.equals("1")|| tpid.equals("")){
			data = app.offLineDb.queryOfflineExamRmData(userid, "1", "已上传");
		}else{
			data = app.offLineDb.queryOfflineExamRmData(userid, tpid, "已上传");
		}
	
		rmExamAdapter.setData(data);
		// Setting the adapter again makes the list rebuild from the new data.
		offlineListView.setAdapter(rmExamAdapter);
		if(data!=null && data.size()==0){
			offlineListView.setVisibility(View.GONE);
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无上传记录");
		}else{
			offlineListView.setVisibility(View.VISIBLE);
			nodataview_textview.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		Log.e("--------------考试记录--------","----------------");
		super.onResume();
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {	
		}
	};
	
	/**
	 * Has no cases, so any message the adapter posts is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		};
	};
}
