/*
 * Shows a paged list of answers for one discussion (ldid) inside a course (cid), with a compose
 * bar for posting a question or a reply. Pages are requested through LearnDiscussAppActionScenes,
 * and the shared callback turns each result into AnswerListModel rows. It drops rows whose TPOAID
 * is already listed, advances the startpager offset and turns "show more" off when a page holds
 * fewer than 20 rows. The internal handler takes codes 100–205 to end refresh or load-more, reload
 * from offset 0, open the reply bar or update likes. The outer mHandler gets 20 when the bar opens
 * and 21 when it closes. setData must run after onCreateView, because dataInit creates the request
 * object on its first call.
 */
package com.telvator.onlinestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes ldid and the outer handler directly instead of through an arguments
 * Bundle, so the lint check on fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class LearningInterflowFragment extends Fragment {
	private View view = null;
	private int style = 0;
	Context context;
	/**
	 * 回答的内容
	 */
	private CustomListView learning_listview;
	private LinearLayout fabiao_liner;
	private EditText editText_info;
	private Button send_btn;
	private List<AnswerListModel> data;
	private InterFlowAdapter interFlowAdapter;
	private LearnDiscussAppActionScenes learnDiscussAppActionScenes;
	private String userid,usercode,ldid;
	/**
	 * False until dataInit's first call, which creates the request object; later calls only rebind
	 * the adapter.
	 */
	private boolean isfristloadData;
	/**
	 * Set by the first setData call so that only that call starts the initial request.
	 */
	private boolean iscanloadingOne;
	/**
	 * Header row holding sendmsg_btn; it is removed from the list while the compose bar is open
	 * and added back when the bar closes.
	 */
	private View faba_view;
	private LinearLayout dataprogressview;
	private Button sendmsg_btn;
	private Handler mHandler;
	private int isTIwenOrReply = 0;  //0表示提问   1表示回复  default=0
	/**
	 * Start offset sent with each request; the callback adds the number of rows received, and
	 * refresh or reload paths reset it to 0.
	 */
	private int startpager = 0;
	private int REFUSH_LOADMOEW = 0; //假设上拉加载更多，刷新是0  加载更多  为1
	private String cid; //所属课程
	public LearningInterflowFragment(String ldid, Handler mHandler) {
		this.ldid = ldid;
		this.mHandler = mHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the list, adapter and account ids exist before the views
		// are bound.
		defaultDataInit();
	}

	public void defaultDataInit() {
		context = getActivity();
		data = new ArrayList<AnswerListModel>();
		// The adapter receives the same handler that processes codes 100–205 below.
		interFlowAdapter = new InterFlowAdapter(context,handler);
		userid = AccountManager.getinstance().getUserId();// 获取用户ID
		usercode = AccountManager.getinstance().getUserCode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.learninginterflow_layout, null);
		viewInit();
		dataInit();
		return view;
	}

	public void viewInit() {
		learning_listview = (CustomListView) view
				.findViewById(R.id.learning_listview);
		faba_view = LayoutInflater.from(context).inflate(
				R.layout.fabiao_head_layout, null);
		// Adding the header with isSelectable false keeps taps on it from acting as item clicks.
		learning_listview.addHeaderView(faba_view, null, false);
		sendmsg_btn = (Button) faba_view.findViewById(R.id.sendmsg_btn);
		fabiao_liner = (LinearLayout) view.findViewById(R.id.fabiao_liner);
		editText_info = (EditText) view.findViewById(R.id.editText_info);
		send_btn = (Button) view.findViewById(R.id.send_btn);
		editText_info.setOnEditorActionListener(onEditorActionListener);
		dataprogressview = (LinearLayout) view
				.findViewById(R.id.dataprogressview);

		send_btn.setOnClickListener(onClickListener);
		sendmsg_btn.setOnClickListener(onClickListener);
		learning_listview.setOnTouchListener(onTouchListener);

		learning_listview.setOnRefreshListener(onRefreshListener);
		learning_listview.setOnLoadListener(onLoadMoreListener);
	}

	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			refreshData();
		}
	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			loadData();
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the list closes an open compose bar, restores the header and tells the
			// outer handler (21). Returning false lets the list still scroll.
			if (fabiao_liner.getVisibility() == View.VISIBLE) {
				fabiao_liner.setVisibility(View.GONE);
				learning_listview.addHeaderView(faba_view);
				faba_view.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(21);
			}
			return false;
		}
	};

	/**
	 * When the view is recreated, the existing rows are rebound and "show more" follows the page
	 * size of 20; for example, 35 rows keep it on and 12 turn it off.
	 */
	public void dataInit() {
		if(!isfristloadData){
			interFlowAdapter.setData(data);
			learning_listview.setAdapter(interFlowAdapter);
			learnDiscussAppActionScenes = new LearnDiscussAppActionScenes(
					context, handler);
			isfristloadData = true;
		}else{
			interFlowAdapter.setData(data);
			learning_listview.setAdapter(interFlowAdapter);
			if(data.size()<20){
				learning_listview.setShowMore(false);
			}
			else
				learning_listview.setShowMore(true);
		}
	}

	/**
	 * Stores the course id used by every later request and, on the first call only, shows the
	 * progress view and asks for 20 rows starting at startpager.
	 */
	public void setData(String cid) {
		this.cid=cid;
		if(!iscanloadingOne){
			dataprogressview.setVisibility(View.VISIBLE);
			learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
					usercode, ldid, cid, "1", String.valueOf(startpager), "20");
			iscanloadingOne=true;
		}
	}

	/**
	 * Message codes: 100 and 101 end refresh and load-more, 200 rebuilds the list after a post,
	 * 202 opens the reply bar, 203 updates likes, and 204 and 205 clear and reload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				endUpData();
				break;
			case 101:
				endLoadMoreData();
				break;
			case 200:
				// After a successful post the list is replaced and re-attached, and the first page
				// is fetched again from offset 0.
				data=null;
				data=new ArrayList<AnswerListModel>();
				interFlowAdapter.setData(data);
				learning_listview.setAdapter(interFlowAdapter);
				startpager=0;
				learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
						usercode, ldid, cid, "1", String.valueOf(startpager), "20");
				break;
			case 202:
				editText_info.setFocusable(true);
				mHandler.sendEmptyMessage(20);
				learning_listview.removeHeaderView(faba_view);
				faba_view.setVisibility(View.GONE);
				// Marks the next send as a reply, so send_btn routes the text to the adapter
				// instead of sendQuestion.
				isTIwenOrReply = 1;
				if (fabiao_liner.getVisibility() == View.GONE) {
					// The 100 ms delay lets the bar become visible before the soft keyboard is
					// toggled.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							editText_info.setFocusable(true);
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 100);
					fabiao_liner.setVisibility(View.VISIBLE);
				} else {
					fabiao_liner.setVisibility(View.GONE);
				}
				break;
			case 203:
				interFlowAdapter.setclickLike();
				break;
				
			case 204:
				data.clear();
				startpager=0;
				learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
						usercode, ldid, cid, "1", String.valueOf(startpager), "20");
				break;
				
			case 205:
				data.clear();
				startpager=0;
				learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
						usercode, ldid, cid, "1", String.valueOf(startpager), "20");
				break;

			default:
				break;
			}
		}
	};

	public void endUpData() {
		learning_listview.onRefreshComplete();
	}

	public void endLoadMoreData() {
		learning_listview.onLoadMoreComplete();
	}

	/**
	 * Refresh mode (0) makes the callback answer with 100; the list is emptied and the offset
	 * reset, so the first page is loaded again.
	 */
	public void refreshData() {
		REFUSH_LOADMOEW=0;
		if(data!=null){
			data.clear();
		}
		data = null;
		data = new ArrayList<AnswerListModel>();
		startpager = 0;
		learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
				usercode, ldid, cid, "1", String.valueOf(startpager), "20");
	}

	/**
	 * Load-more keeps startpager, so after two full pages the request starts at offset 40; mode 1
	 * makes the callback answer with 101.
	 */
	public void loadData() {
		REFUSH_LOADMOEW=1;
		learnDiscussAppActionScenes.OnCommentActionRequst(callback, userid,
				usercode, ldid, cid, "1", String.valueOf(startpager), "20");
	}

	/**
	 * Closes the compose bar in the same way as touching the list, and returns true only when the
	 * bar was open.
	 */
	public boolean showTopTitleAndColseKey() {
		boolean isshow = false;
		if (fabiao_liner.getVisibility() == View.VISIBLE) {
			isshow = true;
			fabiao_liner.setVisibility(View.GONE);
			learning_listview.addHeaderView(faba_view);
			faba_view.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(21);
		}
		return isshow;
	}

	/**
	 * Each request shares this callback, which reads REFUSH_LOADMOEW to choose message 100 or 101.
	 */
	private AjaxCallBack<AnswerItems> callback = new AjaxCallBack<AnswerItems>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dataprogressview.setVisibility(View.GONE);
			if(REFUSH_LOADMOEW==0){
				handler.sendEmptyMessage(100);
			}else if(REFUSH_LOADMOEW==1){
				handler.sendEmptyMessage(101);
			}
		}

		@Override
		public void onSuccess(AnswerItems t) {
			super.onSuccess(t);
			try {
				dataprogressview.setVisibility(View.GONE);
				String errorMsg = t.errorMsg;
				ArrayList<AnswerListItems> answerList = t.answerList;
				
				if(REFUSH_LOADMOEW==0){
					handler.sendEmptyMessage(100);
				}else if(REFUSH_LOADMOEW==1){
					handler.sendEmptyMessage(101);
				}
				
				// An empty or missing page adds no rows, leaves startpager unchanged and turns
				// "show more" off.
				if (answerList == null || answerList.size() == 0) {
					int size = 0;
					if (size < 20) {
						learning_listview.setShowMore(false);
					} else {
						learning_listview.setShowMore(true);
					}

					return;
				}
				// For example, 20 rows move startpager from 0 to 20 and keep "show more" on, while
				// 7 more rows move it to 27 and turn it off.
				int size = answerList.size();
				startpager += size;
				if (size < 20) {
					learning_listview.setShowMore(false);
				} else {
					learning_listview.setShowMore(true);
				}
				for (int i = 0; i < size; i++) {
					AnswerListItems item = answerList.get(i);
					AnswerListModel answerListModel = new AnswerListModel();
					answerListModel.setTEMP_NUM(item.TEMP_NUM);
					answerListModel.setTPOAID(item.TPOAID);
					answerListModel.setENJOY(item.ENJOY);
					answerListModel.setSELECTEDMODE(item.SELECTEDMODE);
					answerListModel.setLDID(item.LDID);
					// cid must be decimal integer text here; Integer.parseInt throws
					// NumberFormatException otherwise.
					answerListModel.setCID(Integer.parseInt(cid));
					answerListModel.setCONTENT(item.CONTENT);
					answerListModel.setUSERID(item.USERID);
					answerListModel.setUSERALIAS(item.USERALIAS);
					answerListModel.setCOMMNETNUM(item.COMMNETNUM);
					answerListModel.setDATECREATED(item.DATECREATED);
					// Rows already present by TPOAID are skipped, but startpager still counts
					// them, because it was advanced by the full page size.
					boolean isEx=isExitContent(item.TPOAID);
					if(!isEx)
						data.add(answerListModel);
				}

				interFlowAdapter.setData(data);
			} catch (NullPointerException e) {

			}
		}

	};
	/**
	 * Linear scan of data by TPOAID; returns true on the first match.
	 */
	public boolean isExitContent(int TPOAID){
		boolean b =false;
		for(int i =0;i<data.size();i++){
			AnswerListModel item =data.get(i);
			if(item.getTPOAID()==TPOAID){
				b = true;
				break;
			}
		}
		return b;
	}
	/**
	 * 发送回答
	 * @param content
	 */
	public void sendQuestion(String content) {
		String pathUrl = "http://www.study-portal.example/tky/app/CommentApp!answer.action?";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String code = UrlFactory.postMethods("userid", userid, "usercode",
				usercode, "ldid", String.valueOf(ldid), "cid",
				String.valueOf(cid), "content", content);
		params.addBodyParameter("code", code);
		http.send(HttpRequest.HttpMethod.POST, pathUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showMyToast(context, "发表失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToast.showMyToast(context, "发表成功",
								Toast.LENGTH_SHORT);
						handler.sendEmptyMessage(200);
					}
				});
	}

	/**
	 * sendmsg_btn opens or closes the compose bar in question mode (0). send_btn checks that the
	 * text is not empty and that the network is connected, then sends the text by the current
	 * mode.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sendmsg_btn:
				editText_info.setFocusable(true);
				mHandler.sendEmptyMessage(20);
				faba_view.setVisibility(View.GONE);
				learning_listview.removeHeaderView(faba_view);
				isTIwenOrReply = 0;
				if (fabiao_liner.getVisibility() == View.GONE) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							editText_info.setFocusable(true);
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 100);

					fabiao_liner.setVisibility(View.VISIBLE);
				} else {
					fabiao_liner.setVisibility(View.GONE);
				}
				break;

			case R.id.send_btn:
				String contet = editText_info.getText().toString();
				if (Tools.IsEmpty(contet)) {
					MyToast.showMyToast(context, "请输入内容", Toast.LENGTH_LONG);
				} else {
					if (Tools.isConn(context)) {
						// Started before the send; after 400 ms it hides the keyboard, sends 21
						// and adds the header back.
						openKey(1);
						if (isTIwenOrReply == 1) {
							interFlowAdapter.sendMsg(contet);
						} else if (isTIwenOrReply == 0) { //表示是提问
							sendQuestion(contet);
						}
						// The text is cleared and the bar hidden at once, before the request
						// finishes.
						editText_info.setText("");
						fabiao_liner.setVisibility(View.GONE);
						faba_view.setVisibility(View.VISIBLE);
					} else {
						MyToast.showMyToast(context, "请检查网络链接！",
								Toast.LENGTH_LONG);
					}
				}
				break;
			}
		}
	};

	/**
	 * Work is delayed 400 ms. With ishide 0 the keyboard is toggled, 20 is sent and faba_view is
	 * removed as a footer; any other value hides the keyboard, sends 21 and re-adds faba_view as a
	 * header.
	 */
	public void openKey(final int ishide) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				editText_info.requestFocus();
 				editText_info.setFocusable(true);
				InputMethodManager inputManager = (InputMethodManager) editText_info
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (ishide == 0) {
					inputManager.toggleSoftInput(
							0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					mHandler.sendEmptyMessage(20);
					learning_listview.removeFooterView(faba_view);
				} else {
					((InputMethodManager) editText_info.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									editText_info.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mHandler.sendEmptyMessage(21);
					learning_listview.addHeaderView(faba_view);
				}
			}
		}, 400);

	}

	/**
	 * Only shows a toast for the send action; returning false leaves the editor's default handling
	 * in place.
	 */
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEND:
				MyToast.showMyToast(context, "send", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
			return false;
		}
	};
}
