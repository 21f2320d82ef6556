/*
 * Dialog whose content is a single XListView inflated from the column dialog layout. Callers build
 * a ColumnClassifDialogAdapter and attach it with setListMsg.
 */
package com.telvator.exchanginglearning;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvator.tky.R;
import com.prinevo.list.custom.XListView;

public class ColumnMyDialog extends Dialog {
	private Context context;
	private XListView listView_column_dialog;

	public ColumnMyDialog(Context context) {
		super(context);
		this.context=context;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.exchanging_column_dialog, null);
		listView_column_dialog=(XListView) view.findViewById(R.id.listView_column_dialog);
		// The list field is found before setContentView, so setListMsg works as soon as the
		// constructor returns.
		this.setContentView(view);
	}
	
	/**
	 * 为ListView设置适配器
	 * @param dialogAdapter 栏目列表的适配器
	 */
	public void setListMsg(ColumnClassifDialogAdapter dialogAdapter) {
		listView_column_dialog.setAdapter(dialogAdapter);
	}
	
	
}
