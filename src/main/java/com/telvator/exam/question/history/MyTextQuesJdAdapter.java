/*
 * Lists answer records, each row showing a user alias, a time and the result text, or a single red
 * 暂无数据 row when there is nothing to show. setData sets the type flag that getCount, getItem and
 * getView all branch on, so the flag and the list change together.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class MyTextQuesJdAdapter extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	private List<Kg_ZgChoiceListModel>zgData;
	/**
	 * 1 while zgData holds at least one item, 0 otherwise, including when it is null.
	 */
	int type=0;
	public MyTextQuesJdAdapter(Context context) {
		super();
		this.context = context;
		this.layoutInflater=LayoutInflater.from(context);
	}
	public void setData(List<Kg_ZgChoiceListModel>zgData){
		this.zgData= zgData;
		if (zgData!=null&&zgData.size()>0) {
			type=1;
		}else {
			type=0;
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// With no data the count is 1, not 0, so the list shows one placeholder row instead of
		// being empty.
		return  type>0 ? zgData.size():1;
	}

	@Override
	public Object getItem(int position) {
		return  type>0 ? zgData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (type==1) {
			ViewHolder userViewHolder;
			if (convertView==null) {
				userViewHolder = new ViewHolder();
				convertView=layoutInflater.inflate(R.layout.questest_jditem_layout, null);
				userViewHolder.user_textview = (TextView) convertView.findViewById(R.id.user_textview);
				userViewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
				userViewHolder.content_textView = (TextView) convertView.findViewById(R.id.content_textView);
				convertView.setTag(userViewHolder);
			}else {
				userViewHolder= (ViewHolder) convertView.getTag();
			}
			Kg_ZgChoiceListModel kg_ZgChoiceListModel = zgData.get(position);
			userViewHolder.content_textView.setText(kg_ZgChoiceListModel.getRESULT());
			userViewHolder.user_textview.setText(kg_ZgChoiceListModel.getUSERALIAS());
			// The time is shown with a 时间： prefix.
			userViewHolder.time_textview.setText("时间："+kg_ZgChoiceListModel.getQGTIME());
		}else {
			// The placeholder is inflated fresh on each call instead of reusing convertView.
			convertView=layoutInflater.inflate(R.layout.zuheti_nodata_item, null);
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			textView.setTextColor(Color.RED);
			textView.setText("暂无数据");
		}
		
		return convertView;
	}
	public class ViewHolder {
		TextView content_textView,user_textview,time_textview;
	}
}
