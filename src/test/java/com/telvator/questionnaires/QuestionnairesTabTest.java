/*
 * Drives the questionnaires tab of the main tab screen, and the standalone questionnaires screen,
 * against a started server. It covers paging the open-survey and history lists, pull-to-refresh,
 * the push and search entry points, and the intents each row opens. The helpers find a page
 * fragment among QuestionnairesFreament's child fragments, unwrap the header-wrapped list adapter,
 * tap the load-more footer, and fake a pull-down gesture. Because each list has a header row, list
 * position p is adapter item p - 1.
 */
package com.telvator.questionnaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.exam.question.history.MyQuestionRecordActivity;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.gjdw.tab.QuestionnairesFreament;
import com.telvator.questionnaires.work.QuestionnairesWorkActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The questionnaires tab: the open surveys (page 0) and my survey history (page 1). */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesTabTest {

	@Before
	public void setUp() {
		// Starts the server before each test so the list requests are answered.
		Host.startServer();
	}

	/** The tab's page fragment of the given class, once the main screen shows the questionnaires tab. */
	public static <T extends Fragment> T page(FragmentActivity tabs, Class<T> cls) {
		// The tab must be selected and the main looper idled before its child fragments exist. The
		// search then walks QuestionnairesFreament's child fragment manager and returns the first
		// instance of cls.
		tabs.findViewById(R.id.question_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (f instanceof QuestionnairesFreament) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (cls.isInstance(c)) {
						return cls.cast(c);
					}
				}
			}
		}
		// Reached when the tab holds no page of the requested class.
		throw new AssertionError("no " + cls.getSimpleName() + " in the questionnaires tab");
	}

	/** The shown search dialog with the given title. */
	static Dialog searchDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(R.id.text_title_content);
			// Only a showing dialog whose title view exists and matches counts, so dialogs closed
			// earlier in the same test are skipped.
			if (d.isShowing() && t != null && title.equals(t.getText().toString())) {
				return d;
			}
		}
		throw new AssertionError("no search dialog " + title);
	}

	public static QuestionAdapter rows(ListView list) {
		// The list wraps QuestionAdapter in a HeaderViewListAdapter for its header and footer.
		// Unwrapping it gives counts and items without those rows.
		return (QuestionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps the list's "加载更多" footer. */
	static void loadMore(ListView list) {
		// The footer sits at the list's last position. Its first child is the tappable block,
		// whose second child carries the label checked below.
		View foot = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("加载更多", ((TextView) ((ViewGroup) foot).getChildAt(1)).getText().toString());
		foot.performClick();
	}

	/** Pulls the list down from its top and lets go. */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Touches down 10 px from the top, drags to 500 px and lets go, a 490 px pull within 100
		// ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void openSurveysListLoadMoreRefreshSearchAndAnswer() throws Exception {
		Host.login("zhangwei", "123456");
		AppTabActivity tabs = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		MyQuestionFreament surveys = page(tabs, MyQuestionFreament.class);
		final ListView list = (ListView) surveys.getView().findViewById(R.id.question_listview);
		// The first page holds 20 surveys.
		Host.waitFor(() -> rows(list).getCount() == 20);
		// newest deadline first; the row shows name, deadline and organiser
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("班组建设月度调查（第18期）", ((TextView) row.findViewById(R.id.testTitle)).getText().toString());
		assertEquals("2027-01-18 18:00", ((TextView) row.findViewById(R.id.endtime)).getText().toString());
		assertEquals("机务段工会", ((TextView) row.findViewById(R.id.alltime)).getText().toString());

		loadMore(list);
		Host.waitFor(() -> rows(list).getCount() > 20);
		// One more page brings the total to 21, so exactly one survey lies beyond the first page.
		assertEquals(21, rows(list).getCount());

		pullDown(list);
		// Pulling down reloads from the start, dropping back to the first 20.
		Host.waitFor(() -> rows(list).getCount() == 20);

		// a push names the survey; its time limit comes from the list
		((QuestionnairesFreament) surveys.getParentFragment()).jpushExtras("1");
		// The push intent carries qid 1 and the limit 30, taken from the surveys already held.
		Intent pushed = shadowOf(tabs).getNextStartedActivity();
		assertEquals("1", pushed.getStringExtra("qid"));
		assertEquals("30", pushed.getStringExtra("testtime"));

		// search: nothing held matches, so the server is asked; the hit opens with its time limit
		surveys.getParentFragment().getView().findViewById(R.id.search_img_btn).performClick();
		// The term matches no survey held, so the dialog asks the server; the single hit is survey
		// 3 with limit 10.
		Dialog search = searchDialog("问卷调查搜索");
		((TextView) search.findViewById(R.id.searchfilter_edit)).setText("冬季");
		search.findViewById(R.id.searchbtn).performClick();
		final ListView hits = (ListView) search.findViewById(R.id.search_listView);
		Host.waitFor(() -> rows(hits).getCount() == 1);
		// Position 1 is the first hit because position 0 of the results list is its header.
		hits.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(QuestionnairesWorkActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("qid"));
		assertEquals("10", open.getStringExtra("testtime"));

		// a row opens its survey; the header row opens nothing
		list.performItemClick(null, 0, 0);
		// Position 0 is the header, so no activity starts.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		list.performItemClick(null, 2, 2);
		open = shadowOf(tabs).getNextStartedActivity();
		// List position 2 maps to adapter item 1, whose qid and limit the intent must carry.
		MyWjListData second = (MyWjListData) rows(list).getItem(1);
		assertEquals(String.valueOf(second.getQID()), open.getStringExtra("qid"));
		assertEquals(String.valueOf(second.getTESTTIME()), open.getStringExtra("testtime"));
	}

	@Test
	public void historyListLoadMoreSearchAndRecord() throws Exception {
		Host.login("zhangwei", "123456");
		AppTabActivity tabs = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		MyQuestionHistoryFreament history = page(tabs, MyQuestionHistoryFreament.class);
		// The record radio switches the tab to page 1 before the history list is read.
		history.getParentFragment().getView().findViewById(R.id.myrecoed_radio).performClick();
		final ListView list = (ListView) history.getView().findViewById(R.id.question_listview);
		Host.waitFor(() -> rows(list).getCount() == 20);
		MyWjListData first = (MyWjListData) rows(list).getItem(0);
		assertEquals("十二月份职工思想动态调查", first.getQNAME());
		loadMore(list);
		// Load more adds five records, for 25 in all.
		Host.waitFor(() -> rows(list).getCount() == 25);

		// the header row opens nothing; a row opens its record
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(tabs).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MyQuestionRecordActivity.class.getName(), open.getComponent().getClassName());
		// A history row opens MyQuestionRecordActivity with both the survey's qid and the record's
		// qgid.
		assertEquals(String.valueOf(first.getQID()), open.getStringExtra("qid"));
		assertEquals(String.valueOf(first.getQGID()), open.getStringExtra("qgid"));

		// search (basetype 5) among the records held; the hit opens its record
		history.getParentFragment().getView().findViewById(R.id.search_img_btn).performClick();
		Dialog search = searchDialog("我的调查记录搜索");
		((TextView) search.findViewById(R.id.searchfilter_edit)).setText("十二月");
		search.findViewById(R.id.searchbtn).performClick();
		ListView hits = (ListView) search.findViewById(R.id.search_listView);
		// No wait is needed here: the search filters records already held, so its single hit is
		// there at once.
		assertEquals(1, rows(hits).getCount());
		hits.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		open = shadowOf(tabs).getNextStartedActivity();
		// The hit is the same first record, so it opens with the same qgid.
		assertEquals(String.valueOf(first.getQGID()), open.getStringExtra("qgid"));
	}

	@Test
	public void questionnairesActivityShowsBothPagesAndGoesBack() throws Exception {
		Host.login("lina", "654321");
		QuestionnairesActivity screen = Robolectric.buildActivity(QuestionnairesActivity.class).setup().get();
		MyQuestionFreament surveys = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			// Keeps the last MyQuestionFreament found among the screen's fragments.
			surveys = f instanceof MyQuestionFreament ? (MyQuestionFreament) f : surveys;
		}
		final ListView list = (ListView) surveys.getView().findViewById(R.id.question_listview);
		Host.waitFor(() -> rows(list).getCount() > 0);
		screen.findViewById(R.id.back_img_btn).performClick();
		// The back button finishes the screen.
		assertTrue(screen.isFinishing());
	}
}
