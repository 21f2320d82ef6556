/*
 * Lists the offline-exam downloads that belong to one test paper, chosen by the tpid passed in the
 * intent, and lets the user stop, resume or retry each download or start and stop all of them at
 * once. DownloadListAdapter rebuilds its filtered list from the shared DownloadExamManager on
 * every getCount call. getView binds a DownloadItemViewHolder to each row, then hooks a
 * DownloadRequestCallBack onto the item's HTTP handler, tagged with a weak reference to that
 * holder, so each progress event redraws just that row. The all-start and all-stop buttons set a
 * flag in the adapter, and the bulk action runs during the next getView pass. When the activity is
 * destroyed, the manager's download list is backed up.
 */
package com.telvator.offlineexam.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.download.exam.DownloadExamInfo;
import com.lidroid.xutils.download.exam.DownloadExamManager;
import com.lidroid.xutils.download.exam.DownloadExamService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.sample.download.DownloadManager;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OffLineExamDownNowActivity extends BaseActivity {

	private Context mAppContext;
	private TkyApp app;

	private RelativeLayout relative_topbg;
	private ImageButton back_img_btn;
	private TextView text_title_content;
	private Button allstart_img_btn;
	private Button allstop_img_btn;

	@ViewInject(R.id.liner_option)
	private LinearLayout liner_option;
	@ViewInject(R.id.nodataview_textview)
	private TextView nodataview_textview;

	@ViewInject(R.id.downmaglistview)
	private ListView downloadList;

	private DownloadListAdapter downloadListAdapter;
	private DownloadExamManager downloadExamManager;

	private String examname;
	private String tpid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This holds the activity itself. Rows use it to look up strings and to inflate their
		// layouts.
		mAppContext = this;
		app = TkyApp.getInstance();
		examname = getIntent().getStringExtra("examname");
		// Only downloads whose tpid equals this value are listed. If the extra is absent,
		// equals(null) is false for every entry, so the list stays empty.
		tpid = getIntent().getStringExtra("tpid");
		setContentView(R.layout.offline_downmag_layout);
		// This fills the @ViewInject fields. It must run before downloadList.setAdapter, which
		// would otherwise be called on a null field.
		ViewUtils.inject(this);

		downloadExamManager = DownloadExamService
				.getDownloadManager(mAppContext);
		downloadListAdapter = new DownloadListAdapter(mAppContext);
		downloadList.setAdapter(downloadListAdapter);
		// viewInit finds the remaining views by id, because they are not injected.
		viewInit();
	}

	/** 初始化视图 */
	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		allstart_img_btn = (Button) findViewById(R.id.allstart_img_btn);
		allstop_img_btn = (Button) findViewById(R.id.allstop_img_btn);
		liner_option.setVisibility(View.VISIBLE);
		back_img_btn.setOnClickListener(onClickListener);
		allstart_img_btn.setOnClickListener(onClickListener);
		allstop_img_btn.setOnClickListener(onClickListener);
		text_title_content.setText(examname);
		changeSkin();
	}

	/** 换肤 */
	public void changeSkin() {
		// This swaps the top bar background according to the skin style currently set on the app.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
				break;
			case R.id.allstart_img_btn:
				// 全开
				downloadListAdapter.setIsrestart(1);
				break;
			case R.id.allstop_img_btn:
				// 全停
				downloadListAdapter.setIsallstop(1);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Redrawing makes getCount reload the list from the manager, so downloads added or changed
		// while the screen was away appear.
		downloadListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		try {
			if (downloadListAdapter != null && downloadExamManager != null) {
				// This persists the download list state. A DbException is only logged, so
				// super.onDestroy still runs.
				downloadExamManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		super.onDestroy();
	}

	public class DownloadItemViewHolder {

		@ViewInject(R.id.download_label)
		TextView label;
		@ViewInject(R.id.download_state)
		TextView state_;
		@ViewInject(R.id.download_stop_btn)
		Button stopBtn;
		@ViewInject(R.id.download_pb)
		ProgressBar progressBar;

		private DownloadExamInfo downloadExamInfo;
		/**
		 * The default colours are captured on the first refresh so that a recycled row can drop
		 * the red colour a FAILURE state gave it.
		 */
		private ColorStateList defaultStateColors;

		public DownloadItemViewHolder(DownloadExamInfo downloadExamInfo) {
			this.downloadExamInfo = downloadExamInfo;
		}

		@OnClick(R.id.download_stop_btn)
		public void stop(View view) {
			// The row button toggles by state. Active downloads are stopped, while cancelled or
			// failed ones resume with a fresh callback. Success and any other state are ignored,
			// and on success the button is hidden.
			HttpHandler.State state = downloadExamInfo.getState();
			switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				try {
					downloadExamManager.stopDownload(downloadExamInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				downloadListAdapter.notifyDataSetChanged();
				break;
			case CANCELLED:
			case FAILURE:
				try {
					downloadExamManager.resumeDownload(downloadExamInfo,
							new DownloadRequestCallBack());
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}

				downloadListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		public void update(DownloadExamInfo downloadExamInfo) {
			// A recycled row is rebound to whatever item now sits at its position before it is
			// redrawn.
			this.downloadExamInfo = downloadExamInfo;
			refresh();
		}

		public void refresh() {
			label.setText(downloadExamInfo.getDownloadUrl() + "\t\t"
					+ Tools.getfileSize(downloadExamInfo.getFileLength()));
			if (defaultStateColors == null) {
				defaultStateColors = state_.getTextColors();
			}
			state_.setTextColor(defaultStateColors);
			long fileLength = downloadExamInfo.getFileLength();
			// The divisor is clamped to avoid division by zero, but the percentage is also guarded
			// by getFileLength() > 0, so an unknown length shows 0%. With 100L the math stays in
			// long: progress 512 of 2048 gives 512*100/2048 = 25%.
			if (fileLength == 0) {
				fileLength = 1;
			}
			state_.setText("进度："
					+ (downloadExamInfo.getFileLength() > 0 ? downloadExamInfo.getProgress() * 100L / fileLength : 0)
					+ "%");
			if (downloadExamInfo.getFileLength() > 0)
				progressBar.setProgress((int) (downloadExamInfo.getProgress()
						* 100L / downloadExamInfo.getFileLength()));
			else
				progressBar.setProgress(0);
			// The button's visibility and text are reset first, because a recycled row may still
			// show the hidden button of a finished download.
			stopBtn.setVisibility(View.VISIBLE);
			stopBtn.setText(mAppContext.getString(R.string.stop));

			HttpHandler.State state = downloadExamInfo.getState();
			switch (state) {
			case WAITING:
				stopBtn.setText(mAppContext.getString(R.string.stop));
				break;
			case STARTED:
				stopBtn.setText(mAppContext.getString(R.string.stop));
				break;
			case LOADING:
				stopBtn.setText(mAppContext.getString(R.string.stop));

				break;
			case CANCELLED:
				stopBtn.setText(mAppContext.getString(R.string.resume));
				break;
			case SUCCESS:
				// A finished download sets the app-wide isdownEnd flag to 1 and requests another
				// list redraw.
				app.isdownEnd = 1;
				downloadListAdapter.notifyDataSetChanged();
				stopBtn.setVisibility(View.INVISIBLE);
				break;
			case FAILURE:
				state_.setTextColor(Color.RED);
				state_.setText("下载失败");
				stopBtn.setText(mAppContext.getString(R.string.retry));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every download lifecycle event takes the same path here: it redraws the row bound through
	 * the callback's user tag.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			// userTag is set by getView when it binds the row, so events that arrive earlier
			// redraw nothing.
			if (userTag == null)
				return;
			// A weak reference keeps the callback from holding a row alive. Once the holder is
			// collected, events are dropped.
			WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) userTag;
			DownloadItemViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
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
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	private class DownloadListAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;
		/**
		 * downData holds only the manager's entries for this tpid, in manager order, and is
		 * refilled on each getCount call.
		 */
		private List<DownloadExamInfo> downData;
		/**
		 * Both flags use -1 for idle and 1 for a pending bulk action. getView resets each one
		 * after acting on it.
		 */
		private int isrestart = -1;
		private int isallstop = -1;

		private DownloadListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			downData = new ArrayList<DownloadExamInfo>();
		}

		public void setIsrestart(int isrestart) {
			this.isrestart = isrestart;
			downloadListAdapter.notifyDataSetChanged();
		}

		public void setIsallstop(int isallstop) {
			this.isallstop = isallstop;
			downloadListAdapter.notifyDataSetChanged();
		}

		public void loadingData() {
			// The list is cleared and rebuilt from the manager by index, so it always reflects the
			// manager's current contents.
			int count = downloadExamManager.getDownloadInfoListCount();
			downData.clear();
			for (int i = 0; i < count; i++) {
				DownloadExamInfo downloadExamInfo = downloadExamManager
						.getDownloadInfo(i);
				String infoTpid = downloadExamInfo.getTpid();
				if (infoTpid.equals(tpid)) {
					downData.add(downloadExamInfo);
				}
			}
		}

		@Override
		public int getCount() {
			// Reloading inside getCount keeps the list in step with the manager on every redraw.
			// It also shows or hides the empty-state text.
			loadingData();
			if (downloadExamManager == null) {
				nodataview_textview.setVisibility(View.VISIBLE);
				return 0;
			} else {
				if (downData.size() == 0) {
					// The empty-state message is shown when no download matches this test paper.
					nodataview_textview.setText("暂无下载资源信息");
					nodataview_textview.setVisibility(View.VISIBLE);

				} else {
					nodataview_textview.setVisibility(View.GONE);
				}
				return downData.size();

			}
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
			DownloadExamInfo downloadExamInfo = downData.get(position);
			// A new row is inflated, injected, tagged with its holder and drawn. A recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.offlineexam_download_item, null);
				viewHolder = new DownloadItemViewHolder(downloadExamInfo);
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
				viewHolder.refresh();
			} else {
				viewHolder = (DownloadItemViewHolder) convertView.getTag();
				viewHolder.update(downloadExamInfo);
			}

			// The first getView after the flag is set applies the resume to every listed item.
			// Resetting the flag to -1 keeps it from repeating, and the redraw shows the new
			// states.
			if (isrestart == 1) {
				try {
					downloadExamManager.resumeAllImgDownload(downData);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				downloadListAdapter.notifyDataSetChanged();
				isrestart = -1;
			}

			// Stop-all works the same way as resume-all, once per button press.
			if (isallstop == 1) {
				try {
					downloadExamManager.stopAllImgDownload(downData);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				downloadListAdapter.notifyDataSetChanged();
				isallstop = -1;
			}
			// The handler is null for items that have no active request. Those rows get no live
			// updates.
			HttpHandler<File> handler = downloadExamInfo.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				// When the manager wraps the callback, a DownloadRequestCallBack is installed as
				// its base callback only once. The user tag is replaced on every bind, so events
				// reach the holder that currently shows this item.
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack
								.setBaseCallBack(new DownloadRequestCallBack());
					}
				}
				callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(
						viewHolder));
			}
			return convertView;
		}
	}
}
