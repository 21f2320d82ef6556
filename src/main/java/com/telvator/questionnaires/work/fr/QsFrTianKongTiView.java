/*
 * Shows one fill-in-the-blank question as a Fragment. The constructor keeps the question data, its
 * index and the two ids; onCreateView inflates the layout, binds the widgets in viewInit and then
 * calls setDoTestModel. setDoTestModel renders the title as plain text or web content, then
 * inflates one child row per TOPICCOUNT into the addliner container. Each row is handed to a
 * QsTianKongTiChildView together with its position, the total, the question data and both ids.
 */
package com.telvator.questionnaires.work.fr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.QsTianKongTiChildView;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

/**
 * 考试的填空题
 */
@SuppressLint("ValidFragment")
public class QsFrTianKongTiView extends Fragment {
	
	int currentExamIndex=0;//当前试题的序号
	
	private ResearchAppContentData contentData;
	
	Context context;
	/**显示的view*/
	private View view;
	/**试题*/
	private MyWebView myWebView;
	/**试题内容*/
	private TextView testTitle_textView;
	/**查看大图的按钮*/
	private TextView look_bigpic;
	
	private TextView answer_style;//参照添加编辑回答风格
	/**填空项目布局*/
	private LinearLayout linearLayout;
	public String cidpid="",cnamepname="";
	
	public QsFrTianKongTiView(ResearchAppContentData contentData, int currentExamIndex,String cidpid,String chnamepname){
		this.contentData=contentData;
		this.currentExamIndex=currentExamIndex;
		this.cidpid=cidpid;
		this.cnamepname=chnamepname;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		/**开启一个数据*/
		dataInit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tiankongti_view_layout, null);
		/**开启一个控件的初始化*/
		viewInit();
		setDoTestModel(contentData, currentExamIndex);
		
		return view;
	}
	/**控件初始化*/
	public void viewInit() {
		answer_style=(TextView)view.findViewById(R.id.answer_style);
		answer_style.setText("填空题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView=(TextView)view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		// linearLayout is the container that the blank rows are appended to.
		linearLayout = (LinearLayout) view.findViewById(R.id.addliner);
	}
	/**用户选择手动填空的题*/
	public void setDoTestModel(ResearchAppContentData contentData,int currentExamIndex) {
		this.contentData=contentData;
		// The title is built as index, "、", then topic; index 2 with topic "Y" gives "2、Y".
		String content =currentExamIndex+ "、" + this.contentData.getTOPIC();
		// Any "Img" or "img" in the title switches it to the web view and shows the big-picture
		// link.
		if (content.contains("Img") || content.contains("img")) {
			//画面切换：
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView,content);
		}else{
			//画面切换：
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(content);
		}
		// s stays empty and is passed unchanged to every row.
		String s="";
		// A TOPICCOUNT of zero or less adds no rows. Rows are added, not replaced, so calling this
		// again on the same view adds a second set; for example, a TOPICCOUNT of 3 gives rows 0, 1
		// and 2, each told the total is 3.
		for(int i=0;i<contentData.getTOPICCOUNT();i++){
            // 1、引用填空的view
            View v2 = LayoutInflater.from(context).inflate(R.layout.tiankongti_childitem, null);
            // 2、实例化填空的多项控件
            QsTianKongTiChildView childView = new QsTianKongTiChildView(context, v2);
            // 4、数据初始化
            childView.dataint(i,contentData.getTOPICCOUNT(),s,this.contentData,cidpid,cnamepname);
            // 5、添加到总布局中
            linearLayout.addView(v2);
        }
	}

	/**开启一个数据生成*/
	public void dataInit() {
		
	}
	
	/**
	 * 把","分隔信息取出来
	 */
	public ArrayList<String> getTiankongBodyList(String body) {
		// The body is split on "," and a null body gives an empty list; "a,b" gives [a, b], and
		// trailing empty pieces are dropped by String.split.
		ArrayList<String> mAL = new ArrayList<String>();
		if (body != null) {
			String[] result = body.split(",");
			for (int j = 0; j < result.length; j++) {
				mAL.add(result[j]);
			}
			return mAL;
		} else {
			return mAL;
		}
	}
}
