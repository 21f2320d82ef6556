/*
 * Binds a list of WorkClassInfoModel course records to rows of the detailslist_item layout, one
 * row per list element. setData replaces the backing list and refreshes the view. getView reuses
 * recycled rows through a holder kept in the view tag and fills four labels, three of which go
 * through setTextContentColor to tint the value after a five-character label prefix.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Null until setData is called, and getCount, getItem and getView all read it, so setData has
	 * to run before the adapter is asked for rows.
	 */
	private List<WorkClassInfoModel> data;
	Context context;
	public DetailsAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(this.context);
	}
	public void setData(List<WorkClassInfoModel> data){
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
		WorkClassInfoModel model=data.get(position);
		ViewHodler viewHodler=null;
		// A row is inflated and its four TextViews are looked up only when no recycled view is
		// offered; the holder stored in the tag lets later calls skip the findViewById lookups.
		if(convertView==null){
			viewHodler=new ViewHodler();
			convertView=layoutInflater.inflate(R.layout.detailslist_item, null);
			viewHodler.title_textview=(TextView) convertView.findViewById(R.id.title_textview);
			viewHodler.xr_textview=(TextView) convertView.findViewById(R.id.xr_textview);
			viewHodler.rq_textview=(TextView) convertView.findViewById(R.id.rq_textview);
			viewHodler.kp_textview=(TextView) convertView.findViewById(R.id.kp_textview);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
		viewHodler.title_textview.setText("课程名称："+model.getCname());
		// Flag 1 leaves the trailing 人 uncoloured, while the other two labels pass 0 so the colour
		// runs to the end of the string, including the 元 suffix.
		viewHodler.xr_textview.setText(setTextContentColor("报名人数："+model.getXxrx()+"人",1));
		viewHodler.rq_textview.setText(setTextContentColor("播放次数："+model.getXxcs(),0));
		viewHodler.kp_textview.setText(setTextContentColor("课程收费："+model.getPrice()+".00元",0));
		return convertView;
	}
	public class ViewHodler{
		TextView title_textview,xr_textview,rq_textview,kp_textview;
	}
	/**
	 * Colours from index 5, just after a five-character label such as 课程收费：, in #215283; k equal
	 * to 1 stops one character short of the end. Example: 报名人数：12人 has length 8, so k=1 spans
	 * indices 5 to 7 and colours only 12. Every caller here appends text after the label, so the
	 * range is never empty.
	 */
	public SpannableStringBuilder setTextContentColor(String str,int k) {
		int len = str.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		if(k ==1) {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#215283")), 5,len-1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else
		{
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#215283")), 5,len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
			
		return style;
	}

}
