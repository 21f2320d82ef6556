// Stand-in for the toolkit library's JsonHttp: GETs a URL (or POSTs a form to it) on a worker thread, maps the JSON object onto a model's
// @NetJsonFiled fields and calls the AjaxCallBack on the main thread.
package com.toolkit.toolkit.net;

import android.os.Handler;
import android.os.Looper;

import com.toolkit.toolkit.json.NetJsonFiled;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JsonHttp {
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public JsonHttp() {
	}

	public <T> void getJson(final String url, final Class<T> cls, final AjaxCallBack<T> cb) {
		postJson(url, null, cls, cb);
	}

	/** As getJson, but POSTs the form text (UrlFactory.PostUrl) when it is not null. */
	public <T> void postJson(final String url, final String form, final Class<T> cls, final AjaxCallBack<T> cb) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					try {
						if (form != null) {
							conn.setDoOutput(true);
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							conn.getOutputStream().write(form.getBytes("UTF-8"));
						}
						code = conn.getResponseCode();
						if (code < 200 || code >= 300) {
							fail(cb, new IOException("HTTP " + code), code, conn.getResponseMessage());
							return;
						}
						String body = read(conn.getInputStream());
						final T t = fill(cls, new JSONObject(body));
						handler.post(new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(t);
							}
						});
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					fail(cb, e, 0, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	private void fail(final AjaxCallBack<?> cb, final Throwable e, final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(e, code, msg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Sets each public @NetJsonFiled field from the key of the same name (String, int, double, ArrayList). */
	static <T> T fill(Class<T> cls, JSONObject json) throws Exception {
		T t = cls.getDeclaredConstructor().newInstance();
		for (Field f : cls.getFields()) {
			NetJsonFiled a = f.getAnnotation(NetJsonFiled.class);
			if (a == null) {
				continue;
			}
			String name = f.getName();
			Class<?> type = f.getType();
			if (type == String.class) {
				// an absent key stays null: callers test errorMsg.toString() to tell a reply from none
				f.set(t, json.has(name) ? json.optString(name) : null);
			} else if (type == int.class) {
				f.setInt(t, json.optInt(name));
			} else if (type == double.class) {
				f.setDouble(t, json.optDouble(name, 0));
			} else if (type == ArrayList.class) {
				JSONArray arr = json.optJSONArray(name);
				if (arr == null) {
					continue;
				}
				Class<?> item = itemClass(f, a.objClassName(), cls.getClassLoader());
				ArrayList<Object> list = new ArrayList<Object>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.optJSONObject(i);
					if (o != null) {
						list.add(fill(item, o));
					}
				}
				f.set(t, list);
			}
		}
		return t;
	}

	/** objClassName if it loads, else the field's type argument. */
	private static Class<?> itemClass(Field f, String className, ClassLoader loader) {
		if (className.length() > 0) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// fall back to the generic type
			}
		}
		Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
		return (Class<?>) arg;
	}
}
