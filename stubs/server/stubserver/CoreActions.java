/*
 * Registers the core handlers on the StubServer. Login checks the stored password and replies with
 * a copy of the user, minus the password, and a new code from newCode. Logout removes the user's
 * entry from s.codes. IndexItem checks the userid and usercode against s.codes itself, then fills
 * each badge from s.counts, where this class adds message_new. A user's messages are the entries
 * of "messages" that have no TOUSERS or whose TOUSERS holds the user; reading one adds the user to
 * READERS, which the list uses for READ. The version check compares dotted versions part by part
 * as numbers.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log in/out, the index badges, version check, password change and the message center.
 * Data keys: "users", "messages" (TOUSERS: recipients' USERIDs, READERS: who has read it), "version".
 */
public class CoreActions {

	public static void register(final StubServer s) {
		final Data data = s.data;

		s.addOpen("LoginAuth.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject user = data.find("users", "USERNAME", p.get("username"));
				if (user == null || !user.optString("password").equals(p.get("userpwd"))) {
					return new JSONObject().put("FileServer", "").put("MediaServer", "").put("userCode", "")
							.put("user", "").put("errorMsg", "用户名或密码错误");
				}
				JSONObject shown = Data.copy(user);
				shown.remove("password");
				return new JSONObject().put("FileServer", StubServer.FILE_SERVER)
						.put("MediaServer", StubServer.MEDIA_SERVER).put("userCode", s.newCode(user))
						.put("user", shown.toString()).put("errorMsg", "");
			}
		});

		s.add("LoginAuth!logout.action", new Action() {
			public Object handle(Params p) throws Exception {
				s.codes.remove(String.valueOf(p.userId()));
				return new JSONObject().put("successMsg", "注销成功").put("errorMsg", "");
			}
		});

		// checks the session itself: the app reads "task" also from the reply to a lapsed usercode
		s.addOpen("IndexItem.action", new Action() {
			public Object handle(Params p) throws Exception {
				String code = s.codes.get(p.get("userid"));
				if (code == null || !code.equals(p.get("usercode"))) {
					return new JSONObject().put("task", "").put("errorMsg", StubServer.INVALID_CODE);
				}
				p.user = data.find("users", "USERID", p.get("userid"));
				JSONObject task = new JSONObject();
				for (String key : new String[] { "message_new", "research_new", "exam_new", "study_new" }) {
					Action count = s.counts.get(key);
					task.put(key, count == null ? 0 : count.handle(p));
				}
				return new JSONObject().put("task", task.toString()).put("errorMsg", "");
			}
		});

		s.counts.put("message_new", new Action() {
			public Object handle(Params p) throws Exception {
				int n = 0;
				for (JSONObject m : messagesOf(data, p.userId())) {
					if (!Data.contains(m.optJSONArray("READERS"), p.userId())) {
						n++;
					}
				}
				return n;
			}
		});

		s.add("SysConfigApp!checkVersion.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject v = data.root.optJSONObject("version");
				String version = "";
				if (v != null && newer(v.optString("versionName"), p.get("version"))) {
					version = new JSONObject().put("URL", v.optString("URL")).put("CONTENT", v.optString("CONTENT")).toString();
				}
				return new JSONObject().put("version", version).put("errorMsg", "");
			}
		});

		s.add("SysConfigApp!changepwd.action", new Action() {
			public Object handle(Params p) throws Exception {
				String error = null;
				if (!p.user.optString("password").equals(p.get("oldpassword"))) {
					error = "原密码错误";
				} else if (p.get("newpassword").isEmpty()) {
					error = "新密码不能为空";
				} else if (!p.get("newpassword").equals(p.get("cnewpassword"))) {
					error = "两次输入的新密码不一致";
				}
				if (error != null) {
					return new JSONObject().put("successMsg", "").put("errorMsg", error);
				}
				p.user.put("password", p.get("newpassword"));
				return new JSONObject().put("successMsg", "修改密码成功").put("errorMsg", "");
			}
		});

		s.add("MessageApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> all = Data.sort(messagesOf(data, p.userId()), "DATECREATED", "desc");
				int start = p.getInt("start", 0);
				JSONArray rows = new JSONArray();
				List<JSONObject> page = Data.page(all, start, p.getInt("limit", 20));
				for (int i = 0; i < page.size(); i++) {
					JSONObject m = page.get(i);
					rows.put(new JSONObject().put("MSGID", m.optInt("MSGID")).put("MSGTITLE", m.optString("MSGTITLE"))
							.put("USERALIAS", m.optString("USERALIAS")).put("DATECREATED", m.optString("DATECREATED"))
							.put("READ", Data.contains(m.optJSONArray("READERS"), p.userId()) ? 1 : 0)
							.put("TEMP_NUM", start + i + 1));
				}
				return new JSONObject().put("message", rows).put("errorMsg", "");
			}
		});

		s.add("MessageApp!read.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject m = messageOf(data, p);
				if (m == null) {
					return new JSONObject().put("successMsg", "").put("errorMsg", "消息不存在");
				}
				JSONArray readers = m.optJSONArray("READERS");
				if (readers == null) {
					readers = new JSONArray();
					m.put("READERS", readers);
				}
				if (!Data.contains(readers, p.userId())) {
					readers.put(p.userId());
				}
				return new JSONObject().put("successMsg", "已读").put("errorMsg", "");
			}
		});

		s.add("MessageApp!content.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject m = messageOf(data, p);
				if (m == null) {
					return StubServer.error("消息不存在");
				}
				return new JSONObject().put("message", new JSONObject().put("MSGTITLE", m.optString("MSGTITLE"))
						.put("MSGCONTENTTEXT", m.optString("MSGCONTENTTEXT"))
						.put("DATECREATED", m.optString("DATECREATED")).put("MSGCONTENT", m.optString("MSGCONTENT")));
			}
		});
	}

	/** The messages sent to the user (all users when a message has no TOUSERS). */
	static List<JSONObject> messagesOf(Data data, int userId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : data.list("messages")) {
			if (!m.has("TOUSERS") || Data.contains(m.optJSONArray("TOUSERS"), userId)) {
				l.add(m);
			}
		}
		return l;
	}

	/** The user's message named by the "id" parameter, or null. */
	static JSONObject messageOf(Data data, Params p) throws Exception {
		for (JSONObject m : messagesOf(data, p.userId())) {
			if (m.optString("MSGID").equals(p.get("id"))) {
				return m;
			}
		}
		return null;
	}

	/** Whether dotted version a is above b ("1.10" > "1.9"; an empty b is below anything). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length ? num(x[i]) : 0, v = i < y.length ? num(y[i]) : 0;
			if (u != v) {
				return u > v;
			}
		}
		return false;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
