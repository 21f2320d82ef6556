/*
 * Shows a course's courseware list (style 0) or resource list (any other style) in a ListView and
 * passes the chosen item to a host through handlerBack messages. When the view is first created,
 * it either requests the list from the server through the action-scene helpers or, in
 * offline-learning mode, parses a cached JSON file named after the course id. Later view creations
 * reuse the lists already held. Online, the first loaded courseware item and every tapped row
 * trigger a courseware-info request, whose callback sends 1000, 999 or 1001; offline, parsing and
 * taps call sendWapInfo, which sends 1002 or 1003 with the row's model. The fristRequstInfo flag
 * tells these cases apart: it is set before the automatic first selection and cleared on each tap.
 */
package com.telvator.onlinestudy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.DownEndModel;
import com.telvator.offlinedownmanager.GetJsonString;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程和资源Fragment fragment
 * 
 */
@SuppressLint("ValidFragment")
public class CoursewareFragment extends Fragment {
	private View view = null;
	private ListView courseware_listview;
	/**
	 * Every check compares with 0, so any non-zero value selects the resource list.
	 */
	private int style = 0;// 0 = course 1 = resours
	/**
	 * The row last tapped. callbackinfo reads it to pick the CID and arg2, so it must be set
	 * before resqustInfo. It stays 0 until the first tap.
	 */
	private int curIndex = 0;
	Context context;
	/**
	 * Both lists are only ever appended to. Nothing here clears them, so they outlive view
	 * recreation and dataInit reuses them.
	 */
	private List<CoursewareListModel> coursewareListData;
	private List<CoursewareListModel> rescourseListData;

	private CoursewareAdapter coursewareAdapter;

	private int ldid;
	private String username;
	private String userid;
	private String usercode;
	private String headimg;


	private CoursewareAppActionScenes coursewareAppActionScenes;
	private ResourseAppActionScenes resourseAppActionScenes;
	private CoursewareInfoAppActionScenes coursewareInfoAppActionScenes;

	private TkyApp app;
	private Handler handlerBack;

	private LinearLayout playfail_loading;
	private TextView playfail_textview;

	private ProgressBar progressBar;

	/**
	 * Set after the first dataInit, so a later onCreateView only rebinds the held lists and does
	 * not request again.
	 */
	private boolean isfristloadData;

	/**
	 * 1 marks the automatic first selection after a load and 0 a user tap. It picks 999 or 1000 in
	 * callbackinfo, and 1002 or 1003 in sendWapInfo.
	 */
	private int fristRequstInfo = 0;

	public CoursewareFragment() {
	}

	/**
	 * These arguments are not kept in a Bundle. If the system recreates the fragment through the
	 * empty constructor, style and ldid are 0 and handlerBack is null.
	 */
	public CoursewareFragment(Handler handlerBack, int style, int ldid,
			String headimg) {
		super();
		this.handlerBack = handlerBack;
		this.style = style;
		this.ldid = ldid;
		this.headimg = headimg;

	}

	/**
	 * 创建onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, which needs the context, user ids, lists and adapter ready.
		// The adapter is built with the current style.
		defaultDataInit();
	}

	/**
	 * 初始化默认数据
	 */
	public void defaultDataInit() {
		context = getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		username = AccountManager.getinstance().getUsername();
		usercode = AccountManager.getinstance().getUserCode();
		coursewareListData = new ArrayList<CoursewareListModel>();
		rescourseListData = new ArrayList<CoursewareListModel>();
		coursewareAdapter = new CoursewareAdapter(context, style);
	}

	// onCreateView 方法的返回值是该 fragment 的界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.courseware_layout, null);
		// viewInit must come first, because dataInit uses the status views and the list it finds.
		viewInit();
		dataInit();
		return view;
	}

	/**
	 * 控件初始化
	 */
	public void viewInit() {
		courseware_listview = (ListView) view
				.findViewById(R.id.courseware_listview);
		courseware_listview.setOnItemClickListener(onItemClickListener);
		courseware_listview.setOnItemLongClickListener(onItemLongClickListener);

		playfail_loading = (LinearLayout)view.findViewById(R.id.playfail_loading);
		playfail_textview = (TextView)view.findViewById(R.id.playfail_textview);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
	}

	/**
	 * 数据初始化
	 */
	public void dataInit() {
		if (style == 0) {
			// First load: shows the loading text and starts either the server request or a cache
			// read. The adapter is bound to the list straight away, and the callback or parser
			// later hands it the filled list.
			if (!isfristloadData) {
				playfail_loading.setVisibility(View.VISIBLE);
				playfail_textview.setText("数据加载中...");
				// isofflineLearning == 1 means offline mode. Any other value asks the server.
				if (app.isofflineLearning != 1) {
					coursewareAppActionScenes = new CoursewareAppActionScenes(
							context, handler);
					coursewareAppActionScenes.OnCoursewareActionRequst(
							callback, userid, usercode,String.valueOf(ldid));

				}
				else{
					readSdCardCacheRes(String.valueOf(ldid),"0");
				}

				coursewareAdapter.setData(coursewareListData);
				courseware_listview.setAdapter(coursewareAdapter);

				isfristloadData = true;

			}

			else {
				// Data was already requested, so an empty list here shows 暂无数据 with the spinner
				// hidden.
				if (coursewareListData.size() == 0) {
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					playfail_textview.setText("暂无数据");
				}
				coursewareAdapter.setData(coursewareListData);
				courseware_listview.setAdapter(coursewareAdapter);

			}

		} else {
			if (!isfristloadData) {
				playfail_loading.setVisibility(View.VISIBLE);
				playfail_textview.setText("数据加载中...");
				if (app.isofflineLearning != 1) {
					resourseAppActionScenes = new ResourseAppActionScenes(
							context, handler);
					resourseAppActionScenes.OnResourseActionRequst(
							callbackabout, userid, usercode,String.valueOf(ldid));
				}
				else{
					readSdCardCacheRes(String.valueOf(ldid),"1");
				}

				coursewareAdapter.setResdata(rescourseListData);
				courseware_listview.setAdapter(coursewareAdapter);
				isfristloadData = true;

			}

			else {
				if (rescourseListData.size() == 0) {
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					playfail_textview.setText("暂无数据");
				}
				coursewareAdapter.setResdata(rescourseListData);
				courseware_listview.setAdapter(coursewareAdapter);

			}

		}

	}

	/**
	 * 读取离线缓存的课程信息
	 *
	 * @param ldid  课程ID
	 * @param type  "0" 课件列表，其他为资源列表
	 */
	public void readSdCardCacheRes(String ldid,String type){
		// The file path is the offline root followed directly by the course id, with no separator
		// added here. For example, ldid "12" gives CacheFilePath.offlineLearn + "12".
		String ROOT_PATH = CacheFilePath.offlineLearn;
		File file = new File(ROOT_PATH+ldid);
		if (file.exists()) {
			// The content is expected to be a JSON object holding a coursewareList or resourseList
			// array.
			String content = GetJsonString.loadExamContent(file.getPath());

			if (type.equals("0")) {
				analyzeCoursewareList(content); // 解析课件列表
			}else{
				analyzeResourseList(content); // 解析资源列表

			}

		}else{
			// The loading container stays visible so that 暂无数据 shows in place of the list.
			MyToast.showMyToast(context, "该资源不存在!", Toast.LENGTH_SHORT);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");
		}
	}
	/**
	 * 解析离线课程信息
	 * 
	 * @param content
	 */
	public void analyzeCoursewareList(String content) {

		try {
			// A missing coursewareList key, a missing field or a wrong type throws JSONException
			// and ends in the catch. Rows parsed before the failing element stay in
			// coursewareListData.
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("coursewareList");

			int size = jsonArray.length();
			if (jsonArray == null || size == 0) {

			} else {
				for (int i = 0; i < size; i++) {
					CoursewareListModel model = new CoursewareListModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// User id, name and head image come from the fragment, not from the cached
					// file.
					model.setUserid(userid);
					model.setUsername(username);
					model.setHEADIMG(headimg);
					model.setLDID(jsonObject.getInt("LDID"));
					model.setCID(jsonObject.getInt("CID"));
					model.setCWID(jsonObject.getInt("CWID"));
					model.setCWURL(jsonObject.getString("CWURL"));
					model.setSRCURL(jsonObject.getString("SRCURL"));
					model.setCOURSEWARE(jsonObject.getString("COURSEWARE"));
					model.setLEARNLONG(jsonObject.getInt("LEARNLONG"));
					model.setPERIOD(jsonObject.getDouble("PERIOD"));
					model.setTRACELOCATION(jsonObject.getInt("TRACELOCATION"));
					model.setDATECREATED(jsonObject.getString("DATECREATED"));
					model.setMEDIATYPE(jsonObject.getString("MEDIATYPE"));
					coursewareListData.add(model);
				}
				// Marks the automatic first selection, so sendWapInfo(0) sends 1002 with row 0.
				// This branch always has at least one row, so index 0 exists.
				fristRequstInfo = 1;
				sendWapInfo(0);
				coursewareAdapter.setCurrentPlayPostition(0);
				playfail_loading.setVisibility(View.GONE);
				coursewareAdapter.setData(coursewareListData);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			playfail_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");
			return;
		}


		// This runs after success and an empty array alike; a parse error returns earlier and
		// shows 暂无数据.
		playfail_loading.setVisibility(View.GONE);

	}
	/**
	 * 解析离线资源列表信息
	 *
	 * @param content
	 */
	public void analyzeResourseList(String content) {
		try {

			JSONObject json = new JSONObject(content);
			// Unlike the courseware parser, an empty array shows 暂无数据, and no row is sent to the
			// host automatically.
			JSONArray jsonArray = json.getJSONArray("resourseList");

			int size = jsonArray.length();

			if (jsonArray == null || size == 0) {

				playfail_loading.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				playfail_textview.setText("暂无数据");
			} else {
				for (int i = 0; i < size; i++) {
					CoursewareListModel model = new CoursewareListModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					model.setUserid(userid);
					model.setUsername(username);
					model.setHEADIMG(headimg);
					model.setLDID(jsonObject.getInt("LDID"));
					model.setCID(jsonObject.getInt("CID"));
					model.setCWID(jsonObject.getInt("CWID"));
					model.setCWURL(jsonObject.getString("CWURL"));
					model.setSRCURL(jsonObject.getString("SRCURL"));
					model.setCOURSEWARE(jsonObject.getString("COURSEWARE"));
					model.setLEARNLONG(jsonObject.getInt("LEARNLONG"));
					model.setPERIOD(jsonObject.getDouble("PERIOD"));
					model.setTRACELOCATION(jsonObject.getInt("TRACELOCATION"));
					model.setDATECREATED(jsonObject.getString("DATECREATED"));
					model.setMEDIATYPE(jsonObject.getString("MEDIATYPE"));
					rescourseListData.add(model);
				}
				// fristRequstInfo is left as it is and nothing is sent, so the host gets a
				// resource only when a row is tapped.
				playfail_loading.setVisibility(View.GONE);
				coursewareAdapter.setResdata(rescourseListData);
			}
		} catch (NullPointerException e1) {
			e1.printStackTrace();

			playfail_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");

		} catch (JSONException e1) {
			e1.printStackTrace();

			playfail_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");
		}



	}
	/**
	 * Records the tapped row and clears fristRequstInfo, so the reply is 1000 online or 1003
	 * offline. Online mode (isofflineLearning == 0) highlights the row at once and asks the server
	 * for its details. Any other mode sends the stored model straight to the host.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			curIndex = position;
			fristRequstInfo = 0;
			if(app.isofflineLearning == 0){
				if (style == 0) {

					resqustInfo(coursewareListData.get(position).getLDID() + "",
							coursewareListData.get(position).getCID() + "",
							coursewareListData.get(position).getCWID() + "",
							coursewareListData.get(position).getMEDIATYPE());

					coursewareAdapter.setCurrentPlayPostition(position);
				} else {
					resqustInfo(rescourseListData.get(position).getLDID() + "",
							rescourseListData.get(position).getCID() + "",
							rescourseListData.get(position).getCWID() + "",
							rescourseListData.get(position).getMEDIATYPE());
					coursewareAdapter.setCurrentPlayPostition(position);
				}
			}else{
				sendWapInfo(position);
			}

		}
	};

	/**
	 * The delete prompt is offered only offline. Returning true in every mode consumes the long
	 * press, so no item click follows it.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (app.isofflineLearning == 1) {
				dialogShow(1, "提示", "你确定删除吗？");
				}

				return true;
			}
	};

	/**
	 * 课程回调方法
	 */
	private AjaxCallBack<CourseWereItems> callback = new AjaxCallBack<CourseWereItems>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			playfail_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");
		}

		// A null t throws on reading errorMsg and ends in the NullPointerException catch. An empty
		// or missing coursewareList shows 用户在其他地方登录了！ rather than 暂无数据.
		@Override
		public void onSuccess(CourseWereItems t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg;
				ArrayList<CoursewareListItems> coursewareList = t.coursewareList;
				// 请求到了参数
				if (coursewareList == null || coursewareList.size() == 0) {
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					playfail_textview.setText("用户在其他地方登录了！");
				} else {
					int commentSize = coursewareList.size();
					for (int i = 0; i < commentSize; i++) {
						CoursewareListItems item = coursewareList.get(i);
						CoursewareListModel model = new CoursewareListModel();
						// Unlike the offline parser, these models get no userid, username or
						// SRCURL.
						model.setLDID(item.LDID);
						model.setCID(item.CID);
						model.setCWID(item.CWID);
						model.setCWURL(item.CWURL);
						model.setHEADIMG(headimg);
						model.setCOURSEWARE(item.COURSEWARE);
						model.setLEARNLONG(item.LEARNLONG);
						model.setPERIOD(item.PERIOD);
						model.setTRACELOCATION(item.TRACELOCATION);
						model.setDATECREATED(item.DATECREATED);
						model.setMEDIATYPE(item.MEDIATYPE);

						coursewareListData.add(model);
					}
					playfail_loading.setVisibility(View.GONE);
					coursewareAdapter.setData(coursewareListData);
					// Set before requesting row 0's details, so callbackinfo answers with 999.
					// curIndex is still its current value, 0 on first load, so arg1 and arg2
					// describe that row.
					fristRequstInfo = 1;

					resqustInfo(coursewareListData.get(0).getLDID() + "",
							coursewareListData.get(0).getCID() + "",
							coursewareListData.get(0).getCWID() + "",
							coursewareListData.get(0).getMEDIATYPE());

					coursewareAdapter.setCurrentPlayPostition(0);

				}
			} catch (NullPointerException e) {
				playfail_loading.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				playfail_textview.setText("暂无数据");
			}
		}
	};
	/**
	 * 资源回调方法
	 */
	private AjaxCallBack<CourseWereItems> callbackabout = new AjaxCallBack<CourseWereItems>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			playfail_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playfail_textview.setText("暂无数据");
		}

		@Override
		public void onSuccess(CourseWereItems t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg;
				// Reads resourseList from the same reply type. No row's details are requested, so
				// resources reach the host only through taps.
				ArrayList<CoursewareListItems> coursewareList = t.resourseList;
				// 请求到了参数
				if (coursewareList == null || coursewareList.size() == 0) {
					playfail_loading.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					playfail_textview.setText("暂无数据");
				} else {
					int commentSize = coursewareList.size();
					for (int i = 0; i < commentSize; i++) {
						CoursewareListItems item = coursewareList.get(i);
						CoursewareListModel model = new CoursewareListModel();
						model.setLDID(item.LDID);
						model.setCID(item.CID);
						model.setCWID(item.CWID);
						model.setCWURL(item.CWURL);
						model.setHEADIMG(headimg);
						model.setCOURSEWARE(item.COURSEWARE);
						model.setLEARNLONG(item.LEARNLONG);
						model.setPERIOD(item.PERIOD);
						model.setTRACELOCATION(item.TRACELOCATION);
						model.setDATECREATED(item.DATECREATED);
						model.setMEDIATYPE(item.MEDIATYPE);

						rescourseListData.add(model);
					}
					playfail_loading.setVisibility(View.GONE);
					coursewareAdapter.setResdata(rescourseListData);

				}
			} catch (NullPointerException e) {
				playfail_loading.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				playfail_textview.setText("暂无数据");
			}
		}
	};

	/**
	 * Turns the courseware-info reply into a host message. It sends 1001 when courseMap is null,
	 * empty or the text "null", on a null reply, or on request failure. Otherwise it sends 1000
	 * for a tap or 999 for the automatic first row, with courseMap as obj.
	 */
	private AjaxCallBack<CourseWereInfoItems> callbackinfo = new AjaxCallBack<CourseWereInfoItems>() {

		@Override
		public void onSuccess(CourseWereInfoItems t) {
			super.onSuccess(t);
			try {
				String errorMsg = t.errorMsg;
				String courseMap = t.courseMap;
				if (courseMap == null || courseMap.equals("")
						|| courseMap.equals("null")) {
					Message msg = Message.obtain();
					msg.what = 1001;
					handlerBack.sendMessage(msg);
				} else {

					Message msg = Message.obtain();
					// Reads the flag when the reply arrives, not when the request was sent. A tap
					// made while a first request is pending therefore turns that reply into 1000.
					if(fristRequstInfo == 0){
						msg.what = 1000;
					}else{
						msg.what = 999;
					}

					if (style == 0) {
						// arg1 is the CID of the tapped row; its index travels in arg2.
						msg.arg1 = coursewareListData.get(curIndex).getCID();
					} else {
						msg.arg1 = rescourseListData.get(curIndex).getCID();
					}
					msg.arg2 = curIndex;
					msg.obj = courseMap;

					handlerBack.sendMessage(msg);

				}
			} catch (NullPointerException e) {
				Message msg = Message.obtain();
				msg.what = 1001;
				handlerBack.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Message msg = Message.obtain();
			msg.what = 1001;
			handlerBack.sendMessage(msg);

		}

	};

	/**
	 * Handed to the action-scene helpers. The only code it acts on is 8080, which opens
	 * LoadingActivity and closes the host activity. This class never sends 8080 itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8080:
				skip_myclassView(LoadingActivity.class);
				break;
			}
		}
	};

	/**
	 * 根据课件信息请求对应的链接
	 */
	public void resqustInfo(String ldid, String cid, String cwid,
			String mediaType) {

		// The info helper is created on first use and reused for every later request.
		if (coursewareInfoAppActionScenes == null) {
			coursewareInfoAppActionScenes = new CoursewareInfoAppActionScenes(
					context, handler);
		}
		coursewareInfoAppActionScenes.OnCoursewareInfoActionRequst(callbackinfo,
				userid, usercode, ldid, cid, cwid, mediaType);

	}

	/**
	 * 将选中的课程发送给播放页面
	 * 
	 * @param PlayIndex
	 *            播放当前课程位置
	 */
	public void sendWapInfo(int PlayIndex) {
		// Sends 1002 for the automatic first item and 1003 for a tap, and highlights PlayIndex
		// either way. PlayIndex must be a valid index into the list chosen by style, or get throws
		// IndexOutOfBoundsException.
		Message msg = Message.obtain();
		if (fristRequstInfo == 1) {
			msg.what = 1002;
			coursewareAdapter.setCurrentPlayPostition(PlayIndex);
		} else {
			msg.what = 1003;
			coursewareAdapter.setCurrentPlayPostition(PlayIndex);
		}

		if (style == 0) {
			msg.obj = coursewareListData.get(PlayIndex);
		} else {
			msg.obj = rescourseListData.get(PlayIndex);
		}
		handlerBack.sendMessage(msg);
	}

	/**
	 * 页面跳转,关闭当前页面
	 * 
	 * @param who
	 */
	public void skip_myclassView(Class<?> who) {
		// Starts the target activity, then finishes the host activity with fade animations.
		// getActivity() must be non-null, so this works only while the fragment is attached.
		Intent intent = new Intent();
		intent.setClass(context, who);
		startActivity(intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}

	/**
	 * 供用户删除离线学习课程用
	 */
	public void dialogShow(int id, String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(R.drawable.ic_warn);
		// Only id 1 builds and shows a dialog. Any other id shows nothing.
		switch (id) {
		case 1:
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			alertDialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			alertDialog.create().show();
			break;

		}
	}

	/**
	 * 查询数据库缓存中是否已有该课件
	 */
	public int queryCacheData(CoursewareMap model) {
		// Returns 1 if any cached row for the current user has the same CWID as model. Otherwise
		// it returns -1, including when the query returns null.
		int result = -1;
		List<CoursewareMap> Listdatabase = app.offLineDb
				.queryOfflineLearningCacheData(userid);
		if (Listdatabase != null) {
			for (CoursewareMap data : Listdatabase) {
				if (data.getCWID() == model.getCWID()) {
					result = 1;
					break;
				}
			}

		}

		return result;
	}

	/**
	 * 判断已下载的包括未完成的文件
	 *
	 * @param name
	 * @return
	 */
	public int aleardyDown(String name) {
		// Looks up download records for this fragment's ldid, not for a passed course. It returns
		// 1 on the first record whose name equals name exactly, case-sensitive, and -1 otherwise.
		List<DownEndModel> queryDownEndData = TkyApp.getInstance().offLineDb
				.queryOfflineLearningDownEndData(String.valueOf(ldid));
		for (int index = 0; index < queryDownEndData.size(); index++) {
			String string = queryDownEndData.get(index).getName();
			if (string.equals(name)) {
				return 1;
			}
		}
		return -1;
	}

}
