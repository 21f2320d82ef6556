/*
 * Draws the pull-to-refresh state as text in extra top padding instead of in a header row, so row
 * positions are not shifted. onTouchEvent measures the pull from the point where the list is at
 * its top, widens the padding by half the finger distance, and on release either opens a
 * refreshHeight band and calls onRefresh or collapses. stopRefresh closes the band. Load-more
 * starts from a tap on the footer and is locked until stopLoadMore or setPullLoadEnable(false).
 * mPullHeight is shared by the touch code, setPullHeight and dispatchDraw.
 */
package com.prinevo.list.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and a load-more footer. Its callers use the click position as the
 * data index, so the refresh state is drawn in the top padding opened by the pull rather than in a
 * header row. The footer row is not selectable; tapping its content starts onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;

	private boolean mPullLoading = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	/** 下拉中：已超过刷新高度 */
	private boolean mReadyToRefresh = false;
	private boolean mRecored = false;
	private float mStartY;
	private int mPullHeight = 0;
	private int mRefreshHeight;
	/**
	 * The padding from the layout is kept here, so the pull height is always added on top of it
	 * rather than on top of an earlier pull.
	 */
	private int mBasePaddingTop;
	private String mRefreshTime;
	private Paint mPaint;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// At a density of 2 this is 120px; a pull past it arms the refresh and is also the height
		// of the band while refreshing.
		mRefreshHeight = (int) (60 * density);
		mBasePaddingTop = getPaddingTop();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(14 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);

		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView = new TextView(context);
		mFooterTextView.setText("加载更多");
		mFooterTextView.setPadding((int) (10 * density), 0, 0, 0);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setMinimumHeight((int) (48 * density));
		mFooterContent.addView(mFooterProgressBar);
		mFooterContent.addView(mFooterTextView);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView = new LinearLayout(context);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing false makes the footer unselectable, so item clicks never report its position.
		addFooterView(mFooterView, null, false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 开启或关闭底部"加载更多" */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Turning load-more off also resets a load in progress and the footer's text.
		if (!enable) {
			stopLoadMore();
		}
	}

	public void isShowFootView() {
		if (mEnablePullLoad) {
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	public void isHideFootView() {
		mFooterContent.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		invalidate();
	}

	public void stopRefresh() {
		// This does nothing unless a refresh is running; otherwise it closes the band and clears
		// the flag that blocks new pulls.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setPullHeight(0);
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("加载更多");
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		mListViewListener.onLoadMore();
	}

	private boolean isAtTop() {
		// The first row must be in view and start at or below the current top padding, which
		// includes any pull. An empty list counts as being at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setPullHeight(int height) {
		mPullHeight = height;
		// The rows move down by the pull height; for example, a base padding of 0 and a pull of 90
		// give a top padding of 90.
		setPadding(getPaddingLeft(), mBasePaddingTop + height, getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is always taken, but it counts as a baseline only if the list is at
			// its top.
			mRecored = isAtTop();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullRefreshing || mListViewListener == null) {
				break;
			}
			if (!mRecored && isAtTop()) {
				mRecored = true;
				mStartY = ev.getY();
			}
			if (mRecored) {
				int pull = (int) ((ev.getY() - mStartY) / 2);
				// Once a pull has begun, moves above the baseline are still consumed and clamp the
				// height to 0 instead of scrolling the list.
				if (pull > 0 || mPullHeight > 0) {
					// Only the first pulled move cancels super's press and long-press tracking for
					// the gesture.
					if (mPullHeight == 0) {
						// 下拉手势不应再被列表当作点击或长按
						cancelSuperTouch(ev);
					}
					setPullHeight(Math.max(pull, 0));
					// The refresh arms strictly above the threshold; at a density of 2 a pull of
					// 121 arms it and a pull of 120 does not.
					mReadyToRefresh = pull > mRefreshHeight;
					// Returning here skips super, so the list does not scroll while the band is
					// being pulled.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecored = false;
			if (mPullHeight > 0 && !mPullRefreshing) {
				// Only a real release starts the refresh; a cancel collapses the band even when
				// the refresh was armed.
				if (mReadyToRefresh && ev.getAction() == MotionEvent.ACTION_UP) {
					mPullRefreshing = true;
					setPullHeight(mRefreshHeight);
					mListViewListener.onRefresh();
				} else {
					setPullHeight(0);
				}
				mReadyToRefresh = false;
				// The release is consumed, so a pull does not end in an item click.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelSuperTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The text is drawn after the rows, centred in the band at y = base + pull / 2. For
		// example, with 28px text the line height is 39.2, and a pull of 120 gives y = 60.
		super.dispatchDraw(canvas);
		if (mPullHeight <= 0) {
			return;
		}
		String text;
		if (mPullRefreshing) {
			text = "正在刷新...";
		} else if (mReadyToRefresh) {
			text = "松开刷新";
		} else {
			text = "下拉刷新";
		}
		float x = getWidth() / 2f;
		float lineHeight = mPaint.getTextSize() * 1.4f;
		float y = mBasePaddingTop + mPullHeight / 2f;
		// With a time set there are two lines, with baselines at y - 9.8 and y + 29.4 in that
		// example; without one there is a single line at y + 9.8.
		if (mRefreshTime != null) {
			canvas.drawText(text, x, y - lineHeight / 4, mPaint);
			canvas.drawText("最近更新: " + mRefreshTime, x, y + lineHeight * 3 / 4, mPaint);
		} else {
			canvas.drawText(text, x, y + lineHeight / 4, mPaint);
		}
	}
}
