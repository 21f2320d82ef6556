/*
 * Drives an answer-card grid with one numbered button per question and highlights the current
 * question. In style 2 the buttons come from the data list and a score of 0 marks a question as
 * wrong; otherwise only totalCount matters and the data list need not be set. setTotalCount and
 * setRecordTotalCount update the current index and the summary text view before refreshing.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;

import java.util.List;

public class ErrorDatiCardAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<DoTestModel> data;
	private TextView exam_info_textview;
	Context context;
	private int totalCount = 0;

	public int isfinish;

	/**
	 * 1-based number of the current question, compared with position + 1; the initial -1 matches
	 * no button.
	 */
	private int currentIndex = -1;

	public ErrorDatiCardAdapter(Context context, TextView exam_info_textview,
			int currentStyle) {

		this.context = context;
		this.exam_info_textview = exam_info_textview;
		this.currentStyle = currentStyle;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<DoTestModel> data) {
		this.data = data;

		notifyDataSetChanged();

	}

	public void setIsfinish(int isfinish) {
		this.isfinish = isfinish;
		notifyDataSetChanged();
	}

	/**
	 * For example, 20 and 5 show "共20道题，当前第5题" and highlight the button labelled 5.
	 */
	public void setTotalCount(int totalCount, int currentIndex) {
		this.totalCount = totalCount;
		this.currentIndex = currentIndex;
		this.exam_info_textview.setText("共" + totalCount + "道题，当前第"
				+ this.currentIndex + "题");
		notifyDataSetChanged();
	}

	public void setRecordTotalCount(List<DoTestModel> mData, int currentIndex) {
		this.data = mData;
		this.currentIndex = currentIndex;
		this.exam_info_textview.setText("共" + data.size() + "道题，当前第"
				+ this.currentIndex + "题");
		notifyDataSetChanged();
	}

	/**
	 * Style 2 counts the data list, which must then be set; other styles use totalCount, which is
	 * 0 until setTotalCount runs.
	 */
	@Override
	public int getCount() {
		if (currentStyle == 2) {
			return data.size();
		}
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

	private int currentStyle = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = layoutInflater.inflate(R.layout.daticard_item, null);
		Button button = (Button) view.findViewById(R.id.daticard_item_btn);

		button.setText((position + 1) + "");

		// In style 2 a score of 0 selects an error mark, the current-error variant on the current
		// question; other questions are light blue when current and white otherwise.
		if (currentStyle == 2) {
			DoTestModel testModel = data.get(position);
			int score = testModel.getScore();
			if (currentIndex == position + 1) {
				if (score == 0) {
					button.setBackgroundResource(R.drawable.icon_currenterrormark);
				} else {
					button.setBackgroundResource(R.color.light_blue);
				}
			} else {
				if (score == 0) {
					button.setBackgroundResource(R.drawable.icon_errormark);
				} else {
					button.setBackgroundResource(R.color.white);
				}
			}

		} else {
			if (currentIndex == position + 1) {
				button.setBackgroundResource(R.color.light_blue);
			} else {
				button.setBackgroundResource(R.color.white);
			}
		}

		return view;
	}

}
