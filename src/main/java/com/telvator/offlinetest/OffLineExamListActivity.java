/*
 * Lists offline exams in an OverListView whose header row carries a prompt; tapping the prompt
 * opens OffLineDownManager with a style extra of 0. The title bar back button and the hardware
 * back key both finish the activity with the same pair of fade animations. The adapter is an
 * OffLineListAdapter built in dataInit, which must run after viewInit has found the list.
 */
package com.telvator.offlinetest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.offlinedownmanager.OffLineDownManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyToast;
import com.prinevo.list.custom.OverListView;

public class OffLineExamListActivity extends BaseActivity {
	Context context;
	private TextView text_title_content;// 标题
	private ImageButton back_img_btn;// 返回
	private OverListView overListView;
	private TextView offlineexam_info;// 无数据
	private OffLineListAdapter onLineListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = OffLineExamListActivity.this;
		setContentView(R.layout.offlineexam_layout);
		viewInit();
		dataInit();
	}

	public void viewInit() {
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("离线考试列表");
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		back_img_btn.setOnClickListener(onClickListener);
		overListView = (OverListView) findViewById(R.id.offline_listview);
		View headView = getLayoutInflater().inflate(R.layout.offline_headview,
				null);
		offlineexam_info = (TextView) headView
				.findViewById(R.id.offline_info_textview);
		offlineexam_info.setText("你还没有离线考试，点击去下载吧!");
		// The header is added before setAdapter in dataInit, so it becomes row 0 and the adapter's
		// items start at position 1 in click callbacks.
		overListView.addHeaderView(headView);
		overListView.setOnItemClickListener(onItemClickListener);
		// The header's prompt text shares the back button's click listener, which tells the two
		// apart by view id.
		offlineexam_info.setOnClickListener(onClickListener);
	}

	public void dataInit() {
		onLineListAdapter = new OffLineListAdapter(context);
		overListView.setAdapter(onLineListAdapter);
	}

	// 点击监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			case R.id.offline_info_textview:
				skip_myclassView(OffLineDownManager.class, 0);
				break;
			default:
				break;
			}
		}
	};
	// 点击监听
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows only the clicked position, and that position counts the header row.
			MyToast.showMyToast(context, position + "---", 0);
		}
	};

	// /////////////////////////////////////// 生命周期 ////////////////////
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed, returning true; other keys return false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			flag = true;
		}
		return flag;
	}

	public void skip_myclassView(Class<?> who, int style) {
		Intent intent = new Intent();
		intent.setClass(OffLineExamListActivity.this, who);
		// The target activity receives the style value under the key "style".
		intent.putExtra("style", style);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
