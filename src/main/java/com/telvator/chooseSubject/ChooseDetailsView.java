/*
 * Shows the detail screen for one course, identified by the "ldid" intent extra. Creation wires
 * the views and then sends two asynchronous requests, one for the course description and one for
 * its courseware list. Each request is answered by an AjaxCallBack that fills a list and refreshes
 * its adapter. The course reply also sets isSelect, which decides whether the middle button opens
 * VideoPlayActivity at once or first asks for confirmation and sends a select request. Navigation
 * sets flags on the shared TkyApp instance, which onResume checks and onDestroy resets.
 */
package com.telvator.chooseSubject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CourseWereItems;
import com.telvator.onlinestudy.CoursewareAppActionScenes;
import com.telvator.onlinestudy.CoursewareListItems;
import com.telvator.onlinestudy.CoursewareListModel;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.telvator.tools.Util;
import com.prinevo.list.custom.MyListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDetailsView extends BaseActivity{
	private RelativeLayout relative_topbg;
	private ImageButton back_img_btn;
	private TextView text_title_content;
	private LinearLayout dataprogressview;
	private MyListView details_listview;
	private DetailsAdapter detailsAdapter;
	private ImageView headimg_imgeview;
	private List<DetailsDataModel> data;
	private WebView webViewContent;
	/**
	 * Filled by analyzeCourse1. The button handlers and the select callback read only element 0,
	 * so they need at least one parsed entry.
	 */
	private List<WorkClassInfoModel> dataInfo;		
	private MyListView details_kejianlistview;	
	private ChooseKejianAdapter coursewareAdapter;    	
	private List<CoursewareListModel> coursewareListData;
	private CoursewareAppActionScenes coursewareAppActionScenes;
	private TkyApp app;
	Context context;	
	/**
	 * fileServer is used as a plain prefix for the header image paths returned by the server.
	 */
	private String userid,usercode,fileServer=null;
	private Button button1,button2,button3;
	private String ldid,headimg;
	private ChooseCenteronAboutSceneens centeronAboutSceneens;
	/**
	 * Stays null until the course reply arrives. After that it is "1" or, when missing, "0";
	 * button2 and the dialog path branch on it.
	 */
	private String isSelect;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosedetailsview);
		context=ChooseDetailsView.this;
		app=TkyApp.getInstance();	
		userid=AccountManager.getinstance().getUserId();
		usercode=AccountManager.getinstance().getUserCode();
		fileServer=AccountManager.getinstance().getFileServer();
		// Read as a String extra and forwarded unchanged to both requests and to choiceObject.
		ldid = getIntent().getStringExtra("ldid");
		headimg=getIntent().getStringExtra("headimg");
		// viewInit must run before dataInit, because the callbacks registered there write to the
		// views looked up here.
		viewInit();   		
		dataInit();
	}
	public void viewInit() {
		relative_topbg=(RelativeLayout)findViewById(R.id.relative_topbg);
		back_img_btn=(ImageButton)findViewById(R.id.back_img_btn);
		text_title_content=(TextView)findViewById(R.id.text_title_content);
		text_title_content.setText("课程详情");
		headimg_imgeview=(ImageView)findViewById(R.id.headimg_imgeview);
		dataprogressview=(LinearLayout)findViewById(R.id.dataprogressview);
		back_img_btn.setOnClickListener(onClickListener);
		button1=(Button)findViewById(R.id.button1);
		button2=(Button)findViewById(R.id.button2);
		button3=(Button)findViewById(R.id.button3);
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		button3.setOnClickListener(onClickListener);
		details_listview=(MyListView)findViewById(R.id.details_listview);
		/* 给ListView添加显示上面的headView */
		View headview= getLayoutInflater().inflate(R.layout.imageheadview_layout, null);   
		headimg_imgeview=(ImageView)headview.findViewById(R.id.headimg_imgeview);  		
		details_listview.addHeaderView(headview);     
		webViewContent=(WebView)findViewById(R.id.webViewContent);
    	// JavaScript is enabled for the HTML course content that analyzeCourse1 loads into this
    	// view.
    	webViewContent.getSettings().setJavaScriptEnabled(true);
    	/* 设置背景颜色 透明 */
    	webViewContent.setBackgroundColor(Color.TRANSPARENT);
    	webViewContent.setVerticalScrollBarEnabled(false);
    	webViewContent.setHorizontalScrollBarEnabled(false);
		details_kejianlistview=(MyListView)findViewById(R.id.details_kejianlistview);  
		details_kejianlistview.setClickable(false);
		// Runs last because every view it restyles must already have been found above.
		changeSkin(); 
	}  
	public void changeSkin() {			
		// Each call passes the current skin style, a bundled drawable and a file name, so app.csm
		// can choose between the default resource and a skin image.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");				
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png", "btn_return_pre.png");	               
		app.csm.stateListDrawableButtonState_pressed(button1, app.currentSkinStyle, R.drawable.xk_back_btn, R.drawable.xk_back_press_btn, "xk_back_btn.png", "xk_back_press_btn.png");
		app.csm.stateListDrawableButtonState_pressed(button2, app.currentSkinStyle, R.drawable.xk_back_btn, R.drawable.xk_back_press_btn, "xk_back_btn.png", "xk_back_press_btn.png");
		app.csm.stateListDrawableButtonState_pressed(button3, app.currentSkinStyle, R.drawable.xk_back_btn, R.drawable.xk_back_press_btn, "xk_back_btn.png", "xk_back_press_btn.png");
	}
	public void dataInit(){
		centeronAboutSceneens=new ChooseCenteronAboutSceneens(context, handler);
		// This callback writes to dataInfo and detailsAdapter, which are created further down in
		// this same method.
		centeronAboutSceneens.onCourseAppContentActionRequst(callback, userid, usercode, ldid);
		// The course callback hides this progress view again on both success and failure.
		dataprogressview.setVisibility(View.VISIBLE);
		data =new ArrayList<DetailsDataModel>();	    
		dataInfo=new ArrayList<WorkClassInfoModel>();
		detailsAdapter=new DetailsAdapter(context);		
		detailsAdapter.setData(dataInfo);
		details_listview.setAdapter(detailsAdapter); 
		coursewareAppActionScenes=new CoursewareAppActionScenes(context, handler);
		coursewareAppActionScenes.OnCoursewareActionRequst(kejianCallback, userid, usercode, ldid);		
		coursewareAdapter=new ChooseKejianAdapter(context);					
		coursewareListData=new ArrayList<CoursewareListModel>();
		coursewareAdapter.setData(coursewareListData);
		details_kejianlistview.setAdapter(coursewareAdapter);
	}
	/**
	 * 选课详细课程
	 */
	private AjaxCallBack<TeacherData> callback=new AjaxCallBack<TeacherData>(){
		public void onSuccess(TeacherData t) {
			super.onSuccess(t);
			dataprogressview.setVisibility(View.GONE);
			try {
				String errorMsg=t.errorMsg;
				String course=t.course;
				// An empty course string leaves both isSelect and the button2 label unchanged.
				if(!Util.IsEmpty(course)){
					analyzeCourse1(course);
					isSelect=t.isSelect;
					/* 根据是否已选课设置按钮2的文字 */
					if(Util.IsEmpty(isSelect)){isSelect="0";}
					if(isSelect.equals("1")){
						
						button2.setText("进入课程");
					}else{
						
						button2.setText("选课");
					}
				}
			} catch (NullPointerException e) {
			}
		};
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dataprogressview.setVisibility(View.GONE);
		};
	};
	/**
	 * 课程课件列表
	 */
	private AjaxCallBack<CourseWereItems> kejianCallback=new AjaxCallBack<CourseWereItems>(){
		// A failed courseware request leaves the list empty and does not touch the progress view.
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		};
		public void onSuccess(CourseWereItems t) {
			super.onSuccess(t);
			try {
				String errorMsg=t.errorMsg;
				ArrayList<CoursewareListItems> coursewareList=t.coursewareList;
				// A null or empty list returns before the adapter is refreshed.
				if(coursewareList==null || coursewareList.size()==0){
					return;
				}
				int count=coursewareList.size();
				for (int i = 0; i < count; i++) {
					CoursewareListItems coursewareListItems=coursewareList.get(i);
					CoursewareListModel messageModels=new CoursewareListModel(); 
					messageModels.setLDID(coursewareListItems.LDID);
					messageModels.setCID(coursewareListItems.CID);
					messageModels.setCWID(coursewareListItems.CWID);
					messageModels.setCWURL(coursewareListItems.CWURL);
					// Every item gets the header image passed in by the launching intent, not a
					// value from the item itself.
					messageModels.setHEADIMG(headimg);
					messageModels.setCOURSEWARE(coursewareListItems.COURSEWARE);
					messageModels.setLEARNLONG(coursewareListItems.LEARNLONG);
					messageModels.setPERIOD(coursewareListItems.PERIOD);
					messageModels.setTRACELOCATION(coursewareListItems.TRACELOCATION);
					messageModels.setDATECREATED(coursewareListItems.DATECREATED);
					messageModels.setMEDIATYPE(coursewareListItems.MEDIATYPE);
					coursewareListData.add(messageModels);
				}				
				// Items are appended to the existing list, so a second reply would add to the
				// first rather than replace it.
				coursewareAdapter.setData(coursewareListData);
			} catch (NullPointerException e) {
			}
		};
	};
	
	/**
	 * Passed to both request helpers. It adds no handling of its own beyond the default.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * Parses a fuller course record into a DetailsDataModel, appends it to data, and sets the
	 * header image the same way analyzeCourse1 does. A JSONException is printed and the rest of
	 * the method is skipped.
	 */
	public void analyzeCourse(String course) {
		try {
			JSONObject obj = new JSONObject(course);
			CommonConvert convert = new CommonConvert(obj);
			String ldname=convert.getString("LDNAME");
			String cname=convert.getString("CNAME");
			int ldid=convert.getInt("LDID");
			String coursewaretype=convert.getString("COURSEWARETYPE");        		        		
			String period=convert.getString("PERIOD");
			String dscore=convert.getString("DSCORE");
			String createtime=convert.getString("CREATETIME ");
			int endlearningtype=convert.getInt("ENDLEARNINGTYPE");
			double adduplearnlong=convert.getDouble("ADDUPLEARNLONG");
			String content=convert.getString("CONTENT");
			String useralias=convert.getString("USERALIAS");
			String upability=convert.getString("UPABILITY");
			int hp=convert.getInt("HP");
			int rs=convert.getInt("RS");
			int rps=convert.getInt("PRX");
			int ispass=convert.getInt("ISPASS");
			String WINDOWWAY=convert.getString("WINDOWWAY");
			String HEADIMG=convert.getString("HEADIMG");	
			DetailsDataModel messageModels=new DetailsDataModel();
			messageModels.setLdname(ldname);
			messageModels.setCname(cname);
			messageModels.setLdid(ldid);
			messageModels.setCoursewaretype(coursewaretype);
			messageModels.setPeriod(period);
			messageModels.setDscore(dscore);
			messageModels.setCreatetime(createtime);
			messageModels.setEndlearningtype(endlearningtype);
			messageModels.setAdduplearnlong(adduplearnlong);
			messageModels.setContent(content);
			messageModels.setUseralias(useralias);
			messageModels.setUpability(upability);
			messageModels.setHp(hp);
			messageModels.setRs(rs);
			messageModels.setRps(rps);
			messageModels.setIspass(ispass);
			messageModels.setWindowway(WINDOWWAY);
			messageModels.setHEADIMG(HEADIMG);			
			data.add(messageModels);		     
			// An empty path shows the failure drawable. Otherwise fileServer and the path are
			// joined with no separator, so any slash must come from one of them.
			if(Tools.IsEmpty(HEADIMG)){
			  	headimg_imgeview.setImageResource(R.drawable.loadingimagefail_img);
			}else{
				app.imageLoader.display(headimg_imgeview,fileServer+messageModels.getHEADIMG()); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Parses the course JSON into one WorkClassInfoModel and appends it to dataInfo. It then loads
	 * the header image, renders the HTML content in the WebView and refreshes detailsAdapter. A
	 * JSONException stops it before any of these steps.
	 */
	public void analyzeCourse1(String course) {
		try {
			JSONObject obj = new JSONObject(course);
			CommonConvert convert = new CommonConvert(obj);			
			String cname=convert.getString("CNAME");
			String xxrx=convert.getString("XXRS");
			String price=convert.getString("PRICE");
			String xxcs=convert.getString("XXCS"); 
			String content=convert.getString("CONTENT"); 
			int ldid=convert.getInt("LDID");
			String HEADIMG=convert.getString("HEADIMG");
			WorkClassInfoModel messageModels=new WorkClassInfoModel();		
			messageModels.setCname(cname);
			messageModels.setLdid(ldid);
			messageModels.setXxcs(xxcs);
			messageModels.setXxrx(xxrx);
			// The model stores the text after Tools.replaceBlank, while the WebView below renders
			// the raw content.
			messageModels.setContent(Tools.replaceBlank(content));
			messageModels.setLdid(ldid);
			messageModels.setPrice(price); 
			messageModels.setHeadimg(HEADIMG);
			dataInfo.add(messageModels);		     
			if(Tools.IsEmpty(HEADIMG)){
			  	headimg_imgeview.setImageResource(R.drawable.loadingimagefail_img);
			}else{								
				TkyApp.getInstance().imageLoader.display(headimg_imgeview, fileServer+messageModels.getHeadimg()); 
			}
			// Empty content is swapped for a placeholder so the WebView never renders a blank
			// page.
			if(Tools.IsEmpty(content)){
				content="暂无";
			}
		    // The empty base URL and the text/html type make the server string render as markup.
		    webViewContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);	
			detailsAdapter.setData(dataInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onResume() {
		// When the app-wide orderClassIsSul equals 202, the screen closes itself as soon as it
		// returns to the foreground, before super.onResume runs.
		if(TkyApp.getInstance().orderClassIsSul==202){
			ChooseDetailsView.this.finish();
		}
		super.onResume();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				ChooseDetailsView.this.finish();
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
				break;
			// The first button behaves exactly like the top back button.
			case R.id.button1:
				ChooseDetailsView.this.finish();
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
				break;	
			case R.id.button2:
				/* 通过isSelect判断是否已选课 1是 其他否 */
				if("1".equals(isSelect)){
					// This flag is cleared again in onDestroy.
					TkyApp.getInstance().isOrderObjectSkipLearn=1; 
					/* 已选课，进入课程学习界面 */
					skip_myclassView(VideoPlayActivity.class, dataInfo.get(0).getLdid(),dataInfo.get(0).getHeadimg());
				}else{
					dialogShow(1);
				}
				break;	
			case R.id.button3:
				/* 预览课件 */
				if(dataInfo!=null && dataInfo.size()>0){
					TkyApp.getInstance().coursewarePreview=1;
					skip_myclassView(VideoPlayActivity.class, dataInfo.get(0).getLdid(),dataInfo.get(0).getHeadimg());
				}else{
					MyToast.showMyToast(context, "别点啦，数据加载失败！", 0);
				}
				break;	
			default:
				break;
			}
		}
	};
	/**
	 * 按键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key closes the screen with a different animation pair from the
		// on-screen back buttons.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
   public void  dialogShow(int id){
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	        alertDialog.setIcon(R.drawable.ic_warn);
    		// Because the dialog cannot be cancelled, the user must press one of its two buttons.
    		alertDialog.setCancelable(false);  	       
	    	switch(id)
	        {
	        	case 1:
	        		alertDialog.setTitle("信息提示");
	    	        alertDialog.setMessage("是否进入该课程，进入学习后，该课程会出现在“我的学习列表”中。");
		        	// The positive-slot button has an empty handler, so pressing it only closes
		        	// the dialog.
		        	alertDialog.setPositiveButton("取消",new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    	 	        
		    			}
		    		});
		        	// The negative-slot button sends the select request, but only once course data
		        	// has loaded.
		        	alertDialog.setNegativeButton("确定",new DialogInterface.OnClickListener() {    			
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				if(dataInfo!=null && dataInfo.size()>0){
		    					choiceObject();
		    				}else{
		    					MyToast.showMyToast(context, "别点啦，数据加载失败！", 0);
		    				}
		    			}
		    		});   	    
		    	    alertDialog.create().show(); 
	        		break;
	        	}
		
   }
	/**
	 * Handles the reply to the select request sent by choiceObject.
	 */
	private AjaxCallBack<ResultBackModel> choiceObjectCallback=new AjaxCallBack<ResultBackModel>(){
		@Override
		public void onSuccess(ResultBackModel t) {
			super.onSuccess(t);
			dataprogressview.setVisibility(View.GONE);
			try {
				String errorMsg=t.errorMsg;
				String result=t.result;
				// An empty result shows a failure toast. A non-empty result sets both app flags
				// and opens the player with the first course entry.
				if(Util.IsEmpty(result)){
					MyToast.showMyToast(context, "选课失败！", 0);
				}else{
					app.orderKecheng=1;
					app.isOrderObjectSkipLearn=1; 
					/* 选课成功，进入课程学习界面 */
					skip_myclassView(VideoPlayActivity.class, dataInfo.get(0).getLdid(),dataInfo.get(0).getHeadimg());
				}
			} catch (NullPointerException e) {
			}
		}
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dataprogressview.setVisibility(View.GONE);
		};
	};
	/**
	 * Sends the select request for the ldid string taken from the launching intent.
	 */
	public void choiceObject(){
		centeronAboutSceneens.onCourseAppSelectLearnActionRequst(choiceObjectCallback, userid, usercode, ldid);
	}
	
	  /**
	 * UI.Activity跳转
	 */
	public void skip_myclassView(Class<?>who,int ldid,String headimg){
		Intent intent=new Intent();
		intent.setClass(context, who);  
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg", headimg);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
	}
	
    /**
     * activity销毁
     */
    protected void onDestroy() {        
    	// Clears the flag set on the paths that open the player, so it does not carry over to the
    	// next screen.
    	TkyApp.getInstance().isOrderObjectSkipLearn=0;
        finishValuesReset();
        super.onDestroy();
    }
    
    /**
     * 值重置,释放内存
     */
    public void finishValuesReset(){   
    	data=null;
    	dataInfo=null;
    	coursewareListData=null;
    	detailsAdapter=null;
    	coursewareAdapter=null;
    	centeronAboutSceneens=null;
    	coursewareAppActionScenes=null;
    	userid=usercode=fileServer=ldid=headimg=null;
    }
}
