/*
 * Shows a user's recorded survey answers as a series of swipeable question pages, with previous
 * and next buttons, an answer-card dialog and, for most survey types, a selector for the surveyed
 * object. onCreate reads the user and the qid/qgid extras, binds the views and sends a request.
 * Its callback turns the top-level questions and the composite children into data, topicChildData,
 * the card list datiCardData and markPoint. analyzePaper then either posts 506 at once or builds
 * the object selector, whose list request and item clicks post 507; both messages make
 * setExamContentData inflate one page per top-level question. currentWorkIndex is the page
 * position that every part shares, and markLocationMap maps it to the question number shown.
 */
package com.telvator.exam.question.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.lyy.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.customview.MyDialog;
import com.telvator.onlinetest.DatiCardView;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyQuestionRecordActivity extends BaseActivity {

    private RelativeLayout relative_topbg;
    private ImageButton back_img_btn;
    private TextView text_title_content;

    private FrameLayout exam_frame_bg;
    private Button dtCard_btn;

    private Button btn_last_img;// 上一题
    private Button btn_next_img;// 下一题

    private ViewPager viewPager;
    /**
     * Pages in the same order as data; setExamContentData appends one page per top-level question
     * with a handled BASETYPE, and the object selector clears the list before a rebuild.
     */
    private List<View> viewDatas = null;
    private MyViewpagerAdapter viewpagerAdapter;
    private LinearLayout dataprogressview;

    private MyTestQuestion_XuanZeTiView xuanTextZeTiView;//选择题
    private MyTestQuestionJianDaTiView jianDaTiView;//简答题
    private MyQuestionAnalyesTiView recordAnalyesTiView;//组合题

    private TkyApp app;
    private MyQuestionJoudgeTiView joudgeTiView;//判断题
    private MyQuestionDuoXuanTiView duoXuanTiView;//多选题
    private MyQuestionTianKongTiView tianKongTiView;//填空题
    private MyChooseUserAlies myChooseUserAlies;

    private String userid;// 登录用户ID
    private String usercode;// 登录用户代码
    private String qgid;

    private List<ResearchAppContentData> data;// 存放题目Item
    private List<ResearchAppContentData> topicChildData;// 组合题中子题存放
    /**
     * Id of the chosen survey object, passed to every page's display setup; it stays empty when
     * QUESTYPE2 is "6" and becomes "0" for the placeholder entry.
     */
    private String pid_cid = "";
    /**
     * Read from the paper's QUESTYPE2; "6" skips the object selector, and the value is also passed
     * to each page and to the object-list request.
     */
    private String questype2;//类型
    Context context;

    private List<ResearchAppContentData> datiCardData;// 存放答题卡Item
    private DatiCardView datiCardView;
    private TextView currentobj_textView;// 当前查看对象
    private OnUserAppResearchScenes onUserAppResearchScenes;
    private LinearLayout choose_objectLiner;// 对象选择
    private ImageView arrow_img;// 对象选择箭头标示
    /**
     * Zero-based page index kept in step by the buttons, the page listener and the jump message;
     * it is not reset on a rebuild, so the pager returns to the same page.
     */
    private int currentWorkIndex = 0;//当前索引
    /**
     * Number of answer-card entries, fixed after the pages are built; it is the denominator of the
     * card button text.
     */
    private int totalsize = 0;//总条目数
    /**
     * Number a composite page shows while markLocation moves on past its children.
     */
    int marklast;
    /**
     * Running question number, reset to 0 at the start of each page build.
     */
    private int markLocation = 0;
    private TextView nulldata_text;

    private String qid;//问卷的id
    /**
     * Runs parallel to datiCardData and holds, for each card entry, the QTID of its top-level
     * question, so all children of a composite carry the composite's id.
     */
    private List<Integer> markPoint;//存放题号
    /**
     * For each page index, the question number that page shows; getCurrentIndex reads it and the
     * selector clears it before a rebuild.
     */
    private ArrayList<Integer> markLocationMap;//存放标志

    /**
     * Handler message code for a jump to a question; arg1 carries a top-level QTID.
     */
    private static final int BACK_TIMU_INDEX = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: defaultDataInit supplies the context, app and ids that the skinning
        // in viewInit and the request in dataInit depend on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myexamrecoed_layout);
        defaultDataInit();
        viewInit();//控件
        dataInit();//数据
    }

    /**
     * Reads the logged-in user's id and code and the survey ids qid and qgid from the launching
     * intent; both network requests receive them unchanged.
     */
    public void defaultDataInit() {
        context = this;
        app = TkyApp.getInstance();
        userid = AccountManager.getinstance().getUserId();
        usercode = AccountManager.getinstance().getUserCode();
        qid = getIntent().getStringExtra("qid");
        qgid = getIntent().getStringExtra("qgid");
    }


    public void viewInit() {
        relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        exam_frame_bg = (FrameLayout) findViewById(R.id.exam_frame_bg);
        text_title_content.setText("我的调查记录");
        choose_objectLiner = (LinearLayout) findViewById(R.id.choose_object);
        currentobj_textView = (TextView) findViewById(R.id.currentobj_textView);
        arrow_img = (ImageView) findViewById(R.id.arrow_img);
        back_img_btn.setOnClickListener(onClickListener);
        choose_objectLiner.setOnClickListener(onClickListener);
        viewPager = (ViewPager) findViewById(R.id.myrecode_viewPager);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setIshavepatting(false);
        btn_last_img = (Button) findViewById(R.id.btn_last_img);
        btn_next_img = (Button) findViewById(R.id.btn_next_img);
        btn_last_img.setOnClickListener(onClickListener);
        btn_next_img.setOnClickListener(onClickListener);

        dtCard_btn = (Button) findViewById(R.id.dtCard_btn);
        dtCard_btn.setOnClickListener(onClickListener);

        dataprogressview =  (LinearLayout) findViewById(R.id.dataprogressview);
        nulldata_text = (TextView) findViewById(R.id.nulldata_text);
        // Runs only after every view it restyles has been found, since it touches the top bar,
        // back button, frame and the three buttons.
        changeSkin();
    }

    public void changeSkin() {
        // Each call hands app.csm a view, app.currentSkinStyle, bundled drawable ids and matching
        // file names; the button calls pass a normal and a pressed pair.
        app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
                R.drawable.public_top_bg, "public_top_bg.png");
        app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle,
                R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png",
                "btn_return_pre.png");
        app.csm.changeSkin(exam_frame_bg, app.currentSkinStyle, R.drawable.btn_bg,
                "btn_bg.png");
        app.csm.stateListDrawableButtonButtomState_pressed(dtCard_btn, app.currentSkinStyle,
                R.drawable.ic_answear_btn, R.drawable.ic_answear_btn_pre,
                "ic_answear_btn.png", "ic_answear_btn_pre.png");
        app.csm.stateListDrawableButtonButtomState_pressed(btn_last_img, app.currentSkinStyle,
                R.drawable.ic_previous, R.drawable.ic_previous_pre,
                "ic_previous.png", "ic_previous_pre.png");
        app.csm.stateListDrawableButtonButtomState_pressed(btn_next_img, app.currentSkinStyle,
                R.drawable.ic_next, R.drawable.ic_next_pre, "ic_next.png",
                "ic_next_pre.png");

    }


    public void dataInit() {
        // Every list is created before the request goes out, because the callback appends to them;
        // the progress view stays visible until a build or a failure hides it.
        data = new ArrayList<ResearchAppContentData>();
        topicChildData = new ArrayList<ResearchAppContentData>();
        datiCardData = new ArrayList<ResearchAppContentData>();
        markPoint = new ArrayList<Integer>();
        markLocationMap = new ArrayList<Integer>();
        viewDatas = new ArrayList<View>();
        viewpagerAdapter = new MyViewpagerAdapter();
        dataprogressview.setVisibility(View.VISIBLE);
        // The handler passed here is the same one that receives the build and jump messages.
        onUserAppResearchScenes = new OnUserAppResearchScenes(context, handler);
        onUserAppResearchScenes.OnUserAppResearchActionRequst(callback, userid,
                usercode, qid,qgid);
    }


    //处理数据
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 507 comes from the object selector and 506 from analyzePaper when no object is
                // needed; both build the pages and then fix totalsize from the card list.
                case 507:
                    setExamContentData(data, topicChildData);
                    totalsize = datiCardData.size();
                    break;
                case 506:
                    setExamContentData(data, topicChildData);
                    totalsize = datiCardData.size();
                    break;
                // 跳转到指定的题目序号
                case BACK_TIMU_INDEX:
                    // Scans all top-level questions, and the last one whose QTID equals arg1 sets
                    // the page. Because markPoint holds only top-level QTIDs, an id taken from it
                    // always has a page here; with no match the pager is set to the current page
                    // again.
                    if (viewPager != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getQTID() == msg.arg1) {
                                currentWorkIndex = i;
                            }
                        }
                        viewPager.setCurrentItem(currentWorkIndex);
                    }
                    break;
            }
        }
    };

    //填充数据
    public void setExamContentData(List<ResearchAppContentData> data,
                                   List<ResearchAppContentData> topicChildData) {
        // Walks data once, inflating a page for each handled BASETYPE, numbering it through
        // markLocation and recording that number in markLocationMap. viewDatas.get(i) relies on
        // viewDatas being empty at the start, so that index i is the page just added.
        int count = data.size();
        markLocation = 0;
        for (int i = 0; i < count; i++) {
            ResearchAppContentData mdoel = data.get(i);
            int basetype = mdoel.getBASETYPE();
            int topicid = mdoel.getQTID();
            switch (basetype) {

                // Codes 0 and 4 use the same layout and view class; only the variable name of the
                // layout differs.
                case 0:
                    markLocation++;
                    View mytestques_jiandati_view_layout = LayoutInflater.from(context)
                            .inflate(R.layout.mytestques_jiandati_view_layout, null);
                    viewDatas.add(mytestques_jiandati_view_layout);
                    jianDaTiView = new MyTestQuestionJianDaTiView(context, viewDatas.get(i));

                    jianDaTiView.setDoTestModel(mdoel, markLocation);
                    jianDaTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;
                case 1:
                    // Codes 1, 2, 3 and 6 share the choice layout; the fifth constructor argument
                    // is 0 for code 1 and equals the code for 2, 3 and 6.
                    markLocation++;
                    View myques_xuanziti_view_layout_dt = LayoutInflater.from(context)
                            .inflate(R.layout.myques_xuanziti_view_layout, null);
                    viewDatas.add(myques_xuanziti_view_layout_dt);
                    xuanTextZeTiView = new MyTestQuestion_XuanZeTiView(context, handler,
                            myques_xuanziti_view_layout_dt, 1, 0, 0);
                    xuanTextZeTiView.setDoTestModel(mdoel, markLocation);
                    xuanTextZeTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;
                case 2:
                    markLocation++;
                    View myques_xuanziti_view_layout = LayoutInflater.from(context)
                            .inflate(R.layout.myques_xuanziti_view_layout, null);
                    viewDatas.add(myques_xuanziti_view_layout);
                    xuanTextZeTiView = new MyTestQuestion_XuanZeTiView(context, handler,
                            viewDatas.get(i), 1, 2, 0);
                    xuanTextZeTiView.setDoTestModel(mdoel, markLocation);
                    xuanTextZeTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;
                case 3:
                    markLocation++;
                    View myques_xuanziti_view_layout_duoxun = LayoutInflater.from(context)
                            .inflate(R.layout.myques_xuanziti_view_layout, null);
                    viewDatas.add(myques_xuanziti_view_layout_duoxun);
                    xuanTextZeTiView = new MyTestQuestion_XuanZeTiView(context, handler,
                            viewDatas.get(i), 1, 3, 0);
                    xuanTextZeTiView.setDoTestModel(mdoel, markLocation);
                    xuanTextZeTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;
                case 4:
                    markLocation++;
                    View mytestques_jiandati_view_layoutL = LayoutInflater.from(context)
                            .inflate(R.layout.mytestques_jiandati_view_layout, null);
                    viewDatas.add(mytestques_jiandati_view_layoutL);
                    jianDaTiView = new MyTestQuestionJianDaTiView(context, viewDatas.get(i));
                    jianDaTiView.setDoTestModel(mdoel, markLocation);
                    jianDaTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;

                // A composite reserves one number per child. For example, with markLocation at 3
                // and 2 matching children, ++ gives marklast 4, the children raise it to 6, and --
                // leaves 5. The page shows 4, and the next question gets 6. With no children the
                // composite keeps one number of its own.
                case 5:
                    markLocation++;
                    View myques_examanalyesti_view_layout = LayoutInflater.from(context)
                            .inflate(R.layout.myques_examanalyesti_view_layout, null);
                    viewDatas.add(myques_examanalyesti_view_layout);
                    recordAnalyesTiView = new MyQuestionAnalyesTiView(context, viewDatas.get(i));
                    marklast = markLocation;
                    // Children are matched by PARENTID against this question's QTID and kept in
                    // topicChildData order.
                    List<ResearchAppContentData> zuhetiData = new ArrayList<ResearchAppContentData>();

                    for (int j = 0; j < topicChildData.size(); j++) {
                        ResearchAppContentData REsubModel = topicChildData.get(j);
                        if (REsubModel.getPARENTID() == topicid) {
                            markLocation = markLocation + 1;
                            zuhetiData.add(REsubModel);
                        }
                    }
                    if (!zuhetiData.isEmpty()) {
                        markLocation--;
                    }
                    // On the last page the composite shows the number its children end on rather
                    // than marklast; with the example above it shows 5 instead of 4.
                    if (i == data.size() - 1) {
                        recordAnalyesTiView.setDoTestModel(mdoel, markLocation);
                        markLocationMap.add(markLocation);
                    } else {
                        recordAnalyesTiView.setDoTestModel(mdoel, marklast);
                        markLocationMap.add(marklast);
                    }
                    // The composite page receives its matched children together with the object id
                    // and the type.
                    recordAnalyesTiView.setData(zuhetiData, pid_cid, questype2);
                    break;
                case 6:
                    markLocation = markLocation + 1;
                    View myques_xuanziti_view_layout_pd = LayoutInflater.from(context)
                            .inflate(R.layout.myques_xuanziti_view_layout, null);
                    viewDatas.add(myques_xuanziti_view_layout_pd);
                    xuanTextZeTiView = new MyTestQuestion_XuanZeTiView(context, handler,
                            viewDatas.get(i), 1, 6, 0);
                    xuanTextZeTiView.setDoTestModel(mdoel, markLocation);
                    xuanTextZeTiView.setDisPlayValues(pid_cid, questype2);
                    markLocationMap.add(markLocation);
                    break;
                default:
                    break;
            }
        }
        // The current list is set on the adapter before it is attached, since the selector swaps
        // in a new adapter for each rebuild.
        viewpagerAdapter.setViewadata(viewDatas);
        viewPager.setAdapter(viewpagerAdapter);
        // The page's answer-card number over the number of card entries, e.g. "1/5".
        dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + datiCardData.size());
        viewPager.setCurrentItem(currentWorkIndex);
        dataprogressview.setVisibility(View.GONE);
    }

    /**
     * 跳转方法
     */
    public void skip_myclassView(Class<?> cls) {
        // Starts cls with no extras, closes this screen and uses the same fade pair as the back
        // paths.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_have_no,
                R.anim.alpha_no_have);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_img_btn://返回
                    MyQuestionRecordActivity.this.finish();
                    overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
                    break;
                case R.id.choose_object://选择调查对象
                    // The selector may already exist from analyzePaper; creating it here also
                    // sends its object-list request.
                    if (myChooseUserAlies == null) {
                        myChooseUserAlies = new MyChooseUserAlies(choose_objectLiner);
                    }
                    myChooseUserAlies.showDialog();
                    break;
                case R.id.btn_next_img://下一题
                    // Moves forward one page; past the last page it stays on the last one and
                    // shows a toast. With markLocationMap [1,2,4] and four card entries, page 1
                    // gives "2/4".
                    currentWorkIndex = currentWorkIndex + 1;
                    if (currentWorkIndex <= data.size() - 1) {
                        viewPager.setCurrentItem(currentWorkIndex);
                    } else {
                        currentWorkIndex = data.size() - 1;
                        CustomToast.showToast(context, "已经是最后一道题了!");
                    }
                    dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
                    break;
                case R.id.btn_last_img://上一题
                    // Moves back one page; it never goes below page 0, and at the first page it
                    // shows a toast and stays.
                    currentWorkIndex = currentWorkIndex - 1;
                    if (currentWorkIndex >= 0) {
                        viewPager.setCurrentItem(currentWorkIndex);
                    } else {
                        CustomToast.showToast(context, "已经是第一道题了!");
                        currentWorkIndex = 0;
                    }
                    dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
                    break;
                case R.id.dtCard_btn://答题卡
                    // The card dialog is created once and reused. Each time it opens it receives
                    // fresh data, the page's answer-card number and markPoint, which runs parallel to
                    // datiCardData.
                    if (datiCardView == null) {
                        datiCardView = new DatiCardView(context, handler, 3, 0);
                        datiCardView.setQuestionHistoryData(datiCardData, getCurrentIndex(currentWorkIndex), markPoint);
                        datiCardView.showDialog();
                    } else {
                        datiCardView.setQuestionHistoryData(datiCardData, getCurrentIndex(currentWorkIndex), markPoint);
                        datiCardView.showDialog();
                    }
                    break;

            }
        }
    };
    /**
     * MyViewpager滑动监听
     **/
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps currentWorkIndex in step with swipes as well as button moves, then refreshes
            // the card text.
            currentWorkIndex = arg0;
                if (data.get(arg0).getBASETYPE() != 5) {
                    if (currentWorkIndex < data.size()) {
                        dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
                    }
                } else {
                    // A composite on the last page shows totalsize/totalsize; for question 1
                    // followed by a last composite with two children this gives "3/3", the same
                    // number the page shows.
                    if (currentWorkIndex == data.size() - 1) {
                        dtCard_btn.setText(totalsize + "/" + totalsize);
                    } else {
                        dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
                    }
                }

        }
    };

    // 获取考试内容回调
    private AjaxCallBack<UserTopicActionModel> callback = new AjaxCallBack<UserTopicActionModel>() {

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // A failed load shows the server message and hides the progress view, leaving the
            // pager without pages.
            super.onFailure(t, errorNo, strMsg);
            CustomToast.showToast(context, strMsg);
            dataprogressview.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(UserTopicActionModel t) {
            // Copies each server item into ResearchAppContentData with the same twelve fields,
            // builds the card lists, then hands the paper JSON to analyzePaper, which starts page
            // building. An empty topic list, or any NullPointerException here (a null t or
            // errorMsg included), shows the empty-data text instead.
            super.onSuccess(t);
            try {
                String errcode = t.errorMsg.toString();
                ArrayList<QuestionTopicItems> topic = t.topic;
                ArrayList<QuestionChildTopicItems> topicChild = t.topicChild;
                String paper = t.paper;
                if (topic != null && topic.size() > 0) {
                    int count = topic.size();
                    for (QuestionTopicItems model : topic) {
                        ResearchAppContentData mData = new ResearchAppContentData();
                        mData.setQTID(model.QTID);
                        mData.setQID(model.QID);
                        mData.setKNOWLEDGE(model.KNOWLEDGE);
                        mData.setBASETYPE(model.BASETYPE);
                        mData.setBTXTITLE(model.BTXTITLE);
                        mData.setTOPIC(model.TOPIC);
                        mData.setTOPICCOUNT(model.TOPICCOUNT);
                        mData.setTOPICOPTION(model.TOPICOPTION);
                        mData.setPARENTID(model.PARENTID);
                        mData.setRESULT(model.RESULT);
                        mData.setQGID(model.QGID);
                        mData.setSCORE(model.SCORE);
                        data.add(mData);
                    }
                    // Children are kept apart from the top-level questions; only composites reach
                    // them, through PARENTID.
                    if (topicChild != null) {
                        for (int j = 0; j < topicChild.size(); j++) {
                            QuestionChildTopicItems model = topicChild
                                    .get(j);
                            ResearchAppContentData mData = new ResearchAppContentData();
                            mData.setQTID(model.QTID);
                            mData.setQID(model.QID);
                            mData.setKNOWLEDGE(model.KNOWLEDGE);
                            mData.setBASETYPE(model.BASETYPE);
                            mData.setBTXTITLE(model.BTXTITLE);
                            mData.setTOPIC(model.TOPIC);
                            mData.setTOPICCOUNT(model.TOPICCOUNT);
                            mData.setTOPICOPTION(model.TOPICOPTION);
                            mData.setPARENTID(model.PARENTID);
                            mData.setRESULT(model.RESULT);
                            mData.setQGID(model.QGID);
                            mData.setSCORE(model.SCORE);
                            topicChildData.add(mData);
                        }
                    }

                    // Builds the card list. For data [Q1, Q2 composite with children C1, C2],
                    // datiCardData becomes [Q1, C1, C2] and markPoint holds the QTIDs of [Q1, Q2,
                    // Q2].
                    for (int i = 0; i < data.size(); i++) {
                        int topicid = data.get(i).getQTID();
                        if (data.get(i).getBASETYPE() == 5) {
                            int before = datiCardData.size();
                            for (int j = 0; j < topicChildData.size(); j++) {
                                // 获取组题内容
                                if (topicid == topicChildData
                                        .get(j).getPARENTID()) {
                                    datiCardData.add(topicChildData.get(j));
                                    //题号
                                    markPoint.add(data.get(i).getQTID());
                                }
                            }
                            // A composite without children takes one card entry of its own.
                            if (datiCardData.size() == before) {
                                markPoint.add(topicid);
                                datiCardData.add(data.get(i));
                            }
                        } else {
                            //题号
                            markPoint.add(data.get(i).getQTID());
                            datiCardData.add(data.get(i));
                        }
                    }


                    // Page building starts only after the card lists are complete, since the build
                    // reads datiCardData's size for the button text.
                    analyzePaper(paper);

                } else {
                    dataprogressview.setVisibility(View.GONE);
                    nulldata_text.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                dataprogressview.setVisibility(View.GONE);
                nulldata_text.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns the markLocationMap entry at the given page index, or 0 when the index is negative
     * or past the end; with [1,2,4] it returns 4 for 2 and 0 for 3.
     */
    public int getCurrentIndex(int currentWorkIndex) {
        int current = 0;

        for (int i = 0; i < markLocationMap.size(); i++) {
            if (i == currentWorkIndex) {
                current = markLocationMap.get(i);
                break;
            }
        }
        return current;
    }


    /**
     * Any QUESTYPE2 other than "6" needs a survey object to be chosen. The selector is created at
     * most once, and its constructor sends the object-list request. A paper that is no JSON
     * shows the empty-data text.
     */
    public void analyzePaper(String paper) {
        try {
            // A paper without QUESTYPE2 depends on what CommonConvert returns for it; the value is
            // compared with "6" on the next lines.
            JSONObject jsonObject = new JSONObject(paper);
            CommonConvert cc = new CommonConvert(jsonObject);
            questype2 = cc.getString("QUESTYPE2");
            if (!questype2.equals("6")) {
                choose_objectLiner.setVisibility(View.VISIBLE);
                if (myChooseUserAlies == null) {
                    myChooseUserAlies = new MyChooseUserAlies(choose_objectLiner);
                }
            } else {
                // Builds the pages at once, without an object id, so pid_cid keeps its empty start
                // value.
                handler.sendEmptyMessage(506);
                choose_objectLiner.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataprogressview.setVisibility(View.GONE);
            nulldata_text.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back closes the screen with the same fade as the back button. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here, so it is never handed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyQuestionRecordActivity.this.finish();
            overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 选择调查对象
     */
    public class MyChooseUserAlies {
        /**
         * The selector row passed in from the activity, whose screen position places the dialog.
         */
        LinearLayout choose_objectLiner;
        View chooseView = null;
        MyDialog myDialog = null;
        /**
         * Vertical screen position of the dialog, 120 below the top of the selector row, measured
         * once when the selector is created.
         */
        int y = 0;
        private ListView popowindow_listview;

        //查询完调查对象的回调
        public AjaxCallBack<FindInvestigaterListItems> findCallBack = new AjaxCallBack<FindInvestigaterListItems>() {
            @Override
            public void onSuccess(FindInvestigaterListItems t) {
                super.onSuccess(t);
                try {
                    String errorMsg = t.errorMsg;
                    ArrayList<ListItemsModel> list = t.list;
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            FindListItemsModel model = new FindListItemsModel();
                            ListItemsModel lm = list.get(i);
                            // Each keyMap is split at commas, with the id first and the name
                            // second.
                            String[] array = lm.keyMap.split(",");
                            model.setListId(array[0].toString());
                            model.setListname(array[1].toString());
                            data.add(model);
                        }
                    } else {
                        FindListItemsModel model = new FindListItemsModel();
                        model.setListId("0");
                        model.setListname("无数据");
                        data.add(model);
                    }

                    // The first entry becomes the chosen object and its name is shown before the
                    // pages are built.
                    pid_cid = data.get(0).getListId();
                    popAdaper.setData(data);
                    popAdaper.setCurIndex(0);
                    popowindow_listview.setAdapter(popAdaper);
                    currentobj_textView.setText(data.get(0).getListname());

                } catch (NullPointerException e) {
                }
                // Posted even after a swallowed NullPointerException, so the pages still build
                // with whatever pid_cid holds at that point.
                handler.sendEmptyMessage(507);
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The placeholder is added to the list, but pid_cid and the shown object name stay
                // as they were.
                FindListItemsModel model = new FindListItemsModel();
                model.setListId("0");
                model.setListname("无数据");
                data.add(model);
                popAdaper.setData(data);
                popowindow_listview.setAdapter(popAdaper);
                handler.sendEmptyMessage(507);
            }
        };

        /**
         * The dialog is built and the object-list request is sent once, here. Inside this class
         * data means the object list, which hides the activity's question list.
         */
        public MyChooseUserAlies(LinearLayout choose_objectLiner) {
            this.choose_objectLiner = choose_objectLiner;
            popowindow();
        }

        private List<FindListItemsModel> data = new ArrayList<FindListItemsModel>();

        /**
         * Guarded by chooseView, so the inflation, adapter, position and request happen only once;
         * the dismiss listener is set again on each call.
         */
        private void popowindow() {
            // 创建popowindow布局
            if (chooseView == null) {
                chooseView = getLayoutInflater().inflate(R.layout.popowindow_layout, null);
                myDialog = new MyDialog(context, R.style.lookmode, 4);// 风格
                popAdaper = new PopAdaper(context);
                popowindow_listview = (ListView) chooseView.findViewById(R.id.popowindow_listview);
                //计算弹出时的位置
                int[] location = new int[2];
                choose_objectLiner.getLocationOnScreen(location);
                y = location[1] + 120;
                popowindow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rebuilds the pages for the chosen object. It clears the pages and the
                        // number map, replaces the adapter, stores the new id and posts 507, whose
                        // build keeps currentWorkIndex.
                        dataprogressview.setVisibility(View.VISIBLE);
                        if (viewDatas != null) {
                            viewDatas.clear();
                            markLocationMap.clear();
                            viewpagerAdapter = null;
                            viewpagerAdapter = new MyViewpagerAdapter();
                        }
                        pid_cid = data.get(position).getListId();
                        popAdaper.setCurIndex(position);
                        currentobj_textView.setText(data.get(position).getListname());
                        handler.sendEmptyMessage(507);
                        myDialog.dismiss();
                    }
                });

                // When Tools.IsEmpty reports questype2 empty, for example when the selector is
                // opened before the paper has been read, "0" is sent and kept.
                if (Tools.IsEmpty(questype2)) {
                    questype2 = "0";
                }
                onUserAppResearchScenes.OnUserAppFindInvestigaterListActionRequst(findCallBack, userid, usercode, qid, questype2);
            }
            // Turns the arrow back to the right whenever the dialog closes, whether by an item
            // click or otherwise.
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    arrow_img.setBackgroundResource(R.drawable.arrow_right);
                }
            });

        }


        private PopAdaper popAdaper;

        /**
         * 弹出popowindow下拉列表
         */
        public void showDialog() {
            // Shows the dialog at x 0 and the stored y, then turns the arrow down; the dismiss
            // listener turns it back.
            myDialog.showDialog(chooseView, 0, y);
            arrow_img.setBackgroundResource(R.drawable.ic_down_arrow);
        }

        public void dissDialog() {
            // Closes the dialog, which also lets the dismiss listener reset the arrow.
            myDialog.dismiss();
        }
    }

}
