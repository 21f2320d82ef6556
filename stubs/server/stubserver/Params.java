package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters of one request, merged from the query string, the form body and the pairs inside
 * the form field "code" (the text UrlFactory.PostUrl/postMethods builds).
 */
public class Params {
	public final String action;
	public final Map<String, String> map = new LinkedHashMap<String, String>();
	/** The user whose userid/usercode were checked; null for open actions. */
	public JSONObject user;

	public Params(String action) {
		this.action = action;
	}

	/** The value, or "" when absent. */
	public String get(String name) {
		String v = map.get(name);
		return v == null ? "" : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The checked user's USERID. */
	public int userId() {
		return user.optInt("USERID");
	}

	/** Adds the pairs of a query-string-like text: "a=1&b=2", empty pairs skipped. */
	public void addPairs(String text) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(name), decode(value));
		}
	}

	/** URL-decodes UTF-8; a raw fragment that is not valid encoding is kept as it is. */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
