/*
 * Drives a single blank of a fill-in question. The constructor binds the row's views, and dataint
 * must follow it to set the label, the pre-filled text and the answer captions and to attach a
 * text watcher. On each edit the watcher copies the whole field into inputContent and calls
 * checkContent. checkContent reads the app-wide tiankongEditText map on TkyApp rather than this
 * row's own text.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 填空题中单个空的视图：序号、输入框、答案提示
 */
public class MyQuestionTianKongTiChildView {

	private TextView txTextView;
	private TextView student_answer_textView;
	private TextView right_answer_textView;
	private TextView keyproblems_textview;
	private EditText editText;

	/**
	 * Starts empty and is replaced by the full field text on every change, not appended to.
	 */
	private String inputContent = "";
	Context context;
	View view;
	public ResearchAppContentData doTestModel;

	public MyQuestionTianKongTiChildView(Context context,
			View view) {
		this.context = context;
		this.view = view;
		viewInt();
	}

	public void viewInt() {

		txTextView = (TextView) view.findViewById(R.id.textview);
		editText = (EditText) view.findViewById(R.id.editText);
		student_answer_textView = (TextView) view
				.findViewById(R.id.student_answer_textView);
		right_answer_textView = (TextView) view
				.findViewById(R.id.right_answer_textView);
		keyproblems_textview = (TextView) view
				.findViewById(R.id.keyproblems_textview);
	}

	// 加载数据，editText.addTextChangedListener
	public void dataint(int childNum, int parentNum, String answerString,
			ResearchAppContentData doTestModel) {

		// childNum is zero-based, so index 0 shows "【1】".
		txTextView.setText("【" + (childNum + 1) + "】");
		// The text is set before the watcher is added, so the pre-filled answer does not trigger
		// checkContent.
		editText.setText(answerString);

		this.doTestModel = doTestModel;
		String topickey = this.doTestModel.getRESULT();
		// null, the literal text "null" and the empty string all count as no answer, and the
		// right-answer view then keeps whatever its layout gave it.
		if (topickey != null && !topickey.equals("null") && !topickey.equals("")) {
			right_answer_textView.setText("正确答案:" + topickey);
		}
        	student_answer_textView.setText("考生答案:");
        	keyproblems_textview.setText("题解:");


		// Every call to dataint registers one more watcher on the same field.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				inputContent = s.toString();
				checkContent();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}



	/**
	 * Joins every value of the app-wide tiankongEditText map in the map's iteration order, each
	 * followed by a comma. Values a and b give "a,b,".
	 */
	public void checkContent() {
		String answer = "";
		Iterator<String> itl = TkyApp.getInstance().tiankongEditText.keySet()
				.iterator();
		String key = "";
		String value = "";
		while (itl.hasNext()) {
			key = itl.next();
			value = TkyApp.getInstance().tiankongEditText.get(key);
			// A null map value is appended as "null", so values a, null give "a,null,".
			answer = answer + value + ",";
		}
		if (answer.length() > 0) {
			answer.substring(0, answer.length() - 1);
		}
	}

	public ArrayList<String> getTiankongBodyList(String s) {
		ArrayList<String> tiankongBodyList = new ArrayList<String>();
		if (s != null) {
			// A null input gives an empty list; "x,y" gives [x, y], and trailing empty pieces are
			// dropped by split.
			String[] array = s.split(",");
			for (int i=0;i<array.length;i++){
				tiankongBodyList.add(array[i]);
			}
			return tiankongBodyList;
		} else {
			return tiankongBodyList;
		}
	}

}
