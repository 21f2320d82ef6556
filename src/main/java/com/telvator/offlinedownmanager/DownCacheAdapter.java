/*
 * Lists courseware rows, each with its name and an icon for its download state.
 * setCoursewareListData stores the list and loads two lookup lists from app.offLineDb: cache rows
 * for the user id read at construction, and finished-download rows queried with "1". It must run
 * before the list is shown, since getCount and getfile read those lists without null checks.
 * getView picks the icon from queryCacheData and getfile.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CoursewareMap;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.List;

/**
 * 下载到手机中数据列表
 */
public class DownCacheAdapter extends BaseAdapter {
	private List<CoursewareMap> coursewareListData;
	private LayoutInflater layoutInflater;
	private List<CoursewareMap> caccheData;
	private List<DownEndModel> downEnddata;

	TkyApp app;
	private String userid;
	Context context;

	public DownCacheAdapter(Context context) {
		this.context = context;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		layoutInflater = LayoutInflater.from(context);

	}

	public void setCoursewareListData(List<CoursewareMap> listData) {
		this.coursewareListData = listData;
		caccheData = app.offLineDb.queryOfflineLearningCacheData(userid);
		// The finished-download query uses the literal "1", not userid.
		downEnddata = app.offLineDb.queryOfflineLearningDownEndData("1");
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the cache list. The finished-download list keeps its last query result.
	 */
	public void setCaccheData(List<CoursewareMap> listData) {
		this.caccheData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return coursewareListData.size();
	}

	@Override
	public Object getItem(int position) {

		return coursewareListData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoursewareMap data = coursewareListData.get(position);
		View view = layoutInflater.inflate(R.layout.downcache_item_layout,
				null);
		TextView vocabulary_name = (TextView) view
				.findViewById(R.id.downcontent_textview);
		ImageView classImg = (ImageView) view.findViewById(R.id.downimg);
		vocabulary_name.setText(data.getCOURSEWARE());
		// A finished-download match shows ic_downloaded in both branches. Otherwise a row missing
		// from the cache shows ic_ckdownload and a cached row shows ic_downloading.
		if (queryCacheData(data) == -1) {
			if (getfile(data.getLDID(), data.getCOURSEWARE()) == 1)//文件已经下载
				classImg.setImageResource(R.drawable.ic_downloaded);
			else
				classImg.setImageResource(R.drawable.ic_ckdownload);

		} else {
			if (getfile(data.getLDID(), data.getCOURSEWARE()) == 1)//文件已经下载
				classImg.setImageResource(R.drawable.ic_downloaded);
			else
				classImg.setImageResource(R.drawable.ic_downloading);
		}

		return view;
	}

	/**
	 * Description:查询与本地数据是否存在
	 * 
	 * @return int 存在返回1，否则返回-1
	 */
	public int queryCacheData(CoursewareMap cView) {
		// A null cache list counts as not cached. The scan stops at the first CWID match.
		int flag = -1;
		if (caccheData != null) {
			for (CoursewareMap data : caccheData) {
				if (data.getCWID() == cView.getCWID()) {
					flag = 1;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Description:该文件已经下载成功则显示已经打开图标
	 * 
	 * @return int 已下载返回1，否则返回-1
	 */
	public int getfile(String ldid, String courseWare) {
		int flag = -1;
		for (int i = 0; i < downEnddata.size(); i++) {
			DownEndModel data = downEnddata.get(i);
			// A match needs an equal LDID and a stored name that contains the courseware name,
			// e.g. stored "Lesson1.mp4" matches courseware "Lesson1".
			if (data.getLdid().equals(ldid)
					&& data.getName().contains(courseWare)) {
				flag = 1;
				break;
			}
		}
		return flag;
	}

}
