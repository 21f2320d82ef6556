/*
 * Base FragmentActivity that does the same setup as BaseActivity for fragment screens. It
 * registers the activity in TkyApp's list, locks portrait mode, and stores screen metrics and the
 * padding derived from them in TkyApp. onDestroy unregisters the activity. The exit dialog and
 * exitAPP finish every listed activity. Unlike BaseActivity, it keeps no context field, so the
 * dialog is built directly on this.
 */
package com.telvator.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.telvator.tky.R;
import com.telvator.tools.Tools;

public class BaseFragmentActivity extends FragmentActivity {

	protected void onCreate(Bundle savedInstanceState) {
		// The screens' fragments hold their state in fields that their constructors set, and each
		// screen's onCreate builds them afresh, so none is restored from the saved state.
		super.onCreate(null);
		// Must precede any setContentView call, or Android throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		// list has to exist already, so TkyApp.startApp must have run first.
		TkyApp.getInstance().list.add(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		// Overwrites the shared width, height and padding each time a fragment screen is created.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		TkyApp.getInstance().phoneResolution_w = dm.widthPixels;
		TkyApp.getInstance().phoneResolution_h = dm.heightPixels;
		
		TkyApp.getInstance().rb_cb_pattingLeft = Tools.accordingTophoneResolutionSetButtonPatting(dm.widthPixels);

	}

	/**
	 * 判断当前设备是手机还是平板
	 * 
	 * @return 平板返回 True，手机返回 False
	 */
	public boolean isPad() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 屏幕宽度
		float screenWidth = display.getWidth();
		// 屏幕高度
		float screenHeight = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Physical size in inches is pixels divided by dpi per axis, combined into a diagonal. A
		// diagonal of 6.0 or more counts as a pad.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		// 大于6尺寸则为Pad
		if (screenInches >= 6.0) {
			return true;
		}
		return false;
	}

	public static boolean isTablet(Context context) {
		// Compares the masked screenLayout size class, so LARGE and XLARGE both count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Keeps the shared list limited to live activities.
		TkyApp.getInstance().list.remove(this);
	};

	public void dialogShow(final int id) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Cannot be dismissed by back or an outside touch, so one button must be chosen.
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 0:

			alertDialog.setTitle("提示");
			alertDialog.setMessage("您确定退出学习系统吗？");
			// Confirming finishes every activity in the shared list through exitAPP.
			alertDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							exitAPP();
							System.gc();
						}
					});
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});
			alertDialog.create().show();

			break;
		}
	}

	public void exitAPP() {
		// finish does not remove entries right away, since removal happens later in onDestroy, so
		// this index loop visits each entry.
		for (int i = 0; i < TkyApp.getInstance().list.size(); i++) {
			Activity activity = TkyApp.getInstance().list.get(i);
			if (activity != null) {
				activity.finish();
				System.gc();
			}
		}
	}
}
