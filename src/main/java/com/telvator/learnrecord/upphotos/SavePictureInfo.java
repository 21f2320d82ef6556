/*
 * Saves a bitmap as a PNG under gjdw/userHeadimg on external storage, named after the current
 * time, and returns the full path. It returns an empty string when storage is not mounted or the
 * file cannot be opened.
 */
package com.telvator.learnrecord.upphotos;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class SavePictureInfo {
	
	/**
	 * 把头像保存到SD卡
	 * @param bitmap 头像对象
	 * @return 保存的文件路径，SD卡不可用或文件无法创建时为空字符串
	 */
	public static String ByPathSavePic(Bitmap bitmap){
		
		FileOutputStream fout =null;
		String fileName = "";
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return "";
		}
		
	    // kk is the hour from 1 to 24; two saves within the same second get the same name, and the
	    // second overwrites the first.
	    String	fileNamePath = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
		
		File avaterFolder = new File(Environment.getExternalStorageDirectory() + "/gjdw/userHeadimg/");
		if(!avaterFolder.exists()){
			avaterFolder.mkdirs();
		} 
		String pathInfo = avaterFolder.getPath();
		fileName = pathInfo.concat(File.separator).concat(fileNamePath);
		try {
			fout = new FileOutputStream(fileName);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A file that cannot be opened yields the empty string, matching the unmounted case.
			fileName = "";
		}finally{
			try {
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}
}
