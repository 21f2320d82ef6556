/*
 * Adapts a list of ColumnClassifyModel entries into single-text rows, each showing the column
 * name. Callers fill it through setDialogData, which also refreshes any attached list;
 * ColumnMyDialog shows it.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

public class ColumnClassifDialogAdapter extends BaseAdapter {
	private List<ColumnClassifyModel> dialogData;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public ColumnClassifDialogAdapter(Context context) {
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}
	public void setDialogData(List<ColumnClassifyModel> dialogData) {
		this.dialogData = dialogData;
		// Notifying here makes an attached list redraw from the new list without the caller doing
		// it separately.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dialogData.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only when a new row is inflated and is stored as the row's tag, so
		// recycled rows skip findViewById.
		ViewHodler hodler=null;
		if (convertView==null) {
			convertView=layoutInflater.inflate(R.layout.exchanging_column_dialog_item, null);
			hodler=new ViewHodler();
			hodler.textView_column_dialog_item=(TextView) convertView.findViewById(R.id.textView_column_dialog_item);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodler) convertView.getTag();
		}
		// Each row's text is taken from the entry at the same position, so row order matches the
		// list order.
		ColumnClassifyModel columnClassifyModel=(ColumnClassifyModel) dialogData.get(position);
		hodler.textView_column_dialog_item.setText(
				columnClassifyModel.getColumnName());
		
		
		return convertView;
	}

	class ViewHodler{
		TextView textView_column_dialog_item;
	}

}
