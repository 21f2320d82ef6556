/*
 * Fills a list with one header row, built from a Bundle of question fields, followed by one row
 * per QuestionModel. Position 0 maps to the Bundle and position n maps to datas.get(n - 1).
 * getItemViewType and getViewTypeCount keep the two layouts in separate recycle pools, so a
 * recycled view always carries the holder type its layout needs. getView caches each row's
 * TextViews in a holder stored as the view tag. Nothing shows until setDatas supplies a list, and
 * that call also refreshes the list.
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

import java.util.List;

/**
 * 
 * 互动学习详情界面速录界面适配器
 *
 */

public class QuestionAdapter extends BaseAdapter
{
	
	/**
	 * Holds the header row's TextViews so that a recycled header view skips the findViewById
	 * lookups.
	 */
	class FristViewHodler
	{
		TextView textView_question_questionName;
		TextView textView_question_questionContent;
		
		TextView textView_question_name;
		TextView textView_question_messageNum;
		TextView textView_question_time;
	}	

	/**
	 * Holds one model row's TextViews and is reused through the view tag, the same way as the
	 * header holder.
	 */
	class ViewHodler
	{
		TextView textView_question_item_name;
		TextView textView_question_item_time;
		TextView textView_question_item_num;
		TextView textView_question_item_content;
	}

	/**首项介绍栏数据*/
	private Bundle bundle_frist;
	/**数据*/
	private List<QuestionModel> datas;
	
	/**
	 * Must equal the number of distinct values getItemViewType can return (FIRST_TYPE and
	 * OTHERS_TYPE), or the list could hand a view of one layout to a position of the other and the
	 * tag cast would fail.
	 */
	private final int TYPE_COUNT = 2;
	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE = 1;
	
	/**
	 * Written at the start of each getView call and read only within that same call.
	 */
	private int currentType;
	
	private Context context;
	private LayoutInflater layoutInflater;

	public QuestionAdapter(Context context ,
			Bundle frist)
	{
		super();
		this.context = context;
		this.bundle_frist = frist;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the list reference and redraws the list; passing null hides the header row as well,
	 * because getCount then returns 0.
	 */
	public void setDatas(List<QuestionModel> datas)
	{
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if(datas == null)
		{
			return 0;
		}
		else
		{
			
			// The extra slot is the header, so a list of 3 models gives a count of 4.
			return datas.size() + 1;
		}
	}

	@Override
	public Object getItem(int position)
	{
		if(datas == null)
		{
			return null;
		}
		else
		{
			if (position == 0)
			{
				return bundle_frist;
			}
			else
			{
				// Shifts past the header, so position 1 returns datas.get(0).
				return datas.get(position - 1);
			}
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		if(position == 0)return FIRST_TYPE;
		else return OTHERS_TYPE;
		
	}

	
	@Override
	public int getViewTypeCount()
	{
		return TYPE_COUNT;
	}

	/**
	 * 构造好显示的每一项view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View customView = convertView;
		currentType = getItemViewType(position);
		// 0 is FIRST_TYPE, which only position 0 gets.
		if (currentType == 0)
		{
			FristViewHodler fristViewHodler;
			if (customView == null)
			{
				customView = layoutInflater.inflate(
						R.layout.exchanging_question_item_frist, null);
				fristViewHodler = new FristViewHodler();
				fristViewHodler.textView_question_questionName = (TextView) customView
						.findViewById(R.id.textView_question_questionName);
				fristViewHodler.textView_question_questionContent = (TextView) customView
						.findViewById(R.id.textView_question_questionContent);
				fristViewHodler.textView_question_name = (TextView) customView
						.findViewById(R.id.textView_question_name);
				fristViewHodler.textView_question_messageNum = (TextView) customView
						.findViewById(R.id.textView_question_messageNum);
				fristViewHodler.textView_question_time = (TextView) customView
						.findViewById(R.id.textView_question_time);
				customView.setTag(fristViewHodler);
			}
			else
			{
				fristViewHodler = (FristViewHodler) customView.getTag();
			}
			
			fristViewHodler.textView_question_questionName.setText(bundle_frist
					.getString("QuestionName"));
			fristViewHodler.textView_question_name.setText(bundle_frist
					.getString("Name"));
			fristViewHodler.textView_question_questionContent
					.setText(bundle_frist.getString("QuestionContent"));
			fristViewHodler.textView_question_time.setText(bundle_frist
					.getString("Time"));
			// Shows the number of models. datas is non-null here because getCount returns 0 while
			// it is null, so no rows are drawn.
			fristViewHodler.textView_question_messageNum.setText(datas.size()
					+ "");
		}
		else
		{
			ViewHodler viewHodler;
			if (customView == null)
			{
				customView = layoutInflater.inflate(
						R.layout.exchanging_question_item, null);
				viewHodler = new ViewHodler();
				viewHodler.textView_question_item_name = (TextView) customView
						.findViewById(R.id.textView_question_item_name);
				viewHodler.textView_question_item_time = (TextView) customView
						.findViewById(R.id.textView_question_item_time);
				viewHodler.textView_question_item_num = (TextView) customView
						.findViewById(R.id.textView_question_item_num);
				viewHodler.textView_question_item_content = (TextView) customView
						.findViewById(R.id.textView_question_item_content);
				customView.setTag(viewHodler);
			}
			else
			{
				viewHodler = (ViewHodler) customView.getTag();
			}

			// Position 1 reads index 0, skipping the header slot.
			QuestionModel questionDataModel = datas.get(position - 1);
			
			// Appending an empty string turns each value, null included, into text before setText.
			viewHodler.textView_question_item_name
					.setText(questionDataModel.getName() + "");
			viewHodler.textView_question_item_time
					.setText(questionDataModel.getTime() + "");
			viewHodler.textView_question_item_num
					.setText(questionDataModel.getNum() + "");
			viewHodler.textView_question_item_content
					.setText(questionDataModel.getContent() + "");

		}

		return customView;
	}
	

}
