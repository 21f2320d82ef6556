/*
 * Exercises the wrong-question book screen against StubServer's data: paging by button, swipe and
 * answer card; showing answers and explanations; removing questions; answering without submitting;
 * and the empty and not-loaded cases. Helpers read the book straight from the server's errorTopics
 * list, find pager pages through the adapter's viewadata list, and wait for a page's options
 * before reading its text. Tests that change the server's entries put the user's rows back in a
 * finally block through restore, because that data is shared with later tests.
 */
package com.telvator.onlinetest.errorticenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import stubserver.StubServer;

/** The wrong-question centre: browsing, the answer, removing a question, answering again. */
@RunWith(RobolectricTestRunner.class)
public class ErrorTiCenterTest {

	/** The book's TOPICIDs of a user, as the server holds them. */
	static List<Integer> book(int userId) throws Exception {
		// Collects TOPICIDs in list order for rows whose USERID matches. It reads inside
		// synchronized (s), the same lock restore holds while it rewrites the list.
		List<Integer> l = new ArrayList<Integer>();
		StubServer s = StubServer.start();
		synchronized (s) {
			for (JSONObject e : s.data.list("errorTopics")) {
				if (e.optInt("USERID") == userId) {
					l.add(e.optInt("TOPICID"));
				}
			}
		}
		return l;
	}

	static ErrorTiCenterActivity open() throws Exception {
		ErrorTiCenterActivity a = Robolectric.buildActivity(ErrorTiCenterActivity.class).setup().get();
		// The screen counts as ready when the counter has left 0/0 or when the empty text shows,
		// so this also returns for an empty or refused book.
		Host.waitFor(() -> !text(a, R.id.dtCard_btn).equals("0/0") || a.findViewById(R.id.nulldata_text).getVisibility() == View.VISIBLE);
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(ErrorTiCenterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The pager's page at index i. */
	static View page(ErrorTiCenterActivity a, int i) {
		android.lyy.support.v4.view.ViewPager pager = (android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.error_viewPager);
		// Reads the page list straight from the adapter's viewadata, so index i is the page's
		// position whether or not its question has loaded.
		return ((com.telvator.onlinetest.exam.MyViewpagerAdapter) pager.getAdapter()).viewadata.get(i);
	}

	/** The question text shown on page i, once its question has arrived. */
	static String question(ErrorTiCenterActivity a, int i) throws Exception {
		// A page's options container fills only after its question arrives; reading the title
		// earlier would see the unloaded page.
		Host.waitFor(() -> ((LinearLayout) page(a, i).findViewById(R.id.addLinerLayout)).getChildCount() > 0);
		return text(page(a, i), R.id.testTitle_textView);
	}

	@Test
	public void browsesTheBookPageByPageAndByTheAnswerCard() throws Exception {
		Host.login("zhangwei", "123456");
		ErrorTiCenterActivity a = open();
		// The counter's total must match the number of entries the server holds for user 1.
		int n = book(1).size();
		assertEquals("1/" + n, text(a, R.id.dtCard_btn));
		assertEquals("1、以下哪些属于劳动防护用品？", question(a, 0));
		// a multiple choice's boxes show, ticked told apart from unticked
		android.widget.CheckBox box = (android.widget.CheckBox) ((LinearLayout) page(a, 0).findViewById(R.id.addliner)).getChildAt(0);
		// A zero-width button drawable would leave the boxes invisible, and ticking must also
		// switch the drawable's current state image.
		assertTrue(box.getButtonDrawable().getIntrinsicWidth() > 0);
		android.graphics.drawable.Drawable unticked = box.getButtonDrawable().getCurrent();
		box.performClick();
		assertTrue(box.isChecked());
		assertTrue(unticked != box.getButtonDrawable().getCurrent());

		a.findViewById(R.id.btn_next_img).performClick();
		assertEquals("2/" + n, text(a, R.id.dtCard_btn));
		assertEquals("2、调车长应当在推进前确认什么？", question(a, 1));
		a.findViewById(R.id.btn_last_img).performClick();
		// The second back click, made at the first question, stays put and shows a toast, so the
		// counter remains 1.
		a.findViewById(R.id.btn_last_img).performClick();
		assertEquals("已经是第一道题了!", ShadowToast.getTextOfLatestToast());
		assertEquals("1/" + n, text(a, R.id.dtCard_btn));

		// swiping to a page loads it
		((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.error_viewPager)).setCurrentItem(2);
		// setCurrentItem updates the counter and loads the page just as the buttons do.
		assertEquals("3/" + n, text(a, R.id.dtCard_btn));
		assertEquals("3、列车运行中可以随意打开车门。", question(a, 2));

		// the answer card: one cell per question; a tap jumps there
		a.findViewById(R.id.dtCard_btn).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) card.findViewById(R.id.gridView);
		// Runs the tasks queued on the main looper so the card's grid gets its cells.
		shadowIdle();
		assertEquals(n, grid.getAdapter().getCount());
		// Tapping the last cell, position n - 1, jumps to question n and loads it.
		grid.performItemClick(null, n - 1, n - 1);
		shadowIdle();
		assertEquals(n + "/" + n, text(a, R.id.dtCard_btn));
		assertEquals(n + "、雷雨天气可以在接触网下作业。", question(a, n - 1));
	}

	static void shadowIdle() {
		// Runs the tasks already due on the main looper.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsAndHidesTheAnswerAndExplanation() throws Exception {
		Host.login("zhangwei", "123456");
		ErrorTiCenterActivity a = open();
		question(a, 0);
		RadioButton look = (RadioButton) a.findViewById(R.id.btn_look_da);
		View panel = page(a, 0).findViewById(R.id.buttom_ScrollView);
		// The answer panel starts hidden.
		assertEquals(View.GONE, panel.getVisibility());

		// One tap shows the panel with the standard answer and the explanation, and switches the
		// button label to hide.
		look.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("标准答案:abd", text(page(a, 0), R.id.right_answer_textView));
		assertEquals("题解:手机不是防护用品。", text(page(a, 0), R.id.remarks_textview));
		assertEquals("隐藏答案", look.getText().toString());
		// a page loaded while answers are shown shows its answer too
		a.findViewById(R.id.btn_next_img).performClick();
		question(a, 1);
		assertEquals(View.VISIBLE, page(a, 1).findViewById(R.id.buttom_ScrollView).getVisibility());
		assertEquals("标准答案:B", text(page(a, 1), R.id.right_answer_textView));

		// The second tap hides the panel on the page now shown and puts the label back.
		look.performClick();
		assertEquals(View.GONE, page(a, 1).findViewById(R.id.buttom_ScrollView).getVisibility());
		assertEquals("显示答案", look.getText().toString());
		a.finish();
		shadowIdle();
		// The shown-answers state lives in the app-wide isshowanswear flag, so leaving the screen
		// must reset it to false.
		assertFalse(TkyApp.getInstance().isshowanswear);
	}

	@Test
	public void removesTheQuestionShownAndKeepsThePlace() throws Exception {
		Host.login("wangqiang", "111111");
		// User 3's book starts as 804, 811, 801 in server order.
		assertEquals("[804, 811, 801]", book(3).toString());
		// the exam record marked 811 as collected on this device
		TkyApp.getInstance().questionnairesSqliteDb.insertColletTest("811");
		// Everything from the first removal on changes shared server data, so the finally block
		// restores the three rows.
		try {
			ErrorTiCenterActivity a = open();
			assertEquals("1/3", text(a, R.id.dtCard_btn));
			a.findViewById(R.id.btn_next_img).performClick();
			assertEquals("2、雷雨天气可以在接触网下作业。", question(a, 1));

			// On page 2 of 3 the collect button removes 811. The counter becomes 2/2 because the
			// following question slides into the same index.
			a.findViewById(R.id.btn_collect).performClick();
			Host.waitFor(() -> text(a, R.id.dtCard_btn).equals("2/2"));
			assertEquals("[804, 801]", book(3).toString());
			assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
			// Removal also drops the local collected mark for 811 that was inserted before
			// opening.
			assertFalse(TkyApp.getInstance().questionnairesSqliteDb.isCollectionTestExist("811"));
			// the same place now holds the next question
			assertEquals("2、铁路信号中，红色灯光表示什么？", question(a, 1));

			// removing the last one moves back to the one before
			a.findViewById(R.id.btn_collect).performClick();
			// Removing the last question moves back one place: 2/2 becomes 1/1.
			Host.waitFor(() -> text(a, R.id.dtCard_btn).equals("1/1"));
			assertEquals("[804]", book(3).toString());
			question(a, 0);
			// Removing the only entry empties the book: the empty text shows, the counter reads
			// 0/0, and the server list is empty.
			a.findViewById(R.id.btn_collect).performClick();
			Host.waitFor(() -> a.findViewById(R.id.nulldata_text).getVisibility() == View.VISIBLE);
			assertEquals("0/0", text(a, R.id.dtCard_btn));
			assertTrue(book(3).isEmpty());
		} finally {
			// ETIDs 6, 7 and 8 map back to topics 804, 811 and 801, the rows this test started
			// with.
			restore(3, new int[][] { { 6, 804 }, { 7, 811 }, { 8, 801 } });
		}
	}

	/** Gives the user's book these entries (ETID, TOPICID) again, as the data holds them. */
	static void restore(int userId, int[][] rows) throws Exception {
		// Deletes each of the user's rows, walking backwards so that remove(i) does not shift rows
		// still to be checked. It then appends the given ETID and TOPICID pairs with a fixed
		// creation stamp, all under the server's lock.
		StubServer s = StubServer.start();
		synchronized (s) {
			org.json.JSONArray all = s.data.array("errorTopics");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.getJSONObject(i).optInt("USERID") == userId) {
					all.remove(i);
				}
			}
			for (int[] r : rows) {
				all.put(new JSONObject().put("ETID", r[0]).put("USERID", userId).put("TOPICID", r[1])
						.put("DATECREATED", "2024-02-16 08:00:00"));
			}
		}
	}

	@Test
	public void answersAgainAsPracticeWithoutSubmitting() throws Exception {
		Host.login("wangqiang", "111111");
		ErrorTiCenterActivity a = open();
		// User 3's first question is a fill-in with two blanks, labelled 【1】 and 【2】 in order.
		assertEquals("1、我国铁路标准轨距为____毫米，时速250公里以上的铁路称为____。", question(a, 0));
		LinearLayout blanks = (LinearLayout) page(a, 0).findViewById(R.id.addliner);
		assertEquals(2, blanks.getChildCount());
		assertEquals("【2】", text(blanks.getChildAt(1), R.id.textview));
		((EditText) blanks.getChildAt(1).findViewById(R.id.editText)).setText("高速铁路");
		// Typed text is held in the app-wide tiankongEditText map, here under key "1" for the
		// second blank.
		assertEquals("高速铁路", TkyApp.getInstance().tiankongEditText.get("1"));

		((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.error_viewPager)).setCurrentItem(2);
		question(a, 2);
		RadioButton b = (RadioButton) page(a, 2).findViewById(R.id.option2_radio);
		// Tapping the third option's row and then the second radio must leave only the second
		// checked, as in a single choice.
		page(a, 2).findViewById(R.id.liner3).performClick();
		b.performClick();
		assertTrue(b.isChecked());
		assertFalse(((RadioButton) page(a, 2).findViewById(R.id.option3_radio)).isChecked());
		// The server's book is unchanged, so practice answers are not submitted.
		assertEquals("[804, 811, 801]", book(3).toString());
	}

	@Test
	public void showsTheEmptyTextWhenTheServerRefuses() throws Exception {
		Host.login("lina", "654321");
		// Sets a refusal code on StubServer under key "2" before opening, so the book load fails
		// and the empty text shows.
		StubServer.start().codes.put("2", "another-device");
		ErrorTiCenterActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.nulldata_text).getVisibility());
		assertEquals("0/0", text(a, R.id.dtCard_btn));
		// neither button fails without pages
		a.findViewById(R.id.btn_look_da).performClick();
		// With no pages, both buttons answer with a no-data toast.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_collect).performClick();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerAndRemoveNeedThePagesQuestion() throws Exception {
		Host.login("zhangwei", "123456");
		ErrorTiCenterActivity a = open();
		// another device empties the book meanwhile: the last page's question no longer comes
		restore(1, new int[0][]);
		try {
			((android.lyy.support.v4.view.ViewPager) a.findViewById(R.id.error_viewPager)).setCurrentItem(3);
			// Page 3 shows its failure layout once its load has failed.
			Host.waitFor(() -> page(a, 3).findViewById(R.id.loadfail_liner).getVisibility() == View.VISIBLE);
			a.findViewById(R.id.btn_collect).performClick();
			assertEquals("本题尚未加载", ShadowToast.getTextOfLatestToast());
			// Resetting the toast record makes the next check see the answer button's toast, not
			// the one left by collect.
			ShadowToast.reset();
			a.findViewById(R.id.btn_look_da).performClick();
			assertEquals("本题尚未加载", ShadowToast.getTextOfLatestToast());
		} finally {
			// Puts back user 1's four ETID and TOPICID pairs, which the browsing test counts on.
			restore(1, new int[][] { { 1, 802 }, { 2, 808 }, { 3, 803 }, { 5, 811 } });
		}
	}
}
