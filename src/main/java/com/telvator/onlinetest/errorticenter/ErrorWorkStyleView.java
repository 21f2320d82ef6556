/*
 * Loads one error-center question page from the server and builds the matching question widget for
 * it. setData records the requested index, sends the request through
 * ErrorTopicAppnNextOrUpActionScenes and shows the progress layout. The callback converts the
 * returned topic and topicChild records into ErrorTestModel lists and passes them to
 * setExamContentData. That method inflates a layout per model into addLinerLayout and stores the
 * widget in the caller's TreeMap, keyed by the index as a string. The answer, collect and show
 * methods later look a widget up by index plus one and dispatch on the basetype of the first
 * loaded model, so they only act after a successful load.
 */
package com.telvator.onlinetest.errorticenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 纠错中心试卷内容加载布局
 * @ClassName: ErrorWorkStyleView
 */
public class ErrorWorkStyleView {

	// 控制试卷显示题型
	private LinearLayout addLinerLayout;

	// 添加加载提示
	private LinearLayout progressview;
	// 加载失败
	private LinearLayout loadfail_liner;

	// 请求数据
	private List<ErrorTestModel> data, topicChildData;
	// 父视图
	View view;
	/**
	 * Used to inflate layouts, show toasts and build the request object.
	 */
	Context context;
	// 回调
	private Handler handler;

	// 请求调度类
	private ErrorTopicAppnNextOrUpActionScenes errorTopicAppnNextOrUpActionScenes;

	// 所有试卷内容布局
	private TreeMap<String, Object> allErrorCenterViewTreeMap;

	// 当前显示的题目序号
	private int currentIndex = 0;

	/**填空题-----------start*/

	private ErrorTianKongTiView tianKongTiView;
	
	/**选择题-----------start*/
	private ErrorXuanZeTiView xuanZeTiView;
	
	/**多选题-----------start*/
	private ErrorDuoXuanTiView duoXuanTiView;
	
	/**解答题-----------start*/
	private ErrorJianDaTiView jianDaTiView;
	
	/**判断题-----------*/
	private ErrorJoudgeTiView joudgeTiView;
	
	/**分析题-----------*/
	private ErrorAnalyseTiView errorAnalyseTiView;

	/**
	 * The map is owned by the caller and written into by setExamContentData, so the caller can see
	 * every widget built here. viewInit must run before any other method because it finds the
	 * layouts and creates the lists.
	 */
	public ErrorWorkStyleView(View view, Context context, Handler handler,
			TreeMap<String, Object> allErrorCenterViewTreeMap) {
		this.view = view;
		this.context = context;
		this.handler = handler;
		this.allErrorCenterViewTreeMap = allErrorCenterViewTreeMap;
		viewInit();
	}

	/**
	 * 初始控件
	 * 
	 * @Title: viewInit
	 */
	public void viewInit() {
		// The parent view must contain these three ids; findViewById returns null for a missing
		// id.
		addLinerLayout = (LinearLayout) view.findViewById(R.id.addLinerLayout);
		progressview = (LinearLayout) view.findViewById(R.id.progressview);
		loadfail_liner = (LinearLayout) view.findViewById(R.id.loadfail_liner);
		data = new ArrayList<ErrorTestModel>();
		topicChildData = new ArrayList<ErrorTestModel>();
		errorTopicAppnNextOrUpActionScenes = new ErrorTopicAppnNextOrUpActionScenes(
				context);
	}

	/**
	 * 请求数据
	 * 
	 * @Title: setData
	 * @param userid
	 * @param usercode
	 * @param sn
	 */
	public void setData(String userid, String usercode, int sn) {
		// Set before the request so that the callback stores the new widget under this sn. A
		// second setData before the first response arrives changes the key that response uses.
		currentIndex = sn;
		// The sn is sent as text; the response arrives in callback.
		errorTopicAppnNextOrUpActionScenes
				.OnErrorTopicAppnNextOrUpActionRequst(callback, userid,
						usercode, sn + "");
		// Hidden again by callback on both success and failure.
		progressview.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置显示答案和解析视图
	 * 
	 * @Title: setButtomViewIsShow
	 * @param currentInde
	 */
	
	public void setButtomViewIsShow(int currentInde)
	{
		// The question type is read from the first loaded model only, so the view stored under the
		// key must be of that type or the cast throws. Until the page's question has arrived there
		// is nothing to show.
		if (data.size() == 0) {
			CustomToast.showToast(context, "本题尚未加载");
			return;
		}
		// Codes 0 to 6 each have a case; any other value falls through the switch and nothing
		// happens.
		int currentWorkStyle = data.get(0).getBasetype();
		// Widgets are stored under the sn given to setData, so an argument of 4 looks up key "5",
		// the widget built when setData was called with sn 5.
		currentInde = currentInde + 1;
		switch (currentWorkStyle) {
		// If no widget is stored under the key, checkContentIsInit returns an empty ArrayList and
		// the cast in the case throws ClassCastException.
		case 0:
			/**填空题-----------start*/
			Object errorCenterViewArrays = checkContentIsInit(currentInde);
			ErrorTianKongTiView tiankongtiview = (ErrorTianKongTiView) errorCenterViewArrays;
			tiankongtiview.setButtomViewIsShow(currentInde);
			break;
		case 1:
			/**选择题-----------start*/
			Object errorCenterViewArrays1 = checkContentIsInit(currentInde);
			ErrorXuanZeTiView xuanzetiView = (ErrorXuanZeTiView) errorCenterViewArrays1;
			xuanzetiView.setButtomViewIsShow(currentInde);
			break;
		case 2:
			/**多选题-----------start*/
			Object errorCenterViewArrays2 = checkContentIsInit(currentInde);
			ErrorDuoXuanTiView duoxuantiView = (ErrorDuoXuanTiView) errorCenterViewArrays2;
			duoxuantiView.setButtomViewIsShow(currentInde);
			break;
		case 3:
			/**判断题-----------start*/
			Object errorCenterViewArrays3 = checkContentIsInit(currentInde);
			ErrorJoudgeTiView joudgetiView = (ErrorJoudgeTiView) errorCenterViewArrays3;
			joudgetiView.setButtomViewIsShow(currentInde);
			break;
		case 4:
			/**解答题-----------start*/
			Object errorCenterViewArrays4 = checkContentIsInit(currentInde);
			ErrorJianDaTiView jiandatiView = (ErrorJianDaTiView) errorCenterViewArrays4;
			jiandatiView.setButtomViewIsShow(currentInde);
			break;
		case 5:
			/**分析题-----------start*/
			Object errorCenterViewArrays6 = checkContentIsInit(currentInde);
			ErrorAnalyseTiView erroranalyseTiView = (ErrorAnalyseTiView) errorCenterViewArrays6;
			erroranalyseTiView.setButtomViewIsShow(currentInde);
			break;
		// Type 6 is built in setExamContentData as an ErrorXuanZeTiView created with 6 as its
		// fourth argument, so it is cast to that class here.
		case 6:
			/**选择题-----------start*/
			Object errorCenterViewArrays7 = checkContentIsInit(currentInde);
			ErrorXuanZeTiView xuanzetiView1 = (ErrorXuanZeTiView) errorCenterViewArrays7;
			xuanzetiView1.setButtomViewIsShow(currentInde);
			break;
		}
	}
	
	/**
	 * 取消收藏
	 * @Title: setCannelCollect
	 * @param currentInde
	 */
	public void setCannelCollect(int currentInde) {
		// Same guard and key rule as setButtomViewIsShow: nothing is stored until a response has
		// been converted into data.
		if (data.size() == 0) {
			CustomToast.showToast(context, "本题尚未加载");
			return;
		}
		int currentWorkStyle = data.get(0).getBasetype();
		currentInde = currentInde + 1;
		switch (currentWorkStyle) {
		case 0:
			/**填空题-----------start*/
			((ErrorTianKongTiView) checkContentIsInit(currentInde)).setCannelCollectMsg(currentInde);
			break;
		case 1:
			/**选择题-----------start*/
			((ErrorXuanZeTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		case 2:
			/**多选题-----------start*/
			((ErrorDuoXuanTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		case 3:
			/**判断题-----------start*/
			((ErrorJoudgeTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		case 4:
			/**解答题-----------start*/
			((ErrorJianDaTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		case 5:
			/**分析题-----------start*/
			((ErrorAnalyseTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		case 6:
			/**选择题-----------start*/
			((ErrorXuanZeTiView) checkContentIsInit(currentInde)).setCannelCollect(currentInde);
			break;
		}
	}

	/**
	 * 根据题目的序号判断当前序号的题目在试卷中是否已经显示
	 * 
	 * @Title: checkContentIsInit
	 * @param sn
	 */
	public Object checkContentIsInit(int sn) {
		// The default is an empty list rather than null, so callers get a non-null object even
		// when no widget matches.
		Object errorCenterViewArrays = new ArrayList<Object>();
		// Keys are compared as strings by equality. TreeMap orders string keys lexically ("10"
		// before "2"), but that ordering does not affect this match.
		Iterator<String> it = allErrorCenterViewTreeMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (String.valueOf(sn).equals(key)) {
				errorCenterViewArrays = allErrorCenterViewTreeMap.get(key);
				break;
			}
		}
		return errorCenterViewArrays;
	}
	
	/**
	 * 设置试卷数据
	 * @Title: setExamContentData
	 * @param data
	 */
	public void setExamContentData(List<ErrorTestModel> data,
			List<ErrorTestModel> topicChildData) {
		// Only the layout is cleared. Map entries from earlier pages stay, and an entry is
		// replaced only when the same key is written again.
		addLinerLayout.removeAllViews();
		int count = data.size();

		// Every model is added to the layout, but all of them are stored under the same key,
		// currentIndex. With several models, the map keeps only the last one.
		for (int i = 0; i < count; i++) {
			ErrorTestModel model = data.get(i);
			int basetype = model.getBasetype();
			switch (basetype) {
			case 0: /** 填空题-----------start */
				View view = LayoutInflater.from(context).inflate(
						R.layout.error_tiankongti_view_layout, null);
				addLinerLayout.addView(view);
				// The constructors differ per type in their extra integer arguments. The values
				// used here are passed as they stand.
				tianKongTiView = new ErrorTianKongTiView(context, handler, view);
				tianKongTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						tianKongTiView);
				break;
			case 1: /** 选择题-----------start */
				View view1 = LayoutInflater.from(context).inflate(
						R.layout.error_xuanziti_view_layout, null);
				addLinerLayout.addView(view1);
				xuanZeTiView = new ErrorXuanZeTiView(context, handler,
						view1, 0, 0);
				xuanZeTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						xuanZeTiView);
				break;
			case 2: /** 多选题-----------start */
				View view2 = LayoutInflater.from(context).inflate(
						R.layout.error_duoxuanti_view_layout, null);
				addLinerLayout.addView(view2);
				duoXuanTiView = new ErrorDuoXuanTiView(context, handler,
						view2, 0);
				duoXuanTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						duoXuanTiView);
				break;
			case 3: /** 判断题-----------start */
				View view3 = LayoutInflater.from(context).inflate(
						R.layout.error_joudgeti_view_layout, null);
				addLinerLayout.addView(view3);
				joudgeTiView = new ErrorJoudgeTiView(context, handler,
						view3, 0);
				joudgeTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						joudgeTiView);
				break;
			case 4: /** 解答题-----------start */
				View iandati_view = LayoutInflater.from(context).inflate(
						R.layout.error_jiandati_view_layout, null);
				addLinerLayout.addView(iandati_view);
				jianDaTiView = new ErrorJianDaTiView(context, handler,
						iandati_view);
				jianDaTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						jianDaTiView);
				break;
			case 5: /** 阅读题-----------start */
				View view5 = LayoutInflater.from(context).inflate(
						R.layout.erroranalyseti_view_layout, null);
				addLinerLayout.addView(view5);
				errorAnalyseTiView = new ErrorAnalyseTiView(context,
						handler, view5);
				errorAnalyseTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						errorAnalyseTiView);
				// The analysis type is the only one that also receives the child question list,
				// after its own model has been set.
				errorAnalyseTiView.setData(topicChildData);
				break;
			case 6: /** 不定项题-----------start */
				View view6 = LayoutInflater.from(context).inflate(
						R.layout.error_xuanziti_view_layout, null);
				addLinerLayout.addView(view6);
				// Uses the same layout and class as case 1 and differs only in the 6 passed to the
				// constructor.
				xuanZeTiView = new ErrorXuanZeTiView(context, handler,
						view6, 6, 0);
				xuanZeTiView.setDoTestModel(model, currentIndex);
				allErrorCenterViewTreeMap.put(String.valueOf(currentIndex),
						xuanZeTiView);
				break;
			}
		}
	}

	/**
	 * 设置答案和解析显示或者隐藏
	 * @Title: setButtomViewShow
	 * @param currentInde
	 */
	public void setButtomViewShow(int currentInde) {
		// Unlike the two methods above, an empty or null list is skipped silently without a toast.
		if (data != null && data.size() != 0) {
			int currentWorkStyle = data.get(0).getBasetype();
			currentInde = currentInde + 1;
			switch (currentWorkStyle) {
			case 0:
				/** 填空题-----------start */
				((ErrorTianKongTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 1:
				/** 选择题-----------start */
				((ErrorXuanZeTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 2:
				/** 多选题-----------start */
				((ErrorDuoXuanTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 3:
				/** 判断题-----------start */
				((ErrorJoudgeTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 4:
				/** 解答题-----------start */
				((ErrorJianDaTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 5:
				/** 分析题-----------start */
				((ErrorAnalyseTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			case 6:
				/** 选择题-----------start */
				((ErrorXuanZeTiView) checkContentIsInit(currentInde)).setButtomViewIsShow(TkyApp.getInstance().isshowanswear);
				break;
			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this callback exists before setData
	 * can be called. It reads and writes the outer class's lists and layouts.
	 */
	private AjaxCallBack<ErrorDataModel> callback = new AjaxCallBack<ErrorDataModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// On failure the server message is toasted, loading is hidden and the failure layout
			// is shown. The lists and widgets are left as they were.
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			progressview.setVisibility(View.GONE);
			loadfail_liner.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(ErrorDataModel t) {
			super.onSuccess(t);
			progressview.setVisibility(View.GONE);
			t.errorMsg.toString();

			// Top-level questions and their child questions arrive as two separate lists; both are
			// copied into ErrorTestModel objects.
			ArrayList<ErrorTopicModel> topic = t.topic;
			ArrayList<ErrorTopicChildModel> topicChild = t.topicChild;
			// Only the top-level list is reset here; topicChildData is added to below without
			// being cleared.
			data.clear();
			if (topic != null && topic.size() > 0) {
				int count = topic.size();
				for (int i = 0; i < count; i++) {
					ErrorTopicModel model = topic.get(i);
					ErrorTestModel doTestModel = new ErrorTestModel();
					doTestModel.setEtid(model.ETID);
					doTestModel.setSn(model.SN);
					doTestModel.setTopicid(model.TOPICID);
					doTestModel.setBasetype(model.BASETYPE);
					doTestModel.setBtxtitle(model.BTXTITLE);
					doTestModel.setTopic(model.TOPIC);

					String topremarkStr = model.TOPREMARK;
					// An empty remark or the literal text "null" is shown as "--". This check
					// calls equals on TOPREMARK, so it needs a non-null value.
					if (topremarkStr.equals("") || topremarkStr.equals("null")) {
						topremarkStr = "--";
					}

					doTestModel.setTopremark(topremarkStr);
					doTestModel.setTopicmark(model.TOPICMARK);
					doTestModel.setTopiccount(model.TOPICCOUNT);
					doTestModel.setTopicoption(model.TOPICOPTION);
					doTestModel.setTopickey(model.TOPICKEY);
					doTestModel.setSpacecount(model.SPACECOUNT);
					data.add(doTestModel);
				}

				// Child records are copied with the same fields as top-level records, except the
				// remark.
				if (topicChild != null) {
					for (int i = 0; i < topicChild.size(); i++) {
						ErrorTopicChildModel model = topicChild.get(i);
						ErrorTestModel doTestModel = new ErrorTestModel();
						doTestModel.setEtid(model.ETID);
						doTestModel.setSn(model.SN);
						doTestModel.setTopicid(model.TOPICID);
						doTestModel.setBasetype(model.BASETYPE);
						doTestModel.setBtxtitle(model.BTXTITLE);
						doTestModel.setTopic(model.TOPIC);
						doTestModel.setTopicmark(model.TOPICMARK);
						doTestModel.setTopiccount(model.TOPICCOUNT);
						doTestModel.setTopicoption(model.TOPICOPTION);
						doTestModel.setTopickey(model.TOPICKEY);
						doTestModel.setSpacecount(model.SPACECOUNT);
						topicChildData.add(doTestModel);
					}
				}
				// Widgets are built only when at least one top-level topic arrived. The failure
				// layout is hidden afterwards so that a retry that succeeds clears an earlier
				// failure.
				setExamContentData(data, topicChildData);
				loadfail_liner.setVisibility(View.GONE);
			} else {
				// With no topics, the failure layout is shown. addLinerLayout is not cleared here,
				// so widgets from a previous page remain in it.
				loadfail_liner.setVisibility(View.VISIBLE);
			}
		}
	};

}
