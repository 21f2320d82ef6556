/*
 * Pager adapter over an already built list of views, where each page is one of those views added
 * to the container when created and removed when destroyed.
 */
package com.telvator.onlinetest.exam;

import android.lyy.support.v4.view.LyyPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over prebuilt, already filled views, one page per view.
 */
public class MyViewpagerAdapter extends LyyPagerAdapter {

	/**
	 * Public and null until set; getCount treats null as no pages.
	 */
	public List<View> viewadata;

	public void setViewadata(List<View> viewadata) {
		this.viewadata = viewadata;
		// Tells the pager to re-read the page count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewadata == null ? 0 : viewadata.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewadata.get(position);
		container.addView(view);
		// The view itself is the page key, which is why isViewFromObject compares identity.
		return view;
	}
}
