/*
 * Lists courseware entries from one of two lists, chosen by a style fixed at construction: style 0
 * reads data, any other value reads resdata. Count, item lookup and row binding all follow that
 * choice, so the matching list must be set before the ListView asks for rows. Rows reuse a
 * ViewHoder stored in each view's tag, and the row at currentPlayPostition gets a highlighted
 * background. Images load from the account's file server prefix plus each model's image path.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

public class CoursewareAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private List<CoursewareListModel> data;
	private List<CoursewareListModel> resdata;
	private int style = 0;
	private String fileServer = null;
	/**
	 * -1 highlights no row, since list positions start at 0.
	 */
	private int currentPlayPostition = -1;
	Context context;

	public CoursewareAdapter(Context context, int style) {
		this.context = context;
		this.style = style;
		layoutInflater = LayoutInflater.from(context);
		// The fallback image and the 96 by 80 size limits are set on the application-wide loader
		// instance.
		imageLoader = TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		// Read once here, so a file server change made later does not reach an existing adapter.
		fileServer = AccountManager.getinstance().getFileServer();

	}

	public void setData(List<CoursewareListModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setResdata(List<CoursewareListModel> resdata) {
		this.resdata = resdata;
		notifyDataSetChanged();
	}

	/**
	 * Setting this refreshes the list so the highlight moves at once.
	 */
	public void setCurrentPlayPostition(int currentPlayPostition) {
		this.currentPlayPostition = currentPlayPostition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list for the current style must already be set, since size() is called on it
		// directly.
		return style == 0 ? data.size() : resdata.size();
	}

	@Override
	public Object getItem(int position) {
		return style == 0 ? data.get(position) : resdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		// A new row is inflated and its views looked up only once; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.courseware_listitem, null);
			viewHoder.course_liner = (LinearLayout) convertView.findViewById(R.id.course_liner);
			viewHoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHoder.testTitle = (TextView) convertView.findViewById(R.id.testTitle);
			viewHoder.time_textView = (TextView) convertView.findViewById(R.id.time_textView);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		if (style == 0) {
			// Both branches set a background because a recycled row keeps whatever background its
			// previous position had.
			if (currentPlayPostition == position)
				viewHoder.course_liner.setBackgroundResource(R.drawable.listitempre_bg);
			else
				viewHoder.course_liner.setBackgroundResource(R.drawable.onlinetestlist_selector);
			CoursewareListModel model = data.get(position);
			// The image URL is plain concatenation, so fileServer must end exactly where HEADIMG
			// begins.
			TkyApp.getInstance().imageLoader.display(viewHoder.pic, fileServer + model.getHEADIMG());
			viewHoder.testTitle.setText(model.getCOURSEWARE());
			viewHoder.time_textView.setText(Tools.dealplayTime(model.getLEARNLONG()));
		} else {
			if (currentPlayPostition == position)
				viewHoder.course_liner.setBackgroundResource(R.drawable.listitempre_bg);
			else
				viewHoder.course_liner.setBackgroundResource(R.drawable.onlinetestlist_selector);
			CoursewareListModel model = resdata.get(position);
			TkyApp.getInstance().imageLoader.display(viewHoder.pic, fileServer + model.getHEADIMG());
			viewHoder.testTitle.setText(model.getCOURSEWARE());
			viewHoder.time_textView.setText(Tools.dealplayTime(model.getLEARNLONG()));
		}

		return convertView;
	}

	/**
	 * Caches one row's views so getView avoids repeated lookups.
	 */
	public class ViewHoder {
		ImageView pic;
		TextView testTitle;
		TextView time_textView;
		LinearLayout course_liner;
	}

}
