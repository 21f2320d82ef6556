/*
 * Shows a course's notes in a paged pull-to-refresh list and lets the user add, open, edit or
 * delete them. Call order matters: onCreate prepares the list, adapter and user ids, onCreateView
 * wires the views and creates the request helper, and only then may setData start the first fetch.
 * Every fetch goes through NoteAppActionScenes with start=startpager and limit 20, and the shared
 * callback appends converted rows to data and posts 103 or 104 to end the refresh or load-more.
 * The handler also gets 100–102 with a note to open, edit or delete, and a confirmed delete
 * reloads from the start.
 */
package com.telvator.onlinestudy;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习笔记Fragment类
 * 
 */
@SuppressLint("ValidFragment")
public class LearningNotesFragment extends Fragment {

	/** 上下文 */
	Context context;
	
	/** 视图对象 */
	private View view = null;
	
	/** 上拉刷新下拉加载控件 */
	private CustomListView learning_listview;
	
	/**
	 * Created on the first confirmed delete and reused afterwards; null until then.
	 */
	private NoteAppDeleteScenes noteAppDeleteScenes;
	
	/** 发表评论按钮 */
	private Button send_btn,sendmsg_btn;
	
	/** 发表和发表框dialog评论 */
	private LinearLayout fabiao_liner;
	
	/** 评论编辑框 */
	private EditText editText_info;
	
	/** 加载进度条 */
	private LinearLayout dataprogressview;
	
	/** 笔记adapter */
	private LearnNotesFlowAdapter interFlowAdapter;
	
	/**
	 * Created in dataInit, so setData, refreshData, loadData and setpushData must not run before
	 * onCreateView.
	 */
	private NoteAppActionScenes noteAppActionScenes;
	
	/** 是否第一次加载数据 */
	private boolean isfristloadData;
	
	/** 刷新标志，0刷新，1加载更多 */
	private int REFUSH_LOADMOEW = 0;
	
	/** 当前登录人id、编码，目录id，课程id */
	private String userid,usercode,cid,ldid;
	
	/** 开始页数 */
	private int startpager = 0; 
	
	/**
	 * The list the adapter shows: pages are appended to it, refreshData replaces it with a new
	 * list and setpushData empties it in place.
	 */
	private List<NotesListDataModel> data;
	
	/**
	 * 构造函数
	 * 
	 * @param ldid
	 */
	public LearningNotesFragment(String ldid) {
		super();
		// Course id sent with every list request and passed to the note screen.
		this.ldid = ldid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// defaultDataInit runs before onCreateView, so data, the adapter and the user ids exist
		// when the views are wired.
		super.onCreate(savedInstanceState);
		/** 默认数据初始化 */
		defaultDataInit();
	}
	
	/**
	 * 默认数据初始化方法
	 */
	public void defaultDataInit() {
		
		context = this.getActivity();
		data = new ArrayList<NotesListDataModel>();
		// The adapter gets this fragment's handler, so any message it sends through it is
		// dispatched to handleMessage below.
		interFlowAdapter = new LearnNotesFlowAdapter(context, handler);
		
		/* 当前登录人id */
    	userid = AccountManager.getinstance().getUserId();
    	/* 当前登录人编码 */
    	usercode=AccountManager.getinstance().getUserCode();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/** 加载笔记界面 */
		view = inflater.inflate(R.layout.learningnotes_layout, null);

		/** 视图初始化 */
		viewInit();
		
		/** 数据初始化 */
		dataInit();
		
		return view;
	}

	/**
	 * 视图初始化方法
	 */
	public void viewInit() {
		
		// 笔记数据列表
		learning_listview = (CustomListView) view.findViewById(R.id.notes_listview);
		/** 添加头headerview */
		View faba_view = LayoutInflater.from(context).inflate(R.layout.fabiao_head_layout, null);
		// Passing false makes the header row itself not selectable; only its button reacts.
		learning_listview.addHeaderView(faba_view, null, false);
		sendmsg_btn = (Button)faba_view.findViewById(R.id.sendmsg_btn);
		sendmsg_btn.setText("\u70b9\u51fb\u6dfb\u52a0\u7b14\u8bb0...");
		
		// 发表框评论区
		fabiao_liner = (LinearLayout) view.findViewById(R.id.fabiao_liner);
		// 输入评论信息
		editText_info = (EditText) view.findViewById(R.id.editText_info);
		// 发送按钮
		send_btn = (Button) view.findViewById(R.id.send_btn);
		
		/** 进度条 */
		dataprogressview=(LinearLayout) view.findViewById(R.id.dataprogressview);
		
		// 发表评论按钮
		send_btn.setOnClickListener(onClickListener);
		sendmsg_btn.setOnClickListener(onClickListener);
		learning_listview.setOnTouchListener(onTouchListener);
		// 设置下拉刷新事件  
		learning_listview.setOnRefreshListener(onRefreshListener);
		// 设置上拉加载更多事件监听  
		learning_listview.setOnLoadListener(onLoadMoreListener);
		
	}
	
	/** 
	* CustomListView下拉刷新的事件监听
	*/
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {  
	    public void onRefresh() {  
	       refreshData();
	    }  
	};
	
	/** 
	* CustomListView上拉加载更多的事件监听
	*/
	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {  
	    public void onLoadMore() {  
	    	loadData();
	    }  
	};
	
	/** 
	 * 要进入到这个handler，必须调用
	 * handler.sendMessageDelayed、handler.sendEmptyMessage
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Codes 100 to 102 carry the tapped note in msg.obj; 103 and 104 are posted by the
			// request callback to close the refresh or load-more indicator.
			switch(msg.what){
				case 100:
					//查看笔记
					NotesListDataModel notesListDataModel = (NotesListDataModel)msg.obj;
					// Style "1" opens the note read-only and style "2" (code 101) opens it
					// for editing. The add button uses "0".
					skip_myclassView(ChangeNotesActivity.class, "1", ldid, cid,notesListDataModel.getNOTETITLE(),notesListDataModel.getNOTECONTENT(),notesListDataModel.getNOTEID());
					break;
				case 101:
					//修改笔记
					NotesListDataModel notesListDataModel_1 = (NotesListDataModel)msg.obj;
					skip_myclassView(ChangeNotesActivity.class, "2", ldid, cid,notesListDataModel_1.getNOTETITLE(),notesListDataModel_1.getNOTECONTENT(),notesListDataModel_1.getNOTEID());
					break;
				case 102:
					//删除笔记
					NotesListDataModel notesListDataModel_2 = (NotesListDataModel)msg.obj;
					// Only asks for confirmation; the delete request is sent from the dialog's
					// negative button.
					showdialog(context,1,notesListDataModel_2);
					break;
				case 103:
					//停止刷新
					endUpData();
					break;
				case 104:
					//停止加载更多
					endLoadMoreData();
					break;
				default:
					break;
			}
		};
	};
	
	/** 列表的触屏事件 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(fabiao_liner.getVisibility()==View.VISIBLE){
				fabiao_liner.setVisibility(View.GONE);
			}
			// Returning false leaves the touch unconsumed, so the list still handles it normally.
			return false;
		}
	};
	
	/** 添加笔记点击事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
				case R.id.sendmsg_btn://添加笔记
					// A new note has no title, content or id yet, so empty strings and 0 are sent.
					skip_myclassView(ChangeNotesActivity.class, "0", ldid, cid,"","",0);
					break;
				
				default:
					break;
			}
		}
	};
	
	/** 数据初始化方法 */
	public void dataInit() {
		
		// 第一次进入加载数据
		if (!isfristloadData) {
			// Runs only on the first view creation; a recreated view reuses this helper and the
			// notes already held.
			noteAppActionScenes = new NoteAppActionScenes(context, handler);
			interFlowAdapter.setData(data);
			learning_listview.setAdapter(interFlowAdapter);
			isfristloadData = true;
		}else{
			// Recreated view: the held notes are shown again, and the load-more footer appears
			// only if at least 20 are held, e.g. 35 notes show it and 12 hide it.
			interFlowAdapter.setData(data);
			learning_listview.setAdapter(interFlowAdapter);
			if(data.size()<20){
				 learning_listview.setShowMore(false);
			 }else{
				 learning_listview.setShowMore(true);
			 }
		}
		
	}

	/** 回调函数 */
	private AjaxCallBack<NotesItems> callback = new AjaxCallBack<NotesItems>() {

		@Override
		public void onSuccess(NotesItems t) {
			super.onSuccess(t);

			// 隐藏进度条
			dataprogressview.setVisibility(View.GONE);
			
			try {
				
				// A NullPointerException here, such as from a null reply t, skips the rest of the
				// block, but the completion message below is still sent.
				ArrayList<NotesListItems> notesListItemsArrayList = t.noteList;
				int leng = 0;

				// An empty page adds nothing; leng stays 0 here, so the load-more footer is
				// hidden.
				if (notesListItemsArrayList == null
						|| notesListItemsArrayList.size() == 0) {
					MyToast.showMyToast(context, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT);
					interFlowAdapter.setData(data);
					if(leng<20){
						 learning_listview.setShowMore(false);
					 }else{
						 learning_listview.setShowMore(true);
					 }
				} else {

					leng = notesListItemsArrayList.size();

					// 数据长度
					startpager += leng;
					
					// 小于20条数据，不下一页
					if (leng < 20) {
						learning_listview.setShowMore(false);
					} else {
						learning_listview.setShowMore(true);
					}

					// Each parsed row is copied into a NotesListDataModel; TEMP_NUM is not copied.
					for (int i = 0; i < leng; i++) {

						NotesListItems data_temp = notesListItemsArrayList
								.get(i);

						NotesListDataModel dataModel = new NotesListDataModel();
						dataModel.setNOTETITLE(data_temp.NOTETITLE);
						dataModel.setNOTECONTENT(data_temp.NOTECONTENT);
						dataModel.setNOTEID(data_temp.NOTEID);
						dataModel.setDATECREATED(data_temp.DATECREATED);
						dataModel.setLASTMODIFIEDTIME(data_temp.LASTMODIFIEDTIME);
						
						data.add(dataModel);
					}

					// 数据列表
					interFlowAdapter.setData(data);
				}
			} catch (NullPointerException e) {
			}
			
			// 0 is set by refreshData and by default for the first load, 1 by loadData; the
			// handler then runs endUpData or endLoadMoreData.
			if(REFUSH_LOADMOEW==0){
				handler.sendEmptyMessage(103);
			}else if(REFUSH_LOADMOEW==1){
				handler.sendEmptyMessage(104);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

			// 隐藏进度条
			dataprogressview.setVisibility(View.GONE);
			
			// A failure leaves data and startpager unchanged but still ends the matching refresh
			// or load-more.
			if(REFUSH_LOADMOEW==0){
				handler.sendEmptyMessage(103);
			}else if(REFUSH_LOADMOEW==1){
				handler.sendEmptyMessage(104);
			}
		}

	};
	
	/** 是否已执行首次加载标志 */
	private boolean iscanloadingOne;

	/**
	 * 设置目录id并首次加载笔记列表的方法
	 * 
	 * @param cid
	 */
	public void setData(String cid) {
		
		// cid is updated on every call, but only the first call starts a request; dataprogressview
		// and noteAppActionScenes must already exist.
		this.cid = cid;

		if (!iscanloadingOne) {
			dataprogressview.setVisibility(View.VISIBLE);
			noteAppActionScenes.OnNoteAppActionRequst(callback, userid, usercode, ldid, String.valueOf(startpager), "20");
			iscanloadingOne = true;
		}
	}
	
	/**
	 * 停止刷新
	 */
	public void endUpData() {
		learning_listview.onRefreshComplete();
	}
	
	/**
	 * 停止加载更多
	 */
	public void endLoadMoreData() {
		learning_listview.onLoadMoreComplete();
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshData() {

		REFUSH_LOADMOEW = 0;

		// The adapter keeps showing the old list until a successful reply passes this new one to
		// setData.
		data = null;
		data = new ArrayList<NotesListDataModel>();

		startpager = 0;

		noteAppActionScenes.OnNoteAppActionRequst(callback, userid, usercode, ldid, String.valueOf(startpager), "20");
	}
	
	/**
	 * 加载数据
	 */
	public void loadData() {

		// Requests the page starting at startpager without clearing data, so the reply is
		// appended.
		REFUSH_LOADMOEW = 1;
		noteAppActionScenes.OnNoteAppActionRequst(callback, userid, usercode, ldid, String.valueOf(startpager), "20");
	}
	
	//清空并重新加载数据
	public void setpushData(){
		// Empties the adapter's list in place and reloads from 0; REFUSH_LOADMOEW is left as it
		// was, so the reply ends whichever indicator the last request used.
		data.clear();
		startpager = 0;
		noteAppActionScenes.OnNoteAppActionRequst(callback, userid, usercode, ldid, String.valueOf(startpager), "20");
	}
	
	/** 跳转到笔记页面 */
	public void skip_myclassView(Class<?> who,String style,String ldid,String cid,String title,String content,int notesid) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("style", style);
		intent.putExtra("ldid", ldid);
		intent.putExtra("cid", cid);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("notesid", notesid);
		// Started from the host activity, so the result for request code 90 goes to the activity's
		// onActivityResult.
		getActivity().startActivityForResult(intent, 90);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	
	/**
	 * 删除笔记回调函数
	 */
	private AjaxCallBack<CommReplyItems> callbackdetlete = new AjaxCallBack<CommReplyItems>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

		}

		@Override
		public void onSuccess(CommReplyItems t) {
			super.onSuccess(t);

			try {

				String result = t.resultMsg;

				// A missing, empty or "null" resultMsg leaves the list as is; any other message
				// reloads it from the first page.
				if (result == null || result.equals("")
						|| result.equals("null")) {

				} else {

					setpushData();

				}
			} catch (NullPointerException e) {
			}

		}
	};
	
	public void showdialog(Context context,int id,final NotesListDataModel model){
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// The dialog can only be closed with its buttons, not with back or an outside tap.
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warn);
		
		// Only id 1 builds and shows a dialog; any other id shows nothing.
		switch (id) {
			case 1:
				alertDialog.setTitle("\u63d0\u793a\uff01");
				
				alertDialog.setMessage("\u662f\u5426\u786e\u5b9a\u5220\u9664\u8be5\u5b66\u4e60\u7b14\u8bb0\uff1f");
				
				// The positive button only closes the dialog.
				alertDialog.setPositiveButton("\u5426", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				alertDialog.setNegativeButton("\u662f", new DialogInterface.OnClickListener() {
					
				                    @Override  
				                    public void onClick(DialogInterface dialog, int which) {
				                    	if (noteAppDeleteScenes==null) {
					                    	noteAppDeleteScenes=new NoteAppDeleteScenes(getActivity(), handler);
										}
				                    	// The int note id is turned into a String for the URL; the
				                    	// reply goes to callbackdetlete.
				                    	noteAppDeleteScenes.OnNoteAppdeleteRequst(callbackdetlete, userid, usercode,new StringBuilder(String.valueOf(model.getNOTEID())).toString());
				                    }
				                });
				
				// 显示提示框
				alertDialog.create().show();
				
				break;
		}
	}
}
