/*
 * A list adapter for offline learning records, filled from app.offLineDb when it is constructed.
 * With style 0 it loads the current user's records marked "待上传"; with any other style it loads the
 * finished records. selectedMap holds one checked flag per row position, and it is reset to all
 * false whenever the list is replaced. getView copies each row's flag into that row's checkbox and
 * adds or removes the row's LDID in delResIdSet.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.toolkit.toolkit.img.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class OffLineLearnUpAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;
	private TkyApp app;
	private String fileServer = null;
	private String userid;
	private ImageLoader imageLoader;
	public int ishideCheck = 0;
	private int count = 0;
	Handler handler;
	/**
	 * Keyed by row position. Every position needs an entry, because getView unboxes the value
	 * directly.
	 */
	public Map<Integer, Boolean> selectedMap;

	/**
	 * Checkboxes are shown only while this is 1. Any other value hides them.
	 */
	private int isshowcheckbox = -1;
	/**
	 * Holds the LDIDs of rows that were checked when they were last bound. Rows that have not been
	 * drawn since a change are not reflected here.
	 */
	public HashSet<String> delResIdSet;
	private List<OfflineLreanRmModel> olRmData;
	// 模块类型
	public int type;

	ViewHoder viewHoder = null;

	public OffLineLearnUpAdapter(Context context, Handler handler, int style) {
		this.context = context;
		this.handler = handler;
		// Field initializers run before the constructor body, so this value replaces the 0
		// declared below before the query uses it.
		this.style = style;
		app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context);
		imageLoader = TkyApp.getInstance().imageLoader;
		// These settings apply to the loader held by TkyApp, the same object that getView uses
		// through app.imageLoader.
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		userid = AccountManager.getinstance().getUserId();
		fileServer = AccountManager.getinstance().getFileServer();
		if(style==0){
			olRmData = app.offLineDb.queryOfflineLearningRmData(userid,"待上传");
		}else{
			olRmData = app.offLineDb.queryOfflineLearningEndData(userid);
		}
		
		selectedMap = new HashMap<Integer, Boolean>();
		delResIdSet = new HashSet<String>();
		for (int i = 0; i < olRmData.size(); i++) {
			selectedMap.put(i, false);
		}
	}
	
	public void setOlRmData(List<OfflineLreanRmModel> data){
		this.olRmData = data;
		// Clear and refill so that the keys match the new list's positions. Stale keys would leave
		// checks on the wrong rows.
		selectedMap.clear();
		for (int i = 0; i < olRmData.size(); i++) {
			selectedMap.put(i, false);
		}
		notifyDataSetChanged();
		
	}
	
	public void setIsshowcheckbox(int isshowcheckbox){
		this.isshowcheckbox = isshowcheckbox;
		notifyDataSetChanged();
	}
	
	public class ViewHoder {
		ImageView pic;
		TextView testTitle;
		TextView endtime;
		TextView learntime_textview;
		TextView learnlasttime_textview;
		TextView last_endtime;
		CheckBox checkBox;
	}
	private int   style = 0;

	@Override
	public int getCount() {
		return  olRmData.size();
	}
	

	@Override
	public Object getItem(int position) {
		return olRmData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OfflineLreanRmModel model = olRmData.get(position);
		// The labels and the colors never change per row, so they are set only when a row is
		// inflated, not when a recycled view is reused.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.offlinelearnuplist_item, null);
			viewHoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHoder.testTitle = (TextView) convertView.findViewById(R.id.testTitle);
			viewHoder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			viewHoder.learntime_textview = (TextView) convertView.findViewById(R.id.learntime_textview);
			viewHoder.learnlasttime_textview = (TextView) convertView.findViewById(R.id.learnlasttime_textview);
			viewHoder.last_endtime = (TextView) convertView.findViewById(R.id.last_endtime);
			viewHoder.learntime_textview.setText("上次学习位置：");
			viewHoder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			if(style==0){
				viewHoder.learnlasttime_textview.setText("上次学习时间：");
			}else{
				viewHoder.learnlasttime_textview.setText("上传记录时间：");
			}
		
			if (app.currentSkinStyle != 0) {
				viewHoder.endtime.setTextColor(0xFFFD8300);

			} else {
				viewHoder.endtime.setTextColor(0xFF20F5F8);

			}
			convertView.setTag(viewHoder);
		} 
		// Read the holder from the view's tag. The viewHoder field only points to the most
		// recently inflated holder.
		ViewHoder vh = (ViewHoder) convertView.getTag();

		// The image URL is the file server prefix joined directly to the stored image path.
		app.imageLoader.display(vh.pic, fileServer+model.getOFFLINE_LEARNINGRM_IMG());
		vh.testTitle.setText(model.getOFFLINE_LEARNINGRM_NAME());
		String s = model.getOFFLINE_LEARNINGRM_TRACELOCATION();
		vh.endtime.setText(ChangSTimeS(s));
		
		if(isshowcheckbox==1){
			vh.checkBox.setVisibility(View.VISIBLE);
		}else{
			vh.checkBox.setVisibility(View.GONE);	
		}
		vh.checkBox.setChecked(selectedMap.get(position));
		// This keeps delResIdSet in step with the checkbox for rows as they are bound.
		if (selectedMap.get(position)) {
			delResIdSet.add(model.getOFFLINE_LEARNINGRM_LDID());
		}else{
			delResIdSet.remove(model.getOFFLINE_LEARNINGRM_LDID());
		}
		vh.last_endtime.setText(model.getOFFLINE_LEARNINGRM_TIME());
		return convertView;
	} 

	/**
	 * 时间格式转换
	 */
	public String ChangSTimeS(String time){
		 // The string is parsed as a millisecond count. A non-numeric value throws
		 // NumberFormatException, and values beyond the int range fail as well. For example,
		 // "3723000" gives 01:02:03.
		 long timeNum = Integer.parseInt(time);
		 SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		 // With the GMT zone, the count prints as elapsed time with no local offset. Values of 24
		 // hours or more wrap around, since only HH:mm:ss is shown.
		 formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		 return formatter.format(timeNum);
	}
}
