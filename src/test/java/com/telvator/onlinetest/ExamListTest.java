/*
 * Drives the exams screen against the test server: the list of my exams, the records tab, the
 * search dialog, and the banner for an unfinished paper. The helpers treat each list's adapter as
 * pull header, data rows, then load-more footer, so rows subtracts two, row shifts its index by
 * one and find returns adapter positions ready for clicks. pull fakes a downward drag to refresh
 * and more taps the footer. The records test counts its expected total from the stub server's own
 * data, since earlier tests may add records.
 */
package com.telvator.onlinetest;

import static com.telvator.onlinetest.ExamTests.dialog;
import static com.telvator.onlinetest.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.prinevo.list.custom.CustomListView;
import com.telvator.exam.myrecord.MyExamRecordActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import stubserver.StubServer;

/** The exams screen: my exams, the records and their scores, search, the resume banner. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {

	/** The rows of a fragment's list, less the pull header and the load-more footer. */
	static int rows(ListView l) {
		// Assumes exactly one header and one footer: a list with two data rows has an adapter
		// count of 4.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 2;
	}

	static String row(ListView l, int i) {
		// i is a data index; adding one skips the pull header, so row(l, 0) reads adapter position
		// 1.
		return text(l.getAdapter().getView(i + 1, null, l), R.id.testTitle);
	}

	static void pull(CustomListView l) {
		// A press at y 10, a move to y 900 and a release make the drag the list reads as a pull to
		// refresh; the test then expects the list back at twenty rows.
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** Taps the list's "加载更多" footer. */
	static void more(ListView l) {
		((android.view.ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
	}

	static int find(ListView l, String title) {
		for (int i = 0; i < rows(l); i++) {
			if (row(l, i).equals(title)) {
				// Returns the adapter position, data index plus one, ready for performItemClick; a
				// missing title fails the test.
				return i + 1;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void myExamsListPagesRefreshesAndOpensTheNotice() throws Exception {
		Host.login("zhangwei", "123456");
		OnLineTestActivity a = Robolectric.buildActivity(OnLineTestActivity.class).setup().get();
		final CustomListView l = (CustomListView) a.findViewById(R.id.onlinetest_listview);
		Host.waitFor(() -> rows(l) == 20);
		// the exams in order of their start
		assertEquals("安全规章综合考试", row(l, 0));
		assertEquals("行车组织基础测验", row(l, 1));
		// with the courses' exams (one may be taken already) and the two offline papers, after the others
		more(l);
		// Loading more brings at least 32 rows, with the offline papers last.
		Host.waitFor(() -> rows(l) >= 32);
		assertEquals("接触网检修知识离线练习", row(l, rows(l) - 1));
		pull(l);
		// Refreshing reloads from the first page, so the count drops back to twenty.
		Host.waitFor(() -> rows(l) == 20);
		// Position 0 is the pull header and starts nothing, so the next started activity comes
		// from position 3.
		l.performItemClick(null, 0, 0);
		l.performItemClick(null, 3, 3);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TestZySxActivity.class.getName(), i.getComponent().getClassName());
		// Position 3 is data row 2, paper 303.
		assertEquals("303", i.getStringExtra("tpid"));
	}

	@Test
	public void recordsPageOnAndShowTheScoreWhereAllowed() throws Exception {
		Host.login("zhangwei", "123456");
		OnLineTestActivity a = Robolectric.buildActivity(OnLineTestActivity.class).setup().get();
		a.findViewById(R.id.myremmber_radio).performClick();
		Host.waitFor(() -> true);
		final ListView records = recordList(a);
		Host.waitFor(() -> rows(records) == 20);
		more(records);
		// load more adds the rest to the twenty: 28 in the data, and any exam taken in an earlier test
		int total = 0;
		StubServer s = StubServer.start();
		// The count reads the server's lists while holding its lock, so it matches whatever
		// earlier tests have added.
		synchronized (s) {
			for (JSONObject r : s.data.list("examRecords")) {
				// An exam record counts for user 1 only when its EXSTATE is not 0; a learning
				// record counts for user 1 whatever its state.
				total += r.optInt("USERID") == 1 && r.optInt("EXSTATE") != 0 ? 1 : 0;
			}
			for (JSONObject r : s.data.list("lr_examRecords")) {
				total += r.optInt("USERID") == 1 ? 1 : 0;
			}
		}
		// Copied into a final local so the lambda below can capture it.
		int all = total;
		Host.waitFor(() -> rows(records) == all);
		// newest first: the learning records' 2026 exams, then this part's five of 2025
		assertEquals("5月份安全规章考试", row(records, all - 5));
		// Position 0 is the pull header, so this click opens nothing.
		records.performItemClick(null, 0, 0);
		records.performItemClick(null, find(records, "2月份安全规章考试"), 0);
		// This record does not allow its score to be viewed, so an alert opens instead of the
		// details.
		assertEquals("不允许查看试卷分数！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		records.performItemClick(null, find(records, "1月份安全规章考试"), 0);
		final ListView lines = (ListView) dialog().findViewById(R.id.mylistView);
		Host.waitFor(() -> lines.getAdapter() != null);
		// Items 6 and 7 of the details are the score and the result.
		assertEquals("考试得分：90分", lines.getAdapter().getItem(6).toString());
		assertEquals("考试结果：合格", lines.getAdapter().getItem(7).toString());
		dialog().findViewById(R.id.look_examTest_btn).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MyExamRecordActivity.class.getName(), i.getComponent().getClassName());
		// The record's egid is passed to the record screen.
		assertEquals("1", i.getStringExtra("egid"));
	}

	static ListView recordList(OnLineTestActivity a) {
		// The records page uses the same list id as the exams page, so the lookup goes through the
		// first MyExamHistoryFragment's own view; it returns null when none is attached.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyExamHistoryFragment) {
				return (ListView) f.getView().findViewById(R.id.onlinetest_listview);
			}
		}
		return null;
	}

	@Test
	public void searchFindsExamsAndRecords() throws Exception {
		Host.login("zhangwei", "123456");
		OnLineTestActivity a = Robolectric.buildActivity(OnLineTestActivity.class).setup().get();
		final CustomListView l = (CustomListView) a.findViewById(R.id.onlinetest_listview);
		Host.waitFor(() -> rows(l) == 20);
		a.findViewById(R.id.search_img_btn).performClick();
		// not among the twenty shown, so the server is asked
		((EditText) dialog().findViewById(R.id.searchfilter_edit)).setText("第18套");
		dialog().findViewById(R.id.searchbtn).performClick();
		final ListView hits = (ListView) dialog().findViewById(R.id.search_listView);
		Host.waitFor(() -> rows(hits) == 1);
		// another search in the same dialog starts again at the first row
		((EditText) dialog().findViewById(R.id.searchfilter_edit)).setText("第19套");
		dialog().findViewById(R.id.searchbtn).performClick();
		// The name is checked too, because the count is already 1 from the previous search.
		Host.waitFor(() -> rows(hits) == 1 && ((OnLineTestModel) hits.getAdapter().getItem(1)).getPAPERNAME().endsWith("第19套"));
		// Position 1 is the first hit, after the pull header.
		hits.performItemClick(null, 1, 1);
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("325", shadowOf(a).getNextStartedActivity().getStringExtra("tpid"));
		// the records: one not on the first page, whose score may not be seen
		a.findViewById(R.id.myremmber_radio).performClick();
		// After the tab switch, the wait holds until the records page has its first twenty rows.
		Host.waitFor(() -> rows(recordList(a)) == 20);
		a.findViewById(R.id.search_img_btn).performClick();
		((EditText) dialog().findViewById(R.id.searchfilter_edit)).setText("2月份");
		dialog().findViewById(R.id.searchbtn).performClick();
		final ListView found = (ListView) dialog().findViewById(R.id.search_listView);
		// One hit from the server, then position 1 opens it.
		Host.waitFor(() -> rows(found) == 1);
		found.performItemClick(null, 1, 1);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("不允许查看试卷分数！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anUnfinishedExamOffersItsNotice() throws Exception {
		Host.login("zhangwei", "123456");
		// An exam opened and then finished without a submit is left unfinished, which the screen
		// reports on its banner.
		ExamTests.exam("302").finish();
		OnLineTestActivity a = Robolectric.buildActivity(OnLineTestActivity.class).setup().get();
		// The banner is shown as soon as the screen opens.
		assertEquals(View.VISIBLE, a.findViewById(R.id.top_view_frameLayout).getVisibility());
		assertTrue(text(a, R.id.history_textView).contains("《行车组织基础测验》尚未完成"));
		// Accepting the banner opens the notice of the unfinished paper, 302.
		a.findViewById(R.id.history_btn_yes).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TestZySxActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("302", i.getStringExtra("tpid"));
	}
}
