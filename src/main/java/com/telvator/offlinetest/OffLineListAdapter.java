/*
 * Lists the offline exams that the database returns for the current user, filling the online test
 * row layout with title, deadline and answer time.
 */
package com.telvator.offlinetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.OffLineExamResModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线考试列表:当前用户已下载完成的离线考试
 */
public class OffLineListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<OffLineExamResModel> data;

	public OffLineListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		// The query runs once here; later database changes do not appear until a new adapter is
		// built.
		data = TkyApp.getInstance().offLineDb.queryOfflineExamData(AccountManager.getinstance().getUserId(), "1");
		// A null result becomes an empty list so getCount and getItem never see null.
		if (data == null) {
			data = new ArrayList<OffLineExamResModel>();
		}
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
		if (convertView == null) {
			// Reuses the online test row layout; every bound row sets all its texts below, so a
			// recycled row shows no old values.
			convertView = layoutInflater.inflate(R.layout.onlinetestlist_item, null);
		}
		// The label texts are set on each bind because this shared layout is filled here instead
		// of using its own labels.
		OffLineExamResModel model = data.get(position);
		((TextView) convertView.findViewById(R.id.testTitle)).setText(model.getOffline_exam_title());
		((TextView) convertView.findViewById(R.id.endtime_text)).setText("截止时间:");
		((TextView) convertView.findViewById(R.id.endtime)).setText(model.getOffline_exam_edtime());
		((TextView) convertView.findViewById(R.id.anwser_time_textview)).setText("答题时间:");
		((TextView) convertView.findViewById(R.id.alltime)).setText(model.getOffline_exam_time());
		// Hidden on every bind because this list has no selection.
		convertView.findViewById(R.id.checkBox).setVisibility(View.GONE);
		return convertView;
	}
}
