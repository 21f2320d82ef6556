package com.prinevo.list.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the main tabs. The tabs are switched by the radio buttons of the tab bar, so it takes
 * no swipe gestures; the fragments' own lists keep their touches.
 */
public class CustomeViewPager extends ViewPager {

	public CustomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
