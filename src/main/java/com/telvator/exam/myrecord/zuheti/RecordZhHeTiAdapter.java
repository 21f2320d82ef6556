/*
 * Builds one row per sub-question of a combination question, choosing a layout by the
 * sub-question's basetype and handing the filling to the matching record view class. setData
 * stores the list and chooses between real rows and a single placeholder row. getView inflates a
 * new view for each data row through the helper methods below.
 */
package com.telvator.exam.myrecord.zuheti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.exam.myrecord.MyRecodeDuoXuanTiView;
import com.telvator.exam.myrecord.MyRecodeJoudgeTiView;
import com.telvator.exam.myrecord.MyRecode_XuanZeTiView;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;

import java.util.List;

/**
 * 组合题 列表展示adapter
 */
public class RecordZhHeTiAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	private List<DoTestModel> data;
	private int datastyle = 0;

	public RecordZhHeTiAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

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
		// Types 1 and 6 both use the single-choice layout and pass their type on. Type 2 is
		// multiple choice and type 3 is true/false. Any other type gets a notice row chosen by its
		// type. convertView is never reused for data rows, so each bind inflates again.
		if (datastyle > 0) {
			DoTestModel model = data.get(position);
			int basestyle = model.getBasetype();
			if (basestyle == 1) {
				convertView = xuanzetiView(model, position, 0);
			} else if (basestyle == 2) {
				convertView = duoxuanTiView(model, position);
			} else if (basestyle == 3) {
				convertView = joudgeView(model, position);
			} else if (basestyle==6) {
				convertView=xuanzetiView(model, position, 6);
			}
			else {
				convertView = noChildView(basestyle);
			}

		} else {
			// With no data, one placeholder notice is built with 10, which falls to the generic
			// message, and is reused afterwards.
			convertView = convertView == null ? noChildView(10) : convertView;
		}

		return convertView;
	}

	/**
	 * 选择题 view
	 */
	public View xuanzetiView(DoTestModel model, int i, int basetype) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_eaxm_xuanzeti_item, null);
		MyRecode_XuanZeTiView xuanZeTiView = new MyRecode_XuanZeTiView(context,
				null, view, 0, 1, basetype);
		// Positions are zero-based, so the first sub-question is numbered 1 here and in the other
		// two builders.
		xuanZeTiView.setDoTestModel(model, i + 1);

		return view;
	}

	/**
	 * 加载多选题
	 * 
	 * @param model
	 * @param i
	 */
	public View duoxuanTiView(DoTestModel model, int i) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zhuheti_duoxuanti_view_layout, null);
		MyRecodeDuoXuanTiView duoXuanTiView = new MyRecodeDuoXuanTiView(context,
				view, 0, 1);

		duoXuanTiView.setDoTestModel(model, i + 1);
		return view;

	}

	/**
	 * 判断题
	 * 
	 * @param model
	 * @param i
	 */
	public View joudgeView(DoTestModel model, int i) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_joudgeti_view_layout, null);

		MyRecodeJoudgeTiView joudgeTiView = new MyRecodeJoudgeTiView(context,
				view, 0, 1);
		joudgeTiView.setDoTestModel(model, i + 1);
		return view;

	}

	public View noChildView(int i) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_nodata_item, null);
		TextView textView1=(TextView)view.findViewById(R.id.textView1);
		// 4 gives the no-short-answer text, 0 gives the no-fill-in-blank text, and every other
		// value, 10 included, gives the no-sub-question text.
		if (i==4) {//简答题
			textView1.setText("组合题不含简答题");
			
		}else if (i==0) {
			textView1.setText("组合题不含填空题");
		}else {
			textView1.setText("没有子题目信息");
		}
		return view;

	}

}
