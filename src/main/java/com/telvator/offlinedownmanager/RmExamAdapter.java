/*
 * Adapter for offline exam records that tracks which rows are ticked by their rmid in
 * markClickItem. After each change it tells the handler how full the selection is: 90 when every
 * row is ticked, 91 when none are, and 92 otherwise. Type 0 shows the checkboxes; any other type
 * hides them.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class RmExamAdapter extends BaseAdapter {
    /**
     * setData must be called before getCount or ishideCheckBox, because both call data.size().
     */
    private List<OffLineExamRmModel> data;
	public LayoutInflater layoutInflater;
	public int type;
	
	public int ishideCheck=0;//1代表全部选中，其他值清空选中
	
    public String curTpid;
    
	/**
	 * Ticked rmids. Both add paths check isChecked first, so no id is stored twice.
	 */
	public ArrayList<String> markClickItem;
	
	public Context mContext;
	
	public Handler handler;
	
	public RmExamAdapter(Context context,Handler handler,int type){
		this.mContext=context;
		this.handler=handler;
		this.type=type;
		layoutInflater=LayoutInflater.from(context);
		markClickItem=new ArrayList<String>();
	}
	
	public void setData(List<OffLineExamRmModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * With 4 rows, passing 1 ticks all 4 and sends 90, and any other value sends 91. With no rows,
	 * 0 equals the count, so 90 is sent rather than 91.
	 */
	public void ishideCheckBox(int ishideCheck){
		this.ishideCheck=ishideCheck;
		int count=data.size();
		if(ishideCheck==1){
			for(int i=0;i<count;i++){
				OffLineExamRmModel model=data.get(i);
				if(!isChecked(markClickItem, model.getOffline_rmid())){
					markClickItem.add(model.getOffline_rmid());
				}
			}
		}else{
			markClickItem.clear();
		}
		if(markClickItem.size()==count){
			handler.sendEmptyMessage(90);
		}else if(markClickItem.size()==0){
			handler.sendEmptyMessage(91);
		}else if(markClickItem.size()!=count){
			handler.sendEmptyMessage(92);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles the id: it is added if absent and removed if present. The selection status message
	 * is then sent as in ishideCheckBox.
	 */
	public void setCurrentId(String curTpid){
		this.curTpid=curTpid;
		if(!isChecked(markClickItem, curTpid)){
			markClickItem.add(curTpid);
		}else{
			markClickItem.remove(curTpid);
		}
		
		if(markClickItem.size()==data.size()){
			handler.sendEmptyMessage(90);
		}else if(markClickItem.size()==0){
			handler.sendEmptyMessage(91);
		}else if(markClickItem.size()!=data.size()){
			handler.sendEmptyMessage(92);
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<String> getMarkClickItem() {
		return markClickItem;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is thrown away and a new row is inflated every time, so no row keeps a
		// listener or checked state from another position.
		convertView = null;
		MyView myView = new MyView();
		convertView = layoutInflater.inflate(R.layout.rm_noupanswear_item, null);
		myView.examname_textview = (TextView) convertView.findViewById(R.id.examname_textview);
		myView.examtime_view = (TextView) convertView.findViewById(R.id.examtime_view);
		myView.examtime_textView = (TextView) convertView.findViewById(R.id.examtime_textView);

		myView.examtime_view.setTextColor(0xff0099cc);
		myView.examtime_textView.setTextColor(0xfffd8300);

		myView.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

		OffLineExamRmModel model = data.get(position);
		myView.examname_textview.setText(model.getOffline_rmname());
		myView.examtime_view.setText(model.getOffline_rmexamtime());
		// offline_rmtime must be an integer number of seconds; other text throws
		// NumberFormatException.
		myView.examtime_textView.setText(dealtime(Integer.parseInt(model.getOffline_rmtime())));
		
		if(type==0){
			myView.checkBox.setVisibility(View.VISIBLE);
			if(isChecked(markClickItem, model.getOffline_rmid())){
				myView.checkBox.setChecked(true);
			}else{
				myView.checkBox.setChecked(false);
			}
			// The listener is attached only after setChecked, so binding the row does not itself
			// toggle the selection. It ignores the new isChecked value and relies on markClickItem
			// matching the box.
			myView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setCurrentId(data.get(position).getOffline_rmid());
				}
			});
		}else{
			myView.checkBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public class MyView {
		TextView examname_textview, examtime_view, examtime_textView;
		CheckBox checkBox;
	}
	
	/**
	 * A null list gives false. A null id throws NullPointerException once the list has entries.
	 */
	public boolean isChecked(ArrayList<String> markClickItem,String id){
		boolean isok=false;
		if(markClickItem!=null){
			int count=markClickItem.size();
			for(int i=0;i<count;i++){
				String selectedid=markClickItem.get(i);
				if(id.equals(selectedid)){
					isok=true;
					break;
				}
			}
		}
		return isok;
	}
	/**
	 * For example, 45 gives "45秒", 60 gives "1分钟0秒" and 125 gives "2分钟5秒". Hours are never split
	 * out.
	 */
	public String dealtime(int seconds) {
		String s;
		if (seconds < 60) {
			s = seconds + "秒";
		} else {
			int d = seconds / 60;
			int m = seconds % 60;
			s = d + "分钟" + m + "秒";
		}
		return s;
	}
}
