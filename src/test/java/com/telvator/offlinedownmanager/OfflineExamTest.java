package com.telvator.offlinedownmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Offline exams: the cached list, opening one, deleting them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineExamTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.login("zhangwei", "123456");
	}

	/** Fetches paper tpid the way OfflineExamDownFreament does (GetJsonContent: file + row). */
	static void cacheExam(int tpid, String name) throws Exception {
		OnLineTestModel m = new OnLineTestModel();
		m.setTPID(tpid);
		m.setPAPERNAME(name);
		m.setEXAMDATE("2026-12-01 08:00:00");
		m.setTESTTIME("30");
		String url = new com.telvator.onlinetest.OnExamAppScenes(TkyApp.getInstance(), null).OnExamAppAppOfflineActionRequst(
				com.telvator.resgister_load.AccountManager.getinstance().getUserId(),
				com.telvator.resgister_load.AccountManager.getinstance().getUserCode(), String.valueOf(tpid));
		new GetJsonContent(TkyApp.getInstance(), new Handler(Looper.getMainLooper()), url, 0, m).run();
		TkyApp.getInstance().offLineDb.updataExamFileSteat(com.telvator.resgister_load.AccountManager.getinstance().getUserId(),
				String.valueOf(tpid), "1");
	}

	@Test
	public void cachedExamOpensOffline() throws Exception {
		cacheExam(101, "行车安全规程离线测试");
		File file = new File(CacheFilePath.offlineExam + "101".hashCode());
		assertTrue(file.length() > 0);
		OffLineExamCacheActivity a = Robolectric.buildActivity(OffLineExamCacheActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.offlineListView);
		Host.waitFor(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("com.telvator.onlinetest.TestZySxActivity", next.getComponent().getClassName());
		assertEquals(String.valueOf("101".hashCode()), next.getStringExtra("tpid"));
		assertEquals(1, next.getIntExtra("isofflineExam", 0));
	}
}
