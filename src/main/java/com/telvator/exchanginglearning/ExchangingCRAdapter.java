/*
 * Backs a list of ExchangingModel entries with rows from exchanging_item_cr. It works like the
 * plain exchange adapter, but adds the column name and an extra time view. The type passed to the
 * constructor decides whether that time view is filled. setDataCR must be called before the list
 * queries the adapter, since getCount reads dataCR directly.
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

public class ExchangingCRAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime. Only the value 2 is checked, and it controls the
	 * record-time view.
	 */
	private int type = 0;
	private List<ExchangingModel> dataCR;

	public ExchangingCRAdapter(Context context, int type) {
		super();
		this.context = context;
		this.type = type;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Keeps the caller's list itself and redraws. Later edits to that list need another
	 * notifyDataSetChanged.
	 */
	public void setDataCR(List<ExchangingModel> datas) {
		this.dataCR = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataCR.size();
	}

	@Override
	public Object getItem(int position) {
		return dataCR.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Inflates and caches a row's seven views on first use. A recycled row instead gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exchanging_item_cr, null);
			hodler = new ViewHodler();
			hodler.textView_CR_questionName = (TextView) convertView.findViewById(R.id.textView_CR_questionName);
			hodler.textView_CR_column = (TextView) convertView.findViewById(R.id.textView_CR_column);
			hodler.textView_CRn_questioncontent = (TextView) convertView.findViewById(R.id.textView_CRn_questioncontent);
			hodler.textView_CR_userName = (TextView) convertView.findViewById(R.id.textView_CR_userName);
			hodler.textView_CR_questiontime = (TextView) convertView.findViewById(R.id.textView_CR_questiontime);
			hodler.textView_CR_questionnumber = (TextView) convertView.findViewById(R.id.textView_CR_questionnumber);
			hodler.textView_CR_time = (TextView) convertView.findViewById(R.id.textView_CR_time);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ExchangingModel exchangingModel = dataCR.get(position);
		// These fields are passed straight to setText. Only the message count is concatenated with
		// "" to make it text.
		hodler.textView_CR_questionName.setText(exchangingModel.getQuestionName());
		hodler.textView_CR_column.setText(exchangingModel.getColumnName());
		hodler.textView_CRn_questioncontent.setText(exchangingModel.getQuestionContent());
		hodler.textView_CR_userName.setText(exchangingModel.getName());
		hodler.textView_CR_questiontime.setText(exchangingModel.getTime());
		hodler.textView_CR_questionnumber.setText(exchangingModel.getMessageNum()+"");
		// With any type other than 2, this view is never set by the adapter, so every row shows
		// the layout's own text there.
		if(type == 2){
			hodler.textView_CR_time.setText(exchangingModel.getRecordTime());
		}
		return convertView;
	}

	/**
	 * Holds the seven text views of one row for reuse.
	 */
	class ViewHodler {
		TextView textView_CR_questionName;
		TextView textView_CR_column;
		TextView textView_CRn_questioncontent;
		TextView textView_CR_userName;
		TextView textView_CR_questiontime;
		TextView textView_CR_questionnumber;
		TextView textView_CR_time;
	}

}
