/*
 * Shows the current user's offline learning records, read from the local offline database by
 * queryOfflineLearningEndData, in a plain ListView bound to OffLineLearnUpAdapter. onCreate loads
 * the records and builds the adapter with this fragment's handler. viewInit then binds the
 * records, or shows a hint when there are none, and setdata reloads them once the view exists.
 * Handler message 909, carrying an LDID, writes a fixed state text and the current time for that
 * record to the database, removes it from the list and refreshes the adapter. Messages 90 to 92
 * set the select-all box.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;

import java.util.List;

@SuppressLint("ValidFragment")
public class OfflinelearnAleardUpFreament extends Fragment {
	private View view;// view
	private String userid;// user ID
	private String uuid;
	private String usercode;// identifies the user
	private Context context;
	private ListView offlineListView;// list
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				return;
			}
		}
	};
	private FrameLayout fragment_noupanswear;
	private TextView nodataview_textview;// no-data hint
	private CheckBox checkall_Box;// select all
	private Button upanswear_btn;// upload button
	private boolean ismarkchoose; // single or multiple choice flag
	private List<OfflineLreanRmModel> courseListData;
	private OffLineLearnUpAdapter offLineLearnUpAdapter;
	private TkyApp app;
	
	/**
	 * Stores tpid and isRightnowUpanswear in the arguments Bundle, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static OfflinelearnAleardUpFreament newInstance(String tpid,int isRightnowUpanswear) {
		OfflinelearnAleardUpFreament f = new OfflinelearnAleardUpFreament();
		Bundle args = new Bundle();
		args.putString("tpid", tpid);
		args.putInt("isRightnowUpanswear", isRightnowUpanswear);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		// The records are read here, before the view exists, and viewInit uses them to choose
		// between the list and the hint.
		courseListData = app.offLineDb.queryOfflineLearningEndData(userid);
		offLineLearnUpAdapter = new OffLineLearnUpAdapter(context, handler,1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.offline_fragment_layout, null);
		// view initialization
		viewInit(view);
		return view;
	}

	// view initialization
	public void viewInit(View view) {
		offlineListView = (ListView) view.findViewById(R.id.offlineListView);
		offlineListView.setOnItemClickListener(onItemClickListener);// item click
		nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);// no-data hint
		fragment_noupanswear = (FrameLayout) view.findViewById(R.id.fragment_noupanswear);
		// The upload bar starts hidden.
		fragment_noupanswear.setVisibility(View.GONE);
		checkall_Box = (CheckBox) view.findViewById(R.id.checkall_Box);// select all
		checkall_Box.setOnClickListener(onClickListener);
		upanswear_btn = (Button) view.findViewById(R.id.upanswear_btn);// upload button
		upanswear_btn.setOnClickListener(onClickListener);
		// The adapter is attached only when there are records. Otherwise the list has no adapter
		// and the hint is shown.
		if(courseListData!=null&&courseListData.size()>0){
			nodataview_textview.setVisibility(View.GONE);
			offLineLearnUpAdapter.setOlRmData(courseListData);
			offlineListView.setAdapter(offLineLearnUpAdapter);
		}else{
			nodataview_textview.setVisibility(View.VISIBLE);
			nodataview_textview.setText("\u6682\u65e0\u4e0a\u4f20\u8bb0\u5f55\u6570\u636e");
		}
		
	}

	public void setdata(){
		// Does nothing until onCreateView has stored view, because the widgets used below are
		// looked up in viewInit.
		if(view!=null){
			courseListData = app.offLineDb.queryOfflineLearningEndData(userid);
			if(courseListData!=null&&courseListData.size()>0){
				nodataview_textview.setVisibility(View.GONE);
				offLineLearnUpAdapter.setOlRmData(courseListData);
				offlineListView.setAdapter(offLineLearnUpAdapter);
			}else{
				nodataview_textview.setVisibility(View.VISIBLE);
				nodataview_textview.setText("\u6682\u65e0\u4e0a\u4f20\u8bb0\u5f55\u6570\u636e");
			}
		}
	}

	public void setIsshowcheckbox(int isshowcheckbox) {
		// The adapter only exists after onCreate, hence the null check.
		if (offLineLearnUpAdapter != null)
			offLineLearnUpAdapter.setIsshowcheckbox(isshowcheckbox);
	}

	/**
	 * Handles passed messages
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 90:// select all
				checkall_Box.setChecked(true);
				checkall_Box.setText("\u5168\u9009");
				break;
			case 91:// select none
				checkall_Box.setChecked(false);
				checkall_Box.setText("\u5168\u4e0d\u9009");
				break;
			case 92:
				MyToast.showMyToast(context, "92", Toast.LENGTH_SHORT);
				checkall_Box.setChecked(false);
				checkall_Box.setText("\u5168\u4e0d\u9009");
				break;
			case 909:
				// The record is matched against the decimal string of its LDID, so obj must be a
				// String in that form.
				String LDID = (String)msg.obj;
				int index = joudgeLdid(LDID);
				// For a list with LDIDs 5 and 8, the message "8" gives index 1, so that record is
				// updated and removed and one row remains. An LDID that is not in the list leaves
				// the database untouched, and only the hint state is updated.
				if(index!=-1){// remove
					// update the record state in the database
					deleteDbLearningInfo(LDID);
					courseListData.remove(index);
					offLineLearnUpAdapter.setOlRmData(courseListData);
				}
				if(courseListData!=null&&courseListData.size()>0){
					nodataview_textview.setVisibility(View.GONE);
				}else {
					nodataview_textview.setVisibility(View.VISIBLE);
					nodataview_textview.setText("\u6682\u65e0\u79bb\u7ebf\u5b66\u4e60\u7f13\u5b58");
				}
				break;
			default:
				break;
			}
		}
	};
	
	// marks the learning record as uploaded in the database
	public void deleteDbLearningInfo(String ldid){
		// The row stays in the database: its state text and end time are overwritten with the
		// current time.
		String endtime = Tools.getCurrentStringTime();
		app.offLineDb.updataLearnRmStateInfo(userid, ldid, endtime,"\u5df2\u4e0a\u4f20");
	}
	
	// list item click
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, 	int position, long id) {
		}
	};

	// index lookup for a second delete
		public int secondDelete(String ldid){
			// A linear search that returns the index of the first record whose LDID string equals
			// ldid, or -1 when none does.
			int value = -1;
			for (int i=0;i<courseListData.size();i++) {
				OfflineLreanRmModel modle = courseListData.get(i);
				String ldmin = String.valueOf(modle.getOFFLINE_LEARNINGRM_LDID());
				if(ldmin.equals(ldid)){
					value = i;
					break;
				}
			}
			return value;
		}
		
	// finds the index of the given ldid, -1 if absent
		public int joudgeLdid(String ldid){
			// Returns the first matching index, or -1. The 909 handler relies on -1 to skip the
			// database update and removal.
			int value = -1;
			for (int i=0;i<courseListData.size();i++) {
				OfflineLreanRmModel modle = courseListData.get(i);
				String ldmin = String.valueOf(modle.getOFFLINE_LEARNINGRM_LDID());
				if(ldmin.equals(ldid)){
					value = i;
					break;
				}
			}
			return value;
		}
	
	/**
	 * Navigates to another screen
	 * 
	 * @param who
	 * @param ldid  id
	 * @param headimg image address
	 */
	public void skip_myclassView(Class<?> who, int ldid, String headimg) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), who);
		// ldid is sent as an int extra, and the host activity stays open under the new screen.
		intent.putExtra("ldid", ldid);
		intent.putExtra("headimg", headimg);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
