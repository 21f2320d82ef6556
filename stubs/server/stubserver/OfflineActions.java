package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of offline exams and offline study. Data key: "offlineExams", the papers made to be
 * taken offline (USERS: who may take them, all users when absent; their questions in "topics" and
 * "topicChildren"), which ExamActions lists and serves beside its own. A paper of either kind can
 * be fetched as a bundle and its answers uploaded later, scored and kept with the exam records
 * ("examRecords"). A chosen course's coursewares can be fetched to download, and progress made
 * offline opens a study session as CourseApp!learnlog does (StudyActions' data); the lists and the
 * stored position (onbeforeunloadHandler) are the online parts' actions.
 */
class OfflineActions {

	/** The paper fields of ExamApp!info.action and of the offline bundle's examPaper. */
	static final String[] PAPER_FIELDS = { "PAPERNAME", "TESTTIME", "TPID", "EXAMEND", "EXAMDATE", "VIEWPAPER", "SUBMITMODE",
			"SUBMITTIME", "SUBMITBEGINTIME" };
	/** A file the questions show, its host written as "FileServer". */
	static final Pattern FILE = Pattern.compile("FileServer(/[^\"'<>\\s]+)");

	static void register(final StubServer s) {
		final Data data = s.data;

		// An offline paper's notice (ExamActions hands its own papers' on to this one).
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
		// and their children under "topicChild<TPID>" (keys not shown, as online; their files'
		// host written as "$1", which the app replaces with its folder of them), and the files
		// the questions show, to fetch into /gjdw/examFile.
		s.add("ExamApp!offline.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject o = examOf(data, p);
				if (o == null) {
					o = ExamActions.openPaper(data, p);
					if (o == null) {
						return StubServer.error("该考试不存在或已结束");
					}
					String[] window = ExamActions.window(o);
					o = Data.copy(o).put("SUBMITBEGINTIME", window[0]).put("SUBMITTIME", window[1]);
				}
				JSONArray topic = new JSONArray(), child = new JSONArray(), files = new JSONArray();
				for (JSONObject t : ExamActions.topics(data, o.optInt("TPID"))) {
					(t.optInt("PARENTID") == 0 ? topic : child).put(Data.copy(t).put("TOPICKEY", "").put("TOPREMARK", "")
							.put("TOPIC", t.optString("TOPIC").replace("FileServer/", "$1/"))
							.put("TOPICOPTION", t.optString("TOPICOPTION").replace("FileServer/", "$1/")));
					Matcher m = FILE.matcher(t.optString("TOPIC") + " " + t.optString("TOPICOPTION"));
					while (m.find()) {
						if (!Data.contains(files, m.group())) {
							files.put(m.group());
						}
					}
				}
				String tpid = o.optString("TPID");
				return new JSONObject().put("examPaper", pick(o, PAPER_FIELDS)).put("topic" + tpid, topic)
						.put("topicChild" + tpid, child).put("file", files).put("errorMsg", "");
			}
		});

		// Answers taken offline ("tmdn_<question ID>" pairs), scored and recorded as an online
		// submission is, within the paper's number of attempts.
		s.add("ExamApp!offlineSubmit.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject paper = examOf(data, p);
				if (paper == null) {
					paper = data.find("examPapers", "TPID", p.get("tpid"));
					if (paper != null && !Data.contains(paper.optJSONArray("USERS"), p.userId())) {
						paper = null;
					}
				}
				String error = null;
				if (paper == null) {
					error = "该考试不存在";
				} else if (ExamActions.submitted(data, p.userId(), paper.optInt("TPID")) >= Integer
						.parseInt(paper.optString("EXAMTIMES", "1"))) {
					error = "考试次数已用完";
				}
				if (error != null) {
					return new JSONObject().put("returnMsg", "").put("totalScore", 0).put("errorMsg", error);
				}
				JSONObject answers = new JSONObject();
				for (String k : p.map.keySet()) {
					if (k.startsWith("tmdn_")) {
						answers.put(k.substring(5), p.map.get(k));
					}
				}
				JSONObject rec = new JSONObject().put("EGID", data.nextId("examRecords", "EGID")).put("TPID", paper.optInt("TPID"))
						.put("USERID", p.userId()).put("EXB_TIME", ExamActions.now());
				ExamActions.score(data, rec, paper, answers);
				rec.put("EXE_TIME", ExamActions.now()).put("TESTTIME", p.getInt("testtime", 0)).put("ANSWERS", answers)
						.put("OFFLINE", 1);
				data.array("examRecords").put(rec);
				return new JSONObject().put("returnMsg", "交卷成功").put("totalScore", rec.optDouble("EXSCORE"))
						.put("errorMsg", "");
			}
		});

		// The courseware list the app saves to /gjdw/offlineLearn/<ldid>, for a course the user
		// has chosen.
		s.add("CourseApp!offlineLearningContent.action", new Action() {
			public Object handle(Params p) throws Exception {
				if (!StudyActions.enrolled(data, p.userId(), p.getInt("ldid", 0))) {
					return new JSONObject().put("coursewareMessage", new JSONArray()).put("errorMsg", "未选该课程");
				}
				JSONArray rows = new JSONArray();
				for (JSONObject w : data.list("studyCoursewares")) {
					if (w.optInt("LDID") == p.getInt("ldid", 0)) {
						rows.put(new JSONObject().put("CWID", w.optInt("CWID")).put("COURSEWARE", w.optString("COURSEWARE"))
								.put("SRCURL", w.optString("SRCURL")).put("MEDIAPATH", w.optString("SRCURL"))
								.put("MEDIATYPE", w.optString("MEDIATYPE")).put("CID", w.optInt("CID")));
					}
				}
				return new JSONObject().put("coursewareMessage", rows).put("errorMsg", "");
			}
		});

		// Progress made offline: opens a study session as CourseApp!learnlog does, from the
		// position (seconds) reached offline; onbeforeunloadHandler then stores it under the uuid.
		s.add("CourseApp!offLineStudy.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject w = StudyActions.ware(data, p.get("cwid"));
				if (w == null || !StudyActions.enrolled(data, p.userId(), w.optInt("LDID"))) {
					return new JSONObject().put("resultMsg", "").put("uuid", "").put("courseMap", "").put("errorMsg", "未选该课程");
				}
				String uuid = java.util.UUID.randomUUID().toString();
				data.array("studyLearnlogs").put(new JSONObject().put("UUID", uuid).put("USERID", p.userId())
						.put("LDID", w.optInt("LDID")).put("CID", p.get("cid")).put("CWID", w.optInt("CWID"))
						.put("MEDIATYPE", p.get("mediaType")).put("BEGIN", p.getInt("tracelocation", 0))
						.put("OFFLINE", 1).put("DATECREATED", StudyActions.now()));
				StudyActions.progress(data, p.userId(), w.optInt("CWID"), true);
				return new JSONObject().put("resultMsg", "上传成功").put("uuid", uuid).put("courseMap", "").put("errorMsg", "");
			}
		});
	}

	/** The offline papers the user may take (all users when a paper has no USERS). */
	static List<JSONObject> examsOf(Data data, Params p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : data.list("offlineExams")) {
			if (!e.has("USERS") || Data.contains(e.optJSONArray("USERS"), p.userId())) {
				l.add(e);
			}
		}
		return l;
	}

	/** The user's offline paper named by the "tpid" parameter, or null. */
	static JSONObject examOf(Data data, Params p) throws Exception {
		for (JSONObject e : examsOf(data, p)) {
			if (e.optString("TPID").equals(p.get("tpid"))) {
				return e;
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
}
