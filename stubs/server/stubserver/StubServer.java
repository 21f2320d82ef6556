// Stands in for the app's own server ("/tky/app/<Action>.action", its file and media servers),
// which can't be had here. It answers from stubs/server/data.json, kept in memory with the
// changes the actions make, on 127.0.0.1 ports 80 (http) and 443 (https, certificate stub.jks);
// stubs/server/hosts maps the app's host names here.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	/** Password of stub.jks (key store and trust store). */
	public static final String STORE_PASSWORD = "stubpass";
	public static final String HOST = "http://www.app-server.example";
	/** FileServer and MediaServer as LoginAuth answers them; the app appends paths like "/upload/x.png". */
	public static final String FILE_SERVER = HOST + "/files";
	public static final String MEDIA_SERVER = HOST + "/media";
	public static final String INVALID_CODE = "UserCode无效,请重新登陆!";

	private static StubServer server;

	/** stubs/server: data.json, stub.jks, files/ (system property stubserver.dir, else relative to the working folder). */
	public final File dir;
	public final Data data;
	/** Actions under /tky/app/, by name ("MessageApp!read.action"). */
	public final Map<String, Action> actions = new HashMap<String, Action>();
	/** Actions answered without a userid/usercode check. */
	public final Set<String> open = new HashSet<String>();
	/** IndexItem.action's counters by key (message_new, research_new, exam_new, study_new); each answers an Integer. */
	public final Map<String, Action> counts = new HashMap<String, Action>();
	/** The current usercode of each logged-in user, by USERID as text. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** How many exam monitor streams (/receive, ExamActions) are open now. */
	public final AtomicInteger monitors = new AtomicInteger();
	private final HttpServer http;
	private final HttpsServer https;
	private final SecureRandom random = new SecureRandom();
	/** Set when another class loader's server has taken the ports. */
	private volatile boolean stopped;

	private StubServer() throws Exception {
		dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
		data = new Data(new File(dir, "data.json"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 50);
		try {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
		} catch (IOException e) {
			http.stop(0);
			throw e;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "stub.jks"))));
		context("/tky/app/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answerAction(ex);
			}
		});
		HttpHandler files = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answerFile(ex);
			}
		};
		context("/files/", files);
		context("/media/", files);
		// asked by a server starting in another class loader of this JVM (see start)
		http.createContext("/stubserver/stop", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (!System.getProperty("stubserver.jvm").equals(ex.getRequestURI().getQuery())) {
					send(ex, 403, "text/plain;charset=UTF-8", "another JVM's server".getBytes(StandardCharsets.UTF_8));
					return;
				}
				stopped = true;
				send(ex, 200, "text/plain;charset=UTF-8", "stopping".getBytes(StandardCharsets.UTF_8));
				new Thread() {
					public void run() {
						http.stop(0);
						https.stop(0);
					}
				}.start();
			}
		});
	}

	/**
	 * Starts the server, once per class loader. Each Robolectric sandbox (a test class's graphics
	 * mode, for one) has its own classes, and the ports take one server: when another sandbox's
	 * server holds them, it is asked to stop, and this one starts anew from the data files. So the
	 * server a test sees is always its own sandbox's, whichever order the test classes run in.
	 */
	public static synchronized StubServer start() {
		if (server == null || server.stopped) {
			if (System.getProperty("stubserver.jvm") == null) {
				System.setProperty("stubserver.jvm", Long.toHexString(new SecureRandom().nextLong()));
			}
			try {
				StubServer s = null;
				for (int i = 0; s == null; i++) {
					try {
						s = new StubServer();
					} catch (java.net.BindException e) {
						if (i == 50) {
							throw e;
						}
						if (i == 0) {
							new java.net.URL("http://127.0.0.1:" + HTTP_PORT + "/stubserver/stop?" + System.getProperty("stubserver.jvm")).openStream().close();
						}
						Thread.sleep(100);
					}
				}
				CoreActions.register(s);
				QuestActions.register(s);
				// after the questionnaires part: it serves their questionnaires' records too
				RecordActions.register(s);
				BbsActions.register(s);
				OfflineActions.register(s);
				LearnRecordActions.register(s);
				// after the offline and learning-records parts: these serve their papers, courses and records too
				ExamActions.register(s);
				StudyActions.register(s);
				s.http.setExecutor(Executors.newCachedThreadPool());
				s.https.setExecutor(Executors.newCachedThreadPool());
				s.http.start();
				s.https.start();
				server = s;
			} catch (Exception e) {
				throw new RuntimeException("stub server failed to start", e);
			}
		}
		return server;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server: http 127.0.0.1:" + HTTP_PORT + ", https 127.0.0.1:" + HTTPS_PORT);
		new CountDownLatch(1).await();
	}

	/** Registers an action that needs a valid userid/usercode (p.user is then set). */
	public void add(String name, Action action) {
		actions.put(name, action);
	}

	/** Registers an action answered without the userid/usercode check. */
	public void addOpen(String name, Action action) {
		actions.put(name, action);
		open.add(name);
	}

	/** Serves another path (for other fixed URLs of the app) on both ports. */
	public void context(String path, HttpHandler handler) {
		http.createContext(path, handler);
		https.createContext(path, handler);
	}

	/** A fresh usercode for the user, replacing the old one. */
	public String newCode(JSONObject user) {
		String code = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		codes.put(user.optString("USERID"), code);
		return code;
	}

	/** The response body for an error: {"errorMsg": msg}. */
	public static JSONObject error(String msg) throws Exception {
		return new JSONObject().put("errorMsg", msg);
	}

	/** Reads the request's parameters: query string, form body, then the pairs inside "code". */
	public static Params params(HttpExchange ex, String action) throws IOException {
		Params p = new Params(action);
		p.addPairs(ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			p.addPairs(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		}
		if (p.map.containsKey("code")) {
			p.addPairs(p.map.get("code"));
		}
		return p;
	}

	private void answerAction(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/tky/app/".length());
		Object body;
		int status = 200;
		try {
			Params p = params(ex, name);
			Action action = actions.get(name);
			if (action == null) {
				status = 404;
				body = error("no such action: " + name);
			} else {
				synchronized (this) {
					if (!open.contains(name)) {
						String code = codes.get(p.get("userid"));
						p.user = code != null && code.equals(p.get("usercode")) ? data.find("users", "USERID", p.get("userid")) : null;
					}
					body = !open.contains(name) && p.user == null ? error(INVALID_CODE) : action.handle(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = "{\"errorMsg\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		boolean json = body instanceof JSONObject || body instanceof JSONArray;
		send(ex, status, json ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8",
				String.valueOf(body).getBytes(StandardCharsets.UTF_8));
	}

	private void answerFile(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/[^/]+/", "").replaceAll("/+", "/");
		File root = new File(dir, "files").getCanonicalFile();
		File f = new File(root, path).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath()) || !f.isFile()) {
			send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		if (type == null) {
			type = Files.probeContentType(f.toPath());
		}
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static SSLContext sslContext(File jks) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(jks);
		try {
			ks.load(in, STORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}
}
