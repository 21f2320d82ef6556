/*
 * Holds the state of one courseware download. Its fields are package-private and are written only
 * by DownloadManager. The size and progress come from the request's loading and success events.
 */
package com.lidroid.xutils.sample.download;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;

/**
 * One courseware download kept by DownloadManager. The state is the state of its current request.
 */
public class DownloadInfo {

	String downloadUrl;
	String fileName;
	String fileSavePath;
	boolean autoResume;
	boolean autoRename;
	String ldid;
	long fileLength;
	long progress;
	HttpHandler<File> handler;

	/**
	 * Forwards to the handler that resumeDownload last set, so this only works once a request has
	 * been started for this info.
	 */
	public HttpHandler.State getState() {
		return handler.getState();
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public long getFileLength() {
		return fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public String getLdid() {
		return ldid;
	}
}
