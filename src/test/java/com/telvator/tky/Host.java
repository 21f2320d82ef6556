package com.telvator.tky;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
