package android.lyy.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's pager of question pages. Adds two switches to the support ViewPager:
 * setIshavepatting puts a margin between pages, and setLeftcancirculate(false) stops the user from
 * swiping back to an earlier page (exams that allow no going back). Paging from code is not
 * restricted.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean leftcancirculate = true;
	/** 本次手势按下时的横坐标 */
	private float downX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 页与页之间是否留间距 */
	public void setIshavepatting(boolean ishavepatting) {
		setPageMargin(ishavepatting ? (int) (10 * getResources().getDisplayMetrics().density) : 0);
	}

	/** false 时不能向右滑翻回上一页 */
	public void setLeftcancirculate(boolean leftcancirculate) {
		this.leftcancirculate = leftcancirculate;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (leftcancirculate) {
			return super.onInterceptTouchEvent(ev);
		}
		MotionEvent event = clampToForward(ev);
		boolean result = super.onInterceptTouchEvent(event);
		event.recycle();
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (leftcancirculate) {
			return super.onTouchEvent(ev);
		}
		MotionEvent event = clampToForward(ev);
		boolean result = super.onTouchEvent(event);
		event.recycle();
		return result;
	}

	/**
	 * Returns a copy of ev whose x never lies right of where the gesture went down, so a drag can
	 * only move on to later pages. The caller's event is left unchanged for the child views.
	 */
	private MotionEvent clampToForward(MotionEvent ev) {
		MotionEvent event = MotionEvent.obtain(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getX() > downX) {
			event.setLocation(downX, ev.getY());
		}
		return event;
	}
}
