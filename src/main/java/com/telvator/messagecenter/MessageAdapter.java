/*
 * Binds a list of MessageModel rows to a list row layout, showing each message's title, a marker
 * while it is unread, and its creation date after a label. The whole list is replaced through
 * setData, which also asks the view to redraw. Rows are reused through a holder kept as the view
 * tag, so child lookups run once per inflated row.
 */
package com.telvator.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	Context context;
	private List<MessageModel> data;
	private LayoutInflater layoutInflater;

	public MessageAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Must run before the list asks for rows, because getCount reads data without a null check.
	 */
	public void setData(List<MessageModel> data) {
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageModel messageModel = data.get(position);
		ViewHoder viewHoder = null;
		// Only a freshly inflated row looks up its children; a recycled row gets its holder back
		// from its tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.messagelist_item,
					null);
			viewHoder.newsTitle = (TextView) convertView
					.findViewById(R.id.newsTitle);
			viewHoder.isnews = (ImageView) convertView
					.findViewById(R.id.isnews);
			viewHoder.pubtime = (TextView) convertView
					.findViewById(R.id.pubtime);
			viewHoder.oncheck_num = (TextView) convertView
					.findViewById(R.id.oncheck_num);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		
		viewHoder.newsTitle.setText(messageModel.getMsgtitle()
				);
		// A read flag of 0 shows the marker and any other value hides it, so a recycled row never
		// keeps a stale marker.
		if(messageModel.getRead()==0){
			viewHoder.isnews.setVisibility(View.VISIBLE);
		}else{
			viewHoder.isnews.setVisibility(View.GONE);
		}
		viewHoder.pubtime.setText("发布时间：" + messageModel.getDatecreated());
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row.
	 */
	public class ViewHoder {
		ImageView isnews;
		TextView newsTitle;
		TextView pubtime;
		TextView oncheck_num;

	}

}
