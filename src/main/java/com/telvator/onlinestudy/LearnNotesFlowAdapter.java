/*
 * Shows a user's study notes as list rows, or a single placeholder row asking for a new note when
 * the list is empty. Each row's three buttons send the handler a Message that carries the row's
 * NotesListDataModel in obj. The codes are 100 for view, 101 for reply and 102 for delete. This
 * adapter only reports these taps and does not perform the actions itself.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class LearnNotesFlowAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater layoutInflater;
	Handler handler;
	/**
	 * Set to 1 by setData for a non-empty list and to 0 otherwise; 0 selects the placeholder row.
	 */
	private int style = 0;
	private List<NotesListDataModel> data;
	
	public LearnNotesFlowAdapter(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
		layoutInflater = LayoutInflater.from(context);
	}
	
	//加载数据
	public void setData(List<NotesListDataModel> data){
		this.data = data; 
		// The list must be non-null because size() is called on it.
		if(this.data.size()!= 0){
			 style =1;
		 }else{
			 style =0;
		 }
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returns 1 for an empty list so that the placeholder row is shown.
		return style >0 ?data.size():1;
	}

	@Override
	public Object getItem(int position) {
		return style>0?data.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Only a style of exactly 1 draws real rows; every other value draws the placeholder.
		if(style==1){
			view = getHaveView(position);
		}else{
			view = getNullView();
		}
		
		return view;
	}
	
	
	/**
	 * Inflates a new row view on every call and wires a new holder for it.
	 */
	public View getHaveView(int position) {
		View convertView = null;
		ViewHoder viewHoder = null;
		final NotesListDataModel model = data.get(position);
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.notes_listitem, null);
			viewHoder.name_textView = (TextView) convertView.findViewById(R.id.name_textView); 
			viewHoder.time_textView = (TextView) convertView.findViewById(R.id.time_textView);
			viewHoder.content_textView = (TextView) convertView.findViewById(R.id.content_textView);
			
			viewHoder.cheak_btn = (Button) convertView.findViewById(R.id.cheak_btn);
			viewHoder.replay_btn = (Button) convertView.findViewById(R.id.replay_btn);
			viewHoder.detelte_btn = (Button) convertView.findViewById(R.id.detelte_btn);
		
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		
		
		viewHoder.name_textView.setText(model.getNOTETITLE());
		viewHoder.time_textView.setText(model.getLASTMODIFIEDTIME());
		viewHoder.content_textView.setText(model.getNOTECONTENT());
		
		viewHoder.cheak_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Message.obtain takes a Message from the shared pool; obj carries the tapped note
				// to the handler's owner.
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		});
		
		viewHoder.replay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				msg.what = 101;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		});

		
		viewHoder.detelte_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				msg.what = 102;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
	
	
	public View getNullView(){
		View view = layoutInflater.inflate(R.layout.zuheti_nodata_item, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText("赶紧发表新的笔记吧!");
		return view;
	}
	
	public class ViewHoder {
		TextView name_textView;
		TextView time_textView;
		TextView content_textView;
		Button  cheak_btn;
		Button  replay_btn;
		Button  detelte_btn;
	}
	
	
}
