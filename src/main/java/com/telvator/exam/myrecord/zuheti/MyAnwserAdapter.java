/*
 * Lists the answer analysis of each sub-question: the student's answer, the correct answer and the
 * explanation, with a collect button on wrong answers. setData chooses between one row per item
 * and a single placeholder row. getView fills each row and wires the button to send add or cancel
 * requests. Results come back through errorCancelcallback and mycollect_deleteHandler, which
 * update the local collection table and redraw the list. Topicid and isCollectDetlete are shared
 * by the click listener and the handler.
 */
package com.telvator.exam.myrecord.zuheti;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.errorticenter.ErrorCannelModel;
import com.telvator.onlinetest.errorticenter.OnErrorTopicAppCancelActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.List;

public class MyAnwserAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	private List<DoTestModel> data;
	/**
	 * datastyle is 1 when data has items and 0 when it is empty. getCount and getItem rely on it,
	 * so an empty list still yields one row, and getItem returns null for that row.
	 */
	private int datastyle = 0;
	private boolean isCollectDetlete = false;
	/**
	 * 用于错题库的操作类
	 */
	private OnErrorTopicAppCancelActionScenes onErrorTopicAppCancelActionScenes;
	private CollectionEaxmTest collectionEaxmTest;
	/**
	 * Holds the question id of the most recent click. The handler inserts or deletes that id in
	 * the local table when a result arrives, so it always acts on the last clicked row.
	 */
	private int Topicid;

	public MyAnwserAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<DoTestModel> data) {
		this.data = data;
		if (data.size() > 0) {
			datastyle = 1;
		} else {
			datastyle = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datastyle > 0 ? data.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return datastyle > 0 ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHoder myHoder = null;
		// Rows are reused through the MyHoder tag, so each field shown must be set again on every
		// call. The placeholder row returns early and keeps whatever text a reused row had.
		if (convertView == null) {
			myHoder = new MyHoder();
			convertView = layoutInflater.inflate(
					R.layout.myrecord_answer_item, null);
			myHoder.student_answer_textView = (TextView) convertView
					.findViewById(R.id.student_answer_textView);
			myHoder.right_answer_textView = (TextView) convertView
					.findViewById(R.id.right_answer_textView);
			myHoder.keyproblems_textview = (TextView) convertView
					.findViewById(R.id.keyproblems_textview);
			myHoder.collection_btn = (Button) convertView
					.findViewById(R.id.collection_btn);

			convertView.setTag(myHoder);
		} else {
			myHoder = (MyHoder) convertView.getTag();
		}
		if (datastyle == 0) {
			myHoder.collection_btn.setVisibility(View.GONE);
			return convertView;
		}
		// As on the other record pages, only a wrong answer (score 0) offers the collect button,
		// whose icon shows whether the question is in the local collection table.
		myHoder.collection_btn.setVisibility(data.get(position).getScore() == 0 ? View.VISIBLE : View.GONE);
		// The icon comes from a lookup of the topic id, as a string, in the local database each
		// time the row is bound.
		myHoder.collection_btn.setBackgroundResource(TkyApp.getInstance().questionnairesSqliteDb
				.isCollectionTestExist(data.get(position).getTopicid() + "") ? R.drawable.collectsite_p : R.drawable.collectsite);

		myHoder.right_answer_textView.setText("正确答案:");
		try {
			String topickey = data.get(position).getTopickey();
			// A null topickey, an empty string and the literal string "null" all leave the
			// correct-answer text without an answer.
			if (topickey != null && !topickey.equals("null")
					&& !topickey.equals("")) {
				myHoder.right_answer_textView.setText("正确答案:"
						+ IntegerByString(topickey));
			}
		} catch (IndexOutOfBoundsException e) {
		}
		String extanswer = data.get(position).getExtanswer();
		// An extanswer of "1" shows as 考生答案:错, "AC" shows as 考生答案:AC, and null leaves only 考生答案:.
		myHoder.student_answer_textView.setText("考生答案:" + (extanswer == null ? "" : IntegerByString(extanswer)));

		myHoder.keyproblems_textview.setText("题解:"
				+ data.get(position).getTopremark());

		myHoder.collection_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userid = AccountManager.getinstance().getUserId();
				String usercode = AccountManager.getinstance().getUserCode();
				// At click time the listener checks the local table again. An uncollected question
				// sends an add request, and a collected one sends a cancel request.
				Topicid = data.get(position).getTopicid();
				isCollectDetlete = TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist(Topicid + "");
				if (!isCollectDetlete) {
					// The request helpers are created on first use and reused for later clicks,
					// and both report to mycollect_deleteHandler.
					if (collectionEaxmTest == null) {
						collectionEaxmTest = new CollectionEaxmTest(context,
								mycollect_deleteHandler);
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(
								userid, usercode, String.valueOf(data.get(position).getTopicid()));
					} else {
						collectionEaxmTest.OnErrorTopicAppAddActionRequst(
								userid, usercode, String.valueOf(data.get(
										position).getTopicid()));
					}
				} else {
					if (onErrorTopicAppCancelActionScenes == null) {
						onErrorTopicAppCancelActionScenes = new OnErrorTopicAppCancelActionScenes(
								context, mycollect_deleteHandler);
					}
					onErrorTopicAppCancelActionScenes
							.OnErrorTopicAppCancelActionRequst(
									errorCancelcallback, userid, usercode,
									String.valueOf(data
											.get(position).getTopicid()));
				}
			}
		});

		return convertView;
	}

	public class MyHoder {

		TextView student_answer_textView;
		TextView right_answer_textView;
		TextView keyproblems_textview;
		Button collection_btn;
	}

	/**
	 * A resultMsg that is null, empty or "null" counts as failure and shows errorMsg instead.
	 * Failure posts 703 and success posts 702. A network error only shows a toast.
	 */
	private AjaxCallBack<ErrorCannelModel> errorCancelcallback = new AjaxCallBack<ErrorCannelModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "取消收藏失败");
		};

		@Override
		public void onSuccess(ErrorCannelModel t) {
			super.onSuccess(t);
			String errorMsg = t.errorMsg.toString();
			String resultMsg = t.resultMsg;
			if (resultMsg == null || resultMsg.equals("") || resultMsg.equals("null")) {
				CustomToast.showToast(context, errorMsg);
				mycollect_deleteHandler.sendEmptyMessage(703);
			} else {
				CustomToast.showToast(context, resultMsg);
				mycollect_deleteHandler.sendEmptyMessage(702);
			}
		}

	};

	// 收藏/取消收藏的结果处理
	private Handler mycollect_deleteHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Both 702 and 703 delete the row for Topicid from the local collection table. 700
			// inserts it and marks it collected, and 701 only clears the flag. Every message ends
			// in notifyDataSetChanged, so button icons are redrawn from the table.
			switch (msg.what) {
			case 702:
			case 703:
				isCollectDetlete = false;
				TkyApp.getInstance().questionnairesSqliteDb
						.deleteCollection(Topicid
								+ "");
				break;
			case 701:
				isCollectDetlete = false;
				break;
			case 700:
				TkyApp.getInstance().questionnairesSqliteDb
						.insertColletTest(Topicid
								+ "");
				isCollectDetlete = true;
				break;
			}
			notifyDataSetChanged();
		};
	};

	/**
	 * Maps a true/false answer code to a label: "0" gives 对, "1" gives 错, and anything else is
	 * returned unchanged. A null argument throws, so callers check for null first.
	 */
	public String IntegerByString(String Imge) {
		String changEndString = "";
		if (Imge.equals("0")) {
			changEndString = "对";
		} else if (Imge.equals("1")) {
			changEndString = "错";
		} else {
			changEndString = Imge;
		}

		return changEndString;
	}

}
