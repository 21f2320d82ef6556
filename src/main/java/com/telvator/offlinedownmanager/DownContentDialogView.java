/*
 * Shows a dialog listing one offline-learning course's courseware and starts downloads of the
 * entries the user taps. setData loads the list either from the course's JSON cache file or, when
 * no history record exists, through a background request whose result comes back to the private
 * handler. analyzeCoursewareMessage turns that JSON into CoursewareMap rows, and message 10 binds
 * them to the grid. A tap checks the queued and completed tables, then downFile and downRes
 * register the job with the shared DownloadManager. setData must run before showDialogView,
 * because the download count reads ldid.
 */
package com.telvator.offlinedownmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.GetNetWorkType;
import com.telvator.baseclass.TkyApp;
import com.telvator.customview.MyDialog;
import com.telvator.onlinestudy.CoursewareAppActionScenes;
import com.telvator.onlinestudy.CoursewareMap;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.DownloadManager;
import com.lidroid.xutils.sample.download.DownloadService;
import com.lidroid.xutils.util.LogUtils;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 这个类是课件窗口视图控制类 。 外部可以调用 1、初始化窗口视图 2、 传递对象数据 3、 显示窗口
 */

public class DownContentDialogView {
	Context context;
	/**
	 * Caller's handler; it receives 8888 when the dialog closes and 9000 when the download-count
	 * area is tapped.
	 */
	Handler mianHandler;
	TkyApp app;
	private View view;
	private MyDialog myDialog;
	private DownloadManager downloadManager;
	/**
	 * Message codes handled by the private handler below; they resolve to 1, 2 and 3.
	 */
	private final static int GET_JSON_SUCCESSFUL = 1;// 网络请求成功
	private final static int GET_JSON_FAIL = GET_JSON_SUCCESSFUL + 1;// 网络请求失败
	private final static int READ_SDSCARD_SUCCESSFUL = GET_JSON_FAIL + 1;// 读课件内容

	/**
	 * Cached thread pool that runs the GetJsonOffLineStudyContent fetch jobs off the UI thread.
	 */
	private ExecutorService exs;

	private String downUrl;
	private String downName;
	private String downCourse;
	private String ldid;
	private String userid;
	private String usercode;
	private String username;
	private String headimg;

	private CoursewareAppActionScenes onAppScenes;

	private RelativeLayout relative_topbg;
	private RelativeLayout lookdowncount_relative;
	private LinearLayout dataprogressview;
	private TextView text_title_content;
	private GridView cacheGridView;
	private DownCacheAdapter downCacheAdapter;
	private List<CoursewareMap> coursewareListData;
	/**
	 * Row most recently tapped in the grid; downRes stores it in the database and names it in the
	 * toast.
	 */
	private CoursewareMap model;
	private TextView lookCache_textview;
	private ImageButton back_img_btn;
	private StudyCourseListModel modle;
	private List<StudyCourseListModel> downHistoryData;

	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Lets the owner react to the dialog closing, whether by the back button or any other
			// dismissal.
			mianHandler.sendEmptyMessage(8888);
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Message msg = null;
			switch (v.getId()) {
			case R.id.back_img_btn:
				myDialog.dismiss();
				break;

			case R.id.lookdowncount_relative:
				msg = Message.obtain();
				// arg1 carries the course id as an int and obj its name, so ldid must be set and
				// numeric before this area is tapped.
				msg.arg1 = Integer.parseInt(ldid);
				msg.obj = downName;
				msg.what = 9000;
				mianHandler.sendMessage(msg);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Both checks run before downloading: isexist looks in the in-progress table and
			// aleary in the completed table for this course.
			model = coursewareListData.get(position);
			int isexist = queryCacheData(model);
			int aleary = aleardyDown(model.getCOURSEWARE());

			// Only an entry found in neither table is downloaded; a completed entry gets the
			// "already finished" toast even if it is also queued.
			if (isexist == -1 && aleary == -1) {
				downUrl = model.getSRCURL();
				downCourse = model.getCOURSEWARE();
				downFile(downUrl, downCourse, headimg);
			} else {
				if (aleary == 1) {
					MyToast.showMyToast(context, "该资源已经在下载完成了",
							Toast.LENGTH_SHORT);

				} else if (isexist == 1) {
					MyToast.showMyToast(context, "该资源已经在下载队列中了",
							Toast.LENGTH_SHORT);
				}
			}
		}
	};

	public DownContentDialogView(Context context, Handler mianHandler) {
		this.context = context;
		this.mianHandler = mianHandler;
		app = TkyApp.getInstance();
		downloadManager = DownloadService.getDownloadManager(context);
		viewInit();
		// data runs after viewInit so the adapter, thread pool and request helper exist before
		// setData is called.
		data();
	}

	/**
	 * 视图初始化
	 */
	public void viewInit() {
		myDialog = new MyDialog(context, R.style.lookmode, 1);
		view = LayoutInflater.from(context).inflate(
				R.layout.choosdowncontent_layout, null);
		relative_topbg = (RelativeLayout) view.findViewById(R.id.relative_topbg);
		lookdowncount_relative = (RelativeLayout) view
				.findViewById(R.id.lookdowncount_relative);
		dataprogressview = (LinearLayout) view
				.findViewById(R.id.dataprogressview);

		back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
		text_title_content = (TextView) view
				.findViewById(R.id.text_title_content);
		lookCache_textview = (TextView) view
				.findViewById(R.id.lookCache_textview);
		cacheGridView = (GridView) view.findViewById(R.id.cacheGridView);
		back_img_btn.setOnClickListener(onClickListener);
		lookdowncount_relative.setOnClickListener(onClickListener);
		cacheGridView.setOnItemClickListener(onItemClickListener);
		// Every dismissal path, including the back button, ends in the 8888 message.
		myDialog.setOnDismissListener(onDismissListener);

		changeSkin();
	}

	/**
	 * 改变皮肤方法
	 */
	public void changeSkin() {

		// Reskins the top bar and back button from the app's current skin style, using the named
		// images with the drawables as defaults.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");

		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
	}

	/**
	 * 数据方法
	 */
	public void data() {
		username = AccountManager.getinstance().getUsername();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		downCacheAdapter = new DownCacheAdapter(context);
		// Cached pool: each fetch gets a thread, and idle threads are reused.
		exs = Executors.newCachedThreadPool();
		// Shares this class's handler, so request results reach handleMessage.
		onAppScenes = new CoursewareAppActionScenes(context, handler);
	}

	/**
	 * 设置对象数据
	 * 
	 * @param modle
	 *            课件
	 */
	public void setData(StudyCourseListModel modle) {
		this.modle = modle;
		downName = modle.getLDNAME();
		ldid = String.valueOf(modle.getLDID());
		headimg = modle.getHEADIMG();
		text_title_content.setText(downName);

		// Known courses read their local JSON; unknown ones are fetched only when online, and the
		// progress view stays until the handler hides it.
		if (!downInfo(ldid)) {
			if (Tools.isConn(context)) {
				String url = onAppScenes
						.OnOfflineLearningContentActionRequst(userid, usercode,
								ldid);
				dataprogressview.setVisibility(View.VISIBLE);
				exs.execute(new GetJsonOffLineStudyContent(context, handler,
						url, modle));
			} else {
				MyToast.showMyToast(context, "请检查网络链接情况！",
						Toast.LENGTH_SHORT);
			}
		} else {
			// 看是否在SD卡存在课件，有就读取出来直接显示
			readSdCardCacheRes(ldid);
		}
	}

	public boolean downInfo(String tpid) {
		// Queries by the ldid field rather than tpid, so tpid only filters the rows already
		// matched for the current course and user.
		downHistoryData = app.offLineDb.queryOfflineLearningData(ldid, userid);
		boolean b = false;
		for (int i = 0, count = downHistoryData.size(); i < count; i++) {
			StudyCourseListModel model = downHistoryData.get(i);
			String tempid = String.valueOf(model.getLDID());

			if (tpid.equals(tempid)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 下载课件或者直接显示在视图上
	 * 
	 * @param url
	 *            下载连接
	 * @param name
	 *            下载课件名称
	 * @param headimg
	 *            课件图标
	 */
	public void downFile(String url, String name, String headimg) {
		int mNetWorkType = GetNetWorkType.getNetWorkType(context);
		// Type 0 shows a network warning, types 1 to 3 ask for confirmation first, type 4
		// downloads at once, and any other value does nothing.
		switch (mNetWorkType) {

		case 0:
			MyToast.showMyToast(context, "请检查网络链接！", Toast.LENGTH_SHORT);
			break;
		case 1:
		case 2:
		case 3:
			dialogShow(1, 1, "提示", "为了您的流量，建议在WIFI网络下下载,是否继续下载吗？", url, name,
					headimg);
			break;
		case 4:
			downRes(url, name, headimg);
			break;
		}
	}

	public void downRes(String url, String name, String headimg) {
		String path = CacheFilePath.offlineResVideo;
		// Takes the last three characters of the URL as the extension, so url needs at least three
		// characters; for example "res/a.mp4" gives "mp4" and a cache path of offlineResVideo +
		// name + ".mp4".
		String extension = url.substring((url.length() - 3),
				url.length());
		String cachePath = path + name + "." + extension;
		File file = new File(cachePath);
		// Stops before any database write when the built path does not sit directly inside the
		// video folder, for example when name contains a separator or "..".
		if (!isFileInFolder(path, file)) {
			return;
		}
		// The in-progress row is written before the download starts, so queryCacheData reports the
		// entry as queued from this point on.
		app.offLineDb.insertofflineLearningCacheData(model, "下载中");
		downCacheAdapter.setCaccheData(app.offLineDb
				.queryOfflineLearningCacheData(userid));
		try {
			if (file.exists()) {
				// Removes an earlier file at the same path so the new download starts from an
				// empty file.
				file.delete();
			}
			// The stored URL is relative; the account's file server is prepended to it.
			String downurl = AccountManager.getinstance().getFileServer() + url;
			downloadManager.addNewDownload(downurl, name, cachePath, true,
					false, ldid, headimg, null);

			MyToast.showMyToast(context, model.getCOURSEWARE() + "开始下载了",
					Toast.LENGTH_SHORT);

		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		// Runs even after a DbException, so the label always shows the current count from the
		// manager.
		lookCache_textview.setText(backDownCount() + "");
	}

	private static boolean isFileInFolder(String folder, File file) {
		try {
			// Canonical forms resolve "..", symlinks and relative parts, so only the real parent
			// directory is compared.
			File base = new File(folder).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			// parent is null for a root path, which counts as outside the folder.
			return parent != null && parent.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param id
	 *            多个点击位置，点击不同控件传递不同值
	 * @param type
	 *            对话框类型
	 * @param title
	 *            对话框标题
	 * @param msg
	 *            对话框信息
	 * @param url
	 *            下载课件url
	 * @param name
	 *            下载课件名称
	 * @param headimg
	 *            课件图标
	 */
	public void dialogShow(int id, int type, String title, String msg,
			final String url, final String name, final String headimg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_warn);
		// Only id 1 builds a dialog; type is unused and other ids show nothing.
		switch (id) {
		case 1:
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			// The button labelled 确定 starts the download; the one labelled 取消 only closes the
			// dialog.
			alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					downRes(url, name, headimg);
				}
			});

			alertDialog.create().show();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询当前正在下载的课件数据
	 * 
	 * @param model
	 * @return
	 */
	public int queryCacheData(CoursewareMap model) {
		// Returns 1 when any in-progress row of the current user has the same CWID, otherwise -1,
		// including when the query returns null.
		int b = -1;
		List<CoursewareMap> cacheData = app.offLineDb
				.queryOfflineLearningCacheData(userid);
		if (cacheData != null) {
			for (CoursewareMap data : cacheData) {
				if (data.getCWID() == model.getCWID()) {
					b = 1;
					break;
				}
			}
		}
		return b;
	}

	/**
	 * 课件是否已经下载完成了
	 * 
	 * @param name
	 * @return
	 */
	public int aleardyDown(String name) {
		int result = -1;
		// Matches by courseware name among the completed records of the current course only.
		List<DownEndModel> resData = app.offLineDb.queryOfflineLearningDownEndData(ldid);
		for (int i = 0; i < resData.size(); i++) {
			String cacheData = resData.get(i).getName();
			if (cacheData.equals(name)) {
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * 返回当前正在下载课件的数量
	 * 
	 * @return
	 */
	public int backDownCount() {
		List<DownloadInfo> downData = new ArrayList<DownloadInfo>();
		int count = downloadManager.getDownloadInfoListCount();
		for (int i = 0; i < count; i++) {
			DownloadInfo downloadInfo = downloadManager.getDownloadInfo(i);
			// An ldid of "1" counts every download in the manager; any other value counts only
			// jobs tagged with the same ldid, for example 2 out of jobs tagged "5", "5", "7" when
			// ldid is "5".
			if (!ldid.equals("1")) {
				String ldid_ = downloadInfo.getLdid();
				if (ldid_.equals(ldid)) {
					downData.add(downloadInfo);
				}
			} else {
				downData.add(downloadInfo);
			}
		}
		return downData.size();
	}

	/**
	 * 显示窗口视图
	 */
	public void showDialogView() {
		// Refreshes the counter on each showing, because downloads may have started or finished
		// since the last one.
		lookCache_textview.setText(backDownCount() + "");
		myDialog.showDialog(view, 0, 0);
	}

	/**
	 * 读SD卡里的缓存的课件
	 * 
	 * @param ldid
	 */
	public void readSdCardCacheRes(String ldid) {
		String ROOT_PATH = null;
		if (coursewareListData == null) {
			coursewareListData = new ArrayList<CoursewareMap>();
		}
		ROOT_PATH = CacheFilePath.offlineLearn;
		// The cache file for a course is named by its id inside the offlineLearn folder.
		File file = new File(ROOT_PATH + ldid);
		if (file.exists()) {
			String jsonContent = GetJsonString.loadExamContent(file.getPath());
			analyzeCoursewareMessage(jsonContent);
		} else {
			// With no cache file and no history record the content is requested again, which needs
			// modle from setData.
			if (!downInfo(ldid)) {
				if (onAppScenes == null) {
					onAppScenes = new CoursewareAppActionScenes(context,
							handler);
				}
				String url = onAppScenes
						.OnOfflineLearningContentActionRequst(userid, usercode,
								modle.getLDID() + "");
				if (Tools.isConn(context)) {
					dataprogressview.setVisibility(View.VISIBLE);
					exs.execute(new GetJsonOffLineStudyContent(context,
							handler, url, modle));
				} else {
					MyToast.showMyToast(context, "请检查网络链接情况！",
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 解析课件的SD卡缓存数据
	 * 
	 * @param content
	 */
	public void analyzeCoursewareMessage(String content) {
		CoursewareMap model = null;
		try {
			if (coursewareListData != null) {
				// Clears the list first so that reparsing replaces earlier rows instead of
				// appending to them.
				coursewareListData.clear();
			}

			JSONObject json_ex = new JSONObject(content);
			JSONArray resourseList = json_ex.getJSONArray("coursewareMessage");
			int count = resourseList.length();
			if (resourseList != null && count != 0) {
				for (int i = 0; i < count; i++) {
					model = new CoursewareMap();
					JSONObject json = resourseList.getJSONObject(i);
					model.setUsername(username);
					model.setUserid(userid);
					// Every row inherits the course icon, user and course id from setData; only
					// the remaining fields come from the JSON item.
					model.setCOURSIMG(headimg);
					model.setHEADIMG(headimg);
					model.setLDID(ldid);
					model.setCWID(json.getInt("CWID"));
					model.setCOURSEWARE(json.getString("COURSEWARE"));
					model.setSRCURL(json.getString("SRCURL"));
					model.setMEDIAPATH(json.getString("MEDIAPATH"));
					model.setMEDIATYPE(json.getString("MEDIATYPE"));
					model.setCID(json.getInt("CID"));
					coursewareListData.add(model);
				}
			}
			// Message 10 is sent even for an empty array, so the grid is still rebound; a parse
			// failure skips it and leaves the grid unchanged.
			Message msg = Message.obtain();
			msg.what = 10;
			handler.sendMessage(msg);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * handler消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_JSON_SUCCESSFUL:
				dataprogressview.setVisibility(View.GONE);
				// On success the list is reread through readSdCardCacheRes, the same path as a
				// course found in history.
				readSdCardCacheRes(ldid);
				// Both app flags are set after either a successful request or a cache read.
				app.offlineLearningsave = 1;
				app.offlienlsitsave = 1;
				break;

			case GET_JSON_FAIL:
				dataprogressview.setVisibility(View.GONE);
				MyToast.showMyToast(context, "网络请求失败!", Toast.LENGTH_SHORT);
				break;

			case READ_SDSCARD_SUCCESSFUL:
				// 直接从缓存文件里读取数据解析
				dataprogressview.setVisibility(View.GONE);
				readSdCardCacheRes(ldid);
				app.offlineLearningsave = 1;
				app.offlienlsitsave = 1;
				break;

			case 10:
				// 课件解析完成，刷新列表
				downCacheAdapter.setCoursewareListData(coursewareListData);
				// The adapter is reassigned on each message 10, which rebinds the grid to the new
				// rows.
				cacheGridView.setAdapter(downCacheAdapter);
				break;
			}
		}
	};
}
