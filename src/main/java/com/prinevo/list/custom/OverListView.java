package com.prinevo.list.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that may be pulled a little past its ends and springs back when released.
 */
public class OverListView extends ListView {

	/** 越界拉动的最大距离 */
	private int maxOverScrollY;

	public OverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxOverScrollY = (int) (50 * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, this.maxOverScrollY, isTouchEvent);
	}
}
