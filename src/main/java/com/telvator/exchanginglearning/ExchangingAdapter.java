/*
 * Feeds a ListView with ExchangingModel entries, each shown in a row inflated from
 * exchanging_item. A ViewHodler is stored as the row's tag, so recycled rows skip the five
 * findViewById lookups. getCount and getView read datas directly, so setDatas has to supply a list
 * before the adapter is attached.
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

public class ExchangingAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ExchangingModel> datas;

	public ExchangingAdapter(Context context) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * The caller's list itself is kept. If that list changes later, the rows update only after
	 * another notifyDataSetChanged.
	 */
	public void setDatas(List<ExchangingModel> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it carries no identity beyond the row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A null convertView means a new row is inflated and its views cached. Otherwise the
		// cached holder is taken back from the tag.
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.exchanging_item, null);
			hodler = new ViewHodler();
			hodler.textView_exchanging_name = (TextView)convertView.findViewById(R.id.textView_exchanging_name);
			hodler.textView_exchanging_time = (TextView)convertView.findViewById(R.id.textView_exchanging_time);
			hodler.textView_exchanging_questionName = (TextView)convertView.findViewById(R.id.textView_exchanging_questionName);
			hodler.textView_exchanging_questionContent = (TextView)convertView.findViewById(R.id.textView_exchanging_questionContent);
			hodler.textView_exchanging_messageNum = (TextView)convertView.findViewById(R.id.textView_exchanging_messageNum);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler)convertView.getTag();
		}
		ExchangingModel exchangingModel = datas.get(position);
		// Concatenating with "" turns each value into text, including a numeric one. A null value
		// shows as the word null.
		hodler.textView_exchanging_name.setText(exchangingModel.getName()+"");
		hodler.textView_exchanging_time.setText(exchangingModel.getTime()+"");
		hodler.textView_exchanging_questionName.setText(exchangingModel.getQuestionName()+"");
		hodler.textView_exchanging_questionContent.setText(exchangingModel.getQuestionContent()+"");
		hodler.textView_exchanging_messageNum.setText(exchangingModel.getMessageNum()+"");

		
		return convertView;
	}
	/**
	 * Caches the five text views of one row so binding does no view lookups.
	 */
	class ViewHodler{
		TextView textView_exchanging_name;
		TextView textView_exchanging_time;
		TextView textView_exchanging_questionName;
		TextView textView_exchanging_questionContent;
		TextView textView_exchanging_messageNum;
	}

}
