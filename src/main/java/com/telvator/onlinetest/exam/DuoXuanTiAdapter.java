/*
 * Backs the multiple-choice option list, one option and checkbox per row. The picked letters are
 * kept as one string, result, such as "AC". getIndexAnswer maps positions 0 to 9 onto letters A to
 * J. Both the checkbox click listener in getView and ItemCheckSelect (for row taps) add or remove
 * a letter. Each then posts what 100 with the whole string in obj to the handler. When
 * isMyRecodeMark is true, setData seeds result from the stored history for the model and user.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class DuoXuanTiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> data;
	Context context;
	private DoTestModel doTestModel;
	private String result = "";
	private String userid;// 登陆的账号的id
	Handler handler;
	String allresult = "";
	/**
	 * Letters marked through ItemCheckSelect. isChecked reads it to decide whether a tap adds or
	 * removes a letter.
	 */
	private ArrayList<String> selectClickItem; // 选中的标记
	private boolean isMyRecodeMark = false;// 如果是我的纪录就加载缓存数据

	public DuoXuanTiAdapter(Context context, Handler handler, boolean isMyRecodeMark) {
		this.context = context;
		this.handler = handler;
		this.isMyRecodeMark = isMyRecodeMark;
		userid = AccountManager.getinstance().getUserId();
		layoutInflater = LayoutInflater.from(context);
		selectClickItem = new ArrayList<String>();
	}

	public void setData(List<String> data, DoTestModel doTestModel) {
		this.data = data;
		this.doTestModel = doTestModel;
		if (isMyRecodeMark) {
			result = TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(
					String.valueOf(this.doTestModel.getId()), userid);
		}
		notifyDataSetChanged();
	}

	/**
	 * 自定义checkbox
	 * 
	 * @param position
	 */
	public void ItemCheckSelect(int position) {

		String content = getIndexAnswer(position);

		// When result holds letters, this letter's entry is first brought in line with it. Trace:
		// result "AB" and position 1 give "B", which is added here, then found checked below and
		// removed from both, leaving "A".
		if (this.result != null && !this.result.equals("")) {

			if (this.result.contains(getIndexAnswer(position))) {
				selectClickItem.add(content);
			} else {
				selectClickItem.remove(content);
			}
		}
		if (!isChecked(selectClickItem, content)) {
			selectClickItem.add(content);
			String nowresult = getIndexAnswer(position);
			allresult = (new StringBuilder()).append(nowresult).toString();
			if (this.result != null) {
				// Appends unless result already equals this single letter. For example, result "A"
				// and position 2 give "AC".
				if (!this.result.equals(allresult)) {
					this.result += allresult;
				}
			} else {
				this.result = "";
				this.result += allresult;
			}

		} else {
			selectClickItem.remove(content);

			String nowresult = getIndexAnswer(position);
			// replace drops every occurrence of the letter from result.
			if (this.result.contains(nowresult)) {
				this.result = this.result.replace(nowresult, "");
			}
		}

		Message msg = new Message();
		msg.what = 100;
		msg.obj = this.result;
		handler.sendMessage(msg);
		// Redraws the rows so each checkbox follows the new result.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.duoxuanti_item, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.liner_check);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		TextView tv = (TextView) view.findViewById(R.id.contentTextView);
		MyWebView myWebView = (MyWebView) view.findViewById(R.id.myWebView);
		String content = data.get(position);
		if (content.contains("|")) {
			content = content.substring(0, content.length() - 2);
		}
		if (content.contains("Img")) {
			myWebView.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			new SetWebViewContent(context, myWebView, content);
		} else {
			myWebView.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(content);
		}

		// Each box is checked from result when an answer exists. Otherwise the box keeps its
		// layout default.
		if (result != null && !result.equals("")) {

			if (result.contains(getIndexAnswer(position))) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
		// A click listener sees the box state after the user's tap, and the setChecked calls above
		// do not trigger it.
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// A checked box appends its letter to result as ItemCheckSelect does; an unchecked
				// box strips the letter out.
				if (cb.isChecked()) {
					String nowresult = getIndexAnswer(position);
					allresult = (new StringBuilder()).append(nowresult).toString();
					if (result != null) {
						if (!result.equals(allresult)) {
							result += allresult;
						}
					} else {
						result = "";
						result += allresult;
					}

				} else {
					String nowresult = getIndexAnswer(position);
					Log.e("--我在最前面--" + nowresult, "--我在取消--" + result);
					if (result.contains(nowresult)) {
						result = result.replace(nowresult, "");
						Log.e("--我包含--" + nowresult, "--我在取消--" + result);
					}
				}

				Message msg = new Message();
				msg.what = 100;
				msg.obj = result;
				handler.sendMessage(msg);
				Log.e("--------我最后的内容是-----------", result);
			}
		});
		return view;
	}

	/**
	 * Any position outside 0 to 9 returns an empty string.
	 */
	public String getIndexAnswer(int position) {
		String answer = "";
		switch (position) {
		case 0:
			answer = "A";
			break;
		case 1:
			answer = "B";
			break;
		case 2:
			answer = "C";
			break;
		case 3:
			answer = "D";
			break;
		case 4:
			answer = "E";
			break;
		case 5:
			answer = "F";
			break;
		case 6:
			answer = "G";
			break;
		case 7:
			answer = "H";
			break;
		case 8:
			answer = "I";
			break;
		case 9:
			answer = "J";
			break;
		default:
			answer = "";
			break;
		}
		return answer;
	}

	/**
	 * Returns true when any entry equals content; a null list gives false.
	 */
	public boolean isChecked(ArrayList<String> selectClickItem, String content) {
		boolean isok = false;
		if (selectClickItem != null) {
			int count = selectClickItem.size();
			for (int i = 0; i < count; i++) {
				if (content.equals(selectClickItem.get(i))) {
					isok = true;
				}
			}
		} else {
			return false;
		}

		return isok;
	}

	public class ViewHoder {

	}
}
