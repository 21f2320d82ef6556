/*
 * Shows a list of StudyCourseListModel rows, one onlinestudylist_item layout per row, from a list
 * handed in through setData. getView fills each row with icon, name, sign-up mode text, period and
 * end time, and puts "--" in place of an empty person name or end time. Row views are reused
 * through a ViewHoder stored in each view's tag.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

public class OnLineStudyAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater layoutInflater;
	private List<StudyCourseListModel> data;
	private ImageLoader imageLoader;
	/**
	 * Read once in the constructor and put in front of each item's ICON path to build its image
	 * URL.
	 */
	private String fileServer = null;//图片头连接
	private TkyApp app;
	public OnLineStudyAdapter(Context context) {
		super();
		this.context = context;
		app = TkyApp.getInstance();
		this.layoutInflater = LayoutInflater.from(context);
		imageLoader = TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		// Sets the loader held by TkyApp, which OnLineLearnListAdapter configures too (95 wide
		// there, 96 here), so the adapter constructed last wins.
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		fileServer = AccountManager.getinstance().getFileServer();
	}
	
	/**
	 * Keeps the caller's list by reference and redraws; getCount and getView need it set first.
	 */
	public void setData(List<StudyCourseListModel> data){
		this.data = data;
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
		StudyCourseListModel model = data.get(position);
		ViewHoder viewHoder;
		// Inflates and looks up child views only for a new row view; recycled views return their
		// holder from the tag.
		if(convertView == null){
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.onlinestudylist_item, null);
			viewHoder.pic = (ImageView)convertView.findViewById(R.id.pic);
			viewHoder.testTitle = (TextView)convertView.findViewById(R.id.testTitle);
			viewHoder.importImg_textview = (TextView)convertView.findViewById(R.id.importImg_textview);
			viewHoder.endtime = (TextView)convertView.findViewById(R.id.endtime);
			viewHoder.importMen = (TextView)convertView.findViewById(R.id.importMen);
			viewHoder.objclass_textview = (TextView)convertView.findViewById(R.id.objclass_textview);
			viewHoder.learntime_textview = (TextView)convertView.findViewById(R.id.learntime_textview);
			convertView.setTag(viewHoder);
		}else{
			viewHoder = (ViewHoder)convertView.getTag();
		}
		
		app.imageLoader.display(viewHoder.pic, fileServer+model.getICON());
		app.csm.stateListDrawableLeftTextView(viewHoder.importImg_textview, app.currentSkinStyle, R.drawable.icon_voice, R.drawable.icon_voice, "icon_voice.png", "icon_voice.png");
		viewHoder.testTitle.setText(model.getLDNAME());
		viewHoder.objclass_textview.setText(model.getSINGUPMODETEXT());
		viewHoder.learntime_textview.setText("学时："+model.getPERIOD());
		// Both text fields are always set, either to the value or to "--", so a recycled row never
		// shows the previous item's text.
		String pnametext = model.getPNAMETEXT();
		if(!Tools.IsEmpty(pnametext)){			
			viewHoder.importMen.setText(model.getPNAMETEXT());
		}else{
			viewHoder.importMen.setText("--");
		}
		String endtime =model.getENDTIME();
		if(!Tools.IsEmpty(endtime)){			
			viewHoder.endtime.setText(model.getENDTIME());
		}else{
			viewHoder.endtime.setText("--");
		}
		// Sets the date colour for both skin cases: non-zero style gets one opaque ARGB value,
		// style 0 the other.
		if(app.currentSkinStyle!=0){
			viewHoder.endtime.setTextColor(0xFFFD8300);
		}else{
			viewHoder.endtime.setTextColor(0xFF20F5F8);
		}
		return convertView;
	}
	
	public class ViewHoder{
		TextView testTitle;
		ImageView pic;
		TextView importImg_textview,importMen,objclass_textview,learntime_textview;
		TextView endtime;
	}
}
