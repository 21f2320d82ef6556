/*
 * Shows a user's learning archive as four swipeable pages matched to a row of radio tabs, and gets
 * a photo for the basic-info page. onCreate loads the account ids, binds and skins the top bar and
 * tabs, then inflates each page layout and hands it to its page helper. Tab clicks move the pager.
 * Page swipes check the matching tab, recolor the tab texts and store the tab index the search
 * button uses to pick a page's search view. The basic-info page sends message 0 (album) or 1
 * (camera) to handler, and both paths end in ClipActivity, whose result goes back to that page.
 */
package com.telvator.learnrecord;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.messagecenter.ClipActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;
import com.prinevo.list.custom.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LearnningRecordActivity extends BaseActivity{
	private ImageButton back_img_btn;
	private ImageButton search_img_btn;
	private TextView text_title_content;//标题文本

	private RadioGroup radioGroup_learning;//学习档案radioGroup
	public RadioButton radio_learn_EssentialMessage;//基本信息
	public RadioButton radio_learn_ExamRecord;//考试记录
	public RadioButton radio_learn_SurveyRecord;//考核记录
	public RadioButton radio_learn_LearnRecord;//学习记录
	private MyViewPager viewPager;
	private List<View> viewsDatas;//存储viewpager布局
	private ViewAdapter learningRecordAdapter;
	
	private BaseInfoView baseInfoView;
	private ExamRecordView examRecordView_;
	private ExamineRecordView examineRecordView_;
	private LearnRecordList learnRecordList_;
	private RelativeLayout relative_topbg;
	
	private LayoutInflater layoutInflater;
	private TkyApp app;
	Context context;
	private String userid;
	private String usercode;
	
	/**
	 * Message codes the basic-info page sends through handler; they share values with the request
	 * codes below but are a separate set, matched only in handleMessage.
	 */
	private static final int BY_UP_LOAD_IMG=0;
	private static final int BY_UP_LOAD_TAKEPHOTOS=1;
	
	/**
	 * Save name handed to ClipActivity, rebuilt on each album or camera pick.
	 */
	private String photoSaveName;
	/**
	 * File path of the source image handed to ClipActivity.
	 */
	private String path;
	private Bitmap bitmap=null;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; PHOTOZOOM is used for
	 * the gallery picker.
	 */
	public static final int PHOTOZOOM = 0; // 相册/拍照  
	public static final int IMAGE_COMPLETE = 2; // 结果  
	public static final int CROPREQCODE=3; //裁剪
	public static final int PHOTOTAKE=1;//拍照
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // defaultDataInit must run before viewInit, because changeSkin reads app; InitViewPager
        // comes last, since it needs viewPager, layoutInflater and the account ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learnningrecord_activity);
        defaultDataInit();
        viewInit();
        InitViewPager();
    }
    
    public void defaultDataInit(){
    	context = this;
    	app = TkyApp.getInstance();
    	layoutInflater = getLayoutInflater();
    	userid = AccountManager.getinstance().getUserId();
    	usercode = AccountManager.getinstance().getUserCode();
    	// Shared intent reused by openAlbum; it is created here so it exists before the first
    	// album request.
    	intent=new Intent();
    }
    
	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		search_img_btn = (ImageButton) findViewById(R.id.search_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		
		text_title_content.setText("学习档案");
		
		back_img_btn.setOnClickListener(onClickListener);
		search_img_btn.setOnClickListener(onClickListener);
		
		radioGroup_learning = (RadioGroup) findViewById(R.id.radioGroup_learning);//学习档案导航
        viewPager = (MyViewPager) findViewById(R.id.viewPager_learn);//学习档案Viewpager
        
        viewsDatas = new ArrayList<View>();
        radioGroup_learning.setOnCheckedChangeListener(new RadioGroupCheckedChangeListener());
        
        radio_learn_EssentialMessage = (RadioButton) findViewById(R.id.radio_learn_EssentialMessage);//基本信息
        radio_learn_ExamRecord = (RadioButton) findViewById(R.id.radio_learn_ExamRecord);//考试记录
        radio_learn_SurveyRecord = (RadioButton) findViewById(R.id.radio_learn_SurveyRecord);//考核记录
        radio_learn_LearnRecord = (RadioButton) findViewById(R.id.radio_learn_LearnRecord);//学习记录

		// Each tab's text size comes from the screen width stored on the app.
		radio_learn_EssentialMessage.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		radio_learn_ExamRecord.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		radio_learn_LearnRecord.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));
		radio_learn_SurveyRecord.setTextSize(Tools.accordingTophoneResolutionSetTextSize(TkyApp.getInstance().phoneResolution_w));

        viewPager.setOnPageChangeListener(onPageChangeListener);
        changeSkin();
	}
	
	/**
	 * Applies the current skin's images to the top bar, back and search buttons and tab
	 * backgrounds, giving both a bundled resource and an image file name for each. The first tab's
	 * text is then set to the selected color (0xFF215283 under skin 0, 0xFF323232 otherwise)
	 * because that page is shown first.
	 */
	public void changeSkin(){
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, 
				R.drawable.btn_return_pre, "btn_return_nor.png", "btn_return_pre.png");
		app.csm.stateListDrawableImageButtonCheck(search_img_btn, app.currentSkinStyle, R.drawable.search_btn, 
				R.drawable.search_press_btn, "search_btn.png", "search_press_btn.png");
		
		
		app.csm.stateListDrawableCheck(radio_learn_EssentialMessage, app.currentSkinStyle, R.color.vifrification, 
				R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(radio_learn_ExamRecord, app.currentSkinStyle, R.color.vifrification, 
				R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(radio_learn_LearnRecord, app.currentSkinStyle, R.color.vifrification, 
				R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		app.csm.stateListDrawableCheck(radio_learn_SurveyRecord, app.currentSkinStyle, R.color.vifrification, 
				R.drawable.newsbars_line, "newsbars_line_nor.png", "newsbars_line.png");
		if(app.currentSkinStyle!=0){
			radio_learn_EssentialMessage.setTextColor(0xFF323232);
		}else{
			radio_learn_EssentialMessage.setTextColor(0xFF215283);
		}
	}
	
	/**
	 * Moves the pager to the checked tab's page and records the tab index. onPageSelected calls
	 * setChecked in turn, so a click and a swipe both end with the pager and tab showing the same
	 * section.
	 */
	private class RadioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_learn_EssentialMessage:
                	viewPager.setCurrentItem(0);
                    currentBarSiteLoction = 0;
                    break;

                case R.id.radio_learn_ExamRecord:
                	currentBarSiteLoction = 1;
                    viewPager.setCurrentItem(1);
                    break;
                    
                case R.id.radio_learn_SurveyRecord:
                	currentBarSiteLoction = 2;
                	viewPager.setCurrentItem(2);
                	break;
                case R.id.radio_learn_LearnRecord:
                	currentBarSiteLoction = 3;
                	viewPager.setCurrentItem(3);
                	break;
            }
        }
    }

	/**
	 * Builds the pages in tab order, so list index equals page index: 0 basic info, 1 exam, 2
	 * assessment, 3 learning record. Only the basic-info helper gets handler, and that is how its
	 * photo requests reach this activity.
	 */
	private void InitViewPager() {
        viewsDatas = new ArrayList<View>();
        learningRecordAdapter = new ViewAdapter();
        
        //基本信息
        View baseinfoview= layoutInflater.inflate(R.layout.learning_essentialmessage, null);
        baseInfoView=new BaseInfoView(baseinfoview,context,handler);
        viewsDatas.add(baseinfoview);
        
        //考试记录
        View examrecordView= layoutInflater.inflate(R.layout.learning_examrecord, null);
        examRecordView_ = new ExamRecordView(examrecordView, this, userid, usercode);
        viewsDatas.add(examrecordView);
        
        //考核记录
        View examineRecordView= layoutInflater.inflate(R.layout.learning_surveyrecord, null);
        examineRecordView_ = new ExamineRecordView(examineRecordView, this, userid, usercode);
        viewsDatas.add(examineRecordView);
        
        //学习记录
        View learningRecoedView= layoutInflater.inflate(R.layout.learning_learnrecord, null);
        learnRecordList_ = new LearnRecordList(learningRecoedView, this);
        viewsDatas.add(learningRecoedView);
        
        learningRecordAdapter.setViewadata(viewsDatas);
        viewPager.setAdapter(learningRecordAdapter);
        viewPager.setCurrentItem(0);
    }
	
	/**
	 * Tab index (0 to 3) of the shown section; the tab and page listeners set it, and the search
	 * button reads it.
	 */
	private int currentBarSiteLoction =1;//当前位置选项卡位置
    
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // When the app's currentV is 0, each page index selects the tab of the same index. Under
        // skin 0 the selected tab's text turns 0xFF215283 and the others black; any other skin
        // sets every tab to 0xFF323232.
        public void onPageSelected(int arg0) {
        	if(TkyApp.getInstance().currentV ==0){
        		 switch (arg0) {
                 case 0:
                	 currentBarSiteLoction = 0;
                	 baseInfoView.setsmoothScrollTo();//跳到指定位置
                	 radio_learn_EssentialMessage.setChecked(true);
                 	if(app.currentSkinStyle!=0){
 						radio_learn_ExamRecord.setTextColor(0xFF323232);
 						radio_learn_SurveyRecord.setTextColor(0xFF323232);
 						radio_learn_LearnRecord.setTextColor(0xFF323232);
 						radio_learn_EssentialMessage.setTextColor(0xFF323232);
 					}else{
 						radio_learn_ExamRecord.setTextColor(0xFF000000);
 						radio_learn_SurveyRecord.setTextColor(0xFF000000);
 						radio_learn_LearnRecord.setTextColor(0xFF000000);
 						radio_learn_EssentialMessage.setTextColor(0xFF215283);
 					}
                     break;
                 case 1:
                	 currentBarSiteLoction = 1;
                	 radio_learn_ExamRecord.setChecked(true);
                 	if(app.currentSkinStyle!=0){
 						radio_learn_ExamRecord.setTextColor(0xFF323232);
 						radio_learn_SurveyRecord.setTextColor(0xFF323232);
 						radio_learn_LearnRecord.setTextColor(0xFF323232);
 						radio_learn_EssentialMessage.setTextColor(0xFF323232);
 					}else{
 						radio_learn_ExamRecord.setTextColor(0xFF215283);
 						radio_learn_SurveyRecord.setTextColor(0xFF000000);
 						radio_learn_LearnRecord.setTextColor(0xFF000000);
 						radio_learn_EssentialMessage.setTextColor(0xFF000000);
 					}
                     break;
                 case 2:
                	 currentBarSiteLoction = 2;
                	 radio_learn_SurveyRecord.setChecked(true);
                 	if(app.currentSkinStyle!=0){
 						radio_learn_ExamRecord.setTextColor(0xFF323232);
 						radio_learn_SurveyRecord.setTextColor(0xFF323232);
 						radio_learn_LearnRecord.setTextColor(0xFF323232);
 						radio_learn_EssentialMessage.setTextColor(0xFF323232);
 					}else{
 						radio_learn_ExamRecord.setTextColor(0xFF000000);
 						radio_learn_SurveyRecord.setTextColor(0xFF215283);
 						radio_learn_LearnRecord.setTextColor(0xFF000000);
 						radio_learn_EssentialMessage.setTextColor(0xFF000000);
 					}
                     break;
                 case 3:
                	 currentBarSiteLoction = 3;
                	 radio_learn_LearnRecord.setChecked(true);
                 	if(app.currentSkinStyle!=0){
 						radio_learn_ExamRecord.setTextColor(0xFF323232);
 						radio_learn_SurveyRecord.setTextColor(0xFF323232);
 						radio_learn_LearnRecord.setTextColor(0xFF323232);
 						radio_learn_EssentialMessage.setTextColor(0xFF323232);
 					}else{
 						radio_learn_ExamRecord.setTextColor(0xFF000000);
 						radio_learn_SurveyRecord.setTextColor(0xFF000000);
 						radio_learn_LearnRecord.setTextColor(0xFF215283);
 						radio_learn_EssentialMessage.setTextColor(0xFF000000);
 					}
                     break;
                 default:
                     break;
             }
        	}else{
        		// With any other currentV, page 2 checks the learning-record tab and sets position
        		// 3, so search then opens the learning-record list; page 3 changes nothing in this
        		// branch.
        		switch (arg0) {
	                case 0:
	               	 currentBarSiteLoction = 0;
	               	 baseInfoView.setsmoothScrollTo();//跳到指定位置
	               	 radio_learn_EssentialMessage.setChecked(true);
                    	if(app.currentSkinStyle!=0){
	    						radio_learn_ExamRecord.setTextColor(0xFF323232);
	    						radio_learn_SurveyRecord.setTextColor(0xFF323232);
	    						radio_learn_LearnRecord.setTextColor(0xFF323232);
	    						radio_learn_EssentialMessage.setTextColor(0xFF323232);
    						}else{
	    						radio_learn_ExamRecord.setTextColor(0xFF000000);
	    						radio_learn_SurveyRecord.setTextColor(0xFF000000);
	    						radio_learn_LearnRecord.setTextColor(0xFF000000);
	    						radio_learn_EssentialMessage.setTextColor(0xFF215283);
    						}
	                     break;
	                case 1:
	               	 currentBarSiteLoction = 1;
	               	 radio_learn_ExamRecord.setChecked(true);
                    	if(app.currentSkinStyle!=0){
	    						radio_learn_ExamRecord.setTextColor(0xFF323232);
	    						radio_learn_SurveyRecord.setTextColor(0xFF323232);
	    						radio_learn_LearnRecord.setTextColor(0xFF323232);
	    						radio_learn_EssentialMessage.setTextColor(0xFF323232);
    						}else{
	    						radio_learn_ExamRecord.setTextColor(0xFF215283);
	    						radio_learn_SurveyRecord.setTextColor(0xFF000000);
	    						radio_learn_LearnRecord.setTextColor(0xFF000000);
	    						radio_learn_EssentialMessage.setTextColor(0xFF000000);
    						}
	                     break;
	                case 2:
	               	 currentBarSiteLoction = 3;
	               	 radio_learn_LearnRecord.setChecked(true);
                    	if(app.currentSkinStyle!=0){
	    						radio_learn_ExamRecord.setTextColor(0xFF323232);
	    						radio_learn_SurveyRecord.setTextColor(0xFF323232);
	    						radio_learn_LearnRecord.setTextColor(0xFF323232);
	    						radio_learn_EssentialMessage.setTextColor(0xFF323232);
    						}else{
	    						radio_learn_ExamRecord.setTextColor(0xFF000000);
	    						radio_learn_SurveyRecord.setTextColor(0xFF000000);
	    						radio_learn_LearnRecord.setTextColor(0xFF215283);
	    						radio_learn_EssentialMessage.setTextColor(0xFF000000);
    						}
	                     break;
	                default:
	                    break;
	            }
        	}
        	// The basic-info section has no search view, so the button is hidden only at position
        	// 0.
        	if(currentBarSiteLoction ==0 ){
        		search_img_btn.setVisibility(View.GONE);
        	}else{
        		search_img_btn.setVisibility(View.VISIBLE);
        	}
        }
    };
    
    
    // 定义Button点击事件
  		private View.OnClickListener onClickListener = new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				switch (v.getId()) {
  				case R.id.back_img_btn:
  					finish();
  					// The fade pair also runs on the back key, so both exits look the same.
  					overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
  					break;
  				case R.id.search_img_btn:
  					// Position 0 has no case, so a search click there does nothing.
  					switch (currentBarSiteLoction) {
					case 1:// 考试记录
						examRecordView_.showSearchView();
						break;
					case 2:// 考核记录
						examineRecordView_.showSearchView();
						break;
					case 3:// 学习记录
						learnRecordList_.showSearchView();
						break;
					}
  					break;
  				}
  			}
  		};
  		
    //返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed and closes the screen with the same fade as the back button; other keys
    	// return false without calling the superclass handler.
    	boolean bReturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			bReturn = true;
		}
    	return bReturn;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    //获取Handler对象，并进行信息获取
    private Handler handler = new Handler(){
    	// Receives the basic-info page's photo requests: what 0 opens the gallery picker and what
    	// 1 the camera.
    	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
  
				case BY_UP_LOAD_IMG: 
					openAlbum();//打开相册
					break;
				
				case BY_UP_LOAD_TAKEPHOTOS:
					openCamera();//打开照相机
					break;
			}
    	}
    };
    
    private Intent intent;
    
  //打开相册
    public void openAlbum(){
    	// Reuses the intent field, so the type and action are set again on each call.
    	intent.setType("image/*");  
		intent.setAction(Intent.ACTION_GET_CONTENT);  
		startActivityForResult(intent, PHOTOZOOM); 
    }
    
  //打开照相机
    public void openCamera(){
    	joudgePhoneIsSdCard();
    }
    
    //拍照，相册裁剪
    @SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A cancelled picker or camera normally returns no data. This returns before the switch,
    	// so super.onActivityResult is skipped in that case.
    	if (resultCode == RESULT_CANCELED && data == null) {
			return;
		}
		switch (requestCode) {
		case PHOTOZOOM: // 相册
			if (data != null) {
				// 提取数据
				Uri uri = data.getData();
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column; path stays null when the cursor has no row.
				String[] pojo = { MediaStore.Images.Media.DATA};//创建列名数组
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path = cursor.moveToFirst() ? cursor.getString(colunm_index) : null;
					// Name is userid, a random 0 to 9999 and the current millis joined as text.
					// For example, userid u1, random 42 and millis 1000 give u1421000.png.
					photoSaveName=(userid+new Random().nextInt(10000)+System.currentTimeMillis()+".png");
					
					Intent intent  = new Intent(context, ClipActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("photoSaveName", photoSaveName);
					// The cropped result comes back under IMAGE_COMPLETE.
					startActivityForResult(intent, IMAGE_COMPLETE);
					
				}
				// If the cursor is null, nothing is launched and only the break runs.
				break;
			}else 
				return;
		case PHOTOTAKE: // 相机
			// The camera wrote straight to the EXTRA_OUTPUT file, so getPic rebuilds that path
			// instead of reading data.
			if (resultCode == RESULT_OK) {
				getPic();
			}
			break;
		case CROPREQCODE: // 裁剪完成
			 break;
		case IMAGE_COMPLETE:
			// Reads the extras ClipActivity returned and passes the name first, then the path, to
			// the basic-info page.
			String temppath = data.getStringExtra("path");
			String photoSaveName = data.getStringExtra("photoSaveName");
			baseInfoView.setPhotosPath(photoSaveName,temppath);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Starts the camera with its output fixed to gjdw/takePhotos/<userid>.png on external storage,
     * creating the folder if needed, so each shot replaces this user's previous one. Without
     * mounted storage only a toast is shown.
     */
    public void joudgePhoneIsSdCard(){
  		String status=Environment.getExternalStorageState();
  		String localTempImgDir = "gjdw/takePhotos";
  		String localTempImgFileName=userid+".png";
  		   if(status.equals(Environment.MEDIA_MOUNTED))// 判断是否有SD卡
            {
            	try{
                   File dir = new File(Environment
                                .getExternalStorageDirectory()
                                + "/"
                                + localTempImgDir);
                   
                   if (!dir.exists()) {
         	          dir.mkdirs();
         	       }
                   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
                   Uri uri = Uri.fromFile(new File(dir, localTempImgFileName));
                   intent.putExtra("orientation", 0);//竖屏拍照
                  // 指定存储路径：设定拍摄获取的照片文件的保存位置       
                   intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
                   // The result arrives as PHOTOTAKE and is read back by getPic.
                   startActivityForResult(intent, PHOTOTAKE);
                   
               } catch (ActivityNotFoundException e) {
            	   MyToast.showMyToast(context, "没有找到存储目录！", 0);
               }
            }
            else
            {
            	MyToast.showMyToast(context, "没有存储卡！", 0);
            }
  	}
    
    /**
     * Rebuilds the same file path joudgePhoneIsSdCard gave the camera, so the folder and file name
     * here must change together with that method. The path is then sent to ClipActivity with a
     * fresh save name built as on the album path.
     */
    public void getPic(){
  		String status=Environment.getExternalStorageState();
  		String localTempImgDir = "gjdw/takePhotos";
  		String localTempImgFileName=userid+".png";
  		   if(status.equals(Environment.MEDIA_MOUNTED))// 判断是否有SD卡
            {
            	try{
            		File f = new File(Environment
                            .getExternalStorageDirectory()
                            + "/" + localTempImgDir + "/"
                            + localTempImgFileName);
            		path = f.getPath().toString();
            		photoSaveName=(userid+new Random().nextInt(10000)+System.currentTimeMillis()+".png");
					
					Intent intent  = new Intent(context, ClipActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("photoSaveName", photoSaveName);
					startActivityForResult(intent, IMAGE_COMPLETE);
                   
               } catch (ActivityNotFoundException e) {
            	   MyToast.showMyToast(context, "没有找到存储目录！", 0);
               }
            }
            else
            {
            	MyToast.showMyToast(context, "没有存储卡！", 0);
            }
  	}
}
