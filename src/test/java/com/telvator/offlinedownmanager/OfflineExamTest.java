/*
 * Robolectric tests of offline exams built on OfflineTestBase, whose members (cacheExam, bundle,
 * queued, stateOf, clickDialog, records, serverData, toast, idle, app, userid, FILE) set up cached
 * papers and read back state. The tests open a cached paper offline and hand it in, delete cached
 * papers, download a paper with its pictures, check the detail screen's time rules, drive the
 * ImageDownManager queue and its finished list, and upload stored answers. Each checks both what
 * the screens show and what offLineDb, the files under CacheFilePath.examFile and the stub server
 * hold afterwards.
 */
package com.telvator.offlinedownmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.imageloder.ImageDownManager;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.offlineexam.down.OffLineExamDownManager;
import com.telvator.onlinetest.TestZySxActivity;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Offline exams: cached exams, downloading one, the exam download manager, uploading answers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineExamTest extends OfflineTestBase {

	/** A cached exam opens offline from its file, named by the id's hash, and is taken; then the reminder. */
	@Test
	public void cachedExamOpensOffline() throws Exception {
		cacheExam(101, "行车安全规程离线测试");
		// The bundle holds the paper, its topics under a topic key with the id appended, and the
		// list of picture paths.
		JSONObject b = new JSONObject(GetJsonString.loadExamContent(bundle("101").getPath()));
		assertEquals("行车安全规程离线测试", b.getJSONObject("examPaper").getString("PAPERNAME"));
		assertEquals("", b.getJSONArray("topic101").getJSONObject(0).getString("TOPICKEY"));
		assertEquals("FileServer/offline/exam/101/fig1.png", b.getJSONArray("file").getString(0));
		OffLineExamCacheActivity a = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The cache list passes the id's String hash, as a decimal string, as tpid; the notice
		// screen then passes the plain id on to the exam.
		assertEquals(String.valueOf("101".hashCode()), next.getStringExtra("tpid"));
		assertEquals(1, next.getIntExtra("isofflineExam", 0));
		TestZySxActivity notice = Robolectric.buildActivity(TestZySxActivity.class, next).setup().get();
		assertEquals("行车安全规程离线测试", ((TextView) notice.findViewById(R.id.testTitle)).getText().toString());
		notice.findViewById(R.id.startTest).performClick();
		Intent exam = shadowOf(notice).getNextStartedActivity();
		assertEquals("101", exam.getStringExtra("tpid"));
		ExamActivity e = Robolectric.buildActivity(ExamActivity.class, exam).setup().get();
		TextView card = (TextView) e.findViewById(R.id.dtCard_btn);
		Host.waitFor(() -> card.getText().toString().startsWith("1/"));
		// the question's picture is the one downloaded with the paper (where ImageDownManager saves it)
		java.lang.reflect.Field pages = ExamActivity.class.getDeclaredField("viewDatas");
		pages.setAccessible(true);
		android.view.View first = ((java.util.List<android.view.View>) pages.get(e)).get(0);
		String html = shadowOf((android.webkit.WebView) first.findViewById(R.id.testTitle)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("\"file:///" + CacheFilePath.examFile + "101/" + StubServer.FILE_SERVER + "/offline/exam/101/fig1.png\""));
		e.findViewById(R.id.jiaojuan_img_btn).performClick(); // hand in: kept as answers not yet uploaded
		// The hand-in dialog is answered with its negative button.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		// Two seconds of main-looper time let the delayed steps of the hand-in run before the
		// database is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("101", app.offLineDb.queryOfflineExamRmData(userid, "1", "未上传").get(0).getOffline_rmqtid());
		a = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup().get(); // the reminder to upload them
		// Reopening the cache screen shows a reminder that counts the one stored answer set; its
		// positive button opens the upload screen in immediate-upload mode.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("1份"));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		idle();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(OffLineExamRmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("isRightnowUpanswear", 0));
	}

	/** Deleting the checked cached exam removes its file, its image folder and its row, and only those. */
	@Test
	public void deleteCachedExams() throws Exception {
		cacheExam(101, "行车安全规程离线测试");
		cacheExam(102, "接触网检修知识离线练习");
		// An image folder for 101 is created so the delete must also remove it.
		new File(CacheFilePath.examFile + "101").mkdirs();
		OffLineExamCacheActivity a = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> list.getCount() == 2);
		a.findViewById(R.id.downinfo_btn).performClick();
		// The list order is not fixed, so the row holding 101 is found by its id.
		int row = ((OffLineExamResModel) list.getAdapter().getItem(0)).getOffline_exam_qtid().equals("101") ? 0 : 1;
		shadowOf(list).performItemClick(1 - row); // 102 ticked, then all, then 102 unticked: 101 alone is checked
		a.findViewById(R.id.seletall_btn).performClick();
		shadowOf(list).performItemClick(1 - row);
		a.findViewById(R.id.del_btn).performClick();
		// The delete confirmation is answered with its negative button.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Host.waitFor(() -> list.getCount() == 1);
		assertFalse(bundle("101").exists());
		assertFalse(new File(CacheFilePath.examFile + "101").exists());
		assertTrue(bundle("102").exists());
		// The database keeps only 102 and its bundle stays on disk.
		assertEquals("102", app.offLineDb.queryOfflineExamData(userid, "1").get(0).getOffline_exam_qtid());
	}

	/** List, detail, download of the bundle and its images, and the notice. */
	@Test
	public void downloadAnExam() throws Exception {
		ActivityController<OffLineExamCacheActivity> c = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup();
		OffLineExamCacheActivity a = c.get();
		a.findViewById(R.id.offexam_radio).performClick();
		ListView list = (ListView) a.findViewById(R.id.onlinetest_listview);
		// The online list's rows load from the server; rowOf finds paper 301's position.
		Host.waitFor(() -> rowOf(list.getAdapter(), 301) > 0);
		shadowOf(list).performItemClick(rowOf(list.getAdapter(), 301));
		idle();
		Intent detail = shadowOf(a).getNextStartedActivity();
		OfflineExamDetailActivity d = Robolectric.buildActivity(OfflineExamDetailActivity.class, detail).setup().get();
		TextView title = (TextView) d.findViewById(R.id.testTitle);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("安全规章综合考试", title.getText().toString());
		d.findViewById(R.id.startTest).performClick();
		// Start on the detail returns code 90; handing that to the cache screen starts the
		// download.
		assertEquals(90, shadowOf(d).getResultCode());
		shadowOf(a).receiveResult(detail, 90, shadowOf(d).getResultIntent());
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // "建议在WIFI网络下下载" on a mobile network: 确定
		File signal = new File(CacheFilePath.examFile + "301/" + FILE + "upload/exam/signal.png");
		Host.waitFor(() -> signal.length() > 0); // the app's database is not read while its workers write it
		// The paper's file state reaching 1 marks the download finished.
		Host.waitFor(() -> "1".equals(stateOf("301")));
		assertTrue(bundle("301").length() > 0);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// The finish notice uses notification id 1000 and names the paper.
		assertTrue(shadowOf(shadowOf(nm).getNotification(1000)).getContentText().toString().contains("安全规章综合考试"));
		c.pause().stop().destroy();
		// After the first screen is destroyed, a new one still lists the downloaded paper, so the
		// result lives in the database and not in the screen.
		OffLineExamCacheActivity again = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup().get();
		Host.waitFor(() -> ((ListView) again.findViewById(R.id.offlineListView)).getCount() == 1);
	}

	/** A fixed-time paper's detail counts down to its start or tells its time is over; a paper the
	 * server refuses shows the error and leaves the online exam history alone. */
	@Test
	public void detailRules() throws Exception {
		OfflineExamDetailActivity d = detail("306"); // starts in an hour
		TextView msg = (TextView) d.findViewById(R.id.msgtitle_textView);
		Host.waitFor(() -> msg.getText().toString().startsWith("距离考试时间还有"));
		assertEquals(android.view.View.GONE, d.findViewById(R.id.startTest).getVisibility());
		d = detail("305"); // ended two hours ago
		assertEquals("统一交卷时间已过!", ((TextView) d.findViewById(R.id.msgtitle_textView)).getText().toString());
		assertEquals(android.view.View.GONE, d.findViewById(R.id.startTest).getVisibility());
		// A history row for 103 is written first, so the later check shows a server refusal leaves
		// it in place.
		app.examHistorySqliteDb.insertExamHistoryData("zhangwei", userid, "线路巡检规范离线考试", "103", "103", "2026-12-10", "1", "0");
		d = Robolectric.buildActivity(OfflineExamDetailActivity.class, new Intent().putExtra("tpid", "103")).setup().get();
		TextView fail = (TextView) d.findViewById(R.id.loading_fail);
		Host.waitFor(() -> "该考试不存在或已结束".equals(fail.getText().toString()));
		assertTrue(app.examHistorySqliteDb.isHistoryInfo("103", userid));
	}

	static OfflineExamDetailActivity detail(String tpid) throws Exception {
		OfflineExamDetailActivity d = Robolectric.buildActivity(OfflineExamDetailActivity.class,
				new Intent().putExtra("tpid", tpid)).setup().get();
		TextView title = (TextView) d.findViewById(R.id.testTitle);
		// Returns once the title has text, so the time-rule message can be read.
		Host.waitFor(() -> title.getText().length() > 0);
		return d;
	}

	/** The queue (paused, start, delete one of two) and the finished list opening an exam offline. */
	@Test
	public void examDownloadManager() throws Exception {
		ImageDownManager m = app.imageDownManager;
		m.addDownLoder(queued("101", "行车安全规程离线测试", "offline/exam/101/fig1.png", "offline/exam/101/fig2.png"));
		m.addDownLoder(queued("102", "接触网检修知识离线练习", "offline/exam/102/fig1.png"));
		cacheExam(101, "行车安全规程离线测试");
		cacheExam(102, "接触网检修知识离线练习");
		// Both papers start with file state 0; state 1 is later awaited as finished.
		app.offLineDb.updataExamFileSteat(userid, "101", "0");
		app.offLineDb.updataExamFileSteat(userid, "102", "0");
		OffLineExamDownManager a = Robolectric.buildActivity(OffLineExamDownManager.class).setup().get();
		ListView queue = (ListView) a.findViewById(R.id.manager_listView);
		assertEquals(2, queue.getAdapter().getCount());
		// Queued papers show as paused until started.
		assertEquals("已暂停", ((TextView) queue.getAdapter().getView(0, null, queue).findViewById(R.id.filesize_textview)).getText());
		queue.getAdapter().getView(0, null, queue).findViewById(R.id.download_del_btn).performClick();
		// Deleting the first row removes that paper from the queue and its bundle from disk,
		// leaving 102.
		Host.waitFor(() -> m.downData.size() == 1);
		assertEquals("102", m.downData.get(0).getEbookID());
		assertFalse(bundle("101").exists());
		shadowOf(queue).performItemClick(0); // start
		// Tapping the remaining row starts it; it leaves the queue, its state becomes 1 and its
		// picture is on disk.
		Host.waitFor(() -> m.downData.isEmpty() && "1".equals(stateOf("102")));
		assertTrue(new File(CacheFilePath.examFile + "102/" + FILE + "offline/exam/102/fig1.png").length() > 0);
		a.findViewById(R.id.downend_rb).performClick();
		ListView done = (ListView) a.findViewById(R.id.downmaglistview);
		Host.waitFor(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1);
		shadowOf(done).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The finished list opens the paper the same way the cache list does, with the id's hash
		// as tpid.
		assertEquals(String.valueOf("102".hashCode()), next.getStringExtra("tpid"));
		assertEquals(1, next.getIntExtra("isofflineExam", 0));
	}

	/** Deleting a queued paper's pictures removes those already fetched, from where the download put them. */
	@Test
	public void deletingQueuedPicturesRemovesTheFetchedOnes() throws Exception {
		ImageDownManager m = app.imageDownManager;
		m.addDownLoder(queued("101", "行车安全规程离线测试", "offline/exam/101/fig1.png"));
		File fetched = new File(CacheFilePath.examFile + "101/" + FILE + "offline/exam/101/fig1.png");
		// The file is made where a download would have put it, before delete(0) runs.
		fetched.getParentFile().mkdirs();
		assertTrue(fetched.createNewFile());
		m.delete(0);
		assertFalse(fetched.exists());
	}

	/** The queue read back from the database gives each paper its own pictures, for ids such as 1 and 12. */
	@Test
	public void theRestoredQueueKeepsEachPapersPictures() throws Exception {
		ImageDownManager m = app.imageDownManager;
		// Paper 1 gets 21 pictures and paper 12 one, so the two ids share a leading digit.
		String[] pictures = new String[21];
		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = "offline/exam/1/fig" + i + ".png";
		}
		m.addDownLoder(queued("1", "离线考试1", pictures));
		m.addDownLoder(queued("12", "离线考试12", "offline/exam/12/fig0.png"));
		// Index 20 of paper 1's restored list must still be its own 21st picture, with the
		// file-server prefix.
		assertEquals(StubServer.FILE_SERVER + "/offline/exam/1/fig20.png", m.getDownLoderData().get(0).getEbookImgArray()[20]);
	}

	/** Starting all, with every paper's pictures already in, finishes each paper though each finish shortens the queue. */
	@Test
	public void startAllFinishesEachPaper() throws Exception {
		ImageDownManager m = app.imageDownManager;
		for (int id = 101; id <= 102; id++) {
			// Papers are queued with no pictures, so each finishes as soon as it starts.
			m.addDownLoder(queued(String.valueOf(id), "离线考试" + id));
			cacheExam(id, "离线考试" + id);
			app.offLineDb.updataExamFileSteat(userid, String.valueOf(id), "0");
		}
		m.startAllDown();
		// Both must reach state 1 and the queue must be empty, though each finish removes an entry
		// while the start-all runs.
		Host.waitFor(() -> m.downData.isEmpty() && "1".equals(stateOf("101")) && "1".equals(stateOf("102")));
	}

	/** Answers taken offline are sent, scored and recorded, then listed as uploaded; nothing selected
	 * sends nothing; a paper's attempts used up leaves the answers to upload. */
	@Test
	public void uploadOfflineAnswers() throws Exception {
		cacheExam(102, "接触网检修知识离线练习");
		app.offLineDb.insertofflineExamRmData("zhangwei", userid, "接触网检修知识离线练习", "102", "102-1",
				"&tmdn_10201=A&tmdn_10202=1", "600", "未上传", "2026-12-15 10:00:00");
		OffLineExamRmActivity a = records();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		assertEquals(1, list.getCount());
		a.findViewById(R.id.upanswear_btn).performClick();
		// With nothing selected the upload button only shows a toast.
		assertEquals("请选择要上传的答案", toast());
		shadowOf(list).performItemClick(0);
		a.findViewById(R.id.upanswear_btn).performClick();
		Host.waitFor(() -> app.offLineDb.queryOfflineExamRmData(userid, "1", "已上传").size() == 1);
		JSONArray records = serverData().getJSONArray("examRecords");
		JSONObject r = records.getJSONObject(records.length() - 1);
		assertEquals(102, r.getInt("TPID"));
		assertEquals(1, r.getInt("OFFLINE"));
		assertEquals(600, r.getInt("TESTTIME"));
		// The server's newest record must carry the paper, the offline flag, the time taken and a
		// score of 50 for these answers.
		assertEquals(50, r.getInt("EXSCORE"));
		a.findViewById(R.id.offexamrm_radio).performClick();
		// The uploaded-records page lists the one sent attempt.
		Host.waitFor(() -> page(a, OffLineRmFragment.class).getCount() == 1);

		app.offLineDb.insertofflineExamRmData("zhangwei", userid, "接触网检修知识离线练习", "102", "102-2", "&tmdn_10201=A", "300",
				"未上传", "2026-12-15 11:00:00");
		OffLineExamRmActivity again = records();
		ListView list2 = (ListView) again.findViewById(R.id.offlineListView);
		shadowOf(list2).performItemClick(0);
		again.findViewById(R.id.upanswear_btn).performClick();
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A second attempt is refused by the server: no record is added and the attempt stays in
		// the not-uploaded state.
		assertEquals(records.length(), serverData().getJSONArray("examRecords").length());
		assertEquals("102-2", app.offLineDb.queryOfflineExamRmData(userid, "1", "未上传").get(0).getOffline_rmid());
	}

}
