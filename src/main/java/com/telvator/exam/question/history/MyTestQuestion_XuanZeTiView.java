/*
 * Renders one choice-type question as a header on a plain ListView built from
 * mylistview_headview_layouyt, and fills the list with answer rows from a network request.
 * Construction reads the account ids, inflates the header and creates the adapter. setDoTestModel
 * then sets the title, qid, qtid and the option texts, and a later setDisPlayValues or
 * pulshDisPlayValues sends the request through a new RecordKgRequst. Each callback path sets the
 * adapter on the list, with either parsed reply rows or six fixed rows.
 */
package com.telvator.exam.question.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyWebView;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyTestQuestion_XuanZeTiView {

	private ResearchAppContentData doTestModel;
	private TextView testTitle_textView,look_bigpic,answer_style;

	private ListView chooseListView;
	private MyTextQuesChooseAdapter myTextQuesChooseAdapter;
	private List<String> data;
	
	private MyWebView myWebView;

	private View view;

	Context context;
	Handler handler;
	private String pid_cid,
			quesTypeFlag;
	private int type = 0,style,tmstyle,
			currentExamIndex = 0 ; // 0单选 2多选 3判断
	private String qid ,
			qtid ,
			userid,
			usercode;

	/**
	 * The user id and code are captured here once; every RecordKgRequst made by this instance
	 * sends these same values.
	 */
	public MyTestQuestion_XuanZeTiView(Context context, Handler handler, View view,
			                        int style ,int type,int tmstyle) {
		this.context = context;
		this.handler = handler;
		this.view = view ;
		this.style = style;
		this.type = type;
		this.tmstyle = tmstyle;
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		viewInit();
		dataInit();
	}

	public void viewInit() {
		chooseListView = (ListView) view.findViewById(R.id.chooseListView);
		View headView = LayoutInflater.from(context).inflate(R.layout.mylistview_headview_layouyt, null);
		answer_style = (TextView)headView.findViewById(R.id.answer_style);
		// The type value picks the label text: 0, 2 and 3 have their own labels, and anything
		// else, such as 1 or 5, gets the last one.
		if(type == 0){
			answer_style.setText("单选题");
		}else if(type == 2){
			answer_style.setText("多选题");
		}else if(type == 3){
			answer_style.setText("判断题");
		}else{
			answer_style.setText("打分题");
		}
		
		//传入类型修改样式
		if(tmstyle == 1){
			// tmstyle 1 restyles the label to 16sp black with no background; any other value
			// leaves the inflated style unchanged.
			answer_style.setTextSize(16);
			answer_style.setTextColor(Color.BLACK);
			answer_style.setBackgroundResource(0);
		}
		
		myWebView = (MyWebView) headView.findViewById(R.id.testTitle);
		testTitle_textView = (TextView) headView.findViewById(R.id.testTitle_textView);
		look_bigpic = (TextView) headView.findViewById(R.id.look_bigpic);
		// Adding the header here, ahead of the callbacks' setAdapter calls, keeps the title as the
		// first list row.
		chooseListView.addHeaderView(headView);
	}

	/**
	 * qid, qtid and data set here are read by requstData and the callbacks, so this call must come
	 * before a request is started.
	 */
	public void setDoTestModel(ResearchAppContentData doTestModel, int currentExamIndex) {
		this.doTestModel = doTestModel;
		this.currentExamIndex = currentExamIndex;
		qid = doTestModel.getQID() + "";
		qtid = doTestModel.getQTID() + "";
		// The index is prefixed with "、"; index 1 and topic "Pick one" give "1、Pick one".
		String question = currentExamIndex + "、" + doTestModel.getTOPIC() ;
		// The check is case-sensitive for "Img" and "img" only; a match shows the web view and
		// big-picture link and hides the TextView, otherwise the reverse.
		if(question.contains("Img") || question.contains("img")){
			testTitle_textView.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			look_bigpic.setVisibility(View.VISIBLE);
			new SetWebViewContent(context, myWebView, question);
		}else{
			testTitle_textView.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			look_bigpic.setVisibility(View.GONE);
			testTitle_textView.setText(question);
		}
		data = getTiankongBodyList(doTestModel.getTOPICOPTION());

	}

	/**
	 * An empty data list is set up front so the adapter never receives null even if no model has
	 * been set yet.
	 */
	public void dataInit() {
		myTextQuesChooseAdapter = new MyTextQuesChooseAdapter(context);
		data = new ArrayList<String>();
	}

	/**
	 * Requires a non-null quesTypeFlag, since requstData calls equals on it; each call creates a
	 * new request with a fresh, empty row list.
	 */
	public void setDisPlayValues(String PID_CID, String quesTypeFlag) {

		this.pid_cid = PID_CID;
		this.quesTypeFlag = quesTypeFlag;

		new RecordKgRequst();

	}
	/**
	 * Performs exactly the same steps as setDisPlayValues.
	 */
	public void pulshDisPlayValues(String PID_CID, String quesTypeFlag) {

		this.pid_cid = PID_CID;
		this.quesTypeFlag = quesTypeFlag;

		new RecordKgRequst();

	}

	/**
	 * Each ';'-separated piece becomes one option; if it contains '|' its last two characters are
	 * cut off. "B.No|0" (length 6) becomes substring(0, 4), "B.No". Trailing empty pieces are
	 * dropped by String.split, so "A;B;" gives two options.
	 */
	public ArrayList<String> getTiankongBodyList(String TOPICOPTION) {
		ArrayList<String> questionList = new ArrayList<String>();
		if (TOPICOPTION != null && !TOPICOPTION.equals("null") && !TOPICOPTION.equals("")) {
			String tempString[] = TOPICOPTION.split(";");
			for (int i = 0; i < tempString.length; i++) {
				String oneOption;
				if (tempString[i].contains("|")) {
					oneOption = tempString[i].substring(0,
							tempString[i].length() - 2);
				} else {
					oneOption = tempString[i];
				}
				questionList.add(oneOption);

			}

			return questionList;
		} else {
			// With no usable option string the list gets four "null" entries instead of staying
			// empty.
			for (int i = 0; i < 4; i++) {
				questionList.add("null");
			}
			return questionList;
		}

	}

	/**
	 * Field initializers create findCallBack and kgChooseData before the constructor calls
	 * requstData, so they are ready when the request goes out.
	 */
	public class RecordKgRequst {

		OnUserAppResearchScenes onUserAppResearchScenes;

		public AjaxCallBack<KgZgActionItems> findCallBack = new AjaxCallBack<KgZgActionItems>() {

			@Override
			public void onSuccess(KgZgActionItems t) {
				super.onSuccess(t);
				try {

					String errorMsg = t.errorMsg;
					ArrayList<ListItemsModel> choiceList = t.choiceList;

					if (choiceList != null && choiceList.size() != 0) {

						// Starting at index 2 ignores the first two reply entries; a reply of four
						// entries yields two rows.
						for (int i = 2; i < choiceList.size(); i++) {
							Kg_ZgChoiceListModel oneKg_ZgChoiceListModel = new Kg_ZgChoiceListModel();

							ListItemsModel oneChoiceList = choiceList.get(i);
							String keyMap = oneChoiceList.keyMap;
							// The first three comma fields of keyMap become, in order, the answer,
							// the setPsNumber value and the setPsPercent value; "C,7,15" gives C,
							// 7 and 15.
							String keyMapString[] = keyMap.split(",");

							oneKg_ZgChoiceListModel
									.setChooseanswer(keyMapString[0]);
							oneKg_ZgChoiceListModel
									.setPsNumber(keyMapString[1]);
							oneKg_ZgChoiceListModel
									.setPsPercent(keyMapString[2]);

							kgChooseData.add(oneKg_ZgChoiceListModel);

						}

						// data is read from the outer instance at reply time, so the newest option
						// texts are shown.
						myTextQuesChooseAdapter.setData(data);
						myTextQuesChooseAdapter.setKgChooseData(kgChooseData);
						chooseListView.setAdapter(myTextQuesChooseAdapter);

					} else {
						// When the reply has no choice entries, six fixed rows A to F with the
						// array values are used instead.
						String result[] = { "A", "B", "C", "D", "E", "F" };
						String percent[] = { "10", "12", "23", "4", "56", "24" };
						String ratio[] = { "13", "16", "23", "4", "46", "24" };

						for (int i = 0; i < result.length; i++) {
							Kg_ZgChoiceListModel oneKg_ZgChoiceListModel = new Kg_ZgChoiceListModel();

							oneKg_ZgChoiceListModel.setChooseanswer(result[i]);
							oneKg_ZgChoiceListModel.setPsNumber(percent[i] + "");
							oneKg_ZgChoiceListModel.setPsPercent(ratio[i] + "");

							kgChooseData.add(oneKg_ZgChoiceListModel);

						}

						myTextQuesChooseAdapter.setData(data);
						myTextQuesChooseAdapter.setKgChooseData(kgChooseData);
						chooseListView.setAdapter(myTextQuesChooseAdapter);

					}

				} catch (NullPointerException e) {
					// Rows may already have been added before the exception, so clearing first
					// leaves only the six fixed rows.
					kgChooseData.clear();

					String result[] = { "A", "B", "C", "D", "E", "F" };
					String percent[] = { "10", "12", "23", "4", "56", "24" };
					String ratio[] = { "13", "16", "23", "4", "46", "24" };

					for (int i = 0; i < result.length; i++) {
						Kg_ZgChoiceListModel oneKg_ZgChoiceListModel = new Kg_ZgChoiceListModel();

						oneKg_ZgChoiceListModel.setChooseanswer(result[i]);
						oneKg_ZgChoiceListModel.setPsNumber(percent[i] + "");
						oneKg_ZgChoiceListModel.setPsPercent(ratio[i] + "");

						kgChooseData.add(oneKg_ZgChoiceListModel);

					}

					myTextQuesChooseAdapter.setData(data);
					myTextQuesChooseAdapter.setKgChooseData(kgChooseData);
					chooseListView.setAdapter(myTextQuesChooseAdapter);

				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// On request failure the list shows the same six fixed rows used for an empty
				// reply.
				String result[] = { "A", "B", "C", "D", "E", "F" };
				String percent[] = { "10", "12", "23", "4", "56", "24" };
				String ratio[] = { "13", "16", "23", "4", "46", "24" };

				for (int i = 0; i < result.length; i++) {
					Kg_ZgChoiceListModel oneKg_ZgChoiceListModel = new Kg_ZgChoiceListModel();

					oneKg_ZgChoiceListModel.setChooseanswer(result[i]);
					oneKg_ZgChoiceListModel.setPsNumber(percent[i] + "");
					oneKg_ZgChoiceListModel.setPsPercent(ratio[i] + "");

					kgChooseData.add(oneKg_ZgChoiceListModel);

				}

				myTextQuesChooseAdapter.setData(data);
				myTextQuesChooseAdapter.setKgChooseData(kgChooseData);
				chooseListView.setAdapter(myTextQuesChooseAdapter);

			}
		};

		public List<Kg_ZgChoiceListModel> kgChooseData = new ArrayList<Kg_ZgChoiceListModel>();

		public void setdata() {

		}

		public RecordKgRequst() {
			requstData();
		}

		public void requstData() {

			onUserAppResearchScenes = new OnUserAppResearchScenes(context, null);

			// Flag "7" puts pid_cid in the first id slot, flag "8" in the second, and any other
			// flag leaves both slots empty.
			if (quesTypeFlag.equals("7")) {
				onUserAppResearchScenes.OnUserAppRecordKgActionRequst(
						findCallBack, userid, usercode, qid, qtid, pid_cid,
						"", quesTypeFlag);
			} else if (quesTypeFlag.equals("8")) {
				onUserAppResearchScenes.OnUserAppRecordKgActionRequst(
						findCallBack, userid, usercode, qid, qtid, "",
						pid_cid, quesTypeFlag);
			} else {
				onUserAppResearchScenes.OnUserAppRecordKgActionRequst(
						findCallBack, userid, usercode, qid, qtid, "", "",
						quesTypeFlag);
			}

		}

	}

	
}
