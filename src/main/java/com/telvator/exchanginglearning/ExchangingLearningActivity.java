/*
 * Shows a paged list of questions fetched from the server under three tabs, and opens a detail
 * screen for a tapped row. onCreate reads the account ids and sets the title bar. dataInit then
 * fills the list with ExchangingList's local rows and asks ExchangingScenes for page 1, and each
 * response is copied into datas and handed to the adapter. Pull-to-refresh, load-more and tab
 * switches all share curPage, type and datas. Every request goes through callbackFor, so a
 * response is applied only while datas is still the list it was sent for.
 */
package com.telvator.exchanginglearning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.customclass.CustomToast;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.XListView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangingLearningActivity extends BaseActivity {
	private ImageButton back_img_btn;
	private TextView text_title_content;
	Context context;
	
	private String userid;
	private String usercode;
	
	private XListView listView_exchanging;
	private RadioGroup radiogroup_exchanging;
	private List<ExchangingModel> datas;
	private ExchangingAdapter exchangingAdapter;
	private ExchangingList exchangingList;
	private ExchangingScenes recordScenes;
	
	/**
	 * Page number sent as the start value of each request. Refresh and tab switches reset it to 1
	 * and each load-more adds 1, so two load-mores after the first request send "3".
	 */
	private int curPage=1;	
	/**
	 * Becomes true after the first empty response hides the footer, so the footer is hidden once
	 * until refreshData or a tab switch clears the flag.
	 */
	private boolean isFrist = false;
	/**
	 * Tab code sent with each request: 1, 2 or 3 for the newest, hot and elite radio buttons, as
	 * set in RadioGroupListener.
	 */
	private int type = 1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchanginglearning_layout);
		// context must be set before dataInit runs, which passes it to the adapter, ExchangingList
		// and ExchangingScenes.
		context = this;
		// The ids are read before dataInit because it passes them to ExchangingList and to the
		// first request.
		defaultDataInit();
		viewInit("最新问题");
		dataInit();
	}
	
	/**
	 * Runs the delayed refresh and load-more runnables and receives message 100 on failure;
	 * handleMessage adds nothing beyond the base Handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public void dataInit(){
		listView_exchanging = (XListView)findViewById(R.id.listView_exchanging);
		radiogroup_exchanging = (RadioGroup)findViewById(R.id.radiogroup_exchanging);
		
		listView_exchanging.setXListViewListener(XListViewListener);
		listView_exchanging.setPullLoadEnable(true);
		exchangingAdapter = new ExchangingAdapter(context);
		datas = new ArrayList<ExchangingModel>();
		 
		exchangingList = new ExchangingList(context,userid,usercode);
	    // The list starts with ExchangingList's 10 locally built rows and server rows are appended
	    // after them, so a 10-row first page leaves 20 rows.
	    datas = exchangingList.dataInit();    //不同的接口需要改动的地方
		exchangingAdapter.setDatas(datas);
		listView_exchanging.setAdapter(exchangingAdapter);
		
		recordScenes=new ExchangingScenes(context, handler);    
		// First request: type 1, page 1, at most 10 rows, bound by callbackFor to this datas list.
		recordScenes.OnExchangingRequst(callbackFor(datas), userid,usercode,type+"",curPage+"" , "10");
		
		radiogroup_exchanging.setOnCheckedChangeListener(new RadioGroupListener());
		listView_exchanging.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent questionIntent = new Intent(context, QuestionActivity.class); 
				// Reads the datas field at click time, so after a tab switch the position indexes
				// the new tab's list.
				ExchangingModel exchangingModel = datas.get(position);//获取单条信息
				Bundle questionBundle = new Bundle(); 
				
				// Only these four fields reach QuestionActivity, which hands the whole Bundle to
				// its adapter.
				questionBundle.putString("QuestionContent", exchangingModel.getQuestionContent().toString());
				questionBundle.putString("QuestionName", exchangingModel.getQuestionName());
				questionBundle.putString("Name", exchangingModel.getName());
				questionBundle.putString("Time",exchangingModel.getTime());
				
            	questionIntent.putExtras(questionBundle); 
				startActivity(questionIntent);
			}
		});
		
	}
	private XListView.IXListViewListener XListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// After one second, pull-to-refresh clears the list and asks for page 1 again;
			// load-more asks for the next page, appended to the rows shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshData();
					recordScenes.OnExchangingRequst(callbackFor(datas), userid,usercode,type+"",curPage+"" , "10");
					// endUpData runs right after the request is sent, so the indicator stops and
					// the time is stamped before the response arrives.
					endUpData();
				}
			}, 1000);
		}

		@Override
		public void onLoadMore() {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// curPage is advanced before the request so the next page is asked for; its
					// rows come back through the shared callback and are appended.
					loadData();
					recordScenes.OnExchangingRequst(callbackFor(datas), userid,usercode,type+"",curPage+"" , "10");
					endUpData();
				}
			}, 1000);
		}
	};
	/**
	 * Calls both stop methods whichever gesture ran, then records the current time as the last
	 * refresh time.
	 */
	public void endUpData() {
		listView_exchanging.stopLoadMore();
		listView_exchanging.stopRefresh();
		// "HH" is a 24-hour hour, so 14:05:09 is shown as 14:05:09.
		String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date())
				.toString();
		listView_exchanging.setRefreshTime(date);
	}
	/**
	 * Clears datas in place instead of replacing it, so datas stays the same object that pending
	 * callbackFor wrappers compare against.
	 */
	public void refreshData(){
		if (datas!=null) {
			datas.clear();
		}
		isFrist = false;
		curPage = 1;
	}
	public void loadData() {
		curPage +=1;
		
	}
	/**
	 * Routes by view id. The column button opens ColumnnClassifyActivity, and the collect and
	 * record buttons both open CollectAndRecordActivity, told apart by the int extra "CR" of 1 or
	 * 2; other ids do nothing.
	 */
	public void ClickButton(View view)
	{
		switch (view.getId()) 
		{
			case R.id.button_exchanging_programa://跳到栏目分类
				Intent programaIntent = new Intent(context, ColumnnClassifyActivity.class); 
				
            	startActivity(programaIntent);	
				break;
			case R.id.button_exchanging_collect://跳到收藏
				Intent intentCR1 = new Intent(context, CollectAndRecordActivity.class); 
	    		Bundle bundleCR1 = new Bundle(); 
	    		bundleCR1.putInt("CR", 1); 
	    		intentCR1.putExtras(bundleCR1); 
				startActivity(intentCR1);
				break;
			case R.id.button_exchanging_record://跳到记录
				Intent intentCR2 = new Intent(context, CollectAndRecordActivity.class); 
	    		Bundle bundleCR2 = new Bundle(); 
	    		bundleCR2.putInt("CR", 2); 
	    		intentCR2.putExtras(bundleCR2); 
				startActivity(intentCR2);
				break;
		}
	}
	public void defaultDataInit(){
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
	/**
	 * Sets the title text and binds the back button; the tab listener calls it again only to
	 * change the title.
	 */
	public void viewInit(String activityName){
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText(activityName);
		
		back_img_btn.setOnClickListener(onClickListener);
	}
	/**
	 * Shared handler for every list request; the shown code reaches it only through callbackFor's
	 * wrapper.
	 */
	private AjaxCallBack<ExchangingDataModel> callback = new AjaxCallBack<ExchangingDataModel>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On failure the server's message is shown as a toast and message 100 goes to handler;
			// datas is left as it was.
			CustomToast.showToast(context,strMsg);
			handler.sendEmptyMessage(100);
		}

		@Override
		public void onSuccess(ExchangingDataModel t) {
			super.onSuccess(t);
			
			t.errorMsg.toString();
            ArrayList<ExchangingDM> message = t.taskRecord;
            
            // A null or empty taskRecord appends nothing and is the only case that can hide the
            // footer.
            if(null != message && message.size() > 0)
            {
            	for (int i = 0; i < message.size(); i++) 
            	{
            		ExchangingDM exchangingDM = message.get(i);
            		// Each server record is copied field by field into a new ExchangingModel and
            		// appended, so rows from earlier pages stay in front.
            		ExchangingModel exchangingModel = new ExchangingModel();
            		exchangingModel.setColumnName(exchangingDM.columnName);
            		exchangingModel.setMessageNum(exchangingDM.messageNum);
            		exchangingModel.setName(exchangingDM.NAME);
            		exchangingModel.setQuestionContent(exchangingDM.questionContent);
            		exchangingModel.setQuestionName(exchangingDM.questionName);
            		exchangingModel.setRecordTime(exchangingDM.recordTime);
            		exchangingModel.setTime(exchangingDM.time);
            		datas.add(exchangingModel);

				}

            	listView_exchanging.isShowFootView();

                // setDatas notifies the list, which shows the appended rows where it stands.
                exchangingAdapter.setDatas(datas);
            }
            else{		        	
				if (!isFrist) {
					listView_exchanging.isHideFootView();
					isFrist = true;
				}	
            }	
		}
	};
	
	
	/**
	 * Wraps the shared callback for one request. target is the datas list current when the request
	 * was sent. On success the response is applied only if datas is still that same object, so a
	 * page arriving after a tab switch replaced datas is dropped rather than landing in the new
	 * tab. Failures are always passed on.
	 */
	private AjaxCallBack<ExchangingDataModel> callbackFor(final List<ExchangingModel> target) {
		return new AjaxCallBack<ExchangingDataModel>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callback.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(ExchangingDataModel t) {
				if (target == datas) {
					callback.onSuccess(t);
				}
			}
		};
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.back_img_btn:
					finish();
					overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
					break;
			}
			
		}
	};
	
	
    /**
     * Back closes the screen with the same fade as the title-bar button; any other key returns
     * false without reaching the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean consumed = false;
        switch (keyCode) 
        {
        	case KeyEvent.KEYCODE_BACK:
        		finish();
        		 overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
        		consumed = true;
	    		break;
        }
        return consumed;
    }	
    
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

    //点击RadioButton出现的效果
    public class RadioGroupListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A fresh ExchangingList is built on each switch because one instance keeps appending
			// to a single list. The default branch builds it but keeps the current datas and type.
			exchangingList = new ExchangingList(context,userid,usercode);
			switch (checkedId) {
			case R.id.radiobutton_exchanging_newest:
				viewInit("最新问题");
				datas = exchangingList.dataInit();    
				type=1;
				break;
			case R.id.radiobutton_exchanging_hot:
				viewInit("热门问题");
				datas = exchangingList.dataInit1();    //不同的接口需要改动的地方
				type=2;
				break;
			case R.id.radiobutton_exchanging_elite:
				viewInit("精华问题");
				datas = exchangingList.dataInit2();    //不同的接口需要改动的地方
				type=3;
				break;
			default:
				break;
			}
			// A new tab starts again at page 1. The response appends to the datas just replaced
			// above.
			curPage = 1;
			isFrist = false;
			recordScenes.OnExchangingRequst(callbackFor(datas), userid,usercode,type+"",curPage+"" , "10");
			exchangingAdapter.setDatas(datas);
			listView_exchanging.setAdapter(exchangingAdapter);
		}
    	
    }
    
}
