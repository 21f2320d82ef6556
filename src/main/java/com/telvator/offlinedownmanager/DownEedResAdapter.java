package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 下载好资源列表适配器
 */
public class DownEedResAdapter extends BaseAdapter {

	Context context;
	Handler handler;
	private LayoutInflater layoutInflater;
	private List<DownEndModel> resData;
	public ViewHoder viewHoder;

	private boolean isshowCheckBox;
	public Map<Integer, Boolean> selectedMap;
	public HashSet<String> delResIdSet;

	public DownEedResAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.layoutInflater = LayoutInflater.from(context);// 加载布局
		// Keyed by row position, not by item. Entries are reset whenever setResData supplies a new
		// list.
		selectedMap = new HashMap<Integer, Boolean>();// 保存checkbox的选择情况
		delResIdSet = new HashSet<String>();// 要删除的资源文件路径

	}

	public ViewHoder getViewHoder() {
		return viewHoder;

	}

	public void setIsshowCheckBox(boolean isshowCheckBox) {
		this.isshowCheckBox = isshowCheckBox;
		notifyDataSetChanged();
	}

	public List<DownEndModel> getResData() {
		return resData;
	}

	public void setResData(List<DownEndModel> resData) {
		this.resData = resData;
		// Every row starts unchecked, so selection does not carry over to a new list.
		for (int i = 0; i < resData.size(); i++) {
			selectedMap.put(i, false);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Requires setResData to have been called first.
		return resData.size();
	}

	@Override
	public Object getItem(int position) {

		return resData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.downendres_item, null);
			viewHoder = new ViewHoder();
			viewHoder.filename_textview = (TextView) convertView
					.findViewById(R.id.filename_textview);
			viewHoder.checkBox_view = (CheckBox) convertView.findViewById(R.id.checkBox_view);
			viewHoder.filetime_textview = (TextView) convertView
					.findViewById(R.id.filetime_textview);
			// The alpha byte 0xFF makes the color fully opaque.
			viewHoder.filetime_textview.setTextColor(0xFFFD8300);
			viewHoder.filesize_textview = (TextView) convertView
					.findViewById(R.id.filesize_textview);
			viewHoder.download_del_btn = (Button) convertView.findViewById(R.id.download_del_btn);
			convertView.setTag(viewHoder);

		}
		ViewHoder views = (ViewHoder) convertView.getTag();

		// Checkbox mode hides the per-row delete button; the two are never shown together.
		if (isshowCheckBox) {
			views.download_del_btn.setVisibility(View.GONE);
			views.checkBox_view.setVisibility(View.VISIBLE);
		} else {
			views.download_del_btn.setVisibility(View.VISIBLE);
			views.checkBox_view.setVisibility(View.GONE);
		}

		DownEndModel model = resData.get(position);

		views.filename_textview.setText(model.getName());
		views.filetime_textview.setText(model.getTime());
		views.filesize_textview.setText("\t\t占用空间：" + Tools.getfileSize(Long.parseLong(model.getFilesize())));
		views.checkBox_view.setChecked(selectedMap.get(position)
				.booleanValue());
		// Keeps delResIdSet in step with the checkbox, but only for rows that have been bound at
		// least once.
		if (selectedMap.get(position).booleanValue()) {
			delResIdSet.add(model.getPath());
		} else {
			delResIdSet.remove(model.getPath());
		}

		// 删除完成资源
		views.download_del_btn.setOnClickListener(new onClickListener(model));

		return convertView;
	}

	public class onClickListener implements View.OnClickListener {

		DownEndModel model;

		public onClickListener(DownEndModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			// The handler receives what 202 with the DownEndModel in obj.
			msg.what = 202;
			msg.obj = model;
			handler.sendMessage(msg);

		}

	}

	public class ViewHoder {

		/* 文件名 */
		TextView filename_textview;
		/* 选中 */
		CheckBox checkBox_view;
		/* 下载时间 */
		TextView filetime_textview;
		/* 大小 */
		TextView filesize_textview;
		Button download_del_btn;
	}
}
