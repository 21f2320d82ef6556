/*
 * Lists the sub-questions of a composite question during an exam. Each row gets a freshly inflated
 * layout bound to the answer view that matches the model's base type. setData switches the adapter
 * between a data mode and an empty mode, and in empty mode the list shows one placeholder row.
 */
package com.telvator.onlinetest.exam.zuhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.exam.DuoXuanTiView;
import com.telvator.onlinetest.exam.JianDaTiView;
import com.telvator.onlinetest.exam.JoudgeTiView;
import com.telvator.onlinetest.exam.TextXuanZeTiView;
import com.telvator.onlinetest.exam.TianKongTiView;
import com.telvator.tky.R;

import java.util.List;

/**
 * 组合题 考试中子题列表adapter：每道子题按BASETYPE用考试的题型视图作答
 */
public class ZhHeTiAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	private List<DoTestModel> data;
	/**
	 * Holds 1 after setData gets a non-empty list and 0 otherwise. getCount, getItem and getView
	 * all branch on it, so the placeholder row also shows before any setData call, while data is
	 * still null.
	 */
	private int datastyle = 0;

	public ZhHeTiAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * data must not be null, because size() is called on it first.
	 */
	public void setData(List<DoTestModel> data) {
		this.data = data;
		if (data.size() > 0) {
			datastyle = 1;
		} else {
			datastyle = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty or unset list still yields one row, the placeholder: an empty list gives 1 and
		// a list of 3 gives 3.
		return datastyle > 0 ? data.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return datastyle > 0 ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每行都新建视图，作答结果随时存入数据库，新建时从数据库恢复
		if (datastyle == 0) {
			convertView = layoutInflater.inflate(R.layout.zuheti_nodata_item, null);
			((TextView) convertView.findViewById(R.id.textView1)).setText("没有子题目信息");
			return convertView;
		}
		DoTestModel model = data.get(position);
		switch (model.getBasetype()) {
		case 0://填空题
			convertView = layoutInflater.inflate(R.layout.tiankongti_view_layout, null);
			// position + 1 gives the view a 1-based index, so row 0 passes 1.
			new TianKongTiView(context, convertView).setDoTestModel(model, position + 1);
			break;
		case 2://多选题
			convertView = layoutInflater.inflate(R.layout.zuheti_exam_duoxuanti_layout, null);
			new DuoXuanTiView(context, convertView, 1).setDoTestModel(model, position + 1);
			break;
		case 3://判断题
			convertView = layoutInflater.inflate(R.layout.joudgeti_view_layout, null);
			new JoudgeTiView(context, convertView, 1).setDoTestModel(model, position + 1);
			break;
		case 4://简答题
			convertView = layoutInflater.inflate(R.layout.jiandati_view_layout, null);
			new JianDaTiView(context, convertView).setDoTestModel(model, position + 1);
			break;
		default://1 单选题 6 优选题
			convertView = layoutInflater.inflate(R.layout.textxuanziti_view_layout, null);
			// Base type 6 is passed on as 6, and every other type reaching the default case, 1
			// included, is passed as 0.
			new TextXuanZeTiView(context, null, convertView, model.getBasetype() == 6 ? 6 : 0, 1).setDoTestModel(model, position + 1);
			break;
		}
		return convertView;
	}
}
