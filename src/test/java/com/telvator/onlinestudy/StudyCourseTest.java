/*
 * Drives the course study screen through Robolectric against the server that Host.startServer
 * brings up, and checks both what the screens show and, through direct GET requests, what the
 * server then holds. Each test opens the screen with open, which records the controller in opened
 * so close can take every screen down afterwards. Static helpers reach into the screen: page
 * clicks a tab and finds the Nth fragment of a class, rows, row, cell and header read list
 * adapters with header rows unwrapped, and started, confirm and alert wait for started activities
 * and dialogs. Server data is shared across tests, so some assertions read the current server
 * state rather than fixed values.
 */
package com.telvator.onlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.UrlFactory;

import io.vov.vitamio.widget.VideoView;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.*;

/** Studying a course (VideoPlayActivity): playing, resources, discussion, notes, course info, offline. */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

	/**
	 * Filled by open, write and the exam part of the course-info test, in the order screens are
	 * built; close walks it in that same order.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void login() throws Exception {
		// Runs before every test, so each starts logged in as the same account; the course-info
		// test switches account partway through.
		Host.startServer();
		Host.login("zhangwei", "123456");
	}

	/** Closes the screens, so their timers and replies end with the test. */
	@After
	public void close() throws Exception {
		for (ActivityController<?> c : opened) {
			// Each controller goes through pause, stop and destroy, the lifecycle order Android
			// uses for a closing screen.
			c.pause().stop().destroy();
		}
		// The short sleep lets replies still in flight arrive, and idling the main looper then
		// runs the callbacks they posted, so none of them lands in the next test.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the course as my course list does, and waits for its first courseware. */
	VideoPlayActivity open(int ldid, final String first) throws Exception {
		// The extras mirror what the course list passes: the course id as ldid and an icon path as
		// headimg.
		ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
				new Intent().putExtra("ldid", ldid).putExtra("headimg", "/upload/course/icon1.png"));
		opened.add(c);
		// setup takes the activity through create, start and resume, so its first requests go out
		// before the wait below.
		final VideoPlayActivity a = c.setup().get();
		// The title matches only once the first courseware has arrived, so callers never act on a
		// screen that is still loading.
		Host.waitFor(() -> first.equals(((TextView) a.findViewById(R.id.text_title_content)).getText().toString()));
		return a;
	}

	/** The list of the course's page (clicking its tab first). */
	static ListView page(VideoPlayActivity a, int tab, Class<?> cls, int index, int list) {
		// The tab click switches the page; the lookup then walks every fragment the support
		// manager holds.
		a.findViewById(tab).performClick();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only the exact class matches, not subclasses, and index counts down over those
			// matches with a post-decrement, so index 1 picks the second instance; this is how the
			// resources page, the second CoursewareFragment, is reached.
			if (f.getClass() == cls && index-- == 0) {
				return (ListView) f.getView().findViewById(list);
			}
		}
		// Null when fewer than index + 1 fragments of the class are attached.
		return null;
	}

	/** The list's own rows (header rows left out). */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// Once headers are added, ListView wraps its adapter in a HeaderViewListAdapter whose
		// positions include the header rows; unwrapping makes position 0 the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView list, int row) {
		// Builds a fresh row view from the adapter with no convertView instead of reading an
		// on-screen child, so it works without any layout pass.
		return rows(list).getView(row, null, list);
	}

	/** The text of a view in a row ("" while the row is not there). */
	static String cell(ListView list, int row, int id) {
		// The index is checked against the unwrapped count first, so a row not yet loaded gives an
		// empty string rather than an exception, which lets waitFor keep polling it.
		View v = row < rows(list).getCount() ? row(list, row).findViewById(id) : null;
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** A view among the list's header rows. */
	static View header(ListView list, int id) {
		// Precondition: the list has header rows, or its adapter is not a HeaderViewListAdapter
		// and the cast throws.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		View v = null;
		// Stops at the first header that holds the id; later headers are not searched.
		for (int i = 0; v == null && i < a.getHeadersCount(); i++) {
			v = a.getView(i, null, list).findViewById(id);
		}
		return v;
	}

	static Intent started(final VideoPlayActivity a) throws Exception {
		// peek leaves the intent queued and the get then consumes it, so a second call waits for
		// the next started activity.
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Presses the button of the latest alert that reads label. */
	static void confirm(final String label) throws Exception {
		// Zero means no matching button yet; BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2, so
		// neither collides with it. The array lets the lambda write the result out.
		final int[] button = { 0 };
		Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				// A button whose text does not match keeps the earlier value, so if both buttons
				// match, the negative one, checked second, wins.
				button[0] = d != null && d.isShowing() && label.equals(d.getButton(b).getText().toString()) ? b : button[0];
			}
			return button[0] != 0;
		});
		// The latest dialog is fetched again rather than kept from the poll; it is the same dialog
		// unless another alert opened in between.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button[0]).performClick();
	}

	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Empty when no alert has been shown, so waitFor conditions that compare a message keep
		// polling instead of failing.
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	/** What the server now holds: a GET of the action as the logged-in user. */
	static JSONObject server(String action, String query) throws Exception {
		// UrlFactory builds the action URL with the current user's id and code, and the extra
		// query is joined on with an ampersand after those parameters.
		try (InputStream in = new URL(UrlFactory.GetUrl(action, "userid", AccountManager.getinstance().getUserId(), "usercode",
				AccountManager.getinstance().getUserCode()) + "&" + query).openStream()) {
			// The \A delimiter makes Scanner return the whole stream as one token;
			// try-with-resources closes the stream afterwards.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	public static JSONObject courseMap(int ldid, int cwid) throws Exception {
		// courseMap comes back as a string holding JSON, so it is parsed a second time.
		return new JSONObject(server("CourseApp!coursewareInformation.action", "ldid=" + ldid + "&cwid=" + cwid).getString("courseMap"));
	}

	public static ShadowVideoView video(VideoPlayActivity a) {
		// The player is cast to the Android widget class so Robolectric's shadow for it can be
		// fetched.
		return shadowOf((android.widget.VideoView) player(a));
	}

	public static VideoView player(VideoPlayActivity a) {
		return (VideoView) a.findViewById(R.id.buffer);
	}

	@Test
	public void playsFromTheStoredPositionLockedUntilFinishedAndKeepsWhereItWasLeft() throws Exception {
		// 30 s in the data, unless another test has sent progress meanwhile
		int stored = courseMap(101, 1011).getInt("tracelocation");
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		// The seek bar starts disabled for this courseware; course 102, fully finished, later
		// shows it enabled.
		assertFalse(a.findViewById(R.id.video_seekBar).isEnabled());
		a.findViewById(R.id.yulanaybtn).performClick();
		a.findViewById(R.id.yulanaybtn).performClick();
		assertEquals("http://www.app-server.example/files/course/video/lesson1.mp4", video(a).getVideoURIString());
		// tracelocation is stored in seconds and the player position is in milliseconds, so a
		// stored 30 must give 30000.
		assertEquals(stored * 1000, player(a).getCurrentPosition());
		// 75000 ms here should come back from the server as 75 once leaving the screen sends
		// progress.
		player(a).seekTo(75000L);
		a.findViewById(R.id.back_img_btn).performClick();
		// Back ends the screen with result code 10086 and isStartLearn 200, the pair the study tab
		// reloads its lists on.
		assertEquals(10086, shadowOf(a).getResultCode());
		assertEquals(200, shadowOf(a).getResultIntent().getIntExtra("isStartLearn", 0));
		// Progress reaches the server asynchronously, so it is polled until it reports 75.
		Host.waitFor(() -> courseMap(101, 1011).getInt("tracelocation") == 75);
	}

	@Test
	public void playbackToTheEndFinishesTheCoursewareButNotBefore() throws Exception {
		VideoPlayActivity a = open(105, "内燃机车柴油机维护 第一讲（视频）");
		a.findViewById(R.id.yulanaybtn).performClick();
		// 60 seconds is short of the point the screen accepts, so the completion below is refused
		// and ISFINISH stays 0.
		player(a).seekTo(60000L);
		// Completion is driven directly through the listener the screen registered on the player.
		video(a).getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> "学习未完成！".equals(alert()));
		assertEquals(0, courseMap(105, 1051).getInt("ISFINISH"));
		// Dismissing the first alert lets the later wait see the second alert's message.
		confirm("继续学习");
		// At 118 seconds the same completion is accepted, and ISFINISH turns 1 on the server.
		player(a).seekTo(118000L);
		video(a).getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> "学习完成！".equals(alert()));
		assertEquals(1, courseMap(105, 1051).getInt("ISFINISH"));
	}

	@Test
	public void resourcesPageListsTheCourseResources() throws Exception {
		open(101, "铁路技术管理规程解读 第一讲（视频）");
		// re-created, as after the process was restored, the course builds its pages afresh
		final VideoPlayActivity a = (VideoPlayActivity) opened.get(opened.size() - 1).recreate().get();
		// The recreated instance loads from scratch, so the title is awaited again on the new
		// activity, not on the one open returned.
		Host.waitFor(() -> "铁路技术管理规程解读 第一讲（视频）".equals(((TextView) a.findViewById(R.id.text_title_content)).getText().toString()));
		// Index 1: the resources page is the second CoursewareFragment reached through this tab.
		final ListView list = page(a, R.id.aboutinfo_radio, CoursewareFragment.class, 1, R.id.courseware_listview);
		Host.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("铁路技术管理规程解读 参考资料", cell(list, 0, R.id.testTitle));
	}

	@Test
	public void discussionAsksRepliesLikesAndDeletes() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		final ListView list = page(a, R.id.learnarg_radio, LearningInterflowFragment.class, 0, R.id.learning_listview);
		// The input bar sits in the list's parent, beside the list, not inside a row.
		final View root = (View) list.getParent();
		// At least two rows with a real first item mark the first load as landed.
		Host.waitFor(() -> rows(list).getCount() >= 2 && rows(list).getItem(0) != null);
		// a second load of the list may still be on its way: let it land before the list reloads for the question
		final long settled = System.currentTimeMillis() + 1000;
		// Waits a fixed second with the same polling helper, so the settle time ends before the
		// question is sent.
		Host.waitFor(() -> System.currentTimeMillis() > settled);
		final String ask = "机车出库前要检查哪些项目？";
		header(list, R.id.sendmsg_btn).performClick();
		((EditText) root.findViewById(R.id.editText_info)).setText(ask);
		root.findViewById(R.id.send_btn).performClick();
		// The new question is expected at the top, in row 0.
		Host.waitFor(() -> ask.equals(cell(list, 0, R.id.content_textView)));
		// The delete button shows on a question the user asked.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cannle_btn).getVisibility());
		row(list, 0).findViewById(R.id.answer_btn).performClick();
		Host.waitFor(() -> root.findViewById(R.id.fabiao_liner).getVisibility() == View.VISIBLE);
		((EditText) root.findViewById(R.id.editText_info)).setText("检查走行部和制动机。");
		root.findViewById(R.id.send_btn).performClick();
		// The reply button's text carries the reply count, "(1)" after one answer.
		Host.waitFor(() -> "(1)".equals(cell(list, 0, R.id.answer_btn)));
		row(list, 0).findViewById(R.id.love_btn).performClick();
		// The like text shows the like count in the same form.
		Host.waitFor(() -> "(1)".equals(cell(list, 0, R.id.love_text)));
		row(list, 0).findViewById(R.id.cannle_btn).performClick();
		// The count check is needed because cell returns "" when no row exists, and "" alone would
		// already differ from the question.
		Host.waitFor(() -> rows(list).getCount() > 0 && !ask.equals(cell(list, 0, R.id.content_textView)));
	}

	/** Writes the note on the notes screen the intent opens, and hands its result back. */
	void write(VideoPlayActivity a, Intent open, String title, String content) throws Exception {
		// Used both to add and to edit: the intent the study screen started is run as a real notes
		// screen and its result fed back by hand, since Robolectric does not launch started
		// activities itself.
		ActivityController<ChangeNotesActivity> c = Robolectric.buildActivity(ChangeNotesActivity.class, open);
		opened.add(c);
		ChangeNotesActivity notes = c.setup().get();
		// A null title leaves the title field untouched, as the edit step below needs.
		if (title != null) {
			((EditText) notes.findViewById(R.id.notestitle_edit)).setText(title);
		}
		((EditText) notes.findViewById(R.id.notesContent_edit)).setText(content);
		notes.findViewById(R.id.sent_btn).performClick();
		// The notes screen finishing marks the send as done and its result as set.
		Host.waitFor(notes::isFinishing);
		// The result code and intent from the notes screen reach the study screen's
		// onActivityResult together with the original request intent.
		shadowOf(a).receiveResult(open, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
	}

	@Test
	public void notesAreAddedViewedEditedAndDeleted() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		final ListView list = page(a, R.id.learnabook_radio, LearningNotesFragment.class, 0, R.id.notes_listview);
		Host.waitFor(() -> rows(list).getCount() >= 2 && rows(list).getItem(0) != null);
		// before is the number of note rows already there, so the add and delete checks are made
		// relative to it.
		final int before = rows(list).getCount();
		header(list, R.id.sendmsg_btn).performClick();
		Intent add = started(a);
		// Style "0" marks adding; viewing below uses "1".
		assertEquals("0", add.getStringExtra("style"));
		write(a, add, "制动机试验", "简略试验与全部试验的区别。");
		Host.waitFor(() -> rows(list).getCount() == before + 1 && "制动机试验".equals(cell(list, 0, R.id.name_textView)));
		row(list, 0).findViewById(R.id.cheak_btn).performClick();
		Intent view = started(a);
		assertEquals("1", view.getStringExtra("style"));
		// A view-mode notes screen is built only to check that its send button is hidden.
		assertEquals(View.GONE, Robolectric.buildActivity(ChangeNotesActivity.class, view).setup().get().findViewById(R.id.sent_btn).getVisibility());
		row(list, 0).findViewById(R.id.replay_btn).performClick();
		// Editing passes no title, so the existing one stays.
		write(a, started(a), null, "全部试验要测漏泄。");
		Host.waitFor(() -> "全部试验要测漏泄。".equals(cell(list, 0, R.id.content_textView)));
		row(list, 0).findViewById(R.id.detelte_btn).performClick();
		confirm("是");
		Host.waitFor(() -> rows(list).getCount() == before && !"制动机试验".equals(cell(list, 0, R.id.name_textView)));
	}

	@Test
	public void courseInfoOpensTheExamOnceEveryCoursewareIsFinishedAppliesToFinishAndUnsubscribes() throws Exception {
		ListView list = page(open(101, "铁路技术管理规程解读 第一讲（视频）"), R.id.learnainfo_radio, ClassInfoFragment.class, 0,
				R.id.classinfo_listview);
		Host.waitFor(() -> rows(list).getCount() == 1);
		// This course's row hides the unsubscribe button, while course 104 below shows it.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.orderclass_btn).getVisibility());
		row(list, 0).findViewById(R.id.joinexam_btn).performClick();
		Host.waitFor(() -> "请先学完全部课件再参加考试".equals(alert()));

		// course 102: every courseware finished, so the seek bar is free and the exam opens
		final VideoPlayActivity a = open(102, "机车乘务员安全操作 第一讲（视频）");
		// Every courseware of course 102 is finished, and the seek bar is enabled from the start.
		assertTrue(a.findViewById(R.id.video_seekBar).isEnabled());
		final ListView info = page(a, R.id.learnainfo_radio, ClassInfoFragment.class, 0, R.id.classinfo_listview);
		Host.waitFor(() -> rows(info).getCount() == 1);
		row(info, 0).findViewById(R.id.joinexam_btn).performClick();
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent exam = shadowOf(a).getNextStartedActivity();
		assertEquals(TestZySxActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("501", exam.getStringExtra("tpid"));
		// the course's paper opens, is taken and is scored as any other
		final TestZySxActivity notice = Robolectric.buildActivity(TestZySxActivity.class, exam).setup().get();
		// The progress view hiding marks the paper's data as loaded.
		Host.waitFor(() -> notice.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		assertEquals("机车乘务员安全操作结业考试", ((TextView) notice.findViewById(R.id.testTitle)).getText().toString());
		notice.findViewById(R.id.startTest).performClick();
		// The exam intent is taken from the notice screen's started activities, run as a real
		// screen and registered for teardown.
		ActivityController<ExamActivity> taken = Robolectric.buildActivity(ExamActivity.class, shadowOf(notice).getNextStartedActivity());
		opened.add(taken);
		final ExamActivity e = taken.setup().get();
		// "1/2" on the card button means the paper's two questions have loaded with the first
		// shown.
		Host.waitFor(() -> "1/2".equals(((TextView) e.findViewById(R.id.dtCard_btn)).getText().toString()));
		e.findViewById(R.id.jiaojuan_img_btn).performClick();
		// With nothing answered, the negative button goes on to submit, and the score is 0.0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> alert().startsWith("交卷成功"));
		assertEquals("交卷成功 分数：0.0", alert());
		row(info, 0).findViewById(R.id.applyunite_btn).performClick();
		// Only a showing dialog that holds the end-course button qualifies, since other dialogs
		// may be the latest one first.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.endcourse_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.endcourse_btn).performClick();
		Host.waitFor(() -> cell(info, 0, R.id.unitestate_text).contains("已结业"));
		// ISPASS 1 on the server confirms that the course's finish was recorded.
		assertEquals(1, new JSONObject(server("CourseApp!content.action", "ldid=102").getString("course")).getInt("ISPASS"));

		// an optional course can be left
		Host.login("lina", "654321");
		final ListView optional = page(open(104, "电力机车检修工艺 第一讲（视频）"), R.id.learnainfo_radio, ClassInfoFragment.class, 0,
				R.id.classinfo_listview);
		Host.waitFor(() -> rows(optional).getCount() == 1);
		row(optional, 0).findViewById(R.id.orderclass_btn).performClick();
		confirm("确定");
		// Polls the server's check until it reports the course as not chosen.
		Host.waitFor(() -> "未选该课程".equals(server("CourseApp!check.action", "ldid=104").getString("errorMsg")));
	}

	@Test
	public void fullScreenPlayerOpensAtThePositionAndHandsItBack() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.yulanaybtn).performClick();
		// The 40000 ms position is handed to the full-screen player as currentLength.
		player(a).seekTo(40000L);
		// A long press on the video area starts the full-screen player for a result.
		a.findViewById(R.id.video_screen).performLongClick();
		Intent full = started(a);
		assertEquals(PlayMovieActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(40000, full.getIntExtra("currentLength", 0));
		// the study screen is paused while the full-screen player plays, and resumes after its result
		ActivityController<?> c = opened.get(opened.size() - 1);
		// Android delivers onActivityResult before onResume, so the screen is paused before the
		// result and resumed after it.
		c.pause();
		// The full-screen player hands back 90000 ms with result code 80, and the study player is
		// expected to move there.
		shadowOf(a).receiveResult(full, 80, new Intent().putExtra("currentLength", 90000));
		c.resume();
		assertEquals(90000, player(a).getCurrentPosition());
	}
}
