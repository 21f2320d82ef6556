/*
 * Supplies the ViewPager with fragments taken by position from a list given through setListData.
 */
package com.telvator.gjdw.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的碎片适配器
 */
public class FreamentAdapter extends FragmentPagerAdapter {

	/**
	 * Starts empty so getCount returns 0 before any list is set.
	 */
	private List<Fragment> listData = new ArrayList<Fragment>();

	public FreamentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setListData(List<Fragment> listData) {
		// The pager is not notified here, so a new list takes effect only once the pager next
		// rebuilds its pages.
		this.listData = listData;
	}

	@Override
	public Fragment getItem(int position) {
		return listData.get(position);
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}
}
