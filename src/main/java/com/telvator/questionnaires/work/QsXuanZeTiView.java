/*
 * Shows one single-choice questionnaire question inside a supplied layout and records the user's
 * pick. The constructor looks up the six option rows, their radio buttons and their text and web
 * views, and wires one click listener to all of them. setDoTestModel must then be called with a
 * question before any option is tapped, because both rendering and saving read the contentData it
 * stores. setDoTestModel fills the title, splits the option string with getTiankongBodyList, and
 * calls setData, which restores a saved answer from the app's questionnaire database and then lays
 * out two to six options. Each tap checks one radio, unchecks the rest and writes the chosen
 * letter straight to that database.
 */
package com.telvator.questionnaires.work;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class QsXuanZeTiView {
    /**
     * Question currently on screen; null until setDoTestModel runs, and read both by setData and
     * by the click listener when saving.
     */
    private ResearchAppContentData contentData;
    /**
     * Row containers for options one to six. Each row shares one listener with its radio, so
     * tapping anywhere on a row selects that option, and setData(List) hides or shows rows by
     * option count.
     */
    LinearLayout liner1;
    LinearLayout liner2;
    LinearLayout liner3;
    LinearLayout liner4;
    LinearLayout liner5;
    LinearLayout liner6;

    /**
     * Option radios, checked both by the click listener and by the saved-answer restore in
     * setData; radio n pairs with letter A for n = 1 up to F for n = 6.
     */
    private RadioButton option1_radio;
    private RadioButton option2_radio;
    private RadioButton option3_radio;
    private RadioButton option4_radio;
    private RadioButton option5_radio;
    private RadioButton option6_radio;

    /**
     * Plain-text form of each option; for every rendered option exactly one of this view and the
     * matching web view is made visible.
     */
    private TextView option1_textView;
    private TextView option2_textView;
    private TextView option3_textView;
    private TextView option4_textView;
    private TextView option5_textView;
    private TextView option6_textView;

    /**
     * Web form of each option, used instead of the text view when the option string contains
     * "Img".
     */
    private MyWebView option1_myWebView;
    private MyWebView option2_myWebView;
    private MyWebView option3_myWebView;
    private MyWebView option4_myWebView;
    private MyWebView option5_myWebView;
    private MyWebView option6_myWebView;

    private TextView testTitle_textView;// 纯字的显示
    private TextView look_bigpic;
    /**
     * Title web view, used instead of testTitle_textView when the title contains "FileServer" or
     * "$1"; look_bigpic is shown only alongside it.
     */
    private MyWebView myWebView;

    private TextView answer_style;// 纯字的显示

    /**
     * Affects only the label text chosen in viewInit; selection and saving work as single choice
     * for either value.
     */
    private int style = 0;// 优选 1，单选 0
    /**
     * Affects only label styling in viewInit: any nonzero value also turns the label black and
     * clears its background.
     */
    private int tmstyle = 0;// 随机 1，顺序 0

    Context context;
    private View view;
    /**
     * Option strings for the current question, in display order; an empty list until
     * setDoTestModel replaces it with the parsed options.
     */
    private List<String> data;
    /**
     * Prefixed to the title text as the displayed question number.
     */
    int currentExamIndex = 0;
    /**
     * Last answer letter read back from the database by setData; taps do not update it.
     */
    String result = "";// 保存答案

    Handler handler;

    String cidpid;
    String cnamepname;

    /**
     * Runs viewInit, then dataInit. The onClickListener field is assigned by its initializer
     * before this body runs, so viewInit registers a non-null listener.
     */
    public QsXuanZeTiView(Context context, Handler handler, View view, int style, int tmstyle, String cidpid, String cnamepname) {
        this.context = context;
        this.handler = handler;
        this.view = view;
        this.style = style;
        this.tmstyle = tmstyle;
        this.cidpid = cidpid;
        this.cnamepname = cnamepname;
        viewInit();
        dataInit();
    }

    /**
     * Every id looked up here must exist in the supplied view, since each result is used without a
     * null check and a missing one would throw on its first use.
     */
    public void viewInit() {
        answer_style = (TextView) view.findViewById(R.id.answer_style);
        // Both branches set the same text for a given style; they differ only in the extra styling
        // applied for nonzero tmstyle.
        if (this.tmstyle == 0) {// 顺序
            if (this.style == 0) {
                answer_style.setText("单选题");
            } else {
                answer_style.setText("优选题");
            }
        } else {// 随机
            answer_style.setTextColor(Color.BLACK);
            answer_style.setBackgroundResource(0);
            if (this.style == 0) {
                answer_style.setText("单选题");
            } else {
                answer_style.setText("优选题");
            }
        }

        myWebView = (MyWebView) view.findViewById(R.id.testTitle);
        testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
        look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);

        liner1 = (LinearLayout) view.findViewById(R.id.liner1);
        liner2 = (LinearLayout) view.findViewById(R.id.liner2);
        liner3 = (LinearLayout) view.findViewById(R.id.liner3);
        liner4 = (LinearLayout) view.findViewById(R.id.liner4);
        liner5 = (LinearLayout) view.findViewById(R.id.liner5);
        liner6 = (LinearLayout) view.findViewById(R.id.liner6);

        option1_radio = (RadioButton) view.findViewById(R.id.option1_radio);
        option2_radio = (RadioButton) view.findViewById(R.id.option2_radio);
        option3_radio = (RadioButton) view.findViewById(R.id.option3_radio);
        option4_radio = (RadioButton) view.findViewById(R.id.option4_radio);
        option5_radio = (RadioButton) view.findViewById(R.id.option5_radio);
        option6_radio = (RadioButton) view.findViewById(R.id.option6_radio);

        // Left padding comes from one app-wide value so all six radios line up; the other three
        // sides are set to zero.
        option1_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
        option2_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
        option3_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
        option4_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
        option5_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);
        option6_radio.setPadding(TkyApp.getInstance().rb_cb_pattingLeft, 0, 0, 0);

        // Radios and rows share the listener, which maps either id of an option to the same
        // letter.
        option1_radio.setOnClickListener(onClickListener);
        option2_radio.setOnClickListener(onClickListener);
        option3_radio.setOnClickListener(onClickListener);
        option4_radio.setOnClickListener(onClickListener);
        option5_radio.setOnClickListener(onClickListener);
        option6_radio.setOnClickListener(onClickListener);
        liner1.setOnClickListener(onClickListener);
        liner2.setOnClickListener(onClickListener);
        liner3.setOnClickListener(onClickListener);
        liner4.setOnClickListener(onClickListener);
        liner5.setOnClickListener(onClickListener);
        liner6.setOnClickListener(onClickListener);


        option1_textView = (TextView) view.findViewById(R.id.option1_textView);
        option2_textView = (TextView) view.findViewById(R.id.option2_textView);
        option3_textView = (TextView) view.findViewById(R.id.option3_textView);
        option4_textView = (TextView) view.findViewById(R.id.option4_textView);
        option5_textView = (TextView) view.findViewById(R.id.option5_textView);
        option6_textView = (TextView) view.findViewById(R.id.option6_textView);

        option1_myWebView = (MyWebView) view.findViewById(R.id.option1_myWebView);
        option2_myWebView = (MyWebView) view.findViewById(R.id.option2_myWebView);
        option3_myWebView = (MyWebView) view.findViewById(R.id.option3_myWebView);
        option4_myWebView = (MyWebView) view.findViewById(R.id.option4_myWebView);
        option5_myWebView = (MyWebView) view.findViewById(R.id.option5_myWebView);
        option6_myWebView = (MyWebView) view.findViewById(R.id.option6_myWebView);
    }

    /**
     * 设置为做题模式
     */
    public void setDoTestModel(ResearchAppContentData contentData, int currentExamIndex) {
        this.contentData = contentData;
        this.currentExamIndex = currentExamIndex;

        // For example, index 3 and topic "Color?" give the title "3、Color?".
        String testTitle = currentExamIndex + "、" + this.contentData.getTOPIC();// 题干
        // A title containing either marker goes to the web view and shows look_bigpic; any other
        // title is set as plain text, and both of those views are hidden.
        if (testTitle.contains("FileServer") || testTitle.contains("$1")) {
            myWebView.setVisibility(View.VISIBLE);
            testTitle_textView.setVisibility(View.GONE);
            look_bigpic.setVisibility(View.VISIBLE);
            // The helper instance is not kept; only its construction with the web view and the
            // title text is used here.
            SetWebViewContent qt = new SetWebViewContent(context, myWebView, testTitle);
        } else {
            myWebView.setVisibility(View.GONE);
            testTitle_textView.setVisibility(View.VISIBLE);
            look_bigpic.setVisibility(View.GONE);
            testTitle_textView.setText(testTitle);
        }

        // Options must be parsed before setData runs, since setData reads both the saved answer
        // and this list.
        data = getTiankongBodyList(this.contentData.getTOPICOPTION());// 答案集合
        setData();
    }

    /**
     * 选择后的保存操作
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String ansType = "";
            // Each case handles a row and its radio together, giving letters A to F for options
            // one to six. Only the twelve views registered in viewInit use this private listener,
            // so a tap always lands in one of these cases.
            switch (v.getId()) {// 单选题的一切事件
                case R.id.liner1:
                case R.id.option1_radio:
                    ansType = "A";
                    // Setting all six states by hand keeps exactly one radio checked, whichever
                    // one was checked before.
                    option1_radio.setChecked(true);
                    option2_radio.setChecked(false);
                    option3_radio.setChecked(false);
                    option4_radio.setChecked(false);
                    option5_radio.setChecked(false);
                    option6_radio.setChecked(false);
                    break;
                case R.id.liner2:
                case R.id.option2_radio:
                    ansType = "B";
                    option1_radio.setChecked(false);
                    option2_radio.setChecked(true);
                    option3_radio.setChecked(false);
                    option4_radio.setChecked(false);
                    option5_radio.setChecked(false);
                    option6_radio.setChecked(false);
                    break;
                case R.id.liner3:
                case R.id.option3_radio:
                    ansType = "C";
                    option1_radio.setChecked(false);
                    option2_radio.setChecked(false);
                    option3_radio.setChecked(true);
                    option4_radio.setChecked(false);
                    option5_radio.setChecked(false);
                    option6_radio.setChecked(false);
                    break;
                case R.id.liner4:
                case R.id.option4_radio:
                    ansType = "D";
                    option1_radio.setChecked(false);
                    option2_radio.setChecked(false);
                    option3_radio.setChecked(false);
                    option4_radio.setChecked(true);
                    option5_radio.setChecked(false);
                    option6_radio.setChecked(false);
                    break;
                case R.id.liner5:
                case R.id.option5_radio:
                    ansType = "E";
                    option1_radio.setChecked(false);
                    option2_radio.setChecked(false);
                    option3_radio.setChecked(false);
                    option4_radio.setChecked(false);
                    option5_radio.setChecked(true);
                    option6_radio.setChecked(false);
                    break;
                case R.id.liner6:
                case R.id.option6_radio:
                    ansType = "F";
                    option1_radio.setChecked(false);
                    option2_radio.setChecked(false);
                    option3_radio.setChecked(false);
                    option4_radio.setChecked(false);
                    option5_radio.setChecked(false);
                    option6_radio.setChecked(true);
                    break;
                default:
                    break;
            }

            // Every tap writes at once, including a repeat tap on the already chosen option. It
            // passes contentData, which is null until setDoTestModel runs.
            TkyApp.getInstance().questionnairesSqliteDb.insertData(contentData, cidpid, cnamepname, ansType);
        }
    };


    /**
     * 控制控件的显示
     */
    public void setData() {
        // Looks up the saved letter for this question's QTID under cidpid.
        result = TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(String.valueOf(contentData.getQTID()), cidpid);
        // With no saved answer the radios are left as they are, and the method goes straight on to
        // rendering.
        if (result == null || result.equals("")) {
        } else {
            // Runs over every parsed option, but only indexes 0 to 5 have a radio; any later ones
            // fall to the default case.
            for (int j = 0; j < data.size(); j++) {
                // The option's first character is compared with the saved letter: option "B.No"
                // gives "B", so a saved "B" checks option2_radio and every other option is
                // unchecked. Each option needs at least one character, since substring(0, 1)
                // throws on an empty string.
                String svalue = data.get(j).substring(0, 1);
                switch (j) {
                    case 0:
                        if (svalue.equals(result)) {
                            option1_radio.setChecked(true);
                        } else {
                            option1_radio.setChecked(false);
                        }
                        break;
                    case 1:
                        if (svalue.equals(result)) {
                            option2_radio.setChecked(true);
                        } else {
                            option2_radio.setChecked(false);
                        }
                        break;
                    case 2:
                        if (svalue.equals(result)) {
                            option3_radio.setChecked(true);
                        } else {
                            option3_radio.setChecked(false);
                        }
                        break;
                    case 3:
                        if (svalue.equals(result)) {
                            option4_radio.setChecked(true);
                        } else {
                            option4_radio.setChecked(false);
                        }
                        break;
                    case 4:
                        if (svalue.equals(result)) {
                            option5_radio.setChecked(true);
                        } else {
                            option5_radio.setChecked(false);
                        }
                        break;
                    case 5:
                        if (svalue.equals(result)) {
                            option6_radio.setChecked(true);
                        } else {
                            option6_radio.setChecked(false);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // Rendering runs whether or not a saved answer was found.
        setData(data);
    }


    /**
     * 控制控件的显示
     *
     * @param data
     */
    public void setData(List<String> data) {
        // The option count picks the case; a count of 0, 1 or more than 6 reaches default and
        // renders nothing. Each case sets visibility only on the rows it names, so other rows keep
        // whatever visibility they already had.
        int anserSize = data.size();
        switch (anserSize) {
            // Two options: rows 3 and 4 are hidden and rows 1 and 2 are filled.
            case 2: {// 两个答案显示
                liner3.setVisibility(View.GONE);
                liner4.setVisibility(View.GONE);
                String anser1 = data.get(0);
                String anser2 = data.get(1);
                // An option containing "Img" goes to its web view through SetWebViewContent; any
                // other option is shown as plain text. The same test repeats for every option in
                // every case below.
                if (anser1.contains("Img")) {// 第1个答案
                    option1_myWebView.setVisibility(View.VISIBLE);
                    option1_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option1_myWebView, anser1);
                } else {
                    option1_myWebView.setVisibility(View.GONE);
                    option1_textView.setVisibility(View.VISIBLE);
                    option1_textView.setText(anser1);
                }
                if (anser2.contains("Img")) {// 第2个答案
                    option2_myWebView.setVisibility(View.VISIBLE);
                    option2_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option2_myWebView, anser2);
                } else {
                    option2_myWebView.setVisibility(View.GONE);
                    option2_textView.setVisibility(View.VISIBLE);
                    option2_textView.setText(anser2);
                }
                break;
            }
            // Three options: row 4 is hidden and rows 1 to 3 are filled.
            case 3: {// 3个答案显示
                liner4.setVisibility(View.GONE);
                String anser1 = data.get(0);
                String anser2 = data.get(1);
                String anser3 = data.get(2);

                if (anser1.contains("Img")) {// 第1个答案
                    option1_myWebView.setVisibility(View.VISIBLE);
                    option1_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option1_myWebView, anser1);
                } else {
                    option1_myWebView.setVisibility(View.GONE);
                    option1_textView.setVisibility(View.VISIBLE);
                    option1_textView.setText(anser1);
                }
                if (anser2.contains("Img")) {// 第2个答案
                    option2_myWebView.setVisibility(View.VISIBLE);
                    option2_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option2_myWebView, anser2);
                } else {
                    option2_myWebView.setVisibility(View.GONE);
                    option2_textView.setVisibility(View.VISIBLE);
                    option2_textView.setText(anser2);
                }
                if (anser3.contains("Img")) {// 第3个答案
                    option3_myWebView.setVisibility(View.VISIBLE);
                    option3_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option3_myWebView, anser3);
                } else {
                    option3_myWebView.setVisibility(View.GONE);
                    option3_textView.setVisibility(View.VISIBLE);
                    option3_textView.setText(anser3);
                }
                break;
            }
            // Four options: no row visibility is changed, and rows 1 to 4 are filled.
            case 4: {// 4个答案显示
                String anser1 = data.get(0);
                String anser2 = data.get(1);
                String anser3 = data.get(2);
                String anser4 = data.get(3);
                if (anser1.contains("Img")) {// 第1个答案
                    option1_myWebView.setVisibility(View.VISIBLE);
                    option1_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option1_myWebView, anser1);
                } else {
                    option1_myWebView.setVisibility(View.GONE);
                    option1_textView.setVisibility(View.VISIBLE);
                    option1_textView.setText(anser1);
                }
                if (anser2.contains("Img")) {// 第2个答案
                    option2_myWebView.setVisibility(View.VISIBLE);
                    option2_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option2_myWebView, anser2);
                } else {
                    option2_myWebView.setVisibility(View.GONE);
                    option2_textView.setVisibility(View.VISIBLE);
                    option2_textView.setText(anser2);
                }
                if (anser3.contains("Img")) {// 第3个答案
                    option3_myWebView.setVisibility(View.VISIBLE);
                    option3_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option3_myWebView, anser3);
                } else {
                    option3_myWebView.setVisibility(View.GONE);
                    option3_textView.setVisibility(View.VISIBLE);
                    option3_textView.setText(anser3);
                }
                if (anser4.contains("Img")) {// 第4个答案
                    option4_myWebView.setVisibility(View.VISIBLE);
                    option4_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option4_myWebView, anser4);
                } else {
                    option4_myWebView.setVisibility(View.GONE);
                    option4_textView.setVisibility(View.VISIBLE);
                    option4_textView.setText(anser4);
                }
                break;
            }
            // Five options: row 5 is made visible and rows 1 to 5 are filled.
            case 5: {// 5个答案显示
                liner5.setVisibility(View.VISIBLE);
                String anser1 = data.get(0);
                String anser2 = data.get(1);
                String anser3 = data.get(2);
                String anser4 = data.get(3);
                String anser5 = data.get(4);
                if (anser1.contains("Img")) {// 第1个答案
                    option1_myWebView.setVisibility(View.VISIBLE);
                    option1_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option1_myWebView, anser1);
                } else {
                    option1_myWebView.setVisibility(View.GONE);
                    option1_textView.setVisibility(View.VISIBLE);
                    option1_textView.setText(anser1);
                }
                if (anser2.contains("Img")) {// 第2个答案
                    option2_myWebView.setVisibility(View.VISIBLE);
                    option2_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option2_myWebView, anser2);
                } else {
                    option2_myWebView.setVisibility(View.GONE);
                    option2_textView.setVisibility(View.VISIBLE);
                    option2_textView.setText(anser2);
                }
                if (anser3.contains("Img")) {// 第3个答案
                    option3_myWebView.setVisibility(View.VISIBLE);
                    option3_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option3_myWebView, anser3);
                } else {
                    option3_myWebView.setVisibility(View.GONE);
                    option3_textView.setVisibility(View.VISIBLE);
                    option3_textView.setText(anser3);
                }
                if (anser4.contains("Img")) {// 第4个答案
                    option4_myWebView.setVisibility(View.VISIBLE);
                    option4_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option4_myWebView, anser4);
                } else {
                    option4_myWebView.setVisibility(View.GONE);
                    option4_textView.setVisibility(View.VISIBLE);
                    option4_textView.setText(anser4);
                }
                if (anser5.contains("Img")) {// 第5个答案
                    option5_myWebView.setVisibility(View.VISIBLE);
                    option5_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option5_myWebView, anser5);
                } else {
                    option5_myWebView.setVisibility(View.GONE);
                    option5_textView.setVisibility(View.VISIBLE);
                    option5_textView.setText(anser5);
                }
                break;
            }
            // Six options: rows 5 and 6 are made visible and all six rows are filled.
            case 6: {// 6个答案显示
                liner5.setVisibility(View.VISIBLE);
                liner6.setVisibility(View.VISIBLE);
                String anser1 = data.get(0);
                String anser2 = data.get(1);
                String anser3 = data.get(2);
                String anser4 = data.get(3);
                String anser5 = data.get(4);
                String anser6 = data.get(5);
                if (anser1.contains("Img")) {// 第1个答案
                    option1_myWebView.setVisibility(View.VISIBLE);
                    option1_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option1_myWebView, anser1);
                } else {
                    option1_myWebView.setVisibility(View.GONE);
                    option1_textView.setVisibility(View.VISIBLE);
                    option1_textView.setText(anser1);
                }
                if (anser2.contains("Img")) {// 第2个答案
                    option2_myWebView.setVisibility(View.VISIBLE);
                    option2_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option2_myWebView, anser2);
                } else {
                    option2_myWebView.setVisibility(View.GONE);
                    option2_textView.setVisibility(View.VISIBLE);
                    option2_textView.setText(anser2);
                }
                if (anser3.contains("Img")) {// 第3个答案
                    option3_myWebView.setVisibility(View.VISIBLE);
                    option3_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option3_myWebView, anser3);
                } else {
                    option3_myWebView.setVisibility(View.GONE);
                    option3_textView.setVisibility(View.VISIBLE);
                    option3_textView.setText(anser3);
                }
                if (anser4.contains("Img")) {// 第4个答案
                    option4_myWebView.setVisibility(View.VISIBLE);
                    option4_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option4_myWebView, anser4);
                } else {
                    option4_myWebView.setVisibility(View.GONE);
                    option4_textView.setVisibility(View.VISIBLE);
                    option4_textView.setText(anser4);
                }
                if (anser5.contains("Img")) {// 第5个答案
                    option5_myWebView.setVisibility(View.VISIBLE);
                    option5_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option5_myWebView, anser5);
                } else {
                    option5_myWebView.setVisibility(View.GONE);
                    option5_textView.setVisibility(View.VISIBLE);
                    option5_textView.setText(anser5);
                }
                if (anser6.contains("Img")) {// 第6个答案
                    option6_myWebView.setVisibility(View.VISIBLE);
                    option6_textView.setVisibility(View.GONE);
                    SetWebViewContent qt = new SetWebViewContent(context, option6_myWebView, anser6);
                } else {
                    option6_myWebView.setVisibility(View.GONE);
                    option6_textView.setVisibility(View.VISIBLE);
                    option6_textView.setText(anser6);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 数据初始化
     */
    public void dataInit() {
        // Gives data an empty list so it is non-null before the first setDoTestModel call replaces
        // it.
        data = new ArrayList<String>();// 数据集
    }

    /**
     * 题目字符串答案转列表
     *
     * @param answerString
     * @return
     */
    public ArrayList<String> getTiankongBodyList(String answerString) {
        // Builds a new list on every call; setDoTestModel assigns the result to data.
        ArrayList<String> bodyList = new ArrayList<String>();// 数据集
        // A null option string yields four "null" strings, so four rows render the text "null" and
        // the saved-answer check compares against "n".
        if (answerString == null) {// 这种错误的填空题
            for (int i = 0; i < 4; i++) {
                bodyList.add("null");
            }
            return bodyList;
        } else {
            // String.split drops trailing empty pieces, so "A.Yes;B.No;" gives two options, while
            // empty pieces in the middle are kept.
            String[] bodyListQA = answerString.split(";");

            String bodystring = "";
            for (int i = 0; i < bodyListQA.length; i++) {
                // A piece containing "|" loses exactly its last two characters, wherever the "|"
                // sits: "A.Yes|1" becomes "A.Yes". Such a piece needs at least two characters, or
                // substring throws.
                if (bodyListQA[i].contains("|")) {
                    bodystring = bodyListQA[i].substring(0, (bodyListQA[i].length() - 2));
                } else {
                    bodystring = bodyListQA[i];
                }
                bodyList.add(bodystring);
            }

            return bodyList;
        }
    }
}
