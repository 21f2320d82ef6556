/*
 * Adds a zero-height header row and a footer row built in code. Touch events drive a small state
 * machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) that sizes the header and sets
 * its text. A release past refreshHeight calls onRefresh, and the header stays open until
 * onRefreshComplete. Load-more starts from a tap on the footer or from the scroll reaching the
 * end. It stays locked by isLoadingMore until onLoadMoreComplete, and it is skipped while a
 * refresh runs.
 */
package com.prinevo.list.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is the list's only
 * own header row and is added first, so callers map position-1 to the data index. Both rows are
 * built in code and are not selectable, so item clicks never reach them.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * The header states. Only REFRESHING keeps the header open without a finger on the screen.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private LinearLayout headView;
	private TextView headTextView;
	private ProgressBar headProgressBar;
	private LinearLayout footView;
	private LinearLayout footContent;
	private TextView footTextView;
	private ProgressBar footProgressBar;

	private int state = DONE;
	/** 下拉超过该高度后松开即刷新 */
	private int refreshHeight;
	/**
	 * True once startY holds the baseline for the current gesture, taken when the list was at its
	 * top.
	 */
	private boolean isRecored = false;
	private float startY;
	private boolean showMore = false;
	private boolean isLoadingMore = false;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// At a density of 2 this gives 120px, so the header must be pulled more than 120px tall
		// before a release refreshes.
		refreshHeight = (int) (60 * density);

		headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgressBar.setVisibility(View.GONE);
		headTextView = new TextView(context);
		headTextView.setText("下拉刷新");
		headTextView.setPadding((int) (10 * density), 0, 0, 0);
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		headView.addView(headProgressBar);
		headView.addView(headTextView);
		// The header starts with height 0 in its layout parameters, so setHeaderHeight can change
		// the height in place.
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		// Passing false makes the header unselectable, and the header takes position 0.
		addHeaderView(headView, null, false);

		footProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footProgressBar.setVisibility(View.GONE);
		footTextView = new TextView(context);
		footTextView.setText("加载更多");
		footTextView.setPadding((int) (10 * density), 0, 0, 0);
		footContent = new LinearLayout(context);
		footContent.setGravity(Gravity.CENTER);
		footContent.setMinimumHeight((int) (48 * density));
		footContent.addView(footProgressBar);
		footContent.addView(footTextView);
		// The content is hidden until setShowMore(true), while its outer container stays in the
		// list.
		footContent.setVisibility(View.GONE);
		footContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// 外层容器留在列表里，隐藏时内容 GONE，高度为 0
		footView = new LinearLayout(context);
		footView.addView(footContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footView, null, false);

		// Turning off the edge glow leaves the header as the only feedback for a pull at the top.
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/** 显示或隐藏底部"加载更多" */
	public void setShowMore(boolean isShow) {
		showMore = isShow;
		footContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		footTextView.setText("加载更多");
	}

	private void loadMore() {
		// This does nothing unless showMore is on, no load is running, no refresh is running and a
		// listener is set. Repeat taps or scroll stops therefore start at most one load at a time.
		if (!showMore || isLoadingMore || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		isLoadingMore = true;
		footProgressBar.setVisibility(View.VISIBLE);
		footTextView.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so the last position is the footer. The
		// check passes when the scroll comes to rest with the footer in view.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecored = false;
			if (atTop()) {
				isRecored = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || refreshListener == null) {
				break;
			}
			// A gesture that began mid-list becomes a pull once the list reaches its top. The
			// baseline is reset there, so the header grows from 0.
			if (!isRecored && atTop()) {
				isRecored = true;
				startY = event.getY();
			}
			if (isRecored) {
				// The finger distance is halved; for example, 300px down gives a pull of 150,
				// which is past 120 at a density of 2, so the state becomes RELEASE_TO_REFRESH.
				int pull = (int) ((event.getY() - startY) / 2);
				if (pull > 0) {
					setHeaderHeight(pull);
					state = pull > refreshHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					changeHeaderViewByState();
				} else if (state != DONE) {
					state = DONE;
					changeHeaderViewByState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecored = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				// The header stays at refreshHeight until the caller calls onRefreshComplete.
				refreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			}
			break;
		}
		// Every event still reaches super, so the list keeps scrolling and handling clicks during
		// a pull.
		return super.onTouchEvent(event);
	}

	/** The list is at its top: the header, 0 high while hidden, is left out when the rows are laid out from the first one. */
	private boolean atTop() {
		// && binds before ||, so position 0 alone counts as the top. Otherwise the first row after
		// the headers must be in view with its top not above the list's top.
		return getFirstVisiblePosition() == 0 || getFirstVisiblePosition() == getHeaderViewsCount() && getChildCount() > 0
				&& getChildAt(0).getTop() >= 0;
	}

	/** ListView measures a row of height 0 as wrap-content, so at 0 the text goes too and the row is empty. */
	private void setHeaderHeight(int height) {
		headTextView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		headView.getLayoutParams().height = height;
		headView.requestLayout();
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headProgressBar.setVisibility(View.VISIBLE);
			headTextView.setText("正在刷新...");
			// Refreshing keeps the header at refreshHeight, whatever the pull was.
			setHeaderHeight(refreshHeight);
			break;
		case DONE:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("下拉刷新");
			setHeaderHeight(0);
			break;
		}
	}
}
