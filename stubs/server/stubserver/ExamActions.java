/*
 * Serves online exams from the in-memory data. A paper is open to a user while its USERS holds
 * them, its EXAMEND is not past (compared as text), and they have submitted it fewer times than
 * EXAMTIMES. Fetching the content reuses or creates the user's EXSTATE 0 record and sends the
 * questions with their keys blanked; submit gathers the "tmdn_" parameters, scores them and stamps
 * that record. The info action passes papers it does not know to the action registered earlier
 * under the same name, fetched at registration, so the order of registration matters. /receive
 * writes its frames once, then a newline every 2 seconds up to 300 times, counting open streams in
 * s.monitors.
 */
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The actions of online exams: the exam list, a paper's notice and content, submitting (scored
 * against the keys), the exam records and a record's scores, the exam_new badge, and the exam
 * monitor's stream at /receive (the socket.io stand-in's line protocol, see io.socket.SocketIO).
 * Data keys: "examPapers" (USERS: who may take it; WINDOW: a fixed-window paper's begin and end in
 * minutes from now, within today), "examTopics" (PARENTID: a combination's TOPICID), "examRecords"
 * (EXSTATE 0 in progress, 1 scored, 4 awaiting the marking of short answers), "examMonitor".
 * The same actions serve the offline part's papers ("offlineExams", OfflineActions) and the
 * learning records' exam records ("lr_examRecords"), so it registers after those parts.
 */
class ExamActions {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static void register(final StubServer s) {
		final Data data = s.data;
		final Action offlineInfo = s.actions.get("ExamApp!info.action");

		s.add("ExamApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> l = openPapers(data, p.userId());
				l.addAll(OfflineActions.examsOf(data, p));
				l = Data.filter(l, p.get("keyword"), "PAPERNAME");
				String sort = p.get("sort").equalsIgnoreCase("DateCreated") ? "DATECREATED" : "EXAMDATE";
				l = Data.page(Data.sort(l, sort, p.get("dir")), p.getInt("start", 0), p.getInt("limit", 20));
				JSONArray rows = new JSONArray();
				for (int i = 0; i < l.size(); i++) {
					JSONObject o = l.get(i);
					JSONObject row = new JSONObject().put("TEMP_NUM", p.getInt("start", 0) + i + 1);
					for (String k : new String[] { "TPID", "ISOLEXAM", "EXAMDATE", "EXAMEND", "DATECREATED", "TESTTIME", "EXAMMODE", "ORGANLEVELNAME", "PAPERNAME" }) {
						row.put(k, o.get(k));
					}
					rows.put(row);
				}
				return new JSONObject().put("paper", rows).put("errorMsg", "");
			}
		});

		s.counts.put("exam_new", new Action() {
			public Object handle(Params p) throws Exception {
				int n = 0;
				for (JSONObject o : openPapers(data, p.userId())) {
					if (record(data, p.userId(), o.optInt("TPID"), 0) == null) {
						n++;
					}
				}
				return n;
			}
		});

		s.add("ExamApp!info.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject o = openPaper(data, p);
				if (o == null && offlineInfo != null && OfflineActions.examOf(data, p) != null) {
					return offlineInfo.handle(p);
				}
				if (o == null) {
					return new JSONObject().put("examPaper", "").put("errorMsg", "该考试不存在或已结束");
				}
				JSONObject paper = new JSONObject();
				for (String k : new String[] { "PAPERNAME", "TESTTIME", "TPID", "EXAMEND", "VIEWPAPER", "SUBMITMODE" }) {
					paper.put(k, o.get(k));
				}
				String[] window = window(o);
				paper.put("SUBMITBEGINTIME", window[0]).put("SUBMITTIME", window[1]);
				return new JSONObject().put("examPaper", paper.toString()).put("errorMsg", "");
			}
		});

		s.add("ExamApp!content.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject o = openPaper(data, p);
				if (o == null) {
					o = OfflineActions.examOf(data, p);
				}
				if (o == null) {
					return new JSONObject().put("topic", new JSONArray()).put("egid", "").put("errorMsg", "该考试不存在或已结束");
				}
				JSONObject rec = record(data, p.userId(), o.optInt("TPID"), 0);
				if (rec == null) {
					rec = new JSONObject().put("EGID", data.nextId("examRecords", "EGID")).put("TPID", o.optInt("TPID"))
							.put("USERID", p.userId()).put("EXB_TIME", now()).put("EXSTATE", 0);
					data.array("examRecords").put(rec);
				}
				JSONArray topic = new JSONArray(), child = new JSONArray(), tx = new JSONArray();
				List<Integer> types = new ArrayList<Integer>();
				for (JSONObject t : topics(data, o.optInt("TPID"))) {
					t = Data.copy(t).put("TPID", o.optInt("TPID"));
					JSONObject shown = Data.copy(t).put("TOPICKEY", "").put("SCORE", t.optInt("TOPICMARK"))
							.put("EXTANSWER", "").put("TOPREMARK", "");
					(t.optInt("PARENTID") == 0 ? topic : child).put(shown);
					if (!types.contains(t.optInt("BASETYPE"))) {
						types.add(t.optInt("BASETYPE"));
						tx.put(new JSONObject().put("TTXID", types.size()).put("BASETYPE", t.optInt("BASETYPE"))
								.put("BTXTITLE", t.optString("BTXTITLE")).put("BTSCORE", t.optInt("TOPICMARK")));
					}
				}
				return new JSONObject().put("topic", topic).put("topicChild", child).put("tx", tx)
						.put("egid", rec.optString("EGID")).put("errorMsg", "");
			}
		});

		s.add("ExamApp!submit.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject rec = data.find("examRecords", "EGID", p.get("egid"));
				if (rec == null || rec.optInt("USERID") != p.userId() || rec.optInt("EXSTATE") != 0) {
					return new JSONObject().put("returnMsg", "").put("totalScore", 0).put("errorMsg", "考试记录不存在或已交卷");
				}
				JSONObject answers = new JSONObject();
				for (String k : p.map.keySet()) {
					if (k.startsWith("tmdn_")) {
						answers.put(k.substring(5), p.map.get(k));
					}
				}
				JSONObject paper = paper(data, rec.optInt("TPID"));
				score(data, rec, paper, answers);
				rec.put("EXE_TIME", now()).put("TESTTIME", p.getInt("testtime", 0)).put("ANSWERS", answers);
				return new JSONObject().put("returnMsg", "交卷成功").put("totalScore", rec.optDouble("EXSCORE")).put("errorMsg", "");
			}
		});

		s.add("UserApp!examlist.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject r : data.list("examRecords")) {
					if (r.optInt("USERID") == p.userId() && r.optInt("EXSTATE") != 0) {
						l.add(Data.copy(paper(data, r.optInt("TPID"))).put("EGID", r.optInt("EGID"))
								.put("EXB_TIME", r.optString("EXB_TIME")).put("EXE_TIME", r.optString("EXE_TIME"))
								.put("EXSTATE", r.optInt("EXSTATE")).put("EXSCORE", r.optInt("EXSCORE")));
					}
				}
				for (JSONObject r : data.list("lr_examRecords")) {
					if (r.optInt("USERID") == p.userId()) {
						l.add(r);
					}
				}
				l = Data.filter(l, p.get("keyword"), "PAPERNAME");
				l = Data.page(Data.sort(l, "EXB_TIME", "desc"), p.getInt("start", 0), p.getInt("limit", 20));
				JSONArray rows = new JSONArray();
				for (int i = 0; i < l.size(); i++) {
					JSONObject o = l.get(i);
					int exstate = o.optInt("EXSTATE");
					if (o.has("USERID")) {
						// a learning-records row, as it is
						rows.put(Data.copy(o).put("TEMP_NUM", p.getInt("start", 0) + i + 1));
						continue;
					}
					rows.put(new JSONObject().put("TEMP_NUM", p.getInt("start", 0) + i + 1).put("TPID", o.optInt("TPID"))
							.put("EGID", o.optInt("EGID")).put("PAPERNAME", o.optString("PAPERNAME"))
							.put("VIEWPAPER", o.optInt("VIEWPAPER")).put("EXAMDATE", o.optString("EXAMDATE"))
							.put("EXAMMODE", o.optString("EXAMMODE")).put("ISOLEXAM", o.optInt("ISOLEXAM"))
							.put("TESTTIME", o.optString("TESTTIME")).put("ORGANLEVELNAME", o.optString("ORGANLEVELNAME"))
							.put("EXSCORE", o.optInt("EXSCORE")).put("EXB_TIME", o.optString("EXB_TIME"))
							.put("EXE_TIME", o.optString("EXE_TIME")).put("EXSTATE", exstate)
							.put("PASSTEXT", exstate == 4 ? "待判卷" : o.optInt("EXSCORE") >= o.optInt("PASSSCORE") ? "合格" : "不合格")
							.put("SCORE", total(data, o.optInt("TPID"))).put("PASSSCORE", o.optInt("PASSSCORE"))
							.put("VIEWSCORE", o.optString("VIEWSCORE", "1")).put("VIEWSCORE1", o.optInt("VIEWSCORE", 1))
							.put("EXAMTIMES", o.optString("EXAMTIMES", "1")));
				}
				return new JSONObject().put("examRecord", rows).put("errorMsg", "");
			}
		});

		s.add("UserApp!info.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject rec = data.find("examRecords", "EGID", p.get("egid"));
				JSONObject lr = data.find("lr_examRecords", "EGID", p.get("egid"));
				if (rec == null && lr != null && lr.optInt("USERID") == p.userId() && lr.optString("TPID").equals(p.get("tpid"))) {
					// a learning-records row: its score is all objective
					JSONObject eg = Data.copy(lr).put("OBJECTIVE", lr.optInt("EXSCORE")).put("SUBJECTIVE", 0)
							.put("RESULT", lr.optString("PASSTEXT")).put("TESTTIME", seconds(lr.optString("EXE_TIME")) - seconds(lr.optString("EXB_TIME")));
					return new JSONObject().put("eg", eg.toString()).put("userAlias", p.user.optString("USERALIAS"))
							.put("paper", new JSONObject().put("TPID", lr.optInt("TPID")).put("PAPERNAME", lr.optString("PAPERNAME")).toString())
							.put("errorMsg", "");
				}
				if (rec == null || rec.optInt("USERID") != p.userId() || !rec.optString("TPID").equals(p.get("tpid"))
						|| rec.optInt("EXSTATE") == 0) {
					return StubServer.error("考试记录不存在");
				}
				JSONObject paper = paper(data, rec.optInt("TPID"));
				if (paper.optInt("VIEWSCORE", 1) == 0) {
					return StubServer.error("不允许查看试卷分数！");
				}
				int exstate = rec.optInt("EXSTATE");
				JSONObject eg = new JSONObject().put("PAPERNAME", paper.optString("PAPERNAME"))
						.put("EXB_TIME", rec.optString("EXB_TIME")).put("EXE_TIME", rec.optString("EXE_TIME"))
						.put("TESTTIME", rec.optInt("TESTTIME")).put("EXSTATE", exstate)
						.put("OBJECTIVE", rec.optInt("OBJECTIVE")).put("SUBJECTIVE", rec.optInt("SUBJECTIVE"))
						.put("EXSCORE", rec.optInt("EXSCORE"))
						.put("RESULT", exstate == 4 ? "待判卷" : rec.optInt("EXSCORE") >= paper.optInt("PASSSCORE") ? "合格" : "不合格");
				JSONObject shown = new JSONObject().put("TPID", paper.optInt("TPID")).put("PAPERNAME", paper.optString("PAPERNAME"))
						.put("SCORE", total(data, paper.optInt("TPID"))).put("PASSSCORE", paper.optInt("PASSSCORE"));
				return new JSONObject().put("eg", eg.toString()).put("userAlias", p.user.optString("USERALIAS"))
						.put("paper", shown.toString()).put("errorMsg", "");
			}
		});

		// The exam monitor: a connect frame, the monitor's events and messages, then keep-alive
		// lines until the client goes away (or 10 minutes pass) and a disconnect frame.
		s.context("/receive", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
				ex.sendResponseHeaders(200, 0);
				OutputStream out = ex.getResponseBody();
				s.monitors.incrementAndGet();
				try {
					StringBuilder sb = new StringBuilder("1\n");
					synchronized (s) {
						for (JSONObject m : data.list("examMonitor")) {
							if (m.has("event")) {
								JSONObject frame = new JSONObject().put("name", m.optString("event"));
								if (m.has("args")) {
									frame.put("args", m.optJSONArray("args"));
								}
								sb.append("5:").append(frame).append('\n');
							} else {
								sb.append("3:").append(m.optString("message")).append('\n');
							}
						}
					}
					out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
					out.flush();
					for (int i = 0; i < 300; i++) {
						Thread.sleep(2000);
						out.write('\n');
						out.flush();
					}
					out.write("0\n".getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					// the client went away
				} finally {
					s.monitors.decrementAndGet();
					try {
						out.close();
					} catch (IOException e) {
						// already closed
					}
				}
			}
		});
	}

	/** The papers the user may take now: assigned, not ended, and not yet submitted. */
	static List<JSONObject> openPapers(Data data, int userId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		String now = now();
		for (JSONObject o : data.list("examPapers")) {
			if (Data.contains(o.optJSONArray("USERS"), userId) && now.compareTo(o.optString("EXAMEND")) <= 0
					&& submitted(data, userId, o.optInt("TPID")) < Integer.parseInt(o.optString("EXAMTIMES", "1"))) {
				l.add(o);
			}
		}
		return l;
	}

	/** The open paper named by the "tpid" parameter, or null. */
	static JSONObject openPaper(Data data, Params p) throws Exception {
		for (JSONObject o : openPapers(data, p.userId())) {
			if (o.optString("TPID").equals(p.get("tpid"))) {
				return o;
			}
		}
		return null;
	}

	static int submitted(Data data, int userId, int tpid) throws Exception {
		int n = 0;
		for (JSONObject r : data.list("examRecords")) {
			if (r.optInt("USERID") == userId && r.optInt("TPID") == tpid && r.optInt("EXSTATE") != 0) {
				n++;
			}
		}
		return n;
	}

	/** The user's record of the paper in the given state, or null. */
	static JSONObject record(Data data, int userId, int tpid, int exstate) throws Exception {
		for (JSONObject r : data.list("examRecords")) {
			if (r.optInt("USERID") == userId && r.optInt("TPID") == tpid && r.optInt("EXSTATE") == exstate) {
				return r;
			}
		}
		return null;
	}

	/** A paper of this part's or of the offline part's, by TPID. */
	static JSONObject paper(Data data, int tpid) throws Exception {
		JSONObject o = data.find("examPapers", "TPID", tpid);
		return o != null ? o : data.find("offlineExams", "TPID", tpid);
	}

	/** A paper's questions; an offline paper keeps them in "topics" and "topicChildren". */
	static List<JSONObject> topics(Data data, int tpid) throws Exception {
		JSONObject offline = data.find("examPapers", "TPID", tpid) == null ? data.find("offlineExams", "TPID", tpid) : null;
		if (offline != null) {
			List<JSONObject> l = Data.objects(offline.optJSONArray("topics"));
			l.addAll(Data.objects(offline.optJSONArray("topicChildren")));
			return l;
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : data.list("examTopics")) {
			if (t.optInt("TPID") == tpid) {
				l.add(t);
			}
		}
		return l;
	}

	static int total(Data data, int tpid) throws Exception {
		int n = 0;
		for (JSONObject t : topics(data, tpid)) {
			n += t.optInt("TOPICMARK");
		}
		return n;
	}

	/**
	 * Scores the answers against the keys: fill-in blank by blank (joined by ","), choices by
	 * letter, multiple choice by the set of letters in any order, true/false "0"/"1". Short
	 * answers wait for a marker (EXSTATE 4); with none the record is scored (EXSTATE 1).
	 */
	static void score(Data data, JSONObject rec, JSONObject paper, JSONObject answers) throws Exception {
		int objective = 0;
		boolean subjective = false;
		for (JSONObject t : topics(data, paper.optInt("TPID"))) {
			String answer = answers.optString(t.optString("ID")).trim(), key = t.optString("TOPICKEY");
			int type = t.optInt("BASETYPE");
			if (type == 4) {
				subjective = true;
			} else if (type != 5 && !answer.isEmpty() && normal(type, answer).equals(normal(type, key))) {
				objective += t.optInt("TOPICMARK");
			}
		}
		rec.put("EXSTATE", subjective ? 4 : 1).put("OBJECTIVE", objective).put("SUBJECTIVE", 0).put("EXSCORE", objective);
	}

	private static String normal(int type, String answer) {
		if (type == 2) {
			char[] c = answer.toUpperCase().toCharArray();
			Arrays.sort(c);
			return new String(c);
		}
		if (type == 0) {
			StringBuilder sb = new StringBuilder();
			for (String blank : answer.split(",", -1)) {
				sb.append(blank.trim()).append(',');
			}
			return sb.toString();
		}
		return answer.trim().toUpperCase();
	}

	/** SUBMITBEGINTIME and SUBMITTIME: a fixed-window paper's WINDOW from now, kept within today. */
	static String[] window(JSONObject paper) {
		JSONArray w = paper.optJSONArray("WINDOW");
		if (w == null) {
			return new String[] { "", "" };
		}
		Calendar day = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		String[] r = new String[2];
		for (int i = 0; i < 2; i++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, w.optInt(i));
			String t = new SimpleDateFormat(TIME).format(c.getTime());
			r[i] = t.startsWith(today) ? t : c.before(day) ? today + " 00:00:00" : today + " 23:59:59";
		}
		return r;
	}

	/** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time, 0 when it does not parse. */
	static long seconds(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime() / 1000;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}
}
