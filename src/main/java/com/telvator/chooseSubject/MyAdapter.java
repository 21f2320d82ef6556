/*
 * Adapter for the first-level category list. Each row shows a Model title in the choose_item
 * layout, a mark image visible only on the row at currentPostiont, and a background chosen by
 * type. setData and setCurrentPostiont both store their value and call notifyDataSetChanged, so
 * the list redraws with the new rows or the new mark.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Null until setData is called, and getCount, getItem and getView all read it.
	 */
	private List<Model> data;
	Context context;
	/**
	 * -1 matches no row, so no mark shows until a position is set.
	 */
	private int currentPostiont=-1;
	/**
	 * 0 selects list_selector and any other value selects listchoose_selector;
	 * KcflChooseDialogView passes 1.
	 */
	private int type=0;
	public MyAdapter(Context context,int type){
		this.context=context;
		this.type=type;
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
		
		    // convertView is overwritten by a fresh inflation on every call, so recycled rows are
		    // never reused and no per-row state carries over.
		    convertView=layoutInflater.inflate(R.layout.choose_item, null);
			LinearLayout chooseliner=(LinearLayout) convertView.findViewById(R.id.chooseliner);
			if(type==0){
				chooseliner.setBackgroundResource(R.drawable.list_selector);
			}else{
				chooseliner.setBackgroundResource(R.drawable.listchoose_selector);
			}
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
