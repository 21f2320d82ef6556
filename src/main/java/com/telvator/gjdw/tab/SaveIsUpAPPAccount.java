/*
 * Holds app-update choices in the private SharedPreferences file "issaveupapp" through one lazily
 * created shared instance. It stores an update flag under ISUPAPP and a first-declined day under
 * NOUPAPPDAY.
 */
package com.telvator.gjdw.tab;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvator.baseclass.TkyApp;

/**
 * 是否更新APP的信息保存类
 */
public class SaveIsUpAPPAccount{
	private static SaveIsUpAPPAccount accountManager = null;
	private SharedPreferences savedata;
	private SharedPreferences.Editor editor;

	public SaveIsUpAPPAccount(){
		savedata = TkyApp.getInstance().getSharedPreferences("issaveupapp",
				Context.MODE_PRIVATE);
		editor = savedata.edit();
	}

	public static SaveIsUpAPPAccount getinstance(){
		if (accountManager == null)
			accountManager = new SaveIsUpAPPAccount();
		return accountManager;
	}
	/*
	 * 是否更新APP的保存信息
	 */
	public void saveisupdata(String isupapp) {
		editor.putString("ISUPAPP", isupapp);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	//更新APP 的数据
	public String getisupdata(){
		return savedata.getString("ISUPAPP", "");
	}
	//保存首次不更新的日期
	public void savaFristNoUpTime(String day) {
		editor.putString("NOUPAPPDAY", day);
		editor.commit();
	}
	

}
