/*
 * Lists the options of one multiple-choice question, each with a checkbox, and keeps the chosen
 * answer as a string made of each option's first character. setData may load a saved answer for
 * the question, so reopened questions show their earlier ticks. On each click the string is
 * updated and sent to the owner's handler as a message with what 100 and the string as obj.
 */
package com.telvator.questionnaires.work;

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
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

public class QsDuoXuanTiAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater layoutInflater;

	private List<String> data;
	
	public String cidpid;


	public void setData(List<String> data,ResearchAppContentData d,String cidpid) {
		this.data = data;
		contentData=d;
		this.cidpid=cidpid;
		// Only when isMyRecodeMark is set is the saved answer for the question's QTID and cidpid
		// read into result, and rows are then ticked from it.
		if (isMyRecodeMark) {
			//本地数据库操作,查询该多选题已作答的结果
		    result = TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(String.valueOf(contentData.getQTID()),cidpid);
		}
		notifyDataSetChanged();
	}

	public QsDuoXuanTiAdapter(Context context, Handler myhandler,boolean isMyRecodeMark) {
		this.context = context;
		this.handler=myhandler;
		this.isMyRecodeMark=isMyRecodeMark;
		layoutInflater = LayoutInflater.from(context);
		left= TkyApp.getInstance().rb_cb_pattingLeft;
		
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
	
	private String result="";
	String allresult="";
	private boolean isMyRecodeMark;
    Handler handler;
    private int left=0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated for every call and convertView is ignored, so no earlier state is
		// carried over.
		view =layoutInflater.inflate(R.layout.duoxuanti_item, null);
		TextView tv = (TextView) view.findViewById(R.id.contentTextView);
		final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		MyWebView good_webView = (MyWebView) view.findViewById(R.id.myWebView); 
		checkBox.setPadding(left+10, 0, 0, 0);
	
		String choicecontent=data.get(position);
			// Any option containing "|" loses its last two characters, so "B.Other|1" becomes
			// "B.Other".
			if(choicecontent.contains("|")){
				choicecontent=choicecontent.substring(0, choicecontent.length()-2);
			}
		if (choicecontent.contains("Img")) {
			good_webView.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			new SetWebViewContent(context, good_webView,choicecontent);
		}else {
			good_webView.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(choicecontent);
		}
		
		//判断CheckBox按钮信息,当答过题目时再进来时状态锁定在刚才作答的位置
		if(isMyRecodeMark&&result!=null&&!result.equals("")){
                 // A row is ticked when result contains the option's first character, so "AC"
                 // ticks rows starting with A and C.
                 if (result.contains(data.get(position).substring(0, 1))) {
                	 checkBox.setChecked(true);
				}else {
					checkBox.setChecked(false);
				}
		    		
		}
		// 监听CheckBox点击事件，关键点都在这里
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox ck = (CheckBox) v; 
				
				String nowresult="";
				// Ticking appends the option's letter unless result is exactly that letter.
				// Unticking removes every occurrence of it. For example, "AC" plus B gives "ACB",
				// and unticking A then gives "CB".
				if(ck.isChecked()){
					nowresult=data.get(position).substring(0, 1);
					allresult=nowresult+"";
					if (result!=null) {
						if (!result.equals(allresult)) {
							result =result+allresult;
							Log.e("--我要添加--", "-----"+allresult);
						}else {
							Log.e("--我不要添加了--", "--我已經存在了---");
						}
					}else {
						result="";
						result =result+allresult;
					}
					
					
				}else{
					nowresult=data.get(position).substring(0, 1)+"";
					Log.e("--我在最前面--"+nowresult, "--我在取消--"+result);
					if (result.contains(nowresult)) {
						// 取消选中，并且移除
						result=result.replace(nowresult, "");
						Log.e("--我包含--"+nowresult, "--我在取消--"+result);
					}else {
						Log.e("--我不包含--"+nowresult, "--我在取消--"+result);
					}
				}
				// The whole string is sent after every click, including after an untick that
				// empties it.
				Message msg=new Message();
				msg.obj=result;
				msg.what=100;
				handler.sendMessage(msg);
				Log.e("--------我最后的内容是-----------", result);
				}
			});
		return view;
	}

	ResearchAppContentData contentData;

}
