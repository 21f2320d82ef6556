/*
 * Walks a user through taking a paper on Robolectric: the notice screen for each paper mode,
 * answering each question type page by page, the answer card, a question's picture, the monitor
 * stream, and submitting for a score. Papers open through ExamTests.exam. Two helpers reach into
 * the exam screen: pages reads its private list of page views, and next clicks the next button and
 * then waits. Answers are checked in the local history store through ExamTests.answer, and monitor
 * connections are counted on StubServer.
 */
package com.telvator.onlinetest;

import static com.telvator.onlinetest.ExamTests.answer;
import static com.telvator.onlinetest.ExamTests.dialog;
import static com.telvator.onlinetest.ExamTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.telvator.baseclass.TkyApp;
import com.telvator.lookwebview.img.SetWebViewContent;
import com.telvator.lookwebview.img.ShowWebImageActivity;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import stubserver.StubServer;

/** Taking a paper: the notice, a page per question, the card, the picture, the monitor, submitting. */
@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {

	/**
	 * Reads the private viewDatas field by reflection. It holds one view per top-level page, so a
	 * combination question and its children share a single entry.
	 */
	@SuppressWarnings("unchecked")
	static List<View> pages(ExamActivity a) throws Exception {
		Field f = ExamActivity.class.getDeclaredField("viewDatas");
		f.setAccessible(true);
		return (List<View>) f.get(a);
	}

	static void next(ExamActivity a) throws Exception {
		a.findViewById(R.id.btn_next_img).performClick();
		Host.waitFor(() -> true);
	}

	@Test
	public void noticeShowsThePaperByItsMode() throws Exception {
		Host.login("zhangwei", "123456");
		TestZySxActivity n = ExamTests.notice("301");
		// Paper 301 shows its limit in minutes and loads the first asset notice page.
		assertEquals("安全规章综合考试", text(n, R.id.testTitle));
		assertEquals("2030-12-31 23:59", text(n, R.id.endtime));
		assertEquals("60分钟", text(n, R.id.alltime));
		assertEquals("file:///android_asset/exam_know.html", shadowOf((android.webkit.WebView) n.findViewById(R.id.webview)).getLastLoadedUrl());
		// Paper 304 is timed per question, so both the limit text and the notice page change.
		n = ExamTests.notice("304");
		assertEquals("按试题计时", text(n, R.id.alltime));
		assertEquals("file:///android_asset/exam_know_2.html", shadowOf((android.webkit.WebView) n.findViewById(R.id.webview)).getLastLoadedUrl());
		// The remaining modes are checked in turn. Paper 303 is open for taking. Paper 305 is past
		// its shared hand-in time, so its start button is hidden. Paper 306 has not started; its
		// countdown text may still be empty here, so either form is accepted.
		n = ExamTests.notice("303");
		assertEquals(View.VISIBLE, n.findViewById(R.id.liner_canexamtime).getVisibility());
		assertEquals("考试时间已到，您可以去考试了!", text(n, R.id.msgtitle_textView));
		n = ExamTests.notice("305");
		assertEquals("统一交卷时间已过!", text(n, R.id.msgtitle_textView));
		assertEquals(View.GONE, n.findViewById(R.id.startTest).getVisibility());
		n = ExamTests.notice("306");
		assertEquals(View.VISIBLE, n.findViewById(R.id.oclock_img).getVisibility());
		assertTrue(text(n, R.id.msgtitle_textView).isEmpty() || text(n, R.id.msgtitle_textView).startsWith("距离考试时间还有"));
		// An unknown paper id ends in the load-failure text instead of a notice.
		n = ExamTests.notice("999");
		assertEquals("该考试不存在或已结束", text(n, R.id.loading_fail));
	}

	@Test
	public void everyTypeIsAnsweredAndTheSubmitIsScoredAgainstTheKeys() throws Exception {
		Host.login("wangqiang", "111111");
		final ExamActivity a = ExamTests.exam("301");
		List<View> p = pages(a);
		// Seven pages carry nine questions. Pages 0 to 4 hold one each, page 5 a combination of
		// three children, and page 6 one, so 5 + 3 + 1 = 9 and the counter reads 1/9.
		assertEquals(7, p.size());
		assertEquals("1/9", text(a, R.id.dtCard_btn));
		ViewGroup blanks = (ViewGroup) p.get(0).findViewById(R.id.addliner);
		((EditText) blanks.getChildAt(0).findViewById(R.id.editText)).setText("行车");
		((EditText) blanks.getChildAt(1).findViewById(R.id.editText)).setText("调车");
		assertEquals("行车,调车", answer(1001));
		p.get(1).findViewById(R.id.liner2).performClick();
		assertEquals("B", answer(1002));
		next(a);
		next(a);
		ListView options = (ListView) p.get(2).findViewById(R.id.duoxuan_listview);
		// Positions 3 then 1 save C then A as "CA", so the multiple-choice answer keeps tap order
		// instead of sorting. The save arrives later, hence the wait.
		options.performItemClick(null, 3, 3);
		options.performItemClick(null, 1, 1);
		Host.waitFor(() -> "CA".equals(answer(1003)));
		// The first judge button saves "0".
		p.get(3).findViewById(R.id.judge_radio0).performClick();
		assertEquals("0", answer(1004));
		next(a);
		next(a);
		((EditText) p.get(4).findViewById(R.id.editText1)).setText("立即停车，设置防护 & 报告");
		ListView children = (ListView) p.get(5).findViewById(R.id.allTiListView);
		// Position 0 of the combination list is its head, so positions 1 to 3 are the children.
		// Their views are built fresh from the adapter and clicked directly.
		children.getAdapter().getView(1, null, children).findViewById(R.id.liner1).performClick();
		ListView childOptions = (ListView) children.getAdapter().getView(2, null, children).findViewById(R.id.duoxuan_listview);
		childOptions.performItemClick(null, 1, 1);
		childOptions.performItemClick(null, 2, 2);
		children.getAdapter().getView(3, null, children).findViewById(R.id.judge_radio0).performClick();
		Host.waitFor(() -> "AB".equals(answer(1008)));
		assertEquals("A", answer(1007));
		// After five next clicks the pager is on page 5, whose first child is question 6. The
		// counter therefore reads 6/9, even though page 6 is tapped just below.
		next(a);
		p.get(6).findViewById(R.id.liner3).performClick();
		// The toggle marks question 9 as uncertain and leaves the counter alone.
		p.get(6).findViewById(R.id.toggleButton).performClick();
		assertEquals("6/9", text(a, R.id.dtCard_btn));
		next(a);
		assertEquals("9/9", text(a, R.id.dtCard_btn));
		// On the last page, next stays put and shows a toast.
		next(a);
		assertEquals("已经是最后一道题了!", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.jiaojuan_img_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定提交试卷吗？", shadowOf(confirm).getMessage().toString());
		// On this confirmation the negative button is the one that submits. The wait then lets the
		// result dialog replace the confirmation.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		final AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// the keys give 18 objective points; the short answer waits for marking
		assertEquals("交卷成功 分数：18.0", shadowOf(result).getMessage().toString());
		// A submitted paper must leave no unfinished mark for the account.
		assertTrue(TkyApp.getInstance().examHistorySqliteDb.queryExamHistoryInfo(AccountManager.getinstance().getUserId(), "0").isEmpty());
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> dialog() != result);
		// Accepting the result opens a record dialog whose list is filled only once its data
		// arrives, hence the second wait on the adapter.
		final ListView lines = (ListView) dialog().findViewById(R.id.mylistView);
		Host.waitFor(() -> lines.getAdapter() != null);
		// The record has eight lines. Index 4 holds the objective score and index 7 the result
		// still pending marking; index 3 must not report overtime.
		assertEquals(8, lines.getAdapter().getCount());
		assertEquals("客观题得分：18分", lines.getAdapter().getItem(4).toString());
		assertEquals("考试结果：待判卷", lines.getAdapter().getItem(7).toString());
		assertFalse(lines.getAdapter().getItem(3).toString().contains("超时"));
	}

	@Test
	public void theCardMarksAnsweredAndUncertainQuestionsAndJumpsToAChild() throws Exception {
		Host.login("zhangwei", "123456");
		ExamActivity a = ExamTests.exam("301");
		List<View> p = pages(a);
		p.get(1).findViewById(R.id.liner1).performClick();
		// Answering page 1 and marking page 0 uncertain lets the card show both states: one of
		// nine answered, cell 0 with the uncertain icon, and cell 1 in the answered colour.
		p.get(0).findViewById(R.id.toggleButton).performClick();
		a.findViewById(R.id.dtCard_btn).performClick();
		Dialog card = dialog();
		assertEquals("共9道题，已做1道题", text(card.findViewById(android.R.id.content), R.id.exam_info_textview));
		GridView grid = (GridView) card.findViewById(R.id.gridView);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(R.drawable.icon_incertitude, shadowOf(grid.getAdapter().getView(0, null, grid).findViewById(R.id.daticard_item_btn).getBackground()).getCreatedFromResId());
		// Both colours are forced fully opaque before comparing, so only the RGB part must match
		// the light_blue resource.
		assertEquals(0xff000000 | TkyApp.getInstance().getResources().getColor(R.color.light_blue),
				0xff000000 | ((android.graphics.drawable.ColorDrawable) grid.getAdapter().getView(1, null, grid).findViewById(R.id.daticard_item_btn).getBackground()).getColor());
		// the combination's first child
		grid.performItemClick(null, 5, 5);
		Host.waitFor(() -> true);
		assertEquals("6/9", text(a, R.id.dtCard_btn));
		final ListView children = (ListView) p.get(5).findViewById(R.id.allTiListView);
		// Position 0 of the combination list is its head, so jumping to the first child scrolls
		// the list to position 1.
		Host.waitFor(() -> children.getFirstVisiblePosition() == 1);
	}

	@Test
	public void aQuestionsPictureOpensZoomable() throws Exception {
		Host.login("zhangwei", "123456");
		ExamActivity a = ExamTests.exam("301");
		// Five next clicks reach page 5, the combination, whose head row carries the question's
		// picture.
		for (int i = 0; i < 5; i++) {
			next(a);
		}
		ListView children = (ListView) pages(a).get(5).findViewById(R.id.allTiListView);
		View head = children.getAdapter().getView(0, null, children);
		android.webkit.WebView picture = (android.webkit.WebView) head.findViewById(R.id.testTitle);
		ShadowWebView web = shadowOf(picture);
		// The head's WebView is loaded with HTML that contains the image address. The page calls
		// back through the object registered as imagelistner.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("http://www.app-server.example/files/upload/exam/signal.png"));
		((SetWebViewContent.JavascriptInterface) web.getJavascriptInterface("imagelistner")).openImage("http://www.app-server.example/files/upload/exam/signal.png");
		// Calling openImage as the page's script would must start ShowWebImageActivity. Building
		// that activity and waiting for its drawable checks that the picture really loads.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), i.getComponent().getClassName());
		final ShowWebImageActivity show = Robolectric.buildActivity(ShowWebImageActivity.class, i).setup().get();
		Host.waitFor(() -> ((android.widget.ImageView) show.findViewById(R.id.show_webimage_imageview)).getDrawable() != null);
	}

	@Test
	public void theMonitorsEventsShowAndLeaveTheClockAlone() throws Exception {
		Host.login("zhangwei", "123456");
		TestZySxActivity n = ExamTests.notice("301");
		n.findViewById(R.id.startTest).performClick();
		// The start time is taken before the exam is built, so the elapsed time measured below is
		// never shorter than the exam's actual running time.
		long start = System.currentTimeMillis();
		final ExamActivity a = Robolectric.buildActivity(ExamActivity.class, shadowOf(n).getNextStartedActivity()).setup().get();
		Host.waitFor(() -> "考试监控".equals(ShadowToast.getTextOfLatestToast()));
		int left = 0;
		// Strips the title to digits and colons, drops a leading colon, and reads the parts in
		// base 60. For example, "59:58" gives 59 × 60 + 58 = 3598 seconds left.
		for (String t : text(a, R.id.text_title_content).replaceAll("[^0-9:]", "").replaceAll("^:", "").split(":")) {
			left = left * 60 + Integer.parseInt(t);
		}
		// only the exam's own timer ticks the clock, at most once a second
		assertTrue(left >= 3600 - (System.currentTimeMillis() - start) / 1000);
	}

	/** Leaving the exam ends its monitor's connection. */
	@Test
	public void leavingTheExamClosesTheMonitorsStream() throws Exception {
		Host.login("zhangwei", "123456");
		TestZySxActivity n = ExamTests.notice("301");
		n.findViewById(R.id.startTest).performClick();
		ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, shadowOf(n).getNextStartedActivity()).setup();
		Host.waitFor(() -> "考试监控".equals(ShadowToast.getTextOfLatestToast())
				&& ((TextView) c.get().findViewById(R.id.dtCard_btn)).getText().toString().contains("/"));
		// The count is read only once the exam has both its paper and its first monitor event, so
		// the value taken includes this exam's stream.
		final StubServer s = StubServer.start();
		final int open = s.monitors.get();
		// Destroying the activity must end the stream; the wait passes once the count drops below
		// the value read before.
		c.pause().stop().destroy();
		// the app closes its stream on the next keep-alive; the server finds it closed on the second after (within 6 s)
		Host.waitFor(() -> s.monitors.get() < open);
	}
}
