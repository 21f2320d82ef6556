/*
 * Shows a warning dialog that cannot be cancelled and offers two choices: "退出程序" (exit the
 * program) or "重新登录" (log in again). The choice is reported to the caller's Handler as message
 * 8081 or 8080. Exiting first logs out through AccountManager, sets TkyApp's isStartSplash to 1
 * and finishes the activities in TkyApp's list. A static helper shows a plain two-button message
 * dialog.
 */
package com.telvator.loadfail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

public class TryAgainLoading {
Context context;
Handler handler;
	public TryAgainLoading(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	public void tryAgainLoading(String title,String msg){	
		AlertDialog.Builder alertDialog =new AlertDialog.Builder(context);
		alertDialog.setIcon(R.drawable.ic_warn);
		// The back key and outside taps cannot dismiss the dialog, so it closes only when the user
		// presses one of the two buttons, each of which sends a message.
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("退出程序", new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				AccountManager.getinstance().LogOut();
				TkyApp.getInstance().isStartSplash=1;
				// The finish calls are made before 8081 is sent, so the handler receives the
				// message after every listed activity has been asked to finish.
				exitAPP();
				handler.sendEmptyMessage(8081);
			     }
		});

		alertDialog.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(8080);
			     }
		});

		alertDialog.create().show();
		}


	
	/**
	 * Walks TkyApp's activity list by index, skipping null entries and requesting System.gc()
	 * after each finish.
	 */
	public void exitAPP(){
		for(int i=0;i<TkyApp.getInstance().list.size();i++){
			Activity activity=TkyApp.getInstance().list.get(i);
			if(activity!=null){
				activity.finish();
				System.gc();
				}
			}
		}

	//--------------------------------显示对话框------------
	
	public static void showdialog(Context context,String title,String msg) {		
		AlertDialog.Builder alertDialog =
			new AlertDialog.Builder(context);
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			// Neither button runs any code, so either one only closes the dialog.
			alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {		
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alertDialog.create().show();
		}
}
