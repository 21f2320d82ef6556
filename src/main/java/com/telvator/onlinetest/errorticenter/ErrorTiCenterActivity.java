/*
 * Shows the user's wrong-answer questions one per page in a ViewPager and lets them step through
 * them, reveal answers, open an answer card and cancel a question's collection. Start-up runs
 * defaultDataInit, viewInit and dataInit in that order, and dataInit asks the server for the
 * question count. Its callback inflates one page and one ErrorWorkStyleView per question but fills
 * only the first; onPageSelected fills the others lazily, one page ahead, and isLoadData records
 * which indexes are done. currentWorkIndex is the zero-based position shared by the pager, the
 * buttons, the answer card and the handler. Cancelling runs through handler code 500, the cancel
 * request and code 50, which empties every cache and fetches the count again.
 */
package com.telvator.onlinetest.errorticenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.lyy.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.onlinetest.DatiCardView;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/*****
 * 
 * @ClassName:ErrorTiCenterActivity
 * @Description: 错题中心
 */

public class ErrorTiCenterActivity extends BaseActivity {

    /**
     * Global app object; it supplies the skin manager csm, the current skin style and the shared
     * isshowanswear flag.
     */
    private TkyApp app;

    private RelativeLayout relative_topbg;
    private ImageButton back_img_btn;
    private FrameLayout exam_frame_bg;
    private TextView text_title_content;

    private ViewPager viewPager;
    /**
     * Zero-based, while the counter text and setData use one-based numbers, so index 2 is shown as
     * question 3.
     */
    private int currentWorkIndex = 0;                    // 记录当前展示的题目
    /**
     * Parallel to viewDatas: position i in both lists belongs to question i + 1.
     */
    private List<Object> errorViewArrays = new ArrayList<Object>();    // 存放WorkStyleView的集合
    private RadioButton btn_look_da;                     // 查看答案的按钮
    private Button btn_collect;                          // 收藏该题的按钮
    private Button btn_last_img;                         // 前一题
    private Button btn_next_img;                         // 后一题
    private Button dtCard_btn;                           // 答题卡

    private DatiCardView datiCardView;
    private MyViewpagerAdapter viewpagerAdapter;
    /**
     * The page views given to viewpagerAdapter, one per question.
     */
    private List<View> viewDatas;

    Context context;
    private String userid;
    private String usercode;
    private String egid;
    /**
     * Topic id being cancelled; it is set by handler code 500 and read by errorCancelcallback to
     * delete the local collection record.
     */
    private int etid;
    /**
     * Set from the server reply; it bounds the next button, the page prefetch and the answer card.
     */
    private int total;                                   // 错题的总数
    private ProgressDialog loadingDialog = null;

    /**
     * Message codes handled by handler; 500 (cancel request) is used there as a bare literal.
     */
    private final static int XUANZETI_RESULT = 40;   //选择题的处理结果
    private final static int CANNEL_COLLECT_RESULT = 50;   //取消收藏的处理结果

    private final static int BACK_TIMU_INDEX = 100;   //标识题目返回对应到那道题

    private boolean isCanncelCollect;                 //是否取消收藏调用
    private TextView nulldata_text;                   //空数据展示
    /**
     * Handed to every ErrorWorkStyleView, so all pages share this one map; the cancel path clears
     * it.
     */
    private TreeMap<String, Object> allErrorCenterViewTreeMap; //存放首次进入指定view的内容
    /**
     * Keys are indexes written with String.valueOf, so question index 3 is stored as "3".
     */
    private TreeMap<String, Boolean> isLoadData;      //标识数据是否下载过

    private OnErrorTopicAppTotalActionScenes onErrorTopicAppTotalActionScenes;     //检测错题动作执行类
    private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;   //取消错题收藏动作执行类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorti_center_layout);

        app = TkyApp.getInstance();

        // Order matters: viewInit needs app, and dataInit uses context, userid, usercode and
        // loadingDialog, all set in defaultDataInit.
        defaultDataInit();
        viewInit();
        dataInit();

    }

    /****
     * 初始化默认数据
     */
    public void defaultDataInit() {
        context = ErrorTiCenterActivity.this;
        userid = AccountManager.getinstance().getUserId();
        usercode = AccountManager.getinstance().getUserCode();
        // One dialog is reused for both the loading and the cancelling messages.
        loadingDialog = new ProgressDialog(context);

    }

    /*****
     * 控件初始化
     */
    public void viewInit() {
        relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        exam_frame_bg = (FrameLayout) findViewById(R.id.exam_frame_bg);

        text_title_content = (TextView) findViewById(R.id.text_title_content);
        text_title_content.setText("错题中心");


        viewPager = (ViewPager) findViewById(R.id.error_viewPager);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setIshavepatting(false);

        btn_look_da = (RadioButton) findViewById(R.id.btn_look_da);
        btn_collect = (Button) findViewById(R.id.btn_collect);

        btn_last_img = (Button) findViewById(R.id.btn_last_img);
        btn_next_img = (Button) findViewById(R.id.btn_next_img);
        btn_last_img.setOnClickListener(onClickListener);
        btn_next_img.setOnClickListener(onClickListener);
        dtCard_btn = (Button) findViewById(R.id.dtCard_btn);
        dtCard_btn.setOnClickListener(onClickListener);

        back_img_btn.setOnClickListener(onClickListener);
        btn_look_da.setOnClickListener(onClickListener);
        btn_collect.setOnClickListener(onClickListener);
        nulldata_text = (TextView) findViewById(R.id.nulldata_text);
        changeSkin();
    }

    //===========更换皮肤======
    public void changeSkin() {
        // Each call passes the view, the current skin style, the built-in drawables and matching
        // file names to app.csm.
        app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
        app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png", "btn_return_pre.png");
        app.csm.changeSkin(exam_frame_bg, app.currentSkinStyle, R.drawable.btn_bg, "btn_bg.png");

        app.csm.stateListDrawableButtonButtomState_pressed(btn_last_img, app.currentSkinStyle, R.drawable.ic_previous, R.drawable.ic_previous_pre, "ic_previous.png", "ic_previous_pre.png");
        app.csm.stateListDrawableMoreRadioButtonCheck(btn_look_da, app.currentSkinStyle, R.drawable.ic_lookanswer, R.drawable.ic_lookanswcheck, R.drawable.ic_lookanswer_pre, "ic_lookanswer.png", "ic_lookanswcheck.png", "ic_lookanswer_pre.png");
        app.csm.stateListDrawableButtonButtomState_pressed(dtCard_btn, app.currentSkinStyle, R.drawable.ic_answear_btn, R.drawable.ic_answear_btn_pre, "ic_answear_btn.png", "ic_answear_btn_pre.png");
        app.csm.stateListDrawableButtonButtomState_pressed(btn_collect, app.currentSkinStyle, R.drawable.ic_collection, R.drawable.ic_collection_pre, "ic_collection.png", "ic_collection_pre.png");
        app.csm.stateListDrawableButtonButtomState_pressed(btn_next_img, app.currentSkinStyle, R.drawable.ic_next, R.drawable.ic_next_pre, "ic_next.png", "ic_next_pre.png");

    }

//==============初始化数据==============

    public void dataInit() {

        viewDatas = new ArrayList<View>();
        viewpagerAdapter = new MyViewpagerAdapter();

        allErrorCenterViewTreeMap = new TreeMap<String, Object>();
        isLoadData = new TreeMap<String, Boolean>();

        // Both callbacks dismiss this dialog, whichever way the request ends.
        showdialog("数据加载中...");

        //检测错题总数
        onErrorTopicAppTotalActionScenes = new OnErrorTopicAppTotalActionScenes(context, handler);
        // The reply arrives in errorTotalcallback, which builds the pages; until then the pager
        // has no pages.
        onErrorTopicAppTotalActionScenes.OnErrorTopicAppTotalActionRequst(errorTotalcallback, userid, usercode);
    }

    //检查当前view内容是否初始化过
    public boolean checkViewContentIsInit(int index) {
        boolean isInit = false;
        // Matches keys by equality, so the lexical order of the TreeMap ("10" before "2") does not
        // matter; index 12 is found only if "12" was put.
        Iterator<String> it1 = isLoadData.keySet().iterator();

        while (it1.hasNext()) {
            String key = it1.next();
            if (String.valueOf(index).equals(key)) {
                isInit = true;
                break;
            }

        }

        return isInit;
    }

    private AjaxCallBack<ErrorTotalModel> errorTotalcallback = new AjaxCallBack<ErrorTotalModel>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            CustomToast.showToast(context, strMsg);
            // A failed count request leaves the empty-data text on screen.
            nulldata_text.setVisibility(View.VISIBLE);

            loadingDialog.dismiss();

        }

        @Override
        public void onSuccess(ErrorTotalModel t) {
            super.onSuccess(t);
            try {
                // Dismissed before the reply's fields are read, so the dialog also closes when the
                // NullPointerException branch runs.
                loadingDialog.dismiss();
                String errorMessage = t.errorMsg.toString();
                int total_ = t.total;
                if (total_ != 0) {
                    nulldata_text.setVisibility(View.GONE);
                    total = total_;

                    for (int i = 0; i < total; i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.error_view_layout, null);
                        // Each wrapper gets the shared handler and map but no question data until
                        // setData is called.
                        ErrorWorkStyleView es = new ErrorWorkStyleView(
                                view, context, handler, allErrorCenterViewTreeMap);
                        viewDatas.add(view);
                        errorViewArrays.add(es);
                    }

                    viewpagerAdapter.setViewadata(viewDatas);
                    viewPager.setAdapter(viewpagerAdapter);
                    ErrorWorkStyleView esView = (ErrorWorkStyleView) errorViewArrays.get(0);
                    // The first question is loaded here and marked in isLoadData so that
                    // onPageSelected does not load it again.
                    esView.setData(userid, usercode, 1);
                    isLoadData.put(String.valueOf(0), true);

                    int allsize = viewDatas.size();
                    // After a removal the same position shows the next question (the one before
                    // when the last was removed).
                    if (currentWorkIndex > allsize - 1) {
                        // For example, index 4 with a new count of 4 becomes 3 and the counter
                        // reads 4/4.
                        currentWorkIndex = allsize - 1;
                    }
                    viewPager.setCurrentItem(currentWorkIndex);
                    dtCard_btn.setText((currentWorkIndex + 1) + "/" + allsize);

                } else {
                    total = 0;
                    nulldata_text.setVisibility(View.VISIBLE);
                    // A zero count leaves errorViewArrays empty, which the answer and collect
                    // buttons check before indexing.
                    dtCard_btn.setText("0/0");

                }

            } catch (NullPointerException ex) {
                // Reached when the reply or one of its fields is null; the empty-data text is
                // shown in red.
                nulldata_text.setVisibility(View.VISIBLE);
                nulldata_text.setTextSize(16);
                nulldata_text.setTextColor(Color.RED);
                MyToast.showMyToast(context, "服务器异常或系统异常", 0);
            }
        }
    };

    private AjaxCallBack<ErrorCannelModel> errorCancelcallback = new AjaxCallBack<ErrorCannelModel>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            CustomToast.showToast(context, strMsg);
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(ErrorCannelModel t) {
            super.onSuccess(t);
            loadingDialog.dismiss();
            String errorMessage = t.errorMsg.toString();
            // This text is shown to the user on success and also decides whether the cancel took
            // effect.
            String result = t.resultMsg;
            // An empty result, or the literal text "null", counts as a refusal and shows
            // errorMessage. Any other result removes the local collection record for the topic id and
            // posts CANNEL_COLLECT_RESULT to rebuild the pager.
            if (result.equals("") || result.equals("null")) {
                CustomToast.showToast(context, errorMessage);
            } else {
                CustomToast.showToast(context, result);
                // The record is keyed by the topic id as a string, the same id that was sent to
                // the server.
                TkyApp.getInstance().questionnairesSqliteDb.deleteCollection(etid + "");
                Logger.e("-----------------取消收藏的id----", etid + "----------");
                // Sent only after the local record is gone, so the rebuild reflects the cancel.
                handler.sendEmptyMessage(CANNEL_COLLECT_RESULT);

            }

        }
    };

    //viewpage页面改变时间的监听器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            currentWorkIndex = index;

            // isLoadData是创建维护的一个全局变量,记录着已经被初始化的题目的序号，避免重复加载
            if (!checkViewContentIsInit(currentWorkIndex)) {

                // setData takes the one-based question number, hence index + 1.
                ErrorWorkStyleView esView = (ErrorWorkStyleView) errorViewArrays.get(index);
                esView.setData(userid, usercode, index + 1);
                isLoadData.put(String.valueOf(currentWorkIndex), true);
            }
            // 如果有下一题
            if (index < total - 1) {
                if (!checkViewContentIsInit(index + 1)) {
                    ErrorWorkStyleView esView = (ErrorWorkStyleView) errorViewArrays.get(index + 1);
                    esView.setData(userid, usercode, index + 2);
                    isLoadData.put(String.valueOf(index + 1), true);
                }

            }

            // Runs on every selection, even for pages already loaded.
            ErrorWorkStyleView esView = (ErrorWorkStyleView) errorViewArrays.get(currentWorkIndex);
            esView.setButtomViewShow(currentWorkIndex);//每次滑动到的显示，默认为传入参数的显示

            // Uses total rather than the page count; after a cancel both come from the same reply.
            dtCard_btn.setText((currentWorkIndex + 1) + "/" + total);
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }
    };


    //监听点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_img_btn:
                    backPreViewPage();

                    break;
                case R.id.btn_last_img:

                    // Moves first and clamps afterwards: from index 0 it becomes -1, shows the
                    // toast and is reset to 0, so the counter stays at 1/total.
                    currentWorkIndex -= 1;
                    if (currentWorkIndex >= 0) {
                        viewPager.setCurrentItem(currentWorkIndex);
                    } else {
                        CustomToast.showToast(context, "已经是第一道题了!");
                        currentWorkIndex = 0;
                    }
                    dtCard_btn.setText((currentWorkIndex + 1) + "/" + total);
                    break;

                case R.id.btn_next_img:

                    // With a total of 5, pressing at index 4 gives 5, which is over 4, so it
                    // returns to 4 and the counter reads 5/5.
                    currentWorkIndex += 1;
                    if (currentWorkIndex <= total - 1) {
                        viewPager.setCurrentItem(currentWorkIndex);
                    } else {
                        currentWorkIndex = total - 1;
                        CustomToast.showToast(context, "已经是最后一道题了!");
                    }
                    dtCard_btn.setText((currentWorkIndex + 1) + "/" + total);

                    break;

                case R.id.dtCard_btn:
                    if (datiCardView == null) {
                        // Created once and reused; every later press only refreshes its data and
                        // shows it again.
                        datiCardView = new DatiCardView(context, handler, 4, 0);//dt '4'表示从错题中心界面进入答题卡

                        if (total == 0) {
                            // With no questions the card is given 0 as the current number instead
                            // of 1.
                            currentWorkIndex = -1;
                        }
                        // The card gets the count and the one-based current number, e.g. total 5
                        // at index 2 passes (5, 3).
                        datiCardView.setErrorCenterData(total, currentWorkIndex + 1);
                        datiCardView.showDialog();
                    } else {
                        //每次进入到选择题目的界面,就将最后一次做过的题目的序号传过去
                        if (total == 0) {
                            currentWorkIndex = -1;
                        }

                        datiCardView.setErrorCenterData(total, currentWorkIndex + 1);
                        datiCardView.showDialog();
                    }

                    break;

                case R.id.btn_look_da:
                    if(errorViewArrays.size() == 0){
                        CustomToast.showToast(context, "暂无数据");
                        return;
                    }
                    // Tells the current page to toggle its answer area, then flips the global
                    // flag, the button's checked state and its label to match.
                    ErrorWorkStyleView esView = (ErrorWorkStyleView) errorViewArrays.get(currentWorkIndex);
                    esView.setButtomViewIsShow(currentWorkIndex);
                    // The flag lives on the app object so it survives page changes; onDestroy
                    // resets it.
                    if (!TkyApp.getInstance().isshowanswear) {
                        TkyApp.getInstance().isshowanswear = true;
                        btn_look_da.setChecked(true);
                        btn_look_da.setText("隐藏答案");
                    } else {
                        btn_look_da.setChecked(false);
                        btn_look_da.setText("显示答案");
                        TkyApp.getInstance().isshowanswear = false;
                    }
                    break;

                case R.id.btn_collect:
                    if(errorViewArrays.size() == 0){
                        CustomToast.showToast(context, "暂无数据");
                        return;
                    }
                    ErrorWorkStyleView cannelesView = (ErrorWorkStyleView) errorViewArrays.get(currentWorkIndex);
                    // Starts the cancel at the current page; the request itself is sent from
                    // handler case 500, which takes the topic id from msg.obj.
                    cannelesView.setCannelCollect(currentWorkIndex);
                    break;

                default:
                    break;
            }
        }
    };

    //=========发送消息处理数据======
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case (XUANZETI_RESULT):
                    // The chosen answer is only logged here.
                    String result = msg.obj.toString();
                    Logger.e("-----我选择的答案是---", result + "");

                    break;

                case (CANNEL_COLLECT_RESULT):
                    // Every cache is emptied before the total is fetched again, because onSuccess
                    // appends one view per question and would otherwise add to the old pages.
                    // currentWorkIndex is kept. The pager is told at once, as a layout before the reply checks its count.
                    viewDatas.clear();
                    viewpagerAdapter.notifyDataSetChanged();
                    isLoadData.clear();
                    allErrorCenterViewTreeMap.clear();
                    errorViewArrays.clear();
                    //取消收藏之后 重新获取错题总数
                    onErrorTopicAppTotalActionScenes.OnErrorTopicAppTotalActionRequst(errorTotalcallback, userid, usercode);
                    isCanncelCollect = true;//是取消收藏操作
                    break;
                case (BACK_TIMU_INDEX):
                    if (viewPager != null) {
                        // arg1 is a zero-based index; currentWorkIndex is set before the page is
                        // changed so the buttons and counter follow the jump.
                        currentWorkIndex = msg.arg1;
                        viewPager.setCurrentItem(currentWorkIndex);
                    }
                    break;
                case 500:

                    // msg.obj must be an Integer, or the cast fails.
                    etid = (Integer) msg.obj;
                    showdialog("取消中...");
                    // Created on the first cancel and reused afterwards.
                    if (onErrorTopicAppCancelActionScenes == null) {
                        onErrorTopicAppCancelActionScenes = new OnErrorTopicAppCancelActionScenes(context, handler);
                    }
                    // The id goes out as a string; the result comes back in errorCancelcallback.
                    onErrorTopicAppCancelActionScenes.OnErrorTopicAppCancelActionRequst(errorCancelcallback, userid, usercode, String.valueOf(etid));
                    break;
            }
        }

    };

    /****
     * 页面跳转
     *
     * @param who
     */
    public void skip_myclassView(Class<?> who) {
        // Starts the given activity and closes this one with the same transition animations as
        // backPreViewPage.
        Intent intent = new Intent();
        intent.setClass(context, who);
        this.startActivity(intent);
        this.finish();
        this.overridePendingTransition(R.anim.alpha_have_no,
                R.anim.alpha_no_have);
    }

    public void backPreViewPage() {
        Intent intent = new Intent();
        // The caller gets result code 100 and the extra "back" = "back".
        intent.putExtra("back", "back");
        this.setResult(100, intent);
        this.finish();
        this.overridePendingTransition(R.anim.alpha_have_no,
                R.anim.alpha_no_have);
    }

    public void showdialog(String str) {
        loadingDialog.setTitle("提示");
        loadingDialog.setMessage(str);
        // Outside touches do not close the dialog, so only the callbacks dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key leaves through backPreViewPage so the caller gets the same result as the
        // top back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPreViewPage();
            return true;
        }
        return false;
    }


    protected void onDestroy() {
        // Clearing the flag means the next visit starts with answers hidden.
        super.onDestroy();
        //设置为false，不显示答案
        TkyApp.getInstance().isshowanswear = false;
    }

}
