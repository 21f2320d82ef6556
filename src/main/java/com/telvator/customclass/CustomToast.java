package com.telvator.customclass;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	
	/**
	 * One shared Toast is reused, so new text replaces the message on screen. It holds the
	 * application context, so no Activity is kept.
	 */
	private static Toast customerToast=null;
	
	public static void showToast(Context context,String msg){
		if(customerToast==null){
			customerToast=Toast.makeText(context.getApplicationContext(), msg,Toast.LENGTH_SHORT);
		}else{
			customerToast.setText(msg);
			customerToast.setDuration(Toast.LENGTH_SHORT);
		}
		customerToast.show();
	}
	
	public static void cancelToast(){
		if(customerToast!=null){
			customerToast.cancel();
		}
	}
	
}
