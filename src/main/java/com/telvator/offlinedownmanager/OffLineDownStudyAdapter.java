/*
 * Adapts a list of downloaded study courses to list rows with a cover image, name, sign-up mode
 * and hours, plus optional checkboxes for deletion. setDownHistoryData supplies the rows and marks
 * each position unselected in selectedMap; setIsshowcheckbox switches the checkboxes on or off.
 * Each time a row is drawn, getView syncs delResIdSet with that position's state in selectedMap,
 * so the set of LDIDs to delete is built from the rows that have been displayed.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.img.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class OffLineDownStudyAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	ViewHoder viewHoder = null;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private List<StudyCourseListModel> downHistoryData;
	private String userid;
	private String  fileServer =null;
	
	/**
	 * 1 shows the row checkboxes; any other value, including the initial -1, hides them.
	 */
	private int isshowcheckbox = -1;
	/**
	 * Keyed by list position rather than by id, so it must be refilled whenever the rows change
	 * order.
	 */
	public Map<Integer, Boolean> selectedMap;// 保存全选和不全选状态
    public HashSet<String> delResIdSet;// 保存删除的ID
    public int type;
    private String curldid;
	public int ishideCheck =0;
	private int count =0;
	private TkyApp app;
	public OffLineDownStudyAdapter(Context context, Handler handler) {
		this.context =context;
		this.handler =handler;
		app =TkyApp.getInstance();
		layoutInflater =LayoutInflater.from(context);
		// The loader is the app-wide instance, so these fallback images and the 96 by 80 size
		// limit apply to every user of it, not only to this list.
		imageLoader =TkyApp.getInstance().imageLoader;
		imageLoader.configLoadfailImage(R.drawable.finalimg);
		imageLoader.configLoadingImage(R.drawable.finalimg);
		imageLoader.configBitmapMaxWidth(96);
		imageLoader.configBitmapMaxHeight(80);
		userid =AccountManager.getinstance().getUserId();
		fileServer =AccountManager.getinstance().getFileServer();
		selectedMap = new HashMap<Integer, Boolean>();
        delResIdSet = new HashSet<String>();
	}
	
	/**
	 * Resets the flags for positions 0 to size-1; getView unboxes the flag for each position it
	 * draws, so this call must come before the list is drawn, and the list must be non-null.
	 */
	public void setDownHistoryData(List<StudyCourseListModel> downHistoryData) {
		this.downHistoryData = downHistoryData;
		for (int i = 0; i < downHistoryData.size(); i++) {
            selectedMap.put(i, false);// 初始化map,每数据都给一个状态：没选择
        }
		notifyDataSetChanged();
	}
	public void setIsshowcheckbox(int isshowcheckbox) {
		this.isshowcheckbox = isshowcheckbox;
		notifyDataSetChanged();
	}

	
	/**
	 * 判断是否被选中
	 */
	 public boolean isChecked(ArrayList<String> markClickItem,String id)
	 {
		 // A null list counts as no match; id must be non-null because equals is called on it.
		 if (markClickItem!=null) {
			 for(String ldid:markClickItem)
				{
					if (id.equals(ldid)) {
						return true;
					}
				}
		}
		return false;
	 }
	@Override
	public int getCount() {
		// Assumes setDownHistoryData has already run; before that the list is null.
		return downHistoryData.size();
	}

	@Override
	public Object getItem(int position) {
		return downHistoryData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		StudyCourseListModel model =downHistoryData.get(position);
		// Views are inflated and looked up only for a new row, and recycled rows reuse the holder
		// stored in the tag; the skin colour of the end-time text is therefore set only at
		// inflation.
		if (converView==null) {
			viewHoder =new ViewHoder();
			converView =layoutInflater.inflate(R.layout.offlinestudylist_item, null);
			viewHoder.pic =(ImageView)converView.findViewById(R.id.pic);
			viewHoder.download_img =(ImageView)converView.findViewById(R.id.download_img);
			viewHoder.testTitle =(TextView)converView.findViewById(R.id.testTitle);
			viewHoder.importImg_textview =(TextView)converView.findViewById(R.id.importImg_textview);
			viewHoder.endtime=(TextView)converView.findViewById(R.id.endtime);
			viewHoder.importMen=(TextView)converView.findViewById(R.id.importMen);
			viewHoder.objclass_textview=(TextView)converView.findViewById(R.id.objclass_textview);
			viewHoder.learntime_textview=(TextView)converView.findViewById(R.id.learntime_textview);
			viewHoder.down_btn=(Button)converView.findViewById(R.id.down_btn);
			viewHoder.checkBox =(CheckBox)converView.findViewById(R.id.checkBox);
			app.csm.stateListDrawableLeftTextView(viewHoder.importImg_textview, app.currentSkinStyle, R.drawable.icon_voice, R.drawable.icon_voice, "icon_voice.png", "icon_voice.png");
			if (app.currentSkinStyle!=0) {
				viewHoder.endtime.setTextColor(0xFFFD8300);
			} else {
				viewHoder.endtime.setTextColor(0xFF20F5F8);
			}
			converView.setTag(viewHoder);
		}
		ViewHoder vh =(ViewHoder)converView.getTag();
		// The cover URL is the file-server prefix followed by the model's HEADIMG path.
		app.imageLoader.display(vh.pic,this.fileServer+model.getHEADIMG());
		vh.testTitle.setText(model.getLDNAME());
		vh.objclass_textview.setText(model.getSINGUPMODETEXT());
		vh.learntime_textview.setText("学时："+model.getPERIOD());
		String pnametext =model.getPNAMETEXT();
		// A name that Tools.IsEmpty reports as empty is shown as "--".
		if (!Tools.IsEmpty(pnametext)) {
			vh.importMen.setText(model.getPNAMETEXT());
		}else{
			vh.importMen.setText("--");
		}
		if (isshowcheckbox==1) {
			vh.checkBox.setVisibility(View.VISIBLE);
		}else{
			vh.checkBox.setVisibility(View.GONE);
		}
		vh.checkBox.setChecked(selectedMap.get(position));
        // The delete set follows only rows that have been drawn: if position 5 is marked true in
        // selectedMap but never scrolled into view, its LDID is not added until getView runs for
        // it.
        if (selectedMap.get(position)) {
            this.delResIdSet.add(model.getLDID() + "");
        } else {
            this.delResIdSet.remove(model.getLDID() + "");
        }
        return converView;
	}
	public class ViewHoder
	{
		ImageView pic,download_img;
		TextView testTitle,importImg_textview,endtime,importMen,objclass_textview,learntime_textview;
		Button down_btn;
		CheckBox checkBox;
	}
}
