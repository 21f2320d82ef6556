/*
 * Binds AnswerListModel rows into list items that show the author alias, the content and the
 * creation date, and lets the signed-in user delete their own replies. The user id and code are
 * read once from AccountManager in the constructor and reused for every delete request. A delete
 * goes through a lazily created OnClickLikeActionScenes. Its callback reports by toast and, on
 * success, sends a message to the handler the caller supplied.
 */
package com.telvator.onlinestudy;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.List;

public class AnwserListviewAdapter extends BaseAdapter {
	Context context;
	private List<AnswerListModel> data;
	LayoutInflater layoutInflater;//创建布局
	private String userid, usercode;
	private String cid;
	private String ldid;
	Handler handler;
	private OnClickLikeActionScenes onClickLikeActionScenes;

	/**
	 * Builds the request helper on first use with the stored context and handler, then sends a
	 * delete that carries the given id as a string together with the cached credentials.
	 */
	public void deleteReply(int parentid) {//删除回复
		if (onClickLikeActionScenes == null) {
			onClickLikeActionScenes = new OnClickLikeActionScenes(context,
					handler);
		}
		onClickLikeActionScenes.ondeleteReplyCommentRequst(
				callbackOnDeleteReply, userid, usercode,
				String.valueOf(parentid));
	}

	public AnwserListviewAdapter(Context con, Handler handler) {
		this.context = con;
		this.handler = handler;
		layoutInflater = LayoutInflater.from(con);
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();

	}

	/**
	 * An empty errorMsg counts as success even when successMsg is also empty. A
	 * NullPointerException, for example from a null response, is shown as the failure toast.
	 */
	private AjaxCallBack<CommReplyItems> callbackOnDeleteReply = new AjaxCallBack<CommReplyItems>() {
		@Override
		public void onSuccess(CommReplyItems t) {
			super.onSuccess(t);
			try {
				String successMsg = t.successMsg;
				String errorMsg = t.errorMsg;
				if (Tools.IsEmpty(errorMsg)) {
					MyToast.showMyToast(context, "删除成功", 0);
					handler.sendEmptyMessage(205);
				} else {
					MyToast.showMyToast(context, errorMsg, 0);
				}
			} catch (NullPointerException e) {
				MyToast.showMyToast(context, "删除失败", 0);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			MyToast.showMyToast(context, "删除失败", 0);
		}

	};

	/**
	 * Stores the caller's list reference and redraws. getCount reads data.size(), so data must be
	 * set before the list asks for rows.
	 */
	public void setData(List<AnswerListModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, but the child views are looked up again on every call.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ansewer_listitem, null);
		}
		final AnswerListModel model = data.get(position);
		TextView replyname_textview = (TextView) convertView
				.findViewById(R.id.replyname_textview);
		TextView content_textview = (TextView) convertView
				.findViewById(R.id.content_textview);
		TextView time_textview = (TextView) convertView
				.findViewById(R.id.time_textview);
		 Button cannle_btn = (Button)convertView.findViewById(R.id.cannle_btn);
		// USERID is compared as text: 42 becomes "42" and matches only a user id stored exactly as
		// "42". A hidden button is GONE, so it cannot be tapped.
		if(String.valueOf(model.getUSERID()).equals(userid)){
			cannle_btn.setVisibility(View.VISIBLE);
			cannle_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteReply(model.getTPOAID());
				}
			});
		}
		else{
			cannle_btn.setVisibility(View.GONE);
		}
		replyname_textview.setText(data.get(position).getUSERALIAS());
		content_textview.setText(": " + data.get(position).getCONTENT());
		time_textview.setText(data.get(position).getDATECREATED());
		return convertView;
	}

}
