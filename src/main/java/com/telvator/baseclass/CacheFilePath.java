/*
 * Holds fixed cache directory paths under gjdw on external storage, for offline exams, exam files,
 * offline videos and offline learning. Each path ends in a separator so that file names can be
 * appended directly. The values are computed once, when the class loads.
 */
package com.telvator.baseclass;

import android.os.Environment;

import java.io.File;

/**
 * 缓存文件路径类
 * 
 * @category 文件缓存路径类
 */
public class CacheFilePath {

	// 离线考试
	public static final String offlineExam = Environment
			.getExternalStorageDirectory().getPath() + "/gjdw/offlineExam"
			+ File.separator;
	// 考试文件
	public static final String examFile = Environment
			.getExternalStorageDirectory().getPath() + "/gjdw/examFile"
			+ File.separator;

	public static final String offlineResVideo = Environment
			.getExternalStorageDirectory().getPath() + "/gjdw/offlineResVideo"
			+ File.separator;
	
	public static final String offlineLearn = Environment
			.getExternalStorageDirectory().getPath() + "/gjdw/offlineLearn"
			+ File.separator;
}
