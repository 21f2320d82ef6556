/*
 * Lists the options of a single-choice question, one radio button per row. Only the row whose
 * index equals currentCheckIndex is drawn checked. Checking a button records its position and
 * posts what 100 with the position in arg1 to the owner's handler. setCurrentCheckIndex sets the
 * checked row from outside and redraws every row.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

public class ChooseTiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	private List<String> data = null;
	Context context;
	private DoTestModel doTestModel = null;
	private String result = "";
	private String userid;// 登陆的账号的id
	Handler handler;
	private int currentCheckIndex = -1;
	boolean ischeck = false;

	public ChooseTiAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		userid = AccountManager.getinstance().getUserId();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Also loads the stored history answer for this model and the logged-in user into result.
	 */
	public void setData(List<String> data, DoTestModel doTestModel) {
		this.data = data;
		this.doTestModel = doTestModel;
		result = TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(String.valueOf(this.doTestModel.getId()),
				userid);

	}

	public void setCurrentCheckIndex(int currentCheckIndex, boolean ischeck) {
		this.currentCheckIndex = currentCheckIndex;
		this.ischeck = ischeck;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row's state
		// and listener come only from this call.
		View view = layoutInflater.inflate(R.layout.chooseti_item, null);
		TextView tv = (TextView) view.findViewById(R.id.contentTextView);
		MyWebView myWebView = (MyWebView) view.findViewById(R.id.myWebView);
		RadioButton rb = (RadioButton) view.findViewById(R.id.radio0);
		// Set before the listener below is attached, so this call posts no message.
		rb.setChecked(position == currentCheckIndex);
		String content = data.get(position);
		// An option containing "|" loses its last two characters, e.g. "Paris|1" becomes "Paris".
		if (content.contains("|")) {
			content = content.substring(0, content.length() - 2);
		}
		// Text containing "Img" is loaded into the web view; all other text goes to the TextView.
		if (content.contains("Img")) {
			new SetWebViewContent(context, myWebView, content);
			myWebView.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		} else {
			myWebView.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(content);
		}

		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on both check and uncheck, since isChecked is ignored.
				currentCheckIndex = position;
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

	public class ViewHodler {

		TextView tv;
		RadioButton rb;
		MyWebView myWebView;
	}
}
