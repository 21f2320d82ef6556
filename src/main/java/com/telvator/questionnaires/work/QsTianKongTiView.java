/*
 * Shows one fill-in-the-blank question. setDoTestModel stores the question data and shows the
 * numbered title, in a web view with the big-picture link if it contains "Img" or "img", otherwise
 * as plain text. It then inflates one child row per blank into the container. Each row gets this
 * view's cidpid and cnamepname, so its edits are saved under this question and object.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class QsTianKongTiView {
	private TextView answer_style, testTitle_textView,look_bigpic;
	private MyWebView myWebView;
    private LinearLayout linearLayout;
	private View view;
	private ResearchAppContentData contentData;
	Context context;
	public String cidpid;
	public String cnamepname;
	public QsTianKongTiView(Context context, View view,String cidpid,String cnamepname) {
		this.context = context;
		this.view = view;
		this.cidpid = cidpid;
		this.cnamepname = cnamepname;
		viewInit();
		dataInit();
	}

	public void viewInit() {
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("填空题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		linearLayout = (LinearLayout) view.findViewById(R.id.addliner);
	}

	public void setDoTestModel(ResearchAppContentData contentData, int currentExamIndex) {
		this.contentData = contentData;
		String title = currentExamIndex +"、"+ this.contentData.getTOPIC();		
		// The check matches only these two spellings, so a title with "IMG" takes the plain text
		// path.
		if (title.contains("Img") || title.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, title);
		} else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(title);
		}
		// For a TOPICCOUNT of 3 this appends three empty rows labelled 【1】 to 【3】, and a count of
		// zero adds none.
		for (int i = 0; i < contentData.getTOPICCOUNT(); i++) {
			View view2 = LayoutInflater.from(context).inflate(R.layout.tiankongti_childitem, null);
			QsTianKongTiChildView qsTianKongTiChildView = new QsTianKongTiChildView(context, view2);
			qsTianKongTiChildView.dataint(i, contentData.getTOPICCOUNT(), "",this.contentData,cidpid,cnamepname);
			linearLayout.addView(view2);
		}
	}

	public void dataInit() {
		
	}
	   /**
	    * Splits a comma-joined answer back into one entry per blank, and null gives an empty list.
	    * String.split drops trailing empty pieces, so "a,," yields only "a".
	    */
	   public ArrayList<String> getTiankongBodyList(String checkAnswer){
			ArrayList<String> checkExamAnswer = new ArrayList<String>();			
			if (checkAnswer != null)
			{
				String[] lable1 = checkAnswer.split(",");
				for (int k = 0; k < lable1.length; k++) {				
					checkExamAnswer
							.add(lable1[k]);				
				}					
				return checkExamAnswer;
			}
			return checkExamAnswer;
		}

	
}
