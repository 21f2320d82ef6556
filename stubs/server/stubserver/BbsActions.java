package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of exchange and column learning.
 * Data keys: "bbsColumns" (ID, PARENTID: 0 at the top, columnNAME) and "bbsQuestions" (ID, COLUMNID,
 * USERID: the author, questionName, questionContent, time "yyyy-MM-dd HH:mm:ss", REPLYCOUNT, ELITE: 1 for elite).
 */
class BbsActions {

	static void register(final StubServer s) {
		final Data data = s.data;

		// type 1 newest first, 2 most replied first, 3 elite only (newest first); start is a page number from 1
		s.add("BbsApp.action", p -> {
			List<JSONObject> l = data.list("bbsQuestions");
			if ("3".equals(p.get("type"))) {
				List<JSONObject> elite = new ArrayList<JSONObject>();
				for (JSONObject q : l) {
					if (q.optInt("ELITE") == 1) {
						elite.add(q);
					}
				}
				l = elite;
			}
			Data.sort(l, "2".equals(p.get("type")) ? "REPLYCOUNT" : "time", "desc");
			int limit = p.getInt("limit", 10);
			JSONArray rows = new JSONArray();
			for (JSONObject q : Data.page(l, (Math.max(p.getInt("start", 1), 1) - 1) * limit, limit)) {
				JSONObject author = data.find("users", "USERID", q.optInt("USERID"));
				rows.put(new JSONObject().put("columnName", columnPath(data, q.optInt("COLUMNID")))
						.put("questionName", q.optString("questionName")).put("questionContent", q.optString("questionContent"))
						.put("NAME", author == null ? "" : author.optString("USERALIAS")).put("time", q.optString("time"))
						.put("messageNum", String.valueOf(q.optInt("REPLYCOUNT"))).put("recordTime", since(q.optString("time"))));
			}
			return new JSONObject().put("taskRecord", rows).put("errorMsg", "");
		});

		// the columns under parentid (the top level when absent)
		s.add("BbsApp!column.action", p -> {
			JSONArray rows = new JSONArray();
			for (JSONObject c : Data.sort(data.list("bbsColumns"), "ID", "asc")) {
				if (c.optInt("PARENTID") == p.getInt("parentid", 0)) {
					rows.put(new JSONObject().put("ID", c.optInt("ID")).put("columnNAME", c.optString("columnNAME")));
				}
			}
			return new JSONObject().put("columnRecord", rows).put("errorMsg", "");
		});
	}

	/** "parent>column" names of the column, or "" for none. */
	static String columnPath(Data data, int id) throws Exception {
		JSONObject c = data.find("bbsColumns", "ID", id);
		if (c == null) {
			return "";
		}
		String parent = columnPath(data, c.optInt("PARENTID"));
		return parent.isEmpty() ? c.optString("columnNAME") : parent + ">" + c.optString("columnNAME");
	}

	/** How long ago the time was: "N分钟", "N小时" or "N天". */
	static String since(String time) {
		try {
			long minutes = Math.max(0, (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000);
			return minutes < 60 ? minutes + "分钟" : minutes < 1440 ? minutes / 60 + "小时" : minutes / 1440 + "天";
		} catch (java.text.ParseException e) {
			return "";
		}
	}
}
