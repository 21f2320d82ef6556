/*
 * Lists the exams given to setData and marks each one found in the offline exam history of the
 * current user. A matched exam gets a faded title, a visible download image and a disabled button.
 * An unmatched exam gets an enabled download button, and a click on it posts message 400 with the
 * row position and exam model to the supplied Handler. The history is loaded once in the
 * constructor and can be replaced through setHistorydowndata.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.List;

public class OffLineListExamAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Must be set through setData before the list asks for rows, because getCount reads it without
	 * a null check.
	 */
	public List<OnLineTestModel> data;
	Handler handler;
	private List<OffLineExamResModel> historydowndata;
	private TkyApp app;

	public OffLineListExamAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		app = TkyApp.getInstance();
		this.handler = handler;
		this.layoutInflater = LayoutInflater.from(context);
		// Query with the current user id and the argument "ALL"; both getView and setTextColor
		// read this list.
		historydowndata = app.offLineDb.queryOfflineExamData(
				AccountManager.getinstance().getUserId(), "ALL");
	}

	public void setHistorydowndata(List<OffLineExamResModel> historydowndata) {
		this.historydowndata = historydowndata;
		notifyDataSetChanged();
	}

	public void setData(List<OnLineTestModel> data) {
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		// Child views are looked up once for each new row and kept in the tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater
					.inflate(R.layout.offlinetestlist_item, null);
			viewHoder.download_img = (ImageView) convertView
					.findViewById(R.id.download_img);
			viewHoder.endtime_text = (TextView) convertView
					.findViewById(R.id.endtime_text);
			viewHoder.anwser_time_textview = (TextView) convertView
					.findViewById(R.id.anwser_time_textview);
			viewHoder.liner_layout = (LinearLayout) convertView
					.findViewById(R.id.liner_layout);
			viewHoder.testTitle = (TextView) convertView
					.findViewById(R.id.testTitle);
			viewHoder.endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			viewHoder.alltime = (TextView) convertView
					.findViewById(R.id.alltime);
			viewHoder.down_btn = (Button) convertView
					.findViewById(R.id.down_btn);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		OnLineTestModel model = data.get(position);
		// setTextColor sets no color; it only reports whether the exam's TPID, as a string, is in
		// the history.
		boolean setTextColor = setTextColor(historydowndata,
				String.valueOf(model.getTPID()));
		if (setTextColor) {
			viewHoder.download_img.setVisibility(View.VISIBLE);
			viewHoder.down_btn.setVisibility(View.VISIBLE);
			viewHoder.down_btn.setText("下载");
			viewHoder.down_btn.setEnabled(false);
			// Same black with a lower alpha, so downloaded titles and buttons look faded.
			viewHoder.testTitle.setTextColor(0x7F000000);
			viewHoder.down_btn.setTextColor(0x5F000000);
		} else {
			viewHoder.testTitle.setTextColor(0xFF000000);
			viewHoder.down_btn.setVisibility(View.VISIBLE);
			viewHoder.download_img.setVisibility(View.GONE);
			viewHoder.down_btn.setText("下载");
			viewHoder.down_btn.setEnabled(true);
			viewHoder.down_btn.setTextColor(0xFF0099CC);
			// Style 0 makes the click send message code 400.
			viewHoder.down_btn.setOnClickListener(new MyOnClickListener(
					position, 0));
		}

		viewHoder.testTitle.setText(model.getPAPERNAME());
		viewHoder.endtime_text.setText("截止时间:");
		viewHoder.anwser_time_textview.setText("答题时间:");
		viewHoder.endtime.setText(model.getEXAMDATE());
		viewHoder.alltime.setText(model.getTESTTIME());
		// Only the end-time color depends on the skin style; the answer-time color is the same in
		// both branches.
		if (app.currentSkinStyle != 0) {
			viewHoder.endtime.setTextColor(0xFF0099CC);
			viewHoder.alltime.setTextColor(0xFFFD8300);
		} else {
			viewHoder.endtime.setTextColor(0xFF469C90);
			viewHoder.alltime.setTextColor(0xFFFD8300);
		}
		return convertView;
	}

	/**
	 * Scans in order and stops at the first entry whose offline_exam_qtid equals tpid. For
	 * example, tpid "15" matches an entry with qtid "15", and an empty history returns false.
	 */
	public boolean setTextColor(List<OffLineExamResModel> historyexam_remmber,
			String tpid) {
		boolean found = false;
		OffLineExamResModel mode = null;
		for (int i = 0; i < historyexam_remmber.size(); i++) {
			mode = historyexam_remmber.get(i);
			if (tpid.equals(mode.getOffline_exam_qtid())) {
				found = true;
				break;
			}
		}
		return found;
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int position;
		private int style = 0;

		public MyOnClickListener(int position, int style) {
			super();
			this.position = position;
			this.style = style;
		}

		/**
		 * arg1 holds the position and obj the exam read from data at click time; style 0 gives
		 * what 400 and any other style gives 401.
		 */
		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			if (style == 0) {
				msg.what = 400;
			} else {
				msg.what = 401;
			}
			msg.arg1 = position;
			msg.obj = data.get(position);
			handler.sendMessage(msg);
		}
	}

	public class ViewHoder {
		ImageView download_img;
		TextView testTitle;
		TextView endtime;
		TextView endtime_text;
		TextView anwser_time_textview;
		TextView alltime;
		LinearLayout liner_layout;
		Button down_btn;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
