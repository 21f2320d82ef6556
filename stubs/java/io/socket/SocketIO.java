// Stand-in for the socket.io 0.9 Java client's SocketIO. It does not speak socket.io; it uses
// this line protocol of our own over plain HTTP (a server stand-in implements the other side):
//
// new SocketIO(url, callback) throws MalformedURLException unless url is an http or https URL.
// Then, on its own worker thread, it sends "GET <url>" (header "Accept: text/plain", connect
// timeout 10 s, no read timeout) and reads the response body as UTF-8 text, one frame per line
// ("\n"; a "\r" before it is dropped). Frames from the server, and what each calls:
//   1             onConnect()
//   3:<text>      onMessage("<text>", null); the text is the rest of the line
//   4:<json>      onMessage(new JSONObject("<json>"), null)
//   5:<json>      <json> is {"name":"<event>","args":[...]}: on("<event>", null, args...), each
//                 argument as org.json gives it (JSONObject, JSONArray, String, Integer, Long,
//                 Double, Boolean or JSONObject.NULL); no "args" means no arguments
//   0             onDisconnect(); the client then closes the connection
//   other lines   ignored (an empty line can serve as a keep-alive)
// A failed connection, a status other than 200 or a read error calls onError(SocketIOException)
// and ends the connection. A 4: or 5: frame whose JSON does not parse calls onError, and reading
// goes on. If the body ends after "1" and without "0", onDisconnect() is called. The client sends
// nothing to the server. Callbacks run on the worker thread, in frame order; the acknowledgement
// argument is always null. disconnect() stops the callbacks (onDisconnect and onError included);
// the worker closes the connection when the next line arrives (closing it from another thread
// would wait for that too, as HttpURLConnection's chunked stream keeps its lock while it reads).
package io.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketIO {

	private volatile boolean disconnected;

	public SocketIO(String url, final IOCallback callback) throws MalformedURLException {
		final URL u = new URL(url);
		if (!u.getProtocol().equals("http") && !u.getProtocol().equals("https"))
			throw new MalformedURLException("not an http url: " + url);
		Thread t = new Thread(new Runnable() {
			public void run() {
				read(u, callback);
			}
		}, "SocketIO");
		t.setDaemon(true);
		t.start();
	}

	public void disconnect() {
		disconnected = true;
	}

	private void read(URL url, IOCallback callback) {
		boolean connected = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(0);
			conn.setRequestProperty("Accept", "text/plain");
			int code = conn.getResponseCode();
			if (code != 200)
				throw new IOException("HTTP " + code + " from " + url);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null && !disconnected;) {
				if (line.equals("1")) {
					connected = true;
					callback.onConnect();
				} else if (line.equals("0")) {
					connected = false;
					callback.onDisconnect();
					break;
				} else if (line.startsWith("3:")) {
					callback.onMessage(line.substring(2), null);
				} else if (line.startsWith("4:") || line.startsWith("5:")) {
					JSONObject json;
					try {
						json = new JSONObject(line.substring(2));
					} catch (JSONException e) {
						callback.onError(new SocketIOException("bad frame: " + line, e));
						continue;
					}
					if (line.charAt(0) == '4') {
						callback.onMessage(json, null);
					} else {
						JSONArray a = json.optJSONArray("args");
						Object[] args = new Object[a == null ? 0 : a.length()];
						for (int i = 0; i < args.length; i++)
							args[i] = a.opt(i);
						callback.on(json.optString("name"), null, args);
					}
				}
			}
			in.close();
			if (connected && !disconnected)
				callback.onDisconnect();
		} catch (IOException e) {
			if (!disconnected)
				callback.onError(new SocketIOException(e.toString(), e));
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
