package com.lidroid.xutils.download.exam;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.sample.download.DownloadManager;

/**
 * Keeps the unfinished exam file downloads in memory for the app's life. A finished file leaves
 * the list, so the entries left for a tpid are the files still missing.
 */
public class DownloadExamManager {

	private final List<DownloadExamInfo> downloadInfoList = new CopyOnWriteArrayList<DownloadExamInfo>();

	private final HttpUtils httpUtils = new HttpUtils();

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadExamInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * count is the number of files of the exam; it is not needed to download this one.
	 */
	public void addNewDownload(String url, String fileName, String target,
			boolean autoResume, boolean autoRename, String tpid, int count,
			RequestCallBack<File> callback) throws DbException {
		DownloadExamInfo downloadInfo = new DownloadExamInfo();
		downloadInfo.downloadUrl = url;
		downloadInfo.fileSavePath = target;
		downloadInfo.autoResume = autoResume;
		downloadInfo.autoRename = autoRename;
		downloadInfo.tpid = tpid;
		resumeDownload(downloadInfo, callback);
		downloadInfoList.add(downloadInfo);
	}

	public void resumeDownload(final DownloadExamInfo downloadInfo,
			RequestCallBack<File> callback) throws DbException {
		downloadInfo.handler = httpUtils.download(downloadInfo.downloadUrl,
				downloadInfo.fileSavePath, downloadInfo.autoResume,
				downloadInfo.autoRename, new DownloadManager.ManagerCallBack(callback) {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						downloadInfo.fileLength = total;
						downloadInfo.progress = current;
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downloadInfo.fileLength = responseInfo.result.length();
						downloadInfo.progress = downloadInfo.fileLength;
						downloadInfoList.remove(downloadInfo);
						super.onSuccess(responseInfo);
					}
				});
	}

	public void stopDownload(DownloadExamInfo downloadInfo) throws DbException {
		downloadInfo.handler.cancel();
	}

	/** Restarts every stopped or failed download of the list. */
	public void resumeAllImgDownload(List<DownloadExamInfo> list) throws DbException {
		for (DownloadExamInfo downloadInfo : list) {
			HttpHandler.State state = downloadInfo.getState();
			if (state == HttpHandler.State.CANCELLED || state == HttpHandler.State.FAILURE) {
				resumeDownload(downloadInfo, null);
			}
		}
	}

	public void stopAllImgDownload(List<DownloadExamInfo> list) throws DbException {
		for (DownloadExamInfo downloadInfo : list) {
			stopDownload(downloadInfo);
		}
	}

	/**
	 * The list lives only in memory for the app's life, so there is nothing to store.
	 */
	public void backupDownloadInfoList() throws DbException {
	}
}
