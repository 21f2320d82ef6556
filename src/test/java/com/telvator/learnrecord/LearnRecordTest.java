/*
 * Robolectric tests that reach the learning-record screen the way a user does and check each of
 * its pages against the running server. Each test calls open, which logs in through Host, builds
 * AppTabActivity, follows its buttons and builds LearnningRecordActivity from the intent the tab
 * sent. Static helpers share the list handling: page switches a tab and returns its list, rows
 * counts data rows only, header and footer reach the pull-to-refresh and load-more views, and pull
 * fakes the drag. server asks the same server for the logged-in account's JSON, so the expected
 * values come from the source the screens read.
 */
package com.telvator.learnrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;
import org.json.JSONObject;

import com.prinevo.list.custom.CustomListView;
import com.telvator.exam.myrecord.MyExamRecordActivity;
import com.telvator.exam.question.history.MyQuestionRecordActivity;
import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.messagecenter.ClipActivity;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.UrlFactory;

/** The learning record (More → 学习档案): profile and head photo, exam, survey and course records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnRecordTest {

	@Before
	public void setUp() {
		// Runs before every test, so the login in open and the URL requests in server always have
		// a started server to talk to.
		Host.startServer();
	}

	/** Logs in, opens the main screen, More, and its 学习档案 button, as a user does. */
	static LearnningRecordActivity open(String user, String password) throws Exception {
		// Logs in before AppTabActivity is built, so the tab and every screen it opens start with
		// this account.
		Host.login(user, password);
		AppTabActivity tab = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		// The empty loop pops every activity the tab started during setup, so the start-for-result
		// read below is the record screen and not a leftover.
		while (shadowOf(tab).getNextStartedActivity() != null) {
		}
		tab.findViewById(R.id.setpager_rb).performClick();
		// Idling the main looper runs the work queued by the More click before its 学习档案 button is
		// looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		tab.findViewById(R.id.examdangan_btn).performClick();
		Intent next = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(LearnningRecordActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric also records a start-for-result in the plain started-activity queue; this
		// pops that copy so the tab's queue is left empty.
		shadowOf(tab).getNextStartedActivity();
		// Building from the tab's own intent keeps whatever extras the tab set; visible() attaches
		// the window so the later touch and layout checks have real views.
		return Robolectric.buildActivity(LearnningRecordActivity.class, next).setup().visible().get();
	}

	static CustomListView page(Activity a, int radio, int list) {
		// The looper idle after the radio click lets the page switch finish before the list is
		// looked up; the cast assumes the id is a CustomListView.
		a.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (CustomListView) a.findViewById(list);
	}

	static int rows(ListView l) {
		// Only data rows count: for example 22 adapter items with one header and one footer give
		// 20.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The pull-to-refresh header's text ("正在刷新..." while the indicator runs). */
	static String header(ListView l) {
		ListAdapter a = l.getAdapter();
		// Assumes the list has header views, so its adapter is a HeaderViewListAdapter; position 0
		// is the pull header and its child at index 1 is the status text.
		LinearLayout head = (LinearLayout) ((HeaderViewListAdapter) a).getView(0, null, l);
		return ((TextView) head.getChildAt(1)).getText().toString();
	}

	static void pull(ListView l) {
		long t = SystemClock.uptimeMillis();
		// Scrolls to the first row so the drag starts with the header in reach.
		l.setSelection(0);
		// A 490-pixel downward drag: down at y 10, move to y 500 after 50 ms, up at y 500 after
		// 100 ms.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500, 0));
	}

	static View footer(ListView l) {
		// The last adapter position is the load-more footer; its first child is the view whose
		// visibility and click the tests use.
		return ((LinearLayout) ((HeaderViewListAdapter) l.getAdapter()).getView(l.getCount() - 1, null, l)).getChildAt(0);
	}

	static Bitmap shown(ImageView v) {
		Drawable d = v.getDrawable();
		// Returns null for any drawable that is not a BitmapDrawable, or none at all, so callers
		// check for null before reading the width.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** A picture the album (content resolver) hands over by its _data path. */
	static Uri albumPicture(File file) {
		// The URI is fixed, so each call registers a new cursor for the same URI and the latest
		// file wins.
		Uri uri = Uri.parse("content://com.telvator.test.album/images/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
			// Every column name maps to index 0 and getString ignores the index, so whatever
			// column the app asks for yields the file's path in a single row.
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return file.getPath();
			}

			public void deactivate() {
			}

			public void close() {
			}

			// Reports itself open so the app can read it right after the query; close and
			// deactivate do nothing.
			public boolean isClosed() {
				return false;
			}
		});
		return uri;
	}

	/** The account's fields and age, the server's head photo; album → crop → upload → the new photo shows and the server serves it. */
	@Test
	public void profileShowsAccountAndUploadsCroppedPhoto() throws Exception {
		LearnningRecordActivity a = open("zhangwei", "123456");
		ListView info = (ListView) a.findViewById(R.id.listView_learn_essentialmessage);
		assertEquals("账号：zhangwei", info.getAdapter().getItem(0));
		assertEquals("姓名：张伟", info.getAdapter().getItem(1));
		// Whole years from the account's birthday to today, the same rule backYourAge is held to
		// in the next test; adapter item 2 is not checked.
		int age = Period.between(LocalDate.parse("1985-03-12"), LocalDate.now()).getYears();
		assertEquals("年龄：" + age, info.getAdapter().getItem(3));
		ImageView photo = (ImageView) a.findViewById(R.id.imageView_photo);
		// The server's head photo for this account is 64 pixels wide, which tells it apart from
		// the 200-pixel crop uploaded later.
		Host.waitFor(() -> shown(photo) != null && shown(photo).getWidth() == 64);

		photo.performClick();
		// Tapping the photo shows a popup whose albums entry starts an ACTION_GET_CONTENT picker
		// for a result.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.albums).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// A 400 by 300 red PNG in the cache dir serves as the picked picture; the crop below must
		// turn it into 200 by 200.
		Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			src.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The app resolves the returned URI through albumPicture's cursor to a file path and must
		// hand that path to ClipActivity.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(albumPicture(picked)));
		Intent clip = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
		assertEquals(picked.getPath(), clip.getStringExtra("path"));
		String name = clip.getStringExtra("photoSaveName");
		// Only the save name's first character and its extension are checked.
		assertTrue(name.startsWith("1") && name.endsWith(".png"));

		ClipActivity c = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
		assertEquals(200, shown((ImageView) c.findViewById(R.id.clip_img)).getWidth());
		// Confirming returns RESULT_OK with the path of a 200 by 200 file and the same save name
		// it was given.
		c.findViewById(R.id.clip_sure_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Intent back = shadowOf(c).getResultIntent();
		File head = new File(back.getStringExtra("path"));
		assertEquals(name, back.getStringExtra("photoSaveName"));
		Bitmap cropped = BitmapFactory.decodeFile(head.getPath());
		assertEquals(200, cropped.getWidth());
		assertEquals(200, cropped.getHeight());

		// Passing the crop's result back starts the upload; the latest dialog closing marks its
		// end, after which the photo shows the 200-pixel image.
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, back);
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(200, shown(photo).getWidth());
		// the server now serves the uploaded photo at the profile's photo URL
		String url = new OnBaseInfoScenes(a, null).OnBaseInfoScenesRequst("1", AccountManager.getinstance().getUserCode());
		try (InputStream in = new URL(url).openStream()) {
			// A byte-for-byte match shows the server stores exactly the cropped file at the
			// profile's photo URL.
			assertArrayEquals(Files.readAllBytes(head.toPath()), in.readAllBytes());
		}
		// after his log-out, the next user on the device sees her own photo
		AccountManager.getinstance().LogOut();
		// A second account opened after the log-out must get its own 64-pixel server photo and not
		// the first account's upload.
		ImageView hers = (ImageView) open("lina", "654321").findViewById(R.id.imageView_photo);
		Host.waitFor(() -> shown(hers) != null && shown(hers).getWidth() == 64);
	}

	/** The profile's other branches: a picture that can't be read can't be confirmed, a cancelled crop uploads nothing; the age counts the birthday itself. */
	@Test
	public void unreadablePictureCancelAndAgeOnBirthday() throws Exception {
		LearnningRecordActivity a = open("lina", "654321");
		a.findViewById(R.id.imageView_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.albums).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		// The path points to a file never written, so ClipActivity has no picture to confirm.
		File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(albumPicture(missing)));
		Intent clip = shadowOf(a).getNextStartedActivityForResult().intent;
		ClipActivity c = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
		assertFalse(c.findViewById(R.id.clip_sure_btn).isEnabled());
		c.findViewById(R.id.clip_cancel_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		// Handing back a cancel with no data must start no upload, so no ProgressDialog appears.
		shadowOf(a).receiveResult(clip, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// BaseInfoView is built straight on an inflated layout so backYourAge can be called
		// without the screen.
		BaseInfoView v = new BaseInfoView(a.getLayoutInflater().inflate(R.layout.learning_essentialmessage, null), a,
				new Handler(Looper.getMainLooper()));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		LocalDate born = LocalDate.now().minusYears(30);
		// Born exactly 30 years ago today gives 30; one day later the birthday is not yet reached
		// and gives 29; one day earlier gives 30.
		assertEquals("30", v.backYourAge(born.format(f)));
		assertEquals("29", v.backYourAge(born.plusDays(1).format(f)));
		assertEquals("30", v.backYourAge(born.minusDays(1).format(f)));
		assertEquals(" -- ", v.backYourAge(""));
	}

	/** The server's answer to an action for the logged-in user (what the lists must show). */
	static JSONArray server(String action, String key, String... pairs) throws Exception {
		// The caller's key/value pairs follow the account's userid and usercode; for example 6
		// pairs give a 10-entry array in alternating key, value order.
		String[] all = new String[pairs.length + 4];
		all[0] = "userid";
		all[1] = AccountManager.getinstance().getUserId();
		all[2] = "usercode";
		all[3] = AccountManager.getinstance().getUserCode();
		System.arraycopy(pairs, 0, all, 4, pairs.length);
		try (InputStream in = new URL(UrlFactory.GetUrl(action, all)).openStream()) {
			// The body is decoded as UTF-8 JSON and the array under key returned; a missing key
			// makes getJSONArray throw JSONException.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray(key);
		}
	}

	/** Exam records page by 20 with load-more and refresh, search, a tap opens the score dialog or warns for a closed paper. */
	@Test
	public void examRecordsPageSearchAndOpenScore() throws Exception {
		LearnningRecordActivity a = open("zhangwei", "123456");
		CustomListView l = page(a, R.id.radio_learn_ExamRecord, R.id.listView_learn_examrecord);
		JSONArray first = server("UserApp!examlist.action", "examRecord", "keyword", "", "start", "0", "limit", "20");
		// The same request with limit 0 is used as the full record count.
		int total = server("UserApp!examlist.action", "examRecord", "keyword", "", "start", "0", "limit", "0").length();
		// Between 21 and 40 records means the first page is full and one load-more fetches the
		// rest.
		assertTrue("needs more than one page of exam records", total > 20 && total <= 40);
		Host.waitFor(() -> rows(l) == 20);
		assertEquals(View.VISIBLE, footer(l).getVisibility());
		footer(l).performClick();
		// One footer click loads the remaining records, and the footer hides once all are in.
		Host.waitFor(() -> rows(l) == total);
		assertEquals(View.GONE, footer(l).getVisibility());
		// the pull header takes no room until pulled
		shadowOf(Looper.getMainLooper()).idle();
		// Child 0 is the pull header, checked after the looper has run the pending layout work.
		assertEquals(0, l.getChildAt(0).getHeight());
		pull(l);
		assertEquals("正在刷新...", header(l));
		// A refresh reloads only the first page, so the list drops back to 20 rows as the header
		// returns to its idle text.
		Host.waitFor(() -> rows(l) == 20 && "下拉刷新".equals(header(l)));

		String newest = first.getJSONObject(0).getString("PAPERNAME");
		// The expected search count is the number of first-page papers whose name contains the
		// first paper's name, that paper included.
		int matching = 0;
		for (int i = 0; i < first.length(); i++) {
			matching += first.getJSONObject(i).getString("PAPERNAME").contains(newest) ? 1 : 0;
		}
		a.findViewById(R.id.search_img_btn).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.searchfilter_edit)).setText(newest);
		search.findViewById(R.id.searchbtn).performClick();
		ListView found = (ListView) search.findViewById(R.id.search_listView);
		// A copy of matching, which the loop changed, so the lambda can capture it.
		int expected = matching;
		Host.waitFor(() -> rows(found) == expected);
		search.dismiss();

		// the header (position 0) opens nothing; a paper closed to viewing (VIEWPAPER 0) warns; another opens its score dialog
		shadowOf(l).performItemClick(0);
		// Position 0 is the header, so the latest dialog must still be the search dialog.
		assertTrue(ShadowDialog.getLatestDialog() == search);
		int closed = -1, open = -1;
		// Keeps the last closed and the last open paper on the first page; list positions are
		// these indexes plus 1 for the header.
		for (int i = 0; i < first.length(); i++) {
			if (first.getJSONObject(i).getInt("VIEWPAPER") == 0) {
				closed = i;
			} else {
				open = i;
			}
		}
		assertTrue("needs a closed and an open paper on the first page", closed >= 0 && open >= 0);
		shadowOf(l).performItemClick(closed + 1);
		assertEquals("不允许查看试卷内容！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		shadowOf(l).performItemClick(open + 1);
		Dialog score = ShadowDialog.getLatestDialog();
		// The score dialog is new and not an AlertDialog, which tells it apart from the warning.
		assertTrue(score.isShowing() && score != search && !(score instanceof AlertDialog));
		// its button opens the paper's record, which the records' actions know
		Host.waitFor(() -> ((ListView) score.findViewById(R.id.mylistView)).getAdapter() != null);
		score.findViewById(R.id.look_examTest_btn).performClick();
		MyExamRecordActivity record = Robolectric.buildActivity(MyExamRecordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Host.waitFor(() -> record.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		// Once the progress view hides, the answer-card button reads 1/N with N at least 1.
		assertTrue(((TextView) record.findViewById(R.id.dtCard_btn)).getText().toString().matches("1/[1-9]\\d*"));
	}

	/** Survey records as the server sorts them; a tap opens the questionnaire's record; the header opens nothing. */
	@Test
	public void surveyRecordsOpenTheQuestionnaireRecord() throws Exception {
		LearnningRecordActivity a = open("zhangwei", "123456");
		CustomListView l = page(a, R.id.radio_learn_SurveyRecord, R.id.listView_learn_surveyrecord);
		// Asks in the order the list is expected to show: by QGBEGINTIME, newest first.
		JSONArray first = server("UserApp!researchlist.action", "researchRecord", "keyword", "", "start", "0", "limit", "20",
				"sort", "QGBEGINTIME", "dir", "desc");
		assertTrue(first.length() > 0);
		Host.waitFor(() -> rows(l) == first.length());
		shadowOf(l).performItemClick(0);
		// Position 0 is the header, so nothing starts.
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(l).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyQuestionRecordActivity.class.getName(), next.getComponent().getClassName());
		JSONObject top = first.getJSONObject(0);
		// Row 1 is the first JSON record; its QID, QGID and TESTTIME travel as the qid, qgid and
		// testtime extras.
		assertEquals(top.getString("QID"), next.getStringExtra("qid"));
		assertEquals(top.getString("QGID"), next.getStringExtra("qgid"));
		assertEquals(top.getString("TESTTIME"), next.getStringExtra("testtime"));
		// every row's record shows its questions, whichever part's data holds it
		for (int i = 0; i < first.length(); i++) {
			// Each click is followed by popping exactly the intent it caused, so the loop opens
			// row i + 1's own record; each record must have at least one page.
			shadowOf(l).performItemClick(i + 1);
			MyQuestionRecordActivity record = Robolectric.buildActivity(MyQuestionRecordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			Host.waitFor(() -> record.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
			assertTrue(((android.lyy.support.v4.view.ViewPager) record.findViewById(R.id.myrecode_viewPager)).getAdapter().getCount() > 0);
		}
	}

	/** The courses learnt; a tap opens the course by its int ldid. */
	@Test
	public void courseRecordsOpenTheCourse() throws Exception {
		LearnningRecordActivity a = open("zhangwei", "123456");
		CustomListView l = page(a, R.id.radio_learn_LearnRecord, R.id.onlinestudy_listview);
		JSONArray first = server("UserApp!learnList.action", "portfolioList", "keyword", "", "start", "0", "limit", "20");
		assertTrue(first.length() > 0);
		Host.waitFor(() -> rows(l) == first.length());
		// Row 1 is the first record; its LDID must arrive as an int extra, and 0 is the default
		// when it is absent.
		shadowOf(l).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getJSONObject(0).getInt("LDID"), next.getIntExtra("ldid", 0));
	}

	/** A user with no survey or course records: each list shows its no-data text, and a refresh that brings an empty page ends its indicator. */
	@Test
	public void emptyPagesEndTheRefreshIndicator() throws Exception {
		LearnningRecordActivity a = open("wangqiang", "111111");
		// First proves the server has no survey or course records for this account, so the empty
		// states below are the real ones.
		assertEquals(0, server("UserApp!researchlist.action", "researchRecord", "start", "0", "limit", "20").length());
		assertEquals(0, server("UserApp!learnList.action", "portfolioList", "start", "0", "limit", "20").length());
		int[][] pages = { { R.id.radio_learn_SurveyRecord, R.id.listView_learn_surveyrecord },
				{ R.id.radio_learn_LearnRecord, R.id.onlinestudy_listview } };
		for (int[] p : pages) {
			CustomListView l = page(a, p[0], p[1]);
			// The no-data text lives in the list's parent and is looked up there.
			View nodata = ((View) l.getParent()).findViewById(R.id.nodataview_textview);
			Host.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
			// A refresh that brings an empty page must still move the header from the refreshing
			// text back to the idle text, with no rows added.
			pull(l);
			assertEquals("正在刷新...", header(l));
			Host.waitFor(() -> "下拉刷新".equals(header(l)));
			assertEquals(0, rows(l));
		}
	}
}
