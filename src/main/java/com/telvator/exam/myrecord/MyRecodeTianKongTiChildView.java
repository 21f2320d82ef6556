/*
 * Backs a single blank of a fill-in question. The constructor finds a number label and an edit box
 * in the given child view. dataint numbers the blank, pre-fills the box and adds a watcher that
 * keeps inputContent equal to the latest text. The other two methods work on comma-joined strings
 * of blank answers.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 填空题中的子集里面的填空输入框的内容
 */
public class MyRecodeTianKongTiChildView {

	private EditText editText;
	/**
	 * Starts as "" so it is non-null before any edit.
	 */
	private String inputContent = "";
	private TextView txTextView;
	View view;
	Context context;
	public DoTestModel doTestModel;

	public MyRecodeTianKongTiChildView(Context context, View view) {
		this.context = context;
		this.view = view;
		viewInt();
	}

	/**
	 * 控件初始化
	 */
	public void viewInt() {
		txTextView = (TextView) view.findViewById(R.id.textview);
		editText = (EditText) view.findViewById(R.id.editText);
	}

	/**
	 * 数据初始化
	 */
	public void dataint(int i,int konggeCount,String inputString,DoTestModel doTestModel) {
		// i is zero-based, so i = 0 shows 【1】.
		txTextView.setText("【" + (i + 1) + "】");
		editText.setText(inputString);
		this.doTestModel = doTestModel;
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				inputContent = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void checkContent() {
		String content = "";
		// Reads the app-wide tiankongEditText map and joins its values in key-set iteration order.
		Set<String> sets = TkyApp.getInstance().tiankongEditText.keySet();
		// 将所有填空内容用逗号拼接
		Iterator<String> it = sets.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String tempString = TkyApp.getInstance().tiankongEditText.get(key);
			content = content + tempString + ",";
		}
		// Removes the trailing comma, e.g. values A and B give "A,B," and then "A,B"; an empty map
		// gives temp = -1, so the substring is skipped.
		int temp = content.length() - 1;
		if (temp >= 0) {
			content = content.substring(0, temp);
		}
		
	}
	/**
	 * 根据分隔符来获取集合
	 */
	public ArrayList<String> getTiankongBodyList(String bodypoit) {
		// Splits on ",", so "x,y" gives [x, y]; a null argument gives an empty list.
		ArrayList<String> bodyList = new ArrayList<String>();
		if (bodypoit != null) {
			String[] strings = bodypoit.split(",");
			for (int i = 0; i < strings.length; i++) {
				bodyList.add(strings[i]);
			}
		}
		return bodyList;
	}
}
