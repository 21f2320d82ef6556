/*
 * Covers the main tab screen, its More tab, the update offer, log-out, push messages, network
 * changes and session renewal, against the test server. Each test first clears the app's
 * singletons through CoreHost.reset, then starts the server and logs in, so account state does not
 * carry over from an earlier test. main builds the screen and returns only after the unread badge
 * turns visible, which marks the server's reply. idle advances the main looper so that posted and
 * delayed work, such as the update check, runs when a test needs it. CoreHost.started reads the
 * intents the screens start and removes them from the queue.
 */
package com.telvator.gjdw.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import com.telvator.baseclass.TkyApp;
import com.telvator.gjdw.OnIndexModel;
import com.telvator.gidw.tab.setting.AboutActivity;
import com.telvator.gidw.tab.setting.ChangePassWordActivity;
import com.telvator.gidw.tab.setting.UserHelpActivity;
import com.telvator.learnrecord.LearnningRecordActivity;
import com.telvator.messagecenter.MessageCenterActivity;
import com.telvator.offlinedownmanager.OffLineExamCacheActivity;
import com.telvator.offlinedownmanager.OffLineLearnResActivity;
import com.telvator.onlinetest.errorticenter.ErrorTiCenterActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.LoadingActivity;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.UrlFactory;
import com.toolkit.toolkit.net.http.AjaxCallBack;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@Before
	public void setUp() throws Exception {
		// Reset runs before login, because clearing afterwards would drop the account that login
		// just saved.
		CoreHost.reset();
		Host.startServer();
		Host.login("zhangwei", "123456");
	}


	/**
	 * The More badge becomes visible only once the unread count has arrived, so later steps see
	 * loaded tabs.
	 */
	private static AppTabActivity main() throws Exception {
		final AppTabActivity a = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		// zhangwei has five unread messages in the server's data
		Host.waitFor(() -> a.findViewById(R.id.more_msgTextView).getVisibility() == View.VISIBLE);
		return a;
	}

	private static void idle(long ms) {
		// idleFor runs tasks due within ms of looper time, so idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The radio buttons switch the four tabs, the badge counts come from the server, back asks before it closes. */
	@Test
	public void tabsBadgesAndBack() throws Exception {
		AppTabActivity a = main();
		// The count is kept as a string on the application object.
		assertEquals("5", TkyApp.getInstance().message_new);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Button order is home, question, More, online study; page % 4 maps the fourth button to
		// item 0, e.g. page 3 gives item 3 and page 4 gives item 0.
		int[] buttons = { R.id.homepager_rb, R.id.question_rb, R.id.setpager_rb, R.id.onlineStudy_rb };
		for (int page = 1; page <= 4; page++) {
			RadioButton b = (RadioButton) a.findViewById(buttons[page - 1]);
			b.performClick();
			assertEquals(page % 4, pager.getCurrentItem());
			assertTrue(b.isChecked());
		}
		// onKeyDown is called directly so the activity's own back handling shows the confirm
		// dialog.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出学习系统吗？", shadowOf(ask).getMessage().toString());
		// The negative button keeps the screen open; the positive one, below, finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(a.isFinishing());
	}

	/** With no network the main screen opens the offline exams. */
	@Test
	public void offlineStartOpensTheOfflineExams() throws Exception {
		// The network is cut before the screen is built, so its start-up sees no active network.
		CoreHost.network(false);
		AppTabActivity a = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		assertEquals(OffLineExamCacheActivity.class.getName(), CoreHost.started(a));
	}

	/** Each button of More opens its screen; back from the message centre refreshes the badge. */
	@Test
	public void moreOpensEachScreen() throws Exception {
		AppTabActivity a = main();
		a.findViewById(R.id.setpager_rb).performClick();
		idle(0);
		// Each pair is a More button and the screen it must start.
		Object[][] screens = { { R.id.messageCenter_btn, MessageCenterActivity.class }, { R.id.examdangan_btn, LearnningRecordActivity.class },
				{ R.id.errorCenter_btn, ErrorTiCenterActivity.class }, { R.id.changepsw_btn, ChangePassWordActivity.class },
				{ R.id.custom_service, UserHelpActivity.class }, { R.id.about_verison_btn, AboutActivity.class },
				{ R.id.offline_examdown, OffLineExamCacheActivity.class }, { R.id.offline_studydown, OffLineLearnResActivity.class } };
		for (Object[] s : screens) {
			a.findViewById((Integer) s[0]).performClick();
			// started pops the intent, so every click is checked on its own.
			assertEquals(((Class<?>) s[1]).getName(), CoreHost.started(a));
		}
		final TextView badge = (TextView) a.findViewById(R.id.message_msgTextView);
		assertEquals("5", badge.getText().toString());
		// The count and the badge are blanked, so only a fresh server reply can put "5" back.
		TkyApp.getInstance().message_new = "0";
		badge.setText("");
		SetPagerFreament more = CoreHost.fragment(a, SetPagerFreament.class);
		// Mimics the message centre returning with request and result code 1000 and issuccess 1,
		// after which More reloads the badge.
		more.onActivityResult(1000, 1000, new Intent().putExtra("issuccess", 1));
		Host.waitFor(() -> "5".equals(badge.getText().toString()));
	}

	/** The check after the start offers the server's newer version; "don't ask again" is kept; More checks again on demand. */
	@Test
	public void updateCheck() throws Exception {
		AppTabActivity a = main();
		// The update check runs after the start; a second of looper time lets it reach the server.
		idle(1000);
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer names the server's newer version, 1.1.
		assertTrue(((TextView) offer.findViewById(R.id.messageTitle)).getText().toString().contains("1.1"));
		CheckBox again = (CheckBox) offer.findViewById(R.id.re_checkBox);
		assertEquals(View.VISIBLE, again.getVisibility());
		// Ticking "don't ask again" and then updating opens the update page on the file server and
		// stores "1".
		again.performClick();
		offer.findViewById(R.id.rightnow_btn).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(AccountManager.getinstance().getFileServer() + "/app/update.html", browser.getDataString());
		assertEquals("1", SaveIsUpAPPAccount.getinstance().getisupdata());

		AppTabActivity second = main();
		idle(2000);
		// With the flag stored, a second main screen shows no new offer, so the latest dialog is
		// still the first one.
		assertTrue(ShadowDialog.getLatestDialog() == offer);
		second.findViewById(R.id.setpager_rb).performClick();
		idle(0);
		// Checking from More offers the update anyway, and without the checkbox.
		second.findViewById(R.id.updatas_btn).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().findViewById(R.id.messageTitle) != null);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.re_checkBox).getVisibility());
	}

	/** Log out ends the session on the server, clears the account and shows the login form. */
	@Test
	public void logOut() throws Exception {
		AppTabActivity a = main();
		// The code is kept so it can be tried again after log-out.
		final String code = AccountManager.getinstance().getUserCode();
		a.findViewById(R.id.setpager_rb).performClick();
		idle(0);
		a.findViewById(R.id.canncel_user_btn).performClick();
		// Log-out waits on the server, so the next screen is polled for with peek, which leaves it
		// queued.
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		// The saved account's username is emptied.
		assertEquals("", AccountManager.getinstance().getUsername());
		assertTrue(a.isFinishing());
		LoadingActivity form = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
		assertTrue(form.findViewById(R.id.loading_btn) != null);
		// the old code no longer opens a session
		final String[] reply = new String[1];
		// A direct request with the old code goes through the app's own JSON client; only
		// onSuccess is overridden, and the test waits for it.
		TkyApp.getInstance().jsonHttp.getJson(UrlFactory.GetUrl("IndexItem.action", "userid", "1", "usercode", code),
				OnIndexModel.class, new AjaxCallBack<OnIndexModel>() {
					public void onSuccess(OnIndexModel t) {
						reply[0] = t.errorMsg;
					}
				});
		Host.waitFor(() -> reply[0] != null);
		// The server refuses the old code.
		assertEquals("UserCode无效,请重新登陆!", reply[0]);
	}

	/** A pushed "logged in elsewhere" message asks to log in again; an opened notification leads to its screen. */
	@Test
	public void pushMessages() throws Exception {
		// The controller is kept so a new intent can be delivered to the same activity later.
		ActivityController<AppTabActivity> c = Robolectric.buildActivity(AppTabActivity.class).setup();
		AppTabActivity a = c.get();
		Context app = RuntimeEnvironment.getApplication();
		final String code = AccountManager.getinstance().getUserCode();
		// A message with this text is taken as a log-in elsewhere and raises the offline dialog.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号在别处登录"));
		idle(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下线通知", shadowOf(ask).getTitle().toString());
		// The negative button logs in again with the saved account, so a new code replaces the old
		// one.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> !code.equals(AccountManager.getinstance().getUserCode()));

		// An opened notification carries JSON extras naming the message screen and its msgid.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"UNAME\":\"MSG\",\"URI\":\"msgid=2\"}"));
		idle(0);
		// The receiver starts the main screen from the application context, so the intent is read
		// from the application's queue.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppTabActivity.class.getName(), open.getComponent().getClassName());
		// Pause, new intent and resume replay how a running main screen receives the intent; it
		// then forwards to the message centre and clears jPushextras.
		c.pause().newIntent(open).resume();
		assertEquals(MessageCenterActivity.class.getName(), CoreHost.started(a));
		assertEquals("", TkyApp.getInstance().jPushextras);
	}

	/** Losing the network is told; getting it back, on wifi or on mobile data, reloads the tabs and the badges. */
	@Test
	public void networkLostAndBack() throws Exception {
		main();
		Context app = RuntimeEnvironment.getApplication();
		CoreHost.network(false);
		// Losing the network is reported with a toast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("当前网络不可用！", CoreHost.toast());
		TkyApp.getInstance().message_new = "0";
		CoreHost.network(true);
		// Back on wifi; the count, set to "0" above, returns to "5" only if the tabs and badges
		// reload.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitFor(() -> "5".equals(TkyApp.getInstance().message_new));
		// mobile data (not wap) instead of wifi
		TkyApp.getInstance().message_new = "0";
		// Wifi is cut, then mobile data is set connected as the active network.
		CoreHost.network(false);
		android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitFor(() -> "5".equals(TkyApp.getInstance().message_new));
	}

	/** A session the server no longer knows is renewed with the saved account, by the main screen and by More. */
	@Test
	public void lapsedSessionLogsInAgain() throws Exception {
		AccountManager m = AccountManager.getinstance();
		// Rewrites the saved account with every field kept except the user code, which the server
		// does not know.
		m.SaveInfo(m.getFileServer(), m.getMediaServer(), "lapsed", m.getUserId(), m.getUsername(), m.getUseralias(), m.getSex(),
				m.getDepartment(), m.getOrganid(), m.getBorn(), m.getAge(), m.getExperience(), m.getPhone(), m.getMobile(),
				m.getEmail(), m.getPassword(), m.status);
		AppTabActivity a = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		// The main screen renews the session, so the code changes.
		Host.waitFor(() -> !"lapsed".equals(AccountManager.getinstance().getUserCode()));
		a.findViewById(R.id.setpager_rb).performClick();
		idle(0);
		// a log-in elsewhere ends the session More holds; its refresh renews it
		Host.login("zhangwei", "123456");
		final String elsewhere = AccountManager.getinstance().getUserCode();
		SetPagerFreament more = CoreHost.fragment(a, SetPagerFreament.class);
		// More's refresh meets the ended session and renews it, changing the code again.
		more.onActivityResult(1000, 1000, new Intent().putExtra("issuccess", 1));
		Host.waitFor(() -> !elsewhere.equals(AccountManager.getinstance().getUserCode()));
	}
}
