/*
 * Lists the current user's offline learning records that are still waiting to upload, lets the
 * user tick rows, and uploads the ticked ones. Selection is kept in two places: the adapter's
 * selectedMap, keyed by list position, and selectData, keyed by CWID. The handler turns messages
 * 707 to 710 into the state of the select-all box and the upload button. Uploading runs through
 * upData, then delete, then one UpLearnProgress per row, which sends a progress request and, on
 * success, a play record through PlayRecode. Each PlayRecode reply comes back as message 909,
 * which moves the row to uploaded status and drops it from the database and the list.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CourseWereInfoItems;
import com.telvator.onlinestudy.CoursewareInfoAppActionScenes;
import com.telvator.onlinestudy.PlayRecode;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 ******************************************************************************
 * <B>项目描述：</B>
 * <P>
 * 离线学习待上传记录页面
 *****************************************************************************
 */
@SuppressLint("ValidFragment")
public class OfflinelearnNoUpFreament extends Fragment {
	
	private Context context;
	private TkyApp app;
	public ArrayList<String> markClickItem;
	private View view;
	private ListView offlineListView;
	private TextView nodataview_textview;
	private FrameLayout fragment_noupanswear;
	
	private CheckBox checkall_Box;
	private Button upanswear_btn;
	
	private OffLineLearnUpAdapter offLineLearnUpAdapter;
	
	/**课件列表*/
	private List<OfflineLreanRmModel> courseListData;
	/**
	 * CWIDs of the ticked rows. Callers check select() before adding, so each id appears at most
	 * once.
	 */
	private List<String> selectData;
	
	private String userid;
	private String usercode;
	private String uuid;
	
	/**
	 * Created by the first UpLearnProgress that needs it. Every later request reuses it, and it
	 * reports to this fragment's handler.
	 */
	CoursewareInfoAppActionScenes coursewareInfoAppActionScenes;
	/**
	 * Replaced on each playRecodeMethod call, so it refers only to the most recent record sent.
	 */
	private PlayRecode playRecode;
	
	/**
	 * The values go into the arguments bundle, which Android keeps when it recreates the fragment.
	 */
	public static OfflinelearnNoUpFreament newInstance(String tpid,int isRightnowUpanswear) {
		OfflinelearnNoUpFreament f=new OfflinelearnNoUpFreament();
		Bundle args=new Bundle();
		args.putString("tpid", tpid);
		args.putInt("isRightnowUpanswear", isRightnowUpanswear);
		f.setArguments(args);
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		app=TkyApp.getInstance();
		userid=AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		courseListData=app.offLineDb.queryOfflineLearningRmData(userid,"待上传");
		offLineLearnUpAdapter=new OffLineLearnUpAdapter(context, handler, 0);
		selectData=new ArrayList<String>();
		
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view field also acts as a flag: setdata does nothing until it is set.
		view=inflater.inflate(R.layout.offline_fragment_layout, null);
		viewInit(view);
		return view;
	}
	/**
	 * The upload button starts disabled and drawn in translucent black (ARGB 0x4f000000). It is
	 * enabled only by message 709 or by select-all.
	 */
	public void viewInit(View view){
		
		offlineListView=(ListView)view.findViewById(R.id.offlineListView);
		offlineListView.setOnItemClickListener(onItemClickListener);
		nodataview_textview=(TextView)view.findViewById(R.id.nodataview_textview);
		fragment_noupanswear=(FrameLayout)view.findViewById(R.id.fragment_noupanswear);
		
		checkall_Box=(CheckBox)view.findViewById(R.id.checkall_Box);
		checkall_Box.setOnClickListener(onClickListener);
		
		upanswear_btn=(Button)view.findViewById(R.id.upanswear_btn);
		upanswear_btn.setTextColor(0x4f000000);
		upanswear_btn.setEnabled(false);
		app.csm.stateListDrawableButtonState_pressed(upanswear_btn, app.currentSkinStyle, R.drawable.xk_back_btn, R.drawable.xk_back_press_btn, "xk_back_btn.png", "xk_back_press_btn.png");
		upanswear_btn.setOnClickListener(onClickListener);
		
		if(courseListData!=null&&courseListData.size()>0){
			nodataview_textview.setVisibility(View.GONE);
			offlineListView.setAdapter(offLineLearnUpAdapter);
			fragment_noupanswear.setVisibility(View.VISIBLE);
		}else {
			fragment_noupanswear.setVisibility(View.GONE);
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("暂无离线学习缓存");
		}
		
		setIsshowcheckbox(1);
	}
	/**
	 * Reads the database again and rebinds the list. Before onCreateView has run, view is null and
	 * the method returns without touching any widget.
	 */
	public void setdata(){
		if(view!=null){
			courseListData=app.offLineDb.queryOfflineLearningRmData(userid,"待上传");
			if(courseListData!=null&&courseListData.size()>0){
				nodataview_textview.setVisibility(View.GONE);
				fragment_noupanswear.setVisibility(View.VISIBLE);
				offLineLearnUpAdapter.setOlRmData(courseListData);
				offlineListView.setAdapter(offLineLearnUpAdapter);
			}else {
				fragment_noupanswear.setVisibility(View.GONE);
				nodataview_textview.setVisibility(View.VISIBLE);
				nodataview_textview.setText("暂无离线学习缓存");
			}
		}
	}
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.checkall_Box:
				select_allOrNoSelect_all(checkall_Box);
				break;
			case R.id.upanswear_btn:
			
			// Uploads start only when Tools.isConn reports a connection; otherwise a toast asks
			// the user to check the network.
			if(Tools.isConn(context)){
				upData();
			}else {
				MyToast.showMyToast(context, "请检查网络状态！", 0);
			}
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OffLineLearnUpAdapter.ViewHoder views=(OffLineLearnUpAdapter.ViewHoder)view.getTag();
			views.checkBox.toggle();
			
			// The checked state is stored by list position, while selectData is keyed by CWID, one
			// row per courseware.
			offLineLearnUpAdapter.selectedMap.put(position, views.checkBox.isChecked());
			
			// Toggles this CWID in selectData. Appending "" turns the id into a String.
			if (!select(courseListData.get(position).getOFFLINE_LEARNINGRM_CWID()+"")) {
						selectData.add(courseListData.get(position).getOFFLINE_LEARNINGRM_CWID()+"");
			}else{
				selectData.remove(courseListData.get(position).getOFFLINE_LEARNINGRM_CWID()+"");
			}
			offLineLearnUpAdapter.notifyDataSetChanged();
			// Message 707 clears the select-all box if any stored selectedMap entry is false;
			// otherwise message 708 ticks it.
			Message msg=Message.obtain();
			if (offLineLearnUpAdapter.selectedMap.containsValue(false)) {
				msg.what=707;
				msg.arg1=selectData.size();
				handler.sendMessage(msg);
			} else {
				msg.what=708;
				msg.arg1=selectData.size();
				handler.sendMessage(msg);
			}
			
			// Message 709 enables upload while at least one stored entry is true; message 710
			// disables it.
			if (offLineLearnUpAdapter.selectedMap.containsValue(true)) {
				handler.sendEmptyMessage(709);
			} else {
				handler.sendEmptyMessage(710);
			}
		}
	};
	
	/**
	 * Runs on the looper of the thread that built the fragment, so every widget change below
	 * happens there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 707:
				checkall_Box.setChecked(false);
				checkall_Box.setText("全选");
				break;
			case 708:
				checkall_Box.setChecked(true);
				checkall_Box.setText("全选");
				break;
			case 709:
				upanswear_btn.setTextColor(0xffffffff);
				upanswear_btn.setEnabled(true);
				break;
			case 710:
				upanswear_btn.setTextColor(0x4f000000);
				upanswear_btn.setEnabled(false);
				break;	
			// msg.obj carries the CWID as a String. backRmModel runs before the removal because it
			// finds the record in courseListData. The row is deleted from the database and the
			// list only when the CWID is still listed.
			case 909:
				String LDID = (String)msg.obj;
				// This flag is set even when the CWID is no longer in courseListData.
				app.offlineAnswearisUp = true;
				int index=joudgeLdid(LDID);
				backRmModel(LDID);
				if(index!=-1){
					deleteDbLearningInfo(LDID);
					courseListData.remove(index);
					offLineLearnUpAdapter.setOlRmData(courseListData);
				}
				// While rows remain, only the empty-state text is hidden; the list frame keeps
				// whatever visibility it already had.
				if (courseListData != null && courseListData.size() > 0) {
					nodataview_textview.setVisibility(View.GONE);
				} else {
					fragment_noupanswear.setVisibility(View.GONE);
					nodataview_textview.setVisibility(View.VISIBLE);
					nodataview_textview.setText("暂无离线学习缓存");
				}
				break;
				
			}
		}
	};
	/**
	 * 全选，反选
	 * @param checkall_Box 全选按钮
	 */
	public void select_allOrNoSelect_all(CheckBox checkall_Box){
			Message msg=Message.obtain();
			if (checkall_Box.isChecked()) {
				for (int i = 0; i < offLineLearnUpAdapter.getCount(); i++) {
					offLineLearnUpAdapter.selectedMap.put(i, true);
					offLineLearnUpAdapter.delResIdSet.add(courseListData.get(i).getOFFLINE_LEARNINGRM_CWID());
					if (!select(courseListData.get(i).getOFFLINE_LEARNINGRM_CWID())) {
						selectData.add(courseListData.get(i).getOFFLINE_LEARNINGRM_CWID());
					}
				}
				msg.what=711;
				msg.arg1=selectData.size();
				handler.sendMessage(msg);
				this.checkall_Box.setText("全选");
				upanswear_btn.setTextColor(0xffffffff);
				upanswear_btn.setEnabled(true);
			} else {
				this.checkall_Box.setText("全选");
				for (int i = 0; i < offLineLearnUpAdapter.getCount(); i++) {
					offLineLearnUpAdapter.selectedMap.put(i, false);
				}
				offLineLearnUpAdapter.delResIdSet.clear();
				selectData.clear();
				msg.what=711;
				msg.arg1=selectData.size();
				handler.sendMessage(msg);
				upanswear_btn.setTextColor(0x4f000000);
				upanswear_btn.setEnabled(false);
			}
			offLineLearnUpAdapter.notifyDataSetChanged();
				
	}
	/**
	 * 设置离线学习记录是否显示选择框
	 * @param isshowcheckbox 0，1
	 */
	public void setIsshowcheckbox(int isshowcheckbox){
		if (offLineLearnUpAdapter!=null) {
			offLineLearnUpAdapter.setIsshowcheckbox(isshowcheckbox);
		}
	}
	/**
	 * Shows a progress dialog the user cannot cancel. onPreExecute runs on the UI thread before
	 * doInBackground, and the requests start there. In onPostExecute, setdata reloads from the
	 * database, so a row whose 909 reply has not yet arrived shows up again as pending.
	 */
	public void upData(){
			final ProgressDialog progressDialog=ProgressDialog.show(context, "提示", "正在删除...", true, false);
			AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected void onPreExecute() {
					// Each pass calls delete, which searches courseListData from the start, so
					// removing an earlier row does not break the next lookup.
					for (int i = 0; i < selectData.size(); i++) {
						String path = selectData.get(i);
						int index=delete(path);
						if (index!=-1) {
							courseListData.remove(index);
						}
					}
				}
				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					
					progressDialog.dismiss();
					selectData.clear();
					upanswear_btn.setTextColor(0x4f000000);
					upanswear_btn.setEnabled(false);
					setdata();
				}
			};
			task.execute();
	}
	/**
	 * Linear search by CWID that acts only on the first match. Building the UpLearnProgress sends
	 * that row's progress request at once. Returns the row's index, or -1 if the CWID is not
	 * listed.
	 */
	public int delete(String ldid) {
		int j;
		for (j = 0; j < courseListData.size(); j++) {
			String t=courseListData.get(j).getOFFLINE_LEARNINGRM_CWID();
			if (t.equals(ldid)) {
				new UpLearnProgress(courseListData.get(j));
				return j;
			}
		}
		return -1;
	}

	/**
	 * 删除离线学习信息
	 * @param ldid
	 */
	public void deleteDbLearningInfo(String ldid){
		app.offLineDb.deleteOffLineRmInfo(userid, ldid);
	}
	
	/**
	 *判断是否存在该
	 * @param ldid
	 */
	public int joudgeLdid(String ldid){
		for(int i=0;i<courseListData.size();i++){
			OfflineLreanRmModel modle=courseListData.get(i);
			if(String.valueOf(modle.getOFFLINE_LEARNINGRM_CWID()).equals(ldid)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 将该条离线学习记录写入已上传记录
	 * @param ldid
	 */
	public OfflineLreanRmModel backRmModel(String ldid){
		OfflineLreanRmModel modle;
		for(int i=0;i<courseListData.size();i++){
			modle=courseListData.get(i);
			if(String.valueOf(modle.getOFFLINE_LEARNINGRM_CWID()).equals(ldid)){
				app.offLineDb.insertofflineLearningEndData(modle.getUsername(), modle.getUserid(), modle.getOFFLINE_LEARNINGRM_IMG(),
						modle.getOFFLINE_LEARNINGRM_LDID(), modle.getOFFLINE_LEARNINGRM_CID(), modle.getOFFLINE_LEARNINGRM_CWID(),
						modle.getOFFLINE_LEARNINGRM_NAME(), modle.getOFFLINE_LEARNINGRM_TRACELOCATION(), modle.getOFFLINE_LEARNINGRM_MEDIATYPE(),
						Tools.getCurrentStringTime(),"已上传");
				return modle;
			}
		}
		return null;
		
	}
	/**
	 * Uses equals on each stored id, so a null argument returns false.
	 */
	public boolean select(String ldid) {
		boolean is = false;
		for (int i = 0; i < selectData.size(); i++) {
			if (selectData.get(i).equals(ldid)) {
				is = true;
				break;
			}
		}
		return is;
	}
	public void skip_myclassView(Class<?> who, int ldid, String headimg) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg", headimg);
		startActivity(intent);
		// Called after startActivity so the fade animations apply to that transition.
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * One instance is made per uploaded row. It keeps the row model so the callbacks below can
	 * read the row's fields.
	 */
	public class UpLearnProgress {
		OfflineLreanRmModel modle;
		String uuid;
		/**
		 * 用来更新学习进度
		 */
		public UpLearnProgress(OfflineLreanRmModel modle) {
			this.modle=modle;
			resqustCoursewareLearnlogInfo(modle.getOFFLINE_LEARNINGRM_LDID(),modle.getOFFLINE_LEARNINGRM_CID(), 
					modle.getOFFLINE_LEARNINGRM_CWID(), modle.getOFFLINE_LEARNINGRM_TRACELOCATION(),modle.getOFFLINE_LEARNINGRM_MEDIATYPE());
		}
		public void resqustCoursewareLearnlogInfo(String ldid,String cid,String cwid,String tracelocation,String mediaType){
			if(coursewareInfoAppActionScenes==null){
				coursewareInfoAppActionScenes=new CoursewareInfoAppActionScenes(context, handler);
			}
			// Assumes the stored location is a millisecond integer: "125400" gives 125.4 and then
			// "125", and "1500" gives 1.5 and then "2". Text that is not a number throws
			// NumberFormatException.
			float tracelocationSeconds = Integer.parseInt(tracelocation) / 1000f;
			String tracelocation_round =  Math.round(tracelocationSeconds)+"";
			coursewareInfoAppActionScenes.OnCourseAppOffLineStudyActionRequst(callbackinfo,userid, usercode, ldid, cid, cwid, tracelocation_round,
					mediaType);
		}
		/**
		 * An empty, null or "null" resultMsg sends no play record, so the row stays pending in the
		 * database. A NullPointerException, for example from a null reply, is caught and treated
		 * the same way.
		 */
		private AjaxCallBack<CourseWereInfoItems> callbackinfo=new AjaxCallBack<CourseWereInfoItems>() {
			@Override
			public void onSuccess(CourseWereInfoItems t) {
				super.onSuccess(t);
				try {
					String errorMsg = t.errorMsg;
					String resultMsg = t.resultMsg;
					if(resultMsg == null || resultMsg.equals("") || resultMsg.equals("null")){
						uuid="";
					}else{
						uuid = t.uuid;
						playRecodeMethod(modle.getOFFLINE_LEARNINGRM_LDID(), modle.getOFFLINE_LEARNINGRM_CID(), modle.getOFFLINE_LEARNINGRM_CWID(),
								uuid, modle.getOFFLINE_LEARNINGRM_MEDIATYPE(), modle.getOFFLINE_LEARNINGRM_TRACELOCATION());
					}
				} catch (NullPointerException e) {
					uuid="";
				}
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		};
		/**
		 * currentLength gets the raw stored location, not the rounded seconds sent in the progress
		 * request.
		 */
		public void playRecodeMethod(String ldid,String cid,String cwid,String uuid,String mediatype,String currentLength) {
			// The reply names the course only, so it is handed on with this row's CWID.
			playRecode=new PlayRecode(context, new Handler() {
				public void handleMessage(Message msg) {
					handler.obtainMessage(msg.what, modle.getOFFLINE_LEARNINGRM_CWID()).sendToTarget();
				}
			}, userid, usercode, ldid, cid, cwid, uuid, mediatype);
			playRecode.sendMsg(currentLength);
		}
		
	}
	
}
