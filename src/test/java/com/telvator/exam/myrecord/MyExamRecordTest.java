/*
 * Robolectric tests of the exam record screen, run against the stub server after logging in. open
 * starts the activity with a paper id and a record id, then waits until its progress view hides,
 * so every test reads pages that are already built. page reaches into the pager adapter's view
 * list, and label reads the answer-card counter. book reads the wrong-question book straight from
 * the stub server's data, filtered to one user, so tests can check what the server holds after a
 * collect or a removal.
 */
package com.telvator.exam.myrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.telvator.baseclass.TkyApp;
import com.telvator.exam.mycollection.CollectionEaxmTest;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import stubserver.StubServer;

/** An exam's record: answers, keys and marks, the answer card, collecting wrong questions. */
@RunWith(RobolectricTestRunner.class)
public class MyExamRecordTest {

	@Before
	public void start() throws Exception {
		Host.login("zhangwei", "123456");
	}

	static List<Integer> book() throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		StubServer s = StubServer.start();
		// The server object's monitor is held while iterating, so code that changes the list under
		// the same lock cannot interleave with the read.
		synchronized (s) {
			for (JSONObject e : s.data.list("errorTopics")) {
				// Only entries with USERID 1 are kept.
				if (e.optInt("USERID") == 1) {
					l.add(e.optInt("TOPICID"));
				}
			}
		}
		return l;
	}

	static MyExamRecordActivity open(String tpid, String egid) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyExamRecordActivity.class).putExtra("tpid", tpid).putExtra("egid", egid);
		MyExamRecordActivity a = Robolectric.buildActivity(MyExamRecordActivity.class, i).setup().get();
		// Once the progress view is gone, the record reply has been handled and the pages exist.
		Host.waitFor(() -> a.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		return a;
	}

	static View page(MyExamRecordActivity a, int i) {
		android.lyy.support.v4.view.ViewPager pager = (android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager);
		// viewadata holds one view per pager item, so pages can be read even when they are not on
		// screen.
		return ((MyViewpagerAdapter) pager.getAdapter()).viewadata.get(i);
	}

	static TextView text(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	static String label(MyExamRecordActivity a) {
		return text(a.getWindow().getDecorView(), R.id.dtCard_btn).getText().toString();
	}

	static ListAdapter rows(View page, int id) {
		ListAdapter ad = ((ListView) page.findViewById(id)).getAdapter();
		// Lists with headers wrap their adapter; unwrapping makes positions match the rows.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	@Test
	public void showsOwnAnswerKeyAndExplanationWithWrongAnswersMarked() throws Exception {
		MyExamRecordActivity a = open("1", "11");
		// Eight pages, one per question, with the composite as a single page.
		assertEquals(8, ((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager)).getAdapter().getCount());
		// 9 card entries: the composite counts by its two children
		assertEquals("1/9", label(a));
		View right = page(a, 0);
		assertEquals("1、铁路信号中，红色灯光表示什么？", text(right, R.id.testTitle_textView).getText().toString());
		// The stored answer is a lowercase a while the key reads A, yet the page is still treated
		// as right and shows no collect button.
		assertEquals("考生答案:a", text(right, R.id.student_answer_textView).getText().toString());
		assertEquals("正确答案:A", text(right, R.id.right_answer_textView).getText().toString());
		assertEquals("题解:红色灯光要求列车停车。", text(right, R.id.keyproblems_textview).getText().toString());
		assertEquals(View.GONE, right.findViewById(R.id.collection_btn).getVisibility());
		View wrong = page(a, 2);
		assertEquals("考生答案:对", text(wrong, R.id.student_answer_textView).getText().toString());
		assertEquals("正确答案:错", text(wrong, R.id.right_answer_textView).getText().toString());
		// A wrong answer is drawn in red and offers the collect button.
		assertEquals(Color.RED, text(wrong, R.id.student_answer_textView).getCurrentTextColor());
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.collection_btn).getVisibility());

		// the composite: its children's own answers, each marked by its own score
		ListAdapter answers = rows(page(a, 6), R.id.anserShowList);
		// Child views are built straight from the adapter, with null parents.
		View child1 = answers.getView(0, null, null), child2 = answers.getView(1, null, null);
		assertEquals("考生答案:c", text(child1, R.id.student_answer_textView).getText().toString());
		assertEquals(View.VISIBLE, child1.findViewById(R.id.collection_btn).getVisibility());
		assertEquals("考生答案:对", text(child2, R.id.student_answer_textView).getText().toString());
		assertEquals(View.GONE, child2.findViewById(R.id.collection_btn).getVisibility());

		// the counter counts answer-card entries, by swiping and by the buttons alike
		((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager)).setCurrentItem(6);
		// Page 6 is the composite, whose first child is card entry 7. Next moves to page 7, which
		// is entry 9, and back returns to the composite's first entry, 7.
		assertEquals("7/9", label(a));
		a.findViewById(R.id.btn_next_img).performClick();
		assertEquals("9/9", label(a));
		a.findViewById(R.id.btn_last_img).performClick();
		assertEquals("7/9", label(a));
	}

	@Test
	public void showsTheRecordOfAnExamTakenInTheApp() throws Exception {
		// EGID 1 of the exams' own records (data.json)
		MyExamRecordActivity a = open("401", "1");
		assertEquals("1/2", label(a));
		assertEquals("考生答案:C", text(page(a, 0), R.id.student_answer_textView).getText().toString());
		assertEquals("正确答案:C", text(page(a, 0), R.id.right_answer_textView).getText().toString());
		assertEquals(View.GONE, page(a, 0).findViewById(R.id.collection_btn).getVisibility());
		assertEquals(View.VISIBLE, page(a, 1).findViewById(R.id.collection_btn).getVisibility());
	}

	@Test
	public void theAnswerCardMarksWrongEntriesAndJumps() throws Exception {
		MyExamRecordActivity a = open("1", "11");
		((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager)).setCurrentItem(6);
		a.findViewById(R.id.dtCard_btn).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		assertEquals(9, grid.getAdapter().getCount());
		// entry 7 is the composite's first child (wrong), the one of the page shown
		assertEquals(R.drawable.icon_currenterrormark, resId(grid.getAdapter().getView(6, null, grid)));
		assertEquals(R.drawable.icon_errormark, resId(grid.getAdapter().getView(1, null, grid)));
		assertEquals(R.color.white, resId(grid.getAdapter().getView(7, null, grid)));
		// The main looper is run so that anything posted by the jump completes before the counter
		// is read.
		grid.performItemClick(null, 8, 8);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9/9", label(a));
	}

	static int resId(View cell) {
		// getCreatedFromResId tells which drawable resource the background was loaded from.
		return shadowOf(cell.findViewById(R.id.daticard_item_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void addsAWrongQuestionToTheBookAndTakesItOut() throws Exception {
		MyExamRecordActivity a = open("1", "11");
		View last = page(a, 7);
		Button collect = (Button) last.findViewById(R.id.collection_btn);
		assertEquals(View.VISIBLE, collect.getVisibility());
		// Question 810 on the last page was answered wrong and is not yet in the book.
		assertFalse(book().contains(810));

		collect.performClick();
		// The local collection table changes only after the reply, so the test waits on it; the
		// book check then confirms the server side.
		Host.waitFor(() -> TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist("810"));
		assertTrue(book().contains(810));
		assertEquals(R.drawable.collectsite_p, shadowOf(collect.getBackground()).getCreatedFromResId());
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());

		// a second record page of the same question knows it from the local mark
		MyExamRecordActivity again = open("1", "11");
		Button collect2 = (Button) page(again, 7).findViewById(R.id.collection_btn);
		assertEquals(R.drawable.collectsite_p, shadowOf(collect2.getBackground()).getCreatedFromResId());
		collect2.performClick();
		Host.waitFor(() -> !TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist("810"));
		assertFalse(book().contains(810));
		assertEquals(R.drawable.collectsite, shadowOf(collect2.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theBookTakesOnlyWrongAnswersAndEachOnce() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		// A handler on the main looper records each reply's what code in order.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				results.add(m.what);
			}
		};
		String uid = AccountManager.getinstance().getUserId(), code = AccountManager.getinstance().getUserCode();
		// 801 was answered right, 808 is already in the book
		new CollectionEaxmTest(RuntimeEnvironment.getApplication(), h).OnErrorTopicAppAddActionRequst(uid, code, "801");
		Host.waitFor(() -> results.size() == 1);
		new CollectionEaxmTest(RuntimeEnvironment.getApplication(), h).OnErrorTopicAppAddActionRequst(uid, code, "808");
		Host.waitFor(() -> results.size() == 2);
		// Both calls reply with the same code, and the book shows 801 was not added and 808
		// appears only once.
		assertEquals("[701, 701]", results.toString());
		assertEquals("[802, 808, 803, 811]", book().toString());
	}

	@Test
	public void anUnknownRecordShowsTheServersMessage() throws Exception {
		// The stub server has no record 21, so an alert shows its message and the pager holds no
		// pages.
		MyExamRecordActivity a = open("1", "21");
		assertEquals("没有找到该考试记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, ((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.myrecode_viewPager)).getChildCount());
	}
}
