/*
 * Runs a two-page pager, with OfflineExamFreament at index 0 and OfflineExamDownFreament at index
 * 1, kept in step with a radio group: checking a radio moves the pager, and selecting a page
 * checks the matching radio and recolors both. The title-bar buttons change role by page, tracked
 * in currentBarSiteLoction. On page 0, downinfo_btn enters delete mode, which shows checkboxes in
 * the first page and hides both buttons. On page 1, downinfo_btn opens OffLineExamDownManager.
 * isOpenEditDetlete marks delete mode and is cleared by back, by the first page's callback, or by
 * moving to page 1. The shared app.offlienexamsave flag, when set to 1, makes page selection or
 * resume reload the page data and then resets the flag to 0.
 */
package com.telvator.offlinedownmanager;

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
import com.telvator.offlineexam.down.OffLineExamDownManager;
import com.telvator.offlineexam.down.OfflineExamDownFreament;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：离线考试界面，加载OfflineExamFreament和OfflineExamDownFreament
 */
public class OffLineExamCacheActivity extends BaseFragmentActivity {
    Context context;
    private RelativeLayout relative_topbg;
    private TextView text_title_content;
    private ImageButton back_img_btn;//返回按钮
    private Button rm_img_btn;//编辑
    private Button downinfo_btn;//删除/下载管理
    private List<Fragment> fragmentdata;

    private String userid;
    private TkyApp app;
    private ViewPager offcacheViewPager;
    /**
     * 1 while page 0 is selected and 2 while page 1 is selected; it starts at 1 because the pager
     * opens on index 0.
     */
    private int currentBarSiteLoction = 1;
    private RadioGroup radioGroup;
    private RadioButton offlearn_radio;
    private RadioButton offexam_radio;
    /**
     * 1 while delete mode is active, with the checkboxes shown and the bar buttons hidden; 0
     * otherwise.
     */
    private int isOpenEditDetlete = 0;

    private OfflineExamFreament offlineExamFreament;
    private OfflineExamDownFreament offlineExamDownFreament;
    private FreamentAdapter freamentAdapter = null;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = this;
        app = TkyApp.getInstance();
        userid = AccountManager.getinstance().getUserId();
        setContentView(R.layout.offlinecache_layout);
        viewInit();
    }

    public void viewInit() {
        relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        text_title_content.setText("离线考试");

        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        rm_img_btn = (Button) findViewById(R.id.rm_img_btn);
        downinfo_btn = (Button) findViewById(R.id.downinfo_btn);

        back_img_btn.setOnClickListener(onClickListener);
        rm_img_btn.setOnClickListener(onClickListener);
        downinfo_btn.setOnClickListener(onClickListener);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_bar);
        offlearn_radio = (RadioButton) findViewById(R.id.offlearn_radio);
        offexam_radio = (RadioButton) findViewById(R.id.offexam_radio);
        // The pages and adapter must exist before the radio listener is set, because that listener
        // calls setCurrentItem on offcacheViewPager.
        addFragmentView();
        changeSkin();
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);


        offlearn_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
        offexam_radio.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
    }

    public void changeSkin() {
        app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
                R.drawable.public_top_bg, "public_top_bg.png");
        app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle,
                R.drawable.btn_return_nor, R.drawable.btn_return_pre,
                "btn_return_nor.png", "btn_return_pre.png");


        app.csm.stateListDrawableCheck(offlearn_radio, app.currentSkinStyle, R.color.vifrification,
                R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
        app.csm.stateListDrawableCheck(offexam_radio, app.currentSkinStyle, R.color.vifrification,
                R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");

        // Only offlearn_radio gets a text color here; offexam_radio keeps its layout color until a
        // page is selected.
        if (app.currentSkinStyle != 0) {
            offlearn_radio.setTextColor(0xFF323232);
        } else {
            offlearn_radio.setTextColor(0xFF215283);
        }
    }

    public void addFragmentView() {
        offcacheViewPager = (ViewPager) findViewById(R.id.offcacheViewPager);
        fragmentdata = new ArrayList<Fragment>();
        freamentAdapter = new FreamentAdapter(getSupportFragmentManager());

        offlineExamFreament = new OfflineExamFreament();
        // The order of adds fixes the page indices 0 and 1 that the radio and page listeners
        // switch on.
        fragmentdata.add(offlineExamFreament);

        offlineExamDownFreament = new OfflineExamDownFreament();
        fragmentdata.add(offlineExamDownFreament);

        freamentAdapter.setListData(fragmentdata);
        offcacheViewPager.setAdapter(freamentAdapter);
        offcacheViewPager.setOnPageChangeListener(onPageChangeListener);
        // Registers hMsg so the first page can end delete mode and bring back the bar buttons.
        offlineExamFreament.sethMsg(hMsg);
    }

    public OfflineExamFreament.handlerMsg hMsg = new OfflineExamFreament.handlerMsg() {

        @Override
        public void sendMsg(boolean msg) {
            rm_img_btn.setVisibility(View.VISIBLE);
            downinfo_btn.setVisibility(View.VISIBLE);
            isOpenEditDetlete = 0;

        }
    };

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is always consumed here, so in delete mode it only leaves that mode, and a second
        // press closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPre();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    public void backPre() {
        // Leaving delete mode passes -1 to hide the checkboxes, then shows both buttons again;
        // otherwise the activity finishes with the same fade used when screens open.
        if (isOpenEditDetlete == 1) {
            rm_img_btn.setVisibility(View.VISIBLE);
            downinfo_btn.setVisibility(View.VISIBLE);
            isOpenEditDetlete = 0;
            offlineExamFreament.setIsshowcheckbox(-1);
        } else {
            finish();
            overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_img_btn://返回
                    backPre();
                    break;
                case R.id.rm_img_btn://编辑
                    // Opens OffLineExamRmActivity through skipView with tpid "1" and
                    // isRightnowUpanswear 0.
                    skipView(OffLineExamRmActivity.class, "1", 0);
                    break;
                case R.id.downinfo_btn://删除/下载管理
                    // The same button acts by page: value 1 enters delete mode on the first page,
                    // and value 2 starts OffLineExamDownManager.
                    switch (currentBarSiteLoction) {
                        case 1://删除
                            isOpenEditDetlete = 1;
                            rm_img_btn.setVisibility(View.GONE);
                            downinfo_btn.setVisibility(View.GONE);
                            offlineExamFreament.setIsshowcheckbox(1);
                            break;
                        case 2://下载
                            Intent intent = new Intent();
                            intent.setClass(context, OffLineExamDownManager.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 跳转界面
     *
     * @param who                 ：跳转到的view
     * @param tpid                ：资源ID
     * @param isRightnowUpanswear ：传给目标界面的isRightnowUpanswear参数
     */
    public void skipView(Class<?> who, String tpid, int isRightnowUpanswear) {
        // Puts the two values under the extra keys "tpid" and "isRightnowUpanswear" that the
        // target screen reads.
        Intent intent = new Intent();
        intent.setClass(context, who);
        intent.putExtra("tpid", tpid);
        intent.putExtra("isRightnowUpanswear", isRightnowUpanswear);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // setCurrentItem fires onPageSelected, which checks this same radio again; setChecked
            // on a button that is already checked changes nothing, so the two listeners stop after
            // one round.
            switch (id) {
                case R.id.offlearn_radio:
                    offcacheViewPager.setCurrentItem(0);
                    break;
                case R.id.offexam_radio:
                    offcacheViewPager.setCurrentItem(1);
                    break;
            }
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (app.currentSkinStyle != 0) {
                        offlearn_radio.setTextColor(0xFF323232);
                        offexam_radio.setTextColor(0xFF323232);

                    } else {
                        offexam_radio.setTextColor(0xFF000000);
                        offlearn_radio.setTextColor(0xFF215283);

                    }
                    // When delete mode is active, only downinfo_btn is hidden here; rm_img_btn
                    // keeps whatever visibility it already has.
                    if (isOpenEditDetlete == 0) {
                        downinfo_btn.setBackgroundResource(R.drawable.ic_delete);
                        downinfo_btn.setVisibility(View.VISIBLE);
                        rm_img_btn.setVisibility(View.VISIBLE);//编辑
                    } else {
                        downinfo_btn.setVisibility(View.GONE);
                    }
                    currentBarSiteLoction = 1;
                    offlearn_radio.setChecked(true);
                    // Reloads the first page only when it is selected while the flag is set, then
                    // clears the flag so the other page will not reload for the same change.
                    if (app.offlienexamsave == 1) {
                        offlineExamFreament.setdata();//重新加载离线考试
                        app.offlienexamsave = 0;
                    }
                    break;
                case 1:
                    if (app.currentSkinStyle != 0) {
                        offlearn_radio.setTextColor(0xFF323232);
                        offexam_radio.setTextColor(0xFF323232);
                    } else {
                        offlearn_radio.setTextColor(0xFF000000);
                        offexam_radio.setTextColor(0xFF215283);
                    }
                    // On this page downinfo_btn always shows the download icon, and the edit
                    // button is hidden whatever the mode.
                    downinfo_btn.setBackgroundResource(R.drawable.download_btn);
                    downinfo_btn.setVisibility(View.VISIBLE);//下载管理
                    rm_img_btn.setVisibility(View.GONE);//编辑动作
                    currentBarSiteLoction = 2;
                    offexam_radio.setChecked(true);
                    if (app.offlienexamsave == 1) {
                        offlineExamDownFreament.againLoadingData();//重新加载
                        app.offlienexamsave = 0;
                    }
                    // Moving here ends delete mode. Example: tap delete on page 0 (mode 1, both
                    // buttons hidden), swipe to page 1 (mode back to 0, checkboxes hidden), swipe
                    // back (the delete icon and edit button show again).
                    if (isOpenEditDetlete == 1) {
                        rm_img_btn.setVisibility(View.GONE);
                        downinfo_btn.setVisibility(View.VISIBLE);
                        isOpenEditDetlete = 0;
                        offlineExamFreament.setIsshowcheckbox(-1);
                    }
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from another screen, both pages reload once if the flag was set meanwhile, and
        // then the flag is cleared. On the first resume the pager has not created the pages yet,
        // and they load their data themselves.
        if (app.offlienexamsave == 1 && offlineExamFreament.isAdded()) {
            offlineExamDownFreament.againLoadingData();//重新加载
            offlineExamFreament.setdata();
            app.offlienexamsave = 0;
        }
    }
}
