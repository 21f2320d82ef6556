/*
 * Drives the exam screens and the answer store through Robolectric to check how saved answers are
 * keyed and joined, and when an exam is left marked unfinished. Exams open through ExamTests.exam,
 * which goes by way of the notice screen. Pages are read through TakeExamTest.pages, and answers
 * are read back for the logged-in account through ExamTests.answer. Two tests skip the screens:
 * one writes straight into the history database, and one builds the choice adapter on its own.
 */
package com.telvator.onlinetest;

import static com.telvator.onlinetest.ExamTests.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.telvator.baseclass.TkyApp;
import com.telvator.examdb.ExamHistorySqliteDb;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

import java.util.Arrays;

/** The rules the answers and the unfinished-exam marks rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

	/**
	 * Returns the EditText of blank i on the given page. Each blank is a child row of the page's
	 * addliner container, so i counts blanks in the order their rows were added.
	 */
	static EditText blank(ExamActivity a, int page, int i) throws Exception {
		ViewGroup blanks = (ViewGroup) TakeExamTest.pages(a).get(page).findViewById(R.id.addliner);
		return (EditText) blanks.getChildAt(i).findViewById(R.id.editText);
	}

	@Test
	public void fillInBlanksStayWithTheirQuestionAndShortAnswersMayBeCleared() throws Exception {
		Host.login("zhangwei", "123456");
		ExamActivity a = ExamTests.exam("301");
		// Filling the second blank before the first checks that the saved answer joins blanks by
		// position, not by typing order: second then first still gives "行车,调车".
		blank(a, 0, 1).setText("调车");
		blank(a, 0, 0).setText("行车");
		assertEquals("行车,调车", answer(1001));
		for (int i = 0; i < 3; i++) {
			TakeExamTest.next(a);
		}
		EditText text = (EditText) TakeExamTest.pages(a).get(4).findViewById(R.id.editText1);
		text.setText("立即停车");
		// Clearing the short answer must overwrite the saved text with an empty string rather than
		// keep the last non-empty value.
		text.setText("");
		assertEquals("", answer(1005));
		a.finish();
		// A second paper is answered between the two visits to paper 301, so the resumed blanks
		// below must come from 301's own saved answer, not from whatever was typed last.
		ExamActivity b = ExamTests.exam("302");
		for (int i = 0; i < 3; i++) {
			TakeExamTest.next(b);
		}
		blank(b, 3, 0).setText("1435");
		assertEquals("1435", answer(1014));
		b.finish();
		// a resumed question keeps its other blank when one is edited
		ExamActivity c = ExamTests.exam("301");
		// Reopening paper 301 fills each blank from the saved comma-joined answer, so the second
		// blank still reads "调车".
		assertEquals("调车", blank(c, 0, 1).getText().toString());
		blank(c, 0, 0).setText("接车");
		assertEquals("接车,调车", answer(1001));
		// a comma typed in a blank is kept apart from the commas between blanks
		blank(c, 0, 0).setText("接车,发车");
		// An ASCII comma typed inside a blank is expected back as a full-width comma. Splitting
		// the saved answer on ASCII commas then still yields exactly one part per blank.
		assertEquals("接车，发车,调车", answer(1001));
	}

	@Test
	public void anExamNeverUnderWayIsNotLeftUnfinished() throws Exception {
		Host.login("zhangwei", "123456");
		String user = AccountManager.getinstance().getUserId();
		TestZySxActivity n = ExamTests.notice("303");
		n.findViewById(R.id.startTest).performClick();
		// Sets the shared hand-in time 60 below Tools.getCurrentTime(), so the exam opened from
		// this intent finds its deadline already past.
		Intent i = shadowOf(n).getNextStartedActivity().putExtra("submittime", String.valueOf(Tools.getCurrentTime() - 60));
		ActivityController<ExamActivity> late = Robolectric.buildActivity(ExamActivity.class, i).setup();
		// past the loading dialog, once the paper has come
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// The late exam must refuse with this message instead of starting the paper.
		assertEquals("对不起，统一交卷时间已过！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		late.pause().stop().destroy();
		// Paper 999 has no paper on the server, so this exam never gets under way and only reaches
		// the time-over view.
		ActivityController<ExamActivity> none = Robolectric.buildActivity(ExamActivity.class,
				new Intent().putExtra("tpid", "999").putExtra("testtime", "0").putExtra("papername", "x")).setup();
		Host.waitFor(() -> none.get().findViewById(R.id.upexam_timeover_view).getVisibility() == android.view.View.VISIBLE);
		none.pause().stop().destroy();
		// Neither exam may leave an unfinished mark: the history query for this account with flag
		// "0" must come back empty.
		assertTrue(TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(user, "0").isEmpty());
	}

	/** Two accounts on one device answer the same question: each keeps, and hands in, its own answer. */
	@Test
	public void answersStayWithTheirAccount() throws Exception {
		// Writes answers straight into the history database. The arguments after the question are
		// account name, user id, answer and a flag, so the two accounts get separate rows for
		// question 1001.
		ExamHistorySqliteDb db = TkyApp.getInstance().examHistorySqliteDb;
		DoTestModel q = new DoTestModel();
		q.setId(1001);
		q.setTpid(301);
		db.insertData(q, "zhangwei", "1", "A", "0");
		db.insertData(q, "lina", "2", "B", "0");
		// Saving again for the same account and question replaces the earlier answer. The map for
		// paper 301 and user 1 therefore holds the single entry 1001=C, while user 2 still reads
		// B.
		db.insertData(q, "zhangwei", "1", "C", "0");
		assertEquals("B", db.queryHistoryInfo("1001", "2"));
		assertEquals("{1001=C}", db.queryAllHistoryInfo("301", "1").toString());
	}

	/** A choice row reused for a question with no saved answer shows no choice, and saves none for it. */
	@Test
	public void aReusedChoiceRowStartsClear() throws Exception {
		ExamHistorySqliteDb db = TkyApp.getInstance().examHistorySqliteDb;
		// The adapter is built alone on a handler for the main looper; no screen hosts it.
		DoOnlineTestAdapter adapter = new DoOnlineTestAdapter(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		DoTestModel first = new DoTestModel();
		first.setId(2001);
		DoTestModel second = new DoTestModel();
		second.setId(2002);
		adapter.setData(Arrays.asList("甲", "乙", "丙", "丁"), first);
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.radio1).performClick();
		adapter.setData(Arrays.asList("甲", "乙", "丙", "丁"), second);
		// Passing the earlier row as convertView makes the adapter rebind that same view for
		// question 2002, while it still carries the tick made for 2001.
		adapter.getView(0, row, null);
		// -1 is RadioGroup's value for no checked button, so the old tick must not carry over to
		// the reused row.
		assertEquals(-1, ((RadioGroup) row.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		// Rebinding must not save anything for the new question. A null answer means there is no
		// row for 2002 under the current account.
		assertNull(db.queryHistoryInfo("2002", AccountManager.getinstance().getUserId()));
	}

	@Test
	public void aScoreReplyWithAnErrorIsShown() throws Exception {
		Host.login("zhangwei", "123456");
		ExamActivity a = ExamTests.exam("302");
		// Asks for the score of record 9999 on paper 302. The reply carries an error, and its
		// message must surface as a toast.
		new MyExamRecordDialog(a, new Handler(Looper.getMainLooper()), 1).showDialog("302", "9999");
		Host.waitFor(() -> "考试记录不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
