package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of online study and course selection.
 * Data keys (data.json): "studyCourses" (LSID: category, PID: teacher, TPID: the course's
 * exam paper), "studyCoursewares" and "studyResources" (per course LDID), "studyEnrolments"
 * (USERID, LDID, SELECTTIME, ISPASS, PASSTIME), "studyProgress" (USERID, CWID, TRACELOCATION in
 * seconds, ISFINISH), "studyLearnlogs" (one per learnlog, by uuid), "studyComments" (PARENTID 0
 * for a comment, else the comment replied to; LIKERS: USERIDs), "studyNotes", "studyCategories"
 * (two levels by "parent"), "studyTeachers".
 */
class StudyActions {

	static void register(final StubServer s) {
		final Data data = s.data;
		// Other parts answer these too, from their own data (offline course bundles, the learning
		// record screen): this part is registered last and hands on to them (see chained).
		final Action otherCourses = s.actions.get("CourseApp.action");
		final Action otherLearnList = s.actions.get("UserApp!learnList.action");
		final Action otherProgress = s.actions.get("CourseApp!onbeforeunloadHandler.action");
		final Action otherBundle = s.actions.get("CourseApp!offlineLearningContent.action");

		// The bundle the app saves as /gjdw/offlineLearn/<ldid>: the download dialog reads
		// coursewareMessage, the offline study screen coursewareList, resourseList and courseMessage.
		s.add("CourseApp!offlineLearningContent.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				if (c == null && otherBundle != null) {
					return otherBundle.handle(p);
				}
				if (c == null || !enrolled(data, p.userId(), c.optInt("LDID"))) {
					return new JSONObject().put("errorMsg", "未选该课程");
				}
				JSONArray message = new JSONArray();
				for (JSONObject w : data.list("studyCoursewares")) {
					if (w.optInt("LDID") == c.optInt("LDID")) {
						message.put(pick(w, "CWID", "COURSEWARE", "SRCURL", "MEDIATYPE", "CID").put("MEDIAPATH", w.optString("SRCURL")));
					}
				}
				JSONArray list = wares(data, "studyCoursewares", p), res = wares(data, "studyResources", p);
				for (JSONArray a : new JSONArray[] { list, res }) {
					for (JSONObject w : Data.objects(a)) {
						w.put("SRCURL", ware(data, w.optString("CWID")).optString("SRCURL"));
					}
				}
				String course = ((JSONObject) s.actions.get("CourseApp!content.action").handle(p)).optString("course");
				return new JSONObject().put("coursewareMessage", message).put("coursewareList", list).put("resourseList", res)
						.put("courseMessage", course).put("errorMsg", "");
			}
		});

		// 我的学习列表: the user's courses not yet finished (结业), then the other parts' rows
		s.add("CourseApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject e : enrolments(data, p.userId())) {
					if (e.optInt("ISPASS") == 0) {
						JSONObject c = data.find("studyCourses", "LDID", e.optInt("LDID"));
						int[] done = done(data, p.userId(), c.optInt("LDID"));
						rows.add(Data.copy(c).put("SELECTTIME", e.optString("SELECTTIME"))
								.put("XXJD", done[1] == 0 ? "0%" : done[0] * 100 / done[1] + "%"));
					}
				}
				rows = Data.sort(Data.filter(rows, p.get("keyword"), "LDNAME"), sortField(p.get("sort")), p.get("dir"));
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject c : rows) {
					out.add(pick(c, "LDID", "LDNAME", "CNAME", "SINGUPMODETEXT", "XXJD", "PERIOD", "HP", "ICON", "HEADIMG",
							"ENDTIME").put("USERID", p.userId())
							.put("BEGINTIMET", c.optString("BEGINTIME")).put("PNAMETEXT", c.optString("USERALIAS"))
							.put("XXRS", learners(data, c.optInt("LDID"))).put("RS", learners(data, c.optInt("LDID")))
							.put("COURSEWARETYPE", "必修".equals(c.optString("COURSEWARETYPE")) ? 1 : 0)
							.put("SELECTEDCONTENT", ""));
				}
				return new JSONObject().put("courseList", chained(out, otherCourses, p, "courseList")).put("errorMsg", "");
			}
		});

		// 学习记录: the courses the user has finished
		s.add("UserApp!learnList.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject e : enrolments(data, p.userId())) {
					if (e.optInt("ISPASS") == 1) {
						rows.add(Data.copy(data.find("studyCourses", "LDID", e.optInt("LDID")))
								.put("SELECTTIME", e.optString("SELECTTIME")).put("PASSTIME", e.optString("PASSTIME")));
					}
				}
				rows = Data.sort(Data.filter(rows, p.get("keyword"), "LDNAME"), sortField(p.get("sort")), p.get("dir"));
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject c : rows) {
					out.add(pick(c, "LDID", "LDNAME", "COURSEWARETYPE", "ICON", "HEADIMG")
							.put("BEGINTIME", c.optString("SELECTTIME")).put("ENDTIME", c.optString("PASSTIME"))
							.put("BETIME", c.optString("SELECTTIME") + " 至 " + c.optString("PASSTIME"))
							.put("PNAMETEXT", c.optString("USERALIAS")).put("HOURS", c.optDouble("PERIOD"))
							.put("CREDIT", c.optInt("DSCORE")).put("ENDLEARNINGTYPE", c.optInt("ENDLEARNINGTYPE"))
							.put("CEXAMGRADE", 0));
				}
				return new JSONObject().put("portfolioList", chained(out, otherLearnList, p, "portfolioList")).put("errorMsg", "");
			}
		});

		s.add("CourseApp!courseware.action", new Action() {
			public Object handle(Params p) throws Exception {
				return new JSONObject().put("coursewareList", wares(data, "studyCoursewares", p)).put("errorMsg", "");
			}
		});

		s.add("CourseApp!resourse.action", new Action() {
			public Object handle(Params p) throws Exception {
				return new JSONObject().put("resourseList", wares(data, "studyResources", p)).put("errorMsg", "");
			}
		});

		s.add("CourseApp!coursewareInformation.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject w = ware(data, p.get("cwid"));
				if (w == null || !w.optString("LDID").equals(p.get("ldid"))) {
					return new JSONObject().put("courseMap", "").put("resultMsg", "").put("uuid", "").put("errorMsg", "课件不存在");
				}
				JSONObject g = progress(data, p.userId(), w.optInt("CWID"), false);
				JSONObject map = pick(w, "CWID", "COURSEWARE", "SRCURL", "MEDIATYPE").put("MEDIAPATH", w.optString("SRCURL"))
						.put("ISFINISH", g == null ? 0 : g.optInt("ISFINISH"))
						.put("tracelocation", g == null ? 0 : g.optInt("TRACELOCATION"));
				return new JSONObject().put("courseMap", map.toString()).put("resultMsg", "").put("uuid", "").put("errorMsg", "");
			}
		});

		// Opens a study session; onbeforeunloadHandler later stores the position under its uuid.
		s.add("CourseApp!learnlog.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject w = ware(data, p.get("cwid"));
				if (w == null || !enrolled(data, p.userId(), w.optInt("LDID"))) {
					return new JSONObject().put("resultMsg", "").put("uuid", "").put("courseMap", "").put("errorMsg", "未选该课程");
				}
				String uuid = UUID.randomUUID().toString();
				data.array("studyLearnlogs").put(new JSONObject().put("UUID", uuid).put("USERID", p.userId())
						.put("LDID", w.optInt("LDID")).put("CID", p.get("cid")).put("CWID", w.optInt("CWID"))
						.put("MEDIATYPE", p.get("mediaType")).put("BEGIN", p.getInt("tracelocation", 0)).put("DATECREATED", now()));
				progress(data, p.userId(), w.optInt("CWID"), true);
				return new JSONObject().put("resultMsg", "记录成功").put("uuid", uuid).put("courseMap", "").put("errorMsg", "");
			}
		});

		// The position (seconds) reached when the player is left; posted by PlayRecode.
		s.add("CourseApp!onbeforeunloadHandler.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject w = ware(data, p.get("cwid"));
				if (w == null && otherProgress != null) {
					return otherProgress.handle(p);
				}
				if (w == null || !enrolled(data, p.userId(), w.optInt("LDID"))) {
					return new JSONObject().put("resultMsg", "").put("errorMsg", "课件不存在");
				}
				for (JSONObject log : data.list("studyLearnlogs")) {
					if (log.optString("UUID").equals(p.get("uuid")) && log.optInt("USERID") == p.userId()) {
						log.put("END", p.getInt("tracelocation", 0)).put("LASTMODIFIED", now());
					}
				}
				progress(data, p.userId(), w.optInt("CWID"), true).put("TRACELOCATION", p.getInt("tracelocation", 0));
				return new JSONObject().put("resultMsg", "记忆成功").put("errorMsg", "");
			}
		});

		// Playback reached the end: the courseware counts as finished when the reported position
		// (seconds) is within 5 s of its length.
		s.add("CourseApp!updateCourseWare.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject w = ware(data, p.get("cwid"));
				if (w == null || !enrolled(data, p.userId(), w.optInt("LDID"))) {
					return new JSONObject().put("resultMsg", "").put("errorMsg", "课件不存在");
				}
				int at = p.getInt("coursewareTotalLength", 0);
				JSONObject g = progress(data, p.userId(), w.optInt("CWID"), true).put("TRACELOCATION", at);
				if (at + 5 < w.optInt("LEARNLONG")) {
					return new JSONObject().put("resultMsg", "").put("errorMsg", "课件未学完");
				}
				g.put("ISFINISH", 1);
				return new JSONObject().put("resultMsg", "课件学习完成").put("errorMsg", "");
			}
		});

		s.add("CourseApp!unsubscribe.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = enrolment(data, p.userId(), p.get("ldid"));
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				String error = e == null ? "未选该课程" : e.optInt("ISPASS") == 1 ? "已结业的课程不能退课"
						: "必修".equals(c.optString("COURSEWARETYPE")) ? "必修课程不能退课" : null;
				if (error != null) {
					return new JSONObject().put("resultMsg", "").put("courseMap", "").put("uuid", "").put("errorMsg", error);
				}
				remove(data.array("studyEnrolments"), e);
				return new JSONObject().put("resultMsg", "退课成功").put("courseMap", "").put("uuid", "").put("errorMsg", "");
			}
		});

		s.add("CourseApp!content.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				if (c == null) {
					return new JSONObject().put("course", "").put("errorMsg", "课程不存在");
				}
				JSONObject e = enrolment(data, p.userId(), p.get("ldid"));
				double seconds = 0;
				for (JSONObject w : data.list("studyCoursewares")) {
					JSONObject g = w.optInt("LDID") == c.optInt("LDID") ? progress(data, p.userId(), w.optInt("CWID"), false) : null;
					seconds += g == null ? 0 : g.optInt("TRACELOCATION");
				}
				JSONObject course = pick(c, "LDNAME", "CNAME", "LDID", "COURSEWARETYPE", "PERIOD", "DSCORE", "CREATETIME",
						"ENDLEARNINGTYPE", "CONTENT", "USERALIAS", "UPABILITY", "HP", "RPX")
						.put("ADDUPLEARNLONG", Math.round(seconds / 36.0) / 100.0).put("RS", learners(data, c.optInt("LDID")))
						.put("ISPASS", e == null ? 0 : e.optInt("ISPASS"));
				return new JSONObject().put("course", course.toString()).put("errorMsg", "");
			}
		});

		// 结业条件: every courseware of the course finished
		s.add("CourseApp!check.action", new Action() {
			public Object handle(Params p) throws Exception {
				if (enrolment(data, p.userId(), p.get("ldid")) == null) {
					return new JSONObject().put("check", "").put("resultMsg", "").put("errorMsg", "未选该课程");
				}
				int[] done = done(data, p.userId(), p.getInt("ldid", 0));
				String way = "<p>结业条件：学完本课程的全部课件。</p><p>已完成 " + done[0] + " / " + done[1] + " 个课件。</p>";
				JSONObject check = new JSONObject().put("completionStatus", done[0] == done[1] ? "1" : "0").put("completionWay", way);
				return new JSONObject().put("check", check.toString()).put("resultMsg", "").put("errorMsg", "");
			}
		});

		s.add("CourseApp!pass.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject e = enrolment(data, p.userId(), p.get("ldid"));
				int[] done = done(data, p.userId(), p.getInt("ldid", 0));
				if (e == null || done[0] < done[1]) {
					return new JSONObject().put("check", "").put("resultMsg", "").put("errorMsg", "不满足结业条件");
				}
				e.put("ISPASS", 1).put("PASSTIME", now());
				return new JSONObject().put("check", "").put("resultMsg", "结业成功").put("errorMsg", "");
			}
		});

		// The course's exam: open once every courseware is finished
		s.add("CourseApp!exam.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				if (c == null || enrolment(data, p.userId(), p.get("ldid")) == null) {
					return new JSONObject().put("check", "").put("errorMsg", "未选该课程");
				}
				int[] done = done(data, p.userId(), c.optInt("LDID"));
				String warn = c.optInt("TPID") == 0 ? "该课程没有考试" : done[0] < done[1] ? "请先学完全部课件再参加考试" : "";
				JSONObject check = new JSONObject().put("tpid", c.optInt("TPID") == 0 ? "" : c.optString("TPID"))
						.put("examWarn", warn).put("examineState", warn.isEmpty() ? "1" : "0");
				return new JSONObject().put("check", check.toString()).put("errorMsg", "");
			}
		});

		s.add("CommentApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : data.list("studyComments")) {
					if (c.optInt("PARENTID") == 0 && c.optString("LDID").equals(p.get("ldid")) && c.optString("CID").equals(p.get("cid"))) {
						rows.add(c);
					}
				}
				// sortOrder 1: newest first
				rows = Data.sort(rows, "DATECREATED", "1".equals(p.get("sortOrder")) ? "desc" : "asc");
				return new JSONObject().put("answerList", comments(data, rows, p.getInt("start", 0), p.getInt("limit", 20)))
						.put("errorMsg", "");
			}
		});

		s.add("CommentApp!replyList.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : data.list("studyComments")) {
					if (c.optString("PARENTID").equals(p.get("tpoaid")) && c.optInt("PARENTID") != 0) {
						rows.add(c);
					}
				}
				return new JSONObject().put("replyList", comments(data, Data.sort(rows, "DATECREATED", "asc"), 0, 0))
						.put("errorMsg", "");
			}
		});

		s.add("CommentApp!answer.action", new Action() {
			public Object handle(Params p) throws Exception {
				return addComment(data, p, 0);
			}
		});

		s.add("CommentApp!reply.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject parent = data.find("studyComments", "TPOAID", p.get("parentId"));
				if (parent == null) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "评论不存在");
				}
				return addComment(data, p, parent.optInt("TPOAID"));
			}
		});

		s.add("CommentApp!clickLike.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyComments", "TPOAID", p.get("tpoaid"));
				if (c == null) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "评论不存在");
				}
				JSONArray likers = c.optJSONArray("LIKERS");
				if (Data.contains(likers, p.userId())) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "您已经赞过了");
				}
				likers.put(p.userId());
				return new JSONObject().put("successMsg", "点赞成功").put("resultMsg", String.valueOf(likers.length()))
						.put("errorMsg", "");
			}
		});

		s.add("CommentApp!deleteComment.action", new Action() {
			public Object handle(Params p) throws Exception {
				return deleteOwn(data, p, p.get("tpoaid"));
			}
		});

		s.add("CommentApp!deleteReplyComment.action", new Action() {
			public Object handle(Params p) throws Exception {
				return deleteOwn(data, p, p.get("tpoaid"));
			}
		});

		s.add("NoteApp.action", new Action() {
			public Object handle(Params p) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject n : data.list("studyNotes")) {
					if (n.optInt("USERID") == p.userId() && n.optString("LDID").equals(p.get("ldid"))) {
						rows.add(n);
					}
				}
				rows = Data.sort(rows, "LASTMODIFIEDTIME", "desc");
				int start = p.getInt("start", 0);
				JSONArray list = new JSONArray();
				List<JSONObject> page = Data.page(rows, start, p.getInt("limit", 20));
				for (int i = 0; i < page.size(); i++) {
					list.put(pick(page.get(i), "NOTEID", "NOTETITLE", "NOTECONTENT", "DATECREATED", "LASTMODIFIEDTIME")
							.put("TEMP_NUM", start + i + 1));
				}
				return new JSONObject().put("noteList", list).put("errorMsg", "");
			}
		});

		s.add("NoteApp!add.action", new Action() {
			public Object handle(Params p) throws Exception {
				if (p.get("title").trim().isEmpty() || p.get("content").trim().isEmpty()) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "标题和内容不能为空");
				}
				if (!enrolled(data, p.userId(), p.getInt("ldid", 0))) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "未选该课程");
				}
				int id = data.nextId("studyNotes", "NOTEID");
				data.array("studyNotes").put(new JSONObject().put("NOTEID", id).put("USERID", p.userId())
						.put("LDID", p.getInt("ldid", 0)).put("CWID", p.getInt("cwid", 0)).put("NOTETITLE", p.get("title"))
						.put("NOTECONTENT", p.get("content")).put("DATECREATED", now()).put("LASTMODIFIEDTIME", now()));
				return new JSONObject().put("successMsg", "添加成功").put("resultMsg", "添加成功").put("errorMsg", "");
			}
		});

		s.add("NoteApp!edit.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject n = ownNote(data, p);
				if (n == null) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "笔记不存在");
				}
				n.put("NOTETITLE", p.get("title")).put("NOTECONTENT", p.get("content")).put("LASTMODIFIEDTIME", now());
				return new JSONObject().put("successMsg", "修改成功").put("resultMsg", "修改成功").put("errorMsg", "");
			}
		});

		s.add("NoteApp!delete.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject n = ownNote(data, p);
				if (n == null) {
					return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "笔记不存在");
				}
				remove(data.array("studyNotes"), n);
				return new JSONObject().put("successMsg", "删除成功").put("resultMsg", "删除成功").put("errorMsg", "");
			}
		});

		// 选课中心: every course, filtered by category (lsid, a first-level id takes in its
		// children), teacher (courseCost carries the teacher's PID; "-1" for all) and keyword
		s.add("CourseApp!courseOnline.action", new Action() {
			public Object handle(Params p) throws Exception {
				String lsid = p.get("lsid"), pid = p.get("courseCost");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : data.list("studyCourses")) {
					JSONObject cat = data.find("studyCategories", "id", c.optString("LSID"));
					boolean inCat = lsid.isEmpty() || lsid.equals("-1") || lsid.equals(c.optString("LSID"))
							|| cat != null && lsid.equals(cat.optString("parent"));
					if (inCat && (pid.isEmpty() || pid.equals("-1") || pid.equals(c.optString("PID")))) {
						rows.add(Data.copy(c).put("XXRS", learners(data, c.optInt("LDID"))));
					}
				}
				rows = Data.sort(Data.filter(rows, p.get("keyword"), "LDNAME"), sortField(p.get("sort")), p.get("dir"));
				JSONArray list = new JSONArray();
				for (JSONObject c : Data.page(rows, p.getInt("start", 0), p.getInt("limit", 20))) {
					list.put(pick(c, "LDID", "LDNAME", "PRICE", "XXRS", "HPRS", "HEADIMG", "ICON", "BEGINTIME")
							.put("CID", c.optInt("LDID") * 100 + 1));
				}
				return new JSONObject().put("onlineList", list).put("errorMsg", "");
			}
		});

		// The categories under root (the first level without it), as JSON array text in msg
		s.add("CourseApp!courseCategory.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject c : data.list("studyCategories")) {
					if (c.optString("parent").equals(p.get("root"))) {
						boolean children = data.find("studyCategories", "parent", c.optString("id")) != null;
						list.put(pick(c, "id", "text", "classes", "url").put("hasChildren", children));
					}
				}
				return teacherData(data).put("msg", list.toString());
			}
		});

		s.add("CourseApp!keynoteSpeaker.action", new Action() {
			public Object handle(Params p) throws Exception {
				return teacherData(data).put("teacherList", data.array("studyTeachers"));
			}
		});

		s.add("CourseApp!perview.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				if (c == null) {
					return teacherData(data).put("errorMsg", "课程不存在");
				}
				JSONObject course = pick(c, "CNAME", "PRICE", "XXCS", "CONTENT", "LDID", "HEADIMG")
						.put("CNAME", c.optString("LDNAME")).put("XXRS", String.valueOf(learners(data, c.optInt("LDID"))));
				return teacherData(data).put("course", course.toString())
						.put("isSelect", enrolled(data, p.userId(), c.optInt("LDID")) ? "1" : "0");
			}
		});

		s.add("CourseApp!selectLearn.action", new Action() {
			public Object handle(Params p) throws Exception {
				JSONObject c = data.find("studyCourses", "LDID", p.get("ldid"));
				if (c == null) {
					return new JSONObject().put("result", "").put("errorMsg", "课程不存在");
				}
				if (!enrolled(data, p.userId(), c.optInt("LDID"))) {
					data.array("studyEnrolments").put(new JSONObject().put("USERID", p.userId()).put("LDID", c.optInt("LDID"))
							.put("SELECTTIME", now()).put("ISPASS", 0).put("PASSTIME", ""));
				}
				return new JSONObject().put("result", "选课成功").put("errorMsg", "");
			}
		});

		// The study badge: the user's unfinished courses not yet started
		s.counts.put("study_new", new Action() {
			public Object handle(Params p) throws Exception {
				int n = 0;
				for (JSONObject e : enrolments(data, p.userId())) {
					if (e.optInt("ISPASS") == 0 && !started(data, p.userId(), e.optInt("LDID"))) {
						n++;
					}
				}
				return n;
			}
		});
	}

	/**
	 * This part's rows, then every row the earlier registration of the action answers (asked for
	 * all of them), paged together by start/limit and numbered TEMP_NUM.
	 */
	static JSONArray chained(List<JSONObject> rows, Action other, Params p, String key) throws Exception {
		if (other != null) {
			Params all = new Params(p.action);
			all.map.putAll(p.map);
			all.map.put("start", "0");
			all.map.put("limit", "0");
			all.user = p.user;
			Object reply = other.handle(all);
			if (reply instanceof JSONObject) {
				rows.addAll(Data.objects(((JSONObject) reply).optJSONArray(key)));
			}
		}
		int start = p.getInt("start", 0);
		JSONArray list = new JSONArray();
		List<JSONObject> page = Data.page(rows, start, p.getInt("limit", 20));
		for (int i = 0; i < page.size(); i++) {
			list.put(page.get(i).put("TEMP_NUM", start + i + 1));
		}
		return list;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The app's sort names onto the data's fields; DateCreated is when the course was chosen. */
	static String sortField(String sort) {
		return sort.equalsIgnoreCase("DateCreated") ? "SELECTTIME" : sort;
	}

	static JSONObject pick(JSONObject o, String... fields) throws Exception {
		JSONObject r = new JSONObject();
		for (String f : fields) {
			r.put(f, o.opt(f) == null ? "" : o.opt(f));
		}
		return r;
	}

	static void remove(JSONArray a, JSONObject o) {
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == o) {
				a.remove(i);
				return;
			}
		}
	}

	static List<JSONObject> enrolments(Data data, int userId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : data.list("studyEnrolments")) {
			if (e.optInt("USERID") == userId) {
				l.add(e);
			}
		}
		return l;
	}

	static JSONObject enrolment(Data data, int userId, String ldid) throws Exception {
		for (JSONObject e : enrolments(data, userId)) {
			if (e.optString("LDID").equals(ldid)) {
				return e;
			}
		}
		return null;
	}

	static boolean enrolled(Data data, int userId, int ldid) throws Exception {
		return enrolment(data, userId, String.valueOf(ldid)) != null;
	}

	static int learners(Data data, int ldid) throws Exception {
		int n = 0;
		for (JSONObject e : data.list("studyEnrolments")) {
			n += e.optInt("LDID") == ldid ? 1 : 0;
		}
		return n;
	}

	/** A courseware or resource by CWID. */
	static JSONObject ware(Data data, String cwid) throws Exception {
		JSONObject w = data.find("studyCoursewares", "CWID", cwid);
		return w != null ? w : data.find("studyResources", "CWID", cwid);
	}

	/** The user's progress row of a courseware, created when asked and absent. */
	static JSONObject progress(Data data, int userId, int cwid, boolean create) throws Exception {
		for (JSONObject g : data.list("studyProgress")) {
			if (g.optInt("USERID") == userId && g.optInt("CWID") == cwid) {
				return g;
			}
		}
		if (!create) {
			return null;
		}
		JSONObject g = new JSONObject().put("USERID", userId).put("CWID", cwid).put("TRACELOCATION", 0).put("ISFINISH", 0);
		data.array("studyProgress").put(g);
		return g;
	}

	/** {finished, all} coursewares of the course for the user. */
	static int[] done(Data data, int userId, int ldid) throws Exception {
		int[] r = new int[2];
		for (JSONObject w : data.list("studyCoursewares")) {
			if (w.optInt("LDID") == ldid) {
				JSONObject g = progress(data, userId, w.optInt("CWID"), false);
				r[0] += g != null && g.optInt("ISFINISH") == 1 ? 1 : 0;
				r[1]++;
			}
		}
		return r;
	}

	static boolean started(Data data, int userId, int ldid) throws Exception {
		for (JSONObject w : data.list("studyCoursewares")) {
			if (w.optInt("LDID") == ldid && progress(data, userId, w.optInt("CWID"), false) != null) {
				return true;
			}
		}
		return false;
	}

	/** The coursewares (or resources) of the course, with the user's progress. */
	static JSONArray wares(Data data, String key, Params p) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject w : data.list(key)) {
			if (w.optString("LDID").equals(p.get("ldid"))) {
				JSONObject g = progress(data, p.userId(), w.optInt("CWID"), false);
				int at = g == null ? 0 : g.optInt("TRACELOCATION");
				int len = w.optInt("LEARNLONG");
				double period = g != null && g.optInt("ISFINISH") == 1 ? 100 : len == 0 ? 0 : Math.min(100, at * 100 / len);
				list.put(pick(w, "LDID", "CID", "CWID", "CWURL", "COURSEWARE", "LEARNLONG", "DATECREATED", "MEDIATYPE")
						.put("TRACELOCATION", at).put("PERIOD", period));
			}
		}
		return list;
	}

	static JSONArray comments(Data data, List<JSONObject> rows, int start, int limit) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> page = Data.page(rows, start, limit);
		for (int i = 0; i < page.size(); i++) {
			JSONObject c = page.get(i);
			int replies = 0;
			for (JSONObject r : data.list("studyComments")) {
				replies += r.optInt("PARENTID") == c.optInt("TPOAID") ? 1 : 0;
			}
			list.put(pick(c, "TPOAID", "LDID", "CONTENT", "USERID", "USERALIAS", "DATECREATED", "PARENTID", "SELECTEDMODE")
					.put("ENJOY", String.valueOf(c.optJSONArray("LIKERS").length())).put("COMMNETNUM", replies)
					.put("TEMP_NUM", start + i + 1));
		}
		return list;
	}

	static JSONObject addComment(Data data, Params p, int parent) throws Exception {
		if (p.get("content").trim().isEmpty()) {
			return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "内容不能为空");
		}
		if (!enrolled(data, p.userId(), p.getInt("ldid", 0))) {
			return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", "未选该课程");
		}
		data.array("studyComments").put(new JSONObject().put("TPOAID", data.nextId("studyComments", "TPOAID"))
				.put("LDID", p.getInt("ldid", 0)).put("CID", p.getInt("cid", 0)).put("PARENTID", parent)
				.put("USERID", p.userId()).put("USERALIAS", p.user.optString("USERALIAS")).put("CONTENT", p.get("content"))
				.put("DATECREATED", now()).put("LIKERS", new JSONArray()).put("SELECTEDMODE", 0));
		return new JSONObject().put("successMsg", "发表成功").put("resultMsg", "发表成功").put("errorMsg", "");
	}

	/** Deletes the user's own comment or reply (a comment's replies go with it). */
	static JSONObject deleteOwn(Data data, Params p, String tpoaid) throws Exception {
		JSONObject c = data.find("studyComments", "TPOAID", tpoaid);
		if (c == null || c.optInt("USERID") != p.userId()) {
			return new JSONObject().put("successMsg", "").put("resultMsg", "").put("errorMsg", c == null ? "评论不存在" : "只能删除自己的评论");
		}
		JSONArray all = data.array("studyComments");
		for (JSONObject r : Data.objects(all)) {
			if (r == c || r.optInt("PARENTID") == c.optInt("TPOAID")) {
				remove(all, r);
			}
		}
		return new JSONObject().put("successMsg", "删除成功").put("resultMsg", "删除成功").put("errorMsg", "");
	}

	static JSONObject ownNote(Data data, Params p) throws Exception {
		JSONObject n = data.find("studyNotes", "NOTEID", p.get("noteid"));
		return n != null && n.optInt("USERID") == p.userId() ? n : null;
	}

	/** TeacherData's String fields, empty. */
	static JSONObject teacherData(Data data) throws Exception {
		return new JSONObject().put("course", "").put("isSelect", "").put("msg", "").put("errorMsg", "");
	}
}
