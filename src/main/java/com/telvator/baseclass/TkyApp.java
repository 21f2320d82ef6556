/*
 * Application subclass used as process-wide shared state. onCreate runs startApp, which creates
 * the activity list, the database helpers, the image loader, the HTTP helper, the skin manager and
 * the download manager, and installs the crash handler. The base activities add themselves to list
 * and store screen metrics here. Many public int and boolean fields serve as flags that screens
 * read and write. getInstance returns the instance the constructor recorded. Version and IP
 * helpers query the package manager and the network interfaces.
 */
package com.telvator.baseclass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;

import com.dorvotia.imageloder.EbookSQLite;
import com.dorvotia.imageloder.EbookService;
import com.dorvotia.imageloder.ImageDownManager;
import com.telvator.examdb.ExamHistorySqliteDb;
import com.telvator.examdb.OffLineResDb;
import com.telvator.examdb.QuestionnairesSqliteDb;
import com.telvator.tky.R;
import com.pelnovik.changeskin.ChangeSkinManager;
import com.pelnovik.changeskin.Constant;
import com.toolkit.toolkit.img.ImageLoader;
import com.toolkit.toolkit.net.JsonHttp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;

/**
 * 
 * 继承自Application的全局对象
 * 
 * @category 全局变量控制对象
 * 
 */
public class TkyApp extends Application {
	/**
	 * The constructor assigns this, so the Application instance the system creates is the one
	 * getInstance returns.
	 */
	static TkyApp mainApp;
	public List<Activity> list;// 管理制定时间的所有activity页面
	public JsonHttp jsonHttp;// json交互对象
	public ImageLoader imageLoader; // 图片缓存数据

	public String offlientpid=""; // 离线考试的当前PID

	public ExamHistorySqliteDb examHistorySqliteDb;
	public QuestionnairesSqliteDb questionnairesSqliteDb;
	public EbookSQLite ebookSQLite;
	public OffLineResDb offLineDb;
	static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public String tingkongContent = ""; // 学习听课的填空内容

	/**
	 * Created in startApp; a TreeMap keeps its string keys in sorted order.
	 */
	public TreeMap<String, String> tiankongEditText;
	public String jPushextras;

	public ChangeSkinManager csm;// 换肤管理
	public int currentV = 0;
	public int currentSkinStyle = 1;

	/**
	 * Defaults that are kept only until a base activity's onCreate writes the measured display
	 * size.
	 */
	public int phoneResolution_w = 320;
	public int phoneResolution_h = 480;

	// 是否显示闪屏
	public int isStartSplash = 0;
	public int isofflineExam = 0; // 离线考试是否开始
	public int isofflineLearning = 0; // 离线听课是否开始下载

	// radio 和 checkbox 的按钮长度
	public int rb_cb_pattingLeft = 0;

	public long mPosition = 0;

	public int orderClassIsSul = 0; // 预约上课失败

	// 考试交卷关闭判断
	public int offlienexamsave = 0;// 线上考试交卷
	public int offlienlsitsave = 0;// 考试历史离线考试
	public int offlineLearningsave = 0;// 离线所学课程数据提交
	public int offlearningdbdeletesul = 0;// 离线数据库是否删除成功
	public int isdownEnd = 0;// 是否正在下载
	public int islookDownManager = 0; // 是否在下载页面或编辑下载页面

	public int isJieyeOrder = 0;

	public int orderKecheng = 0;
	
	public int isOrderObjectSkipLearn = 0; // 0是在线学习   非0是离线学习
	
	public ImageDownManager imageDownManager;

	public int coursewarePreview=0;//0是未进入大纲预览和进入班级预览的时候预览课件和讲义   sul表示在课程为资源库课程时，进入课程页和课程大纲页查看课件和讲义和预览状态一样，不能做其他操作。
	

	public boolean isshowanswear = false;

	public boolean upAnswearIsSuccessFul = false;
	public boolean upwjAnswearIsSuccessFul=false;

	public boolean offlineAnswearisUp = false;

	public String message_new = "0";
	public String research_new = "0";
	public String exam_new = "0";
	public String study_new = "0";

	public TkyApp() {
		// An instance made here instead by getInstance never receives onCreate, so list and every
		// other field startApp sets would stay null.
		mainApp = this;
	}

	public static synchronized TkyApp getInstance() {
		if (mainApp == null) {
			mainApp = new TkyApp();
		}
		return mainApp;
	}

	public int GetVersionCode() {
		String pName = "com.telvator.tky";
		int versionCode = 0;
		// Looks up the fixed package name. Any exception leaves the result at 0.
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(pName,
					PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	public String GetVersionName() {
		String pName = "com.telvator.tky";
		String versionName = "";
		// Any lookup failure leaves an empty string.
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(pName,
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (Exception e) {

		}
		return versionName;
	}

	public String GetVersionStr() {
		// Converts the version code, not the name, to text; for example, code 12 gives "12".
		return GetVersionCode() + "";
	}

	public String GetAnonymousName() {
		return "";
	}

	public void startApp() {

		// Must exist before any activity's onCreate adds to it. Application.onCreate runs before
		// activities are created, which guarantees this.
		list = new ArrayList<Activity>();// 创建activity 类
		examHistorySqliteDb = new ExamHistorySqliteDb(getApplicationContext());
		questionnairesSqliteDb = new QuestionnairesSqliteDb(
				getApplicationContext());
		offLineDb = new OffLineResDb(getApplicationContext());
		ebookSQLite = new EbookSQLite(getApplicationContext());
		// Loader, HTTP helper and map are created once here and shared through the public fields.
		imageLoader = ImageLoader.create(getApplicationContext());

		// 初始化图片缓存类
		ImageLoader.SetDebugLog(true);
		jsonHttp = new JsonHttp();
		tiankongEditText = new TreeMap<String, String>();

		// 打开应用换肤信息
		Constant.initSkinDir(this);
		// Constant.initSkinDir runs first, before the skin manager is created.
		csm = new ChangeSkinManager(this);
		
		// The download manager is obtained with the application context so that it is not tied to
		// any one activity.
		imageDownManager=EbookService.getDownloadManager(this.getApplicationContext());

		// The crash handler is installed last, after every other shared object is built.
		crashHandlerInit();

	}

	@Override
	public void onCreate() {

		// startApp runs before super.onCreate, so all shared objects exist when the first activity
		// starts.
		startApp();
		super.onCreate();
	}

	/**
	 * 建立应用程序在桌面的快捷方式
	 */

	private void myaddShortCut(String tName) {
		// Builds the launcher broadcast: the name, duplicates turned off, the target intent and
		// the icon.
		final Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		// 快捷方式名称，不允许重复
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, tName);
		shortcut.putExtra(EXTRA_SHORTCUT_DUPLICATE, false);
		// 设置点击超捷键后跳转的activity
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.putExtra("tName", tName);
		shortcutIntent.setClassName("com.telvator.tky",
				"com.telvator.baseclass.GjdwApp");
		// CLEAR_TOP makes the shortcut reuse an existing instance of the target activity instead
		// of stacking a new one.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 加载图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				TkyApp.this, R.drawable.app_logo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		sendBroadcast(shortcut);

	}

	/**
	 * 初始化异常捕获
	 */
	public void crashHandlerInit() {
		// 初始化 CrashHandler
		CrashHandler mCrashHandler = CrashHandler.getInstance();
		mCrashHandler.init(getApplicationContext());

	}

	/*
	 * 获得当前网络IP
	 */
	public String GetIpAddress() {
		try {
			// Walks interfaces in enumeration order and returns the first non-loopback address
			// found, which may be IPv4 or IPv6. Returns "" when none is found or when any
			// exception occurs.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				System.out.println("DisplayName:" + intf.getDisplayName());
				System.out.println("Name:" + intf.getName());

				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					// 跳过回环地址
					if (inetAddress.isLoopbackAddress()) {
						continue;
					}

					return inetAddress.getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 获得手机操作系统版本
	 */
	public static String GetSystemVersion() {
		// The user-visible release string, such as "9".
		return Build.VERSION.RELEASE;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Requests a collection when the system reports low memory.
		System.gc();
	}
}
