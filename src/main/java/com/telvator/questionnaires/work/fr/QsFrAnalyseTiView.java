/*
 * Shows a combination question while reviewing answers: a header with the numbered title, followed
 * by each sub-question row drawn by QsZhHeTiAdapter. onCreate stores the activity as context.
 * onCreateView then inflates the layout and calls viewInit, which builds the header, fills the
 * title and binds the sub-questions. The context must be set first, because viewInit inflates the
 * header and builds the adapter with it.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.questionnaires.work.zuhe.QsZhHeTiAdapter;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * 查看解析中的组合题
 * @ClassName: QsFrAnalyseTiView 
 *
 */
@SuppressLint("ValidFragment")
public class QsFrAnalyseTiView extends Fragment {
	public View analyseView;
	Context context;
	//遍历的第一个组合题
	ResearchAppContentData contentData;
	//所有的组合题小题
	List<ResearchAppContentData> zuhetiData;
	private int currentExamIndex ;
	private ListView allTiListView;
	
	private QsZhHeTiAdapter qsZhHeTiAdapter;
	private TextView answer_style;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	List<ResearchAppContentData> topicChildData;
	String cnamepname;
	String cidpid;
	
	/**
	 * Only stores its inputs, and nothing is drawn until onCreateView. cidpid and cnamepname are
	 * passed on to the adapter unchanged.
	 */
	public QsFrAnalyseTiView(ResearchAppContentData contentData,int currentExamIndex,
			List<ResearchAppContentData> zuhetiData,String cidpid,String cnamepname) {
		this.contentData = contentData;
		this.zuhetiData = zuhetiData;
		this.currentExamIndex = currentExamIndex;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		analyseView = inflater.inflate(R.layout.analyseti_view_layout, null);
		Log.e("----------------我在走生命周期----------", "-----------------");
		viewInit();
		return analyseView;
	}

	public void viewInit(){
		allTiListView = (ListView) analyseView.findViewById(R.id.allTiListView);
		
		//加载出头布局
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("组合题");
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		// The header is added before any adapter is set, which older ListView versions require.
		allTiListView.addHeaderView(headView);
		setDoTestModel(contentData,currentExamIndex);
		 
		// Created after the title is set but before setData, which needs this adapter to exist.
		qsZhHeTiAdapter = new QsZhHeTiAdapter(context,allTiListView);
		setData(zuhetiData);
	}
	
	
	public void setDoTestModel(ResearchAppContentData contentData,int currentExamIndex) {
		this.contentData  = contentData;
		// For index 3 and TOPIC 'abc' this gives '3、abc'; a null TOPIC becomes '3、null' through
		// string concatenation.
		String questionTitle = currentExamIndex+"、"+this.contentData.getTOPIC();
		// The check is case-sensitive: only 'Img' and 'img' select the web view, so 'IMG' stays
		// plain text. The SetWebViewContent object built in that branch is not kept.
		if(questionTitle.contains("Img")||questionTitle.contains("img")){
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			//根据网页生成问题
			new SetWebViewContent(context, myWebView,questionTitle);
		}else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(questionTitle);
		}
		
	}
	
	
	/**
	 * Replaces the adapter's rows with the given list and re-attaches the adapter. It relies on
	 * viewInit having already created qsZhHeTiAdapter.
	 */
	public void setData(List<ResearchAppContentData> zuhetiData){
		qsZhHeTiAdapter.setData(zuhetiData,cidpid,cnamepname);
		allTiListView.setAdapter(qsZhHeTiAdapter);
	}
}
