/*
 * Adapter that shows one column name per list row from a list of ColumnClassifyModel supplied
 * through setDatas.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

/**
 * The level rows of ColumnnClassifyActivity, one column name per row.
 */
public class ColumnnClassifyAdapter extends BaseAdapter {
	/**
	 * Stays null until setDatas is called; getCount reports 0 meanwhile, so the list never asks
	 * for a row.
	 */
	private List<ColumnClassifyModel> datas;
	private LayoutInflater layoutInflater;

	public ColumnnClassifyAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ColumnClassifyModel> datas) {
		// Keeps the caller's list itself; the list is not copied, so later edits to it show after
		// the next notify.
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is and only its text is replaced below.
			convertView = layoutInflater.inflate(R.layout.exchanging_column_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView_column_item);
		textView.setText(datas.get(position).getColumnName());
		return convertView;
	}
}
