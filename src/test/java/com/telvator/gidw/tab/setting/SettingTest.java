package com.telvator.gidw.tab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telvator.gjdw.tab.CoreHost;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() throws Exception {
		CoreHost.reset();
		Host.startServer();
		Host.login("lina", "654321");
	}


	/** Fills the three fields and taps save; returns the screen. */
	private static ChangePassWordActivity change(String old, String pw, String again) {
		ChangePassWordActivity c = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		((EditText) c.findViewById(R.id.oldpsw_edt)).setText(old);
		((EditText) c.findViewById(R.id.newpsw_edt)).setText(pw);
		((EditText) c.findViewById(R.id.againnewpsw_edt)).setText(again);
		c.findViewById(R.id.save_btn).performClick();
		return c;
	}

	/** The old password must be the saved one, the new one given twice alike; then the server and the saved account both hold the new one. */
	@Test
	public void changePassword() throws Exception {
		String[][] refused = { { "", "abc123", "abc123", "请输入原密码!" }, { "111111", "abc123", "abc123", "与原始密码不一致" },
				{ "654321", "", "abc123", "请输入新密码!" }, { "654321", "abc123", "", "请再次输入新密码!" },
				{ "654321", "abc123", "abc124", "两次输入的密码不一致!" } };
		for (String[] r : refused) {
			ChangePassWordActivity c = change(r[0], r[1], r[2]);
			assertEquals(r[3], CoreHost.toast());
			assertTrue(!c.isFinishing());
		}
		// the passwords go in the request's body, not in its address
		AccountManager account = AccountManager.getinstance();
		String url = new OnChangePasswordScenes(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
				account.getUserId(), account.getUserCode()).onChangePswRequst("111111", "abc124", "abc124");
		assertTrue(url, !url.contains("password="));
		Host.waitFor(() -> "原密码错误".equals(CoreHost.toast()));
		final ChangePassWordActivity c = change("654321", "abc123", "abc123");
		Host.waitFor(() -> c.isFinishing());
		assertEquals("修改密码成功", CoreHost.toast());
		assertEquals("abc123", AccountManager.getinstance().getPassword());
		// the saved password is the server's: a log-in with it works, and changing it back passes both checks
		Host.login("lina", "abc123");
		final ChangePassWordActivity back = change("abc123", "654321", "654321");
		Host.waitFor(() -> back.isFinishing());
		assertEquals("654321", AccountManager.getinstance().getPassword());
	}

	/** Help shows its text and goes back; About shows the package's version and dials the service number. */
	@Test
	public void helpAndAbout() throws Exception {
		UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
		assertEquals("使用帮助", ((TextView) help.findViewById(R.id.text_title_content)).getText().toString());
		help.findViewById(R.id.back_img_btn).performClick();
		assertTrue(help.isFinishing());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_textview)).getText().toString());
		assertEquals("示范学院", ((TextView) about.findViewById(R.id.appname_textview)).getText().toString());
		about.findViewById(R.id.visitweibo_liner).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals("tel:010-5555 0100", dial.getDataString());
	}
}
