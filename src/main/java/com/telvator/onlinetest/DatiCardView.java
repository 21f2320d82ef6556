/*
 * Builds a question navigation card and shows it in a MyDialog: a GridView of entries for most
 * styles, or a ListView of multi-object entries for style 20. The constructor stores the display
 * style and submit mode, then viewInit inflates the layout and wires the listeners, and dataInit
 * attaches the adapter for that style with empty lists. The caller then supplies data through the
 * setter matching the style and calls showDialog. A tap sends the Handler a message with what 100,
 * with markPoint mapping grid positions to the values sent. Closing the card resets the active
 * adapter through setIsfinish(0).
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customview.MyDialog;
import com.telvator.exam.question.history.QuestionDatiCardAdapter;
import com.telvator.onlinetest.errorticenter.ErrorDatiCardAdapter;
import com.telvator.questionnaires.work.QuesObjectAllModel;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class DatiCardView {

	public List<QuesObjectAllModel> allObjectData;
	private   ListView moreListView;
	/**
	 * Value of Message.what for the navigation message sent to the Handler; the receiving screen
	 * must switch on the same number.
	 */
	private final static int BACK_TIMU_INDEX = 100;//返回题目索引
	Context context;
	private Handler handler;
	
	private TkyApp app;
	private View view;
	
	private DatiCardAdapter datiCardAdapter;
	
	private List<DoTestModel> data;//做题记录传递
	private List<ResearchAppContentData> researchData;//问卷记录传递
	
	private DatiCardMoreobjectAdapter datiCardMoreobjectAdapter;
	private ErrorDatiCardAdapter errorDatiCardAdapter;
	
	private QuestionDatiCardAdapter questionDatiCardAdapter;
	private GridView gridView;
	
	private TextView text_title_content;//标题文字显示
	private RelativeLayout relative_topbg;//题卡背景控件
	private ImageButton back_img_btn;//返回
	private TextView exam_info_textview;//考试信息
	private ImageView zuotimark_imgview;//做题标签
	private MyDialog myDialog;
	
	/**
	 * Picks the layout, the adapter and the click handling. 1 is exam records with
	 * DatiCardAdapter, 2 is error records and 3 is questionnaire records. 20 is the multi-object
	 * list. Any other value uses ErrorDatiCardAdapter in mode 4, and the click listener treats 4
	 * on its own.
	 */
	private int  dialogShowStyle = 1;//表示显示的样式
	
	public DatiCardView(Context context,Handler handler,int DailogShow,int SubmitMode){
		this.context = context;
		app = TkyApp.getInstance();
		this.handler = handler;
		this.dialogShowStyle = DailogShow;
		this.SubmitMode = SubmitMode;
		viewInit();
		dataInit();
	}
	
	/**
	 * One entry per grid position, holding the value sent as arg1 on a tap. Every style except 4
	 * calls markPoint.get(position), so a setter must supply a list covering each clickable
	 * position.
	 */
	private List<Integer> markPoint = new ArrayList<Integer>();
	/**
	 * 10 switches the marker icon to zuotimark_1, and 3 makes grid taps do nothing.
	 */
	private int SubmitMode = 0;//考试退出方式
	public void viewInit(){
		myDialog = new MyDialog(context,R.style.lookmode,1);
		// Every style but 20 uses the grid layout; style 20 never assigns gridView or
		// exam_info_textview, so they stay null there.
		if(dialogShowStyle!=20){
			
			view = LayoutInflater.from(context).inflate(R.layout.daticard_layout, null);
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.viewsize_liner);
			relative_topbg = (RelativeLayout) view.findViewById(R.id.relative_topbg);
			back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
			
			text_title_content = (TextView) view.findViewById(R.id.text_title_content);
			back_img_btn.setOnClickListener(onClickListener);
			exam_info_textview = (TextView) view.findViewById(R.id.exam_info_textview);
			
			zuotimark_imgview = (ImageView) view.findViewById(R.id.zuotimark_imgview);
			
			if(dialogShowStyle==1){
				text_title_content.setText("试题导航");
				exam_info_textview.setVisibility(View.VISIBLE);
				zuotimark_imgview.setVisibility(View.VISIBLE);
				// Only style 1 looks at SubmitMode for the icon; style 2 always shows the record
				// marker.
				if(SubmitMode==10){
					zuotimark_imgview.setImageResource(R.drawable.zuotimark_1);//做题标签
				}else{
					zuotimark_imgview.setImageResource(R.drawable.zuotimark);//做题标签
				}
			}else if(dialogShowStyle==2){
				
				text_title_content.setText("试题导航");
				exam_info_textview.setVisibility(View.VISIBLE);
				zuotimark_imgview.setVisibility(View.VISIBLE);
				
				
				Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.recordmark);
				zuotimark_imgview.setImageBitmap(bit);
			}
			else{
				text_title_content.setText("试题导航");
				exam_info_textview.setVisibility(View.VISIBLE);
				zuotimark_imgview.setVisibility(View.GONE);
			}
			
			gridView =(GridView) view.findViewById(R.id.gridView);
			gridView.setOnItemClickListener(onItemClickListener);
			// The adapter is reset even when the dialog is dismissed without dismissView. Style 2
			// and every style other than 1 and 3 fall into the error branch, because dataInit
			// created errorDatiCardAdapter for them.
			myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(dialogShowStyle==1){
						datiCardAdapter.setIsfinish(0);
					}else if(dialogShowStyle==3){
						questionDatiCardAdapter.setIsfinish(0);
					}else{
						errorDatiCardAdapter.setIsfinish(0);
					}
				}
			});
			
			
		}else{
			
			// The multi-object layout has no exam info text or grid, and its dismiss listener does
			// nothing, because DatiCardMoreobjectAdapter has no finish flag here.
			view = LayoutInflater.from(context).inflate(R.layout.moreobject_quesdaticard_layout, null);
			moreListView = (ListView) view.findViewById(R.id.moreListView);
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.viewsize_liner);
			relative_topbg = (RelativeLayout) view.findViewById(R.id.relative_topbg);
			back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
			
			text_title_content = (TextView) view.findViewById(R.id.text_title_content);
			back_img_btn.setOnClickListener(onClickListener);
			zuotimark_imgview = (ImageView) view.findViewById(R.id.zuotimark_imgview);
			text_title_content.setText("试题导航");
			zuotimark_imgview.setVisibility(View.VISIBLE);
			zuotimark_imgview.setImageResource(R.drawable.zuotimark_1);//做题标签
			myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		// Runs after both branches, because each layout assigns relative_topbg and back_img_btn,
		// which changeSkin needs.
		changeSkin();
	}
	
	/////////////换肤/////////////
	public void changeSkin(){
		// Reskins the top bar and the back button's normal and pressed states for
		// app.currentSkinStyle.
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn, app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png", "btn_return_pre.png");
	}
	
	/**
	 * Creates exactly one adapter for the current style and gives it fresh empty lists, so the
	 * card can be shown before any data arrives. Which adapter field is non-null afterwards
	 * decides which setters below can be used.
	 */
	public void dataInit(){
		
		// Style 1 gets both an exam list and a questionnaire list, because DatiCardAdapter shows
		// either one depending on setCurrentStyle.
		if(dialogShowStyle==1){//做题记录
			datiCardAdapter = new DatiCardAdapter(context,exam_info_textview);
			data = new ArrayList<DoTestModel>();
			researchData = new ArrayList<ResearchAppContentData>();
			datiCardAdapter.setData(data,false);
			datiCardAdapter.setResearchData(researchData);
			gridView.setAdapter(datiCardAdapter);
		}else if(dialogShowStyle==2){//错题记录
			errorDatiCardAdapter = new ErrorDatiCardAdapter(context,exam_info_textview,2);
			data = new ArrayList<DoTestModel>();
			errorDatiCardAdapter.setData(data);
			gridView.setAdapter(errorDatiCardAdapter);
		}else if(dialogShowStyle==3){//问卷记录
			questionDatiCardAdapter = new QuestionDatiCardAdapter(context,exam_info_textview);
			researchData = new ArrayList<ResearchAppContentData>();
			questionDatiCardAdapter.setData(researchData);
			gridView.setAdapter(questionDatiCardAdapter);
		}else if(dialogShowStyle==20){
			allObjectData = new  ArrayList<QuesObjectAllModel>();
		
			datiCardMoreobjectAdapter = new DatiCardMoreobjectAdapter(context,handler);
			datiCardMoreobjectAdapter.setAllObjectData(allObjectData);
			moreListView.setAdapter(datiCardMoreobjectAdapter);
		}
		else{
			errorDatiCardAdapter = new ErrorDatiCardAdapter(context,exam_info_textview,4);
			data = new ArrayList<DoTestModel>();
			errorDatiCardAdapter.setData(data);
			gridView.setAdapter(errorDatiCardAdapter);
		}
	}
	
	/**
	 * Style 1 only, since datiCardAdapter is null otherwise. It keeps a reference to the caller's
	 * lists rather than copying them, and setCurrentStyle(1) switches the adapter to exam records.
	 */
	public void setData(List<DoTestModel> data,List<Integer> markPoint){
		this.data = data;
		this.markPoint = markPoint;

		datiCardAdapter.setCurrentStyle(1);
		datiCardAdapter.setData(this.data,true);
	}
	
	/**
	 * Needs errorDatiCardAdapter, which exists for style 2 and any style other than 1, 3 and 20.
	 * markPoint must not be null.
	 */
	public void setRecordData(List<DoTestModel> data,int currentIndex,List<Integer> markPoint){
		this.data = data;
		this.markPoint = markPoint;
		
		
		int markposition=0;
		// An empty markPoint forces the highlight to 0. For example, currentIndex 5 gives 0 with
		// an empty markPoint, and 5 with markPoint [3, 4].
		if(markPoint.size()==0){
			markposition=0;
		}else{
			markposition = currentIndex;
		}
		errorDatiCardAdapter.setRecordTotalCount(data, markposition);
	}
	
	/**
	 * Passes the counts straight through and leaves markPoint as it was, so later taps still map
	 * through the last markPoint set.
	 */
	public void setErrorCenterData(int allsize,int currentIndex){
		errorDatiCardAdapter.setTotalCount(allsize, currentIndex);
	}
	
	/**
	 * Style 1 only; setCurrentStyle(2) makes the shared DatiCardAdapter show questionnaire records
	 * instead of exam records.
	 */
	public void setResearchData(List<ResearchAppContentData> researchData,List<Integer> markPoint){
		this.researchData = researchData;
		this.markPoint = markPoint;
		
		datiCardAdapter.setCurrentStyle(2);
		datiCardAdapter.setResearchData(researchData);
	}
	
	/**
	 * Style 20 only. Setting the adapter on the ListView again makes it rebuild its rows from the
	 * new list.
	 */
	public void setMoreObjectResearchData(List<QuesObjectAllModel> data,List<Integer> markPoint){
		this.allObjectData = data;
		this.markPoint = markPoint;
		datiCardMoreobjectAdapter.setAllObjectData(allObjectData);
		moreListView.setAdapter(datiCardMoreobjectAdapter);
		
	}
	
	/**
	 * Style 3 only. It uses the same rule as setRecordData, with an empty markPoint giving
	 * position 0, and takes the total from the list's size.
	 */
	public void setQuestionHistoryData(List<ResearchAppContentData> data,int currentIndex,List<Integer> markPoint){
		this.researchData = data;
		this.markPoint = markPoint;
		int markposition=0;
		if(markPoint.size()==0){
			markposition=0;
		}else{
			markposition = currentIndex;
		}
		questionDatiCardAdapter.setTotalCount(researchData.size(), markposition);
	}
	
	public void setQuestionData(int allsize,int currentIndex){
		questionDatiCardAdapter.setTotalCount(allsize, currentIndex);
	}
	
	//显示dialog
	public void showDialog(){
		// Shows the view built in viewInit, so the constructor must have run viewInit first.
		myDialog.showDialog(view,0,0);
	}
	
	/**
	 * Style 20 is skipped because its adapter has no finish flag, and the other styles reset the
	 * same adapter their dismiss listener resets.
	 */
	public void dismissView(){
		myDialog.dismiss();
		if(dialogShowStyle==1){
			datiCardAdapter.setIsfinish(0);
		}else if(dialogShowStyle==3){
			questionDatiCardAdapter.setIsfinish(0);
		}else if(dialogShowStyle!=20){
			errorDatiCardAdapter.setIsfinish(0);
		}
	}
	
	
	/**
	 * Only the grid has this listener, so the style 20 list never reaches it. Every branch sends
	 * the message before closing the card.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			//跳转至相应页面
			if(SubmitMode!=3){
				// Style 3 takes arg1 from markPoint and sends the previous position as arg2,
				// except that position 0 stays 0. For example, position 0 gives 0, position 1
				// gives 0 and position 4 gives 3.
				if(dialogShowStyle==3){
					Message msg = Message.obtain();
					msg.what = BACK_TIMU_INDEX;
					msg.arg1 = markPoint.get(position);
					if(position==0){
						msg.arg2 = position;
					}else{
						msg.arg2 = position-1;
					}
					handler.sendMessage(msg);
					dismissView();
				}else if(dialogShowStyle==4){
					Message msg = Message.obtain();
					msg.what = BACK_TIMU_INDEX;
					msg.arg1 = position;
					handler.sendMessage(msg);
					dismissView();
				}else{
					Message msg = Message.obtain();
					msg.what = BACK_TIMU_INDEX;
					// arg1 is the question id stored in markPoint. arg2 is the entry's place within
					// the entries of that question, so a combination's third child gives 2.
					msg.arg1 = markPoint.get(position);
					msg.arg2 = position - markPoint.indexOf(markPoint.get(position));
					handler.sendMessage(msg);
					dismissView();
				}
			}
		}
	};
			
	/**
	 * The back button closes through dismissView, so the adapter reset also runs on this path.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(v.getId()==R.id.back_img_btn){
				dismissView();
			}
		}
	};
	
}
