/*
 * Drives MyQuestionRecordActivity under Robolectric against questionnaire records fetched for the
 * logged-in test account. open starts the screen with a qid and qgid pair and returns only once
 * the loading view is gone. pager, page, rows, text and option then read the already-built page
 * views and their list adapters, so no page has to be scrolled into view. Statistics rows load
 * later than the pages, which is why option polls for its adapter before reading it.
 */
package com.telvator.exam.question.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.prinevo.list.custom.CustomListView;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.tky.Host;
import com.telvator.tky.R;

/** A questionnaire's record: each option's count and share, others' answers, the survey object, the card. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionRecordTest {

	@Before
	public void start() throws Exception {
		// Every test reads records as this account, and which qgid values have records depends on
		// it, as the last test shows for qgid 102.
		Host.login("zhangwei", "123456");
	}

	static MyQuestionRecordActivity open(String qid, String qgid) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyQuestionRecordActivity.class).putExtra("qid", qid).putExtra("qgid", qgid);
		MyQuestionRecordActivity a = Robolectric.buildActivity(MyQuestionRecordActivity.class, i).setup().get();
		// The loading view turning GONE is the cue that the record has arrived; reading pages
		// before that would find no adapter or empty lists.
		Host.waitFor(() -> a.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		return a;
	}

	static android.lyy.support.v4.view.ViewPager pager(MyQuestionRecordActivity a) {
		return (android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager);
	}

	static View page(MyQuestionRecordActivity a, int i) {
		// Reads the adapter's viewadata list directly, so page i can be read even if the pager has
		// not laid it out.
		return ((MyViewpagerAdapter) pager(a).getAdapter()).viewadata.get(i);
	}

	static ListAdapter rows(View page, int id) {
		ListAdapter ad = ((ListView) page.findViewById(id)).getAdapter();
		// A ListView with headers or footers hands back a HeaderViewListAdapter; unwrapping it
		// leaves the data rows only, and null is passed through so callers can poll for it.
		return ad == null ? null : ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String label(MyQuestionRecordActivity a) {
		// The card button sits outside the pager, so it is looked up from the window's decor view.
		return text(a.getWindow().getDecorView(), R.id.dtCard_btn);
	}

	/** Option row i of a choice page, once the statistics have arrived: "count share". */
	static String option(View page, int i) throws Exception {
		Host.waitFor(() -> rows(page, R.id.chooseListView) != null);
		ViewGroup row = (ViewGroup) rows(page, R.id.chooseListView).getView(i, null, null);
		// Each option row holds its own nested list, whose first row carries the count and the
		// percentage text.
		ListAdapter stat = ((ListView) row.findViewById(R.id.tushiListView)).getAdapter();
		View s = stat.getView(0, null, null);
		return text(s, R.id.poll_textView) + " " + text(s, R.id.progressPercent_textView);
	}

	@Test
	public void showsEachOptionsCountAndShare() throws Exception {
		MyQuestionRecordActivity a = open("31", "101");
		// Four pages here, although the card shows five entries later, because the composite on
		// page 3 counts as one page.
		assertEquals(4, pager(a).getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.choose_object).getVisibility());
		// 48 answers: 14 A, 12 B, 11 C, 11 D
		assertEquals("14 29.2%", option(page(a, 0), 0));
		// Row 3 is D: 11 of 48 is 0.22916..., shown as 22.9%; row 0 above gives 14 of 48 as 29.2%,
		// so shares carry one decimal.
		assertEquals("11 22.9%", option(page(a, 0), 3));
		// a composite's children are numbered 1, 2 within it
		ListAdapter children = rows(page(a, 3), R.id.allTiListView);
		assertEquals("2、请为培训场地打分。", text(children.getView(1, null, null), R.id.testTitle_textView));
	}

	@Test
	public void pagesOtherPeoplesAnswersTwentyAtATime() throws Exception {
		MyQuestionRecordActivity a = open("31", "101");
		CustomListView list = (CustomListView) page(a, 2).findViewById(R.id.quesjd_listview);
		// The answers list fills in after the pager does, so its adapter is polled for before
		// counting.
		Host.waitFor(() -> rows(page(a, 2), R.id.quesjd_listview) != null);
		assertEquals(20, rows(page(a, 2), R.id.quesjd_listview).getCount());
		// Each pass taps load more once: 20 become 40, then only 6 remain, giving 46.
		for (int expected : new int[] { 40, 46 }) {
			// the footer's "加载更多"
			View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			((ViewGroup) foot).getChildAt(0).performClick();
			// The tap's work is posted to the main looper; advancing it a second lets that run
			// before the count is polled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Host.waitFor(() -> rows(page(a, 2), R.id.quesjd_listview).getCount() == expected);
		}
		ListAdapter answers = rows(page(a, 2), R.id.quesjd_listview);
		// Collecting the texts into a set means any row repeated across pages would leave fewer
		// than 46.
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < answers.getCount(); i++) {
			seen.add(text(answers.getView(i, null, null), R.id.content_textView));
		}
		// everyone's but the reader's own, each once
		assertEquals(46, seen.size());
	}

	@Test
	public void filtersTheStatisticsBySurveyObject() throws Exception {
		// Questionnaire 32 has survey objects, so the chooser is shown and the statistics are
		// those of the first object.
		MyQuestionRecordActivity a = open("32", "149");
		assertEquals(View.VISIBLE, a.findViewById(R.id.choose_object).getVisibility());
		assertEquals("王老师", text(a.getWindow().getDecorView(), R.id.currentobj_textView));
		// Two of three answers chose option 0: 66.7%.
		assertEquals("2 66.7%", option(page(a, 0), 0));
		Host.waitFor(() -> rows(page(a, 1), R.id.quesjd_listview) != null);
		assertEquals(2, rows(page(a, 1), R.id.quesjd_listview).getCount());

		a.findViewById(R.id.choose_object).performClick();
		ListView objects = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popowindow_listview);
		assertEquals(2, objects.getAdapter().getCount());
		// Choosing the second object reloads everything, so the progress view is waited out again.
		objects.performItemClick(null, 1, 1);
		Host.waitFor(() -> a.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		assertEquals("刘老师", text(a.getWindow().getDecorView(), R.id.currentobj_textView));
		assertEquals(2, pager(a).getAdapter().getCount());
		// For this object option 0 has no answers (0.0%) and option 2 holds its single answer
		// (100.0%).
		assertEquals("0 0.0%", option(page(a, 0), 0));
		assertEquals("1 100.0%", option(page(a, 0), 2));
	}

	@Test
	public void showsTheRecordOfAQuestionnaireAnsweredInTheApp() throws Exception {
		// QGID 1 of the questionnaires' own records (data.json): zhangwei B, lina A
		MyQuestionRecordActivity a = open("119", "1");
		assertEquals(2, pager(a).getAdapter().getCount());
		// Of the two answers one chose B, so option 1 shows 1 of 2, 50.0%.
		assertEquals("1 50.0%", option(page(a, 0), 1));
		Host.waitFor(() -> rows(page(a, 1), R.id.quesjd_listview) != null);
		// Only one row, because the reader's own answer is left out of the answers list.
		assertEquals(1, rows(page(a, 1), R.id.quesjd_listview).getCount());
	}

	@Test
	public void theAnswerCardCountsChildrenAndJumpsToTheirComposite() throws Exception {
		MyQuestionRecordActivity a = open("31", "101");
		// Five card entries over four pages: three plain questions plus the composite's two
		// children.
		assertEquals("1/5", label(a));
		a.findViewById(R.id.btn_next_img).performClick();
		assertEquals("2/5", label(a));
		a.findViewById(R.id.dtCard_btn).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		assertEquals(5, grid.getAdapter().getCount());
		// Entry 4 is the composite's second child; the pager jumps to the composite's page 3 while
		// the label names the child.
		grid.performItemClick(null, 4, 4);
		// The jump is posted to the main looper, so it is drained before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager(a).getCurrentItem());
		assertEquals("5/5", label(a));
	}

	@Test
	public void anotherUsersRecordShowsTheEmptyText() throws Exception {
		// qgid 102 is not this account's record, so the empty text shows and the pager never gets
		// an adapter.
		MyQuestionRecordActivity a = open("31", "102");
		assertEquals(View.VISIBLE, a.findViewById(R.id.nulldata_text).getVisibility());
		assertEquals(null, pager(a).getAdapter());
	}
}
