package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of questionnaires: the open surveys, my survey history, a survey's questions, its
 * investigated objects and the submit; the research_new badge.
 * Data keys: "questionnaires" (QID, QNAME, TIMERANGE, ORGANLEVELNAME, USERALIAS, TESTTIME,
 * QUESTYPE2: "6" one object, else one answer set per object in OBJECTS [{id, name}]; STATUS 1 open;
 * USERS: who is asked; CATALOG; topic; topicChild), "questionnaireRecords" (QGID, QID, USERID,
 * QGBEGINTIME, QGENDTIME, ANSWERS {"qtid_cidpid": answer}); my survey history also lists the learning
 * record's "lr_researchRecords" rows.
 */
class QuestActions {

	static void register(final StubServer s) {
		final Data data = s.data;

		s.add("ResearchApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> l = Data.filter(openFor(data, p.userId()), p.get("keyword"), "QNAME", "ORGANLEVELNAME");
				l = Data.page(Data.sort(l, p.get("sort"), p.get("dir")), p.getInt("start", 0), p.getInt("limit", 20));
				JSONArray rows = new JSONArray();
				int n = p.getInt("start", 0);
				for (JSONObject q : l) {
					rows.put(new JSONObject().put("QID", q.optInt("QID")).put("TEMP_NUM", ++n)
							.put("TESTTIME", q.optInt("TESTTIME")).put("QNAME", q.optString("QNAME"))
							.put("TIMERANGE", q.optString("TIMERANGE")).put("USERALIAS", q.optString("USERALIAS"))
							.put("ORGANLEVELNAME", q.optString("ORGANLEVELNAME")));
				}
				return new JSONObject().put("ResearchList", rows).put("errorMsg", "");
			}
		});

		s.counts.put("research_new", new Action() {
			public Object handle(Params p) throws Exception {
				return openFor(data, p.userId()).size();
			}
		});

		s.add("UserApp!researchlist.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject r : data.list("lr_researchRecords")) {
					if (r.optInt("USERID") == p.userId()) {
						l.add(Data.copy(r));
					}
				}
				for (JSONObject r : data.list("questionnaireRecords")) {
					JSONObject q = data.find("questionnaires", "QID", r.optInt("QID"));
					if (r.optInt("USERID") == p.userId() && q != null) {
						l.add(new JSONObject().put("QGID", r.optInt("QGID")).put("QID", q.optInt("QID"))
								.put("USERID", p.userId()).put("TESTTIME", q.optInt("TESTTIME"))
								.put("QNAME", q.optString("QNAME")).put("ORGANLEVELNAME", q.optString("ORGANLEVELNAME"))
								.put("USERALIAS", p.user.optString("USERALIAS"))
								.put("QGBEGINTIME", r.optString("QGBEGINTIME")).put("QGENDTIME", r.optString("QGENDTIME")));
					}
				}
				l = Data.filter(l, p.get("keyword"), "QNAME", "ORGANLEVELNAME");
				l = Data.page(Data.sort(l, p.get("sort"), p.get("dir")), p.getInt("start", 0), p.getInt("limit", 20));
				int n = p.getInt("start", 0);
				for (JSONObject o : l) {
					o.put("TEMP_NUM", ++n);
				}
				return new JSONObject().put("researchRecord", Data.toArray(l)).put("errorMsg", "");
			}
		});

		s.add("ResearchApp!content.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject q = askedOf(data, p);
				String error = q == null ? "该问卷不存在" : q.optInt("STATUS") != 1 ? "该问卷调查已结束"
						: recordOf(data, q.optInt("QID"), p.userId()) != null ? "您已参加过该问卷调查" : "";
				JSONObject reply = new JSONObject().put("errorMsg", error).put("curDate", now()).put("paper", "")
						.put("topic", new JSONArray()).put("topicChild", new JSONArray()).put("catalog", new JSONArray());
				if (!error.isEmpty()) {
					return reply;
				}
				return reply.put("topic", topics(q, "topic")).put("topicChild", topics(q, "topicChild"))
						.put("catalog", q.optJSONArray("CATALOG"))
						.put("paper", new JSONObject().put("QID", q.optInt("QID")).put("QNAME", q.optString("QNAME"))
								.put("QUESTYPE2", q.optString("QUESTYPE2")).toString());
			}
		});

		// the records' answer (registered before) for the surveys of their own data
		final Action records = s.actions.get("ResearchApp!findInvestigaterList.action");
		s.add("ResearchApp!findInvestigaterList.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject q = data.find("questionnaires", "QID", p.get("qid"));
				if (q == null && records != null) {
					return records.handle(p);
				} else if (q == null) {
					return new JSONObject().put("errorMsg", "该问卷不存在").put("list", new JSONArray());
				}
				JSONArray list = new JSONArray();
				for (JSONObject o : Data.objects(q.optJSONArray("OBJECTS"))) {
					list.put(new JSONObject().put("keyMap", o.optString("id") + "," + o.optString("name"))
							.put("DEPARTMENT", "").put("QGTIME", "").put("RESULT", "").put("TOPIC", "").put("USERALIAS", "")
							.put("QID", q.optInt("QID")).put("QTID", 0).put("USERID", 0));
				}
				return new JSONObject().put("errorMsg", "").put("list", list);
			}
		});

		s.add("ResearchApp!submit.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject q = askedOf(data, p);
				String error = q == null ? "该问卷不存在" : q.optInt("STATUS") != 1 ? "该问卷调查已结束"
						: recordOf(data, q.optInt("QID"), p.userId()) != null ? "您已提交过该问卷" : "";
				JSONObject answers = new JSONObject();
				for (String name : p.map.keySet()) {
					String[] k = name.split("_");
					if (!error.isEmpty() || !name.startsWith("tmdn_")) {
						continue;
					}
					if (k.length != 3 || !isQuestion(q, k[1]) || !isObject(q, k[2])) {
						error = "答案无效: " + name;
					} else {
						answers.put(k[1] + "_" + k[2], p.get(name));
					}
				}
				if (!error.isEmpty()) {
					return new JSONObject().put("errorMsg", error).put("returnMsg", "");
				}
				data.array("questionnaireRecords").put(new JSONObject()
						.put("QGID", data.nextId("questionnaireRecords", "QGID")).put("QID", q.optInt("QID"))
						.put("USERID", p.userId()).put("QGBEGINTIME", p.get("begintime").isEmpty() ? now() : p.get("begintime"))
						.put("QGENDTIME", now()).put("ANSWERS", answers));
				return new JSONObject().put("errorMsg", "").put("returnMsg", "问卷提交成功，共" + answers.length() + "个答案，感谢您的参与！");
			}
		});
	}

	/** The open surveys the user is asked and has not yet answered. */
	static List<JSONObject> openFor(Data data, int userId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject q : data.list("questionnaires")) {
			if (q.optInt("STATUS") == 1 && asked(q, userId) && recordOf(data, q.optInt("QID"), userId) == null) {
				l.add(q);
			}
		}
		return l;
	}

	static boolean asked(JSONObject q, int userId) {
		return !q.has("USERS") || Data.contains(q.optJSONArray("USERS"), userId);
	}

	/** The survey named by "qid" if the user is asked it, else null. */
	static JSONObject askedOf(Data data, Params p) throws Exception {
		JSONObject q = data.find("questionnaires", "QID", p.get("qid"));
		return q != null && asked(q, p.userId()) ? q : null;
	}

	static JSONObject recordOf(Data data, int qid, int userId) throws Exception {
		for (JSONObject r : data.list("questionnaireRecords")) {
			if (r.optInt("QID") == qid && r.optInt("USERID") == userId) {
				return r;
			}
		}
		return null;
	}

	/** The questions under key, with the survey's QID and every field the app reads. */
	static JSONArray topics(JSONObject q, String key) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject t : Data.objects(q.optJSONArray(key))) {
			JSONObject o = Data.copy(t).put("QID", q.optInt("QID"));
			for (String f : new String[] { "KNOWLEDGE", "BTXTITLE", "TOPIC", "TOPICOPTION", "TOPICK" }) {
				o.put(f, t.optString(f));
			}
			a.put(o);
		}
		return a;
	}

	/** Whether qtid is a question of the survey (a top-level one other than a composite, or a child). */
	static boolean isQuestion(JSONObject q, String qtid) {
		for (String key : new String[] { "topic", "topicChild" }) {
			for (JSONObject t : Data.objects(q.optJSONArray(key))) {
				if (t.optString("QTID").equals(qtid) && t.optInt("BASETYPE") != 5) {
					return true;
				}
			}
		}
		return false;
	}

	/** "0" for a one-object survey; one of OBJECTS' ids for a per-object one. */
	static boolean isObject(JSONObject q, String cidpid) {
		if ("6".equals(q.optString("QUESTYPE2"))) {
			return "0".equals(cidpid);
		}
		for (JSONObject o : Data.objects(q.optJSONArray("OBJECTS"))) {
			if (o.optString("id").equals(cidpid)) {
				return true;
			}
		}
		return false;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
