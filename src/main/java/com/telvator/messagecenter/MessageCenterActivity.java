/*
 * Shows the signed-in user's messages in a pull-to-refresh list that pages 20 at a time. Tapping a
 * row opens a detail screen, and the list reloads when that screen reports a change. onCreate must
 * run defaultDataInit, viewInit and dataInit in that order, because skinning needs the app
 * instance and requests need the user ids and the adapter. Every request shares one callback,
 * which reads the REFUSH_LOADMORE_DATA mode to choose between replacing and appending rows and
 * keeps startIndex as the next offset. The callback posts codes to a handler that ends the list's
 * refresh or load-more state and shows toasts.
 */
package com.telvator.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

	private CustomListView listView;

	private RelativeLayout relative_topbg;

	private ImageButton back_img_btn;

	private TextView text_title_content;

	private MessageAdapter messageAdapter;

	private List<MessageModel> data;

	Context context;

	private String userid;

	private String usercode;

	/**
	 * Offset of the next page to request; it grows by each page's size and is reset by a refresh
	 * reply.
	 */
	private int startIndex = 0;

	/**
	 * Mode of the request in flight: 0 for refresh, 1 for load more, and -1 for the first load or
	 * once a reply has been handled.
	 */
	private int REFUSH_LOADMORE_DATA = -1;

	private LinearLayout dataprogressview;

	private TextView nodataview_textview;

	private OnMessageAppScenes onMessageAppScenes;

	/**
	 * Starts false and becomes true after a reply with rows, an empty reply or the first failure,
	 * so only the first failure swaps the progress view for the no-data text.
	 */
	private boolean isFristLoadData;

	private TkyApp app;

	private FrameLayout notnetwork_frame;

	private Button refush_btn;

	/**
	 * These codes are posted from the callback and read by the handler.
	 */
	private static final int REFUSH_DATA_FAIL = 102;

	private static final int REFUSH_DATA_SUCCESSFUL = 103;

	private static final int LOAD_DATA_FAIL = 104;

	private static final int LOAD_DATA_SUCCESSFUL = 105;

	private static final int NOMOREDATA = 106;
	
	/**
	 * The last issuccess value returned by the detail screen; endResultFinish passes it back to
	 * this screen's caller.
	 */
	private int issuccess;

	public void defaultDataInit() {
		context = this;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}

	/**
	 * changeSkin runs last and reads app, so onCreate must assign app before calling this.
	 */
	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		listView = (CustomListView) findViewById(R.id.message_listview);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("消息中心");
		back_img_btn.setOnClickListener(onClickListener);
		dataprogressview = (LinearLayout) findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) findViewById(R.id.nodataview_textview);
		nullview=findViewById(R.id.nullview);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
		notnetwork_frame = (FrameLayout) findViewById(R.id.notnetwork_frame);
		refush_btn = (Button) findViewById(R.id.refush_btn);
		changeSkin();
	}
	
	public void changeSkin(){
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg,"public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,app.currentSkinStyle, R.drawable.btn_return_nor,R.drawable.btn_return_pre,
				"btn_return_nor.png","btn_return_pre.png");
	}
	
	
	public View nullview;
	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

		public void onRefresh() {
			refreshData();
		}
	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {

		public void onLoadMore() {// 加载更多
			REFUSH_LOADMORE_DATA = 1;
			loadData();
		}
	};

	/**
	 * Requests the first page with the mode still -1, so its reply appends rows and posts no
	 * completion message. Without a connection it shows the offline frame and arms its retry
	 * button instead.
	 */
	public void dataInit() {
		messageAdapter = new MessageAdapter(context);
		data = new ArrayList<MessageModel>();
		messageAdapter.setData(data);
		listView.setAdapter(messageAdapter);
		onMessageAppScenes = new OnMessageAppScenes(context, handler);
		if (Tools.isConn(context)) {
			dataprogressview.setVisibility(View.VISIBLE);
			onMessageAppScenes.OnOnMessageAppRequst(callback, userid, usercode,
					String.valueOf(startIndex), "20", "DateCreated", "asc");
		} else {
			notnetwork_frame.setVisibility(View.VISIBLE);
			refush_btn.setOnClickListener(onClickListener);
		}
	}

	public void endUpData() {
		listView.onRefreshComplete();
	}

	public void endLoadMoreData() {
		listView.onLoadMoreComplete();
	}

	public void refreshData() {
		// Marks the reply as a refresh, so the callback replaces the rows rather than appending
		// them.
		REFUSH_LOADMORE_DATA = 0;
		// The request asks for offset 0, so the reply is read as the first page.
		onMessageAppScenes.OnOnMessageAppRequst(callback, userid, usercode,
				String.valueOf(0), "20", "DateCreated", "asc");
	}

	/**
	 * Requests from the current startIndex; the caller sets the mode first, as the load-more
	 * listener does with 1.
	 */
	public void loadData() {
		onMessageAppScenes.OnOnMessageAppRequst(callback, userid, usercode,
				String.valueOf(startIndex), "20", "DateCreated", "asc");
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.back_img_btn) {
				endResultFinish();
			} else if(v.getId() == R.id.refush_btn){
				// The retry button does nothing while the device is still offline.
				if (Tools.isConn(context)) {
					dataprogressview.setVisibility(View.VISIBLE);
					notnetwork_frame.setVisibility(View.GONE);
					refreshData();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Indexes data with position minus one, so list position 1 opens the first message;
			// request code 100 sends the detail screen's reply to onActivityResult.
			skip_myclassView(MessageCenterInfoActivity.class, String.valueOf(data.get(position-1)
					.getMsgid()),100);
		}

	};

	private AjaxCallBack<MessageDataModel> callback = new AjaxCallBack<MessageDataModel>() {

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (!isFristLoadData) {
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				isFristLoadData = true;
			}
			// A failed refresh shows two toasts, one here and one from the handler, and a failure
			// leaves the mode unchanged.
			if (REFUSH_LOADMORE_DATA == 0) {
				MyToast.showMyToast(context, "没有新更新", Toast.LENGTH_SHORT);
				handler.sendEmptyMessage(REFUSH_DATA_FAIL);
			} else if (REFUSH_LOADMORE_DATA == 1) {
				handler.sendEmptyMessage(LOAD_DATA_FAIL);
			}
		}

		public void onSuccess(MessageDataModel t) {
			super.onSuccess(t);
			try {
				// a missing error field ends in the NullPointerException handler below
				t.errorMsg.toString();
				ArrayList<MessageData> listdata = t.message;
				if (listdata != null && listdata.size() > 0) {
					isFristLoadData = true;
					int size = listdata.size();
					// With startIndex at 20 and a full load-more page of 20, startIndex becomes 40
					// and the footer stays. A page of fewer than 20 rows hides the footer and
					// posts NOMOREDATA.
					startIndex = startIndex + size;
					if (size < 20) {
						handler.sendEmptyMessage(NOMOREDATA);
						listView.setShowMore(false);
					} else {
						listView.setShowMore(true);
					}
					// A refresh discards the old rows and sets startIndex to this page's size,
					// replacing the sum above; a 7-row page gives 7.
					if (REFUSH_LOADMORE_DATA == 0) {
						data = null;
						data = new ArrayList<MessageModel>();
						startIndex = size;
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;

					} else if (REFUSH_LOADMORE_DATA == 1) {
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
						REFUSH_LOADMORE_DATA = -1;
					}
					// Copies each server row into a MessageModel and appends it after any refresh
					// reset, so a load more keeps the earlier rows.
					for (int i = 0; i < size; i++) {
						int temp_num = listdata.get(i).TEMP_NUM;
						int msgid = listdata.get(i).MSGID;
						String msgtitle = listdata.get(i).MSGTITLE;
						String useralias = listdata.get(i).USERALIAS;
						String datecreated = listdata.get(i).DATECREATED;
						MessageModel messageModel = new MessageModel();
						messageModel.setTemp_num(temp_num);
						messageModel.setMsgid(msgid);
						messageModel.setMsgtitle(msgtitle);
						messageModel.setUseralias(useralias);
						messageModel.setDatecreated(datecreated);
						messageModel.setRead(listdata.get(i).READ);
						data.add(messageModel);
					}
					messageAdapter.setData(data);
					nodataview_textview.setVisibility(View.GONE);
				} else {
					// An empty reply to a refresh clears the list and restarts paging at 0; the
					// no-data text appears only when no rows remain.
					if (REFUSH_LOADMORE_DATA == 0) {
						data = new ArrayList<MessageModel>();
						messageAdapter.setData(data);
						startIndex = 0;
					}
					listView.setShowMore(false);
					if (data.isEmpty()) {
						nodataview_textview.setText("暂无消息通知信息");
						nodataview_textview.setVisibility(View.VISIBLE);
					}
					isFristLoadData = true;
					if (REFUSH_LOADMORE_DATA == 0) {
						handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
					} else if (REFUSH_LOADMORE_DATA == 1) {
						handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
					}
					REFUSH_LOADMORE_DATA = -1;
				}
			} catch (NullPointerException e) {
				nodataview_textview.setVisibility(View.VISIBLE);
				dataprogressview.setVisibility(View.GONE);
				MyToast.showMyToast(context, "服务异常", Toast.LENGTH_SHORT);
			}
			// Runs on every success path, including after the exception handler.
			dataprogressview.setVisibility(View.GONE);
		}
	};

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity.
	 */
	private Handler handler = new Handler() {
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
				MyToast.showMyToast(context, "加载更多失败!", Toast.LENGTH_LONG);
				break;
			case LOAD_DATA_SUCCESSFUL:
				endLoadMoreData();
				break;
			case NOMOREDATA:
				MyToast.showMyToast(context, "数据加载完毕!", Toast.LENGTH_LONG);
				break;
			}
		}

	};

	/**
	 * Back goes through endResultFinish, so the caller receives issuccess; other keys return false
	 * without reaching the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			endResultFinish();
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenter_layout);
		app = TkyApp.getInstance();
		defaultDataInit();
		viewInit();
		dataInit();

	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code; a detail screen that returns 100 with
		// issuccess 1 shows the progress view and reloads the first page.
		if(resultCode==100){
			issuccess=data.getIntExtra("issuccess", 0);
			if(issuccess==1){
				dataprogressview.setVisibility(View.VISIBLE);
				refreshData();
			}
		}
	}
	

	// 页面的转向
	public void skip_myclassView(Class<?> who, String msgid,int skipCode) {
		// Starts the target with the message id and waits for its result, keeping this screen
		// open.
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtra("msgid", msgid);
		startActivityForResult(intent,skipCode);
		this.overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * Returns result code 1000 with the last issuccess value, which is 0 if no detail screen
	 * reported one.
	 */
	public void endResultFinish() {
		Intent intent = new Intent();
		intent.putExtra("issuccess", issuccess);
		setResult(1000, intent);
		finish();
		this.overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	// 页面的转向
	public void skip_myclassView(Class<?> who) {
		// Unlike the overload above, this one finishes the current screen after starting the
		// target and expects no result.
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);

	}

}
