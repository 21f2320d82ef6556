/*
 * Shows a single row with a count, plus a percentage shown both as text and as a progress bar, all
 * taken from one Kg_ZgChoiceListModel. setKgChooseData must hand in the model before the list
 * draws, because getView reads it on every call; setting it triggers a redraw. The percentage
 * string is accepted with or without a trailing percent sign, and the bar's maximum is always 100.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvator.tky.R;
import com.telvator.tools.Tools;

public class MyQuesChooseAdapter extends BaseAdapter{
	LayoutInflater layoutInflater;
	Context context;
	public Kg_ZgChoiceListModel kgChooseData;
	public void setKgChooseData(Kg_ZgChoiceListModel kgChooseData) {
		this.kgChooseData = kgChooseData;
		this.notifyDataSetChanged();
	}
	public MyQuesChooseAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// One row regardless of data; getItem and getItemId return placeholders.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		// Inflates and caches the row only when there is no view to recycle; a recycled view
		// already carries its holder in its tag.
		if (convertView == null){
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.ques_chooseitem_layout, null);
			viewHoder.percent_textView = (TextView) convertView.findViewById(R.id.percent_textView);
			viewHoder.poll_textView = (TextView) convertView.findViewById(R.id.poll_textView );
			viewHoder.pb_show = (ProgressBar) convertView.findViewById(R.id.pb_show);
			viewHoder.progressPercent_textView = (TextView) convertView.findViewById(R.id.progressPercent_textView);
			convertView.setTag(viewHoder);
		} else
		{
			viewHoder = (ViewHoder) convertView.getTag();
		}
		viewHoder.poll_textView.setText(kgChooseData.getPsNumber());
		String percent_ = kgChooseData.getPsPercent();
		float percent;
		if(percent_.contains("%")){
			// Drops the last character and parses the rest as a float: "45.5%" becomes 45.5, the
			// bar gets 45 after the int cast, and both labels show "45.5%" unchanged.
			percent = Float.parseFloat(kgChooseData.getPsPercent().substring(0, kgChooseData.getPsPercent().length()-1));
			viewHoder.pb_show.setMax(100);
			viewHoder.pb_show.setProgress((int) percent);
			viewHoder.percent_textView.setText(kgChooseData.getPsPercent() + "");
			viewHoder.progressPercent_textView.setText(kgChooseData.getPsPercent() + "");
		} else {
		if(Tools.IsEmpty(percent_ )){
			percent = 0;
			viewHoder.pb_show.setMax(100);
			viewHoder.pb_show.setProgress((int) percent);
		} else {
			viewHoder.pb_show.setMax(100);
			// A bare integer string such as "45" sets progress to 45, and the two lines below add
			// the sign, giving "45%".
			viewHoder.pb_show.setProgress(Integer.parseInt(kgChooseData.getPsPercent()));
		}
		viewHoder.percent_textView.setText(kgChooseData.getPsPercent() + "%");
		viewHoder.progressPercent_textView.setText(kgChooseData.getPsPercent() + "%");
	}
		return convertView;
	}
	
	public class ViewHoder{
		TextView poll_textView,percent_textView;
		ProgressBar pb_show;
		TextView progressPercent_textView ;
	}
	
	/**
	 * 将文本的宽度设置为400
	 * @param textView
	 */
	public void setLastHeight(TextView textView){
		// Sets the width to 400 pixels; the cast requires the view's layout params to be
		// LinearLayout.LayoutParams, or it throws.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) textView.getLayoutParams(); 
		linearParams.width = 400;
		textView.setLayoutParams(linearParams);
	}
}
