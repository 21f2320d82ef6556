/*
 * Drives the personal-info screen. The constructor copies the signed-in user's profile from
 * AccountManager, binds the views, applies the skin, then builds one BaseInfoModel that
 * BaseInfoAdapter shows as rows. The head image loads from a path saved in MannagerUserHeadData
 * when one exists. Otherwise, when online, the string returned by OnBaseInfoScenes is downloaded
 * into the image view, and offline a default image is shown. Tapping the image opens a popup whose
 * choices post codes to the outer mhandler. setPhotosPath then saves the path and starts an upload
 * through UpFileMethod behind a progress dialog. Results come back to the internal handler.
 */
package com.telvator.learnrecord;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.learnrecord.upphotos.DownLoadImage;
import com.telvator.learnrecord.upphotos.MannagerUserHeadData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;
import com.telvator.upload.UpFileMethod;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseInfoView {

	private View view;
	private Context context;
	private ListView listView0;
	private ImageView imageView_photo;
	private ScrollView baseinfo_scrollview;

	private List<BaseInfoModel> data;
	private OnBaseInfoScenes onBaseInfoScenes;
	private BaseInfoAdapter baseInfoAdapter;
	private String userid;
	private String usercode;
	private String username;
	private String useralias;
	private String sex;
	private String born;
	private String experience;
	private String phone;
	private String departement;
	private String mobile;
	private String email;
	private String age;
	private LinearLayout baseinfotop_bg_liner;
	/**
	 * 头像
	 */
	private String photosPath;
	private PopupWindow popWindow;
	/** 拍照 */
	private TextView photograph;
	/** 本地相册 */
	private TextView albums;
	private LinearLayout cancel;
	/**
	 * Popup choice codes posted to mhandler: 0 for the album and 1 for the camera. The internal
	 * handler relays the same two values.
	 */
	private static final int BY_UP_LOAD_IMG = 0x000000;
	private static final int BY_UP_LOAD_TAKEPHOTOS = 0x000001;
	private UpFileMethod upFileMethod;
	/**
	 * Given to OnBaseInfoScenes and UpFileMethod. It forwards 0 and 1 to mhandler unchanged. 10000
	 * closes the dialog and shows the image at photosPath, 1000 shows msg.obj as a toast (obj must
	 * be non-null), and 10001 only closes the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BY_UP_LOAD_IMG:// 相册上传
				mhandler.sendEmptyMessage(0);
				break;
			case BY_UP_LOAD_TAKEPHOTOS:// 拍照上传
				mhandler.sendEmptyMessage(1);
				break;
			case 10000:
				// disMissDialog relies on showDialog having created loadingDialog earlier.
				BaseInfoView.this.disMissDialog();
				imageView_photo.setImageBitmap(BaseInfoView.getLoacalBitmap(photosPath));
				break;
			case 1000:
				String errorMsg=msg.obj.toString();
				
				Toast.makeText(context, errorMsg+"", Toast.LENGTH_SHORT).show();
				break;
			case 10001:
				BaseInfoView.this.disMissDialog();
				break;

			}
		};
	};
	/**
	 * Supplied by the owner of this view; it receives the popup choice codes.
	 */
	Handler mhandler = null;

	/**
	 * Order matters: datainit copies the fields set by defaultDataInit and uses the views bound by
	 * viewinit.
	 */
	public BaseInfoView(View view, Context context, Handler mhandler) {
		this.view = view;
		this.context = context;
		this.mhandler = mhandler;
		defaultDataInit();
		viewinit();
		datainit();
	}

	public void defaultDataInit() {
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		username = AccountManager.getinstance().getUsername();
		useralias = AccountManager.getinstance().getUseralias();
		sex = AccountManager.getinstance().getSex();
		departement = AccountManager.getinstance().getDepartment();
		born = AccountManager.getinstance().getBorn();// 生日
		// Age is computed once here from the stored birth date.
		age = backYourAge(born);

		experience = AccountManager.getinstance().getExperience();// 学历
		phone = AccountManager.getinstance().getPhone();
		mobile = AccountManager.getinstance().getMobile();
		email = AccountManager.getinstance().getEmail();

	}

	public void viewinit() {
		baseinfo_scrollview = (ScrollView) view
				.findViewById(R.id.baseinfo_scrollview);

		listView0 = (ListView) view
				.findViewById(R.id.listView_learn_essentialmessage);

		baseinfotop_bg_liner = (LinearLayout) view
				.findViewById(R.id.baseinfotop_bg_liner);
		imageView_photo = (ImageView) view.findViewById(R.id.imageView_photo);
		imageView_photo.setOnClickListener(new onClickListener());
		changeSkin();
	}

	public void changeSkin() {
		TkyApp
				.getInstance()
				.csm
				.changeSkin(
						baseinfotop_bg_liner,
						TkyApp.getInstance().currentSkinStyle,
						R.drawable.baseinfotop_bg, "baseinfotop_bg.png");
	}

	public void datainit() {
		data = new ArrayList<BaseInfoModel>();
		baseInfoAdapter = new BaseInfoAdapter(context);
		
		
		// An empty saved path means no head image has been stored on the device yet.
		if (MannagerUserHeadData.getinstance().getUserHeadImgPath().equals("")) {// 没有本地缓存
			if (Tools.isConn(context)) {
				onBaseInfoScenes = new OnBaseInfoScenes(context, handler);
				
				// The returned string is used directly as the address that DownLoadImage fetches.
				photosPath = onBaseInfoScenes.OnBaseInfoScenesRequst(userid,usercode);
				
				Logger.e("---图片地址--", photosPath);
				DownLoadImage downLoadImage = new DownLoadImage(imageView_photo);
				downLoadImage.execute(photosPath);
			} else {
				imageView_photo.setImageResource(R.drawable.default_headimg4);
				//暂时没有网络
			}
		}else {
			//以前已经下载到本地
			photosPath=MannagerUserHeadData.getinstance().getUserHeadImgPath();
			// setImge also saves the same path again before decoding it from disk.
			setImge(photosPath);
		}


		BaseInfoModel essentialMessageModel = new BaseInfoModel();
		essentialMessageModel.setImag(R.drawable.btn_bg);
		essentialMessageModel.setUsername(username);
		essentialMessageModel.setName(useralias);
		essentialMessageModel.setSex(sex);
		essentialMessageModel.setBirthdate(born);
		essentialMessageModel.setAge(age);
		essentialMessageModel.setExperience(experience);
		essentialMessageModel.setDepartement(departement);
		essentialMessageModel.setPhone(phone);
		essentialMessageModel.setMobile(mobile);
		essentialMessageModel.setEmail(email);
		data.add(essentialMessageModel);

		baseInfoAdapter.setData0(data);
		listView0.setAdapter(baseInfoAdapter);
		// Returns the scroll view to the top after the list has been filled.
		baseinfo_scrollview.smoothScrollTo(0, 0);
	}

	/**
	 * Only redraws the existing rows and scrolls up; it does not re-read AccountManager.
	 */
	public void setsmoothScrollTo() {
		baseInfoAdapter.notifyDataSetChanged();
		baseinfo_scrollview.smoothScrollTo(0, 0);
	}

	public void setImge(String photosPath) {
		this.photosPath=photosPath;
		MannagerUserHeadData.getinstance().SaveInfoData(photosPath);
		imageView_photo.setImageBitmap(getLoacalBitmap(this.photosPath));
	}

	/**
	 * The path is saved before the upload starts, so the next datainit loads it locally. The image
	 * view itself only changes when the handler receives 10000.
	 */
	public void setPhotosPath(String photosName, String photosPath) {
		this.photosPath = photosPath;

		MannagerUserHeadData.getinstance().SaveInfoData(photosPath);

		UpHeadImg(userid, usercode, photosName, photosPath);
	}


	public void UpHeadImg(String userid, String userCode, String photoName,
			String photoPath) {
		// The dialog is shown before the upload parameters are set. One UpFileMethod is created
		// lazily and reused for every later upload.
		showDialog();
		if (upFileMethod == null) {
			upFileMethod = new UpFileMethod(context, handler);
		}
		upFileMethod.setParams(userid, userCode, photoName, photoPath);
	}

	/**
	 * Returns null when the file is missing, and also when BitmapFactory cannot decode its
	 * contents. The stream is closed in finally either way.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);

			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 点击头像的监听事件
	private class onClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_photo:
				showPopupWindow(imageView_photo);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Expects a year-month-day string split by dashes. An empty value gives " -- ", and a
	 * malformed one throws from parseInt or the array index. For example, a birthday whose month
	 * and day are still ahead this year, with a year 30 earlier, gives 29.
	 */
	public String backYourAge(String yourAge) {
		if (Tools.IsEmpty(yourAge)) {// 没有出生时间
			return " -- ";
		} else {
			String[] curTimeArray = DateFormat.format("yyyy-MM-dd", new Date())
					.toString().split("-");// 当前日期的年月日
			String[] yourTimeArray = yourAge.split("-");

			int cur_y = Integer.parseInt(curTimeArray[0]);
			int your_y = Integer.parseInt(yourTimeArray[0]);

			int cur_m = Integer.parseInt(curTimeArray[1]);
			int your_m = Integer.parseInt(yourTimeArray[1]);

			int cur_d = Integer.parseInt(curTimeArray[2]);
			int your_d = Integer.parseInt(yourTimeArray[2]);

			// Across different years, one year is subtracted while this year's birthday has not
			// yet been reached.
			if (cur_y != your_y) {
				if (cur_m < your_m || (cur_m == your_m && cur_d < your_d)) {
					return cur_y - your_y - 1 + "";
				} else {
					return cur_y - your_y + "";
				}
			} else {
				// Within the birth year, "1虚岁" is returned up to and including the birth month and
				// day, and "1" after it.
				if (cur_m < your_m || (cur_m == your_m && cur_d <= your_d)) {
					return "1虚岁";
				} else {
					return "1";
				}
			}

		}
	}

	/**
	 * 创建POPUPWINDOW
	 */
	private void showPopupWindow(View parent) {
		// Each tap inflates a new full-screen popup and replaces popWindow. The buttons' listeners
		// therefore dismiss the latest instance.
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_select_photo, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 初始化
		initPop(view);
		// 动画效果
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 获取焦点
		popWindow.setFocusable(true);
		// 设置允许在外点击消失
		popWindow.setOutsideTouchable(true);
		// 为了实现点击MENU或者BACK键或者PopupWindow外部的时候关闭popwindow所以设置的此属性
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// 软键盘不会挡着popwindow
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置菜单显示的位置
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 初始化PopWindow控件
	 */
	public void initPop(View view) {
		// The camera and album choices dismiss the popup and then post their code to mhandler;
		// cancel only dismisses.
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				mhandler.sendEmptyMessage(BY_UP_LOAD_TAKEPHOTOS);
			}
		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				mhandler.sendEmptyMessage(BY_UP_LOAD_IMG);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	private ProgressDialog loadingDialog;

	/**
	 * A single dialog is created once and reused. Touching outside it does not cancel it, so only
	 * disMissDialog closes it.
	 */
	public void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
		}
		loadingDialog.setTitle("提示");

		loadingDialog.setMessage("图片上传中...");

		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.show();

	}

	/**
	 * Must follow showDialog, since loadingDialog is null until the first call.
	 */
	public void disMissDialog() {
		loadingDialog.dismiss();
	}

}
