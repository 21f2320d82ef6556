/*
 * Runs a full-screen search dialog over one of seven list kinds, picked by basetype (0 to 6) when
 * the object is built. The host constructs it with its own Handler, passes its local list and a
 * title through the set...DataInfo method for that basetype, then calls showDailog. The search
 * button filters the host list by substring into a separate search list. If nothing matches, it
 * asks the server for page rows from offset currentPage, and the matching AjaxCallBack appends
 * them, moves currentPage to the new list size and toggles load-more. Tapping a row sends the row
 * object to the host Handler and dismisses the dialog, which clears the text and the search list.
 */
package com.telvator.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.chooseSubject.ChooseCenterAdapter;
import com.telvator.chooseSubject.ChooseCenteronAboutSceneens;
import com.telvator.chooseSubject.OnlineListData;
import com.telvator.chooseSubject.OnlineStudyListItems;
import com.telvator.chooseSubject.StudyLearnListModel;
import com.telvator.customview.MyDialog;
import com.telvator.onlinestudy.OnCourseAppActionScenes;
import com.telvator.onlinestudy.OnLineLearnListAdapter;
import com.telvator.onlinestudy.OnLineStudyAdapter;
import com.telvator.onlinestudy.PortfolioListItems;
import com.telvator.onlinestudy.PortfolioListModel;
import com.telvator.onlinestudy.StudyCourseListItems;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.onlinestudy.StudyDataItems;
import com.telvator.onlinestudy.StudyLearnDataItems;
import com.telvator.onlinetest.ExamRecordData;
import com.telvator.onlinetest.ExamRecordItems;
import com.telvator.onlinetest.ExamRecordModel;
import com.telvator.onlinetest.OnExamAppScenes;
import com.telvator.onlinetest.OnExamModel;
import com.telvator.onlinetest.OnExamPagerModel;
import com.telvator.onlinetest.OnLineTestAdapter;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.onlinetest.OnUserAppExamlistActionScenes;
import com.telvator.questionnaires.MyWjListData;
import com.telvator.questionnaires.OnResearchAppActionScenes;
import com.telvator.questionnaires.OnUserAppResearchlistActionScenes;
import com.telvator.questionnaires.QuestionAdapter;
import com.telvator.questionnaires.ResearchAppDatas;
import com.telvator.questionnaires.ResearchListItems;
import com.telvator.questionnaires.ResearchRecordItems;
import com.telvator.questionnaires.ResearchlistAppDatas;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.telvator.tools.Tools;
import com.telvator.tools.Util;
import com.prinevo.list.custom.ClearEditText;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 1-searchfilter 自定义弹框
 */
public class SearchView {
	//搜索基础
	private int basetype=0;
	
	/**
	 * Used to build the dialog, inflate the layout, create adapters and request objects, and show
	 * toasts.
	 */
	Context context;
	/**
	 * Host Handler that receives row clicks as messages 300 to 306; it is also handed to each
	 * request object built in datainit.
	 */
	Handler handler;

	/**
	 * Holds contentView; every dismiss, whether from a row tap or the back button, runs
	 * onDismissListener.
	 */
	private MyDialog myDialog;

	/**
	 * Inflated once in viewInit and reused by every showDailog call.
	 */
	private View contentView;

	/**最上面顶部容器*/
	private LinearLayout search_linerlayout;
	
	/**
	 * Top bar whose background is replaced by changeSkin.
	 */
	private RelativeLayout relative_topbg;
	
	/**中间内容容器*/
	private FrameLayout framelayout_search;
	
	/**最顶部返回键以及title*/
	private ImageButton back_img_btn;
	/**搜索编辑框*/
	private ClearEditText searchfilter_edit; 
	/**提交内容按钮*/
	private Button searchbtn;
	/**
	 * Shows the title passed to the set...DataInfo methods.
	 */
	private TextView text_title_content;
	/**没有数据*/
	private TextView nodata_textview;
	
	/**
	 * Bound to the one adapter that matches basetype; data row i sits at list position i+1, so the
	 * click listener skips position 0.
	 */
	private CustomListView search_listView;
	
	//保存根据条件过滤后的数据
	private List<OnLineTestModel> data;
	/**
	 * Each source list (set by the host) pairs with a search list that holds what the dialog
	 * shows: data/searchData for basetype 0, historyexam_Data/searchHistoryexamData for 1, and so
	 * on down to choosedata/searchChooseData for 6.
	 */
	private List<OnLineTestModel> searchData;
	private List<ExamRecordData> historyexam_Data;
	private List<ExamRecordData> searchHistoryexamData;
	private List<StudyCourseListModel> courseListData;
	private List<PortfolioListModel> courselearnListData;
	private List<StudyCourseListModel> searchCourseListData;
	private List<PortfolioListModel> searchCourselearnListData;
	
	/**
	 * Source list for basetype 4; basetype 5 uses the same element type in myDcRecodeDatas.
	 */
	private List<MyWjListData> myWjListDatas;
	private List<MyWjListData> myDcRecodeDatas;
	
	/**
	 * Search lists for basetypes 4 and 5; they are filled by searchMyWjdcData/wjdcCallback and
	 * searchMyWjdcHistoryData/rCallback respectively.
	 */
	private List<MyWjListData> searchMyWjListDatas;
	private List<MyWjListData> searchMyDcRecodeDatas;
	
	/**
	 * Source and search lists for basetype 6.
	 */
	private List<StudyLearnListModel> choosedata;
	private List<StudyLearnListModel> searchChooseData;
	
	/**
	 * Only the adapter for the current basetype is created in datainit; basetypes 0 and 1 share
	 * OnLineTestAdapter, told apart by setCurrentBar 1 or 2, as 4 and 5 are with QuestionAdapter.
	 */
	private OnLineTestAdapter onLineTestAdapter;
	private OnLineStudyAdapter onLineStudyAdapter;
	private OnLineLearnListAdapter onLineLearnListAdapter;
	private QuestionAdapter questionAdapter;
	private ChooseCenterAdapter onChooseCenterAdapter;
	
	/**用户id*/
	private String userid;
	/**用户name*/
	private String usercode;
	
	/**在线考试处理类*/
	private OnExamAppScenes onExamAppScenes;
	/**历史考试处理类*/
	private OnUserAppExamlistActionScenes onUserAppExamlistActionScenes;
	/**课程学习处理类*/
	private OnCourseAppActionScenes onCourseAppActionScenes;
	/**问卷调查*/
	private OnResearchAppActionScenes onResearchAppActionScenes;
	/**
	 * Request object for basetype 5; like the other request objects it is created only when
	 * basetype selects it.
	 */
	private OnUserAppResearchlistActionScenes onUserAppResearchlistActionScenes;
	//选课中心
	private ChooseCenteronAboutSceneens centeronAboutSceneens;
	
	/**查询的title*/
	private String title;
	/**当前显示页*/
	private int currentPage=0;
	/**搜索的内容*/
	private String content="";
	/**
	 * Sent with teacher in every basetype 6 request; setChooseDataInfo replaces the "-1" default.
	 */
	private String lsid="-1";
	private String alllsid="";//学习包厅
	/**
	 * Sent as the last argument of the basetype 6 request.
	 */
	private String teacher="";
	private int sourceType = 0;//我的课程学习入口--0表示正常入口
	/**
	 * Sent as the message what by every callback to loadMoreHandler, which only reacts to 1;
	 * onLoadMore sets it back to 1 before each page load. Being static, it is shared by all
	 * instances.
	 */
	private static int LOAD_DATA_SUCCESSFUL=1;
	/*
	 * 以下方法调用点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		// Turns a row tap into a host message whose what is 300 plus basetype and whose obj is the
		// tapped row. Example: basetype 2, position 3 sends what 302 with
		// searchCourseListData.get(2).
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the row before the data, so it neither sends a message nor closes the
			// dialog.
			if (position < 1) {
				return;
			}
			// Message.obtain takes a message from the platform pool; sendMessage hands it over, so
			// it is not reused here.
			Message msg = Message.obtain();
			
			switch (basetype) {
			case 0:
				msg.what=300;
				msg.obj=searchData.get(position-1);
				handler.sendMessage(msg);
				break;
			case 1:
				msg.what=301;
				msg.obj=searchHistoryexamData.get(position-1);
				handler.sendMessage(msg);
				break;
			case 2:
				msg.what=302;
				msg.obj=searchCourseListData.get(position-1);
				handler.sendMessage(msg);
				break;
			case 3:
				msg.what=303;
				msg.obj=searchCourselearnListData.get(position-1);
				handler.sendMessage(msg);
				break;
			case 4:
				msg.what=304;
				msg.obj=searchMyWjListDatas.get(position-1);
				handler.sendMessage(msg);
				break;
			case 5:
				msg.what=305;
				msg.obj=searchMyDcRecodeDatas.get(position-1);
				handler.sendMessage(msg);
				break;
			case 6:
				msg.what=306;
				msg.obj=searchChooseData.get(position-1);
				handler.sendMessage(msg);
				break;

			default:
				break;
			}
			// Dismissing runs onDismissListener, which clears the search list; the message already
			// holds its own reference to the row object, so the host still gets it.
			myDialog.dismiss();
		}
	};
	/*
	 * 清空容器数据
	 */
	private DialogInterface.OnDismissListener onDismissListener=new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Resets the dialog so the next showDailog starts empty: text, offset and this
			// basetype's search list.
			myDialog.dismiss();
			//初始化
			searchfilter_edit.setText("");
			// Makes the next search or load-more start from the server's first row again.
			currentPage=0;
			switch (basetype) {
			case 0:
				searchData.clear();
				break;
			case 1:
				searchHistoryexamData.clear();
				break;
			case 2:
				searchCourseListData.clear();
				break;
			case 3:
				searchCourselearnListData.clear();
				break;
			case 4:
				searchMyWjListDatas.clear();
				break;
			case 5:
				searchMyDcRecodeDatas.clear();
				break;
			case 6:
				searchChooseData.clear();
				break;
			default:
				break;
			}
			
		}
	};
	/*
	 * 编辑输入框监听器
	 */
	private TextWatcher watcher=new TextWatcher() {
		
		// Acts only when the text becomes empty, from the user clearing it or from the dismiss
		// reset; non-empty text does nothing until the search button is pressed.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()==0){
				// Clears this basetype's search list and hands it to its adapter so the list view
				// empties.
				switch (basetype) {
				case 0:
					searchData.clear();
					onLineTestAdapter.setCurrentBar(1);
					onLineTestAdapter.setData(searchData);
					break;
				case 1:
					searchHistoryexamData.clear();
					onLineTestAdapter.setCurrentBar(2);
					onLineTestAdapter.setHistoryexam_Data(searchHistoryexamData);
					break;
				case 2:
					searchCourseListData.clear();
					onLineStudyAdapter.setData(searchCourseListData);
					break;
				case 3:
					searchCourselearnListData.clear();
					onLineLearnListAdapter.setData(searchCourselearnListData);
					search_linerlayout.setBackgroundColor(0x5FEDEDED);
					break;
				case 4:
					searchMyWjListDatas.clear();
					questionAdapter.setCurrentBar(1);
					questionAdapter.setMyWjListDatas(searchMyWjListDatas);
					break;
				case 5:
					searchMyDcRecodeDatas.clear();
					questionAdapter.setCurrentBar(2);
					questionAdapter.setMyDcRecodeDatas(searchMyDcRecodeDatas);
					break;
				case 6:
					searchChooseData.clear();
					onChooseCenterAdapter.setData(searchChooseData);
					break;

				default:
					break;
				}
				// After the switch, whatever the basetype, the background is set to 0x5F000000 and
				// the no-data text is hidden.
				search_linerlayout.setBackgroundColor(0x5F000000);
				nodata_textview.setVisibility(View.GONE);
				
			}
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}

	};
	/**
	 * Handles the back button (dismiss) and the search button; other view ids fall through the
	 * switch.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				myDialog.dismiss();
				break;
			case R.id.searchbtn:
				// Kept in the field so later load-more requests in loadData repeat the same search
				// text.
				content=searchfilter_edit.getText().toString();
				// When Util.IsEmpty reports the text as empty, only a toast is shown and no search
				// runs.
				if(Util.IsEmpty(content)){
					MyToast.showMyToast(context, "请输入搜索内容！", 0);
				}else if(!Tools.isConn(context)){
					MyToast.showMyToast(context, "请检查网络链接状态！", 0);
				}else{
					// openKey with any non-zero value hides the keyboard after 400 ms.
					openKey(1);
					// A new search starts at the first row.
					currentPage=0;
					// Each call passes issearch true, so a local miss falls through to a server
					// request at offset 0.
					switch (basetype) {
					case 0:
						searchdata(data, content, true);
						break;
					case 1:
						searchHistoryData(historyexam_Data, content, true);
						break;
					case 2:
						searchCourseListDataData(courseListData, content, true);
						break;
					case 3:
						searchCourseLearnListDataData(courselearnListData, content, true);
						break;
					case 4:
						searchMyWjdcData(myWjListDatas, content, true);
						break;
					case 5:
						searchMyWjdcHistoryData(myDcRecodeDatas, content, true);
						break;
					case 6:
						searchChooseData(choosedata, content, true);
						break;
					default:
						break;
					}
					
				}
				break;
			}
		}
	};
	//加载更多
	private CustomListView.OnLoadMoreListener onLoadMoreListener=new CustomListView.OnLoadMoreListener() {
		
		// Each load-more gesture requests the next page from offset currentPage; the callback
		// later ends the load-more state through loadMoreHandler.
		@Override
		public void onLoadMore() {
			LOAD_DATA_SUCCESSFUL=1;
			loadData();
			
		}
	};
	//加载完成
	private Handler loadMoreHandler = new Handler() {
		// Bound to the looper of the thread that built this object, so endLoadMoreData runs there.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				endLoadMoreData(); // 当数据加载成功后 需要执行一次方法
				break;

			default:
				break;
			}
		}
	};
	
	
	//结果在线考试返回
	private AjaxCallBack< OnExamModel> callback=new AjaxCallBack<OnExamModel>(){
		// On failure the search list is left as it was; only the no-data text is shown and the
		// load-more state ends.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(OnExamModel t) {
			super.onSuccess(t);
			t.errorMsg.toString();
			// A null or empty paper list takes the no-data branch.
			ArrayList<OnExamPagerModel> onlist=t.paper;
			// The load-more state is ended before the rows are added, so it ends whether or not
			// any rows arrive.
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			int count = 0;
			if(onlist!=null&&onlist.size()>0)
			{
				count = onlist.size();
				// Each server field is copied one by one into a new OnLineTestModel, so searchData
				// holds client models, not response objects.
				for(OnExamPagerModel model:onlist)
				{
					int TEMP_NUM=model.TEMP_NUM;
					String EXAMEND= model.EXAMEND;
					String DATECREATED= model.DATECREATED;
					int TPID=model.TPID;
					String PAPERNAME=model.PAPERNAME;
					String ORGANLEVELNAME= model.ORGANLEVELNAME;
					String EXAMDATE=  model.EXAMDATE;
					String EXAMMODE=  model.EXAMMODE;
					String ISOLEXAM= model.ISOLEXAM;
					String TESTTIME= model.TESTTIME;
					
					//最后保存客户端可能用的值
					OnLineTestModel onLineTestModel=new OnLineTestModel();
					onLineTestModel.setTEMP_NUM( TEMP_NUM);
					onLineTestModel.setEXAMEND( EXAMEND);
					onLineTestModel.setDATECREATED( DATECREATED);
					onLineTestModel.setTPID( TPID);
					onLineTestModel.setPAPERNAME( PAPERNAME);
					onLineTestModel.setORGANLEVELNAME( ORGANLEVELNAME);
					onLineTestModel.setEXAMDATE( EXAMDATE);
					onLineTestModel.setEXAMMODE( EXAMMODE);
					onLineTestModel.setISOLEXAM( ISOLEXAM);
					onLineTestModel.setTESTTIME( TESTTIME);
					searchData.add(onLineTestModel);
				}
				onLineTestAdapter.setCurrentBar(1);
				onLineTestAdapter.setData(searchData);
				nodata_textview.setVisibility(View.GONE);
				search_linerlayout.setBackgroundColor(0x5F000000);
				// The next offset is the total rows held. Example: a first page of 20 sets
				// currentPage to 20; a second page of 7 makes it 27 and hides load-more because 7
				// < 20.
				currentPage= searchData.size();
				// A page shorter than 20 (the page size requested) is taken as the last page.
				if (count < 20) {
					search_listView.setShowMore(false);
				}else{
					search_listView.setShowMore(true);
				}
			}else{
				// count is still 0 on this branch, so the no-data text becomes visible.
				if (count == 0) {
					nodata_textview.setVisibility(View.VISIBLE);
				}else {
					nodata_textview.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Same flow as callback for exam history: rows become ExamRecordData in searchHistoryexamData,
	 * shown with adapter bar 2.
	 */
	private AjaxCallBack<ExamRecordModel> examRecordCallback=new AjaxCallBack<ExamRecordModel>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(ExamRecordModel t) {
			super.onSuccess(t);
			t.errorMsg.toString();
			ArrayList<ExamRecordItems> list=t.examRecord;

			// Load-more ends before the rows are processed, as in the other callbacks.
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			int count = 0;
			if(list!=null&&list.size()>0)
			{
				count = list.size();
				for(ExamRecordItems model:list)
				{
					// Copies each server record field by field into a new ExamRecordData.
					ExamRecordData mode_data = new ExamRecordData();
					mode_data.setTpid(model.TPID);
					mode_data.setEgid(model.EGID);
					mode_data.setViewpaper(model.VIEWPAPER);
					mode_data.setPapername(model.PAPERNAME);
					mode_data.setExamdate(model.EXAMDATE);
					mode_data.setExammode(model.EXAMMODE);
					mode_data.setOrganlevelname( model.ORGANLEVELNAME);
					mode_data.setExstate( model.EXSTATE);
					mode_data.setExscore( model.EXSCORE);
					mode_data.setExe_time( model.EXE_TIME);
					mode_data.setExb_time( model.EXB_TIME);
					mode_data.setExamtimes( model.EXAMTIMES);
					mode_data.setScore( model.SCORE);
					mode_data.setPassscore( model.PASSSCORE);
					mode_data.setPasstext( model.PASSTEXT);
					mode_data.setViewscore( model.VIEWSCORE);
					mode_data.setViewscore1( model.VIEWSCORE1);
					
					searchHistoryexamData.add(mode_data);
				}
				onLineTestAdapter.setCurrentBar(2);
				onLineTestAdapter.setHistoryexam_Data(searchHistoryexamData);
				nodata_textview.setVisibility(View.GONE);
				search_linerlayout.setBackgroundColor(0x5F000000);
				// Offset for the next history page is the number of rows now held.
				currentPage=searchHistoryexamData.size();
				if (count < 20) {
					search_listView.setShowMore(false);
				}else{
					search_listView.setShowMore(true);
				}
			}else{
				if (count == 0) {
					nodata_textview.setVisibility(View.VISIBLE);
				}else {
					nodata_textview.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Course-list flow for basetype 2 into searchCourseListData. Unlike the exam and survey
	 * callbacks, the work runs inside a try that catches NullPointerException.
	 */
	private AjaxCallBack<StudyDataItems> studylistcallback=new AjaxCallBack<StudyDataItems>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(StudyDataItems t) {
			super.onSuccess(t);
			try {
				// A response without errorMsg throws here, before the load-more message below is
				// sent. The catch then shows the no-data text and ends the load-more state.
				t.errorMsg.toString();
				ArrayList<StudyCourseListItems> list=t.courseList;
				
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
				int count = 0;
				if(list!=null&&list.size()>0)
				{
					count = list.size();
					// Each StudyCourseListItems becomes a StudyCourseListModel appended after any
					// rows from earlier pages.
					for(int i=0;i<count;i++)
					{
						StudyCourseListItems studyCourseListItems=list.get(i);
						StudyCourseListModel model=new StudyCourseListModel();
						model.setLDID( studyCourseListItems.LDID);
						model.setLDNAME( studyCourseListItems.LDNAME);
						model.setBEGINTIMET( studyCourseListItems.BEGINTIMET);
						model.setSINGUPMODETEXT( studyCourseListItems.SINGUPMODETEXT);
						model.setXXJD( studyCourseListItems.XXJD);
						model.setPERIOD( studyCourseListItems.PERIOD);
						model.setPNAMETEXT( studyCourseListItems.PNAMETEXT);
						model.setHP( studyCourseListItems.HP);
						model.setXXRS( studyCourseListItems.XXRS);
						model.setENDTIME( studyCourseListItems.ENDTIME);
						model.setHEADIMG( studyCourseListItems.HEADIMG);
						searchCourseListData.add(model);
					}
					// The adapter gets the whole accumulated list, not just this page.
					onLineStudyAdapter.setData(searchCourseListData);
					nodata_textview.setVisibility(View.GONE);
					search_linerlayout.setBackgroundColor(0x5F000000);
					// Offset for the next basetype 2 page.
					currentPage=searchCourseListData.size();
					if (count < 20) {
						search_listView.setShowMore(false);
					}else{
						search_listView.setShowMore(true);
					}
				}else{
					if (count == 0) {
						nodata_textview.setVisibility(View.VISIBLE);
					}else {
						nodata_textview.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				// A NullPointerException thrown after the message in the try was sent means the
				// load-more message goes out twice, both with the same what.
				nodata_textview.setVisibility(View.VISIBLE);
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			}
		}
	};
	/**
	 * Learning-list flow for basetype 3; each PortfolioListItems becomes a PortfolioListModel in
	 * searchCourselearnListData, with the same NullPointerException catch as studylistcallback.
	 */
	private AjaxCallBack<StudyLearnDataItems> learnlistcallback=new AjaxCallBack<StudyLearnDataItems>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(StudyLearnDataItems t) {
			super.onSuccess(t);
			try {
				// A null errorMsg throws here, before the load-more message, and the catch below
				// then sends it.
				t.errorMsg.toString();
				ArrayList<PortfolioListItems> list=t.portfolioList;
				
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
				int count = 0;
				if(list!=null&&list.size()>0)
				{
					count = list.size();
					for(int i=0;i<count;i++)
					{
						// Rows are appended, so pages from load-more build on earlier ones.
						PortfolioListItems item=list.get(i);
						PortfolioListModel model=new PortfolioListModel();
						model.setLDID( item.LDID);
						model.setLDNAME( item.LDNAME);
						model.setCOURSEWARETYPE( item.COURSEWARETYPE);
						model.setCEXAMGRADE( item.CEXAMGRADE);
						model.setBEGINTIME( item.BEGINTIME);
						model.setENDTIME( item.ENDTIME);
						model.setBETIME(item.BETIME);
						model.setHOURS( item.HOURS);
						model.setCREDIT( item.CREDIT);
						model.setENDLEARNINGTYPE( item.ENDLEARNINGTYPE);
						searchCourselearnListData.add(model);
					}
					onLineLearnListAdapter.setData(searchCourselearnListData);
					nodata_textview.setVisibility(View.GONE);
					search_linerlayout.setBackgroundColor(0x5F000000);
					// Offset for the next basetype 3 page.
					currentPage=searchCourselearnListData.size();
					if (count < 20) {
						search_listView.setShowMore(false);
					}else{
						search_listView.setShowMore(true);
					}
				}else{
					if (count == 0) {
						nodata_textview.setVisibility(View.VISIBLE);
					}else {
						nodata_textview.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				nodata_textview.setVisibility(View.VISIBLE);
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			}
			
		}
	};
	
	/*问卷调查列表获取*/
	private AjaxCallBack<ResearchAppDatas> wjdcCallback=new AjaxCallBack<ResearchAppDatas>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(ResearchAppDatas t) {
			super.onSuccess(t);
			t.errorMsg.toString();
			ArrayList<ResearchListItems> list=t.ResearchList;
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			int count=0;
			// As in the exam and course callbacks, a null or empty list takes the no-data branch.
			if(list!=null&&list.size()>0)
			{
				count=list.size();
				for(int i=0;i<count;i++)
				{
					// This local data hides the exam source field data only inside the loop.
					MyWjListData data=new MyWjListData();
					data.setQID(list.get(i).QID);
					data.setQNAME(list.get(i).QNAME);
					data.setTIMERANGE(list.get(i).TIMERANGE);
					data.setORGANLEVELNAME(list.get(i).ORGANLEVELNAME);
					data.setTESTTIME(list.get(i).TESTTIME);
					data.setUSERALIAS(list.get(i).USERALIAS);
					searchMyWjListDatas.add(data);
				}
				questionAdapter.setCurrentBar(1);
				questionAdapter.setMyWjListDatas(searchMyWjListDatas);
				nodata_textview.setVisibility(View.GONE);
				search_linerlayout.setBackgroundColor(0x5F000000);
				// Offset for the next survey page.
				currentPage=searchMyWjListDatas.size();
				if (count < 20) {
					search_listView.setShowMore(false);
				}else{
					search_listView.setShowMore(true);
				}
			}else{
				if (count == 0) {
					nodata_textview.setVisibility(View.VISIBLE);
				}else {
					nodata_textview.setVisibility(View.GONE);
				}
			}
		}	
	};
	/*调查历史*/
	private AjaxCallBack<ResearchlistAppDatas> rCallback=new AjaxCallBack<ResearchlistAppDatas>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(ResearchlistAppDatas t) {
			super.onSuccess(t);
			t.errorMsg.toString();
			ArrayList<ResearchRecordItems> list=t.researchRecord;
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			int count=0;
			if(list!=null&&list.size()>0)
			{
				count=list.size();
				for(int i=0;i<count;i++)
				{
					// Another loop-local data that hides the field of the same name.
					MyWjListData data=new MyWjListData();
					data.setQNAME(list.get(i).QNAME);
					data.setQID(list.get(i).QID);
					data.setQGID(list.get(i).QGID);	
					data.setTESTTIME(list.get(i).TESTTIME);
					data.setORGANLEVELNAME(list.get(i).ORGANLEVELNAME);
					data.setQGBEGINTIME(list.get(i).QGBEGINTIME);
					data.setQGENDTIME(list.get(i).QGENDTIME);
					data.setUSERALIAS(list.get(i).USERALIAS);
					searchMyDcRecodeDatas.add(data);	
				}
				questionAdapter.setCurrentBar(2);
				questionAdapter.setMyDcRecodeDatas(searchMyDcRecodeDatas);
				nodata_textview.setVisibility(View.GONE);
				search_linerlayout.setBackgroundColor(0x5F000000);
				// Offset for the next survey history page.
				currentPage=searchMyDcRecodeDatas.size();
				if (count < 20) {
					search_listView.setShowMore(false);
				}else{
					search_listView.setShowMore(true);
				}
			}else{
				if (count == 0) {
					nodata_textview.setVisibility(View.VISIBLE);
				}else {
					nodata_textview.setVisibility(View.GONE);
				}
			}
		}	
	};
	
	/**
	 * Course-choice flow for basetype 6: items become StudyLearnListModel rows in
	 * searchChooseData, inside a NullPointerException catch like the course callbacks.
	 */
	private AjaxCallBack<OnlineListData> chooseCallback=new AjaxCallBack<OnlineListData>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			nodata_textview.setVisibility(View.VISIBLE);
			loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
		}
		@Override
		public void onSuccess(OnlineListData t) {
			super.onSuccess(t);
			try {
				t.errorMsg.toString();
				ArrayList<OnlineStudyListItems> list=t.onlineList;
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
				int count = 0;
				if(list!=null&&list.size()>0)
				{
					count = list.size();
					for(int i=0;i<count;i++)
					{
						// Rows are appended after those from earlier pages.
						OnlineStudyListItems items=list.get(i);
						StudyLearnListModel model=new StudyLearnListModel();
						model.setLDID(items.LDID);
						model.setLDNAME(items.LDNAME);
						model.setLDID(items.LDID);
						model.setLDNAME(items.LDNAME);
						model.setCID(items.CID);
						model.setPRICE(items.PRICE);
						model.setXXRS(items.XXRS);
						model.setHPRS(items.HPRS);
						model.setHEADIMG(items.HEADIMG);
						model.setBEGINTIME(items.BEGINTIME);
						searchChooseData.add(model);
					}
					onChooseCenterAdapter.setData(searchChooseData);
					nodata_textview.setVisibility(View.GONE);
					search_linerlayout.setBackgroundColor(0x5F000000);
					// Offset for the next basetype 6 page.
					currentPage=searchChooseData.size();
					if (count < 20) {
						search_listView.setShowMore(false);
					}else{
						search_listView.setShowMore(true);
					}
				}else{
					if (count == 0) {
						nodata_textview.setVisibility(View.VISIBLE);
					}else {
						nodata_textview.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				nodata_textview.setVisibility(View.VISIBLE);
				loadMoreHandler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
			}
		}
	};
	/**
	 * basetype fixes, for this object's lifetime, which lists, adapter, request object and
	 * callback are used.
	 */
	public SearchView(android.content.Context context,Handler handler,int basetype){
		this.context=context;
		this.handler=handler;
		this.basetype=basetype;
		// User id and code are read once here; every later request sends these values.
		userid=AccountManager.getinstance().getUserId();
		usercode=AccountManager.getinstance().getUserCode();
		// viewInit must run before datainit, because datainit calls setShowMore on the list view
		// it creates.
		viewInit();
		datainit();
	}
	/**
	 * 初始化View
	 */
	public void viewInit(){
		myDialog = new MyDialog(context, R.style.lookmode, 4);
		contentView=LayoutInflater.from(context).inflate(R.layout.searchview_layout, null);
		search_linerlayout=(LinearLayout) contentView.findViewById(R.id.search_linerlayout);
		framelayout_search=(FrameLayout) contentView.findViewById(R.id.framelayout_search);
		relative_topbg=(RelativeLayout) contentView.findViewById(R.id.relative_topbg);
		// Width fills the parent; height is the stored phone height minus 50 pixels, for example
		// 1280 gives 1230.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, TkyApp.getInstance().phoneResolution_h-50);
		framelayout_search.setLayoutParams(params);
		back_img_btn=(ImageButton) contentView.findViewById(R.id.back_img_btn);
		text_title_content=(TextView) contentView.findViewById(R.id.text_title_content);
		nodata_textview=(TextView) contentView.findViewById(R.id.nodata_textview);
		searchfilter_edit=(ClearEditText) contentView.findViewById(R.id.searchfilter_edit);
		// Adds the watcher that clears results when the text becomes empty.
		searchfilter_edit.addTextChangedListener(watcher);
		searchbtn = (Button) contentView.findViewById(R.id.searchbtn);
		search_listView=(CustomListView) contentView.findViewById(R.id.search_listView);
		search_listView.setOnItemClickListener(onItemClickListener);
		// Load-more gestures call loadData through onLoadMoreListener.
		search_listView.setOnLoadListener(onLoadMoreListener);
		//添加监听
		back_img_btn.setOnClickListener(onClickListener);
		searchbtn.setOnClickListener(onClickListener);
		//添加清空引用
		myDialog.setOnDismissListener(onDismissListener);
		changeSkin();
	}
	
	/**
	 *  切换皮肤
	 */
	public void changeSkin(){
		
		TkyApp.getInstance().csm.changeSkin(relative_topbg, TkyApp.getInstance().currentSkinStyle, R.drawable.public_top_bg,"public_top_bg.png");
	
		TkyApp.getInstance().csm.stateListDrawableImageButtonCheck(back_img_btn, 
				TkyApp.getInstance().currentSkinStyle, 
				R.drawable.btn_return_nor, R.drawable.btn_return_pre,
				"btn_return_nor.png",
				"btn_return_pre.png");
	}
	
	/**
	 * 初始化数据
	 */
	public void datainit(){
		switch (basetype) {
		case 0:
			if (data==null) {
				// This empty source list is replaced by the list the host passes to setDataInfo.
				data = new ArrayList<OnLineTestModel>();
				searchData=new ArrayList<OnLineTestModel>();
				onLineTestAdapter=new OnLineTestAdapter(context);
				onExamAppScenes=new OnExamAppScenes(context, handler);
			}
			break;
		case 1:
			if (historyexam_Data==null) {
				historyexam_Data  = new ArrayList<ExamRecordData>();
				searchHistoryexamData=new ArrayList<ExamRecordData>();
				onLineTestAdapter=new OnLineTestAdapter(context);
				onUserAppExamlistActionScenes=new OnUserAppExamlistActionScenes(context, handler);
			}
			break;
		case 2:
			if (courseListData==null) {
				courseListData  = new ArrayList<StudyCourseListModel>();
				searchCourseListData=new ArrayList<StudyCourseListModel>();
				onLineStudyAdapter=new OnLineStudyAdapter(context);
				onCourseAppActionScenes = new OnCourseAppActionScenes(context, handler);
			}
			break;
		case 3:
			if (courselearnListData==null) {
				courselearnListData  = new ArrayList<PortfolioListModel>();
				searchCourselearnListData=new ArrayList<PortfolioListModel>();
				onLineLearnListAdapter = new OnLineLearnListAdapter(context,1);
				onCourseAppActionScenes = new OnCourseAppActionScenes(context, handler);
			}
			break;
		case 4:
			if (myWjListDatas==null) {
				myWjListDatas  = new ArrayList<MyWjListData>();
				searchMyWjListDatas=new ArrayList<MyWjListData>();
				questionAdapter=new QuestionAdapter(context);
				onResearchAppActionScenes=new OnResearchAppActionScenes(context, handler);
			}
			break;
		case 5:
			if (myDcRecodeDatas==null) {
				myDcRecodeDatas  = new ArrayList<MyWjListData>();
				searchMyDcRecodeDatas=new ArrayList<MyWjListData>();
				questionAdapter=new QuestionAdapter(context);
				onUserAppResearchlistActionScenes=new OnUserAppResearchlistActionScenes(context, handler);
			}
			break;
		case 6:
			if (choosedata==null) {
				choosedata  = new ArrayList<StudyLearnListModel>();
				searchChooseData=new ArrayList<StudyLearnListModel>();
				onChooseCenterAdapter=new ChooseCenterAdapter(context);
				centeronAboutSceneens=new ChooseCenteronAboutSceneens(context, handler);
			}
			break;
		default:
			break;
		}
		// Load-more stays hidden until a result list reaches 20 rows.
		search_listView.setShowMore(false);
	}
	
	
	/**
	 * 设置对话框查询的信息
	 */
	public void setDataInfo(String title,List<OnLineTestModel> data)
	{
		this.title=title;
		this.data=data;
		openKey(0);
		text_title_content.setText(title);
		onLineTestAdapter.setCurrentBar(1);
		onLineTestAdapter.setData(searchData);
		search_listView.setAdapter(onLineTestAdapter);
	}
	/**
	 * For basetype 1; same steps, with adapter bar 2 and the history lists.
	 */
	public void setExamHistoryDataInfo(String title,List<ExamRecordData> historyexam_Data)
	{
		this.title=title;
		this.historyexam_Data=historyexam_Data;
		openKey(0);
		text_title_content.setText(title);
		onLineTestAdapter.setCurrentBar(2);
		onLineTestAdapter.setHistoryexam_Data(searchHistoryexamData);
		search_listView.setAdapter(onLineTestAdapter);
	}
	/**
	 * For basetype 2; the course adapter needs no bar setting.
	 */
	public void setStudyCourseDataInfo(String title,List<StudyCourseListModel> courseListData)
	{
		this.title=title;
		this.courseListData=courseListData;
		openKey(0);
		text_title_content.setText(title);
		onLineStudyAdapter.setData(searchCourseListData);
		search_listView.setAdapter(onLineStudyAdapter);
	}
	/**
	 * For basetype 3, with the learning-list adapter.
	 */
	public void setCourselearnListDataDataInfo(String title,List<PortfolioListModel> courselearnListData)
	{
		this.title=title;
		this.courselearnListData=courselearnListData;
		openKey(0);
		text_title_content.setText(title);
		onLineLearnListAdapter.setData(searchCourselearnListData);
		search_listView.setAdapter(onLineLearnListAdapter);
	}
	
	/*问卷调查页面设值*/
	public void setWjdcDataInfo(String title,List<MyWjListData> myWjListDatas)
	{
		this.title=title;
		this.myWjListDatas=myWjListDatas;
		openKey(0);
		text_title_content.setText(title);
		questionAdapter.setCurrentBar(1);
		questionAdapter.setMyWjListDatas(searchMyWjListDatas);
		search_listView.setAdapter(questionAdapter);
	}
	/*问卷调查历史页面设值*/
	public void setWjdcHistoryDataInfo(String title,List<MyWjListData> myDcRecodeDatas)
	{
		this.title=title;
		this.myDcRecodeDatas=myDcRecodeDatas;
		openKey(0);
		text_title_content.setText(title);
		questionAdapter.setCurrentBar(2);
		questionAdapter.setMyDcRecodeDatas(searchMyDcRecodeDatas);
		search_listView.setAdapter(questionAdapter);
	}
	
	/**
	 * For basetype 6; besides the list, it keeps lsid and teacher, which are sent with every
	 * course-choice request.
	 */
	public void setChooseDataInfo(String title,
			List<StudyLearnListModel> choosedata,
			String lsid,
			String alllsid,
			String teacher,int sourceType)
	{
		this.title=title;
		this.choosedata=choosedata;
		this.lsid=lsid;
		this.alllsid=alllsid;
		this.teacher=teacher;
		this.sourceType = sourceType;
		openKey(0);
		text_title_content.setText(title);
		onChooseCenterAdapter.setData(searchChooseData);
		search_listView.setAdapter(onChooseCenterAdapter);
	}
	/**
	 * 延时软键盘弹出
	 * @param ishide :0 弹出软键盘，其他值隐藏软键盘
	 */
	public void openKey(final int ishide){
		new Handler().postDelayed(new Runnable(){
			public void run() {
				// Focus is requested first so that the show call below targets this edit box.
				searchfilter_edit.requestFocus();
				searchfilter_edit.setFocusable(true);
				// ishide 0 toggles the keyboard and then shows it for the edit box, while any other
				// value toggles it once and then hides it from the edit box's window.
				InputMethodManager imm = (InputMethodManager)searchfilter_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				if(ishide==0){
					imm.showSoftInput(searchfilter_edit, InputMethodManager.SHOW_IMPLICIT);
				}else{
					InputMethodManager imm1 = (InputMethodManager)searchfilter_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm1.hideSoftInputFromWindow(searchfilter_edit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}
			}, 400);
	}
	
	/**
	 * Call after the matching set...DataInfo, so the list view already has its adapter.
	 */
	public void showDailog(){
		nodata_textview.setVisibility(View.GONE);
		myDialog.showDialog(contentView,0,0);
	}
	
	/**
	 * 查询数据结构体
	 * @param data
	 * @param content
	 * @param issearch 本地无结果时是否联网搜索
	 */
	//在线考试
	public void searchdata(List<OnLineTestModel> data,String content,boolean issearch){
		if (searchData!=null) {
			searchData.clear();
		}
		int count=0;
		if (data!=null&&data.size()>0) {
			
			for (int i = 0; i < data.size(); i++) {
				OnLineTestModel model=data.get(i);
				// A model whose PAPERNAME is null throws here.
				if (model.getPAPERNAME().contains(content)) {
					searchData.add(model);
					count+=1;
				}
			}
			if (count==0) {
				// With issearch false a local miss shows an empty list and no no-data text.
				if (issearch) {
					//联网重新获取搜索内容
					onExamAppScenes.OnExamAppAppRequst(callback, userid, usercode, content, String.valueOf(currentPage), "20", "EXAMBEGIN", "ASC");
					
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				onLineTestAdapter.setCurrentBar(1);
				onLineTestAdapter.setData(searchData);
				search_linerlayout.setBackgroundColor(0x5F000000);
				// Load-more is offered only when at least 20 local rows match.
				setisHide(searchData);
			}
		}else{
			// An empty or null host list shows no-data and sends no request, even with issearch
			// true.
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	//历史考试
	public void searchHistoryData(List<ExamRecordData> data,String content,boolean issearch){
		if (searchHistoryexamData!=null) {
			searchHistoryexamData.clear();
		}
		int count=0;
		if (data!=null&&data.size()>0) {
			
			for (int i = 0; i < data.size(); i++) {
				ExamRecordData model=data.get(i);
				if (model.getPapername().contains(content)) {
					searchHistoryexamData.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					//联网重新获取搜索内容
					onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid,
								usercode, content, String.valueOf(currentPage),"20");
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				onLineTestAdapter.setCurrentBar(2);
				onLineTestAdapter.setHistoryexam_Data(searchHistoryexamData);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchHistoryexamData);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	//课程列表
	public void searchCourseListDataData(List<StudyCourseListModel> courseListData,String content,boolean issearch){
		if (searchCourseListData!=null) {
			searchCourseListData.clear();
		}
		int count=0;
		if (courseListData!=null&&courseListData.size()>0) {
			
			for (int i = 0; i < courseListData.size(); i++) {
				StudyCourseListModel model=courseListData.get(i);
				if (model.getLDNAME().contains(content)) {
					searchCourseListData.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					onCourseAppActionScenes.OnCourseAppActionRequst
					(studylistcallback, userid, usercode, content, "0", "20", "DateCreated", "asc");//联网重新获取搜索内容
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				onLineStudyAdapter.setData(searchCourseListData);
				// This method also rebinds the adapter on a local hit, which the exam and survey
				// versions do not.
				search_listView.setAdapter(onLineStudyAdapter);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchCourseListData);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	//课程学习
	public void searchCourseLearnListDataData(List<PortfolioListModel> courselearnListData,String content,boolean issearch){
		if (searchCourselearnListData!=null) {
			searchCourselearnListData.clear();
		}
		int count=0;
		if (courselearnListData!=null&&courselearnListData.size()>0) {
			for (int i = 0; i < courselearnListData.size(); i++) {
				PortfolioListModel model=courselearnListData.get(i);
				if (model.getLDNAME().contains(content)) {
					searchCourselearnListData.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					onCourseAppActionScenes.OnCourseAppLearnlistActionRequst
					(learnlistcallback, userid, usercode, content,String.valueOf(currentPage), "20", "DateCreated", "asc");//联网重新获取搜索内容
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				onLineLearnListAdapter.setData(searchCourselearnListData);
				search_listView.setAdapter(onLineLearnListAdapter);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchCourselearnListData);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	
	/*问卷调查*/
	public void searchMyWjdcData(List<MyWjListData> myWjListDatas,String content,boolean issearch){
		if (searchMyWjListDatas!=null) {
			searchMyWjListDatas.clear();
		}
		int count=0;
		if (myWjListDatas!=null&&myWjListDatas.size()>0) {
			
			for (int i = 0; i < myWjListDatas.size(); i++) {
				MyWjListData model=myWjListDatas.get(i);
				if (model.getQNAME().contains(content)) {
					searchMyWjListDatas.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					//联网重新获取搜索内容
					onResearchAppActionScenes.OnResearchAppActionRequst(wjdcCallback, userid, usercode,
							content,String.valueOf(currentPage), "20", "TIMERANGE", "desc");
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				questionAdapter.setCurrentBar(1);
				questionAdapter.setMyWjListDatas(searchMyWjListDatas);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchMyWjListDatas);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same flow over survey history names; the server sorts by QGBEGINTIME descending.
	 */
	public void searchMyWjdcHistoryData(List<MyWjListData> myDcRecodeDatas,String content,boolean issearch){
		if (searchMyDcRecodeDatas!=null) {
			searchMyDcRecodeDatas.clear();
		}
		int count=0;
		if (myDcRecodeDatas!=null&&myDcRecodeDatas.size()>0) {
			for (int i = 0; i < myDcRecodeDatas.size(); i++) {
				MyWjListData model=myDcRecodeDatas.get(i);
				if (model.getQNAME().contains(content)) {
					searchMyDcRecodeDatas.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(rCallback, 
							userid, usercode, content, String.valueOf(currentPage),String.valueOf(20), "QGBEGINTIME", "desc");//联网重新获取搜索内容
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				questionAdapter.setCurrentBar(2);
				questionAdapter.setMyDcRecodeDatas(searchMyDcRecodeDatas);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchMyDcRecodeDatas);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Same flow over course-choice names; the server request also carries lsid and teacher and
	 * sorts by BEGINTIME ascending.
	 */
	public void searchChooseData(List<StudyLearnListModel> choosedata,String content,boolean issearch){
		if (searchChooseData!=null) {
			searchChooseData.clear();
		}
		int count=0;
		if (choosedata!=null&&choosedata.size()>0) {
			for (int i = 0; i < choosedata.size(); i++) {
				StudyLearnListModel model=choosedata.get(i);
				if (model.getLDNAME().contains(content)) {
					searchChooseData.add(model);
					count+=1;
				}
			}
			if (count==0) {
				if (issearch) {
					centeronAboutSceneens.onCourseOnlineActionRequst(chooseCallback,
							userid, usercode, content, String.valueOf(currentPage),String.valueOf(20), 
							"BEGINTIME", "asc",lsid,teacher);//联网重新获取搜索内容
				}else{
					nodata_textview.setVisibility(View.GONE);
				}
			}else{
				nodata_textview.setVisibility(View.GONE);
				onChooseCenterAdapter.setData(searchChooseData);
				search_linerlayout.setBackgroundColor(0x5F000000);
				setisHide(searchChooseData);
			}
		}else{
			nodata_textview.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The argument must be a List, otherwise the cast throws ClassCastException. 20 or more rows
	 * show load-more; 19 or fewer hide it.
	 */
	public void setisHide(Object object){
		List<?> list=(List<?>) object;
		if (list.size()<20) {
			search_listView.setShowMore(false);
		}else{
			search_listView.setShowMore(true);
		}
	}
	
	/**
	 * Requests the next rows for the current basetype, with the last search text and currentPage
	 * as the offset. The sort fields match the first search.
	 */
	public void loadData() {
		// Each case uses the same request object and callback as the matching search method, so
		// new rows are appended to the list already shown.
		switch (basetype) {
		case 0:
			onExamAppScenes.OnExamAppAppRequst(callback, userid, 
					usercode, content, String.valueOf(currentPage),"20", "EXAMBEGIN", "ASC");
			break;
		case 1:
			//调用我的考试成绩记录接口
			onUserAppExamlistActionScenes.OnUserAppExamlistActionRequst(examRecordCallback, userid,
					usercode, content, String.valueOf(currentPage),"20");
			break;
		case 2:
			onCourseAppActionScenes.OnCourseAppActionRequst
			(studylistcallback, userid, usercode, content, String.valueOf(currentPage), "20", "DateCreated", "asc");
			break;
		case 3:
			onCourseAppActionScenes.OnCourseAppLearnlistActionRequst
			(learnlistcallback, userid, usercode, content,String.valueOf(currentPage), "20", "DateCreated", "asc");//联网重新获取搜索内容
			break;
		case 4:
			onResearchAppActionScenes.OnResearchAppActionRequst(wjdcCallback, userid, usercode,
					content, String.valueOf(currentPage),"20", "TIMERANGE", "desc");
			break;
		case 5:
			onUserAppResearchlistActionScenes.OnUserAppResearchlistActionRequst(rCallback, 
					userid, usercode, content, String.valueOf(currentPage),String.valueOf(20), "QGBEGINTIME", "desc");//联网重新获取搜索内容
			break;
		case 6:
			centeronAboutSceneens.onCourseOnlineActionRequst(chooseCallback,
					userid, usercode, content, String.valueOf(currentPage),String.valueOf(20), "BEGINTIME", "asc",lsid,teacher);//联网重新获取搜索内容
			break;
		default:
			break;
		}
	}
	
	/**
	 * Description: 停止加载数据
	 */
	public void endLoadMoreData() {
		// Called from loadMoreHandler when a callback reports that its request finished.
		search_listView.onLoadMoreComplete();
	}
	
	
	
}
