/*
 * Binds a list of MyWjListData records to list rows, showing each record's QNAME and QGBEGINTIME
 * in an inflated row layout. setMyDcRecodeDatas must supply the list before the list view asks for
 * rows, because getCount reads its size directly. Rows are recycled through a holder kept in the
 * view's tag, and the time color follows the app's currentSkinStyle on every bind.
 */
package com.telvator.learnrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.questionnaires.MyWjListData;
import com.telvator.tky.R;

import java.util.List;

public class SurveyRecordAdapter extends BaseAdapter {
    private List<MyWjListData> myDcRecodeDatas;
    private TkyApp app;
    Context context;
    private LayoutInflater layoutInflater;

    public SurveyRecordAdapter(Context context) {
        this.context = context;
        app = TkyApp.getInstance();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then notifies the list view so it
     * asks again for the count and rows.
     */
    public void setMyDcRecodeDatas(List<MyWjListData> myWjListDatas) {
        this.myDcRecodeDatas = myWjListDatas;
        notifyDataSetChanged();
    }

    class ViewHodler {
        TextView textView_surveyrecord_questionname;
        TextView textView_surveyrecord_questionTime;
        TextView textView_surveyrecord_questionName;
    }

    @Override
    public int getCount() {
        // Requires a non-null list from setMyDcRecodeDatas first.
        return myDcRecodeDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return myDcRecodeDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Only a fresh row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.learn_item_surveyrecord, null);
            viewHodler = new ViewHodler();
            viewHodler.textView_surveyrecord_questionName = (TextView) convertView.findViewById(R.id.textView_surveyrecord_questionName);
            viewHodler.textView_surveyrecord_questionTime = (TextView) convertView.findViewById(R.id.textView_surveyrecord_questionTime);
            viewHodler.textView_surveyrecord_questionname = (TextView) convertView.findViewById(R.id.textView_surveyrecord_questionname);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        MyWjListData model = myDcRecodeDatas.get(position);
        viewHodler.textView_surveyrecord_questionName.setText(model.getQNAME());
        viewHodler.textView_surveyrecord_questionTime.setText(model.getQGBEGINTIME());
        // Both branches set a color, so a recycled row never keeps the color from its earlier use;
        // any nonzero skin style gets the blue.
        if (app.currentSkinStyle != 0) {
            viewHodler.textView_surveyrecord_questionTime.setTextColor(0xff0099CC);
        } else {
            viewHodler.textView_surveyrecord_questionTime.setTextColor(0xff469C90);
        }
        return convertView;
    }
}
