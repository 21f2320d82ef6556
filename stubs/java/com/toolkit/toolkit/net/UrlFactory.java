// Stand-in for the toolkit library's UrlFactory: builds request URLs and POST form texts from name/value pairs.
package com.toolkit.toolkit.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlFactory {
	/** Server base, overridable with -Dtky.server=... */
	public static String server = System.getProperty("tky.server", "http://www.app-server.example/tky/app/");
	/** The "v" parameter: the app's versionCode (manifest: 1) + ".0". */
	public static String version = "1.0";

	/** base + action + "?", then "&name=value" per pair, with "&messageFormat=json&v=..." before the last pair. */
	public static String GetUrl(String action, String... pairs) {
		StringBuilder sb = new StringBuilder(server).append(action).append('?');
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (i + 2 >= pairs.length) {
				sb.append("&messageFormat=json&v=").append(version);
			}
			if (pairs[i].length() > 0) {
				sb.append('&');
			}
			append(sb, pairs[i], pairs[i + 1]);
		}
		return sb.toString();
	}

	/** Same as GetUrl. */
	public static String GetUrl_(String action, String... pairs) {
		return GetUrl(action, pairs);
	}

	/** Form text "name=value&name=value..."; a pair with an empty name adds its value raw. */
	public static String PostUrl(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (sb.length() > 0 && pairs[i].length() > 0) {
				sb.append('&');
			}
			append(sb, pairs[i], pairs[i + 1]);
		}
		return sb.toString();
	}

	/** Same as PostUrl. */
	public static String postMethods(String... pairs) {
		return PostUrl(pairs);
	}

	private static void append(StringBuilder sb, String name, String value) {
		if (name.length() == 0) {
			sb.append(value);
			return;
		}
		try {
			sb.append(name).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
