/*
 * Shows the downloads held by the xUtils DownloadManager as a list: all of them, or only those
 * whose ldid matches the fragment argument. The adapter rebuilds its filtered copy in every
 * getCount call, so each notifyDataSetChanged call refilters and redraws the rows; those calls
 * come from the buttons, the download callbacks and onResume. Each row's DownloadItemViewHolder
 * turns a DownloadInfo state into progress text and a stop, resume or retry button.
 * DownloadRequestCallBack instances refresh that holder as a transfer starts, loads, ends, fails
 * or is cancelled. The manager's list is backed up when the fragment is destroyed.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.GetNetWorkType;
import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.DownloadManager;
import com.lidroid.xutils.sample.download.DownloadService;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OffLineLearningDownNowFreament extends Fragment {

	private Context mAppContext;
	private DownloadManager downloadManager;
	@ViewInject(R.id.downmaglistview)
	private ListView downloadList;
	private DownloadListAdapter downloadListAdapter;
	@ViewInject(R.id.nodataview_textview)
	private TextView nodataview_textview;
	@ViewInject(R.id.relative_topbg)
	private RelativeLayout relative_topbg;
	@ViewInject(R.id.liner_option)
	private LinearLayout liner_option;
	private TkyApp app;
	/**
	 * Filter key read in onCreate: the value "1" keeps every download, and any other value keeps
	 * only downloads with an equal ldid.
	 */
	private String ldid;

	public static OffLineLearningDownNowFreament newInstance(String ldid) {
		OffLineLearningDownNowFreament f = new OffLineLearningDownNowFreament();
		Bundle args = new Bundle();
		args.putString("ldid", ldid);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = getActivity();
		app = TkyApp.getInstance();
		// Relies on the fragment being built through newInstance: without arguments getArguments()
		// returns null, and a null ldid would fail later in loadingData.
		ldid = (String) getArguments().get("ldid");
	}

	View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.offline_downmag_layout, null);
		// ViewUtils.inject fills the @ViewInject fields from the inflated view, so they stay null
		// until this line runs.
		ViewUtils.inject(OffLineLearningDownNowFreament.this, view);
		relative_topbg.setVisibility(View.GONE);
		liner_option.setVisibility(View.GONE);
		downloadManager = DownloadService.getDownloadManager(mAppContext);
		downloadListAdapter = new DownloadListAdapter(mAppContext);
		downloadList.setAdapter(downloadListAdapter);
		return view;
	}

	public class DownloadItemViewHolder {
		@ViewInject(R.id.download_label)
		TextView label;
		@ViewInject(R.id.download_pb)
		ProgressBar progressBar;
		@ViewInject(R.id.download_state)
		TextView state;
		@ViewInject(R.id.down_state)
		TextView down_state;

		@ViewInject(R.id.download_stop_btn)
		Button stopBtn;
		@ViewInject(R.id.download_remove_btn)
		Button removeBtn;

		private DownloadInfo downloadInfo;
		private int position;

		/**
		 * The holder keeps the DownloadInfo it was built for; update swaps it in when ListView
		 * reuses the row view for another entry.
		 */
		public DownloadItemViewHolder(DownloadInfo downloadInfo, int position) {
			this.downloadInfo = downloadInfo;
			this.position = position;
		}

		/**
		 * Works as a toggle on the current state: waiting, started or loading downloads are
		 * stopped, and cancelled or failed ones are resumed after a network check. Any other
		 * state, SUCCESS included, does nothing.
		 */
		@OnClick(R.id.download_stop_btn)
		public void stop(View view) {
			HttpHandler.State state = downloadInfo.getState();
			switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				try {
					downloadManager.stopDownload(downloadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				downloadListAdapter.notifyDataSetChanged();
				break;
			case CANCELLED:
			case FAILURE:
				int netWorkType = GetNetWorkType.getNetWorkType(mAppContext);
				// 0: no network, 1-3: mobile data, 4: WIFI
				switch (netWorkType) {
				case 0:
					MyToast.showMyToast(mAppContext, "请检查网络链接！",
							Toast.LENGTH_SHORT);
					break;
				case 1:
				case 2:
				case 3:
					// On mobile data the resume waits for the confirmation dialog instead of
					// starting here.
					dialogShow(1, "提示",
							"为了您的流量，建议在WIFI网络下下载,是否继续下载吗？", downloadInfo,
							position);

					break;
				case 4:
					try {
						// A new DownloadRequestCallBack bound to this position is attached, so the
						// resumed transfer's events refresh the row.
						downloadManager.resumeDownload(downloadInfo,
								new DownloadRequestCallBack(position));
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
					downloadListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			default:
				break;
			}
		}

		/**
		 * Deletes in order: the offline cache record keyed by file name and ldid, the manager
		 * entry, then the file and its finished-download record. A DbException at an earlier step
		 * skips the later steps and the list refresh.
		 */
		@OnClick(R.id.download_remove_btn)
		public void remove(View view) {
			try {
				app.offLineDb.deleteOffLineLearningCache(downloadInfo.getFileName(),downloadInfo.getLdid());
				downloadManager.removeDownload(downloadInfo);
				deleteFileDb(downloadInfo.getFileSavePath());
				downloadListAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		public void update(DownloadInfo downloadInfo, int position) {
			this.downloadInfo = downloadInfo;
			refresh(position);
		}

		/**
		 * Percent is progress*100/length in long arithmetic. For example, 512 of 2048 bytes gives
		 * 100*512/2048 = 25, shown as "25%" and as bar progress 25. A length of 0 shows 0.
		 */
		public void refresh(int position) {
			label.setText(downloadInfo.getFileName() + "\t\t"
					+ Tools.getfileSize(downloadInfo.getFileLength()));
			long fileLength = downloadInfo.getFileLength();
			// Keeps the divisor nonzero for the percentage below.
			if (fileLength == 0)
				fileLength = 1;
			state.setText("\n进度：" + (downloadInfo.getFileLength() > 0 ? 100 * downloadInfo.getProgress() / fileLength : 0)
					+ "%");
			if (downloadInfo.getFileLength() > 0L) {
				progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo
						.getFileLength()));
			} else {
				progressBar.setProgress(0);
			}
			// Visibility and label are reset first because a reused row may have been hidden by an
			// earlier SUCCESS state.
			stopBtn.setVisibility(View.VISIBLE);
			stopBtn.setText(mAppContext.getString(R.string.stop));
			HttpHandler.State state = downloadInfo.getState();
			switch (state) {
			case WAITING:
				down_state.setText("\n等待中");
				stopBtn.setText(mAppContext.getString(R.string.stop));
				break;
			case STARTED:
				down_state.setText("\n加载中");
				stopBtn.setText(mAppContext.getString(R.string.stop));
				break;
			case LOADING:
				down_state.setText("\n下载中");
				stopBtn.setText(mAppContext.getString(R.string.stop));
				break;
			case CANCELLED:
				down_state.setText("\n暂停中");
				stopBtn.setText(mAppContext.getString(R.string.resume));
				break;
			// A finished download sets isdownEnd, drops the entry from the manager and reloads the
			// list, so the row is gone on the next layout.
			case SUCCESS:
				try {
					app.isdownEnd = 1;
					downloadManager.removeDownload(downloadInfo);
					downloadListAdapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
				stopBtn.setVisibility(View.INVISIBLE);
				break;
			case FAILURE:
				down_state.setText("\n失败");
				stopBtn.setText(mAppContext.getString(R.string.retry));
				break;
			default:
				break;
			}
		}
	}

	private class DownloadListAdapter extends BaseAdapter {
		private final Context mContext;
		private final LayoutInflater mInflater;
		private List<DownloadInfo> downData;

		private DownloadListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			downData = new ArrayList<DownloadInfo>();
		}

		/**
		 * Rebuilds downData from the manager by index, keeping manager order. For example, with
		 * ldid "7" an entry with ldid "7" is kept and one with "8" is dropped. Each entry's ldid
		 * must be non-null when filtering.
		 */
		public void loadingData() {
			int downloadInfoListCount = downloadManager
					.getDownloadInfoListCount();
			downData.clear();
			for (int index = 0; index < downloadInfoListCount; index++) {
				DownloadInfo info = downloadManager.getDownloadInfo(index);
				if (!ldid.equals("1")) {
					String downLdid = info.getLdid();
					if (downLdid.equals(ldid)) {
						downData.add(info);
					}
				} else {
					downData.add(info);
				}
			}
		}

		/**
		 * Reloads the filtered data on every call, so the count follows the manager's current
		 * list. It also shows the empty-state text when nothing matches and hides it otherwise.
		 */
		@Override
		public int getCount() {
			int size = 0;
			loadingData();
			if (downloadManager == null) {
				nodataview_textview.setVisibility(View.VISIBLE);
			} else {
				if (downData.size() == 0) {
					nodataview_textview.setText("暂无下载资源信息");
					nodataview_textview.setVisibility(View.VISIBLE);
				} else {
					nodataview_textview.setVisibility(View.GONE);
				}
				size = downData.size();
			}
			return size;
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
			DownloadItemViewHolder viewHolder = null;
			DownloadInfo downloadInfo = downData.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.download_item, null);
				// The holder is injected before refresh because refresh writes to its views.
				viewHolder = new DownloadItemViewHolder(downloadInfo, position);
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
				viewHolder.refresh(position);
			} else {
				viewHolder = (DownloadItemViewHolder) convertView.getTag();
				viewHolder.update(downloadInfo, position);
			}

			// Links the download's live HttpHandler, if there is one, to the holder now showing
			// this row.
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					// A DownloadRequestCallBack is installed only when the manager's wrapper has
					// none, so later getView calls keep the existing one.
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack
								.setBaseCallBack(new DownloadRequestCallBack(
										position));
					}
				}
				// A weak reference points to the current holder without keeping the view alive;
				// refreshListItem casts its userTag back to this type.
				callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(
						viewHolder));
			}
			return convertView;
		}

	}

	/**
	 * Sends every transfer event to a refresh of the holder found through its userTag.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {
		public int position;

		public DownloadRequestCallBack(int position) {
			this.position = position;
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			// A missing tag or a cleared weak reference skips the refresh.
			if (userTag == null) {
				return;
			}
			WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) userTag;
			DownloadItemViewHolder viewHolder = tag.get();
			if (viewHolder != null) {
				viewHolder.refresh(position);
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	/**
	 * Redraws on return so state changes made while the fragment was paused show up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		downloadListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Saves the manager's download list; the null checks skip this when onCreateView never
		// ran.
		try {
			if (downloadListAdapter != null) {
				if (downloadManager != null) {
					downloadManager.backupDownloadInfoList();
				}
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		super.onDestroy();
	}

	/**
	 * Builds a non-cancelable warning dialog only for id 1; other ids show nothing. The resume
	 * action sits on the negative button, and the positive button closes the dialog with no
	 * action.
	 */
	public void dialogShow(int id, String title, String msg,
			final DownloadInfo downloadInfo, final int position) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mAppContext);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 1:
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								downloadManager.resumeDownload(downloadInfo,
										new DownloadRequestCallBack(position));
							} catch (DbException e) {
								LogUtils.e(e.getMessage(), e);
							}
							downloadListAdapter.notifyDataSetChanged();
						}
					});
			alertDialog.create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Deletes the file only if path names a regular file, then removes the finished-download
	 * record for that path either way.
	 */
	public void deleteFileDb(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
		TkyApp.getInstance().offLineDb.deleteOffLineDownEndInfo(path);
	}

}
