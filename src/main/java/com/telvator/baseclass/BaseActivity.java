/*
 * Base Activity for the app's screens. onCreate hides the title bar, adds the activity to the
 * app-wide list held by TkyApp, sets pan-on-keyboard and portrait mode, and writes the measured
 * screen size and a width-derived padding into shared TkyApp fields. onDestroy removes the
 * activity from that list again. GetTopActivity and exitAPP read the same list. exit() opens a
 * confirmation dialog whose positive button calls exitAPP. isPad and isTablet judge device size in
 * two ways: physical inches and configured layout size.
 */
package com.telvator.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telvator.tky.R;
import com.telvator.tools.Tools;

public class BaseActivity extends Activity {

	/**
	 * Set in onCreate, so dialogShow can only build its dialog after onCreate has run.
	 */
	Context context;
	private boolean isExit = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, or Android throws, so
		// this comes first after super.onCreate.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		context = this;// 上下文对象
		// Depends on TkyApp.startApp having created list. Adding in creation order makes the last
		// entry the newest live activity.
		TkyApp.getInstance().list.add(this);// 添加此类
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		DisplayMetrics dm = new DisplayMetrics();
		// Each created activity overwrites the shared 320x480 defaults with the real pixel size of
		// the default display.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		TkyApp.getInstance().phoneResolution_w = dm.widthPixels;
		TkyApp.getInstance().phoneResolution_h = dm.heightPixels;
		
		TkyApp.getInstance().rb_cb_pattingLeft = Tools.accordingTophoneResolutionSetButtonPatting(dm.widthPixels);
	}

	/**
	 * 判断当前设备是手机还是平板
	 */
	public boolean isPad() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 屏幕宽度
		float screenWidth = display.getWidth();
		// 屏幕高度
		float screenHeight = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Pixels divided by dots per inch gives inches per side, and the diagonal follows by
		// Pythagoras. For example, 1080x1920 at 480 dpi gives 2.25 and 4 inches, a diagonal of
		// about 4.59, so the result is phone.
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

	// 活动的Activity管理的栈,返回栈顶的Activity
	public static Activity GetTopActivity() {
		// Returns null when no activity is registered, so callers must check the result.
		if (TkyApp.getInstance().list.size() <= 0) {
			return null;
		}
		return TkyApp.getInstance().list
				.get(TkyApp.getInstance().list.size() - 1);
	}

	public static boolean isTablet(Context context) {
		// Reads the configured size class rather than measuring. Both LARGE and XLARGE pass the >=
		// test.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Without this removal the list would keep finished activities, and GetTopActivity could
		// return a dead one.
		TkyApp.getInstance().list.remove(this);
	};

	public void exitAPP() {
		// finish only schedules destruction on the main thread, so onDestroy's removals run after
		// this loop and the indices stay valid while it iterates.
		for (int i = 0; i < TkyApp.getInstance().list.size(); i++) {
			Activity activity = TkyApp.getInstance().list.get(i);
			if (activity != null) {
				activity.finish();
				System.gc();
			}
		}
	}

	public void exit() {
		// 0 is the only id dialogShow handles; any other id shows nothing.
		dialogShow(0);
	}

	public void hindKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * 
	 * @param id
	 *            界面ID
	 */
	public void dialogShow(final int id) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// Not cancelable, so the user must press one of the two buttons to close it.
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 0:

			alertDialog.setTitle("提示");
			alertDialog.setMessage("是否退出系统");
			alertDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							exitAPP();
							System.gc();
						}
					});
			// The negative button does no work, and the dialog just closes.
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

}
