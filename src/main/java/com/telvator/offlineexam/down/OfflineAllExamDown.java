/*
 * Lists the current user's offline exams stored with flag "0", showing each exam's image download
 * progress and a delete button. setdata loads the rows in an AsyncTask and binds them to
 * ManagerAdapter. Each getView reads the stored image records to draw progress, and reloads the
 * list once an exam is complete. A broadcast receiver registered in onCreate feeds the shared
 * handler: message 100 redraws the rows, and 202, posted by a row's delete button, starts a
 * background deletion of that exam's files and database rows. Tapping a row opens the download
 * screen for that exam.
 */
package com.telvator.offlineexam.down;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.OffLineExamResModel;
import com.telvator.receiver.MyBroadcastReceiver;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.download.exam.DownloadExamInfo;
import com.lidroid.xutils.download.exam.DownloadExamManager;
import com.lidroid.xutils.download.exam.DownloadExamService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class OfflineAllExamDown extends Fragment {
	Context context;
	TkyApp app;
	private View contentView;
	private ProgressDialog progressDialog;

	private String userid;
	/**
	 * Rows filled by setdata in the background; positions match list positions and the delete
	 * messages' arg1.
	 */
	private List<OffLineExamResModel> downData;
	private ListView listview;
	private TextView nodataview_textview;
	/** 离线考试管理类 **/
	private DownloadExamManager downloadExamManager;

	private ManagerAdapter managerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		// getfailImgNumber counts this manager's entries for each exam, and onDestroy backs up its
		// list.
		downloadExamManager = DownloadExamService.getDownloadManager(context);
		managerAdapter = new ManagerAdapter(context);
		// Registered here and unregistered in onDestroy, so each creation is paired with a
		// matching release.
		registerReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused when the view is rebuilt; viewInit still runs each time and so
		// reloads the data.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.offlineallexamdown_layout, null);
		}
		viewInit();
		return contentView;
	}

	public void viewInit() {
		this.nodataview_textview = (TextView) contentView.findViewById(R.id.nodataview_textview);
		listview = (ListView) contentView.findViewById(R.id.manager_listView);
		listview.setOnItemClickListener(onItemClickListener);
		setdata();
	}

	public void setdata() {
		final ProgressDialog progressDialog = ProgressDialog
				.show(this.context, "提示", "数据加载中...", true, false);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				// The query runs off the main thread, and its result is only used in onPostExecute
				// on the main thread.
				downData = app.offLineDb.queryOfflineExamData(userid, "0");
				return null;
			}

			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				// Null or empty results show the empty-state text instead of binding the adapter.
				if (downData != null && downData.size() > 0) {
					managerAdapter.setDownData(downData);
					listview.setAdapter(managerAdapter);
				} else {
					nodataview_textview.setVisibility(View.VISIBLE);
					nodataview_textview.setText("暂无离线考试信息");
				}
			};
		};
		task.execute();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the tapped exam's id and title to the download screen, together with style 0.
			String tpid = downData.get(position).getOffline_exam_qtid();
			lookDownManager(tpid, downData.get(position).getOffline_exam_title());

		}
	};

	/** 查看下载管理器 **/
	public void lookDownManager(String tpid,String examname) {
		Intent intent = new Intent();
		intent.setClass(context, OffLineExamDownNowActivity.class);
		intent.putExtra("style", 0);
		intent.putExtra("tpid", tpid);
		intent.putExtra("examname", examname);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	public void deleteExamInfo(String tpid,final int postion) {
		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示",
				"数据删除中...", true, false);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String path = CacheFilePath.offlineExam;
				// Uses the same hash naming as the downloaded-exams list. For example, id "abc"
				// gives file "96354".
				File file = new File(path + String.valueOf(tpid.hashCode()));
				if (file.exists())
					file.delete();

				String filepath = CacheFilePath.examFile + tpid;// 本地考试缓存地址：
																// 以资源id命名
				File file1 = new File(filepath);
				if (file1.exists()) {
					Tools.deleteAllFiles(file1);
				}
				app.offLineDb.deleteOffLineExam(userid, tpid);
				app.offLineDb.deleteOffLineExamImg(tpid);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				// The row is removed by position only after the background work ends, so the list
				// and adapter change on the main thread.
				downData.remove(postion);
				if (downData != null && downData.size() > 0) {
					managerAdapter.setDownData(downData);
				} else {
					// After the last row is gone, the adapter is still notified so that the list
					// redraws empty.
					managerAdapter.notifyDataSetChanged();
					nodataview_textview.setVisibility(View.VISIBLE);
					nodataview_textview.setText("暂无离线考试信息");
				}
			}
		};
		task.execute();
	}

	public void getDownSuccess(ProgressBar download_pb,
			TextView filesize_textview, String tpid) {
		// Called for every bound row. Progress is the number of stored image records over the
		// expected total kept in the first record.
		List<DownImgModel> data = app.offLineDb
				.queryOfflineExamImgData(tpid);
		if (data != null && data.size() > 0) {
			int cursize = data.size();
			int imgallsize = Integer.parseInt(data.get(0).getImgallsize());
			// Integer division. Example: 3 images out of 8 gives 300/8 = 37 percent and the label
			// "3/8".
			int progress = (cursize * 100) / imgallsize;
			download_pb.setProgress(progress);
			filesize_textview.setText(cursize + "/" + imgallsize);
			// When the counts match, app.isdownEnd is set and setdata reloads the list with a new
			// background query.
			if (cursize == imgallsize) {
				app.isdownEnd = 1;// 更新已下载列表
				setdata();
			}
		} else {
			download_pb.setProgress(0);
			// With no images stored, the label shows 0 over the number of manager entries for this
			// exam.
			filesize_textview.setText("0/" + getfailImgNumber(tpid));
		}
	}

	public class ManagerAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		List<OffLineExamResModel> downData;
		/**
		 * Overwritten by each newly inflated row; getView reads each row's own holder from its tag
		 * instead.
		 */
		public ViewHoder viewHoder;

		public ManagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setDownData(List<OffLineExamResModel> downData) {
			this.downData = downData;
			notifyDataSetChanged();
		}

		public int getCount() {
			return downData.size();
		}

		public Object getItem(int position) {
			return downData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.downendexam_item, null);
				viewHoder = new ViewHoder();
				viewHoder.filename_textview = (TextView) convertView
						.findViewById(R.id.filename_textview);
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
			OffLineExamResModel m = downData.get(position);
			views.filename_textview.setText(m.getOffline_exam_title());
			getDownSuccess(views.download_pb, views.filesize_textview,
					m.getOffline_exam_qtid());
			// A new listener is made on every bind with the current model and position, so a
			// recycled row deletes the item it now shows.
			views.download_del_btn.setOnClickListener(new onClickListener(
					m, position));
			return convertView;
		}

		public class ViewHoder {
			TextView filename_textview;
			ProgressBar download_pb;
			TextView filesize_textview;
			Button download_del_btn;
		}

		/**
		 * Does not delete directly; it posts message 202 with the position and model to the
		 * fragment's handler.
		 */
		public class onClickListener implements View.OnClickListener {
			OffLineExamResModel m;
			int position;

			public onClickListener(OffLineExamResModel m, int position) {
				this.m = m;
				this.position = position;
			}

			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 202;
				msg.arg1 = position;
				msg.obj = m;
				handler.sendMessage(msg);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 100 redraws every row, so each getView reads the image counts again.
			case 100:
				Log.e("-----------", "下载进度：------------------" + msg.arg1);
				if (managerAdapter != null) {
					managerAdapter.notifyDataSetChanged();
				}
				break;
			// Message 202 carries the row's model in obj and its position in arg1.
			case 202:// 删除已下载试卷操作
			OffLineExamResModel m = (OffLineExamResModel) msg.obj;
				int postion = msg.arg1;
				deleteExamInfo(m.getOffline_exam_qtid(),postion);
				break;
			}
		}

	};

	/** 广播接收者 **/
	MyBroadcastReceiver myBroadcastReceiver;

	/** 注册广播接收者 **/
	public void registerReceiver() {
		myBroadcastReceiver = new MyBroadcastReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver, which is built around this
		// fragment's handler.
		intentFilter.addAction("src.myBRservice.MYBROADTASE");// 通过这个标识来识别过滤广播
		getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
	}

	public void unregisterReceiver() {
		getActivity().unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Walks the manager's entries by index and counts those whose exam id equals tpid.
	 */
	public int getfailImgNumber(String tpid) {
		int number = 0;
		int count = downloadExamManager.getDownloadInfoListCount();
		for (int i = 0; i < count; i++) {
			DownloadExamInfo downloadExamInfo = downloadExamManager
					.getDownloadInfo(i);
			String tpid_ = downloadExamInfo.getTpid();
			if (tpid_.equals(tpid)) {
				number++;
			}
		}
		return number;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		// A DbException from the backup is logged, and destruction continues.
		try {
			if (downloadExamManager != null) {
				downloadExamManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		super.onDestroy();
	}

}
