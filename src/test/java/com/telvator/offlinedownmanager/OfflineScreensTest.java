/*
 * Robolectric tests that start offline exam screens directly and check what they show. Each test
 * first caches a paper through the shared base setup, and the exam list's header leads to the
 * download manager. Fragment pages are attached to a bare FragmentActivity by host, and their
 * lists fill asynchronously, so the tests wait on adapter counts. The last test runs the image
 * download task twice and reads the codes its Handler receives on the main looper.
 */
package com.telvator.offlinedownmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.offdownimage.DownLoadImageAsync;
import com.telvator.offlineexam.down.OffLineExamDownNowActivity;
import com.telvator.offlineexam.down.OfflineAllExamDown;
import com.telvator.offlinetest.OffLineExamListActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The screens nothing in the app opens still start and show their data. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest extends OfflineTestBase {

	/** The offline exam list and, from its header, the download manager in exam style (no pages, nothing to edit). */
	@Test
	public void offlineExamList() throws Exception {
		// cacheExam stores the paper's bundle and marks it "1", so the list has a row to show for
		// paper 101.
		cacheExam(101, "行车安全规程离线测试");
		OffLineExamListActivity a = Robolectric.buildActivity(OffLineExamListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offline_listview);
		// The adapter counts its header view as a row, so the only exam sits at position 1, which
		// getView reads next.
		assertEquals(2, list.getAdapter().getCount()); // header + the exam
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("行车安全规程离线测试", ((TextView) row.findViewById(R.id.testTitle)).getText().toString());
		// The header's info text starts the manager; its intent is captured and replayed so that
		// its extras pick the exam style.
		a.findViewById(R.id.offline_info_textview).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		OffLineDownManager m = Robolectric.buildActivity(OffLineDownManager.class, next).setup().get();
		assertEquals("考试下载管理", ((TextView) m.findViewById(R.id.text_title_content)).getText().toString());
		// In exam style the delete button is hidden, since there is nothing to edit.
		assertEquals(View.GONE, m.findViewById(R.id.del_img_btn).getVisibility());
	}

	/** The exam file download screen and the older exam download pages. */
	@Test
	public void olderExamDownloadScreens() throws Exception {
		cacheExam(102, "接触网检修知识离线练习");
		// This overwrites the "1" that cacheExam stored for paper 102 with "0" before the file
		// download screen opens for it.
		app.offLineDb.updataExamFileSteat(userid, "102", "0");
		Intent i = new Intent().putExtra("examname", "接触网检修知识离线练习").putExtra("tpid", "102");
		OffLineExamDownNowActivity a = Robolectric.buildActivity(OffLineExamDownNowActivity.class, i).setup().get();
		assertEquals("接触网检修知识离线练习", ((TextView) a.findViewById(R.id.text_title_content)).getText().toString());
		// host returns only after commitNow, so the fragment's views can be looked up at once.
		FragmentActivity host = host(new OfflineAllExamDown());
		ListView all = (ListView) host.findViewById(R.id.manager_listView);
		Host.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
		host = host(new OfflineResExamFreament());
		ListView exams = (ListView) host.findViewById(R.id.onlinetest_listview);
		// Beyond needing more than ten rows, rowOf gives -1 when no OnLineTestModel row has TPID
		// 103.
		Host.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 10);
		assertEquals(-1, rowOf(exams.getAdapter(), 103));
	}

	/** DownLoadImageAsync stores an image under the exam's folder; a failed one leaves no empty file behind. */
	@Test
	public void examImageDownload() throws Exception {
		List<Integer> replies = new ArrayList<Integer>();
		// Replies are collected in arrival order, so index 0 belongs to the first download and
		// index 1 to the second.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				replies.add(msg.what);
			}
		};
		new DownLoadImageAsync(h, "101").execute(StubServer.FILE_SERVER + "/offline/exam/101/fig1.png");
		Host.waitFor(() -> replies.size() == 1);
		// A stored image is reported as 500. The file path is the exam id's folder, then
		// FileServer, then the URL's path.
		assertEquals(500, (int) replies.get(0));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "gjdw/examFile/101/FileServer/offline/exam/101/fig1.png").length() > 0);
		new DownLoadImageAsync(h, "101").execute(StubServer.FILE_SERVER + "/offline/exam/101/none.png");
		Host.waitFor(() -> replies.size() == 2);
		// A missing image is reported as 202, and the check below needs no file, not even an empty
		// one.
		assertEquals(202, (int) replies.get(1));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "gjdw/examFile/101/FileServer/offline/exam/101/none.png").exists());
	}

	/**
	 * The fragment goes into android.R.id.content of a plain activity that has already been set
	 * up.
	 */
	static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}
}
