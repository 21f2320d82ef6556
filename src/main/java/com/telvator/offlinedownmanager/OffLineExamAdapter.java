/*
 * Shows a list of OffLineExamResModel rows, each with a title, deadline and duration, plus an
 * optional checkbox. setData replaces the list and marks every position as unchecked in
 * selectedMap. setIsshowcheckbox toggles whether the checkboxes are shown, and both setters
 * refresh the list. Each time getView binds a row, it copies that row's checked state into
 * delResIdSet by adding or removing the row's qtid. Callers read and write the public selectedMap
 * and delResIdSet directly.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class OffLineExamAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    public List<OffLineExamResModel> data;
    Context context;
    private TkyApp app;
    /**
     * Keys are list positions, not resource ids, and getView reads the entry for every position it
     * binds.
     */
    public Map<Integer, Boolean> selectedMap;//多选框状态监听集合
    /**
     * Only getView changes this set, so a row's qtid enters or leaves it the next time that row is
     * drawn, not at the moment selectedMap changes.
     */
    public HashSet<String> delResIdSet;//选中资源ID表
    /**
     * Only the value 1 shows the checkboxes; -1 and every other value hide them.
     */
    private int isshowcheckbox = -1;//判断是否显示复选框
    /**
     * Holds the holder of the last row inflated; binding reads each row's holder back from its
     * view tag instead.
     */
    ViewHoder viewHoder = null;

    public OffLineExamAdapter(Context context) {
        super();
        this.context = context;
        app = TkyApp.getInstance();
        this.layoutInflater = LayoutInflater.from(this.context);
        selectedMap = new HashMap<Integer, Boolean>();
        delResIdSet = new HashSet<String>();
    }

    //设置是否显示复选框
    public void setIsshowcheckbox(int isshowcheckbox) {
        this.isshowcheckbox = isshowcheckbox;
        notifyDataSetChanged();
    }

    //设置加载 的数据
    public void setData(List<OffLineExamResModel> data) {
        // data stays null until this runs, so getCount and getView need this call to come first.
        // Example: a list of three rows writes false at positions 0, 1 and 2, which clears any
        // earlier selection at those positions.
        this.data = data;
        //控制checkbox的状态
        for (int i = 0; i < data.size(); i++) {
            selectedMap.put(i, false);//默认为未选中
        }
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
        // Ids are the positions, so the same id points to a different row after setData replaces
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OffLineExamResModel model = data.get(position);
        //复用列表项视图
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = layoutInflater.inflate(R.layout.onlinetestlist_item, null);
            viewHoder.endtime_text = (TextView) convertView.findViewById(R.id.endtime_text);
            viewHoder.anwser_time_textview = (TextView) convertView.findViewById(R.id.anwser_time_textview);
            viewHoder.liner_layout = (LinearLayout) convertView.findViewById(R.id.liner_layout);
            viewHoder.testTitle = (TextView) convertView.findViewById(R.id.testTitle);
            viewHoder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            viewHoder.endtime = (TextView) convertView.findViewById(R.id.endtime);
            viewHoder.alltime = (TextView) convertView.findViewById(R.id.alltime);
            // Colors are set only when a row is inflated, so a recycled row keeps the colors of
            // the skin that was active at that time.
            if (app.currentSkinStyle != 0) {
                viewHoder.endtime.setTextColor(0xFF0099CC);
                viewHoder.alltime.setTextColor(0xFFFD8300);
            } else {
                viewHoder.endtime.setTextColor(0xFF469C90);
                viewHoder.alltime.setTextColor(0xFFFD8300);
            }

            convertView.setTag(viewHoder);
        }
        // Reading the holder from the tag lets a recycled view reuse the holder it saved when it
        // was inflated.
        ViewHoder vieHoder = (ViewHoder) convertView.getTag();
        vieHoder.testTitle.setText(model.getOffline_exam_title());
        vieHoder.endtime_text.setText("截止时间:");

        vieHoder.anwser_time_textview.setText("答题时间:");


        vieHoder.endtime.setText(model.getOffline_exam_edtime());
        vieHoder.alltime.setText(model.getOffline_exam_time());
        //判断是否加载复选框
        if (isshowcheckbox == 1) {
            vieHoder.checkBox.setVisibility(View.VISIBLE);
        } else {
            vieHoder.checkBox.setVisibility(View.GONE);
        }
        //-------设置多选框选择状态
        vieHoder.checkBox.setChecked(selectedMap.get(position));
        // The set follows the state just shown in the checkbox. Example: if position 2 is true,
        // binding it adds its qtid; after a caller stores false for position 2, the next bind
        // removes that qtid.
        if (selectedMap.get(position)) {//选中
            delResIdSet.add(model.getOffline_exam_qtid());
        } else {//从选中表里去掉删除
            delResIdSet.remove(model.getOffline_exam_qtid());
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public class ViewHoder {
        TextView testTitle;
        TextView endtime;
        TextView alltime;
        TextView endtime_text;//截止时间
        TextView anwser_time_textview;//答题时间
        LinearLayout liner_layout;
        CheckBox checkBox;
    }

}
