/*
 * Drives QuestionnairesWorkActivity under Robolectric against StubServer. Each test logs in
 * through Host, opens the activity with an Intent carrying qid and testtime, acts on views inside
 * the pager's pages, and checks two things: the answers kept in the local questionnaires database,
 * and the record the server holds after submit. The helpers share the work and pager fields that
 * open sets, so open must run first. Local answers are keyed by a question id and an object id
 * ("0" for the plain survey); the server record joins the two as "qtid_cidpid".
 */
package com.telvator.questionnaires.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.examdb.QuestionnairesSqliteDb;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.onlinetest.exam.MyViewpagerAdapter;
import com.telvator.questionnaires.MyQuestionFreament;
import com.telvator.questionnaires.MyQuestionHistoryFreament;
import com.telvator.questionnaires.MyWjListData;
import com.telvator.questionnaires.QuestionnairesTabTest;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;
import stubserver.StubServer;

/** Answering a survey: a page per question, the answers kept at once, the object chooser, the card, the submit. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesWorkActivityTest {

	/**
	 * Set by open; page, the pager and every view lookup depend on it.
	 */
	private QuestionnairesWorkActivity work;
	private android.lyy.support.v4.view.ViewPager pager;

	@Before
	public void setUp() {
		Host.startServer();
	}

	/**
	 * Builds and sets up the activity, then waits until loading ends either way: the pager got its
	 * adapter, or the timeover view became visible because the survey can't be answered (see
	 * aClosedSurveyShowsWhy).
	 */
	private void open(Intent intent) throws Exception {
		work = Robolectric.buildActivity(QuestionnairesWorkActivity.class, intent).setup().get();
		pager = (android.lyy.support.v4.view.ViewPager) work.findViewById(R.id.viewPager);
		final View why = work.findViewById(R.id.upexam_timeover_view);
		Host.waitFor(() -> pager.getAdapter() != null || why.getVisibility() == View.VISIBLE);
	}

	/**
	 * Reads page views from the adapter's viewadata list rather than the pager's attached
	 * children, so pages never scrolled to can still be clicked.
	 */
	private View page(int i) {
		return ((MyViewpagerAdapter) pager.getAdapter()).viewadata.get(i);
	}

	/** Row i (0-based, after the header) of a question's list. */
	private static View row(View page, int id, int i) {
		ListView l = (ListView) page.findViewById(id);
		// Position i + 1 skips the header; a new row view is built on each call because
		// convertView is null.
		View r = l.getAdapter().getView(i + 1, null, l);
		// The row was never attached to the list, so it gets list layout params (match-parent
		// width, wrap-content height) before it is used.
		r.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		return r;
	}

	/**
	 * Reads what the activity stored locally, which lets the test show that each tap is saved at
	 * once rather than only on submit.
	 */
	private static String saved(String qtid, String cidpid) {
		return db().queryHistoryInfo(qtid, cidpid);
	}

	private static QuestionnairesSqliteDb db() {
		return TkyApp.getInstance().questionnairesSqliteDb;
	}

	/** The server's record of the user's answers to the survey, or null. */
	private static JSONObject record(int userId, int qid) throws Exception {
		// Scans every record in the server's "questionnaireRecords" list; the first with the
		// matching USERID and QID wins.
		for (JSONObject r : StubServer.start().data.list("questionnaireRecords")) {
			if (r.optInt("USERID") == userId && r.optInt("QID") == qid) {
				return r;
			}
		}
		return null;
	}

	private static AlertDialog alert() {
		// Idles the main looper first, so a dialog posted by a reply handler is already shown when
		// the latest one is taken.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The card and the object chooser are dialogs that later dialogs may follow, so the first
	 * showing dialog that contains the given view id is picked.
	 */
	private static Dialog shownWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		throw new AssertionError("no dialog shown");
	}

	/**
	 * Sets each text in turn so every value passes through the field's text watcher; with ("x",
	 * "") the final empty text is what must stay stored.
	 */
	private static void type(EditText e, String... texts) {
		for (String t : texts) {
			e.setText(t);
		}
	}

	@Test
	public void answerEveryTypeSubmitAndTheTabsReload() throws Exception {
		Host.login("lina", "654321");
		ActivityController<AppTabActivity> tabs = Robolectric.buildActivity(AppTabActivity.class).setup();
		MyQuestionFreament surveys = QuestionnairesTabTest.page(tabs.get(), MyQuestionFreament.class);
		final ListView list = (ListView) surveys.getView().findViewById(R.id.question_listview);
		// The list is filled by a worker reply, hence the wait for all four rows.
		Host.waitFor(() -> QuestionnairesTabTest.rows(list).getCount() == 4);
		int row = 1;
		// Item index row - 1 is at click position row, one past the header; if QID 1 is the second
		// item (index 1), row ends at 2.
		while (((MyWjListData) QuestionnairesTabTest.rows(list).getItem(row - 1)).getQID() != 1) {
			row++;
		}
		list.performItemClick(null, row, row);
		// The tap starts the activity from the tab screen; its Intent is taken from that screen's
		// shadow and opened directly.
		open(shadowOf(tabs.get()).getNextStartedActivity());
		// Seven pages but ten questions: the composite on page 5 holds four child questions.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("30:00", ((TextView) work.findViewById(R.id.text_title_content)).getText().toString());

		page(0).findViewById(R.id.liner2).performClick();
		assertEquals("B", saved("11", "0"));
		// Row 2 is checked before row 0, so the stored "CA" follows the tap order, not the option
		// order.
		View multi = page(1);
		((ViewGroup) row(multi, R.id.duoxuan_listview, 2)).findViewById(R.id.checkBox).performClick();
		((ViewGroup) row(multi, R.id.duoxuan_listview, 0)).findViewById(R.id.checkBox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CA", saved("12", "0"));
		page(2).findViewById(R.id.judge_radio1).performClick();
		assertEquals("1", saved("13", "0"));
		// Each edit stores the two blanks' texts joined by a comma, giving "2,3".
		ViewGroup blanks = (ViewGroup) page(3).findViewById(R.id.addliner);
		assertEquals(2, blanks.getChildCount());
		((EditText) blanks.getChildAt(0).findViewById(R.id.editText)).setText("2");
		((EditText) blanks.getChildAt(1).findViewById(R.id.editText)).setText("3");
		assertEquals("2,3", saved("14", "0"));
		type((EditText) page(4).findViewById(R.id.editText1), "建议增加实作培训,减少理论考试");

		// the composite's children, a fill-in among them, each kept on its own
		View composite = page(5);
		// The composite's rows 0 to 3 are questions 161 to 164, each stored under its own id.
		row(composite, R.id.allTiListView, 0).findViewById(R.id.liner1).performClick();
		row(composite, R.id.allTiListView, 1).findViewById(R.id.judge_radio0).performClick();
		ViewGroup childBlanks = (ViewGroup) row(composite, R.id.allTiListView, 2).findViewById(R.id.addliner);
		((EditText) childBlanks.getChildAt(0).findViewById(R.id.editText)).setText("45");
		assertEquals("45", saved("163", "0"));
		// The child's blank uses the same editText view id as question 14, yet 14 keeps "2,3".
		assertEquals("2,3", saved("14", "0"));
		type((EditText) row(composite, R.id.allTiListView, 3).findViewById(R.id.editText1), "x", "");
		assertEquals("", saved("164", "0"));
		type((EditText) row(composite, R.id.allTiListView, 3).findViewById(R.id.editText1), "xyz", ""); // cleared at once
		assertEquals("", saved("164", "0"));
		assertEquals("优选题", ((TextView) page(6).findViewById(R.id.answer_style)).getText().toString());
		page(6).findViewById(R.id.liner3).performClick();

		// the answer card (style 1) jumps to the question tapped
		work.findViewById(R.id.dtCard_btn).performClick();
		// The card grid has one cell per question, ten in all; cell 2 moves the pager to page 2.
		android.widget.GridView grid = (android.widget.GridView) shownWith(R.id.gridView).findViewById(R.id.gridView);
		assertEquals(10, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		// Nine stored answers for survey "1" against ten questions match the one unanswered
		// question in the confirmation below.
		assertEquals(9, db().queryAllHistoryTotalCount("1"));

		work.findViewById(R.id.jiaojuan_img_btn).performClick();
		AlertDialog confirm = alert();
		assertEquals("一共10道题，您还有1道题没有做，确定要交卷吗？", shadowOf(confirm).getMessage().toString());
		// On this dialog the negative button is the one that confirms the submit.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The result arrives as a new dialog, so the wait also requires the latest dialog to
		// differ from the confirmation.
		Host.waitFor(() -> record(2, 1) != null && alert() != confirm);
		assertTrue(shadowOf(alert()).getMessage().toString().startsWith("问卷提交成功"));
		// Ten entries, one per question, including the empty answer to 164.
		JSONObject answers = record(2, 1).getJSONObject("ANSWERS");
		assertEquals("B", answers.getString("11_0"));
		assertEquals("CA", answers.getString("12_0"));
		assertEquals("1", answers.getString("13_0"));
		assertEquals("2,3", answers.getString("14_0"));
		assertEquals("建议增加实作培训,减少理论考试", answers.getString("15_0"));
		assertEquals("A", answers.getString("161_0"));
		assertEquals("0", answers.getString("162_0"));
		assertEquals("45", answers.getString("163_0"));
		assertEquals("", answers.getString("164_0"));
		assertEquals("C", answers.getString("17_0"));
		assertEquals(10, answers.length());

		// leaving the result: back on the tabs both lists reload, once
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(work.isFinishing());
		// Pausing and resuming the tabs triggers the reload: survey 1 leaves the survey list (4 to
		// 3 rows), the history list reaches 5, and upwjAnswearIsSuccessFul is back to false.
		tabs.pause().resume();
		Host.waitFor(() -> QuestionnairesTabTest.rows(list).getCount() == 3);
		assertFalse(TkyApp.getInstance().upwjAnswearIsSuccessFul);
		MyQuestionHistoryFreament history = QuestionnairesTabTest.page(tabs.get(), MyQuestionHistoryFreament.class);
		ListView records = (ListView) history.getView().findViewById(R.id.question_listview);
		Host.waitFor(() -> QuestionnairesTabTest.rows(records).getCount() == 5);
	}

	/**
	 * Survey 2 asks its questions of three objects, three pages each: object k's pages start at k
	 * × 3.
	 */
	@Test
	public void perObjectAnswersKeptApartChooserAndCard() throws Exception {
		Host.login("wangqiang", "111111");
		open(new Intent().putExtra("qid", "2").putExtra("testtime", "0"));
		assertEquals(9, pager.getAdapter().getCount());
		TextView current = (TextView) work.findViewById(R.id.currentobj_textView);
		assertEquals("刘建国", current.getText().toString());
		page(0).findViewById(R.id.liner1).performClick();

		work.findViewById(R.id.choose_object).performClick();
		ListView objects = (ListView) shownWith(R.id.popowindow_listview).findViewById(R.id.popowindow_listview);
		assertEquals(3, objects.getAdapter().getCount());
		// Chooser item 1 is the second object, so the pager jumps to its first page, 1 × 3 = 3.
		objects.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("陈晓梅", current.getText().toString());
		// Page 3 is question 21 for object 202; changing object 201's answer on page 0 to B leaves
		// 202's C untouched.
		page(3).findViewById(R.id.liner3).performClick();
		assertEquals("A", saved("21", "201"));
		assertEquals("C", saved("21", "202"));
		page(0).findViewById(R.id.liner2).performClick();
		assertEquals("B", saved("21", "201"));
		assertEquals("C", saved("21", "202"));

		// the card lists each object; a tap on an object's question jumps to its page
		work.findViewById(R.id.dtCard_btn).performClick();
		ListView card = (ListView) shownWith(R.id.moreListView).findViewById(R.id.moreListView);
		assertEquals(3, card.getAdapter().getCount());
		View third = card.getAdapter().getView(2, null, card);
		android.widget.GridView grid = (android.widget.GridView) third.findViewById(R.id.moreobj_gridView);
		// Cell 1 of the third object's grid is page 2 × 3 + 1 = 7, and the current-object label
		// follows the page.
		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, pager.getCurrentItem());
		assertEquals("赵志刚", current.getText().toString());

		work.findViewById(R.id.jiaojuan_img_btn).performClick();
		AlertDialog confirm = alert();
		// Nine questions with only two answered, so seven remain.
		assertEquals("一共9道题，您还有7道题没有做，确定要交卷吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> record(3, 2) != null);
		JSONObject answers = record(3, 2).getJSONObject("ANSWERS");
		assertEquals("B", answers.getString("21_201"));
		assertEquals("C", answers.getString("21_202"));
		assertEquals(2, answers.length());
	}

	@Test
	public void countdownSubmitsAtZero() throws Exception {
		Host.login("wangqiang", "111111");
		open(new Intent().putExtra("qid", "3").putExtra("testtime", "10"));
		page(0).findViewById(R.id.liner1).performClick();
		java.lang.reflect.Field left = QuestionnairesWorkActivity.class.getDeclaredField("allTime");
		left.setAccessible(true);
		left.setInt(work, 2);
		Host.waitFor(() -> record(3, 3) != null);
		assertEquals("A", record(3, 3).getJSONObject("ANSWERS").getString("31_0"));
		// The result dialog's title is matched including its trailing space.
		Host.waitFor(() -> alert().isShowing() && "答案提交结果 ".equals(shadowOf(alert()).getTitle().toString()));
	}

	@Test
	public void aClosedSurveyShowsWhy() throws Exception {
		Host.login("zhangwei", "123456");
		// Survey 119 is closed: open returns because the timeover view shows, the pager has no
		// adapter, and the submit button is hidden.
		open(new Intent().putExtra("qid", "119").putExtra("testtime", "0"));
		TextView why = (TextView) work.findViewById(R.id.upexam_timeover_view);
		assertEquals("对不起，该问卷调查已结束!", why.getText().toString());
		assertEquals(View.GONE, work.findViewById(R.id.jiaojuan_img_btn).getVisibility());
	}
}
