/*
 * Keeps per-user exam progress on the device in one SQLite file with three tables: per-question
 * answers and marks, elapsed time per paper, and one summary record per paper. Inserts follow one
 * pattern: check first whether a matching row exists, then either insert or update only the
 * changed columns. Every method calls getWritableDatabase itself and closes the database before
 * returning, so callers need no open or close step. Existence checks leave their result in the
 * shared cursor field, and some callers close that cursor afterwards. Reads take columns by
 * position, so those indexes depend on the column order written in onCreate.
 */
package com.telvator.examdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvator.onlinetest.DoTestModel;
import com.telvator.onlinetest.exam.ExamHistoryModel;
import com.telvator.tools.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExamHistorySqliteDb extends SQLiteOpenHelper {

	/**
	 * Reassigned at the start of each public method and closed at its end; nested calls such as
	 * isInfo or the update methods reassign it too.
	 */
	private SQLiteDatabase sqLiteDatabase;

	/**
	 * Shared by all queries, so a method that closes it may be closing a cursor another method
	 * opened, as insertTimeData does after isTimeInfo.
	 */
	private Cursor cursor;

	Context context;

	/**
	 * Opening a writable database here runs onCreate the first time the file is created at schema
	 * version 1.
	 */
	public ExamHistorySqliteDb(Context context) {
		super(context, SQLValues.SQLNAME, null, 1);
		this.context = context;
		sqLiteDatabase = getWritableDatabase();
	}

	/**
	 * Column order matters: for the exam table, index 6 is exam_id, 8 exam_result and 9
	 * incertitude; for the time table, index 4 is exam_time; for the history table, indexes 1 to 7
	 * run from user_name to exam_states.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" Create table " + SQLValues.EXAMTABLE + "("
				+ SQLValues.ID + " integer primary key,"
				+ SQLValues.USER_NAME + " text," + SQLValues.USER_ID
				+ " text,exam_name text,exam_egid text,exam_tpid text,exam_id text,exam_basetype text,exam_result text,incertitude text,exam_topicid text)");

		db.execSQL(" Create table " + SQLValues.EXAM_TIME_TABLE + "("
				+ SQLValues.ID + " integer primary key,"
				+ SQLValues.USER_NAME + " text," + SQLValues.USER_ID
				+ " text,exam_tpid text,exam_time text,exam_basestyle text)");

		db.execSQL(" Create table " + SQLValues.EXAM_HISTROY_TABLE + "("
				+ SQLValues.ID + " integer primary key,"
				+ SQLValues.USER_NAME + " text," + SQLValues.USER_ID
				+ " text,exam_name text,exam_tpid text,exam_egid text,exam_date text,exam_states text,exam_type text)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 插入题库信息
	 * 
	 * @param doTestModel
	 * @param result
	 * @param incertitude
	 */
	public void insertData(DoTestModel doTestModel, String userName,
			String userId, String result, String incertitude) {
		sqLiteDatabase = getWritableDatabase();

		if (!isInfo(doTestModel.getId() + "", userId)) {

			ContentValues contentValues = new ContentValues();

			contentValues.put(SQLValues.USER_NAME, userName);
			contentValues.put(SQLValues.USER_ID, userId);

			contentValues.put("exam_name", doTestModel.getPapername());
			contentValues.put("exam_egid", doTestModel.getEgid());
			contentValues.put("exam_tpid", doTestModel.getTpid());
			contentValues.put("exam_id", doTestModel.getId());
			contentValues.put("exam_basetype", doTestModel.getBasetype());
			contentValues.put("exam_result", result);
			contentValues.put("incertitude", incertitude);

			contentValues.put("exam_topicid", doTestModel.getTopicid());

			sqLiteDatabase.insert(SQLValues.EXAMTABLE, SQLValues.ID,
					contentValues);
		} else {

			updataExamInfo(doTestModel, userId, result);// 跟新

		}

		sqLiteDatabase.close();

	}

	/**
	 * 插入标记信息
	 * 
	 * @param doTestModel
	 * @param userName
	 * @param userId
	 * @param result
	 * @param incertitude
	 */
	public void insertMarkData(DoTestModel doTestModel, String userName,
			String userId, String result, String incertitude) {
		sqLiteDatabase = getWritableDatabase();

		if (!isInfo(doTestModel.getId() + "", userId)) {

			ContentValues contentValues = new ContentValues();

			contentValues.put(SQLValues.USER_NAME, userName);
			contentValues.put(SQLValues.USER_ID, userId);

			contentValues.put("exam_name", doTestModel.getPapername());
			contentValues.put("exam_egid", doTestModel.getEgid());
			contentValues.put("exam_tpid", doTestModel.getTpid());
			contentValues.put("exam_id", doTestModel.getId());
			contentValues.put("exam_basetype", doTestModel.getBasetype());
			contentValues.put("exam_result", result);
			contentValues.put("incertitude", incertitude);

			sqLiteDatabase.insert(SQLValues.EXAMTABLE, SQLValues.ID,
					contentValues);
		} else {

			Logger.e("-----我在跟新----------------------------", result + "-----");

			updataExamMarkIncertitude(doTestModel, userId, incertitude);// 跟新

		}

		sqLiteDatabase.close();

	}

	/**
	 * 跟新题库信息
	 * 
	 * @param doTestModel
	 * @param result
	 */
	public void updataExamInfo(DoTestModel doTestModel, String userId, String result) {
		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("exam_result", result);

		sqLiteDatabase.update(SQLValues.EXAMTABLE, contentValues, "exam_id=? and user_id=?",
				new String[] { doTestModel.getId() + "", userId });

		sqLiteDatabase.close();
	}

	/**
	 * 跟新标记
	 * 
	 * @param doTestModel
	 * @param incertitude
	 */
	public void updataExamMarkIncertitude(DoTestModel doTestModel,
			String userId, String incertitude) {
		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("incertitude", incertitude);

		sqLiteDatabase.update(SQLValues.EXAMTABLE, contentValues, "exam_id=? and user_id=?",
				new String[] { doTestModel.getId() + "", userId });

		sqLiteDatabase.close();
	}

	/**
	 * 是否存在试题
	 * 
	 * @param exam_id
	 * @param userId
	 * @return
	 */
	public boolean isInfo(String exam_id, String userId) {

		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, new String[] {
				"exam_id", "user_id" }, "exam_id=? and user_id=?", new String[] {
				exam_id, userId }, null, null, null, null);

		int count = cursor.getCount();
		cursor.close();

		if (count == 1) {

			return true;
		}

		return false;

	}

	/**
	 * 查找试题信息
	 * 
	 * @param exam_id
	 * @param userId
	 * @return
	 */
	public String queryHistoryInfo(String exam_id, String userId) {

		String result = null;

		sqLiteDatabase = getWritableDatabase();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, null,
					"exam_id=? and user_id=?", new String[] { exam_id, userId },
					null, null, null, null);

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return null;
			}

			result = cursor.getString(8) + "";

		} finally {
			cursor.close();
		}

		sqLiteDatabase.close();
		return result;

	}

	/**
	 * 获取所有标记
	 * 
	 * @param exam_id
	 * @param userid
	 * @return
	 */
	public String queryAllHistoryMark(String exam_id, String userid) {

		String markincertitude = "0";

		sqLiteDatabase = getWritableDatabase();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, null,
					"exam_id=? and user_id=?", new String[] { exam_id, userid },
					null, null, null, null);

			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);

				markincertitude = cursor.getString(9) + "";
			}

		} finally {
			cursor.close();
		}

		sqLiteDatabase.close();
		return markincertitude;

	}

	/**
	 * 查看试卷已做了几道题
	 * 
	 * @param tpid
	 * @return
	 */
	public int queryAleardInfo(String tpid) {

		int result = 0;

		sqLiteDatabase = getWritableDatabase();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, null,
					"exam_tpid=?", new String[] { tpid }, null, null, null,
					null);

			result = cursor.getCount();

		} finally {
			cursor.close();
		}

		sqLiteDatabase.close();
		return result;

	}

	/**
	 * 查找数据库所有历史 数据
	 * 
	 * @param tpid
	 * @return
	 */
	public Map<String, String> queryAllHistoryInfo(String tpid, String userId) {

		Map<String, String> resultMap = new TreeMap<String, String>();

		sqLiteDatabase = getWritableDatabase();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, null,
					"exam_tpid=? and user_id=?", new String[] { tpid, userId }, null, null, null,
					null);

			int count = cursor.getCount();

			for (int i = 0; i < count; i++) {

				cursor.moveToPosition(i);

				String exam_id = cursor.getString(6) + "";
				String result_ = cursor.getString(8) + "";
				resultMap.put(exam_id, result_);
			}

			return resultMap;

		} finally {
			sqLiteDatabase.close();
			cursor.close();
		}
	}

	/**
	 * 计算已经做了的题
	 * 
	 * @param tpid
	 * @return
	 */
	public int queryAllHistoryTotalCount(String tpid) {

		sqLiteDatabase = getWritableDatabase();

		int count = 0;

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAMTABLE, null,
					"exam_tpid=?", new String[] { tpid }, null, null, null,
					null);

			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);

				String result_ = cursor.getString(6) + "";

				if (result_.length() > 0) {
					count++;
				}

			}

		} finally {

			cursor.close();

		}

		sqLiteDatabase.close();
		return count;
	}

	/**
	 * 删除对应的试卷信息
	 * 
	 * @param tpid
	 */
	public void detleteExamHistory(String tpid) {

		sqLiteDatabase = getWritableDatabase();

		sqLiteDatabase.delete(SQLValues.EXAM_HISTROY_TABLE, "exam_tpid=?",
				new String[] { tpid });

		Logger.e("2删除成功", tpid + "--");

		sqLiteDatabase.close();
	}

	/**
	 * 按egid删除试题
	 * 
	 * @param egid
	 */
	public void delete(String egid) {

		sqLiteDatabase = getWritableDatabase();

		sqLiteDatabase.delete(SQLValues.EXAMTABLE, "exam_egid=?",
				new String[] { egid });

		sqLiteDatabase.close();
	}

	/***
	 * 插入做题时间记录
	 * 
	 * @param usename
	 * @param userid
	 * @param tpid
	 * @param time
	 * @param basestyle
	 */
	public void insertTimeData(String usename, String userid, String tpid,
			String time, String basestyle) {

		sqLiteDatabase = getWritableDatabase();

		try {
			if (!isTimeInfo(tpid + "", userid)) {

				ContentValues contentValues = new ContentValues();

				contentValues.put("exam_tpid", tpid);
				contentValues.put(SQLValues.USER_NAME, usename);
				contentValues.put(SQLValues.USER_ID, userid);
				contentValues.put("exam_time", time);
				contentValues.put("exam_basestyle", basestyle);

				sqLiteDatabase.insert(SQLValues.EXAM_TIME_TABLE, SQLValues.ID,
						contentValues);

			} else {

				updataExamTimeInfo(tpid, userid, time);// 跟新

			}

		} finally {

			// Closes the cursor that isTimeInfo left open, so this order of calls must be kept
			// when changing either method.
			cursor.close();

		}

		sqLiteDatabase.close();

	}

	/**
	 * 跟新考试时间
	 * 
	 * @param tpid
	 * @param time
	 */
	public void updataExamTimeInfo(String tpid, String userId, String time) {
		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("exam_time", time);

		sqLiteDatabase.update(SQLValues.EXAM_TIME_TABLE, contentValues,
				"exam_tpid=? and user_id=?", new String[] { tpid + "", userId });

		sqLiteDatabase.close();
	}

	/**
	 * 是否存在考试时间信息
	 * 
	 * @param tpid
	 * @param userId
	 * @return
	 */
	public boolean isTimeInfo(String tpid, String userId) {

		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.EXAM_TIME_TABLE, new String[] {
				"exam_tpid", "user_id" }, "exam_tpid=? and user_id=?",
				new String[] { tpid, userId }, null, null, null, null);

		if (cursor.getCount() == 1) {
			return true;
		}

		return false;

	}

	/**
	 * 查询考试时间信息
	 * 
	 * @param tpid
	 * @param userId
	 * @param basestyle
	 * @return
	 */
	public String queryHistoryTimeInfo(String tpid, String userId,
			String basestyle) {

		String result = null;

		sqLiteDatabase = getWritableDatabase();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAM_TIME_TABLE, null,
					"exam_tpid=? and user_id=? and exam_basestyle=?",
					new String[] { tpid, userId, basestyle }, null, null, null,
					null);

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return null;
			}

			result = cursor.getString(4) + "";

		} finally {
			cursor.close();
		}

		sqLiteDatabase.close();
		return result;

	}

	/**
	 * 删除考试时间信息
	 * 
	 * @param tpid
	 * @param userid
	 */
	public void deleteExamTimeInfo(String tpid, String userid) {

		sqLiteDatabase = getWritableDatabase();

		sqLiteDatabase.delete(SQLValues.EXAM_TIME_TABLE,
				"exam_tpid=? and user_id=?", new String[] { tpid, userid });

		Logger.e(userid + "考试记录时间删除成功", tpid + "--");

		sqLiteDatabase.close();
	}

	/**
	 * 插入考试记录
	 * 
	 * @param username
	 * @param userid
	 * @param examname
	 * @param exam_tpid
	 * @param exam_egid
	 * @param examdate
	 * @param examstates
	 * @param type
	 */
	public void insertExamHistoryData(String username, String userid,
			String examname, String exam_tpid, String exam_egid,
			String examdate, String examstates, String type) {

		sqLiteDatabase = getWritableDatabase();
		// The first argument is bound to exam_tpid in isHistoryInfo's query, so passing the tpid
		// first gives the intended match.
		if (!isHistoryInfo(exam_tpid, userid)) {

			ContentValues contentValues = new ContentValues();

			contentValues.put(SQLValues.USER_NAME, username);
			contentValues.put(SQLValues.USER_ID, userid);
			contentValues.put("exam_name", examname);
			contentValues.put("exam_tpid", exam_tpid);
			contentValues.put("exam_egid", exam_egid);
			contentValues.put("exam_date", examdate);
			contentValues.put("exam_states", examstates);
			contentValues.put("exam_type", type);

			sqLiteDatabase.insert(SQLValues.EXAM_HISTROY_TABLE, SQLValues.ID,
					contentValues);

		} else {

			Logger.e("-----我在跟新----------------------------", "-----");

			updataExamHistoryInfo(examdate, examstates, exam_tpid, userid);// 跟新考试记录
																			// 跟新完成状态跟时间

		}

		sqLiteDatabase.close();

	}

	/**
	 * 是否存在历史信息
	 * 
	 * @param userId
	 * @param tpid
	 * @return
	 */
	public boolean isHistoryInfo(String userId, String tpid) {

		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.EXAM_HISTROY_TABLE,
				new String[] { "exam_tpid", "user_id" },
				"exam_tpid=? and user_id=?", new String[] { userId, tpid },
				null, null, null, null);

		int count = cursor.getCount();
		cursor.close();

		if (count == 1) {
			return true;
		}

		return false;

	}

	/**
	 * 跟新试题记录
	 * 
	 * @param date
	 * @param states
	 * @param tpid
	 * @param user_id
	 */
	public void updataExamHistoryInfo(String date, String states, String tpid,
			String user_id) {

		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("exam_date", date);
		contentValues.put("exam_states", states);

		sqLiteDatabase.update(SQLValues.EXAM_HISTROY_TABLE, contentValues,
				"user_id=? and exam_tpid=?", new String[] { user_id, tpid });

		sqLiteDatabase.close();
	}

	/**
	 * 对应用户所有考试记录
	 * 
	 * @param user_id
	 * @param type
	 */
	public List<ExamHistoryModel> queryExamHistoryInfo(String user_id,
			String type) {

		sqLiteDatabase = getWritableDatabase();
		List<ExamHistoryModel> data = new ArrayList<ExamHistoryModel>();

		try {

			cursor = sqLiteDatabase.query(SQLValues.EXAM_HISTROY_TABLE, null,
					"user_id=? and exam_type=? ", new String[] { user_id, type },
					null, null, null, null);
			int count = cursor.getCount();

			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				ExamHistoryModel model = new ExamHistoryModel();

				String username = cursor.getString(1) + "";
				String userid = cursor.getString(2) + "";
				String exam_name = cursor.getString(3) + "";
				String exam_tpid = cursor.getString(4) + "";
				String exam_egid = cursor.getString(5) + "";
				String exam_date = cursor.getString(6) + "";
				String exam_states = cursor.getString(7) + "";

				model.setUsername(username);
				model.setUserid(userid);
				model.setExam_name(exam_name);
				model.setExam_egid(exam_egid);
				model.setExam_tpid(exam_tpid);
				model.setExam_date(exam_date);
				model.setExam_states(exam_states);
				data.add(model);
			}

		} finally {

			cursor.close();
		}

		sqLiteDatabase.close();

		return SortClass.SortHaveData(data);

	}

	/**
	 * 根据TPID删除考试记录
	 * 
	 * @param tpid
	 * @param userid
	 */
	public void detleteExamHistoryInfo(String tpid, String userid) {

		sqLiteDatabase = getWritableDatabase();

		sqLiteDatabase.delete(SQLValues.EXAM_HISTROY_TABLE,
				"exam_tpid=? and user_id=?", new String[] { tpid, userid });

		Logger.e(userid + "考试记录删除成功", tpid + "--");

		sqLiteDatabase.close();

	}

}
