/*
 * Robolectric tests that log in against a local test server and drive the course centre and course
 * detail screens with real clicks. Each step waits with Host.waitFor for the asynchronous reply
 * before asserting, so assertions read the state after the server answered. The helpers unwrap the
 * list's header adapter to read only course rows, and pick entries in the filter popups by their
 * title text.
 */
package com.telvator.chooseSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.ViewGroup;
import android.widget.*;

import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

/** The course selection centre and a course's detail page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSubjectTest {

	@Before
	public void login() throws Exception {
		// The server is started and the same account logs in before each test; the row counts
		// expected below depend on the server's data.
		Host.startServer();
		Host.login("lina", "654321");
	}

	static List<StudyLearnListModel> rows(ListView list) {
		List<StudyLearnListModel> l = new ArrayList<StudyLearnListModel>();
		// The list carries header and footer views, so the wrapped adapter is read to get course
		// rows only.
		android.widget.Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			l.add((StudyLearnListModel) a.getItem(i));
		}
		return l;
	}

	static List<String> names(ListView list) {
		List<String> l = new ArrayList<String>();
		for (StudyLearnListModel m : rows(list)) {
			l.add(m.getLDNAME());
		}
		return l;
	}

	/** Opens the popup of a filter button and picks the row that reads title. */
	static void pick(ChooseSubjectCenter center, int button, int listId, final String title) throws Exception {
		center.findViewById(button).performClick();
		final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView list = (ListView) popup.getContentView().findViewById(listId);
		// A one-element array lets the lambda store the row found. -1 means not found yet, so
		// waitFor keeps polling until the popup's adapter has the title; if several rows match,
		// the last one wins.
		final int[] row = { -1 };
		Host.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				// Each row view is built afresh from the adapter just to read its title.
				TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title_textview);
				row[0] = title.equals(t.getText().toString()) ? i : row[0];
			}
			return row[0] >= 0;
		});
		// The row index is used directly as the click position.
		list.performItemClick(null, row[0], 0);
	}

	@Test
	public void centrePagesFiltersByTeacherAndCategorySortsAndSearches() throws Exception {
		// re-created, as after the process was restored, the centre builds its list afresh
		final ChooseSubjectCenter center = Robolectric.buildActivity(ChooseSubjectCenter.class).setup().recreate().get();
		Host.waitFor(() -> center.findViewById(R.id.onlinestudy_listview) != null);
		final ListView list = (ListView) center.findViewById(R.id.onlinestudy_listview);
		Host.waitFor(() -> rows(list).size() == 20);
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		Host.waitFor(() -> rows(list).size() == 26);
		// a row opens the course's detail page; the pull header opens nothing
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(center).getNextStartedActivity();
		assertEquals(ChooseDetailsView.class.getName(), detail.getComponent().getClassName());
		// "101" is expected as the first row's course id in the server data.
		assertEquals("101", detail.getStringExtra("ldid"));
		assertEquals(null, shadowOf(center).getNextStartedActivity());

		// teacher 刘芳: her courses only
		pick(center, R.id.mainre_radio, R.id.listview, "刘芳");
		Host.waitFor(() -> rows(list).size() == 5);
		assertEquals(Arrays.asList("机车乘务员安全操作", "应急处置与非正常行车", "沟通与团队协作", "高铁基础知识", "班组管理实务"), names(list));
		// and category 专业技能 > 电务信号: none of hers, and none of the rows before is left
		pick(center, R.id.subjectclassify_radio, R.id.listview, "专业技能");
		final ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.leveltwolistview);
		Host.waitFor(() -> levels.getAdapter().getCount() == 3);
		// Clicks the third of the three second-level entries.
		levels.performItemClick(null, 2, 0);
		Host.waitFor(() -> center.findViewById(R.id.nodataview_textview).getVisibility() == android.view.View.VISIBLE);
		assertEquals(0, rows(list).size());
		// Both filters go back to 全部 so the next scenario starts from the full first page.
		pick(center, R.id.subjectclassify_radio, R.id.listview, "全部");
		pick(center, R.id.mainre_radio, R.id.listview, "全部");
		Host.waitFor(() -> rows(list).size() == 20);

		// category 专业技能 > 机车检修, then the whole of 专业技能, then every category again
		pick(center, R.id.subjectclassify_radio, R.id.listview, "专业技能");
		final ListView second = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.leveltwolistview);
		Host.waitFor(() -> second.getAdapter().getCount() == 3);
		second.performItemClick(null, 1, 0);
		Host.waitFor(() -> rows(list).size() == 6);
		assertTrue(names(list).contains("节能驾驶技巧"));
		pick(center, R.id.subjectclassify_radio, R.id.listview, "专业技能");
		Host.waitFor(() -> second.getAdapter().getCount() == 3);
		// Second-level position 0 is the whole category, which gives 12 rows against 6 for the
		// single subcategory.
		second.performItemClick(null, 0, 0);
		Host.waitFor(() -> rows(list).size() == 12);

		// sort by learners: a fresh list in ascending counts
		final StudyLearnListModel first = rows(list).get(0);
		pick(center, R.id.subjectplan_radio, R.id.listview, "最热课程");
		Host.waitFor(() -> rows(list).size() == 12 && rows(list).get(0) != first);
		for (int i = 1; i < 12; i++) {
			// Counts only need to be non-decreasing, so equal learner counts pass.
			assertTrue(rows(list).get(i - 1).getXXRS() <= rows(list).get(i).getXXRS());
		}

		// search keeps the category: a local match, then the server finds nothing outside it
		center.findViewById(R.id.search_img_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final ListView found = (ListView) dialog.findViewById(R.id.search_listView);
		((TextView) dialog.findViewById(R.id.searchfilter_edit)).setText("节能");
		dialog.findViewById(R.id.searchbtn).performClick();
		// This is asserted right after the click with no wait, so the match must appear
		// synchronously.
		assertEquals(Arrays.asList("节能驾驶技巧"), names(found));
		((TextView) dialog.findViewById(R.id.searchfilter_edit)).setText("心理");
		dialog.findViewById(R.id.searchbtn).performClick();
		final TextView none = (TextView) dialog.findViewById(R.id.nodata_textview);
		// The second term has no local match and needs the server's reply, hence the wait for the
		// no-data text.
		Host.waitFor(() -> none.getVisibility() == android.view.View.VISIBLE);
		assertEquals(0, rows(found).size());
		dialog.dismiss();

		pick(center, R.id.subjectclassify_radio, R.id.listview, "全部");
		Host.waitFor(() -> rows(list).size() == 20);
	}

	@Test
	public void detailSelectsTheCourseThenOpensIt() throws Exception {
		final ChooseDetailsView d = Robolectric.buildActivity(ChooseDetailsView.class,
				new Intent().putExtra("ldid", "125").putExtra("headimg", "/upload/course/head1.png")).setup().get();
		final Button select = (Button) d.findViewById(R.id.button2);
		// the course's reply (the button reads 选课 before it too)
		Host.waitFor(() -> d.findViewById(R.id.dataprogressview).getVisibility() == android.view.View.GONE);
		assertEquals("选课", select.getText().toString());
		select.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm action sits on the negative button.
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent study = shadowOf(d).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), study.getComponent().getClassName());
		assertEquals(125, study.getIntExtra("ldid", 0));
		// selected now: the page offers to enter the course
		ChooseDetailsView again = Robolectric.buildActivity(ChooseDetailsView.class,
				new Intent().putExtra("ldid", "125").putExtra("headimg", "")).setup().get();
		final Button enter = (Button) again.findViewById(R.id.button2);
		Host.waitFor(() -> "进入课程".equals(enter.getText().toString()));
		enter.performClick();
		assertEquals(125, shadowOf(again).getNextStartedActivity().getIntExtra("ldid", 0));
	}
}
