package com.telvator.gjdw.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import com.telvator.tky.Host;
import org.robolectric.shadows.ShadowNetworkInfo;


/** What the tests of the start, the main screen and More share. */
public final class CoreHost {

	private CoreHost() {
	}

	/** The launcher's intent, as the device's home screen sends it. */
	public static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** The class name of the activity the given one started last, or null. */
	public static String started(Activity activity) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The latest toast's text (the app's own toast view or a plain one). */
	public static String toast() {
		return Host.toast();
	}

	/** Wifi on (connected) or every network off. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
	}

	/** The fragment of the class among the activity's, or null. */
	public static <T> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
		for (Object f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** Clears the app's process-wide singletons: a test's application must not inherit an earlier test's. */
	public static void reset() throws Exception {
		clear("com.telvator.resgister_load.AccountManager", "accountManager");
		clear("com.telvator.gjdw.tab.SaveIsUpAPPAccount", "accountManager");
		clear("com.dorvotia.imageloder.EbookService", "downloadManager");
		clear("com.telvator.customclass.CustomToast", "customerToast");
		clear("com.prinevo.list.custom.MyToast", "myToast");
	}

	private static void clear(String cls, String field) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
