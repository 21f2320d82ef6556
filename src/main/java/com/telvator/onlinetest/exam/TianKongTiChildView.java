package com.telvator.onlinetest.exam;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * One blank row: a "(n)" label and an input whose text goes into its question's map of blanks and
 * is saved on every change.
 */
public class TianKongTiChildView {
    Context context;
    View view;
    // 显示的文本
    private TextView txTextView;
    // 填空的文本的
    private EditText editText;
    // 试题
    public DoTestModel doTestModel;

    private String inputContent = "";
	private String username;
	private String userid;
	// 本题各空的答案
	private TreeMap<Integer, String> blanks;

    public TianKongTiChildView(Context context, View view) {
        this.context = context;
        this.view = view;
        
		username=AccountManager.getinstance().getUsername();
		userid=AccountManager.getinstance().getUserId();

        viewInt();
    }

    public void viewInt() {
        txTextView = (TextView) view.findViewById(R.id.textview);
        editText = (EditText) view.findViewById(R.id.editText);

    }

    /**
     * content is the zero-based blank index, shown one higher (0 becomes "(1)"). konggeCount is
     * not read, and mytext is the starting text, also put in blanks, the map of the question's
     * blanks.
     */
    public void dataint(final int content, int konggeCount, String mytext, DoTestModel doTestModel, TreeMap<Integer, String> blanks) {

        txTextView.setText("(" + (content + 1) + ")");
        // The text is set before the watcher is attached, so filling in a saved answer does not
        // trigger a save.
        editText.setText(mytext);
        this.doTestModel = doTestModel;
        this.blanks = blanks;
        blanks.put(content, mytext);

        // 填空的输入框的监听 获取答案
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                inputContent = s.toString();
                blanks.put(content, inputContent);
                checkContent();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Joins the question's blanks in order with ","; a comma typed in a blank is saved as "，".
     * Relies on the map holding at least one entry. The watcher always puts one before calling
     * this, so the substring never gets a negative end.
     */
    public void checkContent() {
        String allStr = "";
        Set<Integer> keykey = blanks.keySet();
        Iterator<Integer> it1 = keykey.iterator();

        while (it1.hasNext()) {
            Integer key = it1.next();
            String editText = blanks.get(key);
            allStr = allStr + editText.replace(",", "，") + ",";
        }
        allStr = allStr.substring(0, allStr.length() - 1);
        TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel, username,userid, allStr, "");

        Log.e("---------fff------", allStr + "--");
    }

    public ArrayList<String> getTiankongBodyList(String body) {
        ArrayList<String> list = new ArrayList<String>();

        if (body != null) {
            // Splits on ",", the same separator checkContent uses when joining.
            String[] bodyStrings = body.split(",");
            for (int i = 0; i < bodyStrings.length; i++) {
                list.add(bodyStrings[i]);
            }
            return list;
        } else {
            return list;
        }

    }
}
