package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's data: data.json read once at start. Actions change it in memory only; the file is
 * never written back.
 */
public class Data {
	public final JSONObject root;

	public Data(File file) throws Exception {
		root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** The top-level array under key, created empty when absent. */
	public JSONArray array(String key) throws JSONException {
		JSONArray a = root.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			root.put(key, a);
		}
		return a;
	}

	/** The objects of the top-level array under key, as a new list. */
	public List<JSONObject> list(String key) throws JSONException {
		return objects(array(key));
	}

	/** The first object of the array under key whose field equals id (compared as text), or null. */
	public JSONObject find(String key, String field, Object id) throws JSONException {
		for (JSONObject o : list(key)) {
			if (String.valueOf(id).equals(o.optString(field))) {
				return o;
			}
		}
		return null;
	}

	/** One more than the largest numeric field in the array under key. */
	public int nextId(String key, String field) throws JSONException {
		int max = 0;
		for (JSONObject o : list(key)) {
			max = Math.max(max, o.optInt(field));
		}
		return max + 1;
	}

	public static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null) {
				l.add(o);
			}
		}
		return l;
	}

	/** Whether the array holds value (compared as text). */
	public static boolean contains(JSONArray a, Object value) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (String.valueOf(value).equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** The objects in which any of the fields contains keyword; all of them for an empty keyword. */
	public static List<JSONObject> filter(List<JSONObject> l, String keyword, String... fields) {
		if (keyword == null || keyword.isEmpty()) {
			return l;
		}
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			for (String f : fields) {
				if (o.optString(f).contains(keyword)) {
					r.add(o);
					break;
				}
			}
		}
		return r;
	}

	/** Sorts by field, as numbers when both values are numbers, else as text; dir "desc" reverses. */
	public static List<JSONObject> sort(List<JSONObject> l, final String field, String dir) {
		if (field == null || field.isEmpty()) {
			return l;
		}
		Comparator<JSONObject> c = new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				String x = a.optString(field), y = b.optString(field);
				try {
					return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					return x.compareTo(y);
				}
			}
		};
		Collections.sort(l, "desc".equalsIgnoreCase(dir) ? Collections.reverseOrder(c) : c);
		return l;
	}

	/** The rows from start, at most limit of them (all of them for limit <= 0). */
	public static List<JSONObject> page(List<JSONObject> l, int start, int limit) {
		int from = Math.max(0, Math.min(start, l.size()));
		int to = limit <= 0 ? l.size() : Math.min(l.size(), from + limit);
		return new ArrayList<JSONObject>(l.subList(from, to));
	}

	/** A copy of o (deep, through its JSON text). */
	public static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	public static JSONArray toArray(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.put(o);
		}
		return a;
	}
}
