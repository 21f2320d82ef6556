/*
 * Feeds one ListView from either of two lists, chosen by currentBar. When it is 1, rows come from
 * OnLineTestModel exam papers. Any other value gives rows from ExamRecordData records. Callers
 * switch modes with setCurrentBar, then supply data with setData or setHistoryexam_Data, which
 * refresh the list. In exam mode, a paper's title is greyed when its TPID appears in the history
 * rows loaded at construction or passed to checkHistoryExam.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamHistoryModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.List;

public class OnLineTestAdapter extends BaseAdapter {
	
	public List<OnLineTestModel> data;
	Context context;
	private LayoutInflater layoutInflater;
	private TkyApp app;
	/**
	 * Any value other than 1 selects the record list in getCount, getItem and getView.
	 */
	private int currentBar=1;   //1: 代表为我的考试   2：代表为我的记录
	private List<ExamRecordData> historyexam_Data;
	//判断是否未完成考试
	private List<ExamHistoryModel> historyexam_remmber;
	
	public OnLineTestAdapter(Context context) {
		super();
		this.context = context;  
		app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context); //实例化交换器
		// Loads history rows at construction, so greying works before any checkHistoryExam call.
		historyexam_remmber= TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(AccountManager.getinstance().getUserId(), "0");
	}
	
	public void checkHistoryExam(List<ExamHistoryModel> historyexam_remmber) {
		this.historyexam_remmber=historyexam_remmber;
        notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged. The list redraws only on the next setter call.
	 */
	public void setCurrentBar(int currentbar) {
		this.currentBar=currentbar;
	}
	
	public void setData(List<OnLineTestModel> data) {
		this.data = data;
        notifyDataSetChanged();
	}
	public void setHistoryexam_Data(List<ExamRecordData> data) {
		this.historyexam_Data = data;
        notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Reads the selected list directly, so that list must be set before the adapter is shown
		// in that mode.
		return currentBar==1?data.size():historyexam_Data.size();
	}

	@Override
	public Object getItem(int position) {
		return currentBar==1?data.get(position):historyexam_Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// Inflates a row only when no recycled view is offered. The holder caches the six child
		// views in the view's tag, so scrolling skips findViewById.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.onlinetestlist_item, null);
			hoder.endtime_text=(TextView)convertView.findViewById(R.id.endtime_text);
			hoder.anwser_time_textview=(TextView)convertView.findViewById(R.id.anwser_time_textview);
			hoder.liner_layout=(LinearLayout)convertView.findViewById(R.id.liner_layout);
			hoder.testTitle = (TextView) convertView.findViewById(R.id.testTitle);
			hoder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			hoder.alltime = (TextView) convertView.findViewById(R.id.alltime);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		if (currentBar==1) {
			final OnLineTestModel modle = data.get(position);
			// A TPID of 12 is compared as "12" against each history row's tpid. On a match, the
			// title gets alpha 127 of 255, about half-transparent black.
			if (setTextColor(historyexam_remmber, String.valueOf(modle.getTPID()))) {
				hoder.testTitle.setTextColor(Color.argb(127, 0, 0, 0));
			}else {
				hoder.testTitle.setTextColor(Color.BLACK);
			}
			hoder.testTitle.setText(modle.getPAPERNAME());
			hoder.endtime_text.setText("截止时间:");
			hoder.anwser_time_textview.setText("答题时间:");
			hoder.endtime.setText(modle.getEXAMDATE());
			hoder.alltime.setText(modle.getTESTTIME());
			// The skin style changes only the end-time colour. The answer-time colour is
			// 0xFFFD8300 in both branches.
			if (app.currentSkinStyle!=0) {
				hoder.endtime.setTextColor(0xFF0099CC);
				hoder.alltime.setTextColor(0xFFFD8300);
			}else {
				hoder.endtime.setTextColor(0xFF469C90);
				hoder.alltime.setTextColor(0xFFFD8300);
			}
			
		}else {
			final ExamRecordData examHistoryModle=historyexam_Data.get(position);
			// Record rows hide the answer-time layout, its label and its value, and reuse the
			// end-time slots for the exam-taken time.
			hoder.liner_layout.setVisibility(View.GONE);
			hoder.testTitle.setText(examHistoryModle.getPapername());
			hoder.endtime_text.setText("参加考试时间:");
			hoder.endtime.setText(examHistoryModle.getExb_time());
			hoder.anwser_time_textview.setVisibility(View.GONE);
			hoder.alltime.setVisibility(View.GONE);
			if (app.currentSkinStyle!=0) {
				hoder.endtime.setTextColor(0xFF0099CC);
			}else {
				hoder.endtime.setTextColor(0xFF469C90);
			}
			
		}
		return convertView;
	}
	
	//设置考试题目是否未完成时的字体颜色
	public boolean setTextColor(List<ExamHistoryModel>  historyexam_remmber,String tpid){
		boolean temp=false;
		// Returns true at the first row whose tpid equals the given string. An empty list gives
		// false.
		for (int i = 0; i < historyexam_remmber.size(); i++) {
			   ExamHistoryModel exhis=historyexam_remmber.get(i);
			   if (tpid.equals(exhis.getExam_tpid())) {
				   temp=true;
				   break;
			   }
		  }
		  return temp;
	}

	public class ViewHoder {
		TextView testTitle; // 标题
		TextView endtime;   //截至时间
		TextView endtime_text,anwser_time_textview; //截至时间  答题时间显示文字
		TextView alltime; //答题时间
		LinearLayout liner_layout; //加载答题时间的父布局
	}

}
