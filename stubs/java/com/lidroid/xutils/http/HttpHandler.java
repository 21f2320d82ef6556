// Stand-in for xUtils 2's HttpHandler: one request run on a worker thread with HttpURLConnection
// (a form POST/GET whose result is the response text, or a file download whose result is the file),
// with its state and callback. Callbacks are posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A Runnable whose run performs the whole request on the calling thread, whereas xUtils 2's
 * HttpHandler is an asynchronous task over Apache HttpClient; the caller must hand it to a thread
 * itself.
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target; // null: a form request; else the file to download to
	private final boolean autoResume;
	private final boolean autoRename;
	private final int timeout;
	private volatile RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			String target, boolean autoResume, boolean autoRename, int timeout,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public void setRequestCallBack(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	private synchronized boolean enter(State s) {
		if (cancelled)
			return false;
		state = s;
		return true;
	}

	/** Stops the request; onCancelled follows once, and no other callback after it. */
	public synchronized void cancel() {
		// This only sets a flag and does not abort the connection as xUtils 2 does, so a form
		// request still runs to its end, with no callback, and a download stops at its next read.
		if (cancelled || state == State.SUCCESS || state == State.FAILURE)
			return;
		cancelled = true;
		state = State.CANCELLED;
		MAIN.post(new Runnable() {
			public void run() {
				RequestCallBack<T> cb = callBack;
				if (cb != null)
					cb.onCancelled();
			}
		});
	}

	@Override
	public void run() {
		if (!enter(State.STARTED))
			return;
		post(0, 0, null, null);
		HttpURLConnection conn = null;
		try {
			String u = url;
			String form = params == null ? "" : params.toFormString();
			// A download always goes out as GET with the params in the query string, whatever
			// method was given, whereas xUtils 2 sends a download with the requested method.
			boolean get = method == HttpRequest.HttpMethod.GET || target != null;
			if (get && form.length() > 0)
				u += (u.endsWith("?") || u.endsWith("&") ? "" : u.indexOf('?') < 0 ? "?" : "&") + form;
			conn = (HttpURLConnection) new URL(u).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (target != null) {
				download(conn);
				return;
			}
			if (!get) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] body = form.getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				fail(new HttpException(code, conn.getResponseMessage(), null));
				return;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
			in.close();
			succeed(buf.toString(charset(conn.getContentType())));
		} catch (IOException e) {
			fail(new HttpException(0, e.toString(), e));
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Streams the body to target. With autoResume and a partial file, asks for the rest with a
	 * Range header and appends when the server answers 206 (a 416 means the file is complete).
	 * With autoRename, the file is renamed to the Content-Disposition filename when there is one.
	 */
	private void download(HttpURLConnection conn) throws IOException {
		File file = new File(target);
		long start = autoResume && file.isFile() ? file.length() : 0;
		if (start > 0)
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		int code = conn.getResponseCode();
		if (code == 416 && start > 0) {
			succeed(file);
			return;
		}
		if (code >= 300) {
			fail(new HttpException(code, conn.getResponseMessage(), null));
			return;
		}
		boolean append = start > 0 && code == 206;
		long current = append ? start : 0;
		long total = Math.max(0, conn.getContentLength()) + current;
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		if (!enter(State.LOADING))
			return;
		post(total, current, null, null);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file, append);
		try {
			byte[] b = new byte[8192];
			long last = System.currentTimeMillis();
			for (int n; (n = in.read(b)) != -1;) {
				if (cancelled)
					return;
				out.write(b, 0, n);
				current += n;
				// The rate is fixed at 300 ms here; xUtils 2 takes it from the callback, 1000 ms
				// by default.
				if (System.currentTimeMillis() - last >= 300) {
					last = System.currentTimeMillis();
					post(total, current, null, null);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		post(Math.max(total, current), current, null, null);
		if (autoRename) {
			String cd = conn.getHeaderField("Content-Disposition");
			int i = cd == null ? -1 : cd.indexOf("filename=");
			if (i >= 0) {
				String name = cd.substring(i + 9).replace("\"", "").trim();
				File renamed = new File(file.getParentFile(), new File(name).getName());
				if (name.length() > 0 && file.renameTo(renamed))
					file = renamed;
			}
		}
		succeed(file);
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).replace("\"", "").trim();
	}

	@SuppressWarnings("unchecked")
	private void succeed(Object result) {
		if (!enter(State.SUCCESS))
			return;
		post(0, 0, new ResponseInfo<T>((T) result), null);
	}

	private void fail(HttpException e) {
		if (!enter(State.FAILURE))
			return;
		post(0, 0, null, e);
	}

	/** Posts one callback: onSuccess with info, onFailure with error, else onStart (STARTED) or onLoading. */
	private void post(final long total, final long current, final ResponseInfo<T> info,
			final HttpException error) {
		final State s = state;
		MAIN.post(new Runnable() {
			public void run() {
				RequestCallBack<T> cb = callBack;
				if (cb == null || cancelled)
					return;
				if (info != null)
					cb.onSuccess(info);
				else if (error != null)
					cb.onFailure(error, error.getMessage());
				else if (s == State.STARTED)
					cb.onStart();
				else
					cb.onLoading(total, current, false);
			}
		});
	}
}
