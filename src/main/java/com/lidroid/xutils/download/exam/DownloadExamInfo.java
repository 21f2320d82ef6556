package com.lidroid.xutils.download.exam;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;

/**
 * One exam file download kept by DownloadExamManager, tied to its exam by tpid. The state is the
 * state of its current request.
 */
public class DownloadExamInfo {

	String downloadUrl;
	String fileSavePath;
	boolean autoResume;
	boolean autoRename;
	String tpid;
	long fileLength;
	long progress;
	HttpHandler<File> handler;

	public HttpHandler.State getState() {
		return handler.getState();
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getFileLength() {
		return fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public String getTpid() {
		return tpid;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}
}
