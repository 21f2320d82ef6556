/*
 * Shows one short-answer question and pages in other users' recorded answers to it. setDoTestModel
 * fills the question header and stores the question and type ids. setDisPlayValues then stores a
 * scope id and a flag and starts the nested RecordKgRequst, which fetches 20 rows at a time
 * through OnUserAppResearchScenes. Results arrive in findCallBack, which appends them to a shared
 * list and rebinds the adapter. Pull-to-refresh and load-more in the CustomListView send the same
 * request again after a one-second delay. Because qid and qtid are read when a request is built,
 * setDoTestModel has to run before setDisPlayValues.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyTestQuestionJianDaTiView {

	Context context;
	private View view;
	/**
	 * Scope id sent in one of two request slots, chosen by quesTypeFlag.
	 */
	private String pid_cid;
	/**
	 * Compared with "7" and "8" on every request, so it must be non-null before dataInit runs.
	 */
	private String quesTypeFlag;

	private TextView answer_style,testTitle_textView,look_bigpic;
	private MyWebView myWebView ;
	public ResearchAppContentData doTestModel;
	private String qid;
	private String qtid;
	private String userid,usercode;
	private CustomListView quesjd_listview;// 简答题
	private MyTextQuesJdAdapter myTextQuesJdAdapter;

	
	/**
	 * Reads the logged-in user's id and code once; every later request reuses these values.
	 */
	public MyTestQuestionJianDaTiView(Context mContext, View view) {
		super();
		this.context = mContext;
		this.view = view;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		viewInit();
	}
	
	/**
	 * 初始化控件
	 * 
	 */
	public void viewInit() {
		
		answer_style = (TextView) view.findViewById(R.id.answer_style);
		answer_style.setText("简答题");
		myWebView = (MyWebView) view.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) view.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) view.findViewById(R.id.look_bigpic);
		quesjd_listview = (CustomListView) view.findViewById(R.id.quesjd_listview);
	}
	/**
	 * 刷新内容显示
	 * 
	 */
	public void setDoTestModel(ResearchAppContentData mDoTestModel,
			int currentExamIndex) {

		doTestModel = mDoTestModel;
		qid = doTestModel.getQID() + "";
		qtid = doTestModel.getQTID() + "";
		String topic = currentExamIndex + "、" + doTestModel.getTOPIC();
		// Topics that mention an image tag are rendered as HTML in the web view and show the
		// big-picture link; all others go to the plain text view. E.g. index 3 and topic "abc"
		// shows "3、abc".
		if (topic.contains("Img")||topic.contains("img")) {
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, topic);
		}else {
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(topic);
		}
	}
	
	/**
	 * 设置显示参数并加载数据
	 * 
	 */
	public void setDisPlayValues(String pid_cid,String quesTypeFlag) {
		
		this.pid_cid = pid_cid;
		this.quesTypeFlag = quesTypeFlag;
		dataInit();
	}
	
	public void dataInit() {
		myTextQuesJdAdapter = new MyTextQuesJdAdapter(context);
		// The RecordKgRequst constructor sends the first page request and wires the list
		// listeners, so creating it is enough to start loading.
		new RecordKgRequst();
	}
	/**
	 * 考试记录数据请求
	 * 
	 *
	 */
	public class RecordKgRequst {

		/**
		 * Accumulates rows across pages; cleared on refresh and replaced whenever requstData runs.
		 */
		public List<Kg_ZgChoiceListModel> zgData;
		/**
		 * Offset of the next page, advanced by the number of rows each response returns.
		 */
		public int startIndex = 0;
		OnUserAppResearchScenes onUserAppResearchScenes;

		public RecordKgRequst() {
			requstData();
			quesjd_listview.setOnRefreshListener(onRefreshListener);
			quesjd_listview.setOnLoadListener(onLoadMoreListener);
		}

		/**
		 * 获取考试记录数据
		 */
		public void requstData() {
			onUserAppResearchScenes = new OnUserAppResearchScenes(context, null);
			zgData = new ArrayList<Kg_ZgChoiceListModel>();
			// Flag "7" sends pid_cid in the first of the two scope slots, "8" in the second, and
			// anything else leaves both empty; the page size is fixed at 20.
			if (quesTypeFlag.equals("7")) {
				onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,pid_cid,"",startIndex + "", "20","","");
			} else if(quesTypeFlag.equals("8")) {
				onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,"",pid_cid ,startIndex + "", "20","",""); 
			} else {
				onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid, "", "" ,  startIndex + "", "20","",""); 
			}
		}

		private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				refreshData();

			}
		};

		private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadData();
			}
		};

		public void endUpData() {
			Handler handler;
			handler = new Handler();
			// new Handler() binds to the calling thread's Looper, so this must be called from a
			// thread that has one, such as the UI thread.
			handler.postDelayed(new Runnable() {
				public void run() {
					// Resetting the offset and clearing the list before the request makes the
					// response replace the shown rows instead of appending to them.
					startIndex = 0;
					zgData.clear();
					if (quesTypeFlag.equals("7")) {
						onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,pid_cid,"",startIndex + "", "20","","");
					} else if(quesTypeFlag.equals("8")) {
						onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,"",pid_cid ,startIndex + "", "20","",""); 
					} else {
						onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid, "", "" ,  startIndex + "", "20","",""); 
					}
					// Runs right after the request is sent, not when its response arrives, so the
					// refresh indicator stops before the new rows appear.
					quesjd_listview.onRefreshComplete();
				}
			}, 1000);

		}

		public void endLoadMoreData() {

				Handler handler1;
				handler1 = new Handler();
				handler1.postDelayed(new Runnable() {
					public void run() {
						// Uses the current startIndex, so the response is appended after the rows
						// already shown.
						if (quesTypeFlag.equals("7")) {
							onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,pid_cid,"",startIndex + "", "20","","");
						} else if(quesTypeFlag.equals("8")) {
							onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid,"",pid_cid ,startIndex + "", "20","",""); 
						} else {
							onUserAppResearchScenes.OnUserAppRecordZgActionRequst(findCallBack,userid,usercode,qid,qtid, "", "" ,  startIndex + "", "20","",""); 
						}
						quesjd_listview.onLoadMoreComplete();
					}
				}, 1000);
			
		}

		public void refreshData() {
			endUpData();

		}

		public void loadData() {
			endLoadMoreData();
		}

		public void setdata() {

		}

		/**
		 * 网络请求的回调
		 */
		public AjaxCallBack<KgZgActionItems> findCallBack = new AjaxCallBack<KgZgActionItems>() {
			@Override
			public void onSuccess(KgZgActionItems t) {
				super.onSuccess(t);
				int pageSize = 0;
				try {
					String errorMsg = t.errorMsg;
					ArrayList<ListItemsModel> tableData = t.paper;
					// If paper is null, the NullPointerException is caught, pageSize stays 0, and
					// the list keeps its old rows with load-more hidden.
					int dengLuItemNum = tableData.size();
					pageSize = dengLuItemNum;
					// E.g. a first page of 20 rows moves startIndex to 20; a second page of 7
					// moves it to 27.
					startIndex += tableData.size();
					if (tableData != null && tableData.size() != 0) {
						for (int i = 0; i < dengLuItemNum; i++) {
							Kg_ZgChoiceListModel zgzgChoiceListModel = new Kg_ZgChoiceListModel();
							ListItemsModel listItemsModel = tableData.get(i);
							zgzgChoiceListModel.setQID(listItemsModel.QID);
							zgzgChoiceListModel.setQTID(listItemsModel.QTID);
							zgzgChoiceListModel.setRESULT(listItemsModel.RESULT);
							zgzgChoiceListModel.setTOPIC(listItemsModel.TOPIC);
							zgzgChoiceListModel.setUSERID(listItemsModel.USERID);
							zgzgChoiceListModel.setUSERALIAS(listItemsModel.USERALIAS);
							zgzgChoiceListModel.setDEPARTMENT(listItemsModel.DEPARTMENT);
							zgzgChoiceListModel.setQGTIME(listItemsModel.QGTIME);
							zgData.add(zgzgChoiceListModel);
						}
					}

				} catch (NullPointerException e) {
				}

				// A page shorter than 20 means there are no more rows, so load-more is hidden;
				// exactly 20 keeps it shown.
				if (pageSize < 20) {
					quesjd_listview.setShowMore(false);
				} else {
					quesjd_listview.setShowMore(true);
				}
				// The adapter gets the whole accumulated list and is set on the list again after
				// every response.
				myTextQuesJdAdapter.setData(zgData);
				quesjd_listview.setAdapter(myTextQuesJdAdapter);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures only reach the base callback; the list and the offset stay unchanged.
				super.onFailure(t, errorNo, strMsg);
			}
		};

	}
	
	/*
	 * 切割填空题问题
	 * 
	 */
	public ArrayList<String> getTiankongBodyList(String Body) {
		ArrayList<String> questionList = new ArrayList<String>();
		if (Body != null) {
			// split drops trailing empty pieces, so "a;b;" gives two items; a null body gives an
			// empty list.
			String questions[] = Body.split(";");
			for (int i = 0; i < questions.length; i++) {
				questionList.add(questions[i]);
			}
		}
		return questionList;
	}
}
