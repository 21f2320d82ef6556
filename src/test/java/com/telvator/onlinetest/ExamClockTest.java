/*
 * Opens exams through the ExamTests helpers, lets each clock run in real time, and checks the
 * title text it shows and the submit it makes. The untimed paper counts up, the timed paper counts
 * down from a time saved in the local exam history, the fixed-window paper counts to a submit time
 * put on the intent, and the per-question paper pages on by itself. result waits for the submit
 * alert and returns its message, compared both with and without a score.
 */
package com.telvator.onlinetest;

import static com.telvator.onlinetest.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.telvator.tools.Tools;

/** Each submit mode's clock, and the submit it makes when the time is up. */
@RunWith(RobolectricTestRunner.class)
public class ExamClockTest {

	static String result() throws Exception {
		// Waits until the latest alert is the submit alert; the prefix check skips earlier alerts
		// such as the confirmation, and String.valueOf keeps a null message from throwing.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("交卷成功"));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void untimedCountsUpAndAsksAboutUnansweredQuestions() throws Exception {
		// There is no @Before here, so each test logs in itself.
		Host.login("lina", "654321");
		final ExamActivity a = ExamTests.exam("302");
		assertEquals("您已做:00:00", text(a, R.id.text_title_content));
		// Counting up: 00:00 at open, 00:01 one second later.
		Host.waitFor(() -> text(a, R.id.text_title_content).equals("您已做:00:01"));
		a.findViewById(R.id.jiaojuan_img_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Four questions with none answered, so the confirmation names both counts.
		assertEquals("一共4道题，您还有4道题没有做，确定要交卷吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("交卷成功 分数：0.0", result());
		// the time used is the time counted up
		final AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The details dialog is a new one, so the wait runs until the latest dialog is no longer
		// the result alert.
		Host.waitFor(() -> ExamTests.dialog() != done);
		final ListView lines = (ListView) ExamTests.dialog().findViewById(R.id.mylistView);
		Host.waitFor(() -> lines.getAdapter() != null);
		// Item 3 of the details is the time used; at least a second has passed, so it shows one to
		// nine seconds, never zero.
		assertTrue(lines.getAdapter().getItem(3).toString().matches("考试用时：[1-9]秒"));
	}

	@Test
	public void timedCountsDownFromTheSavedTimeAndSubmitsAtZero() throws Exception {
		Host.login("lina", "654321");
		AccountManager u = AccountManager.getinstance();
		// Saves 2 seconds left for paper 301 before it opens, so the clock starts at 00:02 and not
		// at the paper's full time.
		TkyApp.getInstance().examHistorySqliteDb.insertTimeData(u.getUsername(), u.getUserId(), "301", "2", "0");
		final ExamActivity a = ExamTests.exam("301");
		assertEquals("离交卷时间00:02", text(a, R.id.text_title_content));
		// Reaching zero submits by itself, with no tap.
		assertEquals("交卷成功 分数：0.0", result());
		// The saved time is removed once the paper is submitted.
		assertNull(TkyApp.getInstance().examHistorySqliteDb.queryHistoryTimeInfo("301", u.getUserId(), "0"));
		// the time-over notice closes the exam
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// Only the time-over notice has the stop button, and tapping it finishes the exam.
			if (d.findViewById(R.id.stop_exam_btn) != null) {
				d.findViewById(R.id.stop_exam_btn).performClick();
			}
		}
		Host.waitFor(() -> a.isFinishing());
	}

	@Test
	public void fixedWindowSubmitsAtTheSetEnd() throws Exception {
		Host.login("wangqiang", "111111");
		TestZySxActivity n = ExamTests.notice("303");
		n.findViewById(R.id.startTest).performClick();
		// submittime is set to now plus 3, which the clock shows as at most three seconds left.
		Intent i = shadowOf(n).getNextStartedActivity().putExtra("submittime", String.valueOf(Tools.getCurrentTime() + 3));
		final ExamActivity a = Robolectric.buildActivity(ExamActivity.class, i).setup().get();
		// The fixed-window title uses its own prefix and an hours:minutes:seconds format.
		Host.waitFor(() -> text(a, R.id.text_title_content).startsWith("离交卷还有:"));
		// the time left to the set end, hours included
		assertTrue(text(a, R.id.text_title_content), text(a, R.id.text_title_content).matches("离交卷还有:00:00:0[0-3]"));
		// scores of this paper are not shown
		assertEquals("交卷成功", result());
	}

	@Test
	public void perQuestionMovesOnAndSubmitsAfterTheLastPage() throws Exception {
		Host.login("lina", "654321");
		final ExamActivity a = ExamTests.exam("326");
		assertEquals("1/4", text(a, R.id.dtCard_btn));
		// The page moves on without any tap.
		Host.waitFor(() -> text(a, R.id.dtCard_btn).equals("2/4"));
		a.findViewById(R.id.btn_last_img).performClick();
		// The back button does not step back in this mode: the card still reads 2/4.
		assertEquals("2/4", text(a, R.id.dtCard_btn));
		Host.waitFor(() -> text(a, R.id.dtCard_btn).equals("4/4"));
		// After the last page the paper submits by itself.
		assertEquals("交卷成功 分数：0.0", result());
		assertEquals("做题完成！", ShadowToast.getTextOfLatestToast());
	}
}
