/*
 * Activity that shows two exam-download pages in a ViewPager: page 0 holds OfflineExamDownNow and
 * page 1 holds OffLineExamEndFreament. onCreate reads the intent, inflates the layout, wires views
 * and skin, builds the pager adapter, and only then cancels the launching notification and picks
 * the starting page, because that step needs the adapter in place. The radio tabs and the pager
 * drive each other: a checked tab moves the pager, and a selected page checks its tab. The shared
 * flag isopenEditDeteletePage tracks checkbox delete mode on page 1. The delete button turns it
 * on, and the back key, the back button or the fragment's hMsg callback turn it off.
 */
package com.telvator.offlineexam.down;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseFragmentActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载考试
 */
public class OffLineExamDownManager extends BaseFragmentActivity {
    /**
     * 标题背景布局
     **/
    private RelativeLayout relative_topbg;
    /**
     * 返回按钮
     **/
    private ImageButton back_img_btn;
    /**
     * Set to this in onCreate.
     */
    Context context;
    /**
     * 标题文本控件
     **/
    private TextView text_title_content;
    /***
     * 编辑删除按钮
     ***/
    private Button del_img_btn;
    /**
     * 选项卡
     *RadioButton downend_rb
     * downnow_rb
     * RadioGroup radioGroup_bar
     * **/
    private RadioGroup radioGroup_bar;
    private RadioButton downnow_rb;
    private RadioButton downend_rb;
    /**ViewPager控件
     * OfflineExamDownNow 未下载
     * OffLineExamEndFreament 已下载
     * **/
    private ViewPager offline_viewPager;
    /**
     * Created in addFreament as page 0 of the pager.
     */
    private OfflineExamDownNow offlineExamDownNow;
    /**
     * Created in addFreament as page 1; it gets the hMsg callback and is told when to show or hide
     * its checkboxes.
     */
    private OffLineExamEndFreament offLineDownListFreament;
    /**
     * 下载页面下载完成后跳转到已下载
     **/
    private int notificationID;
    private NotificationManager notificationManager;
    TkyApp app;
    /**
     * 是否打开删除页面;
     ***/
    public boolean isopenEditDeteletePage;
    private FreamentAdapter freamentAdapter = null;
    private List<Fragment> viewDatas = null;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = TkyApp.getInstance();
        userid = AccountManager.getinstance().getUserId();
        notificationID = getIntent().getIntExtra("notificationID", 0);
        setContentView(R.layout.offline_downmanager_layout);
        viewInit();
        addFreament();
        cancelNotication(notificationID);
    }

    /***
     * 控件初始化
     **/
    public void viewInit() {
        relative_topbg = (RelativeLayout) this.findViewById(R.id.relative_topbg);
        back_img_btn = (ImageButton) this.findViewById(R.id.back_img_btn);
        text_title_content = (TextView) this.findViewById(R.id.text_title_content);
        del_img_btn = (Button) this.findViewById(R.id.del_img_btn);

        back_img_btn.setOnClickListener(onClickListener);
        del_img_btn.setOnClickListener(onClickListener);
        radioGroup_bar = (RadioGroup) this.findViewById(R.id.radioGroup_bar);
        downnow_rb = (RadioButton) this.findViewById(R.id.downnow_rb);
        downend_rb = (RadioButton) this.findViewById(R.id.downend_rb);
        radioGroup_bar.setOnCheckedChangeListener(onCheckedChangeListener);
        offline_viewPager = (ViewPager) this.findViewById(R.id.offline_viewPager);
        offline_viewPager.setOnPageChangeListener(onPageChangeListener);
        changeSkin();
    }

    /***
     * 换肤
     ***/
    public void changeSkin() {

        //标题背景
        app.csm.changeSkin(relative_topbg, app.currentSkinStyle
                , R.drawable.public_top_bg, "public_top_bg.png");

        //返回按钮
        app.csm.stateListDrawableImageButtonCheck(back_img_btn
                , app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre
                , "btn_return_nor.png", "btn_return_pre.png");

        //radioGroup_bar下边线
        app.csm.stateListDrawableCheck(downnow_rb
                , app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line
                , "newsbars_line_nor.png", "newsbars_line.png");
        //radioGroup_bar下边线
        app.csm.stateListDrawableCheck(downend_rb
                , app.currentSkinStyle, R.color.vifrification, R.drawable.newsbars_line
                , "newsbars_line_nor.png", "newsbars_line.png");

        // Only downnow_rb is coloured here because the pager opens on page 0, and onPageSelected
        // does not run for that first page.
        if (app.currentSkinStyle != 0) {
            downnow_rb.setTextColor(0xff323232);
        } else {
            downnow_rb.setTextColor(0xff215283);
        }
    }

    /**
     * 添加Fragament
     **/
    public void addFreament() {

        viewDatas = new ArrayList<>();
        freamentAdapter = new FreamentAdapter(getSupportFragmentManager());
        text_title_content.setText("考试下载管理");
        offlineExamDownNow = new OfflineExamDownNow();
        viewDatas.add(offlineExamDownNow);
        offLineDownListFreament = new OffLineExamEndFreament();
        viewDatas.add(offLineDownListFreament);
        freamentAdapter.setListData(viewDatas);
        offline_viewPager.setAdapter(freamentAdapter);
        // Gives the downloaded-list fragment a way to report that delete mode has ended; see hMsg.
        offLineDownListFreament.sethMsg(hMsg);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_img_btn:
                    barkPro();
                    break;
                case R.id.del_img_btn:
                    // Enters delete mode. The button stays hidden until barkPro or hMsg restores
                    // it.
                    isopenEditDeteletePage = true;
                    del_img_btn.setVisibility(View.GONE);
                    if (offLineDownListFreament != null) {
                        offLineDownListFreament.isShowCheckBox(true);
                    }
                    break;
            }
        }
    };
    /**
     * Moves the pager to the page for the checked tab. onPageSelected then checks the same tab
     * again, and because re-checking an already checked button and reselecting the current item
     * are no-ops, the two listeners do not loop.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.downnow_rb:
                    downnow_rb.setChecked(true);
                    offline_viewPager.setCurrentItem(0);
                    break;
                case R.id.downend_rb:
                    downend_rb.setChecked(true);
                    offline_viewPager.setCurrentItem(1);
                    break;
            }
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For each page it recolours both tabs, using one pair of colours when
            // currentSkinStyle is 0 and another otherwise, and checks the page's tab. The delete
            // button is hidden on page 0 and shown on page 1, except while delete mode is open.
            switch (position) {
                case 0:
                    if (app.currentSkinStyle != 0) {
                        downnow_rb.setTextColor(0xff323232);
                        downend_rb.setTextColor(0xff323232);
                    } else {
                        downnow_rb.setTextColor(0xff215283);
                        downend_rb.setTextColor(0xff000000);
                    }
                    downnow_rb.setChecked(true);
                    if (!isopenEditDeteletePage) {
                        del_img_btn.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (app.currentSkinStyle != 0) {
                        downnow_rb.setTextColor(0xff323232);
                        downend_rb.setTextColor(0xff323232);
                    } else {
                        downnow_rb.setTextColor(0xff000000);
                        downend_rb.setTextColor(0xff215283);
                    }
                    if (!isopenEditDeteletePage) {
                        del_img_btn.setVisibility(View.VISIBLE);
                    }
                    downend_rb.setChecked(true);

                    // app.isdownEnd works as a one-shot flag. If it is 1 when page 1 is selected,
                    // the list reloads and the flag drops to 0, so a later visit does not reload
                    // again until something sets it back to 1.
                    if (app.isdownEnd == 1) {
                        if (offLineDownListFreament != null) {
                            offLineDownListFreament.reLoadingData();
                        }
                        app.isdownEnd = 0;
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /***
     * 取消通知并切换页面
     * notificationID=1000 跳转到已下载
     * notificationID=1001 跳转到未下载
     ***/
    public void cancelNotication(int notificationID) {
        if (notificationID != 0) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            switch (notificationID) {
                case 1000:
                    notificationManager.cancel(1000);
                    offline_viewPager.setCurrentItem(1);
                    break;
                case 1001:
                    notificationManager.cancel(1001);
                    offline_viewPager.setCurrentItem(0);
                    break;
            }
        }
    }
 /**
  * Called by OffLineExamEndFreament; the issuccess value is ignored. It always shows the delete
  * button again and leaves delete mode.
  */
 public OffLineExamEndFreament.handlerMsgInterface hMsg=new OffLineExamEndFreament.handlerMsgInterface() {

     @Override
     public void sendMsg(boolean issuccess) {
         del_img_btn.setVisibility(View.VISIBLE);
         isopenEditDeteletePage=false;
     }
 };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            barkPro();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Works in two stages: if delete mode is open, it hides the fragment's checkboxes and restores
     * the delete button. Otherwise it closes the activity.
     */
    public void barkPro() {
        if (isopenEditDeteletePage) {
            isopenEditDeteletePage = false;
            // Delete mode can only be entered by a click after onCreate, by which point
            // addFreament has created this fragment.
            offLineDownListFreament.isShowCheckBox(false);
            del_img_btn.setVisibility(View.VISIBLE);
        } else {
            finish();
            // Replaces the default exit animation with the app's own pair of animation resources;
            // it must follow finish().
            overridePendingTransition(com.telvator.tky.R.anim.alpha_have_no, com.telvator.tky.R.anim.alpha_no_have);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
