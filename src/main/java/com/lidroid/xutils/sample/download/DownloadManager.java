/*
 * Keeps the unfinished courseware downloads in a list that is safe to read while downloads finish
 * on other callbacks. addNewDownload builds a DownloadInfo, starts its request through
 * resumeDownload and only then adds it to the list. Each request reports to an InfoCallBack, which
 * records progress in the info. On success it moves the record into the offline database and posts
 * a notice, then hands the event on through ManagerCallBack to the screen's own callback. The list
 * holds no entry whose request has not been started at least once.
 */
package com.lidroid.xutils.sample.download;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.download.exam.MyNotification;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.telvator.baseclass.TkyApp;
import com.telvator.tools.Tools;

/**
 * Keeps the unfinished courseware downloads in memory for the app's life. A finished download
 * leaves the list and goes into the offline database's finished-download table.
 */
public class DownloadManager {

	/**
	 * A copy-on-write list, so a screen can iterate it while a success callback removes an entry
	 * without a ConcurrentModificationException.
	 */
	private final List<DownloadInfo> downloadInfoList = new CopyOnWriteArrayList<DownloadInfo>();

	private final HttpUtils httpUtils = new HttpUtils();

	private final MyNotification myNotification;

	public DownloadManager(Context appContext) {
		myNotification = new MyNotification(appContext);
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	public void addNewDownload(String url, String fileName, String target,
			boolean autoResume, boolean autoRename, String ldid, String headimg,
			RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.downloadUrl = url;
		downloadInfo.fileName = fileName;
		downloadInfo.fileSavePath = target;
		downloadInfo.autoResume = autoResume;
		downloadInfo.autoRename = autoRename;
		downloadInfo.ldid = ldid;
		// The request starts before the info joins the list, so a progress event can reach the
		// info before a screen can see it in the list.
		resumeDownload(downloadInfo, callback);
		downloadInfoList.add(downloadInfo);
	}

	public void resumeDownload(DownloadInfo downloadInfo,
			RequestCallBack<File> callback) throws DbException {
		// Each call replaces the handler and wraps the given callback in a new InfoCallBack. With
		// a null callback the info is still updated, but no screen hears of it until
		// setBaseCallBack is called on the handler's callback.
		downloadInfo.handler = httpUtils.download(downloadInfo.downloadUrl,
				downloadInfo.fileSavePath, downloadInfo.autoResume,
				downloadInfo.autoRename, new InfoCallBack(downloadInfo, callback));
	}

	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		downloadInfo.handler.cancel();
	}

	/**
	 * Cancels first and then drops the entry, and writes nothing to the database. A later success
	 * event for this info would only remove an entry that is already gone.
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		downloadInfo.handler.cancel();
		downloadInfoList.remove(downloadInfo);
	}

	/**
	 * The list lives only in memory for the app's life, so there is nothing to store.
	 */
	public void backupDownloadInfoList() throws DbException {
	}

	/**
	 * Hands each request event on to the screen's callback, which a list may set later, with the
	 * user tag the list puts on this callback.
	 */
	public static class ManagerCallBack extends RequestCallBack<File> {
		private RequestCallBack<File> baseCallBack;

		public ManagerCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		/**
		 * Puts this callback's userTag on the base before each event, so the base always sees the
		 * tag the list set most recently. It returns false when there is no base, and then the
		 * event reaches no screen.
		 */
		private boolean tagBase() {
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
			return baseCallBack != null;
		}

		@Override
		public void onStart() {
			if (tagBase()) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (tagBase()) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if (tagBase()) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (tagBase()) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			if (tagBase()) {
				baseCallBack.onCancelled();
			}
		}
	}

	/**
	 * Records progress in the info; on success moves it from the queue to the finished-download table and posts
	 * the success notice, on failure posts the failure notice.
	 */
	private class InfoCallBack extends ManagerCallBack {
		private final DownloadInfo downloadInfo;

		InfoCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			super(baseCallBack);
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadInfo.fileLength = total;
			downloadInfo.progress = current;
			super.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// The stored path becomes the path of the file the request returned, and both size and
			// progress become its length, so progress reads as complete.
			File file = responseInfo.result;
			downloadInfo.fileSavePath = file.getPath();
			downloadInfo.fileLength = file.length();
			downloadInfo.progress = file.length();
			downloadInfoList.remove(downloadInfo);
			// The queued cache row is deleted before the finished row is inserted, both keyed by
			// file name and ldid. The finished row also stores the length as a string and the
			// current time.
			TkyApp.getInstance().offLineDb.deleteOffLineLearningCache(downloadInfo.fileName, downloadInfo.ldid);
			TkyApp.getInstance().offLineDb.insertofflineLearningDownEndData(
					downloadInfo.fileName, downloadInfo.fileSavePath,
					String.valueOf(file.length()), Tools.getCurrentStringTime(),
					downloadInfo.ldid);
			// In this class the second argument is 0 for the success notice and 1 for the failure
			// notice.
			myNotification.notifyResNotification(downloadInfo.fileName, 0);
			super.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			myNotification.notifyResNotification(downloadInfo.fileName, 1);
			super.onFailure(error, msg);
		}
	}
}
