/*
 * Login entry screen. On creation it registers the device id as a JPush alias and tag, then takes
 * one of three paths. With a stored user name and password it shows a splash image and opens
 * AppTabActivity when the 500 ms animation ends. Otherwise, if TkyApp.isStartSplash is 0, it hands
 * off to SplashScreenPage; else it resets that flag and shows the login form. The login button
 * checks input and network, shows a progress dialog and has OnLoadScenes send the request, whose
 * outcome returns to handler as code 100 or 101.
 */
package com.telvator.resgister_load;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.telvator.tools.Util;
import com.prinevo.list.custom.MyToast;

import java.util.HashSet;
import java.util.Set;

public class LoadingActivity extends BaseActivity{
	  private ProgressDialog loadingDialog;
	  private TkyApp app;
	  private Context context;
	  private Animation an;
	  private ImageView logo,title,spalsh_imageView;
	  private RelativeLayout relative_bg;
	  private EditText username_edit,userpwd_edit;
	  private Button loading_btn;
	  private TextView banquan_TextView;
	  
	  private String username;
	  private String psw;
	  /**
	   * The handler acts only on these two codes; OnLoadScenes receives the handler to report
	   * back.
	   */
	  private static final int LOADING_FAIL = 100;
	  private static final int LOADING_SUCCESSFUL = 101;
	  int islaodingTrayAgain=0;
	  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 app=TkyApp.getInstance();
		 context=this;
		 loadingDialog = new ProgressDialog(context);
		  username=AccountManager.getinstance().getUsername();
		  psw=AccountManager.getinstance().getPassword();
		  // Set before the JPush calls and kept for the login request in startLoading.
		  android_id = android_id(this);
			 
			 // The alias and tag callbacks are empty, so registration results are not acted upon.
			 JPushInterface.setAlias(this, android_id, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			});
			 Set<String> setData = new HashSet<String>();
			 setData.add(android_id);
			  JPushInterface.setTags(this, setData, new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
			});
		// 自动登陆
		if(!(username.equals(""))&&!(psw.equals(""))){
			// Window features must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.splashscreen_layout);
			// Opacity stays at 1, so the animation only acts as a 500 ms timer for onAnimationEnd.
			an = new AlphaAnimation(1, 1);
			an.setDuration(500);
			spalsh_imageView=(ImageView) findViewById(R.id.spalsh_imageView);
			spchangeSkin();
			spalsh_imageView.startAnimation(an);
			an.setAnimationListener(animationListener);
		}else if(TkyApp.getInstance().isStartSplash==0){
			// skip_myclassView finishes this activity, so no layout is set on this path.
			skip_myclassView(SplashScreenPage.class);
		}else{
			// With the flag back at 0, a later launch without stored credentials goes to
			// SplashScreenPage unless something sets it again.
			TkyApp.getInstance().isStartSplash=0;
			// The tablet and phone layouts must both define every id viewInit looks up.
			if(isTablet(this)){
         		 setContentView(R.layout.padloading_layouyt);
         	 }else{
         		 setContentView(R.layout.loading_layouyt);
         	 }
        viewInit();
		}
	}
	 public void viewInit(){
		  relative_bg=(RelativeLayout) findViewById(R.id.relative_bg);
		  logo=(ImageView) findViewById(R.id.logo);
		  title=(ImageView) findViewById(R.id.title);
		  banquan_TextView=(TextView) findViewById(R.id.banquan_TextView);
		  username_edit=(EditText) findViewById(R.id.username_edit);
		  userpwd_edit=(EditText) findViewById(R.id.userpwd_edit);
		  loading_btn=(Button) findViewById(R.id.loading_btn);
		  loading_btn.setOnClickListener(onClickListener);
		  changeSkin();
		  // Reached only when at least one stored value is empty; the fields are filled unless the
		  // name is empty while a password is stored, e.g. name "abc" with no password fills "abc"
		  // and an empty password.
		  if(!(username.equals(""))||(psw.equals(""))){
		    username_edit.setText(username);
		    userpwd_edit.setText(psw);
		  }
		  
	 }
	 public void changeSkin(){
		 // Each csm call gets the view, the current skin style, the bundled resource and an image
		 // file name; the choice between them is made inside csm.
		 app.csm.changeSkin(relative_bg, app.currentSkinStyle,
					R.drawable.login_bg, "login_bg.png");
		    app.csm.changeSkin(logo, app.currentSkinStyle,
					R.drawable.logo,"tky_logo.png");
		    app.csm.changeImageSkin(title, app.currentSkinStyle,
		  			R.drawable.loading_top_title, "loading_top_title.png");
		    app.csm.stateListDrawable(loading_btn, app.currentSkinStyle,
		  			R.drawable.login_nor_btn, R.drawable.login_pre_btn, "login_btn_nor.png","login_pre_btn.png");
		   if(app.currentSkinStyle!=0){
              banquan_TextView.setText("");
              banquan_TextView.setTextColor(0xFF005CE9);
		    }else{
		      banquan_TextView.setText("国家电网版权所有");
		      banquan_TextView.setTextColor(0xFF1E7D7C);
           }
	 }
	 /***启动动画页面皮肤修改*/
	 public void spchangeSkin() {
		 app.csm.changeImageSkin(spalsh_imageView, app.currentSkinStyle,
					R.drawable.splah_img, "tkysplah_img.jpg");
		}
	  private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.loading_btn:
				startLoading();
				break;
			}
		}
	   };
	   /**
	    * These locals shadow the fields, so the handler's failure branch still sees the name and
	    * password stored at creation.
	    */
	   public void startLoading(){
		  String username=username_edit.getText().toString();
		  String password=userpwd_edit.getText().toString();
		  if(Util.IsEmpty(username)){
			  CustomToast.showToast(context, "请输入用户名");
		  }
		  else if(Util.IsEmpty(password)){
			  CustomToast.showToast(context, "请输入密码");
		  }else{
			  // The network check comes first, so no dialog appears while offline.
			  if(Tools.isConn(context)) {
				  showDialog();
			      OnLoadScenes onLoadScenes=new OnLoadScenes(context, handler, username, password);
			      onLoadScenes.loadingRequst(android_id);
			  }else{
				  MyToast.showMyToast(context, "网络连接不可用！", Toast.LENGTH_SHORT);
			  }
		  }
		   
	   }
	   private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LOADING_FAIL:
					// Only the next line depends on this test: with stored credentials a failed
					// login still opens AppTabActivity, otherwise the user stays on the form; the
					// dialog is dismissed either way.
					if(!username.equals("")&&!psw.equals(""))
					skip_myclassView(AppTabActivity.class);
					disMissDialog();
					break;
				case LOADING_SUCCESSFUL:
					// The dialog is closed before the activity is left.
					disMissDialog();
					skip_myclassView(AppTabActivity.class);
					break;
				}
			}
		};
	  private Animation.AnimationListener animationListener=new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				spalsh_imageView.clearAnimation();
				skip_myclassView(AppTabActivity.class);
			}
		};
		public void showDialog(){
			loadingDialog.setTitle("请稍后......");
			loadingDialog.setMessage("正在登录......");
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		public void disMissDialog(){
			loadingDialog.dismiss();
		}
		
		/**
		 * finish() keeps this screen off the back stack; overridePendingTransition comes after
		 * startActivity and finish so the fade applies to this switch.
		 */
		public void skip_myclassView(Class<?> who) {
			Intent intent = new Intent();
			intent.setClass(LoadingActivity.this, who);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
		@Override
		protected void onResume() {
			JPushInterface.onResume(this);
			super.onResume();
		}
		@Override
		protected void onPause() {
			JPushInterface.onPause(this);
			super.onPause();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		/**
		 * Starts as "" and is filled in onCreate.
		 */
		String android_id="";
		/**
		 * Uses Settings.Secure.ANDROID_ID and falls back to a DeviceUuidFactory UUID string when
		 * that is null or empty.
		 */
		public static String android_id(Context context) {
			String android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (android_id == null || android_id.equals("")) {
				DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(
						context);
				android_id = deviceUuidFactory.getDeviceUuid().toString();
			}
			return android_id;
		}
		
		/**
		 * Joins Build.MODEL and the Android release with a comma.
		 */
		public String getPhoneModel() {
			StringBuilder phone = new StringBuilder();
			phone.append(Build.MODEL);
			phone.append("," + Build.VERSION.RELEASE);
			return phone.toString();
		}
		/**
		 * Looks in the launcher's favorites provider for an entry titled with app_name; the
		 * authority depends on whether SDK_INT is at least 8, and a null cursor counts as no
		 * shortcut.
		 */
		public boolean isAddShortCut() { 
	        final String AUTHORITY; 
	        boolean isInstallShortcut = false; 
	        ContentResolver cr = this.getContentResolver(); 
	        if (Build.VERSION.SDK_INT >= 8) { 
	            AUTHORITY = "com.android.launcher2.settings"; 
	        } else { 
	            AUTHORITY = "com.android.launcher.settings"; 
	        } 
	        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY 
	                + "/favorites?notify=true"); 
	        Cursor c = cr.query(CONTENT_URI, new String[] { "title", 
	                "iconResource" }, "title=?", 
	                new String[] {getString(R.string.app_name)}, null); 
	        if (c != null && c.getCount () > 0) { 
	            isInstallShortcut = true; 
	        } 
	        if (c != null) {
	            c.close();
	        }
	        return isInstallShortcut; 
	    } 
		/** 添加快捷方式**/
		public void addShortCut() {
			// Builds an INSTALL_SHORTCUT broadcast whose name and icon follow the skin: app_name
			// with app_logo for skin 0, hrapp_name with tky_logo otherwise.
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的名称
			if(TkyApp.getInstance().currentSkinStyle==0){
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getResources().getString(R.string.app_name));
				// 快捷方式的图标
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.drawable.app_logo);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconRes);
			}else {
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getResources().getString(R.string.hrapp_name));
				// 快捷方式的图标
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.drawable.tky_logo);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconRes);
			}
			
			// Asks the launcher not to add a second shortcut with the same name.
			shortcut.putExtra("duplicate", false);// 不允许重复创建
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					LoadingActivity.this, R.drawable.icon);
			// The icon resource extra is always R.drawable.icon, set alongside the skin-dependent
			// EXTRA_SHORTCUT_ICON.
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut starts this activity as a launcher main entry.
			intent2.setClass(LoadingActivity.this, LoadingActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
			sendBroadcast(shortcut);
		}
		
}
