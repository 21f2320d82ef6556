package com.telvator.tky;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.telvator.resgister_load.AccountManager;
import com.telvator.resgister_load.OnLoadScenes;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the tests need of the host: the server stand-in, and the main looper run until a reply has arrived. */
public final class Host {

	private Host() {
	}

	public static void startServer() {
		StubServer.start();
	}

	/** Runs the main looper until the condition holds (replies come from worker threads), or fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app (latest toast: " + toast() + ")");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the server and logs in through the app's OnLoadScenes, as the login form does; waits for the saved account. */
	public static void login(final String name, String password) throws Exception {
		startServer();
		final String code = AccountManager.getinstance().getUserCode();
		new OnLoadScenes(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), name, password)
				.loadingRequst("test-device");
		waitFor(() -> name.equals(AccountManager.getinstance().getUsername())
				&& !code.equals(AccountManager.getinstance().getUserCode()));
	}

	/** The latest toast's text: the app's own toast view (MyToast) or a plain one. */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		android.view.View v = t == null ? null : t.getView();
		android.view.View own = v == null ? null : v.findViewById(R.id.textView_state);
		return own instanceof android.widget.TextView ? ((android.widget.TextView) own).getText().toString()
				: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
