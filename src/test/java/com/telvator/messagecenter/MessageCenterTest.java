/*
 * Robolectric tests of the message list and its detail screen against the server Host starts.
 * setUp resets CoreHost and starts the server before each test; each test logs in, builds
 * MessageCenterActivity and waits on its CustomListView. rows and footer assume exactly one header
 * and one footer around the data rows.
 */
package com.telvator.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinevo.list.custom.CustomListView;
import com.telvator.gjdw.tab.CoreHost;
import com.telvator.tky.Host;
import com.telvator.tky.R;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@Before
	public void setUp() throws Exception {
		CoreHost.reset();
		Host.startServer();
	}


	/** The list's rows without its header and footer. */
	private static int rows(CustomListView list) {
		// Subtracts one header and one footer: for example 22 adapter items give 20 messages.
		return list.getAdapter().getCount() - 2;
	}

	private static TextView footer(CustomListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is the last adapter position; its inner group's child at index 1 is the text
		// that shows the loading state.
		ViewGroup foot = (ViewGroup) ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
		return (TextView) foot.getChildAt(1);
	}

	/** A row opens its message, which is then marked read on the server and shown; back refreshes the list. */
	@Test
	public void openAMessage() throws Exception {
		Host.login("lina", "654321");
		final MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		final CustomListView list = (CustomListView) center.findViewById(R.id.message_listview);
		Host.waitFor(() -> rows(list) == 6);
		// newest first; the first row (after the header) is unread
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("考试成绩已发布", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.isnews).getVisibility());
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(center).getNextStartedActivity();
		// The click must start the detail screen with the message's id as the msgid extra.
		assertEquals("7", open.getStringExtra("msgid"));

		final MessageCenterInfoActivity info = Robolectric.buildActivity(MessageCenterInfoActivity.class, open).setup().get();
		Host.waitFor(() -> ((TextView) info.findViewById(R.id.newsDetailsTitle)).getText().length() > 0);
		assertEquals("考试成绩已发布", ((TextView) info.findViewById(R.id.newsDetailsTitle)).getText().toString());
		assertEquals("时间:2024-04-03 11:20:00", ((TextView) info.findViewById(R.id.newsDetailsTime)).getText().toString());
		info.findViewById(R.id.back_img_btn).performClick();
		// Back from the detail returns code 100 with issuccess 1; feeding that to the center
		// refreshes the list, and the row's unread mark goes.
		assertEquals(100, shadowOf(info).getResultCode());
		assertEquals(1, shadowOf(info).getResultIntent().getIntExtra("issuccess", 0));

		shadowOf(center).receiveResult(open, 100, shadowOf(info).getResultIntent());
		Host.waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.isnews).getVisibility() == View.GONE);
		center.findViewById(R.id.back_img_btn).performClick();
		// The center's own back returns code 1000 with issuccess 1.
		assertEquals(1000, shadowOf(center).getResultCode());
		assertEquals(1, shadowOf(center).getResultIntent().getIntExtra("issuccess", 0));
	}

	/** 20 rows a page; load more and pull to refresh each end their spinner, also on an empty page. */
	@Test
	public void pagesRefreshAndLoadMore() throws Exception {
		Host.login("wangqiang", "111111");
		final MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		final CustomListView list = (CustomListView) center.findViewById(R.id.message_listview);
		Host.waitFor(() -> rows(list) == 20);
		final TextView more = footer(list);
		((View) more.getParent()).performClick();
		assertEquals("正在加载...", more.getText().toString());
		// wangqiang has exactly 20 messages: the next page is empty
		Host.waitFor(() -> "加载更多".equals(more.getText().toString()));
		assertEquals(20, rows(list));
		assertTrue(center.findViewById(R.id.nodataview_textview).getVisibility() != View.VISIBLE);

		// Lays the list out at 480 by 800 so the touch events fall inside it; the drag runs
		// straight to onTouchEvent from y 10 to y 600.
		list.layout(0, 0, 480, 800);
		long t = 0;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		final TextView head = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
		// The header must leave its idle text when released and come back to it once the refresh
		// ends, with the same 20 rows.
		assertTrue(!"下拉刷新".equals(head.getText().toString()));
		Host.waitFor(() -> "下拉刷新".equals(head.getText().toString()));
		assertEquals(20, rows(list));
	}
}
