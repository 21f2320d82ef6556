/*
 * Lists the current user's offline exam records whose local status is "未上传" for one tpid and
 * uploads the ones ticked in the adapter. onCreate loads the rows into data, and viewInit binds
 * them through RmExamAdapter and toggles between the list and an empty-state text. updata starts
 * one UpOfflineExamAnswer POST per selected record. Each successful reply marks that record "已上传"
 * in offLineDb, drops its row from data, and raises the shared upCount. The progress dialog closes
 * once upCount equals the batch size, or on the first failure. The adapter and the handler
 * communicate through message codes 90 and 91.
 */
package com.telvator.offlinedownmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.onlinetest.exam.ExamSubmitModel;
import com.telvator.onlinetest.exam.OnExamAppSubmitActionScenes;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.upload.UpExamAnswerMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.json.CommonConvert;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineNoUpAnswearFragment extends Fragment {
	private View view;
	private String tpid;
	private String userid;
	private String usercode;
	/*应用类*/
	private TkyApp app;
	/*上下文*/
	private Context context;
	/*离线缓存试题数据*/
	private List<OffLineExamRmModel> data;
	private ListView offlineListView;
	private RmExamAdapter rmExamAdapter;
	private CheckBox checkall_Box;
	private Button upanswear_btn;
	private OnExamAppSubmitActionScenes onExamAppSubmitActionScenes;
	/**
	 * Message code that the upload failure path posts to handler, with the toast text in msg.obj.
	 */
	public static final int UPFIALANSWER = 9999;
	public Handler backhaHandler;
	private FrameLayout fragment_noupanswear;
	//无数据的布局
	private TextView nodataview_textview;
	//标识查看是否点击了
	private boolean ismarkchoose;
	private UpExamAnswerMethod upExamAnswerMethod;
	private ArrayList<String> markClickItem;
	/**
	 * Copied from the arguments in onCreate; the value 1 makes viewInit pass 1 to ishideCheckBox,
	 * and any other value passes 0.
	 */
	private int isRightnowUpanswear = 0;
	private ProgressDialog progressDialog =null;
	// 静态的newInstance()方法来创建对应tpid的实例并传入tpid
	public static OffLineNoUpAnswearFragment newInstance(String tpid, int isRightnowUpanswear) {
		OffLineNoUpAnswearFragment f = new OffLineNoUpAnswearFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putString("tpid", tpid);
		args.putInt("isRightnowUpanswear", isRightnowUpanswear);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// A missing tpid argument becomes "", which the query below treats the same as "1".
		tpid = getArguments() != null ? getArguments().getString("tpid") : "";
		isRightnowUpanswear = getArguments().getInt("isRightnowUpanswear",0);
		app = TkyApp.getInstance();
		progressDialog = new ProgressDialog(context);
		
		if (tpid.equals("1") || tpid.equals("")) {
			data = TkyApp.getInstance().offLineDb.queryOfflineExamRmData(userid, "1",
					"未上传");
		} else {
			data = app.offLineDb.queryOfflineExamRmData(userid, tpid, "未上传");
		}

		// Mode 0 is the pending-upload list; the handler is given to the adapter so it can post
		// codes 90 and 91 back to this fragment.
		rmExamAdapter = new RmExamAdapter(context, handler, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.offline_fragment_layout, null);
		viewInit(view);
		return view;
	}

	public void viewInit(View view) {
		offlineListView = (ListView) view.findViewById(R.id.offlineListView);
		checkall_Box = (CheckBox) view.findViewById(R.id.checkall_Box);			
		upanswear_btn = (Button) view.findViewById(R.id.upanswear_btn);
		fragment_noupanswear = (FrameLayout) view.findViewById(R.id.fragment_noupanswear);
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
		rmExamAdapter.setData(data);
		offlineListView.setAdapter(rmExamAdapter);
		offlineListView.setOnItemClickListener(onItemClickListener);
		// A null data list falls through to the else branch and shows the list, so only a non-null
		// empty list shows the "暂无离线学习缓存" text.
		if (data != null && data.size() == 0) {
			fragment_noupanswear.setVisibility(View.GONE);
			offlineListView.setVisibility(View.GONE);
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无离线学习缓存");
		} else {
			fragment_noupanswear.setVisibility(View.VISIBLE);
			offlineListView.setVisibility(View.VISIBLE);
			nodataview_textview.setVisibility(View.GONE);
		}
		checkall_Box.setOnCheckedChangeListener(onCheckedChangeListener);
		upanswear_btn.setOnClickListener(onClickListener);

		// Gives the upload button normal and pressed images taken from the current skin.
		app.csm.stateListDrawableButtonState_pressed(upanswear_btn, app.currentSkinStyle,
				R.drawable.xk_back_btn, R.drawable.xk_back_press_btn,
				"xk_back_btn.png", "xk_back_press_btn.png");

		if (isRightnowUpanswear == 1) {
			rmExamAdapter.ishideCheckBox(1);
		} else {
			rmExamAdapter.ishideCheckBox(0);
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The position indexes data directly, which is only valid while the adapter shows that
			// same list.
			String offline_rmid = data.get(position).getOffline_rmid();
			rmExamAdapter.setCurrentId(offline_rmid);
		}
	};

	public void data() {}

	/**
	 * Linear search that returns the index of the first row whose offline_rmid equals rmid, or -1
	 * when none matches; both success paths call it before removing a row.
	 */
	public int backRenmoveIndex(String rmid) {
		int removeIndex = -1;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getOffline_rmid().equals(rmid)) {
				removeIndex = i;
				break;
			}
		}
		return removeIndex;
	}
	public void dialogShow(){	
		 progressDialog.setTitle("提示");  
		 progressDialog.setMessage("答案上传中...");   
		 // The dialog is cancelable, so the user can dismiss it while requests are still running.
		 progressDialog.setCancelable(true);  
		 progressDialog.show();
	}
   public void updata(){
		// An empty selection only shows a toast, so no dialog is shown and no request is sent.
		if(rmExamAdapter.getMarkClickItem().isEmpty()){
			MyToast.showMyToast(context, "请选择要上传的答案", 0);
			return;
		}
		dialogShow();
		// Resets the shared success counter before new callbacks begin adding to it.
		upCount = 0;
		// Both helpers are created together on the first upload and reused afterwards.
		if(onExamAppSubmitActionScenes ==null){
			onExamAppSubmitActionScenes = new OnExamAppSubmitActionScenes(context,handler);
			upExamAnswerMethod = new UpExamAnswerMethod(context,handler);
		}
		markClickItem = rmExamAdapter.getMarkClickItem();
		// Each row is compared with every selected id, and each match sends one request whose
		// allsize is the number of selected ids. For example, with 3 rows and 2 selected ids, two
		// requests are sent, each with allsize 2, and the dialog closes after the second success.
		for (int i = 0; i < data.size(); i++) {
			// This local value comes from getOffline_rmqtid and hides the tpid field; it is sent
			// as tpid and later used by deleteCache.
			String tpid = data.get(i).getOffline_rmqtid();
			String rmid = data.get(i).getOffline_rmid();
			String textTime = data.get(i).getOffline_rmtime();
			String endAnwserStr = data.get(i).getOffline_rmanswaer();
			int count = markClickItem.size();
			for (int j = 0; j < count; j++) {
				if(rmid.equals(markClickItem.get(j))){
				    new UpOfflineExamAnswer(tpid,rmid,count).setOfflineParams(userid,usercode, tpid, textTime, endAnwserStr);          
				}
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Because the flag is cleared just before the test, an unchecked box always leads to
			// ishideCheckBox(0).
			ismarkchoose = false;
			if (isChecked) {
				rmExamAdapter.ishideCheckBox(1);
			} else {
				if(!ismarkchoose){
				  rmExamAdapter.ishideCheckBox(0);
				}
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			updata();
		}
	};

	/**
	 * Counts successes across all requests of a batch. It is reset to 0 when a batch starts and
	 * when it reaches allsize.
	 */
	private int upCount = 0;

	/**
	 * Processes messages on the looper of the thread that builds the fragment, so toasts and
	 * checkbox changes posted from other code run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPFIALANSWER: 
			
				MyToast.showMyToast(context, (String) msg.obj, 0);
				break;
			// setChecked fires onCheckedChangeListener whenever the state actually changes, so
			// code 90 leads to ishideCheckBox(1) and code 91 leads to ishideCheckBox(0).
			case 90:
				checkall_Box.setChecked(true);
				break;
			case 91:
				ismarkchoose = false;
				checkall_Box.setChecked(false);
				break;
			}
		};
	};

	/**
	 * Callback that receives an already parsed ExamSubmitModel and applies the same success and
	 * failure handling as the upload in UpOfflineExamAnswer.
	 */
	public class submitCallback_ extends AjaxCallBack<ExamSubmitModel> {
		public String tpid;
		public String rmid;
		public int allsize;

		public submitCallback_(String tpid, String rmid, int allsize) {
			this.tpid = tpid;
			this.rmid = rmid;
			this.allsize = allsize; 
		}

		@Override
		public void onSuccess(ExamSubmitModel t) {
			super.onSuccess(t);
			try {
				/* 错误消息 */
				t.errorMsg.toString();

				/* 服务端返回正确信息 */
				String returnMsg = t.returnMsg.toString();
				// An empty returnMsg, or the literal text "null", counts as a rejected upload.
				if (returnMsg.equals("") || returnMsg.equals("null")) {
				
					CustomToast.showToast(context, "答案上传失败!");
					progressDialog.dismiss();
					rmExamAdapter.ishideCheckBox(0);
				} else {
					upCount++;
					// The database status is set first, then the cached exam for tpid is deleted,
					// and only then is the row removed from the in-memory list.
					app.offLineDb.updataExamRmInfo(userid,rmid,"已上传");
					app.offLineDb.deleteCache(userid,tpid);
					int index = backRenmoveIndex(rmid);
					if (index != -1) {
						data.remove(index);
						rmExamAdapter.setData(data);
					}
					// Only the success that brings the count to allsize ends the batch; it closes
					// the dialog, resets the counter and sets app.offlineAnswearisUp.
					if (upCount == allsize) {
						progressDialog.dismiss();
						CustomToast.showToast(context, "答案上传成功!");
						rmExamAdapter.ishideCheckBox(0);
						upCount = 0;
						app.offlineAnswearisUp = true;
					
					}
					// 试题为空
					if (data.size() == 0) {
						fragment_noupanswear.setVisibility(View.GONE);
						offlineListView.setVisibility(View.GONE);
						nodataview_textview.setVisibility(View.VISIBLE);
						nodataview_textview.setText("暂无待上传信息");
					} else {
						fragment_noupanswear.setVisibility(View.VISIBLE);
						offlineListView.setVisibility(View.VISIBLE);
						nodataview_textview.setVisibility(View.GONE);
						rmExamAdapter.setData(data);


					}
				}
			} catch (NullPointerException e) {
				CustomToast.showToast(context, "答案上传失败!");	
				progressDialog.dismiss();
				rmExamAdapter.ishideCheckBox(0);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Any transport failure closes the dialog for the whole batch; requests already sent
			// still run their own callbacks.
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, "服务异常!");
			   progressDialog.dismiss();
			   rmExamAdapter.ishideCheckBox(0);
		}
	}
	
	/**
	 * Each selected record gets its own instance with its own HttpUtils, so every request carries
	 * its own tpid, rmid and batch size into its callback.
	 */
	public class UpOfflineExamAnswer {
		public HttpUtils http;
		public RequestParams params;
		public String url;
	    public String tpid;
	    public String rmid;
	    public int allsize;
	    UpOfflineExamAnswer(String tpid, String rmid, int allsize){
	    	this.tpid = tpid;
	    	this.rmid = rmid;
			this.allsize = allsize; 
			http =  new HttpUtils();
	    }
		/*
		 * 设置请求参数 userid(用户编号),usercode(区域代码),tpid(计划编号),testtime(考试时间),content(答案)
		 */
		public void setOfflineParams(String userid,String usercode, String tpid,
				String testtime, String content) {
			if (params == null) {
				params = new RequestParams();
			}
			url = "http://www.exam-server.example/tky/app/ExamApp!offlineSubmit.action?";
			// All fields, including the answer content, are packed by UrlFactory.PostUrl into a
			// single body parameter named "code".
			String code = UrlFactory.PostUrl("userid", userid, "usercode",
					usercode, "tpid", tpid, "testtime", testtime, "", content);
			params.addBodyParameter("code",code);
			uploadMethod(params, url);
		}
		public void uploadMethod(RequestParams params, String url) {
			// Requests time out after 5000 ms and then go through onFailure.
			http.configTimeout(5000);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// A failure is reported through handler with code UPFIALANSWER, which
							// shows the message as a toast.
							Message failMessage = Message.obtain();
							failMessage.what = UPFIALANSWER;
							failMessage.obj = "试卷提交失败";
							handler.sendMessage(failMessage);
							progressDialog.dismiss();
						    rmExamAdapter.ishideCheckBox(0);
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {							
							try {
								// A malformed reply body throws JSONException and is reported as a
								// failed upload by the second catch.
								JSONObject obj = new JSONObject(info.result);
								CommonConvert convert = new CommonConvert(obj);
								String returnMsg = convert.getString("returnMsg");
								convert.getDouble("totalScore");
								if (returnMsg.equals("") || returnMsg.equals("null")) {
									CustomToast.showToast(context, "答案上传失败!");
									progressDialog.dismiss();
									rmExamAdapter.ishideCheckBox(0);
								} else {
									// Same bookkeeping as submitCallback_: upCount is shared by
									// every request in the batch, so replies arriving in any order
									// still add up to allsize.
									upCount++;
									app.offLineDb.updataExamRmInfo(userid,rmid,"已上传");
									app.offLineDb.deleteCache(userid,tpid);
									int index = backRenmoveIndex(rmid);
									if (index != -1) {
										data.remove(index);
										rmExamAdapter.setData(data);
									}
									if (upCount == allsize) {
										progressDialog.dismiss();
										CustomToast.showToast(context, "答案上传成功!");
										rmExamAdapter.ishideCheckBox(0);
										upCount = 0;
										app.offlineAnswearisUp = true;
									
									}
									// 试题为空
									if (data.size() == 0) {
										fragment_noupanswear.setVisibility(View.GONE);
										offlineListView.setVisibility(View.GONE);
										nodataview_textview.setVisibility(View.VISIBLE);
										nodataview_textview.setText("暂无待上传信息");
									} else {
										fragment_noupanswear.setVisibility(View.VISIBLE);
										offlineListView.setVisibility(View.VISIBLE);
										nodataview_textview.setVisibility(View.GONE);
										rmExamAdapter.setData(data);
									}
								}
							} catch (NullPointerException e) {
								CustomToast.showToast(context, "答案上传失败!");	
								progressDialog.dismiss();
								rmExamAdapter.ishideCheckBox(0);
							} catch (JSONException e) {
								// Invalid JSON is logged and reported as a failed upload.
								e.printStackTrace();
								CustomToast.showToast(context, "答案上传失败!");
								progressDialog.dismiss();
								rmExamAdapter.ishideCheckBox(0);
							}
						}	 						
					});
			
		}
	}

}
