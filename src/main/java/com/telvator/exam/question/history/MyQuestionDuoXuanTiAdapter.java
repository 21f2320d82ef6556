/*
 * Lists the options of one multiple-choice question as one checkbox row per option string, and
 * collects the first characters of the ticked options into a single answer string. Each click on a
 * checkbox adds or removes that character, then posts the whole current string to the caller's
 * Handler as message 100. The string lives in the adapter and setData does not reset it, so
 * selections carry over when the adapter is reused.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

/**
 * 多选题适配器
 */
public class MyQuestionDuoXuanTiAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater layoutInflater;
	private List<String> data;
	private ResearchAppContentData doTestModel;
    private String result="";//这个用来存储结果的，不用清0
    String allresult="";//这个是用来存储每次点击结果的
    Handler handler;
    private boolean isMyRecodeMark = false;//用来判断是否是我的答题记录
    private int left = 0;
	public MyQuestionDuoXuanTiAdapter(Context context,Handler handler,boolean isMyRecodeMark){
		this.context = context;
		this.handler = handler;
		this.isMyRecodeMark = isMyRecodeMark;
		layoutInflater = LayoutInflater.from(context);
		// Left padding read from the application singleton; each row adds 10 to it.
		left = TkyApp.getInstance().rb_cb_pattingLeft;
	}
	public void setData(List<String> data,ResearchAppContentData doTestModel){
		this.data = data;
		this.doTestModel = doTestModel;
		this.notifyDataSetChanged();
		
	}
	@Override
	public int getCount() {
		
		// setData must be called first, because data stays null until then.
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
		// Inflates a new row on every call and ignores convertView.
		View view = layoutInflater.inflate(R.layout.duoxuanti_item, null);
		TextView textView1 = (TextView) view.findViewById(R.id.contentTextView);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		checkBox.setPadding(left+10, 0, 0, 0);
		MyWebView myWebView = (MyWebView) view.findViewById(R.id.myWebView);
		String theTiContent = data.get(position);
		// An option containing a bar loses its last two characters before display, so "B. Red|x"
		// shows as "B. Red".
		if(theTiContent.contains("|")){
			theTiContent = theTiContent.substring(0, theTiContent.length() - 2);
		}
		// Only the capitalised "Img" switches to the web view here, unlike the title check in the
		// views, which also accepts "img".
		if(theTiContent.contains("Img")){
			myWebView.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.GONE);
			SetWebViewContent setWebViewContent = new SetWebViewContent(context, myWebView, theTiContent);
		} else {
			myWebView.setVisibility(View.GONE);
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(theTiContent);
		}
		// 为每个CheckBox设置监听器
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					// The answer letter is the first character of the unmodified option string;
					// "B. Red" gives "B".
					String nowresult = data.get(position).substring(0, 1);
					allresult = nowresult + "";
					if (result != null) {
						// Appends unless result already holds this letter, e.g. "" then "B"
						// gives "B", and "AB" then "C" gives "ABC".
						if (!result.contains(allresult)) {
							result = result + allresult;
						}
					} else {
						result = "";
						result = result + allresult;
					}

				} else {
					String nowresult = data.get(position).substring(0, 1);
					nowresult = nowresult + "";
					Log.e("--我在最前面--" + nowresult, "--我在取消--" + result);
					if (result.contains(nowresult)) {
						// replace removes every occurrence, so "ABC" with B unticked becomes "AC".
						result = result.replace(nowresult, "");
						Log.e("--我包含--" + nowresult, "--我在取消--" + result);
					} else {
						Log.e("--我不包含--" + nowresult, "--我在取消--" + result);
					}
				}
				// Sent after every click, whether the box was ticked or unticked, and carries the
				// full accumulated string.
				Message msg = new Message();
				msg.obj = result;
				msg.what = 100;
				handler.sendMessage(msg);
				Log.e("--------我最后的内容是-----------", result);
			}
		});
		return view;
	}
	
}
