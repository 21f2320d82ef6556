/*
 * Fills a list of course rows from ClassInfoModel objects and turns button taps into Handler
 * messages, dialogs or toasts. The owner calls setData with the list, then getView builds each
 * row. Each row gets formatted labels, with numbers coloured by setTextContentColor, and button
 * visibility, colours and text decided by endType, ispass and endLearningType. The exam tap sends
 * CLASS_EXAM and the withdraw tap sends CLASS_ORDER after a confirm dialog, both to the handler
 * given at construction; other cases show a notice dialog, a toast or an ApplyEndDialog for the
 * course. The context and handler are shared by every row and every dialog.
 */
package com.telvator.onlinestudy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;

import java.util.List;

/** 课程信息适配器 */

public class ClassInfoAdapter extends BaseAdapter{
    /**
     * Message codes sent with sendEmptyMessage to the shared handler; the message carries only
     * this code, with no row position or course data.
     */
    public static final int CLASS_EXAM=700;//参加考试
    public static final int CLASS_ORDER=600;//退订课程
    Context context;
    private List<ClassInfoModel> data;
    private LayoutInflater layoutInflater;
    Handler handler;
    private ApplyEndDialog applyEndDialog;
    /**
     * The context builds the inflater and every dialog; the handler receives the exam and withdraw
     * messages from all rows.
     */
    public ClassInfoAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * data stays null until this runs, so getCount would throw if the list queried the adapter
     * first; call setData before attaching the adapter.
     */
    public void setData(List<ClassInfoModel> list){
        this.data = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassInfoModel model = data.get(position);
        // A new holder is made and a new row inflated on every call, ignoring convertView; the
        // holder is not stored on the view and only groups the lookups for this call.
        ViewHoder viewHoder = new ViewHoder();
        convertView = layoutInflater.inflate(R.layout.classinfo_item,null);
        viewHoder.resourcename_text = (TextView) convertView.findViewById(R.id.resourcename_text);//课程名称
        viewHoder.resourcecontent_text = (TextView) convertView.findViewById(R.id.resourcecontent_text);//课程简介
        viewHoder.classstyle_text = (TextView) convertView.findViewById(R.id.classstyle_text);//课程类型
        viewHoder.uniteexam_text = (TextView) convertView.findViewById(R.id.uniteexam_text);//结业考试
        viewHoder.unitestate_text = (TextView) convertView.findViewById(R.id.unitestate_text);//结业考试状态
        viewHoder.zhujianren_text = (TextView) convertView.findViewById(R.id.zhujianren_text);//主讲人
        viewHoder.xrs_text = (TextView) convertView.findViewById(R.id.xrs_text);//选人数
        viewHoder.rq_text = (TextView) convertView.findViewById(R.id.rq_text);//人气
        viewHoder.kcpj_text = (TextView) convertView.findViewById(R.id.kcpj_text);//课程评价
        viewHoder.time_text = (TextView) convertView.findViewById(R.id.time_text);//有效时间
        viewHoder.orderclass_btn = (Button) convertView.findViewById(R.id.orderclass_btn);//退课
        viewHoder.joinexam_btn = (Button) convertView.findViewById(R.id.joinexam_btn);//参加考试
        viewHoder.applyunite_btn = (Button) convertView.findViewById(R.id.applyunite_btn);

        viewHoder.resourcename_text.setText("课程名称：" + model.getLDNAME());//课程名称
        String userrealis = model.getUSERALIAS();
        // A null or blank alias, as judged by Tools.IsEmpty, shows "--" instead.
        if(Tools.IsEmpty(userrealis)){
            viewHoder.zhujianren_text.setText("主  讲  人：" + "--");//主讲人
        }else{
            viewHoder.zhujianren_text.setText("主  讲  人：" + model.getUSERALIAS());//主讲人
        }

        // Each label is five characters ending in a full-width colon, which is where
        // setTextContentColor starts its colour; this line passes 1 so the trailing 人 stays
        // uncoloured.
        viewHoder.xrs_text.setText(setTextContentColor("学习人数：" + model.getRS()+ "人", 1));// 选人数
        viewHoder.rq_text.setText(setTextContentColor("人气排行：" + model.getRPX(),0));// 人气

        viewHoder.kcpj_text.setText(setTextContentColor("课程评价：" + model.getHP(),0));// 课程评价

        // String concatenation calls toString on the Spanned from Html.fromHtml, so tags are
        // removed but none of their styling is kept.
        viewHoder.resourcecontent_text.setText("课程简介：" + Html.fromHtml(model.getCONTENT()));//课程简介
        // 有效时间
        viewHoder.time_text.setText("有效时间：" + model.getCREATETIME());
        final String waretype = model.getCOURSEWARETYPE();//课程类型
        viewHoder.classstyle_text.setText("课程类型：" + waretype);
        // The exam, withdraw and finish buttons and the status text appear only when
        // coursewarePreview and isofflineLearning are both 0. A required course hides the
        // withdraw button again.
        if(TkyApp.getInstance().coursewarePreview == 0 && TkyApp.getInstance().isofflineLearning == 0){
            viewHoder.joinexam_btn.setVisibility(View.VISIBLE);
            viewHoder.orderclass_btn.setVisibility(View.VISIBLE);
            viewHoder.applyunite_btn.setVisibility(View.VISIBLE);
            viewHoder.unitestate_text.setVisibility(View.VISIBLE);
        }else{
            viewHoder.joinexam_btn.setVisibility(View.GONE);
            viewHoder.orderclass_btn.setVisibility(View.GONE);
            viewHoder.applyunite_btn.setVisibility(View.GONE);
            viewHoder.unitestate_text.setVisibility(View.GONE);
        }if(!endType(waretype)){
            //非必修课程
            viewHoder.orderclass_btn.setBackgroundResource(R.drawable.button_selector);//退课
            viewHoder.orderclass_btn.setTextColor(Color.BLACK);//退课文字颜色
            viewHoder.orderclass_btn.setClickable(true);
            viewHoder.orderclass_btn.setFocusable(true);
        }else{
            //必修课程
            viewHoder.orderclass_btn.setVisibility(View.GONE);//隐藏退课按钮
            viewHoder.orderclass_btn.setBackgroundResource(R.drawable.ic_send_button_nor_bg);//退课
            viewHoder.orderclass_btn.setTextColor(Color.argb(143, 0, 0, 0));//退课文字颜色
            // setOnClickListener below makes the button clickable again, so the required-course
            // check inside that listener is what actually refuses withdrawal.
            viewHoder.orderclass_btn.setClickable(false);
            viewHoder.orderclass_btn.setFocusable(false);
        }
        final String ispass = model.getISPASS();//当前状态0未结业，1已结业
        // These colours override the ones chosen by the required-course branch above; in the else
        // branch the withdraw background returns to button_selector even for a required course.
        if(ispass(ispass)){
            viewHoder.orderclass_btn.setTextColor(Color.argb(143, 0, 0, 0));//退课文字颜色
            viewHoder.unitestate_text.setText("结业状态：已结业");//结业状态
            viewHoder.orderclass_btn.setBackgroundResource(R.drawable.ic_send_button_nor_bg);//退课
        }else{
            viewHoder.orderclass_btn.setBackgroundResource(R.drawable.button_selector);
            viewHoder.unitestate_text.setTextColor(Color.BLACK);
            viewHoder.unitestate_text.setText("结业状态：未结业");//结业状态
        }
        final String endtype = model.getENDLEARNINGTYPE();//结业方式
        // endLearningType also sets the exam button's text colour; the Button is accepted as a
        // TextView because Button extends TextView.
        viewHoder.uniteexam_text.setText("结业方式：" + endLearningType(endtype,viewHoder.joinexam_btn));//结业方式
        viewHoder.joinexam_btn.setOnClickListener(new View.OnClickListener() {//参加考试
            @Override
            public void onClick(View v) {
                //结业方式为空或0时，按学时结业
                if(endtype != null && !endtype.equals("") && !endtype.equals("null") && !endtype.equals("0")){
                    handler.sendEmptyMessage(CLASS_EXAM);
                }else{
                    showdialog(context, 3, "提示", "您参加的课程是按学时结业，不需要考试哦。");
                }
            }
        });
        viewHoder.orderclass_btn.setOnClickListener(new View.OnClickListener() {//退课
            @Override
            public void onClick(View v) {
                if(!endType(waretype)){
                    showdialog(context, 1, "课程退订", "您是否要退订该课程，退订后就会被清除？");
                }else{
                    showdialog(context, 3, "提示", "必修课程不可退订的哦！");
                }

            }
        });
        viewHoder.applyunite_btn.setOnClickListener(new View.OnClickListener() {//申请结业

            @Override
            public void onClick(View v) {
                if(ispass(ispass)){
                    MyToast.showMyToast(context, "该课程已经结业了哦！",1);
                }else{
                    //每次按当前课程创建，避免沿用其他课程的ID
                    applyEndDialog = new ApplyEndDialog(context,handler,model.getLDID());
                    applyEndDialog.showVIew();
                }

            }
        });
        return convertView;
    }
    /**
     * Groups the row's views for one getView call; fields are package-private so getView can
     * assign them directly.
     */
    public class ViewHoder{
        TextView resourcename_text,//课程名称
        resourcecontent_text,//课程简介
        classstyle_text,//课程类型
        uniteexam_text,//结业考试
        unitestate_text,//结业考试状态
        zhujianren_text,//主讲人
        xrs_text,//选人数
        rq_text,//人气
        time_text,//时间
        kcpj_text;//课程评价
        Button orderclass_btn,//退课
                joinexam_btn,//参加考试
                applyunite_btn;//申请结业
    }
    /** 结业方式
     *  @param learnType   0按学时，1是考试，其他是按学时和考试的
     *  @return */
    public String endLearningType(String learnType,TextView joinexamtext){
        // Grey at alpha 143 marks the exam button for hours-only courses and black marks any
        // course that needs an exam; a value other than blank, "0" or "1", for example "2", means
        // both conditions.
        String use = "";
        if(learnType == null || learnType.equals("") || learnType.equals("null")){//0按学时；先判断是否空
            joinexamtext.setTextColor(Color.argb(143, 0, 0, 0));//参加考试按钮文字颜色
            use = "达到标准学时";
        }else if(learnType.equals("0")){//0按学时
            joinexamtext.setTextColor(Color.argb(143, 0, 0, 0));//参加考试按钮文字颜色
            use = "达到标准学时";
        }else if(learnType.equals("1")){//1按考试
            joinexamtext.setTextColor(Color.BLACK);//参加考试按钮文字颜色
            use = "通过结业考试";
        }else{//学时和考试都满足
            joinexamtext.setTextColor(Color.BLACK);//参加考试按钮文字颜色
            use = "达到标准学时，且通过结业考试";
        }
        return use;
    }
    /** 课程类型--必修没有退订
     *  @param waretype
     *  @return */
    public boolean endType(String waretype){
        // Only the exact string "必修" returns true; null, blank, "null" or any other type returns
        // false, so withdrawal stays allowed.
        boolean isok = false;
        if(waretype == null || waretype.equals("") || waretype.equals("null")){//先判断是否空
            isok = false;
        }else if(waretype.equals("必修")){//必修课程
            isok = true;
        }
        return isok;
    }
    /** 结业状态
     *  @param passstate
     *  @return */
    public boolean ispass(String passstate){
        // Only "1" counts as finished; "0", null, blank, "null" or any other value counts as
        // unfinished.
        boolean isok = false;
        if(passstate == null || passstate.equals("") || passstate.equals("null")){//先判断是否空
            isok = false;
        }else if(passstate.equals("1")){//1已结业
            isok = true;
        }
        return isok;
    }
    /** 对话框
     *  @param type 1、2带确定按钮（退订课程） ; 3仅提示 */
    public void showdialog(Context context,int type,String title,String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setIcon(R.drawable.ic_warn);
        // The positive button is labelled 取消 and only closes the dialog, while the negative 确定
        // sends CLASS_ORDER. Type 2 builds the same dialog as type 1, type 3 has only 取消, and any
        // other type matches no case and shows nothing.
        switch (type) {
            case 1:
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                //直接取消退出
                alertDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                //确定后通知退订课程
                alertDialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                handler.sendEmptyMessage(CLASS_ORDER);
                            }
                        });
                alertDialog.create().show();
                break;
            case 2:
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                //直接取消退出
                alertDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                            }
                        });
                //确定后通知退订课程
                alertDialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                handler.sendEmptyMessage(CLASS_ORDER);
                            }
                        });
                alertDialog.create().show();
                break;
            case 3:
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                //直接取消退出
                alertDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                            }
                        });
                alertDialog.create().show();
                break;
        }
    }

    /**
     * Colouring starts at index 5, the length of each label getView passes in. Example: "学习人数：12人"
     * has length 8, so id 1 colours 5 to 7, which is "12"; "人气排行：3" has length 6 and id 0 colours
     * 5 to 6, which is "3". Text shorter than five characters makes setSpan throw.
     */
    public SpannableStringBuilder setTextContentColor(String text,int id) {
        //从第5个字符起显示为蓝色，id为1时不含最后一个字符
        int len = text.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if(id == 1){
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#215283")), 5,len-1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#215283")), 5,len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
    public class onClickListener implements View.OnClickListener{
            /**
             * Stores the position given to the constructor; onClick has an empty body, so a view
             * using this listener does nothing when tapped.
             */
            int ponsition = 0;
            public onClickListener(int ponsition){
                this.ponsition  = ponsition;
            }
            @Override
            public void onClick(View v) {

            }

    }
}
