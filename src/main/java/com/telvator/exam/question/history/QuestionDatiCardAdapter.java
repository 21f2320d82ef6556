/*
 * Drives an answer-card grid of numbered buttons, one per question, highlighting the current
 * question. It also writes a 共…道题，当前第…题 summary into a TextView supplied by the caller.
 * setTotalCount sets both the button count and the current question, so no buttons appear until it
 * is called.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;

import java.util.List;

public class QuestionDatiCardAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater layoutInflater;
	private TextView exam_info_textview;
	private List<ResearchAppContentData>data;
	public QuestionDatiCardAdapter(Context context,TextView exam_info_textview) {
		super();
		this.context = context;
		this.exam_info_textview=exam_info_textview;
		this.layoutInflater=LayoutInflater.from(context);
	}
	public void setData(List<ResearchAppContentData>data){
		this.data=data;
		notifyDataSetChanged();
	}
	public int isfinish;
	public void setIsfinish(int isfinish) {
		this.isfinish = isfinish;
		notifyDataSetChanged();
	}
	/**
	 * currentIndex is 1-based: setTotalCount(10, 3) shows ten buttons labelled 1 to 10 with button
	 * 3, at position 2, highlighted. The default -1 matches no button.
	 */
	private int totalCount=0,currentIndex=-1;
	public void setTotalCount(int totalCount,int currentIndex) {
		this.totalCount = totalCount;
		this.currentIndex=currentIndex;
		exam_info_textview.setText("共"+totalCount+"道题，当前第"+this.currentIndex+"题");
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The count comes from totalCount rather than data, so getItem relies on data having at
		// least totalCount entries.
		return totalCount;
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
		// Each button is inflated anew, so its background is set in both branches.
		View view=layoutInflater.inflate(R.layout.daticard_item, null);
		Button card_btn=(Button) view.findViewById(R.id.daticard_item_btn);
		card_btn.setText(""+(position+1));
		if (currentIndex==position+1) {
			card_btn.setBackgroundResource(R.color.light_blue);
		}else {
			card_btn.setBackgroundResource(R.color.white);
		}
		return view;
	}
	


}
