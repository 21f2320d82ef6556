package com.telvator.onlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.UrlFactory;

import io.vov.vitamio.widget.VideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Studying a course (VideoPlayActivity): coursewares and playing, resources, discussion, notes, course info. */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

	@Before
	public void login() throws Exception {
		Host.startServer();
		Host.login("zhangwei", "123456");
	}

	/** Opens the course as my course list does, and waits for its first courseware. */
	static VideoPlayActivity open(int ldid, final String first) throws Exception {
		final VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class,
				new Intent().putExtra("ldid", ldid).putExtra("headimg", "/upload/course/icon1.png")).setup().get();
		Host.waitFor(() -> first.equals(text(a, R.id.text_title_content)));
		return a;
	}

	static String text(VideoPlayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Fragment> T page(VideoPlayActivity a, Class<T> cls, int index) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == cls && index-- == 0) {
				return cls.cast(f);
			}
		}
		return null;
	}

	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of a view in a row the list's adapter draws ("" while the row is not there). */
	static String cell(ListView list, int row, int id) {
		View v = row < rows(list).getCount() ? rows(list).getView(row, null, list).findViewById(id) : null;
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** A view among the list's header rows. */
	static View header(ListView list, int id) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < a.getHeadersCount(); i++) {
			View v = a.getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** What the server now holds: a GET of the action as the logged-in user. */
	static JSONObject server(String action, String... pairs) throws Exception {
		String[] all = new String[pairs.length + 4];
		all[0] = "userid";
		all[1] = AccountManager.getinstance().getUserId();
		all[2] = "usercode";
		all[3] = AccountManager.getinstance().getUserCode();
		System.arraycopy(pairs, 0, all, 4, pairs.length);
		try (InputStream in = new URL(UrlFactory.GetUrl(action, all)).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	static JSONObject courseMap(int ldid, int cwid) throws Exception {
		return new JSONObject(server("CourseApp!coursewareInformation.action", "ldid", "" + ldid, "cid", "", "cwid", "" + cwid)
				.getString("courseMap"));
	}

	static ShadowVideoView video(VideoPlayActivity a) {
		return shadowOf((android.widget.VideoView) a.findViewById(R.id.buffer));
	}

	@Test
	public void studyPlaysFromTheStoredPositionAndKeepsWhereItWasLeft() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.yulanaybtn).performClick();
		assertTrue(video(a).getVideoURIString().endsWith("/files/course/video/lesson1.mp4"));
		assertEquals(30000, ((VideoView) a.findViewById(R.id.buffer)).getCurrentPosition());
		// a second press plays the same file (the file server is put in front once)
		a.findViewById(R.id.yulanaybtn).performClick();
		assertEquals("http://www.app-server.example/files/course/video/lesson1.mp4", video(a).getVideoURIString());
		((VideoView) a.findViewById(R.id.buffer)).seekTo(75000L);
		a.findViewById(R.id.back_img_btn).performClick();
		assertTrue(a.isFinishing());
		assertEquals(10086, shadowOf(a).getResultCode());
		assertEquals(200, shadowOf(a).getResultIntent().getIntExtra("isStartLearn", 0));
		Host.waitFor(() -> courseMap(101, 1011).getInt("tracelocation") == 75);
	}

	@Test
	public void seekBarIsLockedUntilTheCoursewareIsFinished() throws Exception {
		VideoPlayActivity unfinished = open(101, "铁路技术管理规程解读 第一讲（视频）");
		assertFalse(unfinished.findViewById(R.id.video_seekBar).isEnabled());
		VideoPlayActivity finished = open(102, "机车乘务员安全操作 第一讲（视频）");
		assertTrue(finished.findViewById(R.id.video_seekBar).isEnabled());
	}

	@Test
	public void playbackToTheEndFinishesTheCoursewareButNotBefore() throws Exception {
		VideoPlayActivity a = open(105, "内燃机车柴油机维护 第一讲（视频）");
		a.findViewById(R.id.yulanaybtn).performClick();
		VideoView v = (VideoView) a.findViewById(R.id.buffer);
		v.seekTo(60000L);
		video(a).getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "学习未完成！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(0, courseMap(105, 1051).getInt("ISFINISH"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		v.seekTo(118000L);
		video(a).getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> "学习完成！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(1, courseMap(105, 1051).getInt("ISFINISH"));
	}

	@Test
	public void resourcesPageListsTheCourseResources() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.aboutinfo_radio).performClick();
		final ListView list = (ListView) page(a, CoursewareFragment.class, 1).getView().findViewById(R.id.courseware_listview);
		Host.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("铁路技术管理规程解读 参考资料", cell(list, 0, R.id.testTitle));
	}

	@Test
	public void discussionAsksRepliesLikesAndDeletes() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.learnarg_radio).performClick();
		final View root = page(a, LearningInterflowFragment.class, 0).getView();
		final ListView list = (ListView) root.findViewById(R.id.learning_listview);
		Host.waitFor(() -> rows(list).getCount() >= 2 && rows(list).getItem(0) != null);
		final int before = rows(list).getCount();
		header(list, R.id.sendmsg_btn).performClick();
		((EditText) root.findViewById(R.id.editText_info)).setText("机车出库前要检查哪些项目？");
		root.findViewById(R.id.send_btn).performClick();
		Host.waitFor(() -> rows(list).getCount() == before + 1);
		// newest first, with a delete button for the asker
		assertEquals("机车出库前要检查哪些项目？", cell(list, 0, R.id.content_textView));
		View mine = rows(list).getView(0, null, list);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.cannle_btn).getVisibility());
		// reply to it
		mine.findViewById(R.id.answer_btn).performClick();
		Host.waitFor(() -> root.findViewById(R.id.fabiao_liner).getVisibility() == View.VISIBLE);
		((EditText) root.findViewById(R.id.editText_info)).setText("检查走行部和制动机。");
		root.findViewById(R.id.send_btn).performClick();
		Host.waitFor(() -> "(1)".equals(cell(list, 0, R.id.answer_btn)));
		// like it
		rows(list).getView(0, null, list).findViewById(R.id.love_btn).performClick();
		Host.waitFor(() -> "(1)".equals(cell(list, 0, R.id.love_text)));
		// delete it
		rows(list).getView(0, null, list).findViewById(R.id.cannle_btn).performClick();
		Host.waitFor(() -> rows(list).getCount() == before && !"机车出库前要检查哪些项目？".equals(cell(list, 0, R.id.content_textView)));
	}

	@Test
	public void notesAreAddedViewedEditedAndDeleted() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.learnabook_radio).performClick();
		final ListView list = (ListView) page(a, LearningNotesFragment.class, 0).getView().findViewById(R.id.notes_listview);
		Host.waitFor(() -> rows(list).getCount() >= 2 && rows(list).getItem(0) != null);
		final int before = rows(list).getCount();
		// add: the notes screen in style "0", then back with successful = 1
		header(list, R.id.sendmsg_btn).performClick();
		Intent add = started(a);
		assertEquals("0", add.getStringExtra("style"));
		ChangeNotesActivity notes = Robolectric.buildActivity(ChangeNotesActivity.class, add).setup().get();
		((EditText) notes.findViewById(R.id.notestitle_edit)).setText("制动机试验");
		((EditText) notes.findViewById(R.id.notesContent_edit)).setText("简略试验与全部试验的区别。");
		notes.findViewById(R.id.sent_btn).performClick();
		Host.waitFor(notes::isFinishing);
		shadowOf(a).receiveResult(add, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
		Host.waitFor(() -> rows(list).getCount() == before + 1);
		assertEquals("制动机试验", cell(list, 0, R.id.name_textView));
		// view is read-only, edit saves
		rows(list).getView(0, null, list).findViewById(R.id.cheak_btn).performClick();
		Intent view = started(a);
		assertEquals("1", view.getStringExtra("style"));
		assertEquals(View.GONE, Robolectric.buildActivity(ChangeNotesActivity.class, view).setup().get().findViewById(R.id.sent_btn).getVisibility());
		rows(list).getView(0, null, list).findViewById(R.id.replay_btn).performClick();
		Intent edit = started(a);
		notes = Robolectric.buildActivity(ChangeNotesActivity.class, edit).setup().get();
		((EditText) notes.findViewById(R.id.notesContent_edit)).setText("全部试验要测漏泄。");
		notes.findViewById(R.id.sent_btn).performClick();
		Host.waitFor(notes::isFinishing);
		shadowOf(a).receiveResult(edit, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
		Host.waitFor(() -> "全部试验要测漏泄。".equals(cell(list, 0, R.id.content_textView)));
		// delete, after confirming
		rows(list).getView(0, null, list).findViewById(R.id.detelte_btn).performClick();
		confirm("是");
		Host.waitFor(() -> rows(list).getCount() == before && !"制动机试验".equals(cell(list, 0, R.id.name_textView)));
	}

	@Test
	public void courseInfoTakesTheExamOnlyWhenEveryCoursewareIsFinishedAndAppliesToFinish() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.learnainfo_radio).performClick();
		final ListView list = (ListView) page(a, ClassInfoFragment.class, 0).getView().findViewById(R.id.classinfo_listview);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.joinexam_btn).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请先学完全部课件再参加考试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// course 102: every courseware finished
		a = open(102, "机车乘务员安全操作 第一讲（视频）");
		a.findViewById(R.id.learnainfo_radio).performClick();
		final ListView info = (ListView) page(a, ClassInfoFragment.class, 0).getView().findViewById(R.id.classinfo_listview);
		Host.waitFor(() -> info.getAdapter() != null && info.getAdapter().getCount() == 1);
		final VideoPlayActivity b = a;
		info.getAdapter().getView(0, null, info).findViewById(R.id.joinexam_btn).performClick();
		Host.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent exam = shadowOf(b).getNextStartedActivity();
		assertEquals(TestZySxActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("501", exam.getStringExtra("tpid"));
		info.getAdapter().getView(0, null, info).findViewById(R.id.applyunite_btn).performClick();
		Host.waitFor(() -> latestDialogView(R.id.endcourse_btn) != null);
		latestDialogView(R.id.endcourse_btn).performClick();
		Host.waitFor(() -> cell(info, 0, R.id.unitestate_text).contains("已结业"));
		assertEquals(1, new JSONObject(server("CourseApp!content.action", "ldid", "102").getString("course")).getInt("ISPASS"));
	}

	/** The next activity started for a result, once the app has started it. */
	static Intent started(final VideoPlayActivity a) throws Exception {
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Presses the latest alert's button that reads label. */
	static void confirm(final String label) throws Exception {
		final int[] button = { 0 };
		Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				if (d != null && d.isShowing() && label.equals(d.getButton(b).getText().toString())) {
					button[0] = b;
				}
			}
			return button[0] != 0;
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(button[0]).performClick();
	}

	static View latestDialogView(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : d.findViewById(id);
	}

	@Test
	public void optionalCourseCanBeUnsubscribed() throws Exception {
		Host.login("lina", "654321");
		VideoPlayActivity a = open(104, "电力机车检修工艺 第一讲（视频）");
		a.findViewById(R.id.learnainfo_radio).performClick();
		final ListView info = (ListView) page(a, ClassInfoFragment.class, 0).getView().findViewById(R.id.classinfo_listview);
		Host.waitFor(() -> info.getAdapter() != null && info.getAdapter().getCount() == 1);
		View unsubscribe = info.getAdapter().getView(0, null, info).findViewById(R.id.orderclass_btn);
		assertEquals(View.VISIBLE, unsubscribe.getVisibility());
		unsubscribe.performClick();
		confirm("确定");
		Host.waitFor(() -> "未选该课程".equals(server("CourseApp!check.action", "ldid", "104").getString("errorMsg")));
	}

	@Test
	public void fullScreenPlayerOpensAtThePositionAndHandsItBack() throws Exception {
		VideoPlayActivity a = open(101, "铁路技术管理规程解读 第一讲（视频）");
		a.findViewById(R.id.yulanaybtn).performClick();
		((VideoView) a.findViewById(R.id.buffer)).seekTo(40000L);
		a.findViewById(R.id.video_screen).performLongClick();
		Intent full = started(a);
		assertEquals(PlayMovieActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(40000, full.getIntExtra("currentLength", 0));
		shadowOf(a).receiveResult(full, 80, new Intent().putExtra("currentLength", 90000));
		assertEquals(90000, ((VideoView) a.findViewById(R.id.buffer)).getCurrentPosition());
	}
}
