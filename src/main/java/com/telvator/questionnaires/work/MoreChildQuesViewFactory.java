/*
 * Pages through one questionnaire, building one child fragment per top-level question chosen by
 * BASETYPE. A combination question (type 5) bundles the TopicChild entries whose PARENTID equals
 * its QTID. For each page, markLocationMap holds the 1-based number shown to the user, with
 * sub-questions counted individually. The host handler gets message 998 with that number on each
 * page change, and 996 or 997 when stepping before the first or past the last page. onCreate
 * creates the lists and adapter once, and onCreateView resets the counters and rebuilds the pages
 * from the model given to the constructor.
 */
package com.telvator.questionnaires.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.customclass.CustomToast;
import com.telvator.gjdw.tab.FreamentAdapter;
import com.telvator.questionnaires.work.fr.QsFrAnalyseTiView;
import com.telvator.questionnaires.work.fr.QsFrDuoXuanTiView;
import com.telvator.questionnaires.work.fr.QsFrJianDaTiView;
import com.telvator.questionnaires.work.fr.QsFrJoudgeTiView;
import com.telvator.questionnaires.work.fr.QsFrTianKongTiView;
import com.telvator.questionnaires.work.fr.QsFrXuanZeTiView;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MoreChildQuesViewFactory extends Fragment{
	public Context context;
	public Handler handler;
	public QuesObjectAllModel quesObjectAllModel;
	public View moreExamView;
	public ViewPager myContentViewPager ;
	public List<Fragment> viewDatas = null;
	public FreamentAdapter freamentAdapter;
	
	private List<ResearchAppContentData> data;
	public int workCount;
	public String cnamepname;
	public String cidpid;
	List<ResearchAppContentData> topicChildData ;

	private QsFrTianKongTiView qsFrTianKongTiView;
	private QsFrXuanZeTiView qsFrXuanZeTiView;
	private QsFrDuoXuanTiView qsFrDuoXuanTiView;
	private QsFrJoudgeTiView qsFrJoudgeTiView;
	private QsFrJianDaTiView qsFrJianDaTiView;
	private QsFrAnalyseTiView qsFrAnalyseTiView;

	
	/**
	 * One entry per page added, in page order; for a combination question it holds the number of
	 * its last sub-question.
	 */
	private ArrayList<Integer> markLocationMap;
	private int marklast = 0;
	/**
	 * Running count of numbered questions so far, each sub-question counting as one; marklast
	 * keeps the value before a combination question.
	 */
	private int markLocation = 0;
	/**
	 * Page index kept in step by onPageSelected, lastWork and nextWork.
	 */
	public int currentWorkIndex =0;
	public int number;
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentWorkIndex = position ;//刷新问卷的回答情况提示界面
			//判断是否为组合题子题目的最后一项
			Message msg = Message.obtain();
			msg.what = 998;
			// All three branches take arg1 from getCurrentIndex; if position is not below
			// workCount, arg1 stays 0.
			if(data.get(position).getBASETYPE()!=5){
				//不为组和题的话
				if(currentWorkIndex<workCount){
					msg.arg1 = getCurrentIndex(currentWorkIndex);
					Log.e("-  我是子view传来的----1--------------",msg.arg1+"--");
				}
			}else{
					if(currentWorkIndex == workCount-1){
						msg.arg1 = getCurrentIndex(currentWorkIndex);
						Log.e("-  我是子view传来的----2-------------",msg.arg1+"--");
					}else{
						msg.arg1 = getCurrentIndex(currentWorkIndex);
						Log.e("-  我是子view传来的----3-------------",msg.arg1+"--");
					}
			}
			// Sent on every page change, so the host can refresh its answered-questions display.
			handler.sendMessage(msg);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	
	
	/**
	 * Same as markLocationMap.get(index) for a valid index, but it returns 0 instead of throwing
	 * when the index is out of range.
	 */
	public int getCurrentIndex(int currentWorkIndex){
		int location = 0;
		for(int i =0;i<markLocationMap.size();i++){
			if(i == currentWorkIndex){
				location = markLocationMap.get(i);
				break;
			}
		}
		return location;
	}
	public MoreChildQuesViewFactory(Handler handler,QuesObjectAllModel examModel) {
		this.handler = handler;
		this.quesObjectAllModel = examModel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		datainit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		moreExamView = inflater.inflate(R.layout.ques_moreobject_layout, null);
		viewInit();
		// The lists are created only once in onCreate, so they are cleared here to avoid duplicate
		// pages when the view is rebuilt.
		viewDatas.clear();
		markLocationMap.clear();
		markLocation = 0;
		marklast = 0;
		setMoreQuesObjectContentData(quesObjectAllModel);
		return moreExamView;
	}
	
	public void viewInit() {
		myContentViewPager = (ViewPager) moreExamView.findViewById(R.id.viewPager);
		myContentViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	public void datainit() {
		viewDatas = new ArrayList<Fragment>();
		markLocationMap = new ArrayList<Integer>();
		// Uses the child fragment manager, so the question pages are nested inside this fragment.
		freamentAdapter = new FreamentAdapter(getChildFragmentManager());
	}
	
	public void setMoreQuesObjectContentData(QuesObjectAllModel quesObjectAllModel) {
		this.quesObjectAllModel = quesObjectAllModel;
		//Data 标准题最外层的容器
		data = quesObjectAllModel.getData();
		//TopicChild 组合题  的子题目    用QTID 与分析题父级ID进行匹配
		topicChildData = quesObjectAllModel.getTopicChild();
		cnamepname = quesObjectAllModel.getListname();
		cidpid = quesObjectAllModel.getListId();
		// Pages are built from data only; TopicChild entries appear inside their parent's page.
		workCount = data.size();
		for(int i = 0;i<workCount;i++){
			//试题类型
			ResearchAppContentData mdoel = data.get(i);
			int basetype = data.get(i).getBASETYPE();
			int qtid = data.get(i).getQTID();
			switch (basetype) {
			case 0: 
				markLocation ++;
				qsFrTianKongTiView = new QsFrTianKongTiView(mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrTianKongTiView);
				markLocationMap.add(markLocation);
				break;
			case 1: 
				markLocation ++;
				qsFrXuanZeTiView = new QsFrXuanZeTiView(null,0,mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrXuanZeTiView);
				markLocationMap.add(markLocation);
				break; 
			case 2:
				markLocation ++;
				qsFrDuoXuanTiView = new QsFrDuoXuanTiView(mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrDuoXuanTiView);
				markLocationMap.add(markLocation);
				break; 
			case 3:
				markLocation ++;
				qsFrJoudgeTiView = new QsFrJoudgeTiView(mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrJoudgeTiView);
				markLocationMap.add(markLocation);
				break;
			case 4://非选择题
				markLocation ++;
				qsFrJianDaTiView = new QsFrJianDaTiView(mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrJianDaTiView);
				markLocationMap.add(markLocation);
				break;
			case 5:
				// Example: BASETYPEs [1,5,1] with three children for the combination. i=0 gives 1,
				// and the map is [1]. i=1: marklast is 1, markLocation rises to 5, drops back to
				// 4, and marklast+3 adds 4. i=2 adds 5. The map ends as [1,4,5].
				marklast = markLocation++;
				List<ResearchAppContentData> zuhetiData = new ArrayList<ResearchAppContentData>();
				for(int j =0;j<topicChildData.size();j++){
					if(qtid==topicChildData.get(j).getPARENTID()){
						zuhetiData.add(topicChildData.get(j));
						markLocation++;
					}
				}
				// Undoes the increment above, so a combination with no children takes no number of
				// its own.
				markLocation--;
				//列表角标以0开始，做用户页面显示就以1开始
				if(i==data.size()-1){
					markLocationMap.add(markLocation);
				}else{
					// Equals markLocation here too, since markLocation is marklast plus the child
					// count.
					markLocationMap.add(marklast+zuhetiData.size());
				}
				qsFrAnalyseTiView = new QsFrAnalyseTiView(mdoel,markLocation,zuhetiData,cidpid,cnamepname);
				viewDatas.add(qsFrAnalyseTiView);
				
				break;
			case 6:
				markLocation ++;
				// Type 6 reuses the single-choice page, told apart from type 1 by the second
				// argument (6 instead of 0). A BASETYPE outside 0–6 adds neither a page nor a map
				// entry.
				qsFrXuanZeTiView = new QsFrXuanZeTiView(null,6,mdoel,markLocation,cidpid,cnamepname);
				viewDatas.add(qsFrXuanZeTiView);
				markLocationMap.add(markLocation);
				break;
			}
		}
		freamentAdapter.setListData(viewDatas);
		// The adapter is attached only after every page is built.
		myContentViewPager.setAdapter(freamentAdapter);
	}
	
	/**
	 * 根据  角标  跳转页面
	 * @param number
	 */
	public void skipViewPager(int number){
		myContentViewPager.setCurrentItem(number);
	}
	
	//上一道
	//当前页面刷新
	public boolean lastWork() {
		boolean isend = false;
		// Before the first page, shows a toast, clamps to 0, sends 996 and returns true; otherwise
		// the pager move also triggers onPageSelected.
		currentWorkIndex--;
		if(currentWorkIndex>=0){
			myContentViewPager.setCurrentItem(currentWorkIndex);
		}else{
			//已经是第一道
			CustomToast.showToast(context, "已经是第一道题了!");
			currentWorkIndex = 0;
			Message msg = Message.obtain();
			msg.what = 996;
			msg.arg1 = currentWorkIndex;
			handler.sendMessage(msg);
			isend = true;
		}
		return  isend;
		
	}
	
	// 下一道
	// 页面跳转、刷新 界面
	public boolean nextWork() {
		boolean isend = false;
		currentWorkIndex ++ ;
		// Past the last page, clamps to workCount-1, sends 997 and returns true; with no
		// questions, the stored and sent index is -1.
		if (currentWorkIndex <= workCount-1) {
			myContentViewPager.setCurrentItem(currentWorkIndex);
		}else {
			// 已经是最后一道了-
			currentWorkIndex = workCount-1;
			CustomToast.showToast(context, "已经是最后一道题了!");
			Message msg = Message.obtain();
			msg.what = 997;
			msg.arg1 = currentWorkIndex;
			handler.sendMessage(msg);
			isend = true;
		}
		return isend;
	}
	
}
