package com.telvator.offlinedownmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CoursewareMap;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offline study: choosing and downloading coursewares, the downloaded courses, uploading progress made offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStudyTest {
	TkyApp app;
	String userid;
	Dialog coursewares;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.login("zhangwei", "123456");
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
	}

	@After
	public void tearDown() throws Exception {
		new OfflineExamTest().tearDown();
	}

	/** From the course list: the course's coursewares, one downloaded (confirmed on a mobile network). */
	OffLineLearnResActivity download(String courseware) throws Exception {
		OffLineLearnResActivity a = Robolectric.buildActivity(OffLineLearnResActivity.class).setup().get();
		a.findViewById(R.id.offexam_radio).performClick();
		ListView courses = (ListView) a.findViewById(R.id.onlinestudy_listview);
		Host.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() >= 3);
		shadowOf(courses).performItemClick(1); // 机车制动系统原理
		coursewares = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) coursewares.findViewById(R.id.cacheGridView);
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertTrue(new File(CacheFilePath.offlineLearn + "201").length() > 0);
		int i = "制动机结构".equals(((CoursewareMap) grid.getAdapter().getItem(0)).getCOURSEWARE()) == "制动机结构".equals(courseware) ? 0 : 1;
		shadowOf(grid).performItemClick(i);
		OfflineExamTest.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		File f = new File(CacheFilePath.offlineResVideo + courseware + ".mp4");
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningDownEndData("201").size() > 0 && f.length() > 0);
		return a;
	}

	/** Jobs 6 and 5: download a courseware, see it in the download manager, open the course offline, delete it. */
	@Test
	public void downloadAndOpenACourse() throws Exception {
		OffLineLearnResActivity a = download("制动机结构");
		assertEquals(30148, new File(CacheFilePath.offlineResVideo + "制动机结构.mp4").length());
		coursewares.findViewById(R.id.lookdowncount_relative).performClick();
		OfflineExamTest.idle();
		Intent manager = shadowOf(a).getNextStartedActivity();
		assertEquals(OffLineDownManager.class.getName(), manager.getComponent().getClassName());
		OffLineDownManager m = Robolectric.buildActivity(OffLineDownManager.class, manager).setup().get();
		m.findViewById(R.id.downend_rb).performClick();
		TextView used = (TextView) m.findViewById(R.id.phonesdsizestate);
		String text = used.getText().toString();
		assertTrue(text, text.startsWith("已缓存：") && text.contains("kB") && !text.contains("MB"));
		a.findViewById(R.id.offlearn_radio).performClick();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals("com.telvator.onlinestudy.VideoPlayActivity", play.getComponent().getClassName());
		assertEquals(201, play.getIntExtra("ldid", 0));
		assertEquals(1, app.isofflineLearning);
		a.findViewById(R.id.del_img_btn).performClick();
		shadowOf(list).performItemClick(0);
		a.findViewById(R.id.del_btn).performClick();
		OfflineExamTest.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Host.waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(new File(CacheFilePath.offlineResVideo + "制动机结构.mp4").exists());
		assertTrue(app.offLineDb.queryOfflineLearningDownEndData("201").isEmpty());
		assertTrue(app.offLineDb.queryOfflineLearningCacheData(userid).isEmpty()); // may be downloaded again
	}

	/** Job 6: a finished file deleted in the download manager may be downloaded again, and is. */
	@Test
	public void deletedFileMayBeDownloadedAgain() throws Exception {
		download("制动试验方法");
		Intent i = new Intent().putExtra("style", 1).putExtra("ldid", "201").putExtra("downName", "all");
		OffLineDownManager m = Robolectric.buildActivity(OffLineDownManager.class, i).setup().get();
		m.findViewById(R.id.downend_rb).performClick();
		ListView done = (ListView) m.findViewById(R.id.offlineListView);
		assertEquals(1, done.getAdapter().getCount());
		done.getAdapter().getView(0, null, done).findViewById(R.id.download_del_btn).performClick();
		Host.waitFor(() -> done.getAdapter().getCount() == 0);
		assertTrue(app.offLineDb.queryOfflineLearningDownEndData("201").isEmpty());
		assertTrue(app.offLineDb.queryOfflineLearningCacheData(userid).isEmpty());
		download("制动试验方法");
	}

	/** Jobs 7: progress made offline on one courseware is uploaded; the course's other courseware stays pending. */
	@Test
	public void uploadProgressByHand() throws Exception {
		pending("2011", "制动机结构", "65400");
		pending("2012", "制动试验方法", "12000");
		Intent i = new Intent().putExtra("tpid", "1");
		OffLineLearnRmActivity a = Robolectric.buildActivity(OffLineLearnRmActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		assertEquals(2, list.getAdapter().getCount());
		int row = "2011".equals(((OfflineLreanRmModel) list.getAdapter().getItem(0)).getOFFLINE_LEARNINGRM_CWID()) ? 0 : 1;
		shadowOf(list).performItemClick(row);
		a.findViewById(R.id.upanswear_btn).performClick();
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningEndData(userid).size() == 1);
		List<OfflineLreanRmModel> left = app.offLineDb.queryOfflineLearningRmData(userid, "待上传");
		assertEquals(1, left.size());
		assertEquals("2012", left.get(0).getOFFLINE_LEARNINGRM_CWID());
		JSONObject log = last(OfflineExamTest.serverData().getJSONArray("offlineStudyLog"));
		assertEquals(2011, log.getInt("CWID"));
		assertEquals("65", log.getString("TRACELOCATION"));
		assertEquals(65, log.getInt("POSITION"));
		a.findViewById(R.id.offexamrm_radio).performClick();
		ListView up = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> up.getAdapter() != null && up.getAdapter().getCount() == 1);
	}

	/** Job 7: when the network comes back every pending record is uploaded. */
	@Test
	public void uploadProgressWhenOnline() throws Exception {
		pending("2011", "制动机结构", "65400");
		pending("2021", "停电作业流程", "3000");
		int before = OfflineExamTest.serverData().getJSONArray("offlineStudyLog").length();
		new IsNetworkLinkAccUpLpr(app).upData();
		Host.waitFor(() -> app.offLineDb.queryOfflineLearningRmData(userid, "待上传").isEmpty());
		assertEquals(2, app.offLineDb.queryOfflineLearningEndData(userid).size());
		assertEquals(before + 2, OfflineExamTest.serverData().getJSONArray("offlineStudyLog").length());
	}

	/** A record written as VideoPlayActivity writes one when playing offline. */
	void pending(String cwid, String name, String ms) {
		app.offLineDb.insertofflineLearningRmData("zhangwei", userid, "/offline/course/201/icon.png",
				cwid.startsWith("201") ? "201" : "202", cwid.startsWith("201") ? "20" : "21", cwid, name, ms, "video",
				"2026-12-15 10:00:00", "待上传");
	}

	static JSONObject last(JSONArray a) throws Exception {
		return a.getJSONObject(a.length() - 1);
	}
}
