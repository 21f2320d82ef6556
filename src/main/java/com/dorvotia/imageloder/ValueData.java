/*
 * Shared constants: the SharedPreferences file holding image addresses, the download table name,
 * and an action, key and start and pause codes for the ebook service.
 */
package com.dorvotia.imageloder;

public class ValueData {

	/**
	 * SharedPreferences 表名
	 */
	public	static final String SharedTable="SharedTable";
	/**
	 * ebook下载数据表名称
	 */
	public static final String EbookDownloadTable="EbookDownloadTable";
	
	
	public static final String EbookServiceAction="com.ebook.service.EbookService";
	public static final String EbookServiceKey="EbookServiceKey";
	
	/**
	 * 开始下载
	 */
	public static final int StartDownload=100;
	/**
	 * 暂停下载
	 */
	public static final int PauseDownload=101;
}
