/*
 * Builds the rows for the sub-questions of a combined question. setData stores the list together
 * with two display values that are handed to the row views, and sets a flag that makes getCount
 * report one placeholder row when the list is empty. getView picks a layout and a row helper from
 * each item's BASETYPE. The helpers it calls inflate a fresh layout and bind the model to it, with
 * the row shown as position plus one.
 */
package com.telvator.exam.question.zuheti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvator.exam.question.history.MyQuestionDuoXuanTiView;
import com.telvator.exam.question.history.MyQuestionJoudgeTiView;
import com.telvator.exam.question.history.MyQuestion_XuanZeTiView;
import com.telvator.exam.question.history.MyTestQuestionJianDaTiView;
import com.telvator.exam.question.history.MyTestQuestionZhuhe_XuanZeTiView;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;

import java.util.List;

public class QuestionZhHeTiAdapter extends BaseAdapter {
	
	/**
	 * Set to 1 when setData gets a non-empty list; it drives getCount, getItem and the placeholder
	 * branch in getView.
	 */
	private int datastyle=0;
	
	/**
	 * Passed unchanged to the row views' setDisPlayValues on each bind; both stay null until
	 * setData is called.
	 */
	private String pid_cid,quesTypeFlag;
	//组合题
	
	Context context;
	
	private List<ResearchAppContentData> data;
	private LayoutInflater layoutInflater;
	public QuestionZhHeTiAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}
	public void setData(List<ResearchAppContentData> data, String pid_cid, String quesTypeFlag){
		this.data=data;
		this.pid_cid=pid_cid;
		this.quesTypeFlag=quesTypeFlag;
		if(data.size()>0){
			datastyle=1;
		}else{
			datastyle=0;
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count=0;
		if(datastyle>0){
			count=data.size();
		}else{
			// An empty list still reports one row so that the no-data layout can be shown.
			count=1;
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		return datastyle>0? data.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// For real items convertView is not reused: each call inflates a new view, so the layout
		// always matches the current item's BASETYPE, whatever the recycled view was.
		if(datastyle>0){
			ResearchAppContentData model=data.get(position);
			int basestyle=model.getBASETYPE();
			switch (basestyle) {
			case 1:	//单选题
				// The last three arguments are style, type and tmstyle for the shared choice view.
				// In this switch style is always 1, tmstyle is always 0, and type is 0, 2, 3 or 6
				// by BASETYPE. The number is passed one-based, so item 0 shows as 1.
				convertView=backUIViewStyle(model,position+1,1,0,0);
				break;
			case 2:	//多选题
				convertView=backUIViewStyle(model,position+1,1,2,0);
				break;
			case 3:	//判断题
				convertView=backUIViewStyle(model,position+1,1,3,0);
				break;
			case 0:
			case 4: //填空题或简答题
				convertView=questionJianDaView(model, position+1);
				break;
			case 6:
				convertView=backUIViewStyle(model,position+1,1,6,0);
				break;
			// Other BASETYPE values get the placeholder row.
			default:
				convertView=noChildView();
				break;
			}
		}else {
			// A recycled view is returned as it is; only when none is given is the placeholder
			// inflated.
			convertView=convertView==null?noChildView():convertView;
		}
		return convertView;
	}
	
	/**
	 * position is already one-based here. Only the inflated layout is returned, after the wrapper
	 * has bound the model and the display values to it.
	 */
	public View backUIViewStyle(ResearchAppContentData model,int position,int style,int type,int tmstyle){
		View view=layoutInflater.inflate(R.layout.myqueszhuhe_xuanziti_view_layout, null);
		
		MyTestQuestionZhuhe_XuanZeTiView xuanTextZeTiView=new MyTestQuestionZhuhe_XuanZeTiView(context,null,view,style,type,tmstyle);
		xuanTextZeTiView.setDoTestModel(model, position);
		xuanTextZeTiView.setDisPlayValues(pid_cid, quesTypeFlag);
		return view;
	}
	
	/**
	 * @introduct 单选题
	 */
	public View xuanzetiView(ResearchAppContentData model,int position,int style){
		View convertView = LayoutInflater.from(context).inflate(R.layout.zuheti_eaxm_xuanzeti_item, null);
		new MyQuestion_XuanZeTiView(context, null, convertView,style);
		
		return convertView;
	}
	
	/**
	 * @introduct 多选题
	 */

	public View duoxuanTiView(ResearchAppContentData model,int position) {
		View view=LayoutInflater.from(context).inflate(R.layout.zhuheti_duoxuanti_view_layout, null);
		MyQuestionDuoXuanTiView duoXuanTiView=new MyQuestionDuoXuanTiView(context, view,0);
		// This helper takes a zero-based position and adds one itself, while backUIViewStyle and
		// questionJianDaView receive the number already incremented.
		duoXuanTiView.setDoTestModel(model, position+1);
		return view;
	}
	
	/**
	 * @introduct 判断题
	 */
	
	public View joudgeView(ResearchAppContentData model,int position){
		View view=LayoutInflater.from(context).inflate(R.layout.zuheti_joudgeti_view_layout, null);
		MyQuestionJoudgeTiView joudgeTiView=new MyQuestionJoudgeTiView(context, view,0);
		joudgeTiView.setDoTestModel(model, position+1);
		return view;
	}
	
	/**
	 * @introduct 简答题
	 */
	public View questionJianDaView(ResearchAppContentData model,int position){
		// Used for BASETYPE 0 and 4; it takes no style arguments, only the model, the one-based
		// number and the display values.
		View view=LayoutInflater.from(context).inflate(R.layout.mytestqueszhuhejiandati_view_layout, null);
		MyTestQuestionJianDaTiView jianDaTiView=new MyTestQuestionJianDaTiView(context,view);
		jianDaTiView.setDoTestModel(model, position);
		jianDaTiView.setDisPlayValues(pid_cid, quesTypeFlag);
		return view;
	}
	
	/**
	 * @introduct 空数据的
	 */
	public View noChildView() {
		// Inflated fresh on each call; used for an empty list and for BASETYPE values the switch
		// does not handle.
		return LayoutInflater.from(context).inflate(R.layout.zuheti_nodata_item, null);
	}
	
}
