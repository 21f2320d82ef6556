/*
 * Adapter with a header row at position 0 followed by one row per ExchangingModel post. Position 0
 * reads its title from the "column" string list in the bundle passed in; positions 1 and up read
 * dataExchanging.get(position - 1). Two view types keep recycled header and post rows apart.
 * setDataExchanging replaces the list and refreshes the view.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交流中心的适配器
 */
public class ColumnSmallAdapter extends BaseAdapter{
	private  final int TYPE_COUNT=2;
	private  final int FIRST_TYPE=0;
	private  final int OTHERS_TYPE=1;
	/**
	 * Overwritten at the start of each getView call; it holds only the type of the row being
	 * built.
	 */
	private int currentType;
	private Context context;
	private LayoutInflater inflater;
	private List<ExchangingModel> dataExchanging;
	private Bundle bundleColumn;
	
	public ColumnSmallAdapter(Context context,Bundle bundleColumn) {
		this.context=context;
		this.bundleColumn=bundleColumn;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataExchanging(List<ExchangingModel> dataExchanging) {
		this.dataExchanging = dataExchanging;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list set, the adapter reports no rows, not even the header. Otherwise the header
		// adds one, so 5 posts give a count of 6.
		return dataExchanging == null ? 0 : dataExchanging.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns the column bundle itself, not a model.
		return dataExchanging == null ? null : position==0? bundleColumn:dataExchanging.get(position-1);
		
	}

	@Override
	public long getItemId(int position) {
		return  position;
	}
	@Override
	public int getItemViewType(int position) {
		// Because only position 0 has the header type, the list recycles header views only into
		// the header slot, and the casts of getTag below match their holders.
		return position==0? FIRST_TYPE : OTHERS_TYPE;
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentType=getItemViewType(position);
		FristViewHodler fristViewHodler=null;
		View itemView=convertView;
		if (currentType==FIRST_TYPE) {
			if (itemView==null) {
				itemView=inflater.inflate(R.layout.exchanging_smallcolumn_frist_item, null);
				fristViewHodler=new FristViewHodler();
				fristViewHodler.textView_smallColumn_title=(TextView) itemView.findViewById(R.id.textView_smallColumn_title);
				fristViewHodler.textView_smallColumn_num=(TextView) itemView.findViewById(R.id.textView_smallColumn_num);
				fristViewHodler.textView_smallColumn_content=(TextView) itemView.findViewById(R.id.textView_smallColumn_content);
				itemView.setTag(fristViewHodler);
			}else {
				fristViewHodler=(FristViewHodler) itemView.getTag();
			}
			// Joins the column names with ">" and no trailing separator. For example, ["A", "B",
			// "C"] gives "A" then "A>B" then "A>B>C", a single name gives just that name, and an
			// empty list gives an empty title.
			ArrayList<String> column=bundleColumn.getStringArrayList("column");
			String title=new String();
			for (int i = 0; i < column.size(); i++) {
				if (i==column.size()-1) {
					title=title+column.get(i);
					
				}else {
					title=title+column.get(i)+">";
				}
			}
			fristViewHodler.textView_smallColumn_title.setText(title);
			// The post count and the description are fixed literals here, not read from the bundle
			// or the list.
			fristViewHodler.textView_smallColumn_num.setText("帖子:263");
			fristViewHodler.textView_smallColumn_content.setText("本栏目的说明，自古英雄出少年，自去年通过直通选拔进入一队之后，以火箭之势升至世界排名第五");
			
		}else {
			ViewHodler viewHodler=null;
			// convertView and itemView are the same here, since itemView was set from convertView
			// and the header branch was not taken.
			if (convertView==null) {
				itemView=inflater.inflate(R.layout.exchanging_smallcolumn_item, null);
				viewHodler=new ViewHodler();
				viewHodler.textView_smallColumn_questionName=(TextView) itemView.findViewById(R.id.textView_CR_questionName);
				viewHodler.textView_smallColumn_questioncontent=(TextView) itemView.findViewById(R.id.textView_smallColumn_questioncontent);
				viewHodler.textView_smallColumn_userName=(TextView) itemView.findViewById(R.id.textView_smallColumn_userName);
				viewHodler.textView_smallColumn_questiontime=(TextView) itemView.findViewById(R.id.textView_smallColumn_questiontime);
				viewHodler.textView_smallColumn_questionnumber=(TextView) itemView.findViewById(R.id.textView_smallColumn_questionnumber);
				itemView.setTag(viewHodler);
				
			}else {
				viewHodler=(ViewHodler ) itemView.getTag();
			}
			
			// Subtracting one skips the header row, so position 1 shows the first post.
			ExchangingModel questionModel =dataExchanging.get(position-1);
			// Appending to a StringBuilder turns each getter result into text, and a null result
			// shows as "null" rather than throwing.
			viewHodler.textView_smallColumn_questionName.setText(new StringBuilder().append(questionModel.getQuestionName()).toString());
			viewHodler.textView_smallColumn_questioncontent.setText(new StringBuilder().append(questionModel.getQuestionContent()).toString());
			viewHodler.textView_smallColumn_userName.setText(new StringBuilder().append(questionModel.getName()).toString());
			viewHodler.textView_smallColumn_questiontime.setText(new StringBuilder().append(questionModel.getTime()).toString());
			viewHodler.textView_smallColumn_questionnumber.setText(new StringBuilder().append(questionModel.getMessageNum()).toString());
				
		}
		return itemView;
	}
	
	class FristViewHodler{
		TextView textView_smallColumn_title;
		TextView textView_smallColumn_num;
		TextView textView_smallColumn_content;
	}
	class ViewHodler {
		TextView textView_smallColumn_questionName;
		TextView textView_smallColumn_questioncontent;
		TextView textView_smallColumn_userName;
		TextView textView_smallColumn_questiontime;
		TextView textView_smallColumn_questionnumber;
	}

}
