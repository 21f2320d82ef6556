/*
 * Shows a multiple-choice question: a header with the numbered title, followed by one list row per
 * option from TOPICOPTION, drawn by QsDuoXuanTiAdapter. onCreate sets the context and creates the
 * adapter with handler2. onCreateView inflates the layout, adds the header, then fills in the
 * title and options. When the adapter reports an answer as message 100, handler2 writes it
 * straight to the app's questionnaire database with the current question, cidpid and cnamepname.
 * onCreate must run before onCreateView, because setDoTestModel uses the adapter made in dataInit.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.QsDuoXuanTiAdapter;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题
 * @ClassName: QsFrDuoXuanTiView 
 *
 */
@SuppressLint("ValidFragment")
public class QsFrDuoXuanTiView extends Fragment {
	private View view;
	Context context;
	private ListView duoxuanlistview;
	private List<String> data;
	private TextView answer_style;
	private QsDuoXuanTiAdapter qsDuoXuanTiAdapter;
	private MyWebView myWebView;
	private TextView testTitle_textView;
	private TextView look_bigpic;
	/**
	 * Display number placed in front of the title; the constructor overwrites this default.
	 */
	private int currentExamIndex = 0;
	private ResearchAppContentData contentData; 
	public String cidpid;
	public String cnamepname;
	
	public QsFrDuoXuanTiView(ResearchAppContentData contentData,int currentExamIndex,String cidpid,String cnamepname) {
		this.contentData = contentData;
		this.currentExamIndex = currentExamIndex;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dataInit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.duoxuanti_view_layout, null);
		viewInit();
		setDoTestModel(contentData,currentExamIndex);
		return view;
	}

	public void viewInit(){
		duoxuanlistview = (ListView) view.findViewById(R.id.duoxuan_listview);
		
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("多选题");
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		duoxuanlistview.addHeaderView(headView);
		
	}
	
	/**
	 * 选项适配器传回的答案
	 */
	private Handler handler2 = new Handler(){
		// Built when the fragment object is created, so it handles messages on that thread's
		// Looper. It reads contentData when a message arrives, so an answer sent after
		// setDoTestModel has switched questions is saved under the new question.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// msg.obj must be a String; any other type fails this cast with a
				// ClassCastException.
				String inputContent = (String) msg.obj;
				//从这里向数据库当中增加数据
				TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData,cidpid,cnamepname,inputContent);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Can be called again to show another question: it updates both fields, redraws the title,
	 * rebuilds the option list and re-attaches the adapter.
	 */
	public void setDoTestModel(ResearchAppContentData contentData,int currentExamIndex) {
		this.contentData  = contentData;
		this.currentExamIndex = currentExamIndex;
		String questionTitle = currentExamIndex+"、"+this.contentData.getTOPIC();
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
		
		//第二步设置题目选项
		data = getTiankongBodyList(this.contentData.getTOPICOPTION());
		// contentData here is the parameter, which equals this.contentData after the assignment
		// above.
		qsDuoXuanTiAdapter.setData(data,contentData,cidpid);
		duoxuanlistview.setAdapter(qsDuoXuanTiAdapter);
	}
	
	public void dataInit(){
		// handler2 lets the adapter send selected answers back to this fragment as message 100.
		qsDuoXuanTiAdapter = new QsDuoXuanTiAdapter(context,handler2,true);
		data = new ArrayList<String>();
	}
	
	/**
	 * 根据后台返回的数据，解析出选项出来
	 * @Title: getTiankongBodyList 
	 * @param str 以;分隔的选项内容
	 * @return ArrayList<String> 选项列表
	 */
	public ArrayList<String> getTiankongBodyList(String str){
		// String.split drops trailing empty pieces, so 'A;B;' gives [A, B] and 'A;;B' gives [A,
		// '', B]; an empty string gives one empty option. A null str gives four copies of the
		// error text instead.
		ArrayList<String> array = new ArrayList<String>();
		int i = 0;
		//将选项信息解析出来放到数组当中
		if (str!= null) {
			String my[]  = str.split(";");
			if (my!=null) {
				try {
					for (i = 0; i < my.length; i++) {
						array.add(my[i]);
					}
				} catch (NullPointerException e) {
					for (i = 0; i < 4; i++) {
						array.add("题目内容错误");
					}
				}
			}else {
				try {
					for (i = 0; i < 4; i++) {
						array.add("题目内容错误");
					}
				} catch (NullPointerException e) {
					for (i = 0; i < 4; i++) {
						array.add("题目内容错误");
					}
				}
			}
		}else {
			for (i = 0; i < 4; i++) {
				array.add("题目内容错误");
			}
		}
		
		return array;
	}
}
