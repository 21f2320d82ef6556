/*
 * Shows a multiple-choice question. The numbered title sits in a list header as text or a web
 * view, and the options, split from getTopicoption on ";", fill a ChooseTiAdapter below it. The
 * constructor finds the views and creates the adapter, so setDoTestModel can then bind a question.
 * handler2 is passed to the adapter. A message 100 reaching it carries an option position in arg1;
 * that option is marked checked, and its letter is saved as the answer for the bound question and
 * user.
 */
package com.telvator.onlinetest.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class XuanZeTiView {

    Context context;
    Handler handler;

  private    View view;

    private ChooseTiAdapter chooseTiAdapter;
    private ListView worklistview;

//试题
    private DoTestModel doTestModel;
    private List<String> data;

    private MyWebView myWebView;
    private TextView testTitle_textView;
                               
    private int currentExamIndex = 0;

	private String username;
	private String userid;

    public XuanZeTiView(Context context, Handler handler, View view) {
        this.context = context;
        this.handler = handler;
        this.view = view;
        
		username=AccountManager.getinstance().getUsername();
		userid=AccountManager.getinstance().getUserId();

        viewInit();
        dataInit();

    }

    /**
     * 初始化布局组建
     */
    public void viewInit() {
        worklistview = (ListView)
                view.findViewById(R.id.dowork_listview);

        // The header is added here, before setDoTestModel calls setAdapter, which older ListView
        // versions require; the title then scrolls with the options as the list's first row.
        View headView = LayoutInflater.from(context).inflate(
                R.layout.mylistview_headview_layouyt, null);
        myWebView =(MyWebView) headView.findViewById(R.id.testTitle);
        testTitle_textView=(TextView) headView.findViewById(R.id.testTitle_textView);

        //添加题目
        worklistview.addHeaderView(headView);
    }

    /**
     * 设置当前题目
     *
     * @param currentExamIndex
     */
    public void setCurrentExamIndex(int currentExamIndex) {
        this.currentExamIndex = currentExamIndex;
        Log.e("---------当前标题----", currentExamIndex + "----------------");
    }

    /**
     * 试题题目
     * @param doTestModel
     */
    public void setDoTestModel(DoTestModel doTestModel, int currentExamIndex) {
    	this.doTestModel = doTestModel;
    	this.currentExamIndex = currentExamIndex;

        // Only "FileServer" selects the web view here, and the number is joined with ",": index 3
        // and topic T give "3,T".
        String contnetTitle=currentExamIndex+ "," + doTestModel.getTopic();
        
        if(contnetTitle.contains("FileServer")){
        	myWebView.setVisibility(View.VISIBLE);
        	testTitle_textView.setVisibility(View.GONE);
            new 	SetWebViewContent(	context,myWebView, contnetTitle);  
            
        }else {
        	myWebView.setVisibility(View.GONE);
        	testTitle_textView.setVisibility(View.VISIBLE);
        	testTitle_textView.setText(contnetTitle);
        }

    	
        // chooseTiAdapter must already exist, and dataInit creates it in the constructor.
        data = getTiankongBodyList(doTestModel.getTopicoption());
        chooseTiAdapter.setData(data,doTestModel);
        worklistview.setAdapter(chooseTiAdapter);

    }


    /**
     * 数据初始化
     */
    public void dataInit() {
        // handler2 is a field initializer, so it is already built when the constructor calls this
        // method.
        chooseTiAdapter = new ChooseTiAdapter(context, handler2);
        data = new ArrayList<String>();
    }

    /**
     * ABCDE选项
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                int index = msg.arg1;
                chooseTiAdapter.setCurrentCheckIndex(index, true);
                String selected = "";

                // Positions 0 to 4 map to A to E; any other position still marks that row but
                // saves an empty string.
                switch (index) {
                    case 0:
                        selected = "A";

                        break;
                    case 1:
                        selected = "B";

                        break;
                    case 2:
                        selected = "C";

                        break;
                    case 3:
                        selected = "D";

                        break;
                    case 4:
                        selected = "E";

                        break;

                    default:
                        break;
                }

                // The answer is saved on every pick, using the username and user id read at
                // construction.
                TkyApp.getInstance().examHistorySqliteDb.insertData(doTestModel,
                        username,userid, selected, "");

            }

        }
    };

   



    /**
     * Splits on ";" and drops trailing empty entries, so "A;B;;" gives [A, B]; a null body yields
     * a single placeholder error line, so the list is never empty.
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
            list.add("题目内容错误");
            return list;
        }

    }

}
