package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of wrong-question book, exam and questionnaire records. Data keys (data.json):
 * "recordTopics" (the questions: TOPICID, BASETYPE, TOPICOPTION, TOPICKEY, TOPREMARK, PARENTID for a
 * composite's children...), "recordExams" (a user's finished exam: TPID, EGID, USERID, TOPICS = the
 * top-level TOPICIDs in order, ANSWERS = the user's answer by TOPICID), "errorTopics" (the book:
 * ETID, USERID, TOPICID, DATECREATED; only questions the user answered wrong), "recordResearches"
 * (questionnaires: QID, QUESTYPE2 "6" for all, "7"/"8" by survey object, OBJECTS, TOPICS by QTID)
 * and "recordResearchAnswers" (QGID, QID, USERID, QGTIME, OBJECTID, RESULTS by QTID). The exams'
 * records ("examRecords", "examTopics") and the questionnaires' ("questionnaires",
 * "questionnaireRecords") are read as well, so the records of exams and questionnaires taken in the
 * app show too.
 * The cancel action's "etid" is the question's TOPICID, as both the book and the exam record send it.
 */
class RecordActions {

	static void register(final StubServer s) {
		final Data data = s.data;

		s.add("ErrorTopicApp!total.action", new Action() {
			public Object handle(Params p) throws Exception {
				return new JSONObject().put("total", book(data, p.userId()).size()).put("errorMsg", "");
			}
		});

		s.add("ErrorTopicApp!nextOrUp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> book = book(data, p.userId());
				int sn = p.getInt("sn", 0);
				JSONArray topic = new JSONArray(), children = new JSONArray();
				if (sn < 1 || sn > book.size()) {
					return new JSONObject().put("topic", topic).put("topicChild", children).put("errorMsg", "没有第" + p.get("sn") + "道错题");
				}
				JSONObject e = book.get(sn - 1);
				JSONObject t = topic(data, e.optInt("TOPICID"));
				topic.put(errorTopic(t, e, sn));
				for (JSONObject c : childrenOf(data, t.optInt("TOPICID"))) {
					children.put(errorTopic(c, e, sn));
				}
				return new JSONObject().put("topic", topic).put("topicChild", children).put("errorMsg", "");
			}
		});

		s.add("ErrorTopicApp!add.action", new Action() {
			public Object handle(Params p) throws Exception {
				int topicid = p.getInt("topicid", 0);
				String error = null;
				if (topic(data, topicid) == null) {
					error = "题目不存在";
				} else if (!answeredWrong(data, p.userId(), topicid)) {
					error = "只有答错的题目才能加入错题本";
				} else if (entry(data, p.userId(), topicid) != null) {
					error = "该题已在错题本中";
				}
				if (error != null) {
					return new JSONObject().put("resultMsg", "").put("errorMsg", error);
				}
				data.array("errorTopics").put(new JSONObject().put("ETID", data.nextId("errorTopics", "ETID"))
						.put("USERID", p.userId()).put("TOPICID", topicid)
						.put("DATECREATED", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
				return new JSONObject().put("resultMsg", "已加入错题本").put("errorMsg", "");
			}
		});

		s.add("ErrorTopicApp!cancel.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = entry(data, p.userId(), p.getInt("etid", 0));
				if (e == null) {
					return new JSONObject().put("resultMsg", "").put("errorMsg", "该题不在错题本中");
				}
				JSONArray all = data.array("errorTopics");
				for (int i = 0; i < all.length(); i++) {
					if (all.optJSONObject(i) == e) {
						all.remove(i);
						break;
					}
				}
				return new JSONObject().put("resultMsg", "已移出错题本").put("errorMsg", "");
			}
		});

		s.add("UserApp!topic.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject exam = null;
				for (JSONObject x : exams(data)) {
					if (x.optInt("USERID") == p.userId() && x.optString("TPID").equals(p.get("tpid"))
							&& x.optString("EGID").equals(p.get("egid"))) {
						exam = x;
					}
				}
				JSONArray topic = new JSONArray(), children = new JSONArray();
				JSONObject reply = new JSONObject().put("topic", topic).put("topicChild", children).put("tx", new JSONArray());
				if (exam == null) {
					return reply.put("errorMsg", "没有找到该考试记录");
				}
				JSONObject answers = exam.optJSONObject("ANSWERS");
				JSONArray ids = exam.optJSONArray("TOPICS");
				int n = 0;
				for (int i = 0; i < ids.length(); i++) {
					JSONObject t = topic(data, ids.optInt(i));
					JSONObject row = examTopic(t, exam, answers, ++n);
					int sum = 0;
					for (JSONObject c : childrenOf(data, t.optInt("TOPICID"))) {
						JSONObject child = examTopic(c, exam, answers, ++n);
						sum += child.optInt("SCORE");
						children.put(child);
					}
					if (t.optInt("BASETYPE") == 5) {
						row.put("SCORE", sum);
					}
					topic.put(row);
				}
				return reply.put("errorMsg", "");
			}
		});

		s.add("UserApp!research.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject a = null;
				for (JSONObject x : answerRecords(data)) {
					if (a == null && x.optString("QGID").equals(p.get("qgid"))) {
						a = x;
					}
				}
				JSONArray topic = new JSONArray(), children = new JSONArray();
				JSONObject reply = new JSONObject().put("topic", topic).put("topicChild", children)
						.put("catalog", new JSONArray()).put("tx", new JSONArray());
				if (a == null || a.optInt("USERID") != p.userId() || !a.optString("QID").equals(p.get("qid"))) {
					return reply.put("paper", "").put("errorMsg", "没有找到该问卷记录");
				}
				JSONObject r = research(data, a.optString("QID"));
				for (JSONObject t : Data.objects(r.optJSONArray("TOPICS"))) {
					JSONObject row = Data.copy(t).put("QID", r.optInt("QID")).put("QGID", a.optInt("QGID"))
							.put("USERID", p.userId()).put("SCORE", 0).put("TOPICCOUNT", 1)
							.put("RESULT", a.optJSONObject("RESULTS").optString(t.optString("QTID")));
					(t.optInt("PARENTID") == 0 ? topic : children).put(row);
				}
				return reply.put("paper", new JSONObject().put("QID", r.optInt("QID")).put("TITLE", r.optString("TITLE"))
						.put("QUESTYPE2", r.optString("QUESTYPE2"))).put("errorMsg", "");
			}
		});

		s.add("ResearchApp!findInvestigaterList.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject r = research(data, p.get("qid"));
				if (r == null) {
					return new JSONObject().put("list", new JSONArray()).put("errorMsg", "问卷不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject o : Data.objects(r.optJSONArray("OBJECTS"))) {
					list.put(listItem().put("keyMap", o.optString("ID") + "," + o.optString("NAME")));
				}
				return new JSONObject().put("list", list).put("errorMsg", "");
			}
		});

		s.add("ResearchApp!recordKg.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject t = researchTopic(data, p);
				JSONArray choices = new JSONArray();
				JSONObject reply = new JSONObject().put("paper", new JSONArray()).put("choiceList", choices);
				if (t == null) {
					return reply.put("errorMsg", "题目不存在");
				}
				List<String> results = results(data, p, t);
				String[] options = (t.optInt("BASETYPE") == 3 && t.optString("TOPICOPTION").isEmpty() ? "对;错" : t.optString("TOPICOPTION")).split(";");
				// two heading rows, then one row per option: letter, count, share of the answers
				choices.put(listItem().put("keyMap", "选项,人数,比例"));
				choices.put(listItem().put("keyMap", "合计," + results.size() + ",100%"));
				for (int i = 0; i < options.length; i++) {
					String letter = String.valueOf((char) ('A' + i));
					int count = 0;
					for (String r : results) {
						if (r.matches("\\d+") ? Integer.parseInt(r) == i : r.toUpperCase().contains(letter)) {
							count++;
						}
					}
					String share = results.isEmpty() ? "0%" : String.format("%.1f%%", count * 100.0 / results.size());
					choices.put(listItem().put("keyMap", letter + "," + count + "," + share));
				}
				return reply.put("errorMsg", "");
			}
		});

		s.add("ResearchApp!recordZg.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject t = researchTopic(data, p);
				JSONArray rows = new JSONArray();
				JSONObject reply = new JSONObject().put("paper", rows).put("choiceList", new JSONArray());
				if (t == null) {
					return reply.put("errorMsg", "题目不存在");
				}
				List<JSONObject> others = new ArrayList<JSONObject>();
				for (JSONObject a : answersOf(data, p)) {
					String text = a.optJSONObject("RESULTS").optString(t.optString("QTID"));
					if (a.optInt("USERID") != p.userId() && !text.isEmpty()) {
						JSONObject u = data.find("users", "USERID", a.optInt("USERID"));
						others.add(listItem().put("QID", a.optInt("QID")).put("QTID", t.optInt("QTID")).put("RESULT", text)
								.put("TOPIC", t.optString("TOPIC")).put("USERID", a.optInt("USERID"))
								.put("USERALIAS", u == null ? "" : u.optString("USERALIAS"))
								.put("DEPARTMENT", u == null ? "" : u.optString("DEPARTMENT")).put("QGTIME", a.optString("QGTIME")));
					}
				}
				String sort = p.get("sort").isEmpty() ? "QGTIME" : p.get("sort");
				String dir = p.get("sort").isEmpty() ? "desc" : p.get("dir");
				for (JSONObject o : Data.page(Data.sort(others, sort, dir), p.getInt("start", 0), p.getInt("limit", 20))) {
					rows.put(o);
				}
				return reply.put("errorMsg", "");
			}
		});
	}

	/** A question by TOPICID: of the records' own questions, else of the exams' ("examTopics"). */
	static JSONObject topic(Data data, int topicid) throws Exception {
		JSONObject t = data.find("recordTopics", "TOPICID", topicid);
		return t != null ? t : data.find("examTopics", "TOPICID", topicid);
	}

	/**
	 * The finished exams: "recordExams", the learning record's "lr_examRecords" (in the same form),
	 * and the exams' own "examRecords" (EGID, TPID, USERID, ANSWERS), whose questions are the
	 * paper's top-level "examTopics" in ID order.
	 */
	static List<JSONObject> exams(Data data) throws Exception {
		List<JSONObject> l = data.list("recordExams");
		l.addAll(data.list("lr_examRecords"));
		for (JSONObject r : data.list("examRecords")) {
			JSONArray ids = new JSONArray();
			for (JSONObject t : Data.sort(data.list("examTopics"), "ID", "asc")) {
				if (t.optInt("TPID") == r.optInt("TPID") && t.optInt("PARENTID") == 0) {
					ids.put(t.optInt("TOPICID"));
				}
			}
			JSONObject answers = r.optJSONObject("ANSWERS");
			l.add(new JSONObject().put("TPID", r.optInt("TPID")).put("EGID", r.optInt("EGID")).put("USERID", r.optInt("USERID"))
					.put("TOPICS", ids).put("ANSWERS", answers == null ? new JSONObject() : answers));
		}
		return l;
	}

	/** The user's book, oldest entry first. */
	static List<JSONObject> book(Data data, int userId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : data.list("errorTopics")) {
			if (e.optInt("USERID") == userId) {
				l.add(e);
			}
		}
		return Data.sort(l, "ETID", "asc");
	}

	/** The user's book entry for the question, or null. */
	static JSONObject entry(Data data, int userId, int topicid) throws Exception {
		for (JSONObject e : book(data, userId)) {
			if (e.optInt("TOPICID") == topicid) {
				return e;
			}
		}
		return null;
	}

	static List<JSONObject> childrenOf(Data data, int topicid) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		List<JSONObject> all = data.list("recordTopics");
		all.addAll(data.list("examTopics"));
		for (JSONObject t : all) {
			if (topicid != 0 && t.optInt("PARENTID") == topicid) {
				l.add(t);
			}
		}
		return l;
	}

	/** Whether one of the user's exam records holds a wrong answer to the question. */
	static boolean answeredWrong(Data data, int userId, int topicid) throws Exception {
		JSONObject t = topic(data, topicid);
		if (t.optInt("BASETYPE") == 5) {
			return false;
		}
		for (JSONObject x : exams(data)) {
			JSONObject answers = x.optJSONObject("ANSWERS");
			if (x.optInt("USERID") == userId && answers.has(String.valueOf(topicid)) && !right(t, answers.optString(String.valueOf(topicid)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether an answer matches the key: choices compare their letters in any order ("BA" = "AB"),
	 * fill-ins compare blank by blank, the rest compare the trimmed text.
	 */
	static boolean right(JSONObject t, String answer) {
		String key = t.optString("TOPICKEY");
		switch (t.optInt("BASETYPE")) {
		case 1:
		case 2:
		case 6:
			return letters(answer).equals(letters(key)) && !key.isEmpty();
		case 0:
			String[] a = answer.split(","), k = key.split(",");
			for (int i = 0; i < k.length; i++) {
				if (i >= a.length || !a[i].trim().equals(k[i].trim())) {
					return false;
				}
			}
			return true;
		default:
			return answer.trim().equals(key.trim());
		}
	}

	static String letters(String s) {
		char[] c = s.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	/** A question of the book as nextOrUp answers it. */
	static JSONObject errorTopic(JSONObject t, JSONObject e, int sn) throws Exception {
		return new JSONObject().put("ETID", e.optInt("ETID")).put("SN", sn).put("TOPICID", t.optInt("TOPICID"))
				.put("BASETYPE", t.optInt("BASETYPE")).put("BTXTITLE", t.optString("BTXTITLE"))
				.put("TOPIC", t.optString("TOPIC")).put("TOPREMARK", t.optString("TOPREMARK"))
				.put("TOPICMARK", t.optInt("TOPICMARK")).put("TOPICCOUNT", t.optInt("TOPICCOUNT"))
				.put("TOPICOPTION", t.optString("TOPICOPTION")).put("TOPICKEY", t.optString("TOPICKEY"))
				.put("SPACECOUNT", t.optInt("SPACECOUNT")).put("DATECREATED", e.optString("DATECREATED"));
	}

	/** A question of an exam record with the user's answer and its score (the mark when right, else 0). */
	static JSONObject examTopic(JSONObject t, JSONObject exam, JSONObject answers, int n) throws Exception {
		String answer = answers.optString(t.optString("TOPICID"));
		boolean right = t.optInt("BASETYPE") != 5 && right(t, answer);
		return new JSONObject().put("ID", exam.optInt("EGID") * 100 + n).put("TPID", exam.optInt("TPID"))
				.put("TOPICID", t.optInt("TOPICID")).put("SCORE", right ? t.optInt("TOPICMARK") : 0)
				.put("BASETYPE", t.optInt("BASETYPE")).put("BTXTITLE", t.optString("BTXTITLE"))
				.put("TOPIC", t.optString("TOPIC")).put("TOPREMARK", t.optString("TOPREMARK"))
				.put("TOPICMARK", t.optInt("TOPICMARK")).put("TOPICCOUNT", t.optInt("TOPICCOUNT"))
				.put("TOPICOPTION", t.optString("TOPICOPTION")).put("EXTANSWER", answer)
				.put("TOPICKEY", t.optString("TOPICKEY")).put("PARENTID", t.optInt("PARENTID"))
				.put("MUSTRIGHT", 0).put("SPACECOUNT", t.optInt("SPACECOUNT")).put("TIMELIMIT", 0);
	}

	static JSONObject listItem() throws Exception {
		return new JSONObject().put("keyMap", "").put("DEPARTMENT", "").put("QGTIME", "").put("RESULT", "")
				.put("TOPIC", "").put("USERALIAS", "");
	}

	/**
	 * A questionnaire by QID: of "recordResearches", else of the questionnaires' own
	 * "questionnaires" (QNAME, OBJECTS of id/name, topic), in the first's form.
	 */
	static JSONObject research(Data data, String qid) throws Exception {
		JSONObject r = data.find("recordResearches", "QID", qid);
		JSONObject q = r != null ? null : data.find("questionnaires", "QID", qid);
		if (q == null) {
			return r;
		}
		JSONArray objects = new JSONArray();
		for (JSONObject o : Data.objects(q.optJSONArray("OBJECTS"))) {
			objects.put(new JSONObject().put("ID", o.optString("id")).put("NAME", o.optString("name")));
		}
		return new JSONObject().put("QID", q.optInt("QID")).put("TITLE", q.optString("QNAME")).put("QUESTYPE2", q.optString("QUESTYPE2"))
				.put("OBJECTS", objects).put("TOPICS", q.optJSONArray("topic") == null ? new JSONArray() : q.optJSONArray("topic"));
	}

	/**
	 * The answers given: "recordResearchAnswers" (one per survey object), and the questionnaires'
	 * own "questionnaireRecords", whose ANSWERS ("qtid_objectid": value, object 0 for none) are
	 * split into one record per object, and the learning record's "lr_researchRecords" (RESULTS by
	 * QTID, no survey object).
	 */
	static List<JSONObject> answerRecords(Data data) throws Exception {
		List<JSONObject> l = data.list("recordResearchAnswers");
		for (JSONObject r : data.list("lr_researchRecords")) {
			l.add(Data.copy(r).put("QGTIME", r.optString("QGENDTIME")).put("OBJECTID", ""));
		}
		for (JSONObject r : data.list("questionnaireRecords")) {
			java.util.Map<String, JSONObject> byObject = new java.util.LinkedHashMap<String, JSONObject>();
			JSONObject answers = r.optJSONObject("ANSWERS");
			for (java.util.Iterator<String> k = answers == null ? new ArrayList<String>().iterator() : answers.keys(); k.hasNext();) {
				String key = k.next();
				String[] part = key.split("_");
				String object = part.length > 1 && !part[1].equals("0") ? part[1] : "";
				if (!byObject.containsKey(object)) {
					byObject.put(object, new JSONObject());
				}
				byObject.get(object).put(part[0], answers.optString(key));
			}
			for (java.util.Map.Entry<String, JSONObject> e : byObject.entrySet()) {
				l.add(new JSONObject().put("QGID", r.optInt("QGID")).put("QID", r.optInt("QID")).put("USERID", r.optInt("USERID"))
						.put("QGTIME", r.optString("QGENDTIME")).put("OBJECTID", e.getKey()).put("RESULTS", e.getValue()));
			}
		}
		return l;
	}

	/** The question qtid of questionnaire qid, or null. */
	static JSONObject researchTopic(Data data, Params p) throws Exception {
		JSONObject r = research(data, p.get("qid"));
		for (JSONObject t : r == null ? new ArrayList<JSONObject>() : Data.objects(r.optJSONArray("TOPICS"))) {
			if (t.optString("QTID").equals(p.get("qtid"))) {
				return t;
			}
		}
		return null;
	}

	/** The questionnaire's answer records, only those about the survey object pid or cid when one is given. */
	static List<JSONObject> answersOf(Data data, Params p) throws Exception {
		String object = !p.get("pid").isEmpty() ? p.get("pid") : p.get("cid");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : answerRecords(data)) {
			if (a.optString("QID").equals(p.get("qid")) && (object.isEmpty() || object.equals(a.optString("OBJECTID")))) {
				l.add(a);
			}
		}
		return l;
	}

	/** The non-empty answers to the question among answersOf. */
	static List<String> results(Data data, Params p, JSONObject t) throws Exception {
		List<String> l = new ArrayList<String>();
		for (JSONObject a : answersOf(data, p)) {
			String r = a.optJSONObject("RESULTS").optString(t.optString("QTID"));
			if (!r.isEmpty()) {
				l.add(r);
			}
		}
		return l;
	}
}
