/*
 * Fills a short-answer review page. The constructor binds every view under the given root,
 * including an answer box whose text a TextWatcher tracks. setDoTestModel shows one question's
 * numbered stem, the student's answer, the correct answer, the explanation and a favourite button.
 * There is no style switch here, so the report section is always filled. Favourite state is held
 * in isCollectDetlete and changed by a click that sends an add or cancel request; the outcome
 * arrives as numbered messages in mycollect_deleteHandler, which updates the button image and the
 * local questionnairesSqliteDb record.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.errorticenter.ErrorCannelModel;
import com.telvator.onlinetest.errorticenter.OnErrorTopicAppCancelActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;

public class MyRecodeJianDaTiView {
	Context context;
	private	View view;
	private TextView answer_style;				//题型	
	private	MyWebView myWebView;				//题目
	private TextView testTitle_textView;		//题干
	private TextView look_bigpic;				//查看大图
	private EditText editText1;                 //输入答案框

	/**
	 * Must be set through setDoTestModel before the favourite button is used, since the click
	 * listener and handler both read its topic id.
	 */
	public DoTestModel doTestModel;
	/**
	 * Latest text of editText1, replaced by watcher on every change.
	 */
	private String inputContent="";
	
	private TextView student_answer_textView;   //考生答案	
	private TextView right_answer_textView;     //正确答案
	private TextView keyproblems_textview;      //题解	
	private Button collection_btn;				//收藏
	
	/**
	 * True when the current topic is collected; set from the local database in setDoTestModel and
	 * changed by the handler and the cancel callback.
	 */
	private boolean isCollectDetlete=false;       //收藏是否添加
	private CollectionEaxmTest collectionEaxmTest;							//收藏
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;     //错题取消场景
	
	public MyRecodeJianDaTiView(Context context , View view) {
		this.context=context;
		this.view=view;
		viewInit();
		dataInit();
	}
	
	public void viewInit() {
		answer_style=(TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");	
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		editText1=(EditText) view.findViewById(R.id.editText1);
		// Attaching the watcher here means inputContent follows every edit from the first
		// keystroke on.
		editText1.addTextChangedListener(watcher);
		student_answer_textView = (TextView) view.findViewById(R.id.student_answer_textView);
		right_answer_textView = (TextView) view.findViewById(R.id.right_answer_textView);
		keyproblems_textview = (TextView) view.findViewById(R.id.keyproblems_textview);		
		collection_btn=(Button) view.findViewById(R.id.collection_btn);		
		collection_btn.setOnClickListener(onClickListener);
		
		
	}
	
	/**
	 * 取消收藏
	 */
	private AjaxCallBack<ErrorCannelModel> errorCancelcallback = new AjaxCallBack<ErrorCannelModel>() {
		// A failed cancel leaves the topic collected, so the flag and the highlighted image are
		// restored and nothing is deleted locally.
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
			// An empty or literal "null" resultMsg shows errorMsg and sends 703, otherwise
			// resultMsg is shown and 702 sent; both codes lead to the same local removal.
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
	 * Runs on the thread whose Looper created this object; 700 highlights the button and stores
	 * the topic, 701 only clears flag and image, 702 and 703 clear them and delete the stored
	 * record.
	 */
	private Handler mycollect_deleteHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 700:					
					collection_btn.setBackgroundResource(R.drawable.collectsite_p);	//点亮收藏
					// The topic id is stored as its decimal string, e.g. 57 becomes "57", matching
					// the key used for lookup and deletion.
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
	
	
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.collection_btn:
				String userid=AccountManager.getinstance().getUserId();
				String usercode=AccountManager.getinstance().getUserCode();
				// The flag picks the request: add through a CollectionEaxmTest made on first use
				// and reused after, or cancel with the reply handled by errorCancelcallback.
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
			}
		}
	};
	
	
	/**
	 * After a change to one character isFristString is true, to two or more it is false; when the
	 * box empties the flag keeps its earlier value, so it tells whether the text went from one
	 * character to none.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			inputContent = s.toString();
			if (inputContent.length() > 0) {
				if (inputContent.length() == 1) {
					isFristString = true;
				} else {
					isFristString = false;
				}
			Log.e("我长度为零了", "-----f-------");
			} else {
				if (isFristString) {
					Log.e("我长度为零了", "-----f-------");
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
  
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * An instance field, so it starts false before any text change.
	 */
	private boolean isFristString;

	
	
	/**
	 * testTitleType is the question number prefixed to the stem, e.g. 5 and "Describe..." give
	 * "5、Describe...".
	 */
	public void setDoTestModel(DoTestModel doTestModel , int testTitleType) {//公共设置
		this.doTestModel = doTestModel;
		
		String content = new StringBuilder(String.valueOf(testTitleType)).append("、").append(this.doTestModel.getTopic()).toString();
		
		// A stem containing Img or img goes to the web view with the enlarge link; other stems are
		// shown as plain text.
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
			
		//考试报告
			if (doTestModel.getScore()==0) {
				collection_btn.setVisibility(View.VISIBLE);
				right_answer_textView.setTextColor(Color.RED);
				student_answer_textView.setTextColor(Color.RED);
				keyproblems_textview.setTextColor(Color.RED);
			} else {
				collection_btn.setVisibility(View.GONE);
				right_answer_textView.setTextColor(Color.RED);
				student_answer_textView.setTextColor(Color.BLACK);
				keyproblems_textview.setTextColor(Color.BLACK);
			}	
			
			
			String topickey=this.doTestModel.getTopickey();
			// Null and the literal "null" count as no key, and the label then keeps its previous
			// text; the key is shown as stored, without case change.
			if(topickey!=null && !topickey.equals("null") && !topickey.equals("") ){
				right_answer_textView.setText("正确答案:"+topickey);
			}
			
			student_answer_textView.setText("考生答案:"+doTestModel.getExtanswer());
			keyproblems_textview.setText("题解:"+doTestModel.getTopremark());
			
			// The local database decides the starting favourite state for this topic.
			if(TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist(new StringBuilder(String.valueOf(this.doTestModel.getTopicid())).toString())){
				collection_btn.setBackgroundResource(R.drawable.collectsite_p);
				isCollectDetlete=true;
			}else{
				collection_btn.setBackgroundResource(R.drawable.collectsite);
				isCollectDetlete=false;
			}
			
		
		
		
	}
	
	
	
	public void dataInit(){
		
	}
	
	
	//解析处理题目 topicoption
		public ArrayList<String> getTiankongBodyList(String topicoption) {
			ArrayList<String> bodylist=new ArrayList<String>();
			  if(topicoption!=null){
				   // "A;B" gives two entries, and trailing empty parts are dropped by
				   // String.split; null yields an empty list.
				   String[] str=topicoption.split(";");
				   for(int i=0;i<str.length;i++){
					   bodylist.add(str[i]);
				   }
				   return bodylist;
			   }
			return bodylist;		
		}
	
}
