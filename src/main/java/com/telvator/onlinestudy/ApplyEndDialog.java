/*
 * Shows a course-completion dialog. showVIew first asks the server whether the current user may
 * complete the course identified by ldid, and the dialog opens only from that reply, with the
 * returned completion instructions rendered as HTML in a WebView. The completionStatus from the
 * reply gates the completion button, which sends a pass request through the same JieYeAbout
 * helper. The outcome of the pass request is recorded in TkyApp's isJieyeOrder and, on success,
 * reported to the caller's mainHandler.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telvator.baseclass.TkyApp;
import com.telvator.customview.MyDialog;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Util;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyEndDialog {

	private WebView content_textview;
	private Button exit_btn;
	private Button endcourse_btn;
	Context context;
	View view;
	String userid, usercode;
	String ldid;
	private JieYeAbout jieYeAbout;
	private MyDialog myDialog;
	Handler mainHandler;
	String completionStatus;

	public ApplyEndDialog(Context con, Handler mainHandler, String ldid) {
		this.context = con;
		this.mainHandler = mainHandler;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		this.ldid = ldid;
		viewinit();
	}

	/**
	 * Runs once, from the constructor, to build the dialog and its view. JieYeAbout gets the local
	 * handler, which does nothing beyond the base message handling.
	 */
	public void viewinit() {
		myDialog = new MyDialog(context, R.style.lookmode, 3);
		LayoutInflater myInflater = LayoutInflater.from(context);
		view = myInflater.inflate(R.layout.applyend_dialogview, null);
		content_textview = (WebView) view.findViewById(R.id.content_textview);
		content_textview.setHorizontalScrollBarEnabled(false);
		exit_btn = (Button) view.findViewById(R.id.exit_btn);
		endcourse_btn = (Button) view.findViewById(R.id.endcourse_btn);
		
        exit_btn.setOnClickListener(onClickListener);
        endcourse_btn.setOnClickListener(onClickListener);
		jieYeAbout = new JieYeAbout(context, handler);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit_btn:
				dismissVIew();
				break;
			case R.id.endcourse_btn:
				// completionStatus is null until the check reply arrives. "1".equals then yields
				// false, so pressing the button early shows the not-eligible toast.
				if("1".equals(completionStatus)){
					jieYeAbout.OnCourseAppPassActionRequst(passCallback, userid, usercode,
							ldid);
				}
				else{
					MyToast.showMyToast(context, " 不满足结业条件！", 1);
				}
				
				break;
			default:
				break;
			}

		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Only sends the check request. The dialog appears from the callback, whether the request
	 * succeeds or fails.
	 */
	public void showVIew() {
		jieYeAbout.OnCourseAppCheckActionRequst(callback, userid, usercode,
				ldid);
	}

	public void dismissVIew() {
		myDialog.dismiss();
	}

	private AjaxCallBack<CheckItems> callback = new AjaxCallBack<CheckItems>() {
		@Override
		public void onSuccess(CheckItems t) {
			super.onSuccess(t);
			try {
				String check = t.check;
				String errorMsg = t.errorMsg;
				if (!Util.IsEmpty(check)) {
					JSONObject object = new JSONObject(check);
					CommonConvert getString = new CommonConvert(object);
					completionStatus = getString.getString("completionStatus");//是否达到结业资格  1 - 是  0-不是
					String completionWay = getString
							.getString("completionWay");
					content_textview.loadDataWithBaseURL("", completionWay, "text/html", "UTF-8", null);
				} else {
					MyToast.showMyToast(context, errorMsg, 1);
				}
				// The dialog is shown after both branches, but a NullPointerException or
				// JSONException thrown earlier skips this call and leaves the dialog hidden.
				myDialog.showDialog(view, 0, 0);

			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			MyToast.showMyToast(context, strMsg, 1);
			myDialog.showDialog(view, 0, 0);
		}

	};

	private AjaxCallBack<CheckItems> passCallback = new AjaxCallBack<CheckItems>() {
		@Override
		public void onSuccess(CheckItems t) {
			super.onSuccess(t);
			try {
				String resultMsg = t.resultMsg;
				String errorMsg = t.errorMsg;
				// If t is null, reading resultMsg throws before this dismiss runs, so the catch
				// resets the flag and the dialog stays open.
				dismissVIew();
				if (!Util.IsEmpty(resultMsg)) {
					MyToast.showMyToast(context, "结业成功", 0);
					Message msg = new Message();
					msg.what = 12345;
					// The flag is set before the message is sent, so whatever handles message
					// 12345 already sees the value 1.
					TkyApp.getInstance().isJieyeOrder = 1;
					mainHandler.sendMessage(msg);
				} else {
					TkyApp.getInstance().isJieyeOrder = 0;
					MyToast.showMyToast(context, "结业失败" , 0);
				}

			} catch (NullPointerException e) {
				TkyApp.getInstance().isJieyeOrder = 0;
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			MyToast.showMyToast(context,strMsg
					 , 0);
			TkyApp.getInstance().isJieyeOrder = 0;
			ApplyEndDialog.this.dismissVIew();
		}

	};
}
