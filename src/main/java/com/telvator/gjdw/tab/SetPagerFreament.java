package com.telvator.gjdw.tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.gidw.tab.setting.AboutActivity;
import com.telvator.gidw.tab.setting.ChangePassWordActivity;
import com.telvator.gidw.tab.setting.UserHelpActivity;
import com.telvator.gjdw.OnIndexItemScenes;
import com.telvator.gjdw.OnIndexModel;
import com.telvator.learnrecord.LearnningRecordActivity;
import com.telvator.messagecenter.MessageCenterActivity;
import com.telvator.offlinedownmanager.OffLineExamCacheActivity;
import com.telvator.offlinedownmanager.OffLineLearnResActivity;
import com.telvator.onlinetest.errorticenter.ErrorTiCenterActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.resgister_load.OnLoadScenes;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPagerFreament extends Fragment {
	/**
	 * LOADINGOUT_FAIL and AGAIN_LOADING_FAIL share 100, and both SUCCESSFUL codes share 101, so
	 * the handler cannot tell them apart; the re-login of LOADING_AGAIN (102) therefore reports to
	 * a handler of its own.
	 */
	private static final int LOADINGOUT_FAIL = 100;
	private static final int LOADINGOUT_SUCCESSFUL = 101;
	private static final int AGAIN_LOADING_FAIL = 100;
	private static final int AGAINLOADING_SUCCESSFUL = 101;
	private static final int LOADING_AGAIN = 102;
	private TkyApp app;
	private Context context = null;
	private Button messageCenter_btn,//消息中心
			examdangan_btn,// 学习记案
			errorCenter_btn,// 错题中心
			changepsw_btn,// 修改密码
			custom_service,//客户服务
			updatas_btn,//检查更新
			about_verison_btn,// 关于版本
			canncel_user_btn,// 注销账户
			offline_examdown,offline_studydown;//组卷离线

	private RelativeLayout relative_topbg;// 背景
	private View view = null;
	private OnIndexItemScenes onIndexItemScenes;

	private String userid, usercode;

	private OnLoadoutScenes onLoadoutScenes;// 退出
	private ProgressDialog loadingDialog;// 请求网络加载提示框
	private TextView message_msgTextView;
	private LinearLayout offline_liner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here. Listeners, dialogs and request objects all use this activity.
		context = getActivity();
		defaultDataInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_* attributes are not resolved against
		// container.
		view = LayoutInflater.from(context).inflate(R.layout.set_pager_layout,
				null);
		viewInit();
		return view;
	}

	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		app = TkyApp.getInstance();
	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) view.findViewById(R.id.relative_topbg);
		offline_liner=(LinearLayout) view.findViewById(R.id.offline_liner);
		changepsw_btn = (Button) view.findViewById(R.id.changepsw_btn);
		custom_service = (Button) view.findViewById(R.id.custom_service);
		updatas_btn = (Button) view.findViewById(R.id.updatas_btn);
		message_msgTextView = (TextView) view.findViewById(R.id.message_msgTextView);
		messageCenter_btn = (Button) view.findViewById(R.id.messageCenter_btn);
		examdangan_btn = (Button) view.findViewById(R.id.examdangan_btn);
		errorCenter_btn = (Button) view.findViewById(R.id.errorCenter_btn);
		about_verison_btn = (Button) view.findViewById(R.id.about_verison_btn);
		canncel_user_btn = (Button) view.findViewById(R.id.canncel_user_btn);
		offline_examdown=(Button) view.findViewById(R.id.offline_examdown);
		offline_studydown=(Button) view.findViewById(R.id.offline_studydown);
		messageCenter_btn.setOnClickListener(onClickListener);
		examdangan_btn.setOnClickListener(onClickListener);
		errorCenter_btn.setOnClickListener(onClickListener);
		changepsw_btn.setOnClickListener(onClickListener);
		custom_service.setOnClickListener(onClickListener);
		updatas_btn.setOnClickListener(onClickListener);
		about_verison_btn.setOnClickListener(onClickListener);
		canncel_user_btn.setOnClickListener(onClickListener);
		offline_examdown.setOnClickListener(onClickListener);
		offline_studydown.setOnClickListener(onClickListener);
		// Any value other than "0" is shown as the badge text, including an empty string.
		if (!app.message_new.equals("0")) {
			message_msgTextView.setVisibility(View.VISIBLE);
			message_msgTextView.setText(TkyApp.getInstance().message_new);
		} else {
			message_msgTextView.setVisibility(View.GONE);
		}
		changeSkin();
	}

	/**
	 * 换肤
	 */
	public void changeSkin() {
		// Each call pairs a bundled drawable with a file name of the same image for the current
		// skin.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.buttonDrawableLeft(messageCenter_btn, app.currentSkinStyle,
				R.drawable.ic_more_msg, "ic_more_msg.png");
		app.csm.buttonDrawableLeft(examdangan_btn, app.currentSkinStyle,
				R.drawable.ic_more_learning, "ic_more_learning.png");
		app.csm.buttonDrawableLeft(errorCenter_btn, app.currentSkinStyle,
				R.drawable.ic_more_error, "ic_more_error.png");
		app.csm.buttonDrawableLeft(changepsw_btn, app.currentSkinStyle,
				R.drawable.ic_more_cwps, "ic_more_cwps.png");
		app.csm.buttonDrawableLeft(custom_service, app.currentSkinStyle,
				R.drawable.ic_more_help, "ic_more_help.png");
		app.csm.buttonDrawableLeft(updatas_btn, app.currentSkinStyle,
				R.drawable.ic_more_checknew, "ic_more_checknew.png");
		app.csm.buttonDrawableLeft(about_verison_btn, app.currentSkinStyle,
				R.drawable.ic_more_about, "ic_more_about.png");
		app.csm.buttonDrawableLeft(canncel_user_btn, app.currentSkinStyle,
				R.drawable.ic_more_exit, "ic_more_exit.png");
		// The offline entries are shown only when currentSkinStyle is non-zero.
		if(app.currentSkinStyle!=0){
			offline_liner.setVisibility(View.VISIBLE);
		}else{
			offline_liner.setVisibility(View.GONE);
		}
	}

	public void jpushMsgSkip(){
		skip_myclassView(MessageCenterActivity.class, false, 1000);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.messageCenter_btn://消息中心
				// Request codes differ per screen. The message center and jpushMsgSkip share 1000.
				skip_myclassView(MessageCenterActivity.class, false, 1000);
				break;
			case R.id.examdangan_btn:// 学习记案
				skip_myclassView(LearnningRecordActivity.class,false, 10);
				break;
			case R.id.errorCenter_btn:// 错题中心
				skip_myclassView(ErrorTiCenterActivity.class, false,15);
				break;
			case R.id.changepsw_btn:// 修改密码
				skip_myclassView(ChangePassWordActivity.class, false,20);
				break;
			case R.id.custom_service:// 客户服务
				skip_myclassView(UserHelpActivity.class, false,30);
				break;
			case R.id.updatas_btn:// 检查更新
				// The constructor starts the check at once. Passing true shows progress and the
				// "already latest" notice.
				new UpAppData(getActivity(),true);
				break;
			case R.id.about_verison_btn:// 关于
				skip_myclassView(AboutActivity.class, false,40);
				break;
			case R.id.canncel_user_btn:// 注销账户
				// Created once and reused. It reports through this fragment's handler, where 100
				// or 101 dismisses loadingDialog.
				if (onLoadoutScenes == null) {
					onLoadoutScenes = new OnLoadoutScenes(context,handler, userid, usercode);
				}
				// The dialog must exist before the request, because the handler calls dismiss on
				// it.
				showdialog("注销中。。。");
				onLoadoutScenes.OutloadingRequst();
				break;
			case R.id.offline_examdown:// 离线组卷
				Intent intent=new Intent();
				intent.setClass(context,OffLineExamCacheActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			case R.id.offline_studydown:// 离线学习
				Intent intent1=new Intent();
				intent1.setClass(context,OffLineLearnResActivity.class);
				getActivity().startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			default:
				break;
			}
		}
	};
	// 获取最新未读信息，最新记案，最新错题
	private AjaxCallBack<OnIndexModel> callback = new AjaxCallBack<OnIndexModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Failure resets all three counters to "0", which hides the badge.
			setData("0","0","0");
		}

		@Override
		public void onSuccess(OnIndexModel t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg.toString();
				// A null task throws a NullPointerException, which the outer catch swallows, so
				// the counters keep their old values. The text "null" counts as empty.
				String task = "" + t.task.toString();
				if (task.equals("") || task.equals("null")) {
					// Only this exact server message sends LOADING_AGAIN. The counters are reset
					// to "0" either way.
					if(errorMsg.equals("UserCode无效,请重新登陆!")){
						handler.sendEmptyMessage(LOADING_AGAIN);
					}
					setData("0","0","0");
				}else{
					try {
						JSONObject obj=new JSONObject(task);
						String message_new=obj.getString("message_new");
						String research_new=obj.getString("research_new");
						String exam_new=obj.getString("exam_new");
						setData(message_new,research_new,exam_new);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}catch(NullPointerException e){
				
			}
		}
		
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADINGOUT_FAIL:
				loadingDialog.dismiss();
				break;
			case LOADINGOUT_SUCCESSFUL:
				loadingDialog.dismiss();
				// The splash flag is set and the account logged out before switching. Passing true
				// closes the host activity after LoadingActivity starts.
				TkyApp.getInstance().isStartSplash = 1;
				AccountManager.getinstance().LogOut();
				skip_myclassView(LoadingActivity.class, true, 0);
				break;
			case LOADING_AGAIN:
				// 用户码失效: 用保存的账号静默重新登录一次, 成功后换用新的用户码
				new OnLoadScenes(context, new Handler() {
					public void handleMessage(Message m) {
						defaultDataInit();
					}
				}, AccountManager.getinstance().getUsername(), AccountManager.getinstance().getPassword())
						.loadingRequst(AppTabActivity.android_id(context));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on the result code, not the request code. The refresh runs only when the
		// returning activity sets result 1000 and the extra issuccess is 1.
		switch (resultCode) {
		// 从消息中心返回时数据刷新
		case 1000:
			// A missing issuccess extra reads as 0 and skips the refresh. The returned Intent
			// itself must be present.
			if(data.getIntExtra("issuccess", 0)==1){
				if (onIndexItemScenes == null) {
					onIndexItemScenes = new OnIndexItemScenes(context, handler);
				}
				onIndexItemScenes.OnIndexItemRequst(callback, userid, usercode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes all three counters to TkyApp, but only message_new drives this view.
	 */
	public void setData(String message_new,String research_new,String exam_new) {
		TkyApp.getInstance().message_new=message_new;
		TkyApp.getInstance().research_new=research_new;
		TkyApp.getInstance().exam_new=exam_new;
		if (!TkyApp.getInstance().message_new.equals("0")) {
			message_msgTextView.setVisibility(View.VISIBLE);
			message_msgTextView.setText(TkyApp.getInstance().message_new);
		} else {
			message_msgTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Starts the target for a result. When isfinish is true, the host activity is closed
	 * afterwards.
	 */
	public void skip_myclassView(Class<?> who, boolean isfinish, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		startActivityForResult(intent, requestCode);
		if (isfinish) {
			getActivity().finish();
		}
		getActivity().overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
	}

	/**
	 * Passes style as an extra and expects no result.
	 */
	public void skip_myclassView(Class<?> who, int style) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("style", style);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
	}
	/**
	 * One dialog is reused and only its message changes. Touching outside closes it but does not
	 * stop the request.
	 */
	public void showdialog(String title) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
		}
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage(title);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();
	}
}
