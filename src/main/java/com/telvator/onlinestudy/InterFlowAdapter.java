/*
 * Lists the discussion answers for one course item and handles replying, liking and deleting, and
 * it gives each row a nested list of replies. Row click listeners copy the row's LDID, CID and
 * TPOAID into the public ldid, cid and parentid fields. They then either send a message to the
 * handler or call deleteReply directly. sendMsg, setclickLike and deleteReply build their requests
 * from those fields, so the fields must be set first. Results reach the owning screen as handler
 * messages: 200 after a reply, 202 from the answer button, 203 on a new like tap, 204 after a like
 * succeeds and 205 after a delete.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.learnrecord.OnBaseInfoScenes;
import com.telvator.learnrecord.upphotos.DownLoadImage;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyImageView;
import com.prinevo.list.custom.MyListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class InterFlowAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;
	Handler handler;
	/**
	 * Starts at -1 before any setData, then becomes 0 for an empty list and 1 for a non-empty one;
	 * any value not above 0 makes the adapter show a single placeholder row.
	 */
	private int style = -1; 
	private List<AnswerListModel> data;
	
	TkyApp app ;
	private OnClickLikeActionScenes onClickLikeActionScenes;
	private LearnReplyListAppActionScenes learnReplyListAppActionScenes;
	private String userid;
	private String usercode;
	
	/**
	 * Ids of the answer the next reply, like or delete targets; row click listeners write them and
	 * the request builders read them.
	 */
	public int ldid; 
	public int cid; 
	public int parentid; 
	 
	//点赞
	public int enjoy ;
	/**
	 * Like count of the row whose like button was tapped last; setclickLike sends this value plus
	 * one.
	 */
	public int markEnjoy;
	/**
	 * TPOAIDs liked through this adapter; islove checks it to block repeat likes and to draw the
	 * pressed heart.
	 */
	private ArrayList<Integer> isClickLove;
	
	public InterFlowAdapter(Context context,Handler handler) { 
		this.context = context;
		this.handler = handler;
		
		app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context);
		// One instance serves every ReplyData, and each ReplyData passes its own callback.
		this.learnReplyListAppActionScenes = new LearnReplyListAppActionScenes(context, null);
		
		this.userid = AccountManager.getinstance().getUserId();
		this.usercode = AccountManager.getinstance().getUserCode();
		isClickLove = new ArrayList<Integer>();
	}

	// 加载数据
	public void setData(List<AnswerListModel> data) {
		// The list must be non-null because size() is called on it; the style chosen here decides
		// between real rows and the placeholder.
		this.data = data;
		if (this.data.size() > 0) {
			style = 1;
		} else {
			style = 0;
		}

		notifyDataSetChanged();
	}
	
	//发送回复
	public void sendMsg(String content){
		String url = "http://www.study-server.example/tky/app/CommentApp!reply.action?";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		// UrlFactory.postMethods packs every parameter into one value, which goes out as the
		// single "code" body field of the POST; parentId names the answer being replied to.
		String code = UrlFactory.postMethods("userid", userid,
				"usercode", usercode,
				"ldid", String.valueOf(ldid),
				"cid", String.valueOf(cid),
				"parentId", String.valueOf(parentid),
				"content", content);
		
		params.addBodyParameter( "code",code);
		
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showMyToast(context, "回复失败", 0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToast.showMyToast(context, "回复成功", 0);
						 // Message 200 tells the owner the reply was stored; this adapter does not
						 // add the reply text to any list itself.
						 handler.sendEmptyMessage(200);
					}
				});
	}
	
	
	//点赞
	public void setclickLike() {
		// The helper is created on the first like or delete and then reused.
		if (onClickLikeActionScenes == null) { 
			onClickLikeActionScenes = new OnClickLikeActionScenes(context,handler);
		}
		// The new count is markEnjoy + 1, so a row whose ENJOY is "4" sends "5".
		onClickLikeActionScenes.OnClickLikeActionRequst(callbackOnClickLike, userid,usercode,
				  String.valueOf(ldid),String.valueOf(cid),
				  String.valueOf(parentid),String.valueOf(markEnjoy+1));
	}
	private AjaxCallBack<CommReplyItems> callbackOnClickLike = new AjaxCallBack<CommReplyItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {

			super.onFailure(t, errorNo, strMsg);
			MyToast.showMyToast(context, "点赞失败", 0);
		}

		@Override
		public void onSuccess(CommReplyItems t) {

			super.onSuccess(t);
			CommReplyItems data = t;
			try {
				String resultMsg = data.resultMsg;
				String errorMsg = data.errorMsg;
				// Success requires resultMsg to hold text other than the literal "null"; any other
				// response shows nothing, and a null response object lands in the catch and shows
				// the failure toast.
				if (resultMsg != null && !resultMsg.equals("")
						&& !resultMsg.equals("null")) {
					MyToast.showMyToast(context, "点赞成功", 0);
					handler.sendEmptyMessage(204);
				}
			} catch (NullPointerException c) {
				MyToast.showMyToast(context, "点赞失败", 0);
			}
		}

	};
	
	/**
	 * 删除回复内容
	 */
	public void deleteReply(){
		if (onClickLikeActionScenes == null) { 
			onClickLikeActionScenes = new OnClickLikeActionScenes(context,handler);
		}
		onClickLikeActionScenes.OnCourseReplyDeleteRequst(callbackOnDeleteReply, userid,usercode,
				  String.valueOf(ldid),String.valueOf(cid),
				  String.valueOf(parentid));
	}
	private AjaxCallBack<CommReplyItems> callbackOnDeleteReply= new AjaxCallBack<CommReplyItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {

			super.onFailure(t, errorNo, strMsg);
			MyToast.showMyToast(context, "删除失败", 0);
		}

		@Override
		public void onSuccess(CommReplyItems t) {

			super.onSuccess(t);
			CommReplyItems data = t;
			try {
				String successMsg = data.successMsg;
				String errorMsg = data.errorMsg;
				// An empty errorMsg counts as success and sends 205; otherwise the server's
				// message is shown as it is.
				if (Tools.IsEmpty(errorMsg)) {
					MyToast.showMyToast(context, "删除成功", 0);
					handler.sendEmptyMessage(205);
				} else {
					MyToast.showMyToast(context, errorMsg, 0);
				}
			} catch (NullPointerException c) {
				MyToast.showMyToast(context, "删除失败", 0);
			}
		}

	};

	@Override
	public int getCount() {
		// Returns 1 when there is no data, so the placeholder row still appears.
		return style > 0 ? data.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		// The placeholder row has no model, so it returns null.
		return style > 0 ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (style > 0) {
			view = getHaveView(position);
		} else {
			view = getNullView();
		}
		
		return view;
	}

	/**
	 * Inflates a new row view on every call and wires a new holder, avatar loader and nested reply
	 * list for it.
	 */
	public View getHaveView(int position) { 
		View convertView = null;
		ViewHoder viewHoder = null; 
		 final AnswerListModel model = data.get(position); 
		if (convertView == null) {
			viewHoder = new ViewHoder(); 
			convertView = layoutInflater.inflate(R.layout.interflow_listitem,
					null); 
			viewHoder.onBaseInfoScenes = new OnBaseInfoScenes(context,handler);
			viewHoder.imageView_user = (MyImageView) convertView.findViewById(R.id.imageView_user);
			viewHoder.downLoadImage= new DownLoadImage(viewHoder.imageView_user);
			
			viewHoder.name_textView = (TextView) convertView.findViewById(R.id.name_textView);
			viewHoder.time_textView = (TextView) convertView.findViewById(R.id.time_textView);
			viewHoder.content_textView = (TextView) convertView.findViewById(R.id.content_textView);
			viewHoder.love_text = (TextView) convertView.findViewById(R.id.love_text);
		
			viewHoder.anwser_btn = (Button) convertView.findViewById(R.id.answer_btn);
			viewHoder.cannle_btn = (Button) convertView.findViewById(R.id.cannle_btn);
			viewHoder.love_btn = (Button) convertView.findViewById(R.id.love_btn);
		
			viewHoder.anwser_listview  = (MyListView) convertView.findViewById(R.id.anwser_listview);
			viewHoder.replyListData = new ArrayList<AnswerListModel>();
			viewHoder.anwserListviewAdapter = new AnwserListviewAdapter(context,handler); 
			viewHoder.replyData= new ReplyData(viewHoder.anwser_listview,viewHoder.anwserListviewAdapter,viewHoder.replyListData);
		
			convertView.setTag(viewHoder); 
		} else {
			viewHoder = (ViewHoder) convertView.getTag(); 
		} 
		
		// The delete button is shown only when the answer's USERID, compared as a string, equals
		// the signed-in user's id.
		if(String.valueOf(model.getUSERID()).equals(userid)){
			viewHoder.cannle_btn.setVisibility(View.VISIBLE);
			viewHoder.cannle_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // Sets the target ids before deleteReply, which builds its request from them.
					 ldid = model.getLDID(); 
					 cid = model.getCID(); 
					 parentid = model.getTPOAID(); 
					
					deleteReply();
				}
			});
		}else{
			viewHoder.cannle_btn.setVisibility(View.GONE);
		}
		
		//访问网络，显示头像
		if (Tools.isConn(context)) {//检测网络
			String photosPath = viewHoder.onBaseInfoScenes.OnBaseInfoScenesRequst(""+model.getUSERID(), usercode);
			Logger.e("--photosPath---", photosPath);
			viewHoder.downLoadImage.execute(photosPath);
		}else{
			viewHoder.imageView_user.setImageResource(R.drawable.default_headimg4);
		}
		
		viewHoder.name_textView.setText(model.getUSERALIAS());
		viewHoder.time_textView.setText(model.getDATECREATED());
		viewHoder.content_textView.setText(model.getCONTENT());
		//回复数据绑定
		viewHoder.replyData.loadReplyData(model.getLDID(),model.getCID(),model.getTPOAID());
		
		//回复数与点赞数
		viewHoder.anwser_btn.setText("(" + model.getCOMMNETNUM()+ ")");
		enjoy = getEnjoy(model.getENJOY());
		viewHoder.love_text.setText("(" + enjoy+ ")");
		// islove returns 1 when this TPOAID is already in isClickLove, and that selects the
		// pressed icon.
		if(islove(isClickLove,model.getTPOAID())==1){
			viewHoder.love_btn.setBackgroundResource(R.drawable.ic_love_pre);
		}else{
			viewHoder.love_btn.setBackgroundResource(R.drawable.ic_love);
		}
		
		viewHoder.anwser_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 ldid = model.getLDID(); 
				 cid = model.getCID(); 
				 parentid = model.getTPOAID(); 
				// The ids set above are what a following sendMsg replies to.
				handler.sendEmptyMessage(202);
				
			}
		});
		
		
		viewHoder.love_btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				 ldid = model.getLDID(); 
				 cid = model.getCID(); 
				 parentid = model.getTPOAID(); 
				 // Stores the current count so that setclickLike can send it plus one.
				 markEnjoy = getEnjoy(model.getENJOY());
				
				// A result of 0 records the id at once and sends 203 before any server call; a
				// result of 1 shows the already-liked toast.
				if(islove( isClickLove,parentid)==-1){
					MyToast.showMyToast(context, "点赞失败", 0);
				}else if(islove( isClickLove,parentid)==0){
					
					isClickLove.add(parentid);
					handler.sendEmptyMessage(203);
				}else{
					MyToast.showMyToast(context, "你已经点赞过了!", 0);
				}
			}
		});
	
		return convertView; 
	}

	public View getNullView() {
		View view = layoutInflater.inflate(R.layout.zuheti_nodata_item, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText("赶紧发表新内容吧!");
		return view;
	}

	
	/**
	 * null, "" or "null" give 0 and "12" gives 12; any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	public int getEnjoy(String enjoy){
		int enjoyTemp = 0;
		if (enjoy != null && !enjoy.equals("") && !enjoy.equals("null")) {
			enjoyTemp = Integer.parseInt(enjoy);
		}
		return enjoyTemp;
	}
	/**
	 * 判断要点赞的条目是否已经点赞过 1表示点赞过，0表示未点赞，-1表示列表为空
	 * @param isClickLove 已点赞的条目id
	 * @param parentid 要点赞的条目id
	 * @return
	 */
	public int islove(ArrayList<Integer> isClickLove, int parentid) {
		if (isClickLove != null) {
			int num = isClickLove.size();

			for (int i = 0; i < num; i++) {
				 if (isClickLove.get(i) == parentid) { 
					return 1;
				}
			}

			return 0;
		} else {
			return -1;
		}
	}
	
	
	/**
	 * Holds one row's views together with that row's avatar loader and its nested reply list,
	 * adapter and loader.
	 */
	public class ViewHoder {
		OnBaseInfoScenes onBaseInfoScenes;
		DownLoadImage downLoadImage;
		 MyImageView imageView_user;
		 TextView name_textView;
		 TextView time_textView;
		 TextView content_textView;
		 TextView love_text;
		 Button anwser_btn;
		 Button cannle_btn;
		 Button love_btn;
		 MyListView  anwser_listview;
		List<AnswerListModel> replyListData;
		
		AnwserListviewAdapter anwserListviewAdapter;
		ReplyData replyData;
	}
	
	/**
	 * 回复内容数据绑定
	 *
	 */
	public class ReplyData{
		/**
		 * Binds one row's nested reply list; the list it is given is shared with the nested
		 * adapter.
		 */
		public  MyListView  anwser_listview;
		/** 回复列表适配器 **/
		public AnwserListviewAdapter anwserListviewAdapter;
		public List<AnswerListModel> data;
		
		
		/**
		 * Stays false until the first loadReplyData, then blocks further requests for this holder.
		 */
		boolean isfristLoadData ;
		public ReplyData(MyListView  anwser_listview,AnwserListviewAdapter anwserListviewAdapter,List<AnswerListModel> data){
			this.anwser_listview = anwser_listview;
			this.anwserListviewAdapter = anwserListviewAdapter;
			this.data = data;
			 
			isfristLoadData = false;
		}
		
		public void loadReplyData(int ldid,int cid,int tpoaid){
			if(!isfristLoadData){
				learnReplyListAppActionScenes.OnReplyListActionRequst(callback, userid,usercode,
						  String.valueOf(ldid),String.valueOf(cid),
						  String.valueOf(tpoaid));
				// The adapter gets the same list instance that the callback later appends to, so
				// new rows appear when setData is called again.
				anwserListviewAdapter.setData(data);
				anwser_listview.setAdapter(anwserListviewAdapter);
				isfristLoadData = true;
			}
			
			
		}
		
		private AjaxCallBack<ReplyItems> callback = new AjaxCallBack<ReplyItems>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(ReplyItems t) {

				super.onSuccess(t);
				ReplyItems data = t;
				try {
					String errorMsg = data.errorMsg;
					ArrayList<AnswerListItems> rows = data.replyList;
					// A missing or empty reply list leaves the nested view as it was.
					if (rows != null && rows.size() != 0) {
						int rowNum = rows.size();
						if(rowNum==0){ 
							anwser_listview.setVisibility(View.GONE);
						}else{
							anwser_listview.setVisibility(View.VISIBLE);
						}
						
						// Each AnswerListItems is copied field by field into a new AnswerListModel
						// and appended, so results build up in the shared list.
						for (int i = 0; i < rowNum; i++) {
							AnswerListItems temp = rows.get(i);
							AnswerListModel tmpNotesListModel = new AnswerListModel();

							tmpNotesListModel.setTPOAID(temp.TPOAID);
							tmpNotesListModel.setSELECTEDMODE(temp.SELECTEDMODE);
							tmpNotesListModel.setLDID(temp.LDID);
							tmpNotesListModel.setCONTENT(temp.CONTENT);
							tmpNotesListModel.setUSERID(temp.USERID);
							tmpNotesListModel.setUSERALIAS(temp.USERALIAS);
							tmpNotesListModel.setCOMMNETNUM(temp.COMMNETNUM);
							tmpNotesListModel.setPARENTID(temp.PARENTID);
							tmpNotesListModel.setDATECREATED(temp.DATECREATED);

							ReplyData.this.data.add(tmpNotesListModel);
						}
						 anwserListviewAdapter.setData(ReplyData.this.data); 
						
					} else {
						return;
					}
				} catch (NullPointerException c) {

				}

			}
		};
		
		
	}
	
	
}
