package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The actions of the learning record: the head photo (UserApp!photo.action answers the image itself,
 * UserApp!editPhoto.action stores an upload under files/upload/userphoto/ and makes it the user's
 * "photo"), and the three record lists the record pages show.
 * Data keys (data-learnrec.json): "lr_examRecords", "lr_researchRecords", "lr_learnRecords", rows
 * per user by USERID.
 */
class LearnRecordActions {

	/** Where uploaded photos go, under the served files (FileServer path "/upload/userphoto/..."). */
	static final String UPLOAD_DIR = "upload/userphoto";

	static void register(final StubServer s) {
		final Data data = s.data;

		// The app downloads this URL as the picture (DownLoadImage), so it answers the image's bytes.
		s.context("/tky/app/UserApp!photo.action", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = null;
				String type = "text/plain;charset=UTF-8";
				int status = 404;
				try {
					synchronized (s) {
						Params p = StubServer.params(ex, "UserApp!photo.action");
						String code = s.codes.get(p.get("userid"));
						JSONObject user = code != null && code.equals(p.get("usercode")) ? data.find("users", "USERID", p.get("userid")) : null;
						if (user == null) {
							status = 200;
							body = StubServer.error(StubServer.INVALID_CODE).toString().getBytes("UTF-8");
						} else {
							File f = photoFile(s, user.optString("photo"));
							if (f != null) {
								status = 200;
								type = f.getName().endsWith(".png") ? "image/png" : "image/jpeg";
								body = Files.readAllBytes(f.toPath());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = 500;
				}
				StubServer.send(ex, status, type, body == null ? "no photo".getBytes("UTF-8") : body);
			}
		});

		// Body: userid, usercode, photoName, photo (the file's bytes as hex, UpFileMethod.byte2hex).
		s.add("UserApp!editPhoto.action", new Action() {
			public Object handle(Params p) throws Exception {
				String name = new File(p.get("photoName")).getName();
				byte[] bytes = hex(p.get("photo"));
				if (name.isEmpty() || bytes == null || bytes.length == 0) {
					return new JSONObject().put("successMsg", "").put("errorMsg", "没有收到图片");
				}
				File dir = new File(new File(s.dir, "files"), UPLOAD_DIR);
				dir.mkdirs();
				Files.write(new File(dir, p.userId() + "_" + name).toPath(), bytes);
				p.user.put("photo", "/" + UPLOAD_DIR + "/" + p.userId() + "_" + name);
				return new JSONObject().put("successMsg", "上传成功").put("errorMsg", "");
			}
		});

		s.add("UserApp!examlist.action", new Action() {
			public Object handle(Params p) throws Exception {
				return new JSONObject().put("examRecord", rows(data, "lr_examRecords", p, "EXAMDATE", "desc",
						new String[] { "PAPERNAME", "ORGANLEVELNAME" },
						"PAPERNAME", "EXAMDATE", "EXAMMODE", "TESTTIME", "ORGANLEVELNAME", "EXB_TIME", "EXE_TIME",
						"PASSTEXT", "VIEWSCORE", "EXAMTIMES")).put("errorMsg", "");
			}
		});

		// UserApp!researchlist.action: QuestActions answers it, from "questionnaireRecords" and "lr_researchRecords".

		s.add("UserApp!learnList.action", new Action() {
			public Object handle(Params p) throws Exception {
				return new JSONObject().put("portfolioList", rows(data, "lr_learnRecords", p, "BEGINTIME", "desc",
						new String[] { "LDNAME", "PNAMETEXT" },
						"ICON", "LDNAME", "COURSEWARETYPE", "BEGINTIME", "ENDTIME", "BETIME", "HEADIMG", "PNAMETEXT")).put("errorMsg", "");
			}
		});
	}

	/**
	 * The user's rows under key: filtered by keyword on the search fields, sorted by the request's
	 * sort/dir (else the given default), paged by start/limit, numbered TEMP_NUM, every String field
	 * of the app's model present.
	 */
	static JSONArray rows(Data data, String key, Params p, String sort, String dir, String[] searchFields,
			String... stringFields) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : data.list(key)) {
			if (o.optInt("USERID") == p.userId()) {
				mine.add(o);
			}
		}
		mine = Data.filter(mine, p.get("keyword"), searchFields);
		if (!p.get("sort").isEmpty()) {
			sort = p.get("sort");
			dir = p.get("dir");
		}
		Data.sort(mine, sort, dir);
		int start = p.getInt("start", 0);
		JSONArray a = new JSONArray();
		List<JSONObject> page = Data.page(mine, start, p.getInt("limit", 20));
		for (int i = 0; i < page.size(); i++) {
			JSONObject row = Data.copy(page.get(i));
			for (String f : stringFields) {
				row.put(f, row.optString(f));
			}
			a.put(row.put("TEMP_NUM", start + i + 1));
		}
		return a;
	}

	/** The served file a "photo" path names, or null when there is none. */
	static File photoFile(StubServer s, String path) throws IOException {
		if (path.isEmpty()) {
			return null;
		}
		File root = new File(s.dir, "files").getCanonicalFile();
		File f = new File(root, path).getCanonicalFile();
		return f.getPath().startsWith(root.getPath()) && f.isFile() ? f : null;
	}

	/** The bytes of a hex text, or null when it is not one. */
	static byte[] hex(String text) {
		if (text.length() % 2 != 0) {
			return null;
		}
		byte[] b = new byte[text.length() / 2];
		try {
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return b;
	}
}
