/*
 * Turns download-state broadcasts into messages on the Handler given at construction, using the
 * state code under DOWNLAODSTATE as the message's what.
 */
package com.telvator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;
	public DownBroadcastReceiver(Handler handler){
		this.handler=handler;
	}
	@Override
	public void onReceive(Context arg0, Intent intent) {
		// A missing extra reads as 0, which matches no case, so such a broadcast sends nothing.
		int actionType=intent.getIntExtra(ACTION.DOWNLAODSTATE, 0);
		switch(actionType){
		// States 100 and 102 forward the item index in arg1; 101 sends only the code.
		case ACTION.MESSAGE:
			int position=intent.getIntExtra(ACTION.DOWNLAODINDEX, 0);
			Message message=new Message();
			message.what=100;
			message.arg1=position;
			Log.e("-------更新----","广播------------------"+position);
			handler.sendMessage(message);
			break;
		case 101:
			Message message1=new Message();
			message1.what=101;
			handler.sendMessage(message1);
			break;
		case 102:
			int position1=intent.getIntExtra(ACTION.DOWNLAODINDEX, 0);
			Message message2=new Message();
			message2.what=102;
			message2.arg1=position1;
			handler.sendMessage(message2);
			break;
		}
	}

}
