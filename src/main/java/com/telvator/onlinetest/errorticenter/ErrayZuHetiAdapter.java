/*
 * Feeds a list with the child questions of a combination question shown for error review. setData
 * records in datastyle whether any children exist, and getCount, getItem and getView all branch on
 * it. With children, getView builds a fresh row per position by base type and binds it through a
 * question view, numbering rows from 1. Without children, one placeholder row carries a message,
 * and unknown base types also get a message row chosen by type.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;

import java.util.List;

public class ErrayZuHetiAdapter extends BaseAdapter {
	Context context;

	private LayoutInflater layoutInflater;

	/**
	 * 1 after setData received a non-empty list, 0 before any setData or after an empty one.
	 */
	private int datastyle = 0;

	private List<ErrorTestModel> data;

	public ErrayZuHetiAdapter(Context context) {
		this.context = context;

		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The list must not be null, since its size is read; an empty list switches the adapter to a
	 * single placeholder row.
	 */
	public void setData(List<ErrorTestModel> data) {
		this.data = data;
		if (data.size() > 0) {
			this.datastyle = 1;
		} else {
			this.datastyle = 0;
		}

		notifyDataSetChanged();

	}

	/**
	 * Returns 1 instead of 0 when there are no children so the placeholder row is still drawn.
	 */
	@Override
	public int getCount() {
		if (datastyle > 0) {
			return data.size();
		} else {
			return 1;
		}

	}

	@Override
	public Object getItem(int position) {
		if (datastyle > 0) {
			return data.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (datastyle > 0) {
			ErrorTestModel testModel = data.get(position);
			int basestyle = testModel.getBasetype();
			switch (basestyle) {
			// Types 1 and 6 share the choice layout and differ only in the style argument, 0 or 6;
			// the displayed number is position + 1, so row 0 shows as question 1.
			case 1:
				convertView = xuanzetiView(testModel, position + 1, 0);
				break;
			case 2:
				convertView = duoxuanTiView(testModel, position + 1);
				break;
			case 3:
				convertView = joudgeView(testModel, position + 1);
				break;
			case 6:
				convertView = xuanzetiView(testModel, position + 1, 6);
				break;

			// Any other type, for example 4, gets a message row whose text noChildView picks from
			// the type.
			default:
				convertView = noChildView(basestyle);
				break;
			}
		} else {
			// A recycled view is returned unchanged, so the placeholder is inflated only when
			// there is nothing to reuse.
			if (convertView == null) {
				convertView = noChildView(10);
			}

		}

		return convertView;
	}

	public class myViewHoder {
		myViewHoder(DoTestModel doTestModel, int i) {
		}

	}

	/**
	 * 选择题
	 * 
	 * @param testModel
	 * @param i
	 * @param style
	 *            区分单选和不定项
	 * @return
	 */
	public View xuanzetiView(ErrorTestModel testModel, int i, int style) {

		View convertView = layoutInflater.inflate(
				R.layout.zh_error_xuanziti_view_layout, null);
		ErrorXuanZeTiView xuanZeTiView = new ErrorXuanZeTiView(context, null,
				convertView, style, 1);

		xuanZeTiView.setDoTestModel(testModel, i);
		return convertView;
	}

	/**
	 * 多选题
	 * 
	 * @param testModel
	 * @param i
	 * @return
	 */
	public View duoxuanTiView(ErrorTestModel testModel, int i) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.zh_error_duoxuanti_view_layout, null);
		ErrorDuoXuanTiView duoXuanTiView = new ErrorDuoXuanTiView(context, null,
				convertView, 1);

		duoXuanTiView.setDoTestModel(testModel, i);
		return convertView;
	}

	/**
	 * 判断题
	 * 
	 * @param testModel
	 * @param i
	 * @return
	 */
	public View joudgeView(ErrorTestModel testModel, int i) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.zh_error_joudgeti_view_layout, null);
		ErrorJoudgeTiView joudgeTiView = new ErrorJoudgeTiView(context, null,
				convertView, 1);
		joudgeTiView.setDoTestModel(testModel, i);
		return convertView;
	}

	/**
	 * Type 4 and type 0 each get their own sentence naming a question kind the combination
	 * question does not contain; any other value, including the 10 used for an empty list, gets
	 * the generic no-child-information text.
	 */
	public View noChildView(int type) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_nodata_item, null);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		if (type == 4) {
			textView1.setText("组合题不含简答题");
		} else if (type == 0) {
			textView1.setText("组合题不含填空题");
		} else {
			textView1.setText("没有子题目信息");
		}

		return view;
	}
}
