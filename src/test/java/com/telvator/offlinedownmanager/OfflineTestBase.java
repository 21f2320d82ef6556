package com.telvator.offlinedownmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.imageloder.EbookService;
import com.dorvotia.model.DownModelInfo;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.OnExamAppScenes;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the offline tests share: zhangwei logged in, papers cached as the app caches them, the server's state. */
public abstract class OfflineTestBase {
	static final String FILE = "http:/www.app-server.example/files/";
	TkyApp app;
	String userid;

	@Before
	public void setUp() throws Exception {
		// CacheFilePath fixed the storage folder when first loaded; this test's storage is that folder, emptied.
		File root = new File(CacheFilePath.offlineExam).getParentFile().getParentFile();
		com.telvator.tools.Tools.deleteAllFiles(new File(root, "gjdw"));
		root.mkdirs();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		Host.startServer();
		Host.login("zhangwei", "123456");
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
	}

	/** Fetches a paper's bundle as OfflineExamDownFreament does (GetJsonContent: file + row), marked downloaded. */
	void cacheExam(int tpid, String name) {
		OnLineTestModel m = new OnLineTestModel();
		m.setTPID(tpid);
		m.setPAPERNAME(name);
		String url = new OnExamAppScenes(app, null).OnExamAppAppOfflineActionRequst(userid,
				AccountManager.getinstance().getUserCode(), String.valueOf(tpid));
		new GetJsonContent(app, new Handler(Looper.getMainLooper()), url, 0, m).run();
		app.offLineDb.updataExamFileSteat(userid, String.valueOf(tpid), "1");
	}

	static File bundle(String tpid) {
		return new File(CacheFilePath.offlineExam + tpid.hashCode());
	}

	static void clickDialog(int which) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(which).performClick();
	}

	/** The text of the app's last toast (MyToast shows a custom view). */
	static String toast() {
		android.view.View v = ShadowToast.getLatestToast().getView();
		return v instanceof TextView ? ((TextView) v).getText().toString()
				: ((TextView) ((android.view.ViewGroup) v).getChildAt(0)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** EbookService keeps its manager in a static field; each test's app gets a new one. */
	@After
	public void tearDown() throws Exception {
		Field f = EbookService.class.getDeclaredField("downloadManager");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The server's state (the stand-in runs in this JVM). */
	static JSONObject serverData() throws Exception {
		Field f = StubServer.class.getDeclaredField("server");
		f.setAccessible(true);
		return ((StubServer) f.get(null)).data.root;
	}

	/** The list of the pager's page of that class (the pages share the list's id). */
	static ListView page(FragmentActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.offlineListView);
			}
		}
		return null;
	}

	OffLineExamRmActivity records() {
		Intent i = new Intent().putExtra("tpid", "1").putExtra("isRightnowUpanswear", 0);
		return Robolectric.buildActivity(OffLineExamRmActivity.class, i).setup().get();
	}

	static DownModelInfo queued(String tpid, String name, String... files) {
		String[] urls = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			urls[i] = StubServer.FILE_SERVER + "/" + files[i];
		}
		DownModelInfo m = new DownModelInfo();
		m.setEbookID(tpid);
		m.setEbookName(name);
		m.setEbookImgArray(urls);
		m.setEndPro(urls.length);
		return m;
	}

	String stateOf(String tpid) {
		for (OffLineExamResModel m : app.offLineDb.queryOfflineExamData(userid, "ALL")) {
			if (m.getOffline_exam_qtid().equals(tpid)) {
				return m.getOffline_examisdownend();
			}
		}
		return null;
	}

	static int rowOf(ListAdapter adapter, int tpid) {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			if (o instanceof OnLineTestModel && ((OnLineTestModel) o).getTPID() == tpid) {
				return i;
			}
		}
		return -1;
	}
}
