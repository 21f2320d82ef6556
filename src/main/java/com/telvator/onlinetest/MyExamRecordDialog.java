/*
 * Shows a dialog that lists the score details of one exam attempt, fetched from the server, and
 * decides where the user goes when it closes. Each showDialog call clears the row list, stores the
 * paper and group ids, shows the progress view, starts the request through
 * OnUserAppInfoActionScenes and opens the dialog. The callback later hides the progress view and
 * either fills the list through setData or shows the server's error message as a toast. The exam
 * state and viewpaper values captured during that flow decide whether the action button opens
 * MyExamRecordActivity or only closes the dialog. The dismiss listener sends message 808 or 809 to
 * the handler, depending on skipstyle.
 */
package com.telvator.onlinetest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.customview.MyDialog;
import com.telvator.exam.myrecord.MyExamRecordActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.OverListView;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExamRecordDialog{

	Activity context;
	public Handler handler;
	private OverListView overListView;
	private LinearLayout myExamrecode_liner,dataprogressview;
	private RelativeLayout  relative_topbg;
	private TextView loading_fail,text_title_content;
	private ImageButton back_img_btn;
	private Button look_examTest_btn;
	private LookExamAdapter lookExamAdapter;
	private TkyApp app;
	/**
	 * Label-and-value rows given to the adapter; the same list is reused and is cleared at the
	 * start of each showDialog.
	 */
	private List<String> data = null ;
	/**
	 * Set only by the ExamRecordData overload; 0 makes the action button just close the dialog and
	 * forces its label to the return-to-list text.
	 */
	private int  viewpaper=0 ;

	// selects the message (808 or 809) sent to the handler on dismiss
	private int skipstyle =0;
	private String userid,usercode;
	private String tpid;
	private String egid;
	private MyDialog myDialog=null;
	/**
	 * EXSTATE of the record parsed last; the value 4 shows placeholders for subjective and total
	 * scores, and the action button then only closes the dialog.
	 */
	private int exstate =0 ;
	private View    view = null ;
	private OnUserAppInfoActionScenes onUserAppInfoActionScenes;
	
	public MyExamRecordDialog(Activity context ,
			Handler handler,
			int skipstyle) {
		this.context = context;
		this.handler = handler;
		this.skipstyle =skipstyle;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		
		if(onUserAppInfoActionScenes==null) {
			onUserAppInfoActionScenes = new OnUserAppInfoActionScenes(context,handler);
		}
		
		viewInit();
	}
	public void viewInit() {
		myDialog =new MyDialog(this.context,R.style.lookmode,2);
		view = LayoutInflater.from(this.context).inflate(R.layout.myexam_record_layout, null,false);

		relative_topbg  = (RelativeLayout)view.findViewById(R.id.relative_topbg);
		myExamrecode_liner = (LinearLayout)view.findViewById(R.id.myExamrecode_liner);
		// Width fills the parent and height is the app's stored phone resolution height, so the
		// dialog content spans the screen height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				TkyApp.getInstance().phoneResolution_h
				);
		myExamrecode_liner.setLayoutParams(params);

		text_title_content = (TextView)view.findViewById(R.id.text_title_content);
		text_title_content.setText("考试分数信息");

		look_examTest_btn = (Button)view.findViewById(R.id.look_examTest_btn);
		look_examTest_btn.setOnClickListener(onClickListener);

		back_img_btn =  (ImageButton)view.findViewById(R.id.back_img_btn);
		back_img_btn.setOnClickListener(onClickListener);
		
        loading_fail = (TextView)view.findViewById(R.id.loading_fail);
        dataprogressview = (LinearLayout)view.findViewById(R.id.dataprogressview);
        
		overListView = (OverListView)view.findViewById(R.id.mylistView);  

		// One adapter is created here and reused; setData gives it the refreshed list on every
		// successful load.
		lookExamAdapter = new LookExamAdapter(context);
		data = new ArrayList<String>();

		// The listener is registered once, so any later dismiss, from either button or from
		// elsewhere, reaches the handler.
		myDialog.setOnDismissListener(onDismissListener);

		changeSkin();
	}
	/**
	 * Applies the current skin's drawables to the top bar, the back button and the action button,
	 * with pressed states for the buttons; the views must already be looked up, which viewInit
	 * does first.
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle, R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,  app.currentSkinStyle, R.drawable.btn_return_nor, R.drawable.btn_return_pre, "btn_return_nor.png" , "btn_return_pre.png");
		app.csm.stateListDrawableButtonState_pressed(look_examTest_btn,  app.currentSkinStyle, R.drawable.xk_back_btn, R.drawable.xk_back_press_btn, "xk_back_btn.png" , "xk_back_press_btn.png"); 
	}
	/**
	 * The numeric ids become strings by concatenation; the request starts before the dialog opens,
	 * and its reply arrives later in callback.
	 */
	public void  showDialog(ExamRecordData examRecordData) {
		if(data!=null) {
			data.clear();
		}
		
		tpid =examRecordData.getTpid()+"";
		egid =examRecordData.getEgid()+"";
		viewpaper = examRecordData.getViewpaper();
		dataprogressview.setVisibility(View.VISIBLE);
		onUserAppInfoActionScenes.OnUserAppInfoActionScenesRequst(callback, userid, usercode, tpid, egid);
		myDialog.showDialog(view, 0, 0);
	}
	
	/**
	 * This overload leaves viewpaper unchanged, so the button behaviour keeps the value from the
	 * previous ExamRecordData show, or 0 if there was none.
	 */
	public void  showDialog(String tpid,String egid) {
		if(data!=null) {
			data.clear();
		}
		
		this.tpid = tpid;
		this.egid = egid;
		dataprogressview.setVisibility(View.VISIBLE);
		onUserAppInfoActionScenes.OnUserAppInfoActionScenesRequst(callback, userid, usercode, tpid, egid);
		myDialog.showDialog(view, 0, 0);
	}
	
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			if(skipstyle==0) {
				handler.sendEmptyMessage(808);
			}else {
				handler.sendEmptyMessage(809);
			}
		}
	};   

	private AjaxCallBack<UserAppInfoModel> callback = new AjaxCallBack<UserAppInfoModel>() {
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
            dataprogressview.setVisibility(View.GONE);
			loading_fail.setVisibility(View.VISIBLE);
		};
		@Override
		public void onSuccess(UserAppInfoModel t) {
			super.onSuccess(t);
			dataprogressview.setVisibility(View.GONE);
			// errorMsg must be non-null, because toString is called on it before eg is checked.
			String errorMsg = t.errorMsg.toString();
			String eg =t.eg;
			String userAlias = t.userAlias;
			// eg carries the record as JSON text; when it is null, no rows are added and only the
			// error toast appears.
			if(eg!=null) {
				setData(eg,userAlias);
			}else {
				CustomToast.showToast(context,errorMsg);
			}
		}
	};   

    /**
     * Appends rows to data, relying on showDialog having cleared it. If the JSON text cannot be
     * parsed, nothing is added and the adapter is not updated.
     */
    public void setData(String jsonText,String userAlias) {
		try {
			JSONObject json = new JSONObject(jsonText);
			CommonConvert commonConvert = new CommonConvert(json);

			String papername = "试卷名称："+commonConvert.getString("PAPERNAME");
			data.add(papername);
			String begin_time = "开始时间："+commonConvert.getString("EXB_TIME");
			data.add(begin_time);

			String end_time = "结束时间："+commonConvert.getString("EXE_TIME");
			data.add(end_time);
			String texttime = "";
			 // TESTTIME is read as seconds; a negative value shows the overtime label instead of a
			 // duration, e.g. 3725 becomes "62分钟" through dealtoTime.
			 int testtime= Integer.parseInt(commonConvert.getString("TESTTIME"));
			if(testtime<0) {
			    texttime = "考试用时："+"超时";
			}else {
			    texttime = "考试用时："+dealtoTime(testtime);
			}
			data.add(texttime);
			
			exstate =  commonConvert.getInt("EXSTATE");
			// For state 4 the objective score is still shown, but subjective score, total and
			// result use fixed placeholder text.
			if(exstate!=4) {  
				 String objectitve = "客观题得分："+commonConvert.getString("OBJECTIVE")+"分";
				 data.add(objectitve);
		
				 String subjective = "主观题得分："+commonConvert.getString("SUBJECTIVE")+"分";
				 data.add(subjective);
				
				 String escore = "考试得分："+commonConvert.getString("EXSCORE")+"分";
				 data.add(escore);
				 
				 String  result = "考试结果："+commonConvert.getString("RESULT");
				 data.add(result);
				 look_examTest_btn.setText("查看试卷");
			}else {
				 String objectitve = "客观题得分："+commonConvert.getString("OBJECTIVE")+"分";
				 data.add(objectitve);
				 
				 String subjective = "主观题得分："+"-- "; 
				 data.add(subjective);
				 
				 String escore = "考试得分："+"-- ";
				 data.add(escore);
				 
				 String  result = "考试结果："+"待判卷";
				 data.add(result);
				 look_examTest_btn.setText("返回列表");
			}
			lookExamAdapter.setData(data);
			// Setting the adapter again makes the list show the new rows.
			overListView.setAdapter(lookExamAdapter);
			// Checked after both branches, so viewpaper 0 overrides the label chosen above.
			if(viewpaper==0) {
			       look_examTest_btn.setText("返回列表");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Dismissing fires onDismissListener, which sends the 808 or 809 message.
	 */
	public void dismissView() {
		myDialog.dismiss();
		System.gc() ;
	}

	/**
	 * Starts the given activity with the tpid and egid extras and a fade transition.
	 */
	public void skip_myclassView(Class<?> who,String tpid,String egid) {
		Intent it = new Intent();
		it.setClass(context,who);
		it.putExtra("tpid", tpid);
		it.putExtra("egid", egid);
		context.startActivity(it);
		context.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == R.id.back_img_btn){
				// Both branches dismiss the same way; skipstyle only changes the message sent on
				// dismiss.
				if(skipstyle==0) {
					dismissView();
				}else {
					dismissView();
				}
			}else 	if(v.getId() == R.id.look_examTest_btn){
				if(viewpaper==0) {
					dismissView();
				}else {
					// Only a graded record (state not 4) with viewpaper nonzero opens the paper
					// view before the dialog closes.
					if(exstate!=4) {
						skip_myclassView(MyExamRecordActivity.class,tpid,egid);
						dismissView();	
					}else {
						dismissView();
					}		
				}
				
			}
		}
	};
	/**
	 * Turns seconds into a display string: under 60 gives seconds, e.g. 45 gives "45秒"; otherwise
	 * whole minutes with leftover seconds dropped, e.g. 150 gives "2分钟", 3600 gives "60分钟" and
	 * 3725 (1 h, 2 min) gives "62分钟".
	 */
	public static String dealtoTime(int time) {
		int hours = time / 3600;
		int mins = (time / 60) % 60;
		String hr = "",mm="";
		hr = hours +"";
		mm = mins +"";
		if(time < 60) {
			return time + "秒";
		} else {
			if(hr == null || hr.equals("") || hr.equals("0") || hr.equals("00") ){
				return mm + "分钟";
			}else {
				if(mm == null || mm.equals("") || mm.equals("0") || mm.equals("00")){
					return (Integer.parseInt(hr)*60)+"分钟";
				}else{
					return (Integer.parseInt(hr)*60+Integer.parseInt(mm))+"分钟";
				}
			}
		}
	}
}
