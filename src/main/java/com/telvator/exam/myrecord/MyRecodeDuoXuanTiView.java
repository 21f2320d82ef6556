/*
 * Fills a multiple-choice review page. The constructor binds views under the given root and
 * creates the option adapter. setDoTestModel then shows one question's numbered stem and its
 * options, split from a semicolon list; when style is 1 it also shows the student's answer, the
 * correct answer, the explanation and a favourite button. The favourite state lives in
 * isCollectDetlete: a click sends an add or a cancel request, and the results arrive as numbered
 * messages in mycollect_deleteHandler, which updates the button image and the local
 * questionnairesSqliteDb record.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.errorticenter.ErrorCannelModel;
import com.telvator.onlinetest.errorticenter.OnErrorTopicAppCancelActionScenes;
import com.telvator.onlinetest.exam.DuoXuanTiAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyRecodeDuoXuanTiView {
	Context context;
	private	View view;
	private TextView answer_style;		
	private	MyWebView myWebView;				//题目
	private ListView duoxuanlistview;
	private TextView testTitle_textView;		//题干
	private TextView look_bigpic;				//查看大图
	
	private DuoXuanTiAdapter duoXuanTiAdapter;
	private List<String> data;	
	private DoTestModel doTestModel;
	/**
	 * A value of 1 turns on the exam-report section; viewInit binds the answer, explanation and
	 * favourite views only in that case, and setDoTestModel touches them only then.
	 */
	private int style;
	private int tmstyle; // 1:一般测试 2:模拟测试
	int currentExamIndex=0;
	
	private TextView student_answer_textView;   //考生答案	
	private TextView right_answer_textView;     //正确答案
	private TextView keyproblems_textview;      //题解	
	private Button collection_btn;				//收藏
	
	/**
	 * True when the current topic is collected: set from the local database in setDoTestModel and
	 * changed by the handler, and a click adds when false and cancels when true.
	 */
	private boolean isCollectDetlete=false;       //收藏是否添加
	private CollectionEaxmTest collectionEaxmTest;							//收藏
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;     //错题取消场景
	
	/**
	 * 取消收藏
	 */
	private AjaxCallBack<ErrorCannelModel> errorCancelcallback = new AjaxCallBack<ErrorCannelModel>() {
		// A failed cancel leaves the topic collected, so the flag and the highlighted image are
		// restored and the local database is left alone.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "取消收藏失败");
			isCollectDetlete=true;
			collection_btn.setBackgroundResource(R.drawable.collectsite_p);
		}

		@Override
		public void onSuccess(ErrorCannelModel t) {
			super.onSuccess(t);
			String errorMsg=t.errorMsg.toString();
			String resultMsg=t.resultMsg;
			// An empty or literal "null" resultMsg means errorMsg is shown and 703 sent, otherwise
			// resultMsg is shown and 702 sent; the handler treats both codes alike, so the local
			// favourite is removed either way.
			if(resultMsg.equals("") || resultMsg.equals("null")){
				CustomToast.showToast(context, errorMsg);					
				mycollect_deleteHandler.sendEmptyMessage(703);
			}else{
				CustomToast.showToast(context, resultMsg);	
				mycollect_deleteHandler.sendEmptyMessage(702);
			}
		}		
	};
	/**
	 * Created with the no-argument Handler constructor, so messages run on the thread whose Looper
	 * built this object; 700 marks the topic collected and stores it, 701 only clears flag and
	 * image, 702 and 703 clear them and delete the stored record.
	 */
	private Handler mycollect_deleteHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 700:
					collection_btn.setBackgroundResource(R.drawable.collectsite_p);
					// The topic id is stored as its decimal string, e.g. 1234 becomes "1234", the
					// same key form used by isCollectionTestExist and deleteCollection.
					TkyApp.getInstance().questionnairesSqliteDb.insertColletTest(new StringBuilder(String.valueOf(doTestModel.getTopicid())).toString());
					isCollectDetlete=true;
					break;
				case 701:
					collection_btn.setBackgroundResource(R.drawable.collectsite);
					isCollectDetlete=false;
					break;
				case 702:
				case 703:
					isCollectDetlete=false;
					collection_btn.setBackgroundResource(R.drawable.collectsite);
					TkyApp.getInstance().questionnairesSqliteDb.deleteCollection(new StringBuilder(String.valueOf(doTestModel.getTopicid())).toString());
					break;
			}
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collection_btn:
				String userid=AccountManager.getinstance().getUserId();
				String usercode=AccountManager.getinstance().getUserCode();
				// Not collected sends an add through a CollectionEaxmTest made on first use and
				// then reused; collected sends a cancel whose reply goes to errorCancelcallback.
				if(!isCollectDetlete){	
					if(collectionEaxmTest==null){
						collectionEaxmTest=new CollectionEaxmTest(context,mycollect_deleteHandler);
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(userid, usercode, String.valueOf(doTestModel.getTopicid()));
					}else{
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(userid, usercode, String.valueOf(doTestModel.getTopicid()));
					}
				}else{ 
					if(onErrorTopicAppCancelActionScenes==null){
						onErrorTopicAppCancelActionScenes=new OnErrorTopicAppCancelActionScenes(context,mycollect_deleteHandler);
					}
					onErrorTopicAppCancelActionScenes.OnErrorTopicAppCancelActionRequst(errorCancelcallback, userid, usercode, String.valueOf(doTestModel.getTopicid()));
				}
				break;

			default:
				break;
			}
		}
	}; 
	
	/**
	 * viewInit must run before dataInit is relevant only for ordering of fields; setDoTestModel
	 * can be called only after both, since it uses the adapter created in dataInit.
	 */
	public MyRecodeDuoXuanTiView(Context context , View view , int style , int tmstyle) {
		this.context = context;
		this.view = view;
		this.style = style;
		this.tmstyle = tmstyle;
		viewInit();
		dataInit();
	}
	
	public void viewInit() {
		duoxuanlistview=(ListView) view.findViewById(R.id.duoxuan_listview);
		// Inflated with no parent and added as the list header, so the type label and stem scroll
		// together with the options.
		View headView=LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView) headView.findViewById(R.id.answer_style);
		answer_style.setText("多选题");		
		// Only 1 restyles the label as plain black text of size 16 with no background; other
		// values keep the layout's styling.
		if(tmstyle == 1){//一般测试
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);	
			answer_style.setBackgroundResource(0);
		}	
		
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);		
		
		duoxuanlistview.addHeaderView(headView);
		if(style == 1){//考试报告
			student_answer_textView = (TextView) view.findViewById(R.id.student_answer_textView);
			right_answer_textView = (TextView) view.findViewById(R.id.right_answer_textView);
			keyproblems_textview = (TextView) view.findViewById(R.id.keyproblems_textview);
			collection_btn=(Button) view.findViewById(R.id.collection_btn);
			collection_btn.setOnClickListener(onClickListener);
		} 
	}
	
	/**
	 * testTitleType is the question number shown before the stem.
	 */
	public void setDoTestModel(DoTestModel doTestModel , int testTitleType) {//公共设置
		this.doTestModel = doTestModel;
		currentExamIndex=testTitleType;
		
		// For number 3 and topic "Which are..." the content becomes "3、Which are...".
		String content = new StringBuilder(String.valueOf(testTitleType)).append("、").append(this.doTestModel.getTopic()).toString();
		
		// A stem containing Img or img, such as an img tag, goes to the web view together with the
		// enlarge link; any other stem is shown as plain text.
		if(content.contains("Img") || content.contains("img")){//有图片
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context,myWebView,content);
		}else{
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
		// Options are rebuilt and the adapter reattached on each call, so reusing this object for
		// another question replaces the previous list.
		data=getTiankongBodyList(this.doTestModel.getTopicoption());
				duoXuanTiAdapter.setData(data ,doTestModel );duoxuanlistview.setAdapter(duoXuanTiAdapter);
		if(style == 1){//考试报告
			// A zero score marks the question wrong: the favourite button is shown and the three
			// texts turn red; any other score hides the button and uses black.
			if (doTestModel.getScore()==0) {
				collection_btn.setVisibility(View.VISIBLE);
				right_answer_textView.setTextColor(Color.RED);
				student_answer_textView.setTextColor(Color.RED);
				keyproblems_textview.setTextColor(Color.RED);
			} else {
				collection_btn.setVisibility(View.GONE);
				right_answer_textView.setTextColor(Color.BLACK);
				student_answer_textView.setTextColor(Color.BLACK);
				keyproblems_textview.setTextColor(Color.BLACK);
			}	
			String topickey=this.doTestModel.getTopickey();
			// Both null and the literal string "null" count as no key, and then the label keeps
			// whatever text it had; a key is upper-cased, e.g. "abd" shows as 正确答案:ABD.
			if(topickey!=null && !topickey.equals("null") && !topickey.equals("")){
				topickey=topickey.toUpperCase();
				right_answer_textView.setText("正确答案:"+topickey);
			}
			
			student_answer_textView.setText("考生答案:"+doTestModel.getExtanswer());
			keyproblems_textview.setText("题解:"+doTestModel.getTopremark());	
			// The local database decides the starting favourite state for this topic, independent
			// of any earlier question shown.
			if(TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist(new StringBuilder(String.valueOf(this.doTestModel.getTopicid())).toString())){
				collection_btn.setBackgroundResource(R.drawable.collectsite_p);
				isCollectDetlete=true;
			}else{
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				isCollectDetlete=false;
			}
		}
	}
	
	private Handler handler2=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==100){
				String str=(String)msg.obj;
			}			
		};
	};
	
	/**
	 * The adapter receives handler2 and false; setDoTestModel calls setData on it, so this must
	 * run first.
	 */
	public void dataInit(){
		duoXuanTiAdapter = new DuoXuanTiAdapter(context , handler2 , false);
		data=new ArrayList<String>();
	}

	//解析处理题目 topicoption
	public ArrayList<String> getTiankongBodyList(String topicoption) {
		ArrayList<String> bodylist=new ArrayList<String>();
		  if(topicoption!=null){
			   // "A;B;C" gives three entries; String.split drops trailing empty parts, so "A;B;"
			   // gives two, and an empty string gives one empty entry, while null yields only the
			   // placeholder entry.
			   String[] str=topicoption.split(";");
			   for(int i=0;i<str.length;i++){
				   bodylist.add(str[i]);
			   }
			   return bodylist;
		   }else{
			   for(int i=0;i<1;i++){
				   bodylist.add("题目内容错误");
			   }
		   }
		return bodylist;		
	}
	

}
