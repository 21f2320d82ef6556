/*
 * Adapter for a courseware ListView: each row shows a thumbnail loaded from the file server, the
 * courseware title and a formatted learning time, and one row can be highlighted as the one now
 * playing. The caller supplies the list through setData and moves the highlight through
 * setCurrentPlayPostition; both refresh the list at once.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CoursewareListModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

public class ChooseKejianAdapter extends BaseAdapter{
	private List<CoursewareListModel> data;
	Context context;
	private LayoutInflater layoutInflater;
	private String fileServer=null;
	private ImageLoader imageLoader;
	/**
	 * -1 matches no position, so no row is highlighted until setCurrentPlayPostition is called.
	 */
	private int currentPlayPostition=-1;
	public ChooseKejianAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
		// The loader is the app-wide instance, so the fail image and the 96 by 80 size cap set
		// here apply to that shared object from now on.
		imageLoader=TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		fileServer=AccountManager.getinstance().getFileServer();
	}
	public void setData(List<CoursewareListModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	public void setCurrentPlayPostition(int currentPlayPostition) {
		this.currentPlayPostition = currentPlayPostition;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// data must be set through setData before the list asks for its count.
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
		ViewHoder viewHoder;
		// Views are inflated once and their children cached in a ViewHoder tag, so recycled rows
		// skip findViewById.
		if(convertView==null){
			viewHoder=new ViewHoder();
			convertView=layoutInflater.inflate(R.layout.courseware_listitem, null);
			viewHoder.course_liner=(LinearLayout) convertView.findViewById(R.id.course_liner);
			viewHoder.pic=(ImageView) convertView.findViewById(R.id.pic);
			viewHoder.testTitle=(TextView) convertView.findViewById(R.id.testTitle);
			viewHoder.time_textView=(TextView) convertView.findViewById(R.id.time_textView);
			convertView.setTag(viewHoder);
		}else{
			viewHoder=(ViewHoder) convertView.getTag();
		}
		// The background is set in both branches so a recycled view that was the playing row loses
		// its highlight.
		if(currentPlayPostition==position){
			viewHoder.course_liner.setBackgroundResource(R.drawable.listitempre_bg);
		}else{
			viewHoder.course_liner.setBackgroundResource(R.drawable.onlinetestlist_selector);
		}
		CoursewareListModel model=data.get(position);
		// The image URL is fileServer, read once in the constructor, with the model's HEADIMG path
		// appended directly.
		TkyApp.getInstance().imageLoader.display(viewHoder.pic,fileServer+model.getHEADIMG());
		viewHoder.testTitle.setText(model.getCOURSEWARE());
		// The raw LEARNLONG value is turned into display text by Tools.dealplayTime.
		viewHoder.time_textView.setText(Tools.dealplayTime(model.getLEARNLONG()));
		return convertView;
	}
	public class ViewHoder{
		LinearLayout course_liner;
		ImageView pic;
		TextView testTitle;
		TextView time_textView;
	}
	

}
