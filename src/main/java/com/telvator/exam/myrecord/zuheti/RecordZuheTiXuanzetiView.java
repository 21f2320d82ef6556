/*
 * Binds one single-choice sub-question to an inflated layout: the numbered stem goes into a web
 * view and the options go into up to five radio buttons. The constructor looks up the widgets into
 * a MyView holder, so setModel works only after construction. setModel splits the option string,
 * fills the buttons and shows or hides them, sets each button's alignment, and records the checked
 * choice as a letter.
 */
package com.telvator.exam.myrecord.zuheti;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class RecordZuheTiXuanzetiView {
    public View view;
    DoTestModel model;
    private MyView myView;
    public int currentPostion = 0;
    private List<String> answerData = new ArrayList<String>();
    Context context;
    private String resultContent;

    public RecordZuheTiXuanzetiView(View view, Context context) {
	this.view = view;
	this.context = context;
	xuanzetiView();
    }

    public void xuanzetiView() {
	myView = new MyView();

	myView.radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
	myView.rb1 = (RadioButton) view.findViewById(R.id.radio0);
	myView.rb2 = (RadioButton) view.findViewById(R.id.radio1);
	myView.rb3 = (RadioButton) view.findViewById(R.id.radio2);
	myView.rb4 = (RadioButton) view.findViewById(R.id.radio3);
	myView.rb5 = (RadioButton) view.findViewById(R.id.radio4);
	myView.myWebView = (MyWebView) view.findViewById(R.id.testTitle);

    }

    /**
     * 绑定数据
     */
    public void setModel(DoTestModel model, int position) {
	this.model = model;
	currentPostion = position;
	// Options come from topicoption split on ";", so "A;B;C;D" gives four entries.
	answerData = getTiankongBodyList(model.getTopicoption());

	// With position 0 and a topic of "x", content becomes "1,x".
	String content = (currentPostion + 1) + "," + this.model.getTopic();
	new SetWebViewContent(context, myView.myWebView, content);

	try {
	    // Four or fewer entries hide the fifth button, and three entries also hide the fourth.
	    // With fewer than three entries, get throws before any text is set, so no button text
	    // changes and the gravity step is skipped.
	    if (answerData.size() <= 4) {
		myView.rb4.setVisibility(answerData.size() > 3 ? View.VISIBLE : View.GONE);
		myView.rb5.setVisibility(View.GONE);
		String answer1 = answerData.get(0);
		String answer2 = answerData.get(1);
		String answer3 = answerData.get(2);
		String answer4 = answerData.size() > 3 ? answerData.get(3) : "";

		myView.rb1.setText(answer1);
		myView.rb2.setText(answer2);
		myView.rb3.setText(answer3);
		myView.rb4.setText(answer4);

	    } else if (answerData.size() > 4) {
		myView.rb4.setVisibility(View.VISIBLE);
		myView.rb5.setVisibility(View.VISIBLE);
		String answer1 = answerData.get(0);
		String answer2 = answerData.get(1);
		String answer3 = answerData.get(2);
		String answer4 = answerData.get(3);
		String answer5 = answerData.get(4);
		myView.rb1.setText(answer1);
		myView.rb2.setText(answer2);
		myView.rb3.setText(answer3);
		myView.rb4.setText(answer4);
		myView.rb5.setText(answer5);
	    }

	    setGravity(myView.rb1, myView.rb1.getLineCount());
	    setGravity(myView.rb2, myView.rb2.getLineCount());
	    setGravity(myView.rb3, myView.rb3.getLineCount());
	    setGravity(myView.rb4, myView.rb4.getLineCount());
	    setGravity(myView.rb5, myView.rb5.getLineCount());
	} catch (IndexOutOfBoundsException e) {
	}

	myView.radioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking radio0 through radio4 stores A through E in resultContent. Any other id
			// leaves the previous letter in place.
			switch (checkedId) {
			case R.id.radio0:
			    resultContent = "A";
			    break;
			case R.id.radio1:
			    resultContent = "B";
			    break;
			case R.id.radio2:
			    resultContent = "C";
			    break;

			case R.id.radio3:
			    resultContent = "D";
			    break;
			case R.id.radio4:
			    resultContent = "E";
			    break;

			default:
			    break;
			}
		    }
		});
    }

    /**
     * A line count above one aligns the text left, so 2 gives Gravity.LEFT. A count of one or zero
     * centres it.
     */
    public void setGravity(RadioButton radioButton, int lineCount) {
	if (lineCount > 1) {
	    radioButton.setGravity(Gravity.LEFT);
	} else {
	    radioButton.setGravity(Gravity.CENTER);
	}
    }

    /**
     * description：切割字符串
     * 
     * @param tiankongBody
     * @return
     */
    public ArrayList<String> getTiankongBodyList(String tiankongBody) {
	ArrayList<String> questionList = new ArrayList<String>();
	if (tiankongBody != null) {
	    // String.split drops trailing empty strings, so "A;B;C;" still yields three options, while
	    // "A;;B" keeps an empty middle entry.
	    String[] array = tiankongBody.split(";");
	    for (int i = 0; i < array.length; i++) {
		questionList.add(array[i]);
	    }
	} else {
	    // A null option string yields three copies of an error text. These fill the first three
	    // buttons and hide the fourth and fifth.
	    for (int i = 0; i < 3; i++) {
		questionList.add("题目内容错误");
	    }

	}
	return questionList;
    }

    public class MyView {
	RadioGroup radioGroup;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	RadioButton rb5;
	MyWebView myWebView;

    }

}
