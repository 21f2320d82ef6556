/*
 * Lets the signed-in user change their password. The user id and code are read from AccountManager
 * before the views are set up. save checks the three fields locally, shows a progress dialog and
 * passes the request, along with this activity's handler, to OnChangePasswordScenes. The network
 * callback reports back through handler messages 100 and 101. Both dismiss the dialog; on success
 * the handler also stores the new password and closes the screen.
 */
package com.telvator.gidw.tab.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

/**
 * 设置模块，修改密码Activity
 *
 */

public class ChangePassWordActivity extends BaseActivity {


	/**
	 * 上下文
	 */
	Context context;
	private RelativeLayout relative_topbg;
	/**返回按键*/
	private ImageButton back_img_btn;
	/**界面名称*/
	private TextView text_title_content;
	/**旧密码、新密码、重复新密码*/
	private EditText oldpsw_edt,newpsw_edt,againnewpsw_edt;
	/**保存按钮*/
	private Button save_btn;
	private TkyApp app;
	/**用户编号*/
	private String usercode;
	/**用户id*/
	private String userid;
	/**原始密码、新密码、重复新密码*/
	private String oldpsw,newpsw,againnewpsw;
	/**用于提交修改密码接口与回调*/
	private OnChangePasswordScenes onChangePasswordScenes;
	/**显示进度框*/
	private ProgressDialog dialog;
	/**
	 * Must match the values OnChangePasswordScenes sends, since that class declares its own
	 * copies.
	 */
	private static final int LOADINGOUT_FAIL = 100;
	private static final int LOADINGOUT_SUCCESSFUL = 101;

	/**
	 * Created on the main thread, so callback messages are handled there and may safely touch the
	 * dialog and finish the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADINGOUT_FAIL:
				dialog.dismiss();
				break;
			case LOADINGOUT_SUCCESSFUL:
				// 保存新密码，之后的自动登录用它
				getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("PASSWORD", newpsw).commit();
				finish();
				dialog.dismiss();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = TkyApp.getInstance();
		setContentView(R.layout.change_password_layout);
		// Runs before viewInit so that userid and usercode are set before any save can happen.
		defaultDataInit();
		viewInit();
		
		
	}
	public void defaultDataInit()
	{
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
	public void viewInit()
	{
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("修改密码");
		back_img_btn.setOnClickListener(onClickListener);
		oldpsw_edt = (EditText) findViewById(R.id.oldpsw_edt);
		newpsw_edt = (EditText) findViewById(R.id.newpsw_edt);
		againnewpsw_edt = (EditText) findViewById(R.id.againnewpsw_edt);
		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(onClickListener);
		changeSkin();
	
	}
	/**
	 * 更换设置模块相关控件皮肤文件
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre,
				"btn_return_nor.png", "btn_return_pre.png");
		app.csm.stateListDrawableButtonState_pressed(save_btn,app.currentSkinStyle, R.drawable.ic_upanswer, R.drawable.ic_upanswer_pre,
				"ic_upanswer.png", "ic_upanswer_pre.png");
		
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_img_btn:
				ChangePassWordActivity.this.finish();
				ChangePassWordActivity.this.overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			case R.id.save_btn:
				save();							
				break;

			default:
				break;

			}
		}
	};
	/**
	 * 保存修改密码信息进入
	 */
	public void save() {
		oldpsw = oldpsw_edt.getText().toString();
		newpsw = newpsw_edt.getText().toString();
		againnewpsw = againnewpsw_edt.getText().toString();
		// The checks run in order and stop at the first failure with a toast. For example, an
		// empty new password is reported only after the old password has matched the one
		// AccountManager holds.
		if (Tools.IsEmpty(oldpsw)) {
			CustomToast.showToast(context, "请输入原密码!");
			return;
		} else if (!oldpsw.equals(AccountManager.getinstance().getPassword())) {
			CustomToast.showToast(context, "与原始密码不一致");
			return;			
		} else if (Tools.IsEmpty(newpsw)) {
			CustomToast.showToast(context, "请输入新密码!");
			return;
		} else if (Tools.IsEmpty(againnewpsw)) {
			CustomToast.showToast(context, "请再次输入新密码!");
			return;
		} else if (!newpsw.equals(againnewpsw)) {
			CustomToast.showToast(context, "两次输入的密码不一致!");
			return;
		}

		// Built once and then reused, so later saves share the same handler and user ids.
		if(onChangePasswordScenes ==null)
		onChangePasswordScenes = new OnChangePasswordScenes(context,handler,userid,usercode);
		//提交修改密码
		showdialog();
		onChangePasswordScenes.onChangePswRequst(oldpsw,newpsw,againnewpsw);
		
	}
	/**
	 * 显示LoadingDialog,提交修改密码
	 */
	public void showdialog() {
 	    // One dialog is reused across saves; each call only resets its text and shows it again,
 	    // and touches outside it don't close it.
 	    if(dialog==null)
 	    dialog = new ProgressDialog(context);
        dialog.setTitle("请稍后......");
        dialog.setMessage("修改过程中......");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	

	
	
}
