/*
 * Holds one finished offline download as text: name, file path, file size, time and ldid, each
 * with a getter and setter.
 */
package com.telvator.offlinedownmanager;

/**
 * 已下载完成的离线课件
 */
public class DownEndModel {
	private String name;
	private String path;
	/**
	 * Text, not a number, so it is shown as given rather than calculated.
	 */
	private String filesize;
	private String time;
	private String ldid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLdid() {
		return ldid;
	}

	public void setLdid(String ldid) {
		this.ldid = ldid;
	}
}
