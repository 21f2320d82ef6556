/*
 * Shows a dialog built from the exam time-end layout; pressing its stop button posts EXAM_TIME_END
 * to the handler the caller passed in. The constructor inflates the view and wires the button
 * before showDialog or dismissView is used.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telvator.customview.MyDialog;
import com.telvator.tky.R;

public class ExamEndDialogView {

	View view;
	Context context;
	Handler handler;

	/**
	 * Message code the caller's handler receives from the stop button; what ending the exam means
	 * is left to that handler.
	 */
	public static final int EXAM_TIME_END = 50;

	private Button stop_exam_btn;
	private MyDialog myDialog;

	public ExamEndDialogView(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		viewInit();
		dataInit();
	}

	public void viewInit() {
		myDialog = new MyDialog(context, R.style.lookmode, 0);
		view = LayoutInflater.from(context).inflate(
				R.layout.exam_timeend_layout, null);
		stop_exam_btn = (Button) view.findViewById(R.id.stop_exam_btn);
		stop_exam_btn.setOnClickListener(onClickListener);
	}

	public void dataInit() {

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			handler.sendEmptyMessage(EXAM_TIME_END);
		}
	};

	public void showDialog() {
		myDialog.showDialog(view, 0, 0);
	}

	public void dismissView() {
		myDialog.dismiss();
	}
}
