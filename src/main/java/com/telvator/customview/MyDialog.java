/*
 * Dialog that shows a caller-supplied view at a given offset. The style number passed at
 * construction decides gravity, window animation, background and whether a touch outside closes
 * it. showDialog sets the content, then runs windowDeploy to position the window, then shows it.
 */
package com.telvator.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvator.tky.R;

public class MyDialog extends Dialog{
	Window window = null;	
	/**
	 * Stays 0 unless the three-argument constructor sets it; only 1, 2 and 4 get special handling,
	 * and any other value centres the dialog.
	 */
	public int dialogAnimationStyle = 0;
	public MyDialog(Context context) {
		super(context);
		
	}

	public MyDialog(Context context, int DialogStyle,int AnimationStyle) {
		super(context, DialogStyle);
		this.dialogAnimationStyle = AnimationStyle;
	}

	protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化布局
	 */
	public void showDialog(View view,int x,int y) {
		//设置用户定义布局
		setContentView(view);
		windowDeploy(x,y);
		// Only styles 2 and 4 close on an outside touch; style 1 is also placed at the top but
		// does not.
		if(dialogAnimationStyle==2||dialogAnimationStyle==4){
			setCanceledOnTouchOutside(true);
		} else {
			setCanceledOnTouchOutside(false); // 设置窗口是否可以取消
		}
        show();
	}
	/**
	 * The view argument is ignored; this only closes the dialog.
	 */
	public void dismiss(View view) {
		dismiss();
	}	
	
	/**
	 * 设置对话框样式
	 */
	public void windowDeploy(int x, int y){
		window = getWindow(); // 得到对话框	
		//设置对话框在屏幕的位置
		WindowManager.LayoutParams wl = window.getAttributes();
		// These are offsets from the gravity edge: with TOP gravity, y = 100 places the dialog 100
		// px below the top.
		wl.x = x; // x表示以当前屏幕横坐标为原点
		wl.y = y; // y表示以当前屏幕的纵坐标为原点
		
		if(this.dialogAnimationStyle==1){
			window.setWindowAnimations(R.style.dialogWindowAnim);
			wl.gravity = Gravity.TOP;
		}else if(this.dialogAnimationStyle==2){
			//设置窗口背景
			window.setBackgroundDrawableResource(R.drawable.contacts_buttom_bg);
			wl.gravity = Gravity.TOP;
		} else if (this.dialogAnimationStyle == 4) {
			wl.gravity = Gravity.TOP;
		} else {
			wl.gravity = Gravity.CENTER;
		}
		
		// 设置窗口的长和宽
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Writes the edited parameters back so the gravity and offsets take effect.
		window.setAttributes(wl);
	}
}
