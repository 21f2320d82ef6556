package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The actions of the learning record's profile: the head photo (UserApp!photo.action answers the
 * image itself, UserApp!editPhoto.action stores an upload under files/upload/userphoto/ and makes it
 * the user's "photo", data key users[].photo). The record lists (UserApp!examlist, researchlist,
 * learnList) are the exam, questionnaire and study actions'.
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
