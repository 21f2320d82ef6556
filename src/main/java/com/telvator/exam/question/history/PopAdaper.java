/*
 * Fills a pop-up list of names from FindListItemsModel items, drawing the row at curIndex in a
 * highlight colour and the other rows in black. setCurIndex and setData each trigger a redraw.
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

public class PopAdaper extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * getCount reads this directly, so setData must run before the list is shown.
	 */
	private List<FindListItemsModel>data;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setCurIndex is called.
	 */
	private int curIndex=0;
		
	public PopAdaper(Context context) {
		super();
		this.context = context;
		this.layoutInflater=LayoutInflater.from(context);
	}
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
		notifyDataSetChanged();
	}
	public void setData(List<FindListItemsModel>data){
		this.data=data;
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
		// Every row is inflated anew instead of reusing convertView, so no colour carries over
		// between rows.
		View view=layoutInflater.inflate(R.layout.pop_choose_itemlayout, null);
		TextView textView_name=(TextView) view.findViewById(R.id.textView_name);
		String name=data.get(position).getListname();
		textView_name.setText(name);
		// A "无数据" row stays black even when it is at curIndex.
		if (!name.equals("无数据")) {
			if (curIndex==position) {
				textView_name.setTextColor(0xfffd8300);
			}else {
				textView_name.setTextColor(Color.BLACK);
			}
		}else {
			textView_name.setTextColor(Color.BLACK);
		}
		
		return view;
	}

}
