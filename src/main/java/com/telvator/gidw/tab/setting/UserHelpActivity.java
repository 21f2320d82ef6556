/*
 * Shows the static help screen: it sets the layout, titles it, wires the back button to close with
 * a fade, and applies the current skin to the top bar and back button.
 */
package com.telvator.gidw.tab.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

/**
 * 设置模块，使用帮助Activity
 *
 */
public class UserHelpActivity extends BaseActivity {
	private RelativeLayout relative_topbg;
	/**返回按键*/
	private ImageButton back_img_btn;
	/**界面名称*/
	private TextView text_title_content;
	/**
	 * Application singleton that provides the skin manager csm and the currentSkinStyle used
	 * below.
	 */
	private TkyApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before the views are set up because the skin calls at the end of onCreate need
		// it.
		app = TkyApp.getInstance();
		setContentView(R.layout.user_help_layout);
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("使用帮助");
		back_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish() so this pair of animations replaces the default exit
				// transition.
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		});
		// Both the bundled drawable id and a file name are passed, together with the current
		// style, for the top bar background.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		// The back button receives a normal and a pressed image, each as a resource id plus a file
		// name.
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre,
				"btn_return_nor.png", "btn_return_pre.png");
	}
}
