/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding a view to the container when
 * its page is created and removing it when the page is destroyed.
 */
package com.telvator.learnrecord;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习档案ViewPager适配器，每页一个View
 */
public class ViewAdapter extends PagerAdapter {
	/**
	 * Starts empty so getCount is 0 before setViewadata is called.
	 */
	private List<View> viewsDatas = new ArrayList<View>();

	public void setViewadata(List<View> viewsDatas) {
		this.viewsDatas = viewsDatas;
		// Tells the pager that the page count may have changed.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewsDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewsDatas.get(position);
		container.addView(view);
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
