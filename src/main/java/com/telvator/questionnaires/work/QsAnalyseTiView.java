/*
 * Shows a combined question as a ListView with a header labeled "组合题" and sub-questions supplied
 * by QsZhHeTiAdapter. viewInit builds the header and the adapter once. setDoTestModel fills in the
 * title, setData passes the list and its two ids to the adapter, and setselection looks up a
 * sub-question by id.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.zuhe.QsZhHeTiAdapter;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.List;

public class QsAnalyseTiView {
	Context context;
	public View view;
	private ListView allTiListView;
	private QsZhHeTiAdapter qsZhHeTiAdapter;
	private TextView testTitle_textView;
	private MyWebView myWebView;
	private TextView answer_style,look_bigpic;
	
	public QsAnalyseTiView(Context context, View view) {
		super();
		this.context = context;
		this.view = view;
		viewInit();
	}
	
	public void viewInit() {
		allTiListView =(ListView)view.findViewById(R.id.allTiListView);
		View headview=LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style=(TextView)headview.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		myWebView = (MyWebView)headview.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)headview.findViewById(R.id.testTitle_textView);
		look_bigpic=(TextView)headview.findViewById(R.id.look_bigpic);
		// The header is added before setData sets the adapter, and the adapter also receives the
		// ListView itself.
		allTiListView.addHeaderView(headview);
		qsZhHeTiAdapter=new QsZhHeTiAdapter(context,allTiListView);
	}
	
	 ResearchAppContentData contentData;
	public void setDoTestModel(ResearchAppContentData data,int currentExamIndex) {
		this.contentData=data;
		String tmcontent=currentExamIndex+ "、"+contentData.getTOPIC();
		// Unlike the other question views, only "Img" or "img" sends the title to the web view;
		// "$1" stays plain text.
		if (tmcontent.contains("Img")||tmcontent.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView,tmcontent);
		}else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(tmcontent);
		}
	}
	
	private List<ResearchAppContentData> data;
	public void setData(List<ResearchAppContentData> data,String teptid,String listid) {
		this.data=data;
        qsZhHeTiAdapter.setData(data, teptid, listid);
      
        // Each setData call sets the adapter again, so the list is rebuilt around the new data.
        allTiListView.setAdapter(qsZhHeTiAdapter);
	}


	/**
	 * Requires setData first. It tells the adapter about the first position whose QID equals qid;
	 * with no match, nothing changes.
	 */
	public void setselection(int qid) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getQID()==qid) {
				qsZhHeTiAdapter.setChangeposition(i);
				break;
			}
		}
		
	}
}
