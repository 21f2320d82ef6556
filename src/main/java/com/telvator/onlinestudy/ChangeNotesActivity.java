/*
 * Screen for adding, viewing or editing a note, chosen by the "style" intent extra: "0" adds, "1"
 * shows the note read-only and "2" edits. onCreate reads the extras and credentials before
 * building the views, because viewInit uses style, title and content. Sending posts the fields
 * with xUtils HttpUtils, and the screen closes itself on success. Both the back button and the
 * back key finish with result code 90 and a "successful" extra that is 1 only after a request
 * succeeded.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.UrlFactory;

public class ChangeNotesActivity extends BaseActivity {
	private TkyApp app;
	private RelativeLayout relative_topbg;// 顶部背景
	private ImageButton back_img_btn;// 顶部返回按钮
	private TextView text_title_content;// 顶部标题文字
	private EditText notestitle_ed, notescontent_ed;
	private Button sentnotes_btn;
	private String ldid, cid, style;
	private String title, content;
	private String userid, usercode;
	/**
	 * Set to 1 by a successful add or edit and back to 0 on failure, then returned to the caller
	 * in the result intent.
	 */
	private int successful = 0;
	Context context;
	/**
	 * Id of the note being edited. It defaults to 0 when the extra is absent and is sent as noteid
	 * by changeQuestion.
	 */
	private int notesid;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				Intent intent = new Intent();
				intent.putExtra("successful", successful);
				setResult(90, intent);
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			// Checks run in the order title, content, network, so only the first one that fails is
			// reported. Style "1" hides this button, and a style other than "0" or "2" sends
			// nothing.
			case R.id.sent_btn:
				String notestitle = notestitle_ed.getText().toString();
				String notescontent = notescontent_ed.getText().toString();
				if (notestitle == null || notestitle.equals("")) {
					MyToast.showMyToast(context, "请输入笔记标题", 1);
				} else if (notescontent == null || notescontent.equals("")) {
					MyToast.showMyToast(context, "请输入笔记内容", 1);
				} else if (!Tools.isConn(context)) {
					MyToast.showMyToast(context, "请检查网络链接！", 1);
				} else {
					if (style.equals("0")) {// 添加笔记
						sendQuestion(notescontent, notestitle);
					} else if(style.equals("2")){// 修改笔记
						changeQuestion(notescontent, notestitle);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addnotes_layout);
		defaultDataInit();
		viewInit();
	}

	public void defaultDataInit() {
		context = this;
		app = TkyApp.getInstance();
		ldid = getIntent().getStringExtra("ldid");
		 cid = getIntent().getStringExtra("cid");
		 style = getIntent().getStringExtra("style");
		 title = getIntent().getStringExtra("title");
		 content = getIntent().getStringExtra("content");
		 notesid = getIntent().getIntExtra("notesid", 0);
		 userid = AccountManager.getinstance().getUserId();
		 usercode = AccountManager.getinstance().getUserCode();
		
	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		notestitle_ed = (EditText) findViewById(R.id.notestitle_edit);
		notescontent_ed = (EditText) findViewById(R.id.notesContent_edit);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) notescontent_ed
				.getLayoutParams();
		// Height comes from the screen height stored in TkyApp: a value of 1280 gives a box height
		// of 880, with margins of 20 on every side.
		params.height = TkyApp.getInstance().phoneResolution_h - 400;
		params.setMargins(20, 20, 20, 20);
		notescontent_ed.setLayoutParams(params);
		sentnotes_btn = (Button) findViewById(R.id.sent_btn);
		notestitle_ed.setText(title + "");
		notescontent_ed.setText(content + "");
		sentnotes_btn.setOnClickListener(onClickListener);
		back_img_btn.setOnClickListener(onClickListener);
		// Runs after every view is found, because it restyles relative_topbg, back_img_btn and
		// sentnotes_btn.
		changeSkin();

		if (style.equals("0")) {// 添加笔记
			text_title_content.setText("添加笔记");
			sentnotes_btn.setText("发表");
		} else if (style.equals("1")) {// 查看笔记，只读
			text_title_content.setText("查看笔记");
			sentnotes_btn.setVisibility(View.GONE);
			// Both focus flags are cleared so the fields take focus from neither keys nor touch,
			// which leaves the text readable but not editable.
			notestitle_ed.setFocusable(false);
			notescontent_ed.setFocusable(false);
			notestitle_ed.setFocusableInTouchMode(false);
			notescontent_ed.setFocusableInTouchMode(false);
		} else if (style.equals("2")) {// 修改笔记
			text_title_content.setText("修改笔记");
			sentnotes_btn.setText("保存");
		}
	}

	/**
	 * Applies TkyApp's current skin style to the top bar background, the back button's normal and
	 * pressed images and the send button's images, passing a drawable resource and a file name for
	 * each.
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.stateListDrawableLeftButtonState_pressed(sentnotes_btn,
				app.currentSkinStyle, R.drawable.ic_upanswer,
				R.drawable.ic_upanswer_pre, "ic_upanswer.png",
				"ic_upanswer_pre.png");
	}

	/**
	 * Shared exit for the back key and both success callbacks; it gives the same result as the top
	 * back button.
	 */
	public void back() {
		Intent intent = new Intent();
		intent.putExtra("successful", successful);
		setResult(90, intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Packs every field into one encoded string with UrlFactory.postMethods and sends it as the
	 * single body parameter "code", with the course id under the key "cwid". Any HTTP success
	 * counts as a saved note; the response body is not read.
	 */
	public void sendQuestion(String content, String title) {
		String url = "http://www.study-server.example/tky/app/NoteApp!add.action?";
		// 创建 HttpUtils 对象
		HttpUtils http = new HttpUtils();
		// 准备 RequestParams 对象
		RequestParams params = new RequestParams();
		String code = UrlFactory.postMethods("userid", userid, "usercode",
				usercode, "ldid", String.valueOf(ldid), "cwid",
				String.valueOf(cid), "title", title, "content", content);
		params.addBodyParameter("code", code);
		// 使用 RequestParams 对象来发送请求
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToast.showMyToast(context, "添加笔记成功", 0);
						successful = 1;
						back();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showMyToast(context, "添加笔记失败", 0);
						successful = 0;
					}

					public void onStart() {
					}
				});
	}

	/**
	 * Works like sendQuestion but posts to the edit action and identifies the note by notesid
	 * instead of by ldid and course id.
	 */
	public void changeQuestion(String content, String title) {
		String url = "http://www.study-server.example/tky/app/NoteApp!edit.action?";
		// 创建 HttpUtils 对象
		HttpUtils http = new HttpUtils();
		// 准备 RequestParams 对象
		RequestParams params = new RequestParams();
		String code = UrlFactory.postMethods("userid", userid, "usercode",
				usercode, "noteid", String.valueOf(notesid), "title", title,
				"content", content);
		params.addBodyParameter("code", code);
		// 使用 RequestParams 对象来发送请求
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToast.showMyToast(context, "修改笔记成功", 0);
						successful = 1;
						back();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showMyToast(context, "修改笔记失败", 0);
						successful = 0;
					}
				});
	}
}
