/*
 * Shows one course's summary in a list. setData or setSecondData either requests the course record
 * from the server through ContentAppActionScenes or, in offline mode, reads a cached JSON file
 * from external storage. Both paths end in analyzeCourse, which turns the course JSON into a
 * ClassInfoModel, appends it to the data list and hands that list to the adapter again. The
 * adapter and helper objects are built with the fragment's handler, and messages posted to it
 * start an unsubscribe request, an exam-status request or a reload. onCreate and onCreateView must
 * run before setData, because loading shows and hides the progress view found in viewinit.
 */
package com.telvator.onlinestudy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.offlinedownmanager.GetJsonString;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Util;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment check is suppressed because the only constructor takes arguments; the user and
 * course identifiers are kept in fields, not in a fragment arguments bundle.
 */
@SuppressLint("ValidFragment")
public class ClassInfoFragment extends Fragment {
	Context context;
	private View view = null;

	private ListView classinfo_listview;

	private ClassInfoAdapter classInfoAdapter;

	/**
	 * Created once in onCreate and handed to the adapter; analyzeCourse appends to it and
	 * setSecondData clears it before a reload.
	 */
	private List<ClassInfoModel> data;

	private ContentAppActionScenes contentAppActionScenes;

	private CoursewareInfoAppActionScenes coursewareInfoAppActionScenes;

	private JieYeAbout jieYeAbout;

	private LinearLayout dataprogressview;

	private String userid;
	private String usercode;
	private String ldid;
	/**
	 * cid stays null until setData stores it, and it is sent with the exam-status request in the
	 * handler's 700 case.
	 */
	private String cid;

	/**
	 * isloadend makes setData load only once; it is set right after the request or file read
	 * starts, not when the reply arrives, so a second call while a request is in flight does
	 * nothing.
	 */
	private boolean isloadend;
	private boolean isfristlaoddata;

	/**
	 * userid, usercode and ldid are fixed for the fragment's life and sent with every request it
	 * makes.
	 */
	public ClassInfoFragment(String userid, String usercode, String ldid) {
		super();
		this.userid = userid;
		this.usercode = usercode;
		this.ldid = ldid;
		Logger.e("--------chuanglai de laid------------", ldid + "----");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		data = new ArrayList<ClassInfoModel>();
		// The adapter and content helper are built here, before onCreateView, because viewinit
		// binds the adapter and setData uses the helper.
		classInfoAdapter = new ClassInfoAdapter(context, handler);
		contentAppActionScenes = new ContentAppActionScenes(context, handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.classinfo_layout, null);
		viewinit(view);
		return view;
	}

	/**
	 * Gives the adapter the data list and binds it, then looks up the progress view that every
	 * load toggles; setData and setSecondData need this to have run first.
	 */
	public void viewinit(View view) {
		classinfo_listview = (ListView) view
				.findViewById(R.id.classinfo_listview);
		classInfoAdapter.setData(data);
		classinfo_listview.setAdapter(classInfoAdapter);
		dataprogressview = (LinearLayout) view
				.findViewById(R.id.dataprogressview);

	}

	/**
	 * Loads only on the first call. With the application's offline flag at 0 it sends a network
	 * request whose reply reaches callback; any other value reads the cached file named after ldid
	 * instead.
	 */
	public void setData(String cid) {
		if (!isloadend) {
			dataprogressview.setVisibility(View.VISIBLE);// 显示加载图标
			this.cid = cid;
			if (TkyApp.getInstance().isofflineLearning == 0)
				contentAppActionScenes.OnContentActionRequst(callback, userid,
						usercode, ldid);
			else
				readSdCardCacheRes(ldid);
			isloadend = true;
		}
	}

	/**
	 * Forces a reload whatever isloadend holds, and clears data first so the reloaded course
	 * replaces the old entry instead of being appended after it.
	 */
	public void setSecondData() {
		isloadend = false;
		if (!isloadend) {
			dataprogressview.setVisibility(View.VISIBLE);// 显示加载图标
			if (data != null)
				data.clear();
			if (TkyApp.getInstance().isofflineLearning == 0)
				contentAppActionScenes.OnContentActionRequst(callback, userid,
						usercode, ldid);
			else
				readSdCardCacheRes(ldid);
			isloadend = true;
		}
	}

	/**
	 * The cache file sits in the offline-learning folder under external storage and is named after
	 * ldid. Its JSON must hold a courseMessage string, which is parsed by analyzeCourse. A missing
	 * file or a missing key hides the progress view and shows a "resource does not exist" toast.
	 */
	public void readSdCardCacheRes(String ldid) {
		String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
				+ "/gjdw/offlineLearn" + File.separator;
		File file = new File(ROOT_PATH + ldid);
		if (file.exists()) {
			String jsonContent = GetJsonString.loadExamContent(file.getPath());
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				String courseMessage = jsonObject.getString("courseMessage");
				analyzeCourse(courseMessage);
			} catch (JSONException e) {
				e.printStackTrace();
				dataprogressview.setVisibility(View.GONE);// 隐藏加载图标
				MyToast.showMyToast(context, "该资源不存在!", Toast.LENGTH_SHORT);
			}
		} else {
			dataprogressview.setVisibility(View.GONE);// 隐藏加载图标
			MyToast.showMyToast(context, "该资源不存在!", Toast.LENGTH_SHORT);

		}

	}

	/**
	 * 返回字符结果处理
	 */
	private AjaxCallBack<ContentItems> callback = new AjaxCallBack<ContentItems>() {

		// Hides the progress view first. A course that is null, empty or the text "null" counts as
		// no data, so the server's errorMsg is shown instead.
		@Override
		public void onSuccess(ContentItems t) {
			super.onSuccess(t);
			try {
				dataprogressview.setVisibility(View.GONE);// 隐藏加载图标
				String errorMsg = t.errorMsg;
				String course = t.course;
				if (course == null || course.equals("")
						|| course.equals("null")) {
					MyToast.showMyToast(context, errorMsg, Toast.LENGTH_SHORT);
					return;
				} else {
					analyzeCourse(course);
				}

			} catch (Exception e) {
			}
		}

		// A failed request only hides the progress view; no message is shown.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dataprogressview.setVisibility(View.GONE);// 隐藏加载图标

		}
	};

	/**
	 * Reads one course object through CommonConvert and stores every value as text. LDID,
	 * ENDLEARNINGTYPE, HP, RS, RPX and ISPASS are read as ints and ADDUPLEARNLONG as a double,
	 * then turned into strings by concatenation with "".
	 */
	public void analyzeCourse(String course) {
		try {
			JSONObject jsonObject = new JSONObject(course);
			CommonConvert commonConvert = new CommonConvert(jsonObject);
			String LDNAME = commonConvert.getString("LDNAME");
			String CNAME = commonConvert.getString("CNAME");
			String LDID = commonConvert.getInt("LDID") + "";
			String COURSEWARETYPE = commonConvert.getString("COURSEWARETYPE");
			String PERIOD = commonConvert.getString("PERIOD");
			String DSCORE = commonConvert.getString("DSCORE");
			String CREATETIME = commonConvert.getString("CREATETIME");
			String ENDLEARNINGTYPE = commonConvert.getInt("ENDLEARNINGTYPE")
					+ "";
			// A JSON value of 3 is read as a double and becomes "3.0".
			String ADDUPLEARNLONG = commonConvert.getDouble("ADDUPLEARNLONG")
					+ "";
			String CONTENT = commonConvert.getString("CONTENT");
			String USERALIAS = commonConvert.getString("USERALIAS");
			String UPABILITY = commonConvert.getString("UPABILITY");
			String HP = commonConvert.getInt("HP") + "";
			String RS = commonConvert.getInt("RS") + "";
			String RPX = commonConvert.getInt("RPX") + "";
			String ISPASS = commonConvert.getInt("ISPASS") + "";

			ClassInfoModel model = new ClassInfoModel();
			model.setLDNAME(LDNAME);
			model.setCNAME(CNAME);
			model.setLDID(LDID);
			model.setPERIOD(PERIOD);
			model.setDSCORE(DSCORE);
			model.setCOURSEWARETYPE(COURSEWARETYPE);
			model.setCREATETIME(CREATETIME);
			model.setENDLEARNINGTYPE(ENDLEARNINGTYPE);
			model.setADDUPLEARNLONG(ADDUPLEARNLONG);
			model.setCONTENT(CONTENT);
			model.setUSERALIAS(USERALIAS);
			model.setUPABILITY(UPABILITY);
			model.setHP(HP);
			model.setRS(RS);
			model.setRPX(RPX);
			model.setISPASS(ISPASS);
			data.add(model);
			classInfoAdapter.setData(data);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Placed after the catch so the progress view is hidden even when parsing fails.
		dataprogressview.setVisibility(View.GONE);// 隐藏加载图标
	}

	/**
	 * 返回字符结果处理
	 */
	private AjaxCallBack<CourseWereInfoItems> unsubscribecallback = new AjaxCallBack<CourseWereInfoItems>() {

		// An empty or "null" resultMsg shows errorMsg and leaves the screen open. Otherwise it
		// shows resultMsg, sets the application's orderClassIsSul to 202 and finishes the host
		// activity. Any exception shows a toast with the text "null".
		@Override
		public void onSuccess(CourseWereInfoItems t) {
			super.onSuccess(t);
			try {

				String errorMsg = t.errorMsg;
				String resultMsg = t.resultMsg;
				if (resultMsg == null || resultMsg.equals("")
						|| resultMsg.equals("null")) {
					MyToast.showMyToast(context, errorMsg, Toast.LENGTH_SHORT);
					return;
				}
				MyToast.showMyToast(context, resultMsg, Toast.LENGTH_SHORT);
				// Both branches set 202 and finish the activity; they differ only in that a
				// skip-learn flag of 1 is reset to 0.
				if (TkyApp.getInstance().isOrderObjectSkipLearn == 1) {
					TkyApp.getInstance().orderClassIsSul = 202;
					TkyApp.getInstance().isOrderObjectSkipLearn = 0;
					getActivity().finish();

				} else {
					TkyApp.getInstance().orderClassIsSul = 202;
					getActivity().finish();
				}

			} catch (Exception e) {
				MyToast.showMyToast(context, "null", Toast.LENGTH_SHORT);

			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

		}
	};
	/**
	 * 获取考试状态
	 * */
	private AjaxCallBack<JieyeExamItems> jieyeCallback = new AjaxCallBack<JieyeExamItems>() {

		// check holds JSON text. An examineState of "1" opens TestZySxActivity with tpid; any
		// other state shows a non-empty examWarn in a dialog; an empty check shows errorMsg as a
		// long toast.
		@Override
		public void onSuccess(JieyeExamItems t) {
			super.onSuccess(t);
			try {

				String errormsg = t.errorMsg;
				String check = t.check;
				if (!Util.IsEmpty(check)) {
					JSONObject obj = new JSONObject(check);
					CommonConvert convert = new CommonConvert(obj);
					String tpid = convert.getString("tpid");
					String examWarn = convert.getString("examWarn");
					String examineState = convert.getString("examineState");
					if (examineState.equals("1")) {
						skip_myclassView(TestZySxActivity.class, tpid);
					} else {
						if (!examWarn.equals("")) {
							showdialog(context, 1, "提示", examWarn);
						}
					}

				} else {
					MyToast.showMyToast(context, errormsg, Toast.LENGTH_LONG);
				}
			} catch (NullPointerException e) {

			}

			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	};

	/**
	 * Dispatches codes posted by the adapter and helper objects. The unsubscribe and exam helpers
	 * are created the first time their code arrives and are reused after that.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows a completion toast, then reloads the course through setSecondData.
			case 12345:
				MyToast.showMyToast(context, "结业成功", Toast.LENGTH_LONG);
				setSecondData();
				break;
			case 600:// 退订
				if (coursewareInfoAppActionScenes == null) {
					coursewareInfoAppActionScenes = new CoursewareInfoAppActionScenes(
							context, handler);
				}
				coursewareInfoAppActionScenes.OnCourseAppUnsubscribeActionRequst(
						unsubscribecallback, userid, usercode, ldid);
				break;
			// Requests the exam status with the cid stored by setData; the reply goes to
			// jieyeCallback.
			case 700:
				if (jieYeAbout == null) {
					jieYeAbout = new JieYeAbout(context, handler);
				}
				jieYeAbout.OnCourseAppExamActionRequst(jieyeCallback, userid,
						usercode, ldid, cid);
				break;

			}
		};
	};

	/**
	 * 弹出对话框
	 * 
	 * @param context
	 * @param id
	 *            返回的id
	 * @param title
	 *            显示标题的文字
	 * @param msg
	 *            显示详细的文字
	 */
	public void showdialog(Context context, int id, String title, String msg) {
		// Only id 1 builds and shows a dialog; any other id returns without showing anything. The
		// OK listener is empty, so the click just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false); // 设置按钮是否可以按返回键取消,false则不可以取消
		builder.setIcon(R.drawable.ic_warn);
		switch (id) {
		case 1:
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			Dialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
	}

	/** 跳转到自主考试界面 */
	public void skip_myclassView(Class<?> who, String tpid) {
		// Starts the given activity with tpid as an extra. overridePendingTransition comes after
		// startActivity because it sets the animation for the transition that was just started.
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("tpid", tpid);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no,
				R.anim.alpha_no_have);
	}
}
