/*
 * Shows a full-screen dropdown PopupWindow under an anchor view with a single-choice list, filled
 * either with teachers fetched over the network (style 1) or with three fixed sort options (any
 * other style). The constructor inflates the list at once, while the popup itself is built on the
 * first showDialog call and reused afterwards. A tap posts the choice to the caller's Handler
 * (what 299 with the teacher id, or 300 with the row index), remembers the row for highlighting
 * and closes the popup. Every dismissal then posts an empty message whose what equals style, so
 * the caller can reset its button.
 */
package com.telvator.chooseSubject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialogView {
	Context context;
	Handler handler;
	private int style=0;//1为老师按钮 2为课程班组按钮
	View morview=null;
	ListView listview;
	private MyAdapter myAdapter;
	private PopupWindow popupWindow;
	private List<Model> data;
	private String[] title2={"默认排序","最热课程","最受好评"};
	/**
	 * Row the adapter highlights; it starts at the first row and carries over between showings
	 * because the same instance is reused.
	 */
	private int currentmarkposition=0;
	private ChooseCenteronAboutSceneens centeronAboutSceneens;
	private String userid;
	private String usercode;
	private View locationView;
	private LayoutInflater layoutInflater;
	/**
	 * The user id and code are read once here, so the teacher request made in viewInit uses the
	 * values current at construction.
	 */
	public ChooseDialogView(Context context,Handler handler,int style,View locationView) {
		this.context=context;
		this.handler=handler;
		this.style=style;
		userid=AccountManager.getinstance().getUserId();
		usercode=AccountManager.getinstance().getUserCode();
		this.locationView=locationView;
		layoutInflater=LayoutInflater.from(context);
		viewInit();
	}
	/**
	 * 初始化view
	 */
	private void viewInit(){
		if(morview==null){
			morview=layoutInflater.inflate(R.layout.popuupwindow_layout, null);
			listview=(ListView) morview.findViewById(R.id.listview);
			myAdapter=new MyAdapter(context, 0);
			data=new ArrayList<Model>();
			/**
			 * 点击老师名则执行获取所有老师的PID和老师名称方法
			 */
			if(style==1){
				// For style 1 the list starts empty and is only filled when callback runs, so the
				// popup can show no rows until the request returns.
				centeronAboutSceneens=new ChooseCenteronAboutSceneens(context,handler);
				centeronAboutSceneens.onCvourseKeynoteSpeakerActionRequst(callback,userid,usercode);
			}else{
				// Each sort row gets its index as id, e.g. "最热课程" gets "1", matching the position
				// that onItemClick later sends as arg1.
				for (int i = 0; i < title2.length; i++) {
					Model model=new Model();
					model.setId(""+i);
					model.setTitle(title2[i]);
					data.add(model);
				}
			}
			myAdapter.setData(data);
			listview.setAdapter(myAdapter);
		}
		/**
		 * 监听item事件处理
		 */
		listview.setOnItemClickListener(onItemClickListener);
		
	}
	/**
	 * 显示选择老師和班组的PopupWindow
	 */
	public void showDialog(){
		if(popupWindow!=null){
			popupWindow.showAsDropDown(locationView);
		}else{
			// MATCH_PARENT in both directions plus focusable=true makes the popup take touch and
			// key focus; with outside touch enabled and a background set, a touch outside closes
			// it and runs onDismissListener.
			popupWindow=new PopupWindow(morview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			Drawable drawable=context.getResources().getDrawable(R.color.lightblack);
			popupWindow.setBackgroundDrawable(drawable);
			popupWindow.setOnDismissListener(onDismissListener);
			popupWindow.showAsDropDown(locationView);
			// Applied only after the first show; later shows keep the highlight that onItemClick
			// set.
			myAdapter.setCurrentPostiont(currentmarkposition);	
		}	
	}
	/**
	 * 刷新选中项的标记
	 */
	public void showView(){
		myAdapter.setCurrentPostiont(currentmarkposition);	
	}
	/**
	 * PopupWindow消失监听
	 */
	private OnDismissListener onDismissListener=new OnDismissListener() {
		
		@Override
		public void onDismiss() {
			// The what value is style (1 or 2), which the owner's handler uses to pick the button
			// whose state it resets.
			handler.sendEmptyMessage(style);
		}
	};
	/**
	 * Item点击监听
	 */
	private  OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			switch (style) {
			case 1:
				Message msg=Message.obtain();
				msg.what=299;
				String title=data.get(position).getTitle();
				// Sends the teacher's PID; the "全部" row is sent as "-1", no filter.
				msg.obj=title.equals("全部")?"-1":data.get(position).getId();
				handler.sendMessage(msg);
				break;
			case 2:
				Message msg1=Message.obtain();
				msg1.what=300;
				msg1.arg1=position;
				handler.sendMessage(msg1);
				break;
			default:
				break;
			}
			currentmarkposition=position;
			myAdapter.setCurrentPostiont(currentmarkposition);
			// dismiss() runs onDismissListener, so the selection message sent above is queued
			// before the style reset message.
			popupWindow.dismiss();
		}
	};
	/**
	 * 获得老师名称和ID的回调
	 */
	private AjaxCallBack<TeacherData> callback=new AjaxCallBack<TeacherData>() {

		@Override
		public void onSuccess(TeacherData t) {
			super.onSuccess(t);
			try {
				ArrayList<TeacherListItems> teacherList=t.teacherList;
				if(teacherList!=null&&teacherList.size()!=0){
				int count=teacherList.size();
				Model defaultm=new Model();
				defaultm.setId("0");
				defaultm.setTitle("全部");
				data.add(defaultm);
				for (int i = 0; i < count; i++) {
					Model model=new Model();
					model.setId(teacherList.get(i).PID+"");
					model.setTitle(teacherList.get(i).TEACHER);
					data.add(model);
				}
				
				}else{
					Model model=new Model();
					model.setId("0");
					model.setTitle("全部");
					data.add(model);
				}
				myAdapter.setData(data);
			} catch (NullPointerException e) {
				Model model=new Model();
				model.setId("0");
				model.setTitle("全部");
				data.add(model);
				myAdapter.setData(data);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// A failed request still gives the list its single "全部" row so the popup is never left
			// without a choice.
			super.onFailure(t, errorNo, strMsg);
			Model model=new Model();
			model.setId("0");
			model.setTitle("全部");
			data.add(model);
			myAdapter.setData(data);
		}
	};
}
