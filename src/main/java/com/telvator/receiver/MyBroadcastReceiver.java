package com.telvator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class MyBroadcastReceiver extends BroadcastReceiver {
    private Handler handler;
    
	public MyBroadcastReceiver(Handler handler){
		this.handler=handler;
	}
	@Override
	public void onReceive(Context arg0, Intent intent) {
		int actionType=intent.getIntExtra(ACTION.ACTION_TYPE, 0);
		switch(actionType){
		case 0:
			String tpid = intent.getStringExtra(ACTION.DownTpidKey);
			int allimglength = intent.getIntExtra(ACTION.DownALLImgLengthKey,0);
			
		  Message message=new Message();
		  message.what=ACTION.MESSAGE;
		  message.arg1=allimglength;
		  message.obj=tpid;
		  handler.sendMessage(message);
			break;
	   
		}
	}


}
