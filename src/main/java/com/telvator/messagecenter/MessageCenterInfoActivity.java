/*
 * Shows the full text of one message. onCreate reads the user id and code from AccountManager and
 * msgid from the intent, then sends the read request through OnMessageReadAppScenes. readCallback
 * reports the outcome to handler. On success, handler runs a GetThread that fetches the content
 * and posts the body back. handler then parses it into the title, the time and the WebView. The
 * shared issuccess flag records the read outcome and goes back to the caller when the screen
 * closes by the back key or the back button.
 */
package com.telvator.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.loadfail.TryAgainLoading;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterInfoActivity extends BaseActivity {
	private RelativeLayout relative_topbg;
	private ImageButton back_img_btn;
	private TextView text_title_content;
	/**
	 * what codes understood by handler: the two LOAD codes come from GetThread, and the two READ
	 * codes come from readCallback.
	 */
	private static final int LOAD_DATA_SUCCESSFUL = 1;
	private static final int LOAD_DATA_FAIL = 2;
	private static final int READ_SUCCESSFUL = 3;
	private static final int READ_DATA_FAIL = 4;

	private String userid, msgid;
	private String usercode;

	private LinearLayout dataprogressview;
	private TextView nodataview_textview;

	private TextView newsDetailsTitle, newsDetailsTime;
	private WebView wbNewsDetails;
	/**
	 * Set to 1 after a successful read and to 0 after a failed one, and 0 if neither happened;
	 * endResultFinish returns it as the issuccess extra.
	 */
	private int issuccess;

	Context context;
	private OnMessageReadAppScenes onMessageReadAppScenes;
	/**
	 * A new pool is assigned each time READ_SUCCESSFUL is handled.
	 */
	private ExecutorService es;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenterinfo_layout);
		context = this;

		// The order matters: datainit needs the ids from defaultDataInit and the progress view
		// found in viewInit, or it fails with a NullPointerException.
		defaultDataInit();
		viewInit();
		datainit();
	}

	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// If the extra is absent, msgid stays null and String.valueOf in datainit sends the text
		// "null" as the id.
		msgid = getIntent().getStringExtra("msgid");

	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("消息详情");
		back_img_btn.setOnClickListener(onClickListener);

		/** 提示 */
		dataprogressview = (LinearLayout) findViewById(R.id.dataprogressview);
		nodataview_textview = (TextView) findViewById(R.id.nodataview_textview);

		newsDetailsTitle = (TextView) findViewById(R.id.newsDetailsTitle);
		newsDetailsTime = (TextView) findViewById(R.id.newsDetailsTime);

		wbNewsDetails = (WebView) findViewById(R.id.webview);
		wbNewsDetails.getSettings().setBuiltInZoomControls(false);
		wbNewsDetails.setScrollBarStyle(0);

		// This must run after the top bar views are found, because it restyles relative_topbg and
		// back_img_btn.
		changeSkin();

		wbNewsDetails.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// This turns zoom controls back on, so this later call decides the final zoom setting.
		wbNewsDetails.getSettings().setBuiltInZoomControls(true);
		wbNewsDetails.getSettings().setSupportZoom(true);
		wbNewsDetails.setVerticalScrollBarEnabled(false);
		wbNewsDetails.setHorizontalScrollBarEnabled(false);
		wbNewsDetails.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

	}

	/** 改变皮肤 */
	public void changeSkin() {
		// Applies the current skin style to the top bar background and to the back button's normal
		// and pressed images, passing each resource id with its file name.
		TkyApp.getInstance().csm.changeSkin(relative_topbg,
				TkyApp.getInstance().currentSkinStyle, R.drawable.public_top_bg,
				"public_top_bg.png");
		TkyApp.getInstance().csm.stateListDrawableImageButtonCheck(back_img_btn,
				TkyApp.getInstance().currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
	}

	public void datainit() {
		dataprogressview.setVisibility(View.VISIBLE);
		// The null check sends the read request only once per activity instance, even if datainit
		// is called again.
		if (onMessageReadAppScenes == null) {
			onMessageReadAppScenes = new OnMessageReadAppScenes(context, handler);
			onMessageReadAppScenes.OnMessageReadAppScenesRequst(readCallback,
					userid, usercode, String.valueOf(msgid));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; any other key returns false without calling the
		// superclass.
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			endResultFinish();
			b = true;
			break;
		}
		return b;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_img_btn:
				endResultFinish();
				break;
			}
		}
	};

	/**
	 * Opens the given activity, closes this one and plays the fade animations.
	 */
	public void skip_myclassView(Class<?> who) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * Expects the body to hold a message field whose value is read as a string and parsed again as
	 * JSON; on a parse error only the stack trace is printed and the views keep their layout text.
	 */
	public void analyzeData(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String message = json.getString("message");
			analyzesecondData(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void analyzesecondData(String message_info) {
		try {
			JSONObject json = new JSONObject(message_info);
			String msgtitle = json.getString("MSGTITLE");
			// The value is discarded, but getString still throws if the key is missing, so every
			// view below is then left unfilled.
			json.getString("MSGCONTENTTEXT");
			String datacreate = json.getString("DATECREATED");
			String msgcontent = json.getString("MSGCONTENT");

			newsDetailsTitle.setText(msgtitle);
			newsDetailsTime.setText("时间:" + datacreate);
			// The HTML is loaded with an empty base URL and UTF-8 encoding.
			wbNewsDetails.loadDataWithBaseURL("", msgcontent, "text/html",
					"UTF-8", null);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This Handler is built in a field initializer without a Looper, so it binds to the thread
	 * that creates the activity; GetThread's messages are therefore handled there and can touch
	 * the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The message only loads after the read call succeeds; the content request runs on a
			// pool thread, not here.
			case READ_SUCCESSFUL:
				issuccess = 1;
				es = Executors.newCachedThreadPool();
				es.execute(new GetThread(userid, usercode, msgid));
				break;

			case READ_DATA_FAIL:
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				issuccess = 0;
				break;
			case LOAD_DATA_SUCCESSFUL:
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.GONE);
				// obj is the UTF-8 response body that GetThread posts.
				String json = msg.obj.toString();
				analyzeData(json);

				break;
			case LOAD_DATA_FAIL:
				dataprogressview.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				// obj is null after an exception or an empty entity, so no toast is shown then.
				if (msg.obj != null) {
					CustomToast.showToast(context, msg.obj.toString());
				}
				break;
			// Any message posted to this handler with what 8080 replaces this screen with
			// LoadingActivity.
			case 8080:
				skip_myclassView(LoadingActivity.class);
				break;
			}
		}
	};
	/** 请求条目接口返回处理 */
	private AjaxCallBack<MessageReadModel> readCallback = new AjaxCallBack<MessageReadModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "网络连接失败!");
			handler.sendEmptyMessage(READ_DATA_FAIL);
		}

		@Override
		public void onSuccess(MessageReadModel t) {
			super.onSuccess(t);
			try {
				// If either field is null, toString throws and the catch below treats the reply as
				// a failure, even when successMsg alone is set.
				String successMsg = t.successMsg.toString();
				String errorMsg = t.errorMsg.toString();
				// An empty successMsg or the literal text "null" counts as failure;
				// TryAgainLoading shows errorMsg, and the activity's handler is passed to it.
				if (successMsg.equals("") || successMsg.equals("null")) {
					TryAgainLoading tryAgainLoading = new TryAgainLoading(context,handler);
					tryAgainLoading.tryAgainLoading("提示",errorMsg);
					handler.sendEmptyMessage(READ_DATA_FAIL);
				} else {
					handler.sendEmptyMessage(READ_SUCCESSFUL);
				}
			} catch (NullPointerException e) {
				CustomToast.showToast(context, "null!");
				handler.sendEmptyMessage(READ_DATA_FAIL);
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs off the UI thread and reports only through handler messages: LOAD_DATA_SUCCESSFUL with
	 * the body, or LOAD_DATA_FAIL (its obj, when set, is the text to toast).
	 */
	public class GetThread implements Runnable {
		/**
		 * Each GetThread owns its own client instance.
		 */
		private HttpClient httpclient = new DefaultHttpClient();
		private String targeUrl;
		InputStream ips;
		ByteArrayOutputStream bos;

		public GetThread(String userid, String usercode, String id) {
			// The URL uses the userid parameter, but usercode and id are read from the activity's
			// own fields.
			targeUrl = UrlFactory.GetUrl("MessageApp!content.action", "userid",
					userid, "usercode", MessageCenterInfoActivity.this.usercode,
					"id", msgid);
		}

		@Override
		public void run() {
			// If there is no connection, no request is made and a "not connected" failure is
			// posted instead.
			if (Tools.isConn(MessageCenterInfoActivity.this.context)) {
				HttpGet hg = new HttpGet(targeUrl);
				try {
					HttpResponse respone = httpclient.execute(hg);
					// Only status 200 reads the body; every other status posts a failure with an
					// error text.
					if (respone.getStatusLine().getStatusCode() == 200) {// 如果状态码为200
																			// 获取请求信息状态为 一切顺利
						HttpEntity entity = respone.getEntity();// 拿到返回的HttpRespose的实体对象
						if (entity != null) {
							ips = entity.getContent();
							bos = new ByteArrayOutputStream();
							// The body is read in 1 KB chunks and decoded only once the whole
							// stream is read, so a multibyte UTF-8 character split across two
							// chunks still decodes intact.
							byte buf[] = new byte[1024];
							int len;
							while ((len = ips.read(buf)) != -1) {
								bos.write(buf, 0, len);
							}
							String result = new String(bos.toByteArray(), "UTF-8");
							Message mes = Message.obtain();
							mes.what = LOAD_DATA_SUCCESSFUL;
							mes.obj = result;
							handler.sendMessage(mes);
						} else {
							Message mes = Message.obtain();
							mes.what = LOAD_DATA_FAIL;
							handler.sendMessage(mes);
						}
					} else {
						Message mes = Message.obtain();
						mes.what = LOAD_DATA_FAIL;
						mes.obj = "网络请求错误!";
						handler.sendMessage(mes);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(LOAD_DATA_FAIL);
				} finally {
					try {
						if (ips != null && bos != null) {
							ips.close();
							bos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				Message mes = Message.obtain();
				mes.what = LOAD_DATA_FAIL;
				mes.obj = "网络未连接!";
				handler.sendMessage(mes);
			}
		}
	}

	/**
	 * Both back paths end here, returning result code 100 with issuccess so the caller can see
	 * whether the read call succeeded.
	 */
	public void endResultFinish() {
		Intent data = new Intent();
		data.putExtra("issuccess", issuccess);
		setResult(100, data);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

}
