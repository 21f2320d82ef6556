/*
 * Pager adapter that shows one prepared page view per position and fills each page with a question
 * view chosen by the question's base type. setViewadata must be called before the pager asks for a
 * count, since getCount reads the view list. The views, the question list and markLocationMap are
 * read by the same index, so the three lists must line up. A page is filled only the first time
 * its position is shown, so a page destroyed and re-added keeps its earlier bound widgets.
 */
package com.telvator.onlinetest.exam;

import android.content.Context;
import android.lyy.support.v4.view.LyyPagerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.onlinetest.DoTestModel;

import java.util.ArrayList;
import java.util.List;

public class ExamViewpagerAdapter extends LyyPagerAdapter {

	private Context context;

	public List<View> viewadata;
	List<DoTestModel> data;
	List<DoTestModel> topicChildData;

	public ExamViewpagerAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Positions whose page view has already been filled; never cleared, so each position is
		// bound once for the life of the adapter, even after setViewadata swaps data.
		isLoading = new ArrayList<Integer>();// 所有已经加载的pn位置记录
	}

	public void setViewadata(List<View> viewadata, List<DoTestModel> data,
			List<DoTestModel> topicChildData,
			ArrayList<Integer> markLocationMap) {
		this.viewadata = viewadata;
		this.data = data;
		this.topicChildData = topicChildData;
		this.markLocationMap = markLocationMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewadata.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A position past the end of the current view list, as after the list shrinks, is ignored
		// instead of crashing the pager.
		try {
			container.removeView(viewadata.get(position));
		} catch (IndexOutOfBoundsException e) {
		}
	}

	private List<Integer> isLoading;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewadata.get(position);
		if (!isLoadingData(position)) {
			isLoading.add(position);
			ExamData(view, position);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Linear scan of the filled positions; returns false for any position not yet shown.
	 */
	public boolean isLoadingData(int pn) {
		for (Integer loadingPage : isLoading) {
			if (pn == loadingPage) {
				return true;
			}
		}
		return false;

	}

	int markLocation = 0;
	private TianKongTiView tianKongTiView;
	private AnalyesTiView analyesTiView;
	private DuoXuanTiView duoXuanTiView;
	private TextXuanZeTiView textXuanZeTiView;
	private JianDaTiView jianDaTiView;
	private Handler handler;
	private JoudgeTiView joudgeTiView;
	private ArrayList<Integer> markLocationMap;

	public void ExamData(View view, int position) {

		// 0 填空题
		// 1 单选题
		// 2 多选题
		// 3 判断题
		// 4 简答题
		DoTestModel mdoel = data.get(position);
		int basetype = mdoel.getBasetype();
		// Base types 0 to 4 and 6 get a view; any other type, 5 included, leaves the page
		// unfilled. Each view wrapper binds its widgets in its constructor, so the fields below
		// only keep the most recent one. The display number comes from markLocationMap by
		// position, e.g. a map of [1, 2, 3] gives position 2 the number 3.
		switch (basetype) {
		case 0:
			markLocation = markLocationMap.get(position);
			tianKongTiView = new TianKongTiView(context, view);
			tianKongTiView.setDoTestModel(mdoel, markLocation);
			
			break;
		case 1:
			markLocation = markLocationMap.get(position);
			textXuanZeTiView = new TextXuanZeTiView(context, handler, view, 0,0);
			textXuanZeTiView.setDoTestModel(mdoel, markLocation);

			break;
		case 2:
			markLocation = markLocationMap.get(position);
			duoXuanTiView = new DuoXuanTiView(context, view,0);
			duoXuanTiView.setDoTestModel(mdoel, markLocation);
			
			break;
		case 3:
			markLocation = markLocationMap.get(position);
			joudgeTiView = new JoudgeTiView(context, view,0);
			joudgeTiView.setDoTestModel(mdoel, markLocation);
			
			break;
		case 4:
			markLocation = markLocationMap.get(position);
			jianDaTiView = new JianDaTiView(context, view);
			jianDaTiView.setDoTestModel(mdoel, markLocation);
			
			break;
		case 6:
			markLocation = markLocationMap.get(position);
			// Type 6 reuses the single-choice view of type 1, differing only in the fourth
			// constructor argument.
			textXuanZeTiView = new TextXuanZeTiView(context, handler, view, 6,0);
			textXuanZeTiView.setDoTestModel(mdoel, markLocation);

			break;

		}
	}

}
