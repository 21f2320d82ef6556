/*
 * Shows a list of courses that can be downloaded, marking each one whose LDID also appears in a
 * separately supplied download-history list. setData supplies the rows and setDownHistoryData
 * supplies the history; each setter refreshes the list. getView styles each row from that history.
 * Pressing the button on a row not yet in history sends message 400, carrying the position and
 * course model, to the Handler given at construction. setData must run before the list asks for
 * its count, because getCount reads data directly.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

/**
 * 下载中心课程列表
 * @ClassName: OffLineStudyAdapter 
 */
public class OffLineStudyAdapter extends BaseAdapter {

	private List<StudyCourseListModel> data;

	/** 下载记录列表 **/
	private List<StudyCourseListModel> downHistoryData;

	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private String userid;
	private TkyApp app;
	private String fileServer=null;
	/**
	 * Cached size of downHistoryData, kept in step by setDownHistoryData; isexist loops only up to
	 * this, so a null history gives zero iterations instead of a null dereference.
	 */
	private int count=0;//下载历中记录条数

	Context context;
	Handler handler;

	/**
	 * Configures the app-wide ImageLoader with the placeholder images and a 96x80 bitmap limit;
	 * the user id and file server are read once here, so later account changes are not seen by
	 * this adapter.
	 */
	public OffLineStudyAdapter(Context context,Handler handler) {
		this.context = context;
		this.handler=handler;
		app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context);
		imageLoader = TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		userid = AccountManager.getinstance().getUserId();
		fileServer=AccountManager.getinstance().getFileServer();
	}

	public void setData(List<StudyCourseListModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setDownHistoryData(List<StudyCourseListModel> downHistoryData) {
		this.downHistoryData = downHistoryData;
		if(downHistoryData!=null)
		{
			count=downHistoryData.size();
		}
		else
		{
			count=0;
		}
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
		ViewHoder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.offlinestudylist_item, null);
			viewHoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHoder.download_img = (ImageView) convertView.findViewById(R.id.download_img);
			viewHoder.testTitle = (TextView) convertView.findViewById(R.id.testTitle);
			viewHoder.importImg_textview = (TextView) convertView.findViewById(R.id.importImg_textview);
			viewHoder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			viewHoder.importMen = (TextView) convertView.findViewById(R.id.importMen);
			viewHoder.objclass_textview = (TextView) convertView.findViewById(R.id.objclass_textview);
			viewHoder.learntime_textview = (TextView) convertView.findViewById(R.id.learntime_textview);
			viewHoder.down_btn = (Button) convertView.findViewById(R.id.down_btn);

			// 设置左侧图片icon
			app.csm.stateListDrawableLeftTextView(viewHoder.importImg_textview, app.currentSkinStyle, R.drawable.icon_voice, R.drawable.icon_voice, "icon_voice.png", "icon_voice.png");
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		StudyCourseListModel model=data.get(position);
		// The image URL is the file server prefix followed by the course HEADIMG path;
		// String.valueOf turns a null server into the literal text "null" rather than throwing.
		app.imageLoader.display(viewHoder.pic,new StringBuilder(String.valueOf(fileServer)).append(model.getHEADIMG()).toString());

		// Both branches set visibility, text, clickability, colours and listener, because a
		// recycled row still carries whatever state its previous course left on these views.
		if(isexist(model.getLDID())){
			viewHoder.download_img.setVisibility(View.VISIBLE);
			viewHoder.down_btn.setVisibility(View.VISIBLE);
			viewHoder.down_btn.setText("下载");
			viewHoder.down_btn.setClickable(false);
			// Alpha 0x7f dims the title of an already-downloaded course to roughly
			// half-transparent black, and the button text is dimmed further with 0x5f.
			viewHoder.testTitle.setTextColor(0x7f000000);
			viewHoder.down_btn.setTextColor(0x5f000000);
			viewHoder.down_btn.setOnClickListener(new MyOnClickListener(position,1));
		}else{
			viewHoder.down_btn.setVisibility(View.VISIBLE);
			viewHoder.download_img.setVisibility(View.GONE);
			viewHoder.down_btn.setText("下载");
			viewHoder.down_btn.setClickable(true);
			viewHoder.testTitle.setTextColor(Color.BLACK);
			viewHoder.down_btn.setTextColor(0xff0099cc);
			viewHoder.down_btn.setOnClickListener(new MyOnClickListener(position,0));
		}
		viewHoder.testTitle.setText(model.getLDNAME());
		viewHoder.objclass_textview.setText(model.getSINGUPMODETEXT());
		viewHoder.learntime_textview.setText("学时："+model.getPERIOD());
		String pnametext=model.getPNAMETEXT();
		// Falls back to "--" so a recycled row never shows the previous course's PNAMETEXT.
		if(!Tools.IsEmpty(pnametext))
		{
			viewHoder.importMen.setText(model.getPNAMETEXT());
		}else
		{
			viewHoder.importMen.setText("--");
		}
		
		
		// The end-time colour follows the skin: orange for any nonzero skin style, cyan for skin
		// 0.
		if (app.currentSkinStyle != 0) {
			viewHoder.endtime.setTextColor(0xfffd8300);
		} else {
			viewHoder.endtime.setTextColor(0xff20f5f8);
		}

		return convertView;
	}


	/**
	 * Captures the row position at bind time; style 0 marks a course not yet downloaded, style 1
	 * one already in history.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private int position;
		private int style=0;
		public MyOnClickListener(int position,int style)
		{
			this.position=position;
			this.style=style;
		}
		@Override
		public void onClick(View v)
		{
			Message msg=Message.obtain();
			// Only style 0 sends its message to the handler; for style 1 the message gets what 401
			// but is never sent.
			if(style==0)
			{
				msg.what=400;
				msg.arg1=position;
				msg.obj=data.get(position);
				handler.sendMessage(msg);
			}
			else
			{
				msg.what=401;
			}
			
			Log.e("我点击下载的是--position----------", position+"---"+data.get(position).getLDNAME());
			// Rebinds all rows so they pick up any history change made by the handler.
			notifyDataSetChanged();
		}

	}
	public class ViewHoder {
		ImageView pic;
		ImageView download_img;
		TextView importMen;
		TextView endtime;
		TextView objclass_textview;
		TextView learntime_textview;
		TextView importImg_textview;
		TextView testTitle;
		Button down_btn;
	}
	
	
	/**
	 * 判断该课程是否下载过
	 */
	public boolean isexist(int ldid)
	{
		int id=0;
		for(int i=0;i<count;i++)
		{
			id=downHistoryData.get(i).getLDID();
			if(id==ldid)
			{
				return true;
			}
		}
		return false;

	}

}
