/*
 * Binds a true/false exam question to an already inflated layout. The constructor looks up the
 * child views and attaches a radio-group listener, so setDoTestModel can only run after
 * construction. setDoTestModel writes the numbered title and the two option labels "对" and "错". A
 * title containing "Img" or "img" goes to the web view and shows the look_bigpic text; any other
 * title goes to the plain text view. The listener keeps the user's choice in the package-visible
 * result field.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;

public class MyQuestionJoudgeTiView {


    Context context;
    private View view;
    private int style;
    private TextView answer_style;
    private MyWebView myWebView;
    private TextView testTitle_textView;
    private RadioGroup judgeRadioGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private TextView look_bigpic;
    /**
     * Holds "对" or "错" once a button is checked; it stays null until the first check.
     */
    String result;
    private ResearchAppContentData doTestModel;

    public MyQuestionJoudgeTiView(Context context,
                                  View view, int style) {

        this.context = context;
        this.view = view;
        this.style = style;
        viewInit();
        dataInit();
    }

    public void viewInit() {

        answer_style = (TextView) view.findViewById(R.id.answer_style);
        answer_style.setText("判断题");


        myWebView = (MyWebView) view.findViewById(R.id.testTitle);
        testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
        look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
        judgeRadioGroup = (RadioGroup) view.findViewById(R.id.judgeRadioGroup);

        rb1 = (RadioButton) view.findViewById(R.id.judge_radio0);
        rb2 = (RadioButton) view.findViewById(R.id.judge_radio1);
        // The listener field is declared further down, but instance field initializers run before
        // the constructor body, so it is already non-null here.
        judgeRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setDoTestModel(ResearchAppContentData doTestModel, int current) {
        this.doTestModel = doTestModel;
        String testTitle = null;
        // current is prefixed exactly as passed, for example 3 and topic "X" give "3、X", so the
        // caller decides whether numbering starts at 0 or 1.
        testTitle = (current) + "、"
                + this.doTestModel.getTOPIC();

        // 设置标题
        if (testTitle.contains("Img") || testTitle.contains("img")) {
            testTitle_textView.setVisibility(View.GONE);
            myWebView.setVisibility(View.VISIBLE);
            look_bigpic.setVisibility(View.VISIBLE);
            new SetWebViewContent(context, myWebView, testTitle);
        } else {
            testTitle_textView.setVisibility(View.VISIBLE);
            myWebView.setVisibility(View.GONE);
            look_bigpic.setVisibility(View.GONE);
            testTitle_textView.setText(testTitle);
        }
        rb1.setText("对");
        rb2.setText("错");
    }

    public void dataInit() {
    }

    // 记录所选的判断答案
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id, such as -1 when the group is cleared, leaves result at its previous
            // value.
            switch (checkedId) {
                case R.id.judge_radio0:
                    result = "对";
                    break;
                case R.id.judge_radio1:
                    result = "错";
                    break;
            }
        }
    };

    /**
     * 解析单多选中的 选择的答案
     */
    public ArrayList<String> getTiankongBodyList(String s) {
        // A null input gives an empty list; otherwise "A;C" gives [A, C], "A;" gives [A] because
        // split drops trailing empty strings, and "" gives a single empty string.
        ArrayList<String> tiankongBodyList = new ArrayList<String>();
        if (s != null) {
            String[] array = s.split(";");
            for (int i = 0; i < array.length; i++) {
                tiankongBodyList.add(array[i]);
            }
            return tiankongBodyList;
        } else {
            return tiankongBodyList;
        }
    }


}
