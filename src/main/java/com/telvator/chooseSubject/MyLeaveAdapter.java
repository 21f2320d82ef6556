/*
 * Adapter for the second-level category list. Like the first-level adapter, it shows each Model
 * title in a choose_item row with a mark image only on the row at currentPostiont, but it keeps
 * the layout's own background.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class MyLeaveAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<Model> data;
	Context context;
	/**
	 * -1, the same value KcflChooseDialogView uses for no choice, marks no row.
	 */
	private int currentPostiont=-1;
	public MyLeaveAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(this.context);
	}
	public void setData(List<Model> data){
		this.data=data;
		notifyDataSetChanged();
	}
	public void setCurrentPostiont(int currentPostiont) {
		
		this.currentPostiont = currentPostiont;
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
		    // Every call inflates a new row and discards any recycled convertView.
		    convertView=layoutInflater.inflate(R.layout.choose_item, null);
			TextView te=(TextView) convertView.findViewById(R.id.title_textview);
			ImageView choose_markimg=(ImageView) convertView.findViewById(R.id.choose_markimg);
			if (currentPostiont == position) {
				choose_markimg.setVisibility(View.VISIBLE);
			} else {
				choose_markimg.setVisibility(View.GONE);
			}
			
			te.setText(data.get(position).getTitle());
			
		return convertView;
	}

}
