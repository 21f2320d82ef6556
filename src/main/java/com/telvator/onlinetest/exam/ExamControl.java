package com.telvator.onlinetest.exam;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 模拟考试的业务控制
 */
public class ExamControl {
	Handler handler;
	SocketIO socket;

	ExamControl(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Connects to the exam monitor at the address set in R.string.exam_monitor_url, after
	 * disconnecting an earlier connection. Only a malformed URL is caught here.
	 */
	public void testExamControl() {
		disconnect();
		try {
			socket = new SocketIO(TkyApp.getInstance().getString(R.string.exam_monitor_url), io);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/** Disconnects from the exam monitor, if connected. */
	public void disconnect() {
		if (socket != null)
			socket.disconnect();
	}

	/**
	 * Socket events reach the handler as what codes: 0 connect, 2 disconnect, 3 error (text in
	 * obj), 4 text message, 5 JSON message. Named events send 1000.
	 */
	public IOCallback io = new IOCallback() {
		
		@Override
		public void onConnect() {
			Message msg = Message.obtain();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		
		@Override
		public void on(String arg0, IOAcknowledge arg1, Object... arg2) {
			Message msg = Message.obtain();
			msg.what = 1000;
			handler.sendMessage(msg);
			Log.e("------on--------------", "arg0=="+arg0.toString());
		}

		@Override
		public void onDisconnect() {
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(SocketIOException error) {
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = error.toString();
			handler.sendMessage(msg);
		}
		@Override
		public void onMessage(String message, IOAcknowledge ack) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = message.toString();
			handler.sendMessage(msg);
		}

		@Override
		public void onMessage(JSONObject json, IOAcknowledge ack) {
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = json.toString();
			handler.sendMessage(msg);
		}
	};
	
}
