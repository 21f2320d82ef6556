/*
 * Shows a list of PortfolioListModel rows, one onlinestudylearnlist_item layout per row, from a
 * list handed in through setData. getView fills each row with the item's icon, name, courseware
 * type, hours and a date, and labels that date by the type given to the constructor. Row views are
 * reused through a ViewHoder kept in each view's tag. The constructor configures the image loader
 * and reads the file server address once.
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
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

public class OnLineLearnListAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater layoutInflater;
	private List<PortfolioListModel> data;
	private ImageLoader imageLoader;
	/**
	 * Read once in the constructor, so a later change in AccountManager is not seen by an adapter
	 * that already exists.
	 */
	private String fileServer = null;//图片头连接
	private TkyApp app;
	
	/**
	 * 0 labels the row date "上次学习时间：" and any other value labels it "结业时间："; the learn-list
	 * fragment passes 1.
	 */
	private int type = 0;
	public OnLineLearnListAdapter(Context context,int type) {
		super();
		this.context = context;
		app = TkyApp.getInstance();
		this.layoutInflater = LayoutInflater.from(context);
		this.type = type;
		imageLoader = TkyApp.getInstance().imageLoader;
		// These settings go on the ImageLoader held by the TkyApp instance, not on a private copy,
		// so the adapter built last decides the placeholder and the size limits.
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(95);
		imageLoader.configBitmapMaxHeight(80);
		fileServer = AccountManager.getinstance().getFileServer();
	}
	
	/**
	 * Keeps the caller's list by reference, so items the caller adds later appear after the next
	 * notifyDataSetChanged; it must be called before the list asks for rows.
	 */
	public void setData(List<PortfolioListModel> data){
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
		// The id is the row index, not a key taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PortfolioListModel model = data.get(position);
		ViewHoder viewHoder;
		// Child views are looked up only when a row view is first inflated; a recycled row brings
		// its holder back from the tag.
		if(convertView == null){
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.onlinestudylearnlist_item, null);
			viewHoder.pic = (ImageView)convertView.findViewById(R.id.pic);
			viewHoder.testTitle = (TextView)convertView.findViewById(R.id.testTitle);
			viewHoder.importImg_textview = (TextView)convertView.findViewById(R.id.importImg_textview);
			viewHoder.importMen = (TextView)convertView.findViewById(R.id.importMen);
			viewHoder.objclass_textview = (TextView)convertView.findViewById(R.id.objclass_textview);
			viewHoder.learntime_textview = (TextView)convertView.findViewById(R.id.learntime_textview);
			viewHoder.endtime  = (TextView)convertView.findViewById(R.id.endtime);
			viewHoder.time_title  = (TextView)convertView.findViewById(R.id.time_title);
			convertView.setTag(viewHoder);
		}else{
			viewHoder = (ViewHoder)convertView.getTag();
		}
		// The image URL is the file server prefix joined to the item's ICON path.
		TkyApp.getInstance().imageLoader.display(viewHoder.pic, fileServer+model.getICON());
		app.csm.stateListDrawableLeftTextView(viewHoder.importImg_textview, app.currentSkinStyle, R.drawable.icon_voice, R.drawable.icon_voice, "icon_voice.png", "icon_voice.png");
		viewHoder.testTitle.setText(model.getLDNAME());
		viewHoder.importMen.setText(model.getPNAMETEXT());
		viewHoder.endtime.setText(model.getENDTIME());
		viewHoder.objclass_textview.setText(model.getCOURSEWARETYPE());
		viewHoder.learntime_textview.setText("学时："+model.getHOURS());
		
		if(type == 0){
			viewHoder.time_title.setText("上次学习时间：");
		}else{			
			viewHoder.time_title.setText("结业时间：");
		}
		// A non-zero skin style gets one opaque ARGB colour for the date and style 0 gets the
		// other; both branches set a colour, so a recycled row never keeps the colour of the other
		// skin.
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
		TextView time_title;
	}
}
