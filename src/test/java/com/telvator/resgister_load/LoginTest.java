/*
 * Checks the login path, with CoreHost reset and the server started before each test. The form
 * validates in a fixed order: name, then password, then network. Each check only shows its own
 * toast and starts nothing. A refused login leaves the saved user id empty; an accepted one saves
 * the account and starts AppTabActivity.
 */
package com.telvator.resgister_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.telvator.gjdw.tab.AppTabActivity;
import com.telvator.gjdw.tab.CoreHost;
import com.telvator.tky.Host;
import com.telvator.tky.R;
import com.telvator.tky.Start;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		CoreHost.reset();
		Host.startServer();
	}


	/** A cold start shows the form, which wants a name, a password and a network, shows the server's refusal, then saves the account and opens the main screen. */
	@Test
	public void logInFromTheForm() throws Exception {
		// Follows the launcher through the splash until LoadingActivity stays on screen.
		final Activity form = Start.follow(CoreHost.launcher(), LoadingActivity.class);
		EditText name = (EditText) form.findViewById(R.id.username_edit);
		EditText password = (EditText) form.findViewById(R.id.userpwd_edit);
		form.findViewById(R.id.loading_btn).performClick();
		assertEquals("请输入用户名", CoreHost.toast());
		name.setText("zhangwei");
		form.findViewById(R.id.loading_btn).performClick();
		assertEquals("请输入密码", CoreHost.toast());
		password.setText("000000");
		// With the network off, the third click stops at the network check, so only a toast
		// appears.
		CoreHost.network(false);
		form.findViewById(R.id.loading_btn).performClick();
		assertEquals("网络连接不可用！", CoreHost.toast());
		CoreHost.network(true);
		form.findViewById(R.id.loading_btn).performClick();
		// The refusal comes back on a worker thread, so waitFor idles the looper until the toast
		// appears.
		Host.waitFor(() -> "用户名或密码错误".equals(CoreHost.toast()));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("", AccountManager.getinstance().getUserId());
		// the password goes in the request's body, not in its address
		ShadowToast.reset();
		String url = new OnLoadScenes(form, new Handler(Looper.getMainLooper()), "zhangwei", "000000").loadingRequst("test-device");
		assertTrue(url, !url.contains("userpwd="));
		Host.waitFor(() -> "用户名或密码错误".equals(CoreHost.toast()));

		password.setText("123456");
		form.findViewById(R.id.loading_btn).performClick();
		Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(AppTabActivity.class.getName(), CoreHost.started(form));
		assertTrue(form.isFinishing());
		assertEquals("1", AccountManager.getinstance().getUserId());
		assertEquals("张伟", AccountManager.getinstance().getUseralias());
		assertEquals("123456", AccountManager.getinstance().getPassword());
		assertTrue(AccountManager.getinstance().getUserCode().length() > 0);
	}

	/** With a saved account the start goes straight to the main screen. */
	@Test
	public void savedAccountStartsTheMainScreen() throws Exception {
		// The account is saved before the launcher runs, so follow must reach AppTabActivity
		// without the form.
		Host.login("lina", "654321");
		Activity shown = Start.follow(CoreHost.launcher(), AppTabActivity.class);
		assertTrue(shown instanceof AppTabActivity);
		assertTrue(!shown.isFinishing());
	}
}
