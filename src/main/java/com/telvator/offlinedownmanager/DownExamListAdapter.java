/*
 * Shows downloaded offline exams as list rows, each with a title, a download time, and either a
 * delete button or a checkbox depending on the adapter's mode. setData or updata supply the rows.
 * selectedMap holds a checked flag for each row position, and each getView call copies that flag
 * into delResIdSet, so the set of qtids marked for deletion only covers rows that have been drawn.
 * Tapping a row's delete button deletes nothing here: it posts message 300 to the handler given at
 * construction, carrying the row's position and qtid.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/***
 * 下载列表的适配器 此适配器已用于下载完成的考试
 */
public class DownExamListAdapter extends BaseAdapter {
	TkyApp app;
	Handler handler;
	Context context;
	private boolean isshowCheckBox;
	private LayoutInflater layoutInflater;
	private List<OffLineExamResModel> data;
	private String userid;
	public ViewHoder viewHoder;
	/**
	 * Keyed by row position. getView unboxes the value, so every position it shows needs an entry,
	 * which setData supplies.
	 */
	public Map<Integer, Boolean> selectedMap;
	public HashSet<String> delResIdSet ;
	

	public DownExamListAdapter(Context context, Handler handler,int isExamOrStudy) {
		this.context = context;
		this.handler = handler;
		app = TkyApp.getInstance();
		userid=AccountManager.getinstance().getUserId();
		layoutInflater = LayoutInflater.from(context);
		selectedMap = new HashMap<Integer, Boolean>();
		delResIdSet=new HashSet<String>();
	}

	public void setIsshowCheckBox(boolean isshow) {
		this.isshowCheckBox = isshow;
		notifyDataSetChanged();
	}
 
	public void setData(List<OffLineExamResModel> data) {
		// A null list is replaced by an empty one so getCount never meets null.
		if (data == null) {
			data = new ArrayList<OffLineExamResModel>();
		}
		this.data = data;
		// Every position starts unchecked; entries beyond the new size that are left from an
		// earlier, longer list stay in the map.
		for (int i = 0; i < data.size(); i++) {
			selectedMap.put(i, false);
		}
		notifyDataSetChanged();
	}
	public void updata(){
		// Reloads from the offline database for the current user with the "1" argument;
		// selectedMap is not reset here.
		data = app.offLineDb.queryOfflineExamData(userid,"1");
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
		final OffLineExamResModel model = data.get(position);
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.downexamend_item,null);
			viewHoder.downtextinfo = (TextView) convertView
					.findViewById(R.id.downtextinfo);
			viewHoder.cancelfile_btn = (Button) convertView
					.findViewById(R.id.cancelfile_btn);
			viewHoder.checkBox_view = (CheckBox) convertView
					.findViewById(R.id.checkBox_view);
			viewHoder.downtime_textview = (TextView) convertView
					.findViewById(R.id.downtime_textview);
			// The time color follows the skin only when a row is first inflated, so recycled rows
			// keep the color they were given then.
			if(app.currentSkinStyle!=0){
				viewHoder.downtime_textview.setTextColor(0xFFFD8300);
			}else{
				viewHoder.downtime_textview.setTextColor(0xFF20F5F8);
			}
			convertView.setTag(viewHoder);

		}
		ViewHoder views=(ViewHoder)convertView.getTag();

		// Both views are set on every call because a recycled row may have been drawn in the other
		// mode.
		if (isshowCheckBox) {
			views.cancelfile_btn.setVisibility(View.GONE);
			views.checkBox_view.setVisibility(View.VISIBLE);
		} else {
			views.cancelfile_btn.setVisibility(View.VISIBLE);
			views.checkBox_view.setVisibility(View.GONE);
		}
		
		views.downtextinfo.setText(model
				.getOffline_exam_title());
		views.cancelfile_btn.setText("删除");
		views.downtime_textview.setText(model.getOffline_time());
		views.checkBox_view.setChecked(selectedMap.get(position));
		// Keeps delResIdSet in step with the checked flag. For example, if position 2 is true its
		// qtid is added, and after it is set to false and redrawn the qtid is removed.
		if(selectedMap.get(position)==true){
		    delResIdSet.add(model.getOffline_exam_qtid());
		}else{
			delResIdSet.remove(model.getOffline_exam_qtid());
		}
		views.cancelfile_btn.setOnClickListener(new MyOnClickListener(viewHoder,
				position));
		return convertView;
	}

	public class ViewHoder {
		public CheckBox checkBox_view;
		public TextView downtextinfo;
		public TextView downtime_textview;
		public Button cancelfile_btn;
	}

	public class MyOnClickListener implements View.OnClickListener {
		ViewHoder holder;
		int position;

		public MyOnClickListener(ViewHoder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.what = 300;// 删除指令
			msg.arg1 = position;
			msg.obj = data.get(position).getOffline_exam_qtid();// 向Ui界面输出信息
			handler.sendMessage(msg);

		}
	}
	
}
