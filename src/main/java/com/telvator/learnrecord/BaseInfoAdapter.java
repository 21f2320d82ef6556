/*
 * Turns the first BaseInfoModel of a list into ten labelled text rows and shows each row as one
 * line of a ListView. setData0 must run before the ListView asks for the count, because datas
 * stays null until datainit builds it. Elements after index 0 are never read.
 */
package com.telvator.learnrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoAdapter extends BaseAdapter {

	private List<BaseInfoModel> data0;

	public Context context;
	private LayoutInflater inflater;
	private List<String> datas;

	public BaseInfoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData0(List<BaseInfoModel> data0) {
		this.data0 = data0;
		datainit();
		notifyDataSetChanged();
	}

	/**
	 * Needs a non-empty data0. Birth date and email are converted with toString, so a null value
	 * for either throws NullPointerException. The other fields print as "null" after their label.
	 */
	public void datainit() {
		this.datas = new ArrayList<String>();

		datas.add("账号：" + data0.get(0).getUsername());
		datas.add("姓名：" + data0.get(0).getName());
		datas.add("性别：" + data0.get(0).getSex());
		datas.add("年龄：" + data0.get(0).getAge());
		datas.add("出生日期：" + data0.get(0).getBirthdate().toString());
		datas.add("学历：" + data0.get(0).getExperience());
		datas.add("部门：" + data0.get(0).getDepartement());
		datas.add("手机号：" + data0.get(0).getMobile());
		datas.add("办公电话：" + data0.get(0).getPhone());
		datas.add("电子邮件：" + data0.get(0).getEmail().toString());

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, since rows are plain strings with no key of their
		// own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;

		// A recycled row reuses the ViewHodler stored in its tag. Only a brand-new row is inflated
		// and has its TextView looked up and cached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.learn_item_essentialmessage,
					null);
			hodler = new ViewHodler();
			hodler.textView_item_learn_essentialmessage = (TextView) convertView
					.findViewById(R.id.textView_item_learn_essentialmessage);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.textView_item_learn_essentialmessage.setText(datas.get(position)
				+ "");

		return convertView;
	}

	/**
	 * Cached in each row view's tag so that recycled rows skip findViewById.
	 */
	class ViewHodler {

		TextView textView_item_learn_essentialmessage;
	}

}
