/*
 * Exercises the exchange centre's screens: the tabbed question list, a question with its replies,
 * favourites and history, the column chooser, a column's posts and the publish form. Each test
 * starts the test server and logs in first, then builds activities through start, passing an
 * intent when the screen needs extras, usually the one the previous screen just launched. Lists
 * are read through their adapters, with footer rows subtracted by rows. The XListView's private
 * listener is fetched by reflection so load-more and refresh can be invoked without scroll
 * gestures.
 */
package com.telvator.exchanginglearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevo.list.custom.XListView;
import com.telvator.tky.Host;
import com.telvator.tky.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangingLearningTest {

	@Before
	public void logIn() throws Exception {
		// The server must be running before login, since login talks to it.
		Host.startServer();
		Host.login("zhangwei", "123456");
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A null intent becomes a plain launch intent for the class; screens that read extras get
		// the intent captured from the screen that started them.
		return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
	}

	/** The data rows of a list (its footer left out). */
	private static int rows(ListView list) {
		// XListView keeps its footer row inside getCount, so the footer count is subtracted to
		// leave data rows only.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static ExchangingModel row(ListView list, int i) {
		// getItemAtPosition goes through the list's own, possibly wrapped, adapter, so i is a list
		// position.
		return (ExchangingModel) list.getItemAtPosition(i);
	}

	/** The text a row of the list shows in the view of that id. */
	private static String shown(ListView list, int i, int id) {
		// getView with no convert view binds a fresh row, so the text is exactly what the adapter
		// sets for row i.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.text_title_content)).getText().toString();
	}

	private static void afterOneSecond() {
		// Runs main-looper work scheduled up to one second ahead, such as reloads the list
		// callbacks post with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// Each tab shows its ten local rows, then the server's rows in the tab's order
	@Test
	public void tabsShowTheServerRowsAfterTheLocalOnes() throws Exception {
		Activity a = start(ExchangingLearningActivity.class, null);
		final XListView list = (XListView) a.findViewById(R.id.listView_exchanging);
		// Ten local rows plus a first server page of ten give 20; row 9 is the last local row and
		// row 10 the first from the server.
		Host.waitFor(() -> rows(list) == 20);
		assertEquals("最新问题", title(a));
		assertEquals("王伟", row(list, 9).getName());
		assertEquals("防溜措施落实不到位的教训", shown(list, 10, R.id.textView_exchanging_questionName));
		assertEquals("李娜", shown(list, 10, R.id.textView_exchanging_name));
		assertEquals("安全管理>事故案例", row(list, 10).getColumnName());

		// Switching tab changes the title at once and reloads the list, so the count is polled
		// again.
		a.findViewById(R.id.radiobutton_exchanging_hot).performClick();
		assertEquals("热门问题", title(a));
		Host.waitFor(() -> rows(list) == 20);
		assertEquals("张伟", row(list, 0).getName());
		assertEquals("调车作业中的一次事故分析", row(list, 10).getQuestionName());
		assertEquals("31", shown(list, 10, R.id.textView_exchanging_messageNum));

		a.findViewById(R.id.radiobutton_exchanging_elite).performClick();
		assertEquals("精华问题", title(a));
		// The elite tab's server page has only five rows: 10 + 5 = 15.
		Host.waitFor(() -> rows(list) == 15);
		assertEquals("登顶作业的安全规定", row(list, 10).getQuestionName());
	}

	// Load-more appends the next page, refresh asks for page 1 again, a new tab starts at page 1
	@Test
	public void loadMoreRefreshAndTabSwitchAskForTheRightPage() throws Exception {
		Activity a = start(ExchangingLearningActivity.class, null);
		final XListView list = (XListView) a.findViewById(R.id.listView_exchanging);
		Host.waitFor(() -> rows(list) == 20);
		// mListViewListener is private in XListView; reading it lets the test call the same
		// callbacks that the pull and footer gestures would.
		Field f = XListView.class.getDeclaredField("mListViewListener");
		f.setAccessible(true);
		XListView.IXListViewListener l = (XListView.IXListViewListener) f.get(list);

		// scrolled to the first server row (laid out within the second), it stays there as the next page is appended
		list.setSelection(10);
		l.onLoadMore();
		afterOneSecond();
		// The next server page adds four rows: 20 + 4 = 24, the last at index 23.
		Host.waitFor(() -> rows(list) == 24);
		assertEquals("机车轮对踏面擦伤怎样判定", row(list, 23).getQuestionName());
		// Appending must not move the list, so the first visible position is still the one set
		// before.
		assertEquals(10, list.getFirstVisiblePosition());

		l.onRefresh();
		afterOneSecond();
		// Refresh keeps only server page 1: ten rows, the local rows gone, the former row 10 now
		// first.
		Host.waitFor(() -> rows(list) == 10);
		assertEquals("防溜措施落实不到位的教训", row(list, 0).getQuestionName());

		l.onLoadMore();
		afterOneSecond();
		// After the refresh one load-more gives 10 + 4 = 14.
		Host.waitFor(() -> rows(list) == 14);
		a.findViewById(R.id.radiobutton_exchanging_hot).performClick();
		// The tab switch starts again at page 1 with the local rows, back to 20 and the same row
		// 10 as in the first test.
		Host.waitFor(() -> rows(list) == 20);
		assertEquals("调车作业中的一次事故分析", row(list, 10).getQuestionName());
	}

	// A row opens the question, whose header shows it above the replies
	@Test
	public void aRowOpensItsQuestion() throws Exception {
		Activity a = start(ExchangingLearningActivity.class, null);
		final XListView list = (XListView) a.findViewById(R.id.listView_exchanging);
		Host.waitFor(() -> rows(list) == 20);
		// Position 10 is the first server row, the question checked below.
		list.performItemClick(null, 10, 10);
		// getNextStartedActivity removes the intent from the queue; it is then used to build the
		// question screen with the row's extras.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());

		Activity q = start(QuestionActivity.class, next);
		ListView replies = (ListView) q.findViewById(R.id.listView_question);
		// Position 0 is the question itself, so the replies are the rows less one.
		assertEquals(10, rows(replies) - 1);
		assertEquals("防溜措施落实不到位的教训", shown(replies, 0, R.id.textView_question_questionName));
		assertEquals("停留车辆防溜没有落实，造成溜逸，教训深刻。", shown(replies, 0, R.id.textView_question_questionContent));
		assertEquals("李娜", shown(replies, 0, R.id.textView_question_name));
		assertEquals("2026-12-14 20:30:00", shown(replies, 0, R.id.textView_question_time));
		// Replies are numbered from 0 under the question row.
		assertEquals("0楼", shown(replies, 1, R.id.textView_question_item_num));
		q.findViewById(R.id.button_question).performClick();
		// Both buttons report through a toast, read back as the latest one.
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		q.findViewById(R.id.button_question_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	// Favourites and history switch without the list growing
	@Test
	public void favouritesAndHistorySwitchInPlace() throws Exception {
		Activity a = start(ExchangingLearningActivity.class, null);
		a.findViewById(R.id.button_exchanging_collect).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The favourites button opens the shared screen with CR set to 1.
		assertEquals(1, next.getIntExtra("CR", 0));

		Activity cr = start(CollectAndRecordActivity.class, next);
		ListView list = (ListView) cr.findViewById(R.id.listView_exchanging_CR);
		assertEquals("交流中心--我的收藏", title(cr));
		// Each switch replaces the ten rows instead of appending to them, so the count stays 10.
		assertEquals(10, rows(list));
		assertEquals("栏目1>栏目2", shown(list, 0, R.id.textView_CR_column));
		cr.findViewById(R.id.button_exchanging_record).performClick();
		assertEquals("交流中心--我的浏览记录", title(cr));
		assertEquals(10, rows(list));
		assertEquals("2小时", shown(list, 0, R.id.textView_CR_time));
		cr.findViewById(R.id.button_exchanging_collect).performClick();
		assertEquals(10, rows(list));
		cr.findViewById(R.id.button_exchanging_programa).performClick();
		// The column button leaves for the column chooser.
		assertEquals(ColumnnClassifyActivity.class.getName(), shadowOf(cr).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the level row, waits for the dialog's count columns and picks one of them. */
	private static void choose(Activity a, int level, int count, int column) throws Exception {
		ListView levels = (ListView) a.findViewById(R.id.listView_columnClassify);
		// Tapping a level row opens a dialog whose columns load asynchronously, hence the wait for
		// count rows.
		levels.performItemClick(null, level, level);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		final ListView columns = (ListView) d.findViewById(R.id.listView_column_dialog);
		Host.waitFor(() -> rows(columns) == count);
		columns.performItemClick(null, column, column);
		// Picking a column closes the dialog.
		assertFalse(d.isShowing());
	}

	// A top-level column is chosen, then one of its two children, then the pair's posts are listed
	@Test
	public void columnsAreChosenAndTheirPostsListed() throws Exception {
		Activity a = start(ColumnnClassifyActivity.class, null);
		ListView levels = (ListView) a.findViewById(R.id.listView_columnClassify);
		// Confirming before any column is chosen only shows a toast, and no screen is started.
		a.findViewById(R.id.button_columnclassify).performClick();
		assertEquals("栏目选择有误，请重新选择栏目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// Level 0 offers three columns; the second is picked, after which row 0 shows its name
		// while row 1 keeps its label.
		choose(a, 0, 3, 1);
		assertEquals("安全管理", shown(levels, 0, R.id.textView_column_item));
		assertEquals("2级栏目:", shown(levels, 1, R.id.textView_column_item));
		// Level 1 now offers the chosen column's two children.
		choose(a, 1, 2, 0);
		assertEquals("事故案例", shown(levels, 1, R.id.textView_column_item));
		a.findViewById(R.id.button_columnclassify).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The chosen path travels as a string list under "column".
		assertEquals(new ArrayList<String>(Arrays.asList("安全管理", "事故案例")), next.getStringArrayListExtra("column"));

		Activity small = start(ColumnSmallActivity.class, next);
		ListView posts = (ListView) small.findViewById(R.id.listView_smallColumn);
		// the same column path the exchange list shows on the posts of that column
		assertEquals("安全管理>事故案例", shown(posts, 0, R.id.textView_smallColumn_title));
		// Position 0 shows the path, so the first post is at position 1.
		assertEquals("电子表与机械表有什么区别", shown(posts, 1, R.id.textView_CR_questionName));
		assertEquals("王伟", shown(posts, 1, R.id.textView_smallColumn_userName));
		posts.performItemClick(null, 1, 1);
		// Opening a post passes its author under Name.
		assertEquals("王伟", shadowOf(small).getNextStartedActivity().getStringExtra("Name"));
		small.findViewById(R.id.button_smallColumn).performClick();
		assertEquals(ExchangingPublishActivity.class.getName(), shadowOf(small).getNextStartedActivity().getComponent().getClassName());
	}

	// Title and content must be filled before the question is published
	@Test
	public void publishingNeedsTitleAndContent() throws Exception {
		Activity a = start(ExchangingPublishActivity.class, null);
		View publish = a.findViewById(R.id.button_question_publish);
		// The title is checked first, then the content; the screen finishes only once both are
		// filled and the post succeeds.
		publish.performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_question_publish_title)).setText("出乘前的准备");
		publish.performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.editText_question_publish_content)).setText("需要带哪些资料？");
		publish.performClick();
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
