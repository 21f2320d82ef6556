/*
 * Stores and reads the user's head image path in the private "userimgdata" preferences under
 * USER_HEAD_IMG_PATH. getinstance makes a new object on each call, but all of them share that
 * preferences file. cleadData stores an empty string, the same value the getter returns when
 * nothing was saved.
 */
package com.telvator.learnrecord.upphotos;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvator.baseclass.TkyApp;

/**
 * 用户头像处理类
 *
 */
public class MannagerUserHeadData {
	
	private String userHeadImgPath;
	
	private SharedPreferences userImgData = TkyApp.getInstance().getSharedPreferences("userimgdata", Context.MODE_PRIVATE);
	private SharedPreferences.Editor editor = userImgData.edit();
	
	public static MannagerUserHeadData getinstance(){
		return new MannagerUserHeadData();
	}
	
	public void SaveInfoData(String userHeadImgPath){
		
		this.userHeadImgPath = userHeadImgPath;
		
		SaveInfo();
	}
	
	
	private void SaveInfo(){
		editor.putString("USER_HEAD_IMG_PATH", userHeadImgPath);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	public void cleadData(){
		editor.putString("USER_HEAD_IMG_PATH", "");
		editor.commit();
	}
	
	public String getUserHeadImgPath(){
		return userImgData.getString("USER_HEAD_IMG_PATH", "");
	}
}
