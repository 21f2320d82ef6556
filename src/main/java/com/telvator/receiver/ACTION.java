/*
 * Shared Intent extra keys, action strings and codes used by the download broadcasts and the
 * receivers that turn them into Handler messages.
 */
package com.telvator.receiver;

public class ACTION {
	public static final String StartDown="src.myBRservice.MYBROADTASE";
	public static final String StartDownRes="src.myDownResService.MYBROADTASE";
	  //消息码
	public static final String ACTION_TYPE = "action_type";
	  //更新
	public static final int MESSAGE = 100;
	/**
	 * DownBroadcastReceiver switches on the int under this key; MyBroadcastReceiver copies it into
	 * arg2.
	 */
	public static final String DOWNLAODSTATE="downLoadstate";
	public static final String DOWNLAODINDEX="downLoadindex";
	public static final String DownKey="downLoading";

	  //下载条数
	public static final String DownALLImgLengthKey="downallimglengthkey";
	//下载的实验主键
	public static final String DownTpidKey="downtpidkey";
}
