/*
 * Shows a vertical list of question groups, each with its name, an answered/total line and a
 * nested grid of numbered buttons driven by its own DatiCardChildAdapter. Every bind passes the
 * row's group data, index and list id to that child adapter. Taps on a grid button are forwarded
 * to the supplied Handler as messages rather than handled here.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.questionnaires.work.QuesObjectAllModel;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyGridView;

import java.util.List;

public class DatiCardMoreobjectAdapter extends BaseAdapter{
	public Context context ;
	public LayoutInflater layoutInflater;
	public List<QuesObjectAllModel> allObjectData;
	 public Handler handler;
	public DatiCardMoreobjectAdapter(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
		layoutInflater=LayoutInflater.from(context);
	}
	
	/**
	 * Must be called before the list is shown, since getCount reads allObjectData directly.
	 */
	public void setAllObjectData(List<QuesObjectAllModel> allObjectData){
		this.allObjectData=allObjectData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return allObjectData.size();
	}

	@Override
	public Object getItem(int position) {
		return allObjectData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyView myView ;
		// A child adapter is created once per inflated row and kept in the tag holder, so a
		// recycled row reuses it with the new group's data.
		if(convertView==null){
			myView=new MyView();
			convertView = layoutInflater.inflate(R.layout.moreobject_dtk_griditem,null);
			myView.moreobj_gridView=(MyGridView)convertView.findViewById(R.id.moreobj_gridView);
			myView.objectname=(TextView)convertView.findViewById(R.id.objectname);
			myView.exam_info_textview=(TextView)convertView.findViewById(R.id.exam_info_textview);//做了/总数
			myView.datiCardChildAdapter=new DatiCardChildAdapter(context,myView.exam_info_textview);
			convertView.setTag(myView);
		}else{
			myView=(MyView)convertView.getTag();
		}
		final QuesObjectAllModel model=allObjectData.get(position);
		myView.objectname.setText(model.getListname());//题目列表的名称
		myView.datiCardChildAdapter.setCurrentStyle(2);//题目
		// The row position serves as the group index that sets the child's number offset, and the
		// list id becomes the lookup key for answers.
		myView.datiCardChildAdapter.setResearchData(model.getDatiCardData(),position,model.getListId());
		myView.moreobj_gridView.setAdapter(myView.datiCardChildAdapter);
		
        // The listener is set again on every bind so that it captures the group now shown in this
        // row.
        myView.moreobj_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Message msg = Message.obtain();
                // Message 101 carries the tapped group in obj and the button's position within
                // that group in arg1; this inner position shadows the outer row position.
                msg.what = 101;
                msg.obj=model;
                msg.arg1=position;
                handler.sendMessage(msg);//一条题目的进入
            }
        });
		
		
		return convertView;
	}
	
	/**
	 * Holder kept in each row's tag so its views and child adapter are found without searching the
	 * layout again.
	 */
	public class MyView{
		MyGridView moreobj_gridView;
		TextView objectname;
		DatiCardChildAdapter datiCardChildAdapter;
		TextView exam_info_textview;
	}
}
