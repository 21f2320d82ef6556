package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of offline exams and offline study.
 * Data keys: "offlineExams" (papers with their questions "topics", child questions "topicChildren",
 * attached files "files" under stubs/server/files, the users who may take them "USERS"),
 * "offlineSubmits" (answers uploaded later), "offlineCourses" (courses with "coursewares"),
 * "offlineStudyLog" (progress uploaded later, one row per offLineStudy session).
 */
class OfflineActions {

	/** The paper fields ExamApp.action lists. */
	static final String[] LIST_FIELDS = { "EXAMEND", "DATECREATED", "PAPERNAME", "ORGANLEVELNAME", "EXAMDATE", "EXAMMODE",
			"ISOLEXAM", "TESTTIME" };
	/** The paper fields of ExamApp!info.action and of the offline bundle's examPaper. */
	static final String[] PAPER_FIELDS = { "PAPERNAME", "TESTTIME", "TPID", "EXAMEND", "EXAMDATE", "VIEWPAPER", "SUBMITMODE",
			"SUBMITTIME", "SUBMITBEGINTIME" };
	static final String[] COURSE_FIELDS = { "LDID", "LDNAME", "BEGINTIMET", "ENDTIME", "SINGUPMODETEXT", "SINGUPMODE", "XXJD",
			"PERIOD", "PNAMETEXT", "CNAME", "HP", "XXRS", "RS", "ICON", "HEADIMG", "COURSEWARETYPE", "SELECTEDCONTENT" };

	static void register(final StubServer s) {
		final Data data = s.data;

		s.add("ExamApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> all = Data.sort(Data.filter(examsOf(data, p), p.get("keyword"), "PAPERNAME"),
						p.get("sort").isEmpty() ? "EXAMDATE" : p.get("sort"), p.get("dir"));
				int start = p.getInt("start", 0);
				List<JSONObject> page = Data.page(all, start, p.getInt("limit", 20));
				JSONArray rows = new JSONArray();
				for (int i = 0; i < page.size(); i++) {
					JSONObject e = page.get(i);
					JSONObject row = pick(e, LIST_FIELDS).put("TPID", e.optInt("TPID")).put("TEMP_NUM", start + i + 1);
					rows.put(row);
				}
				return new JSONObject().put("paper", rows).put("errorMsg", "");
			}
		});

		s.add("ExamApp!info.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = examOf(data, p);
				if (e == null) {
					return new JSONObject().put("examPaper", "").put("errorMsg", "试卷不存在");
				}
				return new JSONObject().put("examPaper", pick(e, PAPER_FIELDS).toString()).put("errorMsg", "");
			}
		});

		// The bundle the app saves to /gjdw/offlineExam: the paper, its questions under "topic<TPID>"
		// and "topicChild<TPID>", and the files to fetch, their host written as "FileServer".
		s.add("ExamApp!offline.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = examOf(data, p);
				if (e == null) {
					return StubServer.error("试卷不存在");
				}
				JSONArray files = new JSONArray();
				JSONArray f = e.optJSONArray("files");
				for (int i = 0; f != null && i < f.length(); i++) {
					files.put("FileServer" + f.optString(i));
				}
				String tpid = e.optString("TPID");
				return new JSONObject().put("examPaper", pick(e, PAPER_FIELDS))
						.put("topic" + tpid, e.optJSONArray("topics"))
						.put("topicChild" + tpid, e.has("topicChildren") ? e.optJSONArray("topicChildren") : new JSONArray())
						.put("file", files).put("errorMsg", "");
			}
		});

		// Answers taken offline: content pairs "tmdn_<question ID>=<answer>"; each answer equal to
		// the question's TOPICKEY scores its TOPICMARK.
		s.add("ExamApp!offlineSubmit.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = examOf(data, p);
				if (e == null) {
					return new JSONObject().put("returnMsg", "").put("totalScore", 0).put("errorMsg", "试卷不存在");
				}
				double total = 0;
				JSONObject answers = new JSONObject();
				for (JSONObject t : Data.objects(e.optJSONArray("topics"))) {
					String a = p.map.get("tmdn_" + t.optString("ID"));
					if (a != null) {
						answers.put(t.optString("ID"), a);
						if (a.trim().equalsIgnoreCase(t.optString("TOPICKEY").trim())) {
							total += t.optDouble("TOPICMARK", 0);
						}
					}
				}
				data.array("offlineSubmits").put(new JSONObject().put("USERID", p.userId()).put("TPID", e.optInt("TPID"))
						.put("TESTTIME", p.getInt("testtime", 0)).put("ANSWERS", answers).put("SCORE", total)
						.put("DATECREATED", now()));
				return new JSONObject().put("returnMsg", "提交成功").put("totalScore", total).put("errorMsg", "");
			}
		});

		s.add("CourseApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> all = Data.filter(data.list("offlineCourses"), p.get("keyword"), "LDNAME", "PNAMETEXT");
				int start = p.getInt("start", 0);
				JSONArray rows = new JSONArray();
				List<JSONObject> page = Data.page(all, start, p.getInt("limit", 20));
				for (int i = 0; i < page.size(); i++) {
					rows.put(pick(page.get(i), COURSE_FIELDS).put("TEMP_NUM", start + i + 1).put("USERID", p.userId()));
				}
				return new JSONObject().put("courseList", rows).put("errorMsg", "");
			}
		});

		// The courseware list the app saves to /gjdw/offlineLearn/<ldid>.
		s.add("CourseApp!offlineLearningContent.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("offlineCourses", "LDID", p.get("ldid"));
				if (c == null) {
					return StubServer.error("课程不存在");
				}
				return new JSONObject().put("coursewareMessage", c.optJSONArray("coursewares")).put("errorMsg", "");
			}
		});

		// Progress made offline: opens a record and answers its uuid; onbeforeunloadHandler then
		// stores the position under that uuid.
		s.add("CourseApp!offLineStudy.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("offlineCourses", "LDID", p.get("ldid"));
				JSONObject cw = c == null ? null : byField(c.optJSONArray("coursewares"), "CWID", p.get("cwid"));
				if (cw == null) {
					return new JSONObject().put("resultMsg", "").put("uuid", "").put("courseMap", "").put("errorMsg", "课件不存在");
				}
				String uuid = UUID.randomUUID().toString();
				data.array("offlineStudyLog").put(new JSONObject().put("UUID", uuid).put("USERID", p.userId())
						.put("LDID", c.optInt("LDID")).put("CID", p.get("cid")).put("CWID", cw.optInt("CWID"))
						.put("MEDIATYPE", p.get("mediaType")).put("TRACELOCATION", p.get("tracelocation"))
						.put("DATECREATED", now()));
				return new JSONObject().put("resultMsg", "上传成功").put("uuid", uuid).put("courseMap", "").put("errorMsg", "");
			}
		});

		s.add("CourseApp!onbeforeunloadHandler.action", new Action() {
			public Object handle(Params p) throws Exception {
				for (JSONObject r : data.list("offlineStudyLog")) {
					if (r.optString("UUID").equals(p.get("uuid")) && r.optInt("USERID") == p.userId()) {
						r.put("POSITION", p.getInt("tracelocation", 0));
						return new JSONObject().put("successMsg", "记录成功").put("errorMsg", "");
					}
				}
				return new JSONObject().put("successMsg", "").put("errorMsg", "记录不存在");
			}
		});
	}

	/** The papers the user may take (all users when a paper has no USERS). */
	static List<JSONObject> examsOf(Data data, Params p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : data.list("offlineExams")) {
			if (!e.has("USERS") || Data.contains(e.optJSONArray("USERS"), p.userId())) {
				l.add(e);
			}
		}
		return l;
	}

	/** The user's paper named by the "tpid" parameter, or null. */
	static JSONObject examOf(Data data, Params p) throws Exception {
		for (JSONObject e : examsOf(data, p)) {
			if (e.optString("TPID").equals(p.get("tpid"))) {
				return e;
			}
		}
		return null;
	}

	/** The first object of a whose field equals value (as text), or null. */
	static JSONObject byField(JSONArray a, String field, String value) {
		for (JSONObject o : Data.objects(a)) {
			if (o.optString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A new object holding the named fields of o; absent ones as "". */
	static JSONObject pick(JSONObject o, String[] fields) throws Exception {
		JSONObject r = new JSONObject();
		for (String f : fields) {
			r.put(f, o.has(f) ? o.get(f) : "");
		}
		return r;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
