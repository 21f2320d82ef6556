/*
 * Robolectric tests of offline study against the in-JVM server and the app's offline database. The
 * download helper opens course 101's courseware dialog from the course list and downloads one
 * file. It leaves that dialog in the coursewares field for the caller. The tests go from there to
 * the download manager, offline playback with VideoPlayActivity and deletion. Offline progress
 * records are inserted by pending in the shape VideoPlayActivity writes. They are uploaded either
 * by hand from OffLineLearnRmActivity or by IsNetworkLinkAccUpLpr. The uploads are then checked in
 * the server's studyLearnlogs.
 */
package com.telvator.offlinedownmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.onlinestudy.CoursewareMap;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.onlinestudy.StudyCourseTest;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Offline study: choosing and downloading coursewares, the downloaded courses, uploading progress made offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStudyTest extends OfflineTestBase {
	/**
	 * Set by each call to download. It is only meaningful after one, and a second call replaces it
	 * with the newer dialog.
	 */
	Dialog coursewares;

	/**
	 * The two coursewares of course 101. The tests download the first as an .mp4 and the second as
	 * a .pdf.
	 */
	static final String VIDEO = "铁路技术管理规程解读 第一讲（视频）", HANDOUT = "铁路技术管理规程解读 第二讲（讲义）";

	/** From the course list: course 101's coursewares, one downloaded (confirmed on a mobile network). */
	OffLineLearnResActivity download(String courseware, String ext) throws Exception {
		OffLineLearnResActivity a = Robolectric.buildActivity(OffLineLearnResActivity.class).setup().get();
		a.findViewById(R.id.offexam_radio).performClick();
		ListView courses = (ListView) a.findViewById(R.id.onlinestudy_listview);
		// course gives -1 when the course is absent. Because the wait uses > 0, the course must
		// sit after the list's first row.
		Host.waitFor(() -> course(courses, 101) > 0);
		shadowOf(courses).performItemClick(course(courses, 101));
		coursewares = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) coursewares.findViewById(R.id.cacheGridView);
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Opening the dialog writes course 101's data to its own file under offlineLearn.
		assertTrue(new File(CacheFilePath.offlineLearn + "101").length() > 0);
		// The grid's order is not fixed, so the cell is chosen by comparing cell 0's courseware
		// name.
		shadowOf(grid).performItemClick(courseware.equals(((CoursewareMap) grid.getAdapter().getItem(0)).getCOURSEWARE()) ? 0 : 1);
		// Here the negative button is the one that goes on with the download.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		File f = new File(CacheFilePath.offlineResVideo + courseware + "." + ext);
		// Both the finished-download record and the file's content are needed before the download
		// counts as done.
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningDownEndData("101").size() > 0 && f.length() > 0);
		return a;
	}

	/**
	 * Linear scan by LDID. Items that are not StudyCourseListModel are skipped, and a missing
	 * adapter gives -1 as well.
	 */
	static int course(ListView list, int ldid) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof StudyCourseListModel && ((StudyCourseListModel) o).getLDID() == ldid) {
				return i;
			}
		}
		return -1;
	}

	/** Download a courseware, see it in the download manager (storage used; delete, download
	 * again), open the course offline and play the file (its progress is sent), delete the course. */
	@Test
	public void downloadAndOpenACourse() throws Exception {
		OffLineLearnResActivity a = download(VIDEO, "mp4");
		// The whole file arrived, which is 144 bytes.
		assertEquals(144, new File(CacheFilePath.offlineResVideo + VIDEO + ".mp4").length());
		coursewares.findViewById(R.id.lookdowncount_relative).performClick();
		// Runs the main looper's queued tasks, so the manager's start has been recorded before it
		// is read.
		idle();
		Intent manager = shadowOf(a).getNextStartedActivity();
		assertEquals(OffLineDownManager.class.getName(), manager.getComponent().getClassName());
		OffLineDownManager m = Robolectric.buildActivity(OffLineDownManager.class, manager).setup().get();
		m.findViewById(R.id.downend_rb).performClick();
		TextView used = (TextView) m.findViewById(R.id.phonesdsizestate);
		String text = used.getText().toString();
		// With only 144 bytes cached, the used-storage text is given in kB and never in MB.
		assertTrue(text, text.startsWith("已缓存：") && text.contains("kB") && !text.contains("MB"));
		ListView done = (ListView) m.findViewById(R.id.offlineListView);
		// The row's own delete button removes the download and its cache record. This is what
		// allows the second download below.
		done.getAdapter().getView(0, null, done).findViewById(R.id.download_del_btn).performClick();
		Host.waitFor(() -> done.getAdapter().getCount() == 0);
		assertTrue(app.offLineDb.queryOfflineLearningCacheData(userid).isEmpty());
		a = download(VIDEO, "mp4"); // deleted, so it may be downloaded again
		// Switches to the list of downloaded courses, which should hold the one course.
		a.findViewById(R.id.offlearn_radio).performClick();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals("com.telvator.onlinestudy.VideoPlayActivity", play.getComponent().getClassName());
		assertEquals(101, play.getIntExtra("ldid", 0));
		// Opening a course from this list turns on the app's offline learning flag.
		assertEquals(1, app.isofflineLearning);
		ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
		VideoPlayActivity v = c.get();
		Host.waitFor(() -> VIDEO.equals(((TextView) v.findViewById(R.id.text_title_content)).getText().toString()));
		v.findViewById(R.id.yulanaybtn).performClick();
		assertEquals("file:///" + new File(CacheFilePath.offlineResVideo + VIDEO + ".mp4").getPath(),
				StudyCourseTest.video(v).getVideoURIString());
		// A seek to 50000 ms is stored as tracelocation 50 once back sends the progress, that is,
		// whole seconds.
		StudyCourseTest.player(v).seekTo(50000L);
		v.findViewById(R.id.back_img_btn).performClick();
		Host.waitFor(() -> StudyCourseTest.courseMap(101, 1011).getInt("tracelocation") == 50);
		// The player activity is ended before returning to the course list.
		c.pause().stop().destroy();
		// Edit mode: row 0 is ticked, deleted, and the deletion confirmed with the negative
		// button.
		a.findViewById(R.id.del_img_btn).performClick();
		shadowOf(list).performItemClick(0);
		a.findViewById(R.id.del_btn).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Host.waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(new File(CacheFilePath.offlineResVideo + VIDEO + ".mp4").exists());
		assertTrue(app.offLineDb.queryOfflineLearningDownEndData("101").isEmpty());
		// The course's file, finished record and cache record are all removed.
		assertTrue(app.offLineDb.queryOfflineLearningCacheData(userid).isEmpty()); // may be downloaded again
	}

	/** The download's notice opens the manager on the finished downloads, where a row's own delete
	 * deletes that row only, whatever was ticked before. */
	@Test
	public void theNoticeOpensTheFinishedDownloads() throws Exception {
		download(VIDEO, "mp4");
		download(HANDOUT, "pdf");
		// Without this flag set, the manager is not told a download finished.
		app.isdownEnd = 1; // a download finished since the list was last shown
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 1002 holds a PendingIntent, and getSavedIntent yields the
		// Intent it would start.
		Intent notice = shadowOf(shadowOf(notices).getNotification(1002).contentIntent).getSavedIntent();
		OffLineDownManager m = Robolectric.buildActivity(OffLineDownManager.class, notice).setup().get();
		// Page 1 of the pager is the finished downloads.
		assertEquals(1, ((ViewPager) m.findViewById(R.id.offline_viewPager)).getCurrentItem());
		ListView done = (ListView) m.findViewById(R.id.offlineListView);
		Host.waitFor(() -> done.getAdapter() != null && done.getAdapter().getCount() == 2);
		// Row 0 is remembered and ticked in edit mode. Deleting row 1 by its own button must leave
		// row 0 in place.
		String ticked = ((DownEndModel) done.getAdapter().getItem(0)).getName();
		m.findViewById(R.id.del_img_btn).performClick();
		shadowOf(done).performItemClick(0);
		m.findViewById(R.id.back_img_btn).performClick(); // edit mode left
		done.getAdapter().getView(1, null, done).findViewById(R.id.download_del_btn).performClick();
		Host.waitFor(() -> done.getAdapter().getCount() != 2);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals(ticked, ((DownEndModel) done.getAdapter().getItem(0)).getName());
	}

	/** Progress made offline on one courseware is uploaded; the course's other courseware stays pending. */
	@Test
	public void uploadProgressByHand() throws Exception {
		// 65400 ms of progress. It is uploaded below as 65, with the remainder dropped.
		pending("1011", VIDEO, "65400");
		pending("1012", HANDOUT, "12000");
		Intent i = new Intent().putExtra("tpid", "1");
		OffLineLearnRmActivity a = Robolectric.buildActivity(OffLineLearnRmActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		assertEquals(2, list.getAdapter().getCount());
		// Row order is not fixed, so the row is found by its courseware id.
		int row = "1011".equals(((OfflineLreanRmModel) list.getAdapter().getItem(0)).getOFFLINE_LEARNINGRM_CWID()) ? 0 : 1;
		shadowOf(list).performItemClick(row);
		a.findViewById(R.id.upanswear_btn).performClick();
		// The upload moves record 1011 into the finished data, and 1012 keeps its pending state.
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningEndData(userid).size() == 1);
		List<OfflineLreanRmModel> left = app.offLineDb.queryOfflineLearningRmData(userid, "待上传");
		assertEquals(1, left.size());
		assertEquals("1012", left.get(0).getOFFLINE_LEARNINGRM_CWID());
		// The newest log on the server is the one just uploaded.
		JSONObject log = last(serverData().getJSONArray("studyLearnlogs"));
		assertEquals(1011, log.getInt("CWID"));
		assertEquals(1, log.getInt("OFFLINE"));
		assertEquals(65, log.getInt("BEGIN"));
		assertEquals(65, log.getInt("END"));
		// The tab of uploaded records should list the one upload.
		a.findViewById(R.id.offexamrm_radio).performClick();
		Host.waitFor(() -> page(a, OfflinelearnAleardUpFreament.class).getCount() == 1);
	}

	/** When the network comes back every pending record is uploaded. */
	@Test
	public void uploadProgressWhenOnline() throws Exception {
		pending("1011", VIDEO, "65400");
		pending("1021", "机车乘务员安全操作 第一讲（视频）", "3000");
		// The new logs are counted from this point, so logs from earlier calls do not count.
		int before = serverData().getJSONArray("studyLearnlogs").length();
		new IsNetworkLinkAccUpLpr(app).upData();
		// the app's database is not read here while its worker reads it
		JSONArray logs = serverData().getJSONArray("studyLearnlogs");
		// logs is the server's live array, so its length grows as uploads land. Both appended
		// entries must carry END.
		Host.waitFor(() -> logs.length() == before + 2 && logs.getJSONObject(before).has("END") && last(logs).has("END"));
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningRmData(userid, "待上传").isEmpty());
		assertEquals(2, app.offLineDb.queryOfflineLearningEndData(userid).size());
	}

	/** A record written as VideoPlayActivity writes one when playing offline. */
	void pending(String cwid, String name, String ms) {
		// Ids come from the courseware id. For example, "1011" gives "101" and "10101". The record
		// is stored with the pending state string.
		app.offLineDb.insertofflineLearningRmData("zhangwei", userid, "/upload/course/icon1.png", cwid.substring(0, 3),
				cwid.substring(0, 3) + "0" + cwid.substring(3), cwid, name, ms, "flvMedia",
				"2026-12-15 10:00:00", "待上传");
	}

	/**
	 * An empty array makes the index -1, and getJSONObject then throws.
	 */
	static JSONObject last(JSONArray a) throws Exception {
		return a.getJSONObject(a.length() - 1);
	}
}
