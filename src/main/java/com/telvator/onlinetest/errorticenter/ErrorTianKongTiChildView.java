/*
 * Drives one blank's row in a fill-in-the-blank question: a numbered label and an input box. Each
 * text change copies the box's text into an app-wide map on TkyApp, keyed by the blank's index, so
 * all rows of a question share one store. checkContent then joins every stored answer for logging.
 * dataint needs the widgets that the constructor binds.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ErrorTianKongTiChildView {

	View view;
	Context context;
	private TextView txTextView;
	private EditText editText;
	public ErrorTestModel errorTestModel;
	
	private String inputContent="";
	
	public ErrorTianKongTiChildView(Context context, View view) {
		this.context = context;
		this.view = view;
		viewInt();
	}

	public void viewInt() {
		txTextView = (TextView) view.findViewById(R.id.textview);
		editText = (EditText) view.findViewById(R.id.editText);
		
	}

	

	 public void dataint(final int content, final int konggeCount, String str,ErrorTestModel errorTestModel) {
		// The index is zero-based, so blank 0 is shown as 【1】.
		txTextView.setText("【" + (content + 1) + "】");
		editText.setText(str);
		this.errorTestModel=errorTestModel;
		
		// Store each blank's input in the shared map, keyed by blank index
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputContent =s.toString();
				// The key is the index as a string, e.g. "2", so later edits to the same blank
				// overwrite its entry.
				TkyApp.getInstance().tiankongEditText.put(content + "", inputContent);
				
				checkContent();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	 
	 public void checkContent()
	 {
		 
		 String allStr ="";
		 Iterator<String> iter = TkyApp.getInstance().tiankongEditText.keySet().iterator();
		 while (iter.hasNext()) {
			 String key = iter.next();
			 String editText =TkyApp.getInstance().tiankongEditText.get(key);
			 allStr =allStr+editText+",";
		 }
		 
		 // Drops the trailing comma, e.g. values a and b give "a,b," and then "a,b"; this needs at
		 // least one entry, which the put before the call ensures.
		 allStr=allStr.substring(0, allStr.length()-1);
		 Log.e("---------fff------", allStr+"--");
	 }
	 
	 public ArrayList<String> getTiankongBodyList(String temp) {
		 ArrayList<String> trunk = new ArrayList<String>();
			if (temp != null) {
				// split drops trailing empty pieces, so "x,y,," yields [x, y]; a null input gives
				// an empty list.
				String[] str = temp.split(",");
				for (int i = 0; i < str.length; i++) {
					trunk.add(str[i]);
				}
				return trunk;
			} else {
				return trunk;
			}
		}
	

	

}
