/*
 * Stateless static helpers: empty checks that treat the text "null" as empty, a network check,
 * text and padding sizes stepped by screen width, clock and duration formatting in seconds, file
 * size and file name formatting, and recursive deletion.
 */
package com.telvator.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tools {

	/**
	 * null、"" 和 "null" 为空
	 */
	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("null");
	}

	/**
	 * null、"" 和 "null" 变为 "0"
	 */
	public static String nullStringDeal(String str) {
		if (IsEmpty(str)) {
			return "0";
		}
		return str;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 按屏幕宽度(像素)取选项卡文字大小(sp)
	 */
	public static int accordingTophoneResolutionSetTextSize(int width) {
		// Each range includes its upper bound: 480 still gives 14, and 481 gives 15.
		if (width <= 320) {
			return 12;
		} else if (width <= 480) {
			return 14;
		} else if (width <= 720) {
			return 15;
		}
		return 16;
	}

	/**
	 * 按屏幕宽度(像素)取底部导航栏文字大小(sp)
	 */
	public static int accordingTophoneResolutionSetTextSize_2(int width) {
		if (width <= 320) {
			return 10;
		} else if (width <= 480) {
			return 11;
		} else if (width <= 720) {
			return 12;
		}
		return 13;
	}

	/**
	 * 按屏幕宽度(像素)取单选/复选按钮的左边距(像素)
	 */
	public static int accordingTophoneResolutionSetButtonPatting(int width) {
		// Every width above 1080 shares the last value; 1440 gives 105.
		if (width <= 320) {
			return 30;
		} else if (width <= 480) {
			return 40;
		} else if (width <= 720) {
			return 55;
		} else if (width <= 1080) {
			return 80;
		}
		return 105;
	}

	/**
	 * 按屏幕宽度(像素)取答题选项的左边距(像素)
	 */
	public static int accordingTophoneResolutionSetPatting(int width) {
		if (width <= 320) {
			return 35;
		} else if (width <= 480) {
			return 50;
		} else if (width <= 720) {
			return 70;
		} else if (width <= 1080) {
			return 100;
		}
		return 130;
	}

	/**
	 * SD卡根目录,以 "/" 结尾
	 */
	public static String getSdcardRootDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * 当前时间,当天零点起的秒数
	 */
	public static int getCurrentTime() {
		Calendar c = Calendar.getInstance();
		// For example, 09:05:30 gives 9*3600 + 5*60 + 30 = 32730.
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
	}

	/**
	 * "H:mm" 或 "HH:mm:ss" 转为当天的秒数
	 */
	public static int gettime(String time) {
		// Parts after the third are ignored and missing ones count as 0, so "8:30" gives 30600. A
		// non-numeric part throws NumberFormatException.
		String[] parts = time.trim().split(":");
		int sec = 0;
		int[] unit = { 3600, 60, 1 };
		for (int i = 0; i < parts.length && i < 3; i++) {
			sec += Integer.parseInt(parts[i].trim()) * unit[i];
		}
		return sec;
	}

	/**
	 * 当前时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCurrentStringTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	private static String two(int n) {
		// Only single digits are padded; 100 or more passes through whole.
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * 秒数转为 "HH:MM:SS",小时总是两位
	 */
	public static String dealTime(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		// For example, 3725 gives 01:02:05. Hours do not wrap at 24, so 90000 gives 25:00:00.
		return two(sec / 3600) + ":" + two(sec % 3600 / 60) + ":" + two(sec % 60);
	}

	/**
	 * 计时显示: 不足一小时 "MM:SS",否则 "HH:MM:SS"
	 */
	public static String dealTimeMethod(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		if (sec < 3600) {
			// For example, 125 gives 02:05.
			return two(sec / 60) + ":" + two(sec % 60);
		}
		return dealTime(sec);
	}

	/**
	 * 时长显示: "X分钟" 或 "X小时Y分钟"
	 */
	public static String dealtoTime(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		// Leftover seconds are dropped: 3599 gives 59分钟 and 5400 gives 1小时30分钟.
		int minute = sec / 60;
		if (minute < 60) {
			return minute + "分钟";
		}
		if (minute % 60 == 0) {
			return minute / 60 + "小时";
		}
		return minute / 60 + "小时" + minute % 60 + "分钟";
	}

	/**
	 * 课件时长(秒)显示: 不足一小时 "MM:SS",否则 "HH:MM:SS"
	 */
	public static String dealplayTime(int learnLong) {
		return dealTimeMethod(learnLong);
	}

	/**
	 * 考试截止时间显示: 去掉秒及毫秒
	 */
	public static String test(String examEnd) {
		if (IsEmpty(examEnd)) {
			return "";
		}
		// Removes the seconds and any fraction after a time, so "10:30:00.0" becomes "10:30".
		return examEnd.replaceAll("(\\d{1,2}:\\d{2}):\\d{2}(\\.\\d+)?", "$1");
	}

	/**
	 * 文件大小显示: 不足1MB为 "nKB",否则 "nMB"
	 */
	public static String getfileSize(long size) {
		if (size < 1024L * 1024) {
			// Rounds up: 1 byte gives 1KB, 1025 bytes give 2KB, and 0 gives 0KB.
			return (size + 1023) / 1024 + "KB";
		}
		// Also rounds up: 1048577 bytes give 2MB.
		return (size + 1024L * 1024 - 1) / (1024L * 1024) + "MB";
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteAllFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles can return null, hence the check. Children are deleted first because a
			// non-empty directory cannot be deleted.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteAllFiles(f);
				}
			}
		}
		file.delete();
	}

	/**
	 * 由地址取文件名(不含扩展名)
	 */
	public static String getTextChar(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		// The query is cut first, then the path, then the extension: "a/b/c.mp4?x=1" gives "c". A
		// name like ".cfg" is kept whole, since the dot must be past index 0.
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}

	/**
	 * 去掉空格、制表符、回车和换行
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		// Every whitespace run is removed; "a b\n c" gives "abc".
		return str.replaceAll("\\s*|\t|\r|\n", "");
	}
}
