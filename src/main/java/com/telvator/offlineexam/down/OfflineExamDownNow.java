/*
 * Shows the offline exam download list as a fragment and keeps it in step with the app-wide
 * download manager. onCreate takes the manager's list when the ebook database has rows, and
 * registers a broadcast receiver that is given the fragment's handler. Messages 100, 101 and 102
 * on that handler refresh the rows, while 202 comes from a row's delete button. Tapping a row asks
 * the manager to start that download; deleting removes files and database rows on a background
 * task before the manager drops the row. The adapter reads progress and state from each
 * DownModelInfo every time a row is bound.
 */
package com.telvator.offlineexam.down;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvotia.model.DownModelInfo;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.receiver.DownBroadcastReceiver;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */
public class OfflineExamDownNow extends Fragment {
	/** 全局 */
	Context context;
	TkyApp app;
	private String userid;
	/** 界面 */
	private View contentView;
	private TextView nodataview_textview;// 无
	private ListView listview;
	/** 数据 */
	private List<DownModelInfo> downData;
	/** ListView适配器 */
	private ManagerAdapter managerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		managerAdapter = new ManagerAdapter(context);
		downData = new ArrayList<DownModelInfo>();
		// Only when the database has rows does downData point at the manager's list; otherwise it
		// stays an empty local list and setdata shows the no-data text.
		if (app.ebookSQLite.getDatacount() > 0) {
			downData = app.imageDownManager.downData;
		}
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// fragment, even when its view is re-created.
		registerReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in contentView and reused if onCreateView runs again; viewInit
		// still looks up the widgets again and re-attaches the adapter.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.offlineallexamdown_layout, null);
		}
		viewInit();
		return contentView;
	}

	public void viewInit() {
		nodataview_textview = (TextView) contentView
				.findViewById(R.id.nodataview_textview);
		listview = (ListView) contentView.findViewById(R.id.manager_listView);
		listview.setOnItemClickListener(onItemClickListener);
		setdata();
	}

	public void setdata()
	{
		// The adapter is attached only when there are rows; ManagerAdapter.getCount reads its list
		// without a null check, so setDownData must come before setAdapter as it does here.
		if (downData == null || downData.size() <= 0) {
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无离线考试信息");
		}else {
			managerAdapter.setDownData(downData);
			listview.setAdapter(managerAdapter);
		}
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is used directly as the manager's index, which holds because the adapter
			// shows downData in order with no header rows.
			app.imageDownManager.startDownLoder(position);
			managerAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Created with the no-argument constructor during field initialisation, so messages are
	 * handled on the Looper of the thread that builds the fragment; both the broadcast receiver
	 * and the delete buttons post here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Log.e("-------更新----", "下载进度：------------------" + msg.arg1);
				if (managerAdapter != null) {
					managerAdapter.notifyDataSetChanged();
				}
				break;
			case 101:
				if (managerAdapter != null) {
					managerAdapter.notifyDataSetChanged();
				}
				// Case 101 sets the shared isdownEnd flag to 1 and reruns setdata, which either
				// re-attaches the adapter or shows the no-data text.
				app.isdownEnd = 1;
				setdata();
				break;
			case 102:
				if (managerAdapter != null) {
					managerAdapter.notifyDataSetChanged();
				}
				Log.e("-----------", "下载失败：------------------" + msg.arg1);
				break;
			case 202:
				// Case 202 is sent by the row delete listener with the row's model in obj and its
				// adapter position in arg1.
				DownModelInfo model = (DownModelInfo) msg.obj;
				int index = msg.arg1;
				deleteExamInfo(model.getEbookID(), index);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 删除离线考试
	 */
	public void deleteExamInfo(final String tpid, final int postion) {
		// ui线程
		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示",
				"数据删除中...", true, false);
		// 启动异步任务
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// 删除考试下载地址
				String path = CacheFilePath.offlineExam;
				// The download record file is named by the hash of tpid, e.g. a hashCode of -42
				// gives offlineExam + "-42", so the name can carry a minus sign.
				File file = new File(path + String.valueOf(tpid.hashCode()));
				if (file.exists()) {
					file.delete();
				}
				// 删除考试文件夹
				String filepath = CacheFilePath.examFile + tpid;
				File file1 = new File(filepath);
				if (file1.exists()) {
					// The exam folder is handed to Tools.deleteAllFiles; after the files, this
					// user's offline exam row and the exam's image rows are deleted from the
					// database.
					Tools.deleteAllFiles(file1);
				}
				app.offLineDb.deleteOffLineExam(userid, tpid);
				app.offLineDb.deleteOffLineExamImg(tpid);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after the background work; the dialog was opened as
				// indeterminate and not cancelable, so it stays up until this dismiss.
				progressDialog.dismiss();
				// downData is the manager's own list, so deleteDb removes the entry from it too.
				app.imageDownManager.deleteDb(postion);
				// When rows remain, setDownData notifies the adapter; when the list is empty, the
				// adapter is notified so the deleted row disappears, and the no-data text is
				// shown.
				if (downData != null && downData.size() > 0) {
					managerAdapter.setDownData(downData);
				}else {
					managerAdapter.notifyDataSetChanged();
					nodataview_textview.setVisibility(View.VISIBLE);
					nodataview_textview.setText("暂无离线考试信息");
				}
			}
		};
		task.execute();
	}

	/**
	 * 适配器
	 */
	public class ManagerAdapter extends BaseAdapter {

		/**
		 * Holds the list reference passed in, not a copy, so changes the manager makes to that
		 * list show up after a notify.
		 */
		List<DownModelInfo> downData;
		public ViewHoder viewHoder;
		Context context;
		LayoutInflater inflater;

		public ManagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setDownData(List<DownModelInfo> downData) {
			this.downData = downData;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return downData.size();
		}

		@Override
		public Object getItem(int position) {
			return downData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// New rows look up their widgets once and store them in a ViewHoder tag; recycled rows
			// reuse that tag.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.downendexam_item, null);
				viewHoder = new ViewHoder();
				viewHoder.filename_textview = (TextView) convertView
						.findViewById(R.id.filename_textview);
				viewHoder.pro_textview = (TextView) convertView
						.findViewById(R.id.pro_textview);
				viewHoder.pro_textview.setVisibility(View.VISIBLE);
				viewHoder.download_pb = (ProgressBar) convertView
						.findViewById(R.id.download_pb);
				viewHoder.download_pb.setMax(100);
				viewHoder.filesize_textview = (TextView) convertView
						.findViewById(R.id.filesize_textview);
				viewHoder.download_del_btn = (Button) convertView
						.findViewById(R.id.download_del_btn);
				convertView.setTag(viewHoder);
			}

			ViewHoder views = (ViewHoder) convertView.getTag();
			DownModelInfo model = downData.get(position);
			views.filename_textview.setText(model.getEbookName());
			int allsize = model.getEndPro();
			int count;
			// count runs one ahead of currentPro until it reaches endPro. E.g. currentPro 4 with
			// endPro 10 gives count 5 and progress 50, while currentPro 10 gives count 10 and
			// progress 100. An endPro of 0 yields 0/0f, which is NaN and casts to 0.
			if (model.getCurrentPro() < model.getEndPro()) {
				count = model.getCurrentPro() + 1;
			} else {
				count = model.getEndPro();
			}
			int progress = (int) ((count / (float) allsize) * 100);
			views.download_pb.setProgress(progress);
			views.pro_textview.setText(String.valueOf(progress) + "%");
			getStateStr(views.filesize_textview, model.getState());
			// A fresh listener is bound on every getView so the delete button carries this row's
			// current model and position.
			views.download_del_btn.setOnClickListener(new onClickListener(
					model, position));
			return convertView;
		}

		public void getStateStr(TextView textview, int state) {
			// Only states 0, 1 and 2 set the label; any other value leaves the text and color from
			// the view's previous use, which on a recycled row belongs to another item.
			switch (state) {
			case 0:
				textview.setTextColor(Color.RED);
				textview.setText("已暂停");
				break;
			case 1:
				textview.setTextColor(Color.GREEN);
				textview.setText("下载中");
				break;
			case 2:
				textview.setTextColor(Color.BLUE);
				textview.setText("已完成");
				break;
			default:
				break;
			}
		}

		public class onClickListener implements View.OnClickListener {
			DownModelInfo model;
			int position;

			public onClickListener(DownModelInfo model, int position) {
				this.model = model;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 202;
				msg.arg1 = position;
				msg.obj = model;
				// Deletion goes through the fragment's handler as message 202 rather than being
				// called directly.
				handler.sendMessage(msg);
			}
		}

		public class ViewHoder {
			TextView filename_textview;
			Button download_del_btn;
			ProgressBar download_pb;
			TextView pro_textview;
			TextView filesize_textview;
		}

	}

	/**
	 * 广播接受者注册和销毁
	 */
	DownBroadcastReceiver downBroadcastReceiver;

	/**
	 * Listens only for the custom action string, and the receiver is constructed with the handler.
	 */
	public void registerReceiver() {
		downBroadcastReceiver = new DownBroadcastReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("src.myBRservice.MYBROADTASE");
		getActivity().registerReceiver(downBroadcastReceiver, intentFilter);
	}

	public void unregisterReceiver() {
		getActivity().unregisterReceiver(downBroadcastReceiver);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while getActivity still returns the host activity.
		unregisterReceiver();
		super.onDestroy();
	}
}
