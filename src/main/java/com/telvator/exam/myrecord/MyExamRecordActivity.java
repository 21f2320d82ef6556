/*
 * Fetches one exam record for the signed-in user, chosen by the tpid and egid intent extras, and
 * shows it one top-level question per page in a ViewPager, with previous, next and answer-card
 * buttons. onCreate runs defaultDataInit, viewInit and dataInit in that order, and dataInit sends
 * the request whose AjaxCallBack converts the reply into DoTestModel lists. The callback then
 * builds the answer-card list and calls setExamContentData, which inflates one page per question.
 * A composite question is one page but takes one card number per child, so markLocationMap turns a
 * page index into its card number for the dtCard_btn label and the card dialog. Messages to the
 * shared handler either jump to a page by question id or open LoadingActivity.
 */
package com.telvator.exam.myrecord;

import android.content.Context;
import android.content.Intent;
import android.lyy.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.baseclass.TkyApp;
import com.telvator.customclass.CustomToast;
import com.telvator.loadfail.TryAgainLoading;
import com.telvator.onlinetest.DatiCardView;
import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.onlinetest.exam.TopicChildModel;
import com.telvator.onlinetest.exam.TopicModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyExamRecordActivity extends BaseActivity {
	private ViewPager viewPager;
	private LinearLayout dataprogressview;
	private FrameLayout exam_frame_bg;
	private RecordAnalyesTiView recordAnalyesTiView;
	private RelativeLayout relative_topbg;
	/**
	 * Inflated page views, appended in data order so that index i is the page for data.get(i);
	 * handed to the adapter once complete.
	 */
	private List<View> viewDatas = null;
	private MyViewpagerAdapter viewpagerAdapter;
	private OnUserAppTopicActionScenes onUserAppTopicActionScenes;
	Context context;
	private Button btn_last_img;
	private Button btn_next_img;
	private String userid;
	private String usercode;
	private String tpid;
	private String egid;
	private Button dtCard_btn;
	private DatiCardView datiCardView;
	/**
	 * Zero-based index of the shown page in data and viewDatas, kept in step by the buttons,
	 * onPageSelected and the BACK_TIMU_INDEX message.
	 */
	private int currentWorkIndex = 0;
	/**
	 * Number of answer-card entries, set in onSuccess; the denominator of every dtCard_btn label
	 * after loading.
	 */
	private int totalsize = 0;
	private TkyApp app;
	/**
	 * Top-level questions in server order; each gets exactly one page unless its basetype is
	 * outside 0 to 6.
	 */
	private List<DoTestModel> data;
	/**
	 * Sub-questions, tied to a composite by parentid equal to the composite's topicid.
	 */
	private List<DoTestModel> topicChildData;
	/**
	 * Answer-card entries: each non-composite question, and for a composite its children in its
	 * place, or the composite itself when it has none.
	 */
	private List<DoTestModel> datiCardData;
	/**
	 * Parallel to datiCardData: for each card entry, the id of the top-level question whose page
	 * holds it, the same id BACK_TIMU_INDEX searches for.
	 */
	private List<Integer> markPoint;
	private ImageButton back_img_btn;
	private TextView text_title_content;
	private MyRecodeJoudgeTiView joudgeTiView;
	private MyRecodeJianDaTiView jianDaTiView;
	private MyRecodeDuoXuanTiView duoXuanTiView;
	private MyRecodeTianKongTiView tianKongTiView;
	private MyRecode_XuanZeTiView xuanZeTiView;
	/**
	 * Message what value whose arg1 carries the id of the question to show.
	 */
	private static final int BACK_TIMU_INDEX = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myexamrecoed_layout);
		// Order matters: defaultDataInit sets app, which changeSkin in viewInit reads, and
		// viewInit finds dataprogressview, which dataInit shows.
		defaultDataInit();
		viewInit();
		dataInit();
	}

	/**
	 * The user id and code from the session plus the two intent extras become the request
	 * parameters in dataInit; a missing extra arrives as null.
	 */
	public void defaultDataInit() {
		context = this;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		tpid = getIntent().getStringExtra("tpid");
		egid = getIntent().getStringExtra("egid");
	}

	public void viewInit() {
		relative_topbg = (RelativeLayout) findViewById(R.id.relative_topbg);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("我的考试记录");
		back_img_btn.setOnClickListener(onClickListener);
		viewPager = (ViewPager) findViewById(R.id.myrecode_viewPager);
		exam_frame_bg = (FrameLayout) findViewById(R.id.exam_frame_bg);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setIshavepatting(false);
		btn_last_img = (Button) findViewById(R.id.btn_last_img);
		btn_next_img = (Button) findViewById(R.id.btn_next_img);
		btn_last_img.setOnClickListener(onClickListener);
		btn_next_img.setOnClickListener(onClickListener);
		dtCard_btn = (Button) findViewById(R.id.dtCard_btn);
		dtCard_btn.setOnClickListener(onClickListener);
		dataprogressview = (LinearLayout) findViewById(R.id.dataprogressview);
		// Runs last because it restyles views found above.
		changeSkin();
	}

	/**
	 * Each call hands a view, app.currentSkinStyle and bundled drawables with matching file names;
	 * the buttons get a normal and a pressed image.
	 */
	public void changeSkin() {
		app.csm.changeSkin(relative_topbg, app.currentSkinStyle,
				R.drawable.public_top_bg, "public_top_bg.png");
		app.csm.stateListDrawableImageButtonCheck(back_img_btn,
				app.currentSkinStyle, R.drawable.btn_return_nor,
				R.drawable.btn_return_pre, "btn_return_nor.png",
				"btn_return_pre.png");
		app.csm.changeSkin(exam_frame_bg, app.currentSkinStyle,
				R.drawable.btn_bg, "btn_bg.png");
		app.csm.stateListDrawableButtonButtomState_pressed(dtCard_btn,
				app.currentSkinStyle, R.drawable.ic_answear_btn,
				R.drawable.ic_answear_btn_pre,
				"ic_answear_btn.png",
				"ic_answear_btn_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_last_img,
				app.currentSkinStyle, R.drawable.ic_previous,
				R.drawable.ic_previous_pre, "ic_previous.png",
				"ic_previous_pre.png");
		app.csm.stateListDrawableButtonButtomState_pressed(btn_next_img,
				app.currentSkinStyle, R.drawable.ic_next,
				R.drawable.ic_next_pre, "ic_next.png",
				"ic_next_pre.png");
	}

	/**
	 * All lists are created here before the request, so the callback and setExamContentData append
	 * to empty lists and getCurrentIndex finds an empty map, not null. The progress view stays
	 * visible until the callback hides it on success or failure.
	 */
	public void dataInit() {
		data = new ArrayList<DoTestModel>();
		topicChildData = new ArrayList<DoTestModel>();
		datiCardData = new ArrayList<DoTestModel>();
		markPoint = new ArrayList<Integer>();
		markLocationMap = new ArrayList<Integer>();
		viewDatas = new ArrayList<View>();
		viewpagerAdapter = new MyViewpagerAdapter();
		dataprogressview.setVisibility(View.VISIBLE);
		onUserAppTopicActionScenes = new OnUserAppTopicActionScenes(context,handler);
		onUserAppTopicActionScenes.OnUserAppTopicActionRequst(callback, userid,	usercode, tpid, egid);
	}

	/**
	 * Walks data in order, inflates a layout chosen by basetype, wraps it in the matching view
	 * helper and gives it a card number. markLocation is pre-incremented from 0, so numbering
	 * starts at 1, and markLocationMap gets one entry per page, keeping its index equal to the
	 * page index.
	 */
	public void setExamContentData(List<DoTestModel> data,List<DoTestModel> topicChildData) {
		int count = data.size();
		for (int i = 0; i < count; i++) {
			DoTestModel mdoel = data.get(i);
			int basetype = mdoel.getBasetype();
			int topicid = mdoel.getTopicid();
			switch (basetype) {
			case 0:
				// A simple question takes the next number, e.g. three simple questions in a row
				// get 1, 2 and 3.
				++markLocation;
				View view6 = LayoutInflater.from(context).inflate(
						R.layout.myrecode_tiankongti_view_layout, null);
				viewDatas.add(view6);
				tianKongTiView = new MyRecodeTianKongTiView(context,
						viewDatas.get(i));
				tianKongTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			case 1:
				++markLocation;
				View view1 = LayoutInflater.from(context).inflate(	R.layout.myrecode_xuanziti_view_layout, null);
				viewDatas.add(view1);
				// 单选题的话,view1,0,0;
				xuanZeTiView = new MyRecode_XuanZeTiView(context,handler, viewDatas.get(i), 1, 0, 0);
				xuanZeTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			case 2:
				++markLocation;
				View view2 = LayoutInflater.from(context).inflate(R.layout.myrecode_duoxuanti_view_layout, null);
				viewDatas.add(view2);
				//多选题参数设置为view2,1,0
				duoXuanTiView = new MyRecodeDuoXuanTiView(context,viewDatas.get(i), 1, 0);
				duoXuanTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			case 3:
				++markLocation;
				View view3 = LayoutInflater.from(context).inflate(	R.layout.myrecode_joudgeti_view_layout, null);
				viewDatas.add(view3);
				joudgeTiView = new MyRecodeJoudgeTiView(context, view3,1,0);
				joudgeTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			case 4:
				++markLocation;
				View view4 = LayoutInflater.from(context).inflate(	R.layout.myrecode_jiandati_view_layout, null);
				viewDatas.add(view4);
				jianDaTiView = new MyRecodeJianDaTiView(context,viewDatas.get(i));
				jianDaTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			case 5:
				++markLocation;
				View view5 = LayoutInflater.from(context).inflate(
						R.layout.record_examanalyesti_view_layout, null);
				viewDatas.add(view5);
				// 综合题view params viewdatas.get(i)单纯的view,markpoint view
				// 在viewpager中的位置
				recordAnalyesTiView = new RecordAnalyesTiView(context,viewDatas.get(i));
				// 设置综合题里面得子题的内容值
				marklast = markLocation;
				// marklast keeps the first child's number. Example: markLocation 3 on entry, two
				// children: the increment gives 4, marklast is 4, the loop raises it to 6 and the
				// decrement to 5, so the children are 4 and 5 and the next page starts at 6. With
				// no children the composite keeps 4 alone, matching its single card entry.
				List<DoTestModel> zuhetiData = new ArrayList<DoTestModel>();
				for (int j = 0; j < topicChildData.size(); j++) {
					if (topicChildData.get(j).getParentid() == topicid) {
						zuhetiData.add(topicChildData.get(j));
						++markLocation;
					}
				}
				if (!zuhetiData.isEmpty()) {
					markLocation--;
				}
				// The page maps to its first child's number, except on the last page, where it
				// maps to the last child's number (5 in the example), which equals totalsize.
				if (i == data.size() - 1) {
					recordAnalyesTiView.setDoTestModel(mdoel, markLocation);
					markLocationMap.add(markLocation);
				} else {
					recordAnalyesTiView.setDoTestModel(mdoel, marklast);
					markLocationMap.add(marklast);
				}
				// The children are handed to the helper so it can show them inside this one page.
				recordAnalyesTiView.setData(zuhetiData);
				break;
			case 6:
				++markLocation;
				View viewTianKong = LayoutInflater.from(context).inflate(
						R.layout.myrecode_xuanziti_view_layout, null);
				viewDatas.add(viewTianKong);
				// 填空選擇題用一個方法,view1,0,6;
				xuanZeTiView = new MyRecode_XuanZeTiView(context,handler,viewDatas.get(i), 1, 0,6);
				xuanZeTiView.setDoTestModel(mdoel,markLocation);
				markLocationMap.add(markLocation);
				break;
			// Any other basetype adds neither a page nor a markLocationMap entry.
			default:
				break;
			}
		}
		// The adapter receives the list only after every page is built.
		viewpagerAdapter.setViewadata(viewDatas);
		viewPager.setAdapter(viewpagerAdapter);
		// Initial label: the page's answer-card number over the number of answer-card entries.
		dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/"+ datiCardData.size());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				MyExamRecordActivity.this.finish();
				MyExamRecordActivity.this.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
				break;
			case R.id.btn_last_img:
				// Going before the first page shows a toast and clamps to 0; the label is
				// refreshed in both cases.
				currentWorkIndex -= 1;
				if (currentWorkIndex >= 0) {
					viewPager.setCurrentItem(currentWorkIndex);
				} else {
					CustomToast.showToast(context, "已经是第一道题了!");
					currentWorkIndex = 0;
				}
				dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
				break;
			case R.id.btn_next_img:
				currentWorkIndex += 1;
				// The upper bound is the last page index; stepping past it clamps there and shows
				// a toast.
				if (currentWorkIndex <= data.size() - 1) {
					viewPager.setCurrentItem(currentWorkIndex);
				} else {
					currentWorkIndex = data.size() - 1;
					CustomToast.showToast(context, "已经是最后一道题了!");
				}
				dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/" + totalsize);
				break;
			case R.id.dtCard_btn:
				// The dialog is created once. On every open it is refreshed with the card data,
				// the page's answer-card number and markPoint.
				if (datiCardView == null) {
					datiCardView = new DatiCardView(context, handler, 2, 0);
					datiCardView.setRecordData(datiCardData,
							getCurrentIndex(currentWorkIndex), markPoint);
					datiCardView.showDialog();
				} else {
					datiCardView.setRecordData(datiCardData,
							getCurrentIndex(currentWorkIndex), markPoint);
					datiCardView.showDialog();
				}
				break;
			default:
				break;
			}
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A message with what 8080 opens LoadingActivity and closes this screen.
			case 8080:
				skip_myclassView(LoadingActivity.class);
				break;
			case BACK_TIMU_INDEX:
				if(viewPager!=null){
				// 按题目id找到对应页面
				for(int i=0;i<data.size();i++){
					// There is no break, so the last page with that id wins; if none matches,
					// currentWorkIndex is unchanged and the current page is selected again.
					if(data.get(i).getId()==msg.arg1){
						currentWorkIndex=i;
						}
				}
				// This branch does not set the dtCard_btn label itself.
				viewPager.setCurrentItem(currentWorkIndex);
				}
				break;
			}
		}
	};
	/**
	 * Running card number used only while setExamContentData builds pages; afterwards it holds the
	 * last number given out.
	 */
	private int markLocation = 0;
	/**
	 * Card number of a composite's first child, held while its children are counted.
	 */
	int marklast;
	/**
	 * Page index to card number, one entry per built page; read only through getCurrentIndex.
	 */
	private ArrayList<Integer> markLocationMap;

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Swipes also move currentWorkIndex, so the buttons continue from the page actually
			// shown.
			currentWorkIndex = position;
			if (data.get(position).getBasetype() != 5) {
				// 把题目显示出来
				if (currentWorkIndex < data.size()) {
					dtCard_btn.setText(getCurrentIndex(currentWorkIndex)+ "/" + totalsize);
				}
			} else {
				// 滑到最后一个判断
				if (currentWorkIndex == data.size() - 1) {
					// The last page, when composite, always reads totalsize/totalsize, e.g. 5/5
					// when its children are 4 and 5.
					dtCard_btn.setText(totalsize + "/" + totalsize);
				} else {
					dtCard_btn.setText(getCurrentIndex(currentWorkIndex) + "/"+ totalsize);
				}
			}
		}
	};
	private AjaxCallBack<UserTopicActionModel> callback = new AjaxCallBack<UserTopicActionModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			CustomToast.showToast(context, strMsg);
			dataprogressview.setVisibility(View.GONE);
		}
		@Override
		public void onSuccess(UserTopicActionModel t) {
			super.onSuccess(t);
			// The reply's errorMsg is read up front because it is what the empty-list branch
			// shows.
			String errorMsg = t.errorMsg.toString();
			ArrayList<TopicModel> topic = t.topic;
			ArrayList<TopicChildModel> topicChild = t.topicChild;
			// An empty or missing topic list shows the server's error message instead of
			// building pages.
			if (topic != null && topic.size() > 0) {
				// Each TopicModel is copied field by field into a DoTestModel in server order.
				int count = topic.size();
				for (int i = 0; i < count; i++) {
					TopicModel model = topic.get(i);
					DoTestModel doTestModel = new DoTestModel();
					doTestModel.setId(model.ID);
					doTestModel.setTpid(model.TPID);
					doTestModel.setTopicid(model.TOPICID);
					doTestModel.setScore(model.SCORE);
					doTestModel.setBasetype(model.BASETYPE);
					doTestModel.setBasetitle(model.BTXTITLE);
					doTestModel.setTopic(model.TOPIC);
					doTestModel.setTopremark(model.TOPREMARK);
					doTestModel.setTopicmark(model.TOPICMARK);
					doTestModel.setTopiccount(model.TOPICCOUNT);
					doTestModel.setTopicoption(model.TOPICOPTION);
					doTestModel.setExtanswer(model.EXTANSWER);
					doTestModel.setTopickey(model.TOPICKEY);
					doTestModel.setParentid(model.PARENTID);
					doTestModel.setMustaright(model.MUSTRIGHT);
					doTestModel.setSpaceount(model.SPACECOUNT);
					data.add(doTestModel);
				}
				// Sub-questions are optional; without them composites get their own card entry
				// below.
				if(topicChild!=null){
					for(int j=0;j<topicChild.size();j++){
						TopicChildModel model1 = topicChild.get(j);
						DoTestModel doTestModel1 = new DoTestModel();
						doTestModel1.setId(model1.ID);
						doTestModel1.setTpid(model1.TPID);
						doTestModel1.setTopicid(model1.TOPICID);
						doTestModel1.setBasetype(model1.BASETYPE);
						doTestModel1.setBasetitle(model1.BTXTITLE);
						doTestModel1.setTopic(model1.TOPIC);
						doTestModel1.setTopicmark(model1.TOPICMARK);
						doTestModel1.setTopiccount(model1.TOPICCOUNT);
						doTestModel1.setTopicoption(model1.TOPICOPTION);
						doTestModel1.setTopickey(model1.TOPICKEY);
						doTestModel1.setParentid(model1.PARENTID);
						doTestModel1.setScore(model1.SCORE);
						doTestModel1.setExtanswer(model1.EXTANSWER);
						topicChildData.add(doTestModel1);
					}
				}
				// 单独分离综合题
				for (int j = 0; j < data.size(); j++) {
					DoTestModel mode = data.get(j);
					if (mode.getBasetype() == 5) {
						int topid = mode.getTopicid();
						// Size before scanning, compared afterwards to tell whether this composite
						// had any children.
						int before = datiCardData.size();
						for (int k = 0; k < topicChildData.size(); k++) {
							int parentid = topicChildData.get(k).getParentid();
							if (topid == parentid) {
								// A child's entry records the composite's id, so choosing it leads
								// to the composite's page.
								markPoint.add(mode.getId());
								datiCardData.add(topicChildData.get(k));
							}
						}
						// A composite without children takes one card entry of its own, as its
						// page takes one number.
						if (datiCardData.size() == before) {
							markPoint.add(mode.getId());
							datiCardData.add(mode);
						}
					} else {
						markPoint.add(mode.getId());
						datiCardData.add(mode);
					}
				}
				// Set before setExamContentData, which labels with datiCardData.size(), the same
				// value.
				totalsize = datiCardData.size();
				setExamContentData(data,topicChildData);
				// Progress is hidden only after all pages are built and the adapter is set.
				dataprogressview.setVisibility(View.GONE);
			} else {
				// 获取不到数据时响应
				TryAgainLoading.showdialog(context, "提示", errorMsg);
				dataprogressview.setVisibility(View.GONE);
			}
		}
	};

	// 页面之间切换动画
	public void skip_myclassView(Class<?> who) {
		// Starts the given activity and finishes this one, so returning does not land back on this
		// record.
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * 返回综合题子题的数字顺序
	 * 
	 * @param index
	 * @return
	 */
	public int getCurrentIndex(int index) {
		// Returns markLocationMap.get(index) when 0 <= index < size, otherwise 0; e.g. index -1,
		// or any index before pages are built, gives 0.
		int location = 0;
		for (int i = 0; i < markLocationMap.size(); i++) {
			if (i == index) {
				location = markLocationMap.get(i);
				break;
			}

		}
		return location;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
