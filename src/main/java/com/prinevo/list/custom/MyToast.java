/*
 * Shows short custom toasts from one shared Toast, view and TextView held in static fields. Each
 * call reuses that Toast and only changes its text and position, so a new message does not create
 * another toast.
 */
package com.prinevo.list.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.tky.R;

public class MyToast {
	
	private static Toast myToast;
	private static TextView textView;
	private static View view;
	
	public static void showMyToast(Context context, String content,int gravityStyle){
		
		// The first call inflates the layout with the application context, so the static toast
		// does not hold an activity.
		if(myToast == null){
			myToast = new Toast(context.getApplicationContext());
			view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.my_toast, null);
			textView = (TextView) view.findViewById(R.id.textView_state);
			textView.setText(content);
			myToast.setView(view);
			
			// Gravity style 0 shows the toast at the top, 70 pixels down; any other value shows it
			// at the bottom.
			if(gravityStyle == 0){
				myToast.setGravity(Gravity.TOP, 0, 70);
			}else{
				myToast.setGravity(Gravity.BOTTOM, 0, 0);
			}
			
			myToast.setDuration(Toast.LENGTH_SHORT);
		}else{
			textView.setText(content);
			myToast.setView(view);
			
			if(gravityStyle == 0){
				myToast.setGravity(Gravity.TOP, 0, 70);
			}else{
				myToast.setGravity(Gravity.BOTTOM, 0, 0);
			}
			
			// 0 is the value of Toast.LENGTH_SHORT, so both branches use the same duration.
			myToast.setDuration(0);
		}
		myToast.show();
	}
}
