/*
 * Checks the server for a newer app version as soon as an instance is built, and offers the
 * download if one exists. The constructor reads the user id and code, optionally shows a progress
 * dialog, and sends a request with the current version name when the device is online. The reply
 * reaches the callback, which passes the version string to the handler as a message. The handler
 * either reports that no update exists or parses that string as JSON into url and message and
 * shows a custom dialog. The constructor runs these steps in order, and the shared fields url,
 * myDialog and loadingDialog carry state between them.
 */
package com.telvator.gjdw.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customview.MyDialog;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpAppData {
	/**
	 * Message codes that the callback sends to the handler.
	 */
	private static final int LOADINGOUT_FAIL = 100;
	private static final int LOADINGOUT_SUCCESSFUL = 101;
	String userid, usercode;
	private OnCheckNewVScenes onCheckNewVScenes;//监测最新版本到V
	private ProgressDialog loadingDialog;// 请求网络加载提示框
	private AlertDialog.Builder updataDialog;
	Activity context;
	Intent intent;
	private MyDialog myDialog = null;
	String url = "", message = "";
	/**
	 * True for a check the user started: the progress and result dialogs appear and the checkbox
	 * is hidden. False for a background check: only the update dialog appears, with the checkbox.
	 */
	private boolean isshowdialog;
	public UpAppData(Activity context, boolean isshowdialog) {
		super();
		this.context = context;
		this.isshowdialog = isshowdialog;
		// This must run before checknewapp, because that method uses loadingDialog, userid and
		// usercode.
		defaultDataInit();
		intent = new Intent();
		checknewapp();
	}
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		loadingDialog = new ProgressDialog(context);
	}
	/**
	 * 检测最新版本
	 */
	public void checknewapp() {
		// The request object is created once and reused when checknewapp is called again.
		if (onCheckNewVScenes == null) {
			onCheckNewVScenes = new OnCheckNewVScenes(context, handler, userid,usercode);
		}
		if (isshowdialog) {
			// 开启个加载状态
			showdialog("更新检查中...");
		}
		// Without a connection no request is made, so the progress dialog opened above is closed
		// here.
		if (Tools.isConn(context)) {
			// The reply comes back through callback.
			onCheckNewVScenes.OnCheckNewVScenesRequst(callback,"1", TkyApp.getInstance().GetVersionName());
		} else if (isshowdialog) {
			loadingDialog.dismiss();
			showUpdatadialog("网络未连接，请检查网络设置！");
		}
	}

	// 检查升级 服务器返回数据
	private AjaxCallBack<UpdataModel> callback = new AjaxCallBack<UpdataModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A failure only closes the progress dialog, with no message even when isshowdialog is
			// set.
			loadingDialog.dismiss();
		}

		@Override
		public void onSuccess(UpdataModel t) {
			super.onSuccess(t);
			try{
				// A null version or errorMsg throws here, and the catch below treats it as a
				// failure.
				String version = t.version.toString();
				String errorMsg = t.errorMsg.toString();
				// An empty string or the text "null" means no update, so the handler reports the
				// app as current.
				if (version.equals("") || version.equals("null")) {
					// 解析错误，错误信息
					handler.sendEmptyMessage(LOADINGOUT_FAIL);
				} else {
					// The result goes through the handler so the dialogs are built on that
					// handler's looper thread.
					Message msg = Message.obtain();
					msg.obj = version;
					msg.what = LOADINGOUT_SUCCESSFUL;
					handler.sendMessage(msg);
				}
			}catch(NullPointerException e){
				handler.sendEmptyMessage(LOADINGOUT_FAIL);
			}
		}
	};
	public void showdialog(String title) {
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage(title);
		// Touching outside the dialog cancels it.
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();
	}
	public void showUpdatadialog(String title) {
		updataDialog = new AlertDialog.Builder(context);
		updataDialog.setTitle("提示");
		updataDialog.setMessage(title);
		updataDialog.create().show();
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The url was set by analyzesecondData before this dialog appeared, and ACTION_VIEW
			// opens it in a viewer app.
			switch (v.getId()) {
			case R.id.rightnow_btn:
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				context.startActivity(intent);
				myDialog.dismiss();
				myDialog=null;
				break;
			case R.id.canncel_btn:
				myDialog.dismiss();
				myDialog=null;
				break;
			}
		}
	};

	public void showDialog(String message, String url) {
		myDialog = new MyDialog(context, R.style.lookmode, 3);
		View alertView = LayoutInflater.from(context).inflate(
				R.layout.v_dialog_view, null);
		TextView messageTitle=(TextView) alertView.findViewById(R.id.messageTitle);
		messageTitle.setText(message);
		Button rightnow_btn=(Button) alertView.findViewById(R.id.rightnow_btn);
		Button canncel=(Button) alertView.findViewById(R.id.canncel_btn);
		CheckBox re_checkBox=(CheckBox) alertView.findViewById(R.id.re_checkBox);
		// The left padding is computed from the screen width.
		re_checkBox.setPadding(Tools.accordingTophoneResolutionSetButtonPatting(TkyApp.getInstance().phoneResolution_w), 0, 0,0);
		if(isshowdialog){
			re_checkBox.setVisibility(View.GONE);
		}else{
			re_checkBox.setVisibility(View.VISIBLE);
		}
		rightnow_btn.setOnClickListener(onClickListener);
		canncel.setOnClickListener(onClickListener);
		re_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// The choice is stored as "1" when checked and "0" when unchecked.
					SaveIsUpAPPAccount.getinstance().saveisupdata(String.valueOf("1"));
				}else{
					SaveIsUpAPPAccount.getinstance().saveisupdata(String.valueOf("0"));
				}
			}
		});
		myDialog.showDialog(alertView, 0, 0);
	}
	
	/**
	 * Field initializers run before the constructor body, so handler and callback already exist
	 * when checknewapp is called. This Handler() binds to the looper of the thread that builds the
	 * object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADINGOUT_FAIL:
				loadingDialog.dismiss();
				if(isshowdialog){
					showUpdatadialog("当前已经是最新版本了！");
				}
				break;
			case LOADINGOUT_SUCCESSFUL:
				String v = msg.obj.toString();
				// The version string is expected to be JSON with URL and CONTENT keys.
				analyzesecondData(v);
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public void analyzesecondData(String message_info) {
		JSONObject obj;
		try {
			obj = new JSONObject(message_info);
			CommonConvert convert = new CommonConvert(obj);
			// The relative URL is appended to the file-server prefix, so "A/" plus "b.apk" gives
			// "A/b.apk".
			url = AccountManager.getinstance().getFileServer()+convert.getString("URL");
			message = convert.getString("CONTENT");
			showDialog(message, url);
		} catch (JSONException e) {
			// Malformed JSON is only logged, and no dialog is shown.
			e.printStackTrace();
		}
	}
}
