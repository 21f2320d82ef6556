/*
 * Fills a list of answer options for one question. Each row shows a letter label, then either the
 * option text or, when the text contains "Img", web content, and under it a nested knowledge list.
 * Callers hand in the option strings through setData and the per-option knowledge models through
 * setKgChooseData. Both lists are read by the same position, so the knowledge list must be at
 * least as long as the option list.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyListView;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

public class MyTextQuesChooseAdapter extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	public List<Kg_ZgChoiceListModel>KgChooseData;
	/**
	 * Labels are picked by row position, so position 0 shows A, position 5 shows F and positions 6
	 * to 9 show 其他; rows past the tenth have no label.
	 */
	String[] answerChoose={"A","B","C","D","E","F","其他","其他","其他","其他"};
	public MyTextQuesChooseAdapter(Context context) {
		super();
		this.context = context;
		this.layoutInflater=LayoutInflater.from(context);
	}
	/**
	 * Option strings; getCount and getItem read this list directly, so setData must run before the
	 * adapter is attached.
	 */
	List<String> data;
	public void setData(List<String> data){
		this.data = data;
		notifyDataSetChanged();
	}
	public void setKgChooseData(List<Kg_ZgChoiceListModel>KgChooseData){
		this.KgChooseData= KgChooseData;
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
		// Recycled rows keep their holder in the view tag, including one nested
		// MyQuesChooseAdapter per row that is reused for whichever option the row shows next.
		ViewHolder userViewHolder=null;
		if (convertView==null) {
			userViewHolder = new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.questest_chooseitem_layout, null);
			userViewHolder.option1_tv = (TextView) convertView.findViewById(R.id.option1_tv);
			userViewHolder.option1_textView = (TextView) convertView.findViewById(R.id.option1_textView);
			userViewHolder.option1_myWebView = (MyWebView) convertView.findViewById(R.id.option1_myWebView);
			userViewHolder.tushiListView = (MyListView) convertView.findViewById(R.id.tushiListView);
			userViewHolder.myQuesChooseAdapter1 = new MyQuesChooseAdapter(context);
			convertView.setTag(userViewHolder);
		}else {
			userViewHolder= (ViewHolder) convertView.getTag();
		}
		String chooseanwser=answerChoose[position];
		userViewHolder.option1_tv.setText(getIStarStr(chooseanwser));
		String anser1 = data.get(position);
		// Both branches set both visibilities, because a recycled row may still show the other
		// view from its previous option.
		if (anser1.contains("Img")) {
			userViewHolder.option1_myWebView.setVisibility(View.VISIBLE);
			userViewHolder.option1_textView.setVisibility(View.GONE);
			new SetWebViewContent(context, userViewHolder.option1_myWebView, anser1);
		}else{
			userViewHolder.option1_myWebView.setVisibility(View.GONE);
			userViewHolder.option1_textView.setVisibility(View.VISIBLE);
			userViewHolder.option1_textView.setText(anser1);
		}
		
		/**知识点展示*/
		Kg_ZgChoiceListModel kgChoiceListModel=KgChooseData.get(position);
		// The nested list is filled only when the model's chooseanswer equals this row's label,
		// e.g. row 1 with label B and a model whose chooseanswer is B; otherwise the adapter is
		// cleared so a recycled row does not keep an earlier option's list.
		if (chooseanwser.equals(kgChoiceListModel.getChooseanswer())) {
			userViewHolder.myQuesChooseAdapter1.setKgChooseData(kgChoiceListModel);
			userViewHolder.tushiListView.setAdapter(userViewHolder.myQuesChooseAdapter1);
		}else {
			userViewHolder.tushiListView.setAdapter(null);
		}
		return convertView;
	}
	/**
	 * Returns 其他 for "*" and the input unchanged otherwise.
	 */
	public String getIStarStr(String str){
		if (str.equals("*")) {
			return "其他";
		}else {
			return str;
		}
	}
	public class ViewHolder {
		TextView option1_tv,option1_textView;
		MyWebView option1_myWebView;
		MyListView tushiListView;
		MyQuesChooseAdapter myQuesChooseAdapter1;
	}
}
