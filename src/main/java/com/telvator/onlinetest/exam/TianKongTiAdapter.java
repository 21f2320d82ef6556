package com.telvator.onlinetest.exam;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * List adapter with one numbered input row per blank. Every edit re-saves the whole answer for the
 * current question.
 */
public class TianKongTiAdapter extends BaseAdapter {
    // 定义Context
    Context context;
    boolean ischeck;
    private LayoutInflater layoutInflater;
    // 记录条数
    private int data;
    private DoTestModel doTestModel;
    private String result = "";
    private String inputContent = "";
	private String username;
	private String userid;

    // 构造
    public TianKongTiAdapter(Context context) {
        this.context = context;

        layoutInflater = LayoutInflater.from(context);

        
		username=AccountManager.getinstance().getUsername();
		userid=AccountManager.getinstance().getUserId();

    }

    public void setData(DoTestModel doTestModel) {
        this.doTestModel = doTestModel;
        this.data = doTestModel.getSpaceount();
        // The saved answer is read once here. Appending "" turns a null result into the text
        // "null", which getView then clears.
        result = TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(doTestModel.getId() + "",userid)	 + "";

    }

    // 重写
    public int getCount() {
        // The row count is the model's blank count, and it stays 0 until setData is called.
        return data;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        MyView view = null;
        if (convertView == null) {
            view = new MyView();
            convertView = layoutInflater.inflate(
                    R.layout.tiankongtitest_item, null);
            view.editText = (EditText) convertView.findViewById(R.id.editText1);
            view.textView = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(view);

        } else {
            view = (MyView) convertView.getTag();
        }
        // Both branches give every row the same stored string. It is not split per blank here.
        if (result == null || result.equals("")) {
            Log.e("----222--------", result + "---");
            view.editText.setText(result + "");
        } else {
            // The literal "null" comes from the concatenation in setData. It is cleared so it is
            // not shown as an answer.
            if (result.equals("null")) {
                result = "";
            }
            view.editText.setText(result + "");
            Log.e("----1111--------", result + "---");
        }
        view.textView.setText("[" + (position + 1) + "]");

        view.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                inputContent = s.toString();
                // A lone comma is not stored, since commas separate answers in the joined string.
                if (!inputContent.equals(",")) {
                    // The key is the row position as text, in the app-wide map that other question
                    // views also write to.
                    TkyApp.getInstance().tiankongEditText.put(
                            position + "", inputContent);
                }
                checkContent();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        return convertView;
    }

    public class MyView {
        EditText editText;
        TextView textView;
    }

    /**
     * Joins every value of the shared map with commas and saves the result as this question's
     * answer. Order is whatever the map's key set yields, e.g. {"0":"a","1":"b"} may give "a,b".
     */
    public void checkContent() {
        String allStr = "";
        Set<String> keykey = TkyApp.getInstance().tiankongEditText.keySet();
        Iterator<String> it1 = keykey.iterator();

        while (it1.hasNext()) {
            String key = it1.next();
            String editText = TkyApp.getInstance().tiankongEditText.get(key);
            allStr = allStr + editText + ",";
        }
        // 去掉末尾的逗号
        if (allStr.length() > 0) {
            allStr = allStr.substring(0, allStr.length() - 1);
        }

        TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username,userid, allStr, "");

        Log.e("----1111--------", allStr + "---");

    }

    /**
     * Splits on ";", e.g. "a;b" gives [a, b]. A null body gives an empty list.
     */
    public ArrayList<String> getTiankongBodyList(String body) {
        ArrayList<String> list = new ArrayList<String>();
        if (body != null) {
            String[] bodyStrings = body.split(";");
            for (int i = 0; i < bodyStrings.length; i++) {
                list.add(bodyStrings[i]);
            }
            return list;
        } else {
            return list;
        }

    }

}
