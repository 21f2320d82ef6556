/*
 * Presents a two-level course category picker in a PopupWindow dropped below an anchor view, and
 * reports the chosen category id to the caller's Handler. Construction inflates the layout and at
 * once requests the first-level categories. Replies are parsed by analyzeCourse and
 * analyzeListData, and the shared one_second_dir flag decides whether rows go into data, the first
 * level, or leavetwodata, the second level. Tapping a first-level row loads its children. Tapping
 * a second-level row, or the first-level 全部 row, sends message 288 with an id string, and every
 * dismissal sends message 0.
 */
package com.telvator.chooseSubject;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Util;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.FROYO)
public class KcflChooseDialogView {
	Context context;
	Handler handler;
	private PopupWindow popupWindow;
	private ProgressBar loading_progressBar;
	private View locationView;
	private ListView listview, leveltwolistview;
	private MyAdapter myAdapter;
	private LayoutInflater layoutInflater;
	private List<Model> data;
	public LinearLayout linearLayoutone, linearLayouttwo, liner_leavetwo;
	private View morview = null;
	private MyLeaveAdapter myleaveAdapter;
	private List<Model> leavetwodata;
	private ChooseCenteronAboutSceneens centeronAboutSceneens;

	private String userid, usercode;


	private int fristleavemark = 0;// 第一层
	/**
	 * -1 means no second-level row has been picked; no row index equals it, so MyLeaveAdapter
	 * shows no mark.
	 */
	private int secondleavemark = -1;// 第二层

	/**
	 * The category request starts here rather than in showDialog, so the first-level list may
	 * already be filled when the popup first appears.
	 */
	public KcflChooseDialogView(Context context, Handler handler, View locationView) {
		this.context = context;
		this.handler = handler;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		this.locationView = locationView;
		layoutInflater = LayoutInflater.from(this.context);
		viewInit();
	}

	private void viewInit() {
		// The constructor is the only caller, so the layout, adapters and lists are created once
		// per instance.
		if (morview == null) {
			morview = layoutInflater.inflate(R.layout.kcfldialog_layout, null);
			liner_leavetwo = (LinearLayout) morview.findViewById(R.id.linearLayout_leavetwo);
			linearLayoutone = (LinearLayout) morview.findViewById(R.id.linearLayoutone);
			listview = (ListView) morview.findViewById(R.id.listview);
			linearLayouttwo = (LinearLayout) morview.findViewById(R.id.linearLayouttwo);
			leveltwolistview = (ListView) morview.findViewById(R.id.leveltwolistview);
			loading_progressBar = (ProgressBar) morview.findViewById(R.id.loading_progressBar);
			myAdapter = new MyAdapter(context, 1);
			myleaveAdapter = new MyLeaveAdapter(context);
			// Both lists are created before the request below because the callbacks append to them
			// rather than replace them.
			data = new ArrayList<Model>();
			leavetwodata = new ArrayList<Model>();
			loading_progressBar.setVisibility(View.VISIBLE);
			centeronAboutSceneens = new ChooseCenteronAboutSceneens(context, handler);
			centeronAboutSceneens.onCourseCategoryActionRequst(callback, userid, usercode);
			// Height is half the screen height plus 200 pixels; for example, 1920 gives 960 + 200
			// = 1160. The same params object, with weight 1, goes to both column layouts.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (TkyApp.getInstance().phoneResolution_h >> 1) + 200);
			params1.weight = (float) 1;
			linearLayoutone.setLayoutParams(params1);

			linearLayouttwo.setLayoutParams(params1);

			myAdapter.setData(data);
			listview.setAdapter(myAdapter);

			myleaveAdapter.setData(leavetwodata);
			leveltwolistview.setAdapter(myleaveAdapter);
			listview.setOnItemClickListener(onItemClickListener);
			leveltwolistview.setOnItemClickListener(onItemClickListener1);
		}
	}

	// 目录标志，0：表示第1层，1：表示第二层；
	private int one_second_dir = 0;

	// 第一层的访问标记
	String ldid = "-1";

	// 第一层目录
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// Position 0 is the 全部 row or the 没有数据信息 placeholder; choosing it reports "-1" and closes
		// the popup. Any other position leaves one_second_dir at 1 before children are requested,
		// so analyzeListData routes the reply into leavetwodata.
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			fristleavemark = position;
			myAdapter.setCurrentPostiont(fristleavemark);
			one_second_dir = 1;
			if (position > 0) {
				if (leavetwodata != null) {
					// Old children are cleared first because secondcallback and analyzeListData
					// only append.
					leavetwodata.clear();
					myleaveAdapter.setData(leavetwodata);
				}
				ldid = data.get(position).getId();
				loading_progressBar.setVisibility(View.VISIBLE);
				centeronAboutSceneens.onCourseSecondActionRequst(secondcallback, userid, usercode, ldid);

			} else {
				Message msg = Message.obtain();
				msg.what = 288;
				msg.obj = "-1";
				handler.sendMessage(msg);
				popupWindow.dismiss();
				one_second_dir = 0;
			}
		}
	};

	// 第二层的点击事件
	private AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
		// Rows are matched by title: the 全部 row reports the parent id held in ldid, and any other
		// row reports its own id. one_second_dir goes back to 0, so a later reply would fill the
		// first level.
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			popupWindow.dismiss();
			one_second_dir=0;
			secondleavemark = position;
			myleaveAdapter.setCurrentPostiont(secondleavemark);
			if (!leavetwodata.get(position).getTitle().equals("全部")) {
				Message msg = Message.obtain();
				msg.what = 288;
				msg.obj = leavetwodata.get(position).getId();
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 288;
				msg.obj = ldid;
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Only the first call builds the PopupWindow and resets the selection marks; later calls just
	 * show the same window again, with the marks as they were left.
	 */
	public void showDialog() {

		if (popupWindow != null) {

			popupWindow.showAsDropDown(locationView);

		} else {
			// Focusable and outside-touchable, with a background set below, so a touch outside the
			// window closes it and fires onDismissListener.
			popupWindow = new PopupWindow(morview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 创建PopupWindow
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			Drawable drawable = context.getResources().getDrawable(com.telvator.tky.R.color.lightblack);
			popupWindow.setBackgroundDrawable(drawable);
			
			popupWindow.setOnDismissListener(onDismissListener);
			popupWindow.showAsDropDown(locationView);
			// On the first show, a first-level choice of 0 empties the second list, and if no
			// second-level row was chosen the first-level mark is forced back to 0. Both marks are
			// then pushed to the adapters. The defaults 0 and -1 mark the first 全部 row and nothing
			// in the second list.
			if (fristleavemark == 0) {

				leavetwodata.clear();
				myleaveAdapter.setData(leavetwodata);

			}
			if (secondleavemark == -1) {
				fristleavemark = 0;
			}
			myAdapter.setCurrentPostiont(fristleavemark);
			myleaveAdapter.setCurrentPostiont(secondleavemark);

		}
	}

	/**
	 * For a second-level tap, dismiss runs before the 288 message is sent, so message 0 is queued
	 * first. For the first-level 全部 tap the order is reversed.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Fills the first level. An empty msg, a NullPointerException while reading the reply, or a
	 * failed request each add one 没有数据信息 row with id "0", which a tap at position 0 turns into
	 * "-1".
	 */
	private AjaxCallBack<TeacherData> callback = new AjaxCallBack<TeacherData>() {
		@Override
		public void onSuccess(TeacherData t) {
			super.onSuccess(t);
			loading_progressBar.setVisibility(View.GONE);
			try {
				String msg = t.msg;
				if (Util.IsEmpty(msg)) {
					Model defaultm = new Model();
					defaultm.setId("0");
					defaultm.setTitle("没有数据信息");
					data.add(defaultm);
					myAdapter.setData(data);
				} else {
					analyzeCourse(msg);
				}
			} catch (NullPointerException e) {
				Model model = new Model();
				model.setId("0");
				model.setTitle("没有数据信息");
				data.add(model);
				myAdapter.setData(data);
			}

		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Model model = new Model();
			model.setId("0");
			model.setTitle("没有数据信息");
			data.add(model);
			myAdapter.setData(data);
			loading_progressBar.setVisibility(View.GONE);

		}

	};

	/**
	 * Fills the second level. Its fallbacks add a 全部 row with id "0", so even without data the
	 * second list offers a row that reports the parent ldid.
	 */
	private AjaxCallBack<TeacherData> secondcallback = new AjaxCallBack<TeacherData>() {
		@Override
		public void onSuccess(TeacherData t) {
			super.onSuccess(t);
			loading_progressBar.setVisibility(View.GONE);

			try {
				String msg = t.msg;

				if (Util.IsEmpty(msg)) {
					Model defaultm = new Model();
					defaultm.setId("0");
					defaultm.setTitle("全部");
					leavetwodata.add(defaultm);
					myleaveAdapter.setData(leavetwodata);
				} else {
					// one_second_dir is 1 here, set by the first-level click before the request,
					// so the parsed rows land in leavetwodata.
					analyzeCourse(msg);
				}

			} catch (NullPointerException e) {
				Model model = new Model();
				model.setId("0");
				model.setTitle("全部");
				leavetwodata.add(model);
				myleaveAdapter.setData(leavetwodata);
			}

		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Model model = new Model();
			model.setId("0");
			model.setTitle("全部");
			leavetwodata.add(model);
			myleaveAdapter.setData(leavetwodata);
			loading_progressBar.setVisibility(View.GONE);

		}

	};

	/**
	 * Treats msg as the text of a JSON array and wraps it as an object under the key listdata so
	 * analyzeListData can read it with JSONObject; for example, [{...}] becomes
	 * {listdata:[{...}]}. org.json's lenient parser accepts the unquoted key. A null msg does
	 * nothing.
	 */
	public void analyzeCourse(String msg) {

	
		StringBuffer buffer=new StringBuffer();
		if (msg != null) {

			for(int i=0;i<msg.length();i++){
				char ch=msg.charAt(i);
				if(ch!='\\'||ch!='/'){
					buffer.append(ch);
				}
			}
			String newString=buffer.toString();
			String customHeadValues = "{listdata:";
			String customfootValues = "}";
			newString = customHeadValues + newString + customfootValues;
			analyzeListData(newString);
		}

	}

	/**
	 * Appends to the list chosen by one_second_dir and never clears it. Each element must carry
	 * classes, id, hasChildren, text and url. A missing key throws JSONException; rows already
	 * appended stay, and only the second level gets an extra 全部 row. Example: three second-level
	 * items give four rows, 全部 followed by the three.
	 */
	public void analyzeListData(String newString) {

		if (newString != null) {
			try {

				JSONObject jsonObject = new JSONObject(newString);

				JSONArray jsonarray = jsonObject.getJSONArray("listdata");
				int count = jsonarray.length();
				if(count!=0){
					// Each level gets a "全部" row at index 0, ahead of the server rows.
					Model all = new Model();
					all.setId("0");
					all.setTitle("全部");
					(one_second_dir != 0 ? leavetwodata : data).add(all);
					
					for (int i = 0; i < count; i++) {
					
						String classes = jsonarray.getJSONObject(i).getString("classes");
						String id = jsonarray.getJSONObject(i).getString("id");
						boolean hasChildren = jsonarray.getJSONObject(i).getBoolean("hasChildren");
						String text = jsonarray.getJSONObject(i).getString("text");
						String url = jsonarray.getJSONObject(i).getString("url");
						Model model = new Model();
						model.setClasses(classes);
						model.setHasChildren(hasChildren);
						model.setId(id);
						model.setTitle(text);
						model.setUrl(url);
						if (one_second_dir == 0) {
							data.add(model);
						} else {
							leavetwodata.add(model);
						}
					}
					// The adapter already holds this list object; setData is called here for its
					// notifyDataSetChanged.
					if (one_second_dir == 0) {
						myAdapter.setData(data);
					} else {
						myleaveAdapter.setData(leavetwodata);
					}
				}else{
					// An empty array yields 没有数据信息 at the first level but 全部 at the second,
					// matching the callbacks' fallbacks.
					if (one_second_dir == 0) {
						Model model = new Model();
						model.setId("0");
						model.setTitle("没有数据信息");
						data.add(model);
						myAdapter.setData(data);
					} else {
						Model model = new Model();
						model.setId("0");
						model.setTitle("全部");
						leavetwodata.add(model);
						myleaveAdapter.setData(leavetwodata);
					}
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
				if(one_second_dir!=0){
					Model model = new Model();
					model.setId("0");
					model.setTitle("全部");
					leavetwodata.add(model);
					myleaveAdapter.setData(leavetwodata);
				}
			}

		}

	}

}
