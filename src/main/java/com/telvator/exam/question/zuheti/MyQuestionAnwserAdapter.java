/*
 * Backs a list of answer-review rows: setData stores the list and sets a flag that getCount and
 * getItem use to choose between the real items and a single placeholder row. getView binds each
 * row through a cached holder, hides the collect button and fills the correct-answer label from
 * the item's result, turning the results 0 and 1 into right and wrong text.
 */
package com.telvator.exam.question.zuheti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.List;

//显示题目的正确答案
public class MyQuestionAnwserAdapter extends BaseAdapter {
	
	/**
	 * Set to 1 by setData when the list has items and to 0 when it is empty; getCount and getItem
	 * read this flag, not the list.
	 */
	private int datastyle=0;
	Context context;
	
	private List<ResearchAppContentData> data;
	LayoutInflater layoutInflater;
	public MyQuestionAnwserAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}
	public void setData(List<ResearchAppContentData> data){
		this.data=data;
		if(data.size()>0){
			datastyle=1;
		}else{
			datastyle=0;
		}
		this.notifyDataSetChanged();
	}
	
	private CollectionEaxmTest collectionEaxmTest;
	@Override
	public int getCount() {
		int count=0;
		if(datastyle>0){
			count=data.size();
		}else{
			// An empty list still reports one row, so the list shows a row with bare labels
			// instead of nothing.
			count=1;
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		// The placeholder row has no item behind it, so it yields null.
		return datastyle>0?data.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHoder myHoder = null;
		// Each row view is inflated once and its child views are cached in a MyHoder tag, so
		// recycled rows skip findViewById.
		if(null==convertView){
			myHoder=new MyHoder();
			convertView=layoutInflater.inflate(R.layout.myquestion_answer_item,null);
			myHoder.student_answer_textView=(TextView)convertView.findViewById(R.id.student_answer_textView);
			myHoder.right_answer_textView=(TextView)convertView.findViewById(R.id.right_answer_textView);
			myHoder.keyproblems_textview=(TextView)convertView.findViewById(R.id.keyproblems_textview);
			myHoder.collection_btn=(Button)convertView.findViewById(R.id.collection_btn);
			convertView.setTag(myHoder);
		}else{
			myHoder=(MyHoder)convertView.getTag();
		}
		myHoder.collection_btn.setVisibility(View.GONE);
		//查看解析的时候不需要收藏按钮
		
		myHoder.right_answer_textView.setText("正确答案:");
		// On the placeholder row the list is empty, so get(0) throws IndexOutOfBoundsException; it
		// is swallowed and the label keeps only its prefix.
		try {
			String topickey = data.get(position).getRESULT();
			// The literal string "null" and the empty string count as no answer. For RESULT "0"
			// the label becomes 正确答案:对; for "AB" it stays 正确答案:AB.
			if (topickey != null && !topickey.equals("null")&&!topickey.equals("")) {
				myHoder.right_answer_textView.setText("正确答案:"+IntegerByString(topickey));
			}
		} catch (IndexOutOfBoundsException e) {
		}
		myHoder.student_answer_textView.setText("考生答案:");
		myHoder.keyproblems_textview.setText("题解:");
		myHoder.collection_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountManager.getinstance().getUserId();
				AccountManager.getinstance().getUserCode();
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the row's three labels and its button, stored as the row view's tag.
	 */
	public class MyHoder{
		
		TextView student_answer_textView,right_answer_textView,keyproblems_textview;
		Button collection_btn;
		
	}
	//把0、1转换成对、错
	public String IntegerByString(String FalseKey){
		// Only the exact strings "0" and "1" are mapped; any other value, such as option letters,
		// is returned unchanged.
		if (FalseKey.equals("0")) {
			FalseKey="对";
		}else if (FalseKey.equals("1")) {
			FalseKey="错";
		}
		return FalseKey;
	}
}
