package com.telvator.gidw.tab.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

/**
 * 设置模块，关于系统Activity
 *
 */
public class AboutActivity extends BaseActivity{
	/**
	 * 上下文
	 */
	Context context;
	private RelativeLayout relative_topbg;
	/**返回按键*/
	private ImageButton back_img_btn;
	/**界面名称*/
	private TextView text_title_content;
	private TextView version_textview;
	private TextView visitnetaddress_textView;
	private TextView visitemail_textView;
	private TextView appname_textview;
	private TextView copyright_textview;
	private LinearLayout visit_liner;
	private LinearLayout visitweibo_liner;
	/**全局的application*/
	private TkyApp app;
	private ImageView about_logo;
	private TextView banquan;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = TkyApp.getInstance();
		setContentView(R.layout.about_layout);
		
		// Must come after setContentView so that findViewById can reach the layout's views.
		viewInit();
		
		
	}
	public void viewInit()
	{
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		appname_textview = (TextView) findViewById(R.id.appname_textview);
		banquan = (TextView) findViewById(R.id.banquan);
		about_logo = (ImageView) findViewById(R.id.about_logo);
		copyright_textview = (TextView) findViewById(R.id.copyright_textview);
		text_title_content.setText("关于系统");
		

		

		
		back_img_btn.setOnClickListener(onClickListener);

		version_textview = (TextView) findViewById(R.id.version_textview);
		visitnetaddress_textView = (TextView) findViewById(R.id.visitnetaddress_textView);
		visitemail_textView = (TextView) findViewById(R.id.visitemail_textView);
		visitemail_textView.setText("010-5555 0100");
		version_textview.setText(TkyApp.getInstance().GetVersionName());
		visit_liner = (LinearLayout) findViewById(R.id.visit_liner);
		visitweibo_liner = (LinearLayout) findViewById(R.id.visitweibo_liner);
		
		visit_liner.setOnClickListener(onClickListener);
		visitweibo_liner.setOnClickListener(onClickListener);
		
		// Runs last because it restyles views looked up above; calling it earlier would pass null
		// views to app.csm.
		changeSkin();
	
	}
	/**
	 * 更换设置模块相关控件皮肤文件
	 */
	public void changeSkin() {
		// Each call hands app.csm a view, the current skin style, a built-in drawable and an image
		// file name for the same graphic.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre,
				"btn_return_nor.png", "btn_return_pre.png");
		if (app.currentSkinStyle == 0) {
			appname_textview.setText("岗位安全培训系统");
			banquan.setText("示例公司  版权所有");
			copyright_textview.setText("Copyright@2014-2014 Example Co");

		}
		else{
			appname_textview.setText("示范学院");
			banquan.setText("示范学院  版权所有");
			copyright_textview.setText("Copyright@2015-2015 Sample Academy");			
		} 
		app.csm.changeImageSkin(about_logo, app.currentSkinStyle,
				R.drawable.ic_about_logo, "ic_about_logo.png");
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_img_btn:
				// Finishes first, then replaces the exit transition with the fade animation pair.
				AboutActivity.this.finish();
				AboutActivity.this.overridePendingTransition(
						R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			
			case R.id.visitweibo_liner:
				tellPhone("010-5555 0100");

				break;
			default:
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	
	//打电话
	 public void  tellPhone(String phone){
			// Builds a tel: URI and fires ACTION_VIEW, which opens the dialer with the number
			// filled in rather than placing the call. startActivity throws
			// ActivityNotFoundException if no app handles the intent.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri date=Uri.parse("tel:"+phone);
			intent.setData(date);
			startActivity(intent);
		}
}
