/*
 * Feeds one ListView from one of two lists of MyWjListData, chosen by currentBar. A value of 1
 * selects myWjListDatas and shows end time and organizer rows; any other value selects
 * myDcRecodeDatas and shows the participation time. The setters keep the list object they are
 * given and call notifyDataSetChanged, so callers can add to that list and then call the setter
 * again to refresh. Rows are reused through a ViewHoder stored as the view tag.
 */
package com.telvator.questionnaires;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private List<MyWjListData> myWjListDatas, myDcRecodeDatas;
	private LayoutInflater layoutInflater;
	private TkyApp app;
	Context context;
	/**
	 * getCount and getView read the list this selects without a null check, so that list must be
	 * set before the ListView asks for rows.
	 */
	private int currentBar = 1;

	public void setCurrentBar(int currentBar) {
		this.currentBar = currentBar;
	}

	public QuestionAdapter(Context context) {
		super();
		this.context = context;
		app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context);
	}

	public void setMyWjListDatas(List<MyWjListData> myWjListDatas) {
		this.myWjListDatas = myWjListDatas;
		notifyDataSetChanged();
	}

	public void setMyDcRecodeDatas(List<MyWjListData> myDcRecodeDatas) {
		this.myDcRecodeDatas = myDcRecodeDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return currentBar == 1 ? myWjListDatas.size() : myDcRecodeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return currentBar == 1 ? myWjListDatas.get(position)
				: myDcRecodeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		// A new row is inflated only when no recycled view is given; its child views are looked up
		// once and kept in the tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.questionlist_item,
					null);
			viewHoder.endtime_text = (TextView) convertView
					.findViewById(R.id.endtime_text);
			viewHoder.anwser_time_textview = (TextView) convertView
					.findViewById(R.id.anwser_time_textview);
			viewHoder.liner_layout = (LinearLayout) convertView
					.findViewById(R.id.liner_layout);
			viewHoder.testTitle = (TextView) convertView
					.findViewById(R.id.testTitle);
			viewHoder.endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			viewHoder.alltime = (TextView) convertView
					.findViewById(R.id.alltime);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// Both branches set the visibility of liner_layout, because a recycled row may carry the
		// other mode's setting. The text colour depends on whether currentSkinStyle is 0.
		if (currentBar == 1) {
			viewHoder.liner_layout.setVisibility(View.VISIBLE);
			MyWjListData model = myWjListDatas.get(position);
			viewHoder.testTitle.setText(model.getQNAME());
			viewHoder.endtime_text.setText("截止时间:");
			viewHoder.endtime.setText(model.getTIMERANGE());
			viewHoder.anwser_time_textview.setText("主办单位:");
			viewHoder.alltime.setText(model.getORGANLEVELNAME());
			if (app.currentSkinStyle != 0) {
				viewHoder.endtime.setTextColor(0xff0099cc);
				viewHoder.alltime.setTextColor(0xfffd8300);
			} else {
				viewHoder.endtime.setTextColor(0xff469c90);
				viewHoder.alltime.setTextColor(0xfffd8300);
			}
		} else {
			// Only testTitle, endtime_text and endtime are filled here; the hidden row keeps
			// whatever text it had.
			viewHoder.liner_layout.setVisibility(View.GONE);
			MyWjListData model = myDcRecodeDatas.get(position);
			viewHoder.testTitle.setText(model.getQNAME());
			viewHoder.endtime_text.setText("参加调查时间:");
			viewHoder.endtime.setText(model.getQGENDTIME());
			if (app.currentSkinStyle != 0) {
				viewHoder.endtime.setTextColor(0xff0099cc);
			} else {
				viewHoder.endtime.setTextColor(0xff469c90);
			}
		}

		return convertView;
	}

	/**
	 * Every row reports enabled, so clicks on any row reach the fragment's click listener.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Caches a row's child views so getView does not call findViewById each time a row is reused.
	 */
	public class ViewHoder {
		TextView anwser_time_textview;
		TextView endtime_text;
		LinearLayout liner_layout;
		TextView testTitle;
		TextView endtime;
		TextView alltime;

	}

}
