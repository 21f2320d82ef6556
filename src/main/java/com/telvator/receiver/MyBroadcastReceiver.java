/*
 * Forwards broadcasts whose ACTION_TYPE is 0 to the Handler given at construction as an
 * ACTION.MESSAGE message carrying the index and download state.
 */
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
		// A missing extra reads as 0 and so takes the forwarding case; every other type is
		// ignored.
		int actionType=intent.getIntExtra(ACTION.ACTION_TYPE, 0);
		switch(actionType){
		case 0:
			// ImageDownManager sends the image's index and the download state
			int index = intent.getIntExtra(ACTION.DOWNLAODINDEX,0);
			
		  Message message=new Message();
		  message.what=ACTION.MESSAGE;
		  message.arg1=index;
		  message.arg2=intent.getIntExtra(ACTION.DOWNLAODSTATE,0);
		  handler.sendMessage(message);
			break;
	   
		}
	}


}
