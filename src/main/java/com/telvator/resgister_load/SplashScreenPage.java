/*
 * Shows a full-screen splash image for two seconds, then opens LoadingActivity and closes itself.
 * The image is reskinned from the app's current skin style before the timer starts. When the timer
 * ends, TkyApp's isStartSplash is set to 1 before the next screen is launched.
 */
package com.telvator.resgister_load;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

/**
 * 
 * 启动页面
 *
 */
public class SplashScreenPage extends BaseActivity {

	private Animation an ;//启动动画
	private ImageView spalsh_imageView;
    TkyApp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.splashscreen_layout);
		app=TkyApp.getInstance();
		// Alpha stays at 1.0 from start to end, so the animation changes nothing on screen. It
		// serves only as a 2000 ms timer whose end triggers the jump.
		an = new AlphaAnimation(1.0f, 1.0f);
		an.setDuration(2000);
		spalsh_imageView = (ImageView) findViewById(R.id.spalsh_imageView);
		spchangeSkin();	
		spalsh_imageView.startAnimation(an);
		an.setAnimationListener(animationListener);
		
	}

	private AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			spalsh_imageView.clearAnimation();
			TkyApp.getInstance().isStartSplash = 1;
			skip_myclassView(LoadingActivity.class);
		}
	};
	 /***
     * 启动页面皮肤改变
     */
	 public void spchangeSkin(){
		 // This reads spalsh_imageView, so it must run after findViewById has assigned it.
		 app.csm.changeImageSkin(spalsh_imageView, app.currentSkinStyle, R.drawable.splah_img, "tkysplah_img.jpg");	
		  }
	 /**
	  * 启动myclass页面
	  */
	public void  skip_myclassView(Class<?> who){
    	Intent intent = new Intent();
		intent.setClass(this, who);
    	startActivity(intent);
    	// finish removes the splash from the back stack, so Back from the next screen does not
    	// return here. overridePendingTransition must come right after startActivity and finish to
    	// replace their default transition.
    	finish();
    	overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
