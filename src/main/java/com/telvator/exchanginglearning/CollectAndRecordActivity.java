/*
 * Shows the user's favourites or browsing history in one list screen, picked by the int extra
 * "CR". onCreate reads the account ids through defaultDataInit before dataInit, because dataInit
 * passes them to ExchangingList to load the rows. viewInit wires the title bar, and ClickButton
 * switches the already loaded list between the two adapter modes without reloading it.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class CollectAndRecordActivity extends BaseActivity{
	//我的收藏界面
	
	//启动该界面的时候把启动标志智为1，启动我的浏览记录的时候设置为2
	private int type=0;
	private String userid;
    private String usercode;
    Context context;
    private ImageButton back_img_btn; 
    private TextView text_title_content;
	private XListView listView_exchanging_CR;
	private ExchangingCRAdapter adapterCR;
	private List<ExchangingModel> dataCR;
	private ExchangingList exchangingList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_and_record);
		context=this;
		// Only 1 selects the favourites title; 2 or any other value falls through to history, and
		// the same value becomes the ExchangingCRAdapter mode in dataInit.
		type=this.getIntent().getExtras().getInt("CR");
		if (type==1) {
			viewInit("交流中心--我的收藏");
		}else {
			viewInit("交流中心--我的浏览记录");
		}
		defaultDataInit();
		listView_exchanging_CR=(XListView) findViewById(R.id.listView_exchanging_CR);
		dataInit();
	}
	
	/**
	 * Row taps do nothing, and long presses return false, so the list does not treat them as
	 * consumed.
	 */
	private AdapterView.OnItemClickListener critemClickListener =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
	};
	private AdapterView.OnItemLongClickListener crItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			return false;
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.back_img_btn) {
				finish();
				// Called after finish so that this fade pair replaces the default exit animation;
				// onKeyDown uses the same pair, so the back key and the back button look alike.
				CollectAndRecordActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		}
	};

	public void dataInit() {
		adapterCR=new ExchangingCRAdapter(context,type);
		dataCR=new ArrayList<ExchangingModel>();
		exchangingList=new ExchangingList(context,userid,usercode);
		// The empty ArrayList above is replaced by the list ExchangingList returns, and
		// ClickButton later hands this same reference to its new adapters.
		dataCR=exchangingList.dataInit();
		adapterCR.setDataCR(dataCR);
		listView_exchanging_CR.setAdapter(adapterCR);
		listView_exchanging_CR.setOnItemClickListener(critemClickListener);
		listView_exchanging_CR.setOnItemLongClickListener(crItemLongClickListener);
	}
	/**
	 * Branches on the clicked view's id. The column button opens the classification screen. The
	 * favourites and history buttons rebuild the adapter in mode 1 or 2 over the existing dataCR,
	 * so nothing is fetched again and the type field keeps its launch value.
	 */
	public void ClickButton(View view) {

		switch (view.getId()) {
		case R.id.button_exchanging_programa:
			Intent programaIntent = new Intent(context, ColumnnClassifyActivity.class);
            startActivity(programaIntent);
			break;
		case R.id.button_exchanging_collect:
			viewInit("交流中心--我的收藏");
			adapterCR=new ExchangingCRAdapter(context,1);
			adapterCR.setDataCR(dataCR);
			listView_exchanging_CR.setAdapter(adapterCR);
			break;
		case R.id.button_exchanging_record:
			viewInit("交流中心--我的浏览记录");
			adapterCR=new ExchangingCRAdapter(context,2);
			adapterCR.setDataCR(dataCR);
			listView_exchanging_CR.setAdapter(adapterCR);
			break;

		default:
			break;
		}
	}/**
	 * 初始化数据
	 */
	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
	/**
	 * 初始化view
	 * @param str 需要显示的名字
	 */
	public void viewInit(String str) {
		// Looks the header views up on every call, so calling it again from ClickButton only
		// changes the title text and rebinds the same listener.
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        text_title_content.setText(str);
        back_img_btn.setOnClickListener(onClickListener);	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			CollectAndRecordActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
}
