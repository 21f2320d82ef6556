/*
 * Keeps the skin directory path in a static field and stores the chosen skin name in a private
 * preferences file.
 */
package com.pelnovik.changeskin;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 皮肤目录及当前皮肤的保存
 */
public class Constant {

	/**
	 * 皮肤文件目录,以分隔符结尾
	 */
	public static String SKIN_DIR = "";

	private static final String SKIN_PREFS = "skin";
	private static final String KEY_APP_SKIN = "appSkin";

	/**
	 * This must run before SKIN_DIR is read; until then SKIN_DIR is the empty string.
	 */
	public static void initSkinDir(Context context) {
		File dir = new File(context.getFilesDir(), "skin");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		SKIN_DIR = dir.getPath() + File.separator;
	}

	public static void setAppSkin(Context context, String skin) {
		SharedPreferences prefs = context.getSharedPreferences(SKIN_PREFS, Context.MODE_PRIVATE);
		// commit writes to disk before it returns.
		prefs.edit().putString(KEY_APP_SKIN, skin).commit();
	}

	public static String getAppSkin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SKIN_PREFS, Context.MODE_PRIVATE);
		// Returns the empty string when no skin has been saved.
		return prefs.getString(KEY_APP_SKIN, "");
	}
}
