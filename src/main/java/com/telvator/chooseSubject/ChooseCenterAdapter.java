/*
 * Binds a list of StudyLearnListModel course entries to list rows. Each row shows the course icon
 * fetched from the file server, the course name, a price label and the begin time. The constructor
 * configures the app's image loader and reads the file server prefix once. setData swaps the
 * backing list and triggers a redraw. getView reuses inflated rows through a holder stored in each
 * row's tag.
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
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.List;

public class ChooseCenterAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater layoutInflater;
	private TkyApp app;
	private List<StudyLearnListModel> data;
	private ImageLoader imageLoader;
	/**
	 * Read once in the constructor and prefixed to every icon path, so this adapter keeps whatever
	 * server was set when it was built.
	 */
	private String fileServer = null;

	public ChooseCenterAdapter(Context context) {
		this.context = context;
		this.app = TkyApp.getInstance();
		layoutInflater = LayoutInflater.from(context);
		// The loader comes from the TkyApp instance, so the placeholder images and the 95 by 80
		// size limits set below also apply to any other code that uses that same loader.
		imageLoader = TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(95);
		imageLoader.configBitmapMaxHeight(80);
		fileServer = AccountManager.getinstance().getFileServer();
	}

	/**
	 * Keeps the caller's list reference rather than a copy. It must be called before the list is
	 * shown, because getCount and getView read data directly and the field has no default list.
	 */
	public void setData(List<StudyLearnListModel> data) {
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
		// The id is just the position, so ids change whenever setData supplies a different list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		StudyLearnListModel model = data.get(position);
		// Views are inflated and looked up only for a fresh row. Recycled rows return their cached
		// holder from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.choosestudylist_item,
					null);
			viewHoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHoder.testTitle = (TextView) convertView
					.findViewById(R.id.testTitle);
			viewHoder.importImg_textview = (TextView) convertView
					.findViewById(R.id.importImg_textview);
			viewHoder.endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			viewHoder.price = (TextView) convertView.findViewById(R.id.price);
			viewHoder.linertime = (LinearLayout) convertView
					.findViewById(R.id.linertime);
			viewHoder.learntime_textview = (TextView) convertView
					.findViewById(R.id.learntime_textview);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// The URL is plain concatenation with no separator added, so either the server prefix or
		// the ICON path must supply the slash.
		app.imageLoader.display(viewHoder.pic, fileServer + model.getICON());
		viewHoder.testTitle.setText(model.getLDNAME());
		// The price is turned into text here. rePrice then maps only the exact text "0" to the
		// free label, so a value printed as "0.0" would get the currency suffix instead.
		String impM = model.getPRICE() + "";
		if (!Tools.IsEmpty(impM)) {
			viewHoder.price.setText(rePrice(impM));
		} else {
			viewHoder.price.setText("免费");
		}

		viewHoder.learntime_textview.setText("发布时间：");
		viewHoder.endtime.setText(model.getBEGINTIME());
		// Skin style 0 picks one fixed ARGB colour for the time text, and any other style value
		// picks the other.
		if (app.currentSkinStyle != 0) {
			viewHoder.endtime.setTextColor(0xFFFD8300);
		} else {
			viewHoder.endtime.setTextColor(0xFF20F5F8);
		}

		return convertView;
	}

	/**
	 * For example, "0" gives the free label and "25" gives "25元".
	 */
	public String rePrice(String price) {
		String value;
		if (price.equals("0")) {
			value = "免费";
		} else {
			value = price + "元";
		}
		return value;
	}

	public class ViewHoder {
		ImageView pic;
		TextView testTitle;
		TextView importImg_textview;
		TextView endtime;
		TextView price;
		LinearLayout linertime;
		TextView learntime_textview;
	}

}
