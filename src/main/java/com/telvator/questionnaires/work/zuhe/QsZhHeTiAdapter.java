/*
 * Shows the child questions of a combined question in a ListView, one row per
 * ResearchAppContentData, with the row's view chosen by the item's BASETYPE. setData must be
 * called before the list asks for rows. It stores the list and the two strings that every view
 * helper receives, resets the row cache and sets datastyle. An empty list is shown as a single
 * no-data row. setChangeposition queues a scroll that the next data row built by getView carries
 * out.
 */
package com.telvator.questionnaires.work.zuhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telvator.questionnaires.work.QSDuoXuanTiView;
import com.telvator.questionnaires.work.QsJianDaTiView;
import com.telvator.questionnaires.work.QsJoudgeTiView;
import com.telvator.questionnaires.work.QsTianKongTiView;
import com.telvator.questionnaires.work.QsXuanZeTiView;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;

import java.util.List;

public class QsZhHeTiAdapter extends BaseAdapter {
	private List<ResearchAppContentData> data;
	Context context;
	private LayoutInflater layoutInflater;
	private ListView allTiListView;
	private String cidpid;
	private String cnamepname;
	/**
	 * -1 means no scroll is pending; any other value is used once by getView and then reset.
	 */
	private int changeposition = -1;
	/**
	 * 1 when the last setData list had items, 0 otherwise (including before setData), switching
	 * between real rows and one placeholder row.
	 */
	int datastyle;
	/** Each child's row, built once, so a row scrolled back into view keeps its answer. */
	private View[] rows;
	public QsZhHeTiAdapter(Context context, ListView allTiListView) {
		this.context = context;
		this.allTiListView = allTiListView;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setChangeposition(int changeposition) {
		this.changeposition = changeposition;
		notifyDataSetChanged();
	}

	public void setData(List<ResearchAppContentData> data, String cidpid,
			String cnamepname) {
		this.data = data;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
		// The cache is sized to the new list, so every row built for an earlier list is dropped;
		// data must be non-null here.
		rows = new View[data.size()];
		if (data.size() > 0) {
			datastyle = 1;
		} else {
			datastyle = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 3 children give 3 rows; an empty list, or no setData yet, gives 1 placeholder
		// row.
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
		if (datastyle > 0) {
			// Clearing the request after applying it stops every later row from scrolling the list
			// again.
			if (changeposition != -1) {
				allTiListView.setSelection(changeposition);
				changeposition = -1;
			}
			// A cached row is returned as is and the recycled convertView is not reused, so each
			// child keeps its own view and answer state.
			if (rows[position] != null) {
				return rows[position];
			}
			ResearchAppContentData model = data.get(position);
			int basestyle = model.getBASETYPE();
			// 1 and 6 share the single-choice layout but pass style 0 or 6; 2 multi-choice, 3
			// judge, 4 the jianda layout, 0 fill-in; any other value gets the no-data layout.
			if (basestyle == 1) {
				convertView = xuanzetiView(model, position, 0, cidpid,
						cnamepname);
			} else if (basestyle == 2) {
				convertView = duoxuanTiView(model, position, cidpid,
						cnamepname);
			} else if (basestyle == 3) {
				convertView = joudgeView(model, position, cidpid, cnamepname);
			} else if (basestyle == 4) {
				convertView = jdgeView(model, position, cidpid, cnamepname);
			} else if (basestyle == 6) {
				
				convertView = xuanzetiView(model, position, 6,
						cidpid, cnamepname);
			} else if (basestyle == 0) {
				convertView = tiankongView(model, position, cidpid, cnamepname);
			} else {
				convertView = noChildView();
			}
			rows[position] = convertView;
		} else {
			// The placeholder row reuses a recycled view when the list offers one.
			convertView = convertView == null ? convertView = noChildView()
					: convertView;
		}
		return convertView;
	}

	public View xuanzetiView(ResearchAppContentData model, int position,
			int style, String cidpid, String cnamepname) {
		View convertView = layoutInflater.inflate(
				R.layout.zuheti_eaxm_xuanzeti_item, null);
		QsXuanZeTiView qsXuanZeTiView = new QsXuanZeTiView(context, null,
				convertView, style, 1, cidpid, cnamepname);
		// The helper receives a 1-based number, so position 0 is shown as 1.
		qsXuanZeTiView.setDoTestModel(model, position + 1);
		return convertView;
	}

	public View duoxuanTiView(ResearchAppContentData model, int position,
			String cidpid, String cnamepname) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zhuheti_duoxuanti_view_layout, null);
		QSDuoXuanTiView qsDuoXuanTiView = new QSDuoXuanTiView(context, view, 1,
				cidpid, cnamepname);
		qsDuoXuanTiView.setDoTestModel(model, position + 1);
		return view;
	}

	public View joudgeView(ResearchAppContentData model, int position,
			String cidpid, String cnamepname) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_joudgeti_view_layout, null);
		QsJoudgeTiView joudgeTiView = new QsJoudgeTiView(context, view, 1,
				cidpid, cnamepname);
		joudgeTiView.setDoTestModel(model, position + 1);
		return view;
	}

	public View jdgeView(ResearchAppContentData model, int position,
			String cidpid, String cnamepname) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.jiandati_view_layout, null);
		QsJianDaTiView qsJianDaTiView = new QsJianDaTiView(context, view, 1,
				cidpid, cnamepname);
		qsJianDaTiView.setDoTestModel(model, position + 1);
		return view;
	}

	public View tiankongView(ResearchAppContentData model, int position,
			String cidpid, String cnamepname) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tiankongti_view_layout, null);
		QsTianKongTiView qsTianKongTiView = new QsTianKongTiView(context, view,
				cidpid, cnamepname);
		qsTianKongTiView.setDoTestModel(model, position + 1);
		return view;
	}

	/**
	 * Used both for an unknown BASETYPE and for the empty-list placeholder.
	 */
	public View noChildView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zuheti_nodata_item, null);
		return view;
	}
}
