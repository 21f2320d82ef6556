package com.telvator.onlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.prinevo.list.custom.CustomListView;
import com.telvator.chooseSubject.ChooseSubjectCenter;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.gjdw.tab.CoreHost;
import com.telvator.gjdw.tab.OnLineStudyFreament;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The study tab of the main screen: my courses, my learning record and their search. */
@RunWith(RobolectricTestRunner.class)
public class StudyListsTest {

	private ActivityController<AppTabActivity> controller;
	private AppTabActivity activity;
	private OnLineStudyFreament tab;

	@Before
	public void openTab() throws Exception {
		Host.startServer();
		Host.login("zhangwei", "123456");
		activity = (controller = Robolectric.buildActivity(AppTabActivity.class).setup()).get();
		Host.waitFor(() -> (tab = CoreHost.fragment(activity, OnLineStudyFreament.class)) != null && tab.getView() != null);
	}

	/** The list of the tab's page (0: my courses, 1: learning record) once the pager has built it. */
	private CustomListView page(final Class<?> page) throws Exception {
		final CustomListView[] list = new CustomListView[1];
		Host.waitFor(() -> {
			for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
				if (f.getClass() == page && f.getView() != null) {
					list[0] = list(f.getView(), R.id.onlinestudy_listview);
				}
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** Rows of the list's own adapter (the pull header and load-more footer left out). */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static CustomListView list(View root, int id) {
		return (CustomListView) root.findViewById(id);
	}

	/** What a row shows, as the list's adapter draws it. */
	static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.testTitle)).getText() + "|" + ((TextView) row.findViewById(R.id.endtime)).getText();
	}

	/** Asks the list for its next page, as a tap on its footer does. */
	static void loadMore(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void myCoursesPageByTwentyOpenTheCourseAndRefreshAfterStudy() throws Exception {
		final CustomListView list = page(OnlineStudyFragment.class);
		Host.waitFor(() -> rows(list) == 20);
		// the course's own end date shows, not its start
		assertEquals("铁路技术管理规程解读|2024-12-01", rowText(list, 1));
		loadMore(list);
		Host.waitFor(() -> rows(list) > 20);
		// the pull header is no row
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 2, 0);
		Intent study = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(VideoPlayActivity.class.getName(), study.getComponent().getClassName());
		// the row's course (102 in the data, unless another test has finished it meanwhile)
		assertEquals(((StudyCourseListModel) ((HeaderViewListAdapter) list.getAdapter()).getItem(2)).getLDID(), study.getIntExtra("ldid", 0));
		// back from studying (isStartLearn 200): the tab reloads its lists from the first page
		shadowOf(activity).receiveResult(study, 10086, new Intent().putExtra("isStartLearn", 200));
		Host.waitFor(() -> rows(list) == 20);
		// the top-left button opens the course selection centre
		tab.getView().findViewById(R.id.back_img_btn).performClick();
		assertEquals(ChooseSubjectCenter.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Back on the main screen after a course is left or chosen (orderClassIsSul 202, as 退课 and 选课 leave it), my courses reload. */
	@Test
	public void myCoursesReloadAfterACourseIsLeftOrChosen() throws Exception {
		final CustomListView list = page(OnlineStudyFragment.class);
		Host.waitFor(() -> rows(list) == 20);
		loadMore(list);
		Host.waitFor(() -> rows(list) > 20);
		controller.pause();
		com.telvator.baseclass.TkyApp.getInstance().orderClassIsSul = 202;
		controller.resume();
		Host.waitFor(() -> rows(list) == 20);
		assertEquals(0, com.telvator.baseclass.TkyApp.getInstance().orderClassIsSul);
	}

	@Test
	public void learningRecordListsFinishedCourses() throws Exception {
		tab.getView().findViewById(R.id.mystudyremmber_rb).performClick();
		final CustomListView list = page(OnlineLearnListFragment.class);
		Host.waitFor(() -> rows(list) >= 2);
		String shown = "";
		for (int i = 1; i <= rows(list); i++) {
			shown += rowText(list, i) + ";";
		}
		assertTrue(shown, shown.contains("安全生产法律法规|2024-06-13 17:00:00"));
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		assertEquals(((PortfolioListModel) ((HeaderViewListAdapter) list.getAdapter()).getItem(1)).getLDID(),
				shadowOf(activity).getNextStartedActivity().getIntExtra("ldid", 0));
	}

	@Test
	public void searchMatchesLoadedRowsFirstThenAsksTheServer() throws Exception {
		final CustomListView list = page(OnlineStudyFragment.class);
		Host.waitFor(() -> rows(list) == 20);
		tab.getView().findViewById(R.id.search_img_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final CustomListView found = list(dialog.getWindow().getDecorView(), R.id.search_listView);
		TextView edit = (TextView) dialog.findViewById(R.id.searchfilter_edit);
		// "信号" is in the first page: found there
		edit.setText("信号");
		dialog.findViewById(R.id.searchbtn).performClick();
		assertEquals(1, rows(found));
		assertTrue(rowText(found, 1).startsWith("信号联锁设备原理|"));
		// "班组" is only on the second page: the server finds it
		edit.setText("班组");
		dialog.findViewById(R.id.searchbtn).performClick();
		Host.waitFor(() -> rows(found) == 1);
		assertTrue(rowText(found, 1).startsWith("班组管理实务|"));
		found.performItemClick(null, 1, 0);
		Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(122, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("ldid", 0));
	}
}
