/*
 * Stores the app's offline exam and study data in one SQLite database opened through
 * SQLiteOpenHelper, with ten tables created together on first open. Each public method fetches the
 * writable database again through getWritableDatabase, runs one insert, query, update or delete,
 * and usually closes the database before returning. Inserts for papers, the answer cache, courses,
 * learning records, courseware cache and online progress first run an existence check keyed on
 * user id plus a paper, course or courseware id, then either skip the insert or turn it into an
 * update. Query methods read columns by position, so they depend on the column order written in
 * onCreate, and map each row into a model object. The database handle lives in a field that every
 * method reassigns, and most queries reuse one cursor field.
 */
package com.telvator.examdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvator.offlinedownmanager.DownEndModel;
import com.telvator.offlinedownmanager.OffLineExamCacheModel;
import com.telvator.offlinedownmanager.OffLineExamResModel;
import com.telvator.offlinedownmanager.OffLineExamRmModel;
import com.telvator.offlinedownmanager.OfflineLreanRmModel;
import com.telvator.offlineexam.down.DownImgModel;
import com.telvator.onlinestudy.CoursewareListModel;
import com.telvator.onlinestudy.CoursewareMap;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.tools.Logger;
import com.telvator.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the schema and every read and write for the offline tables; each method fetches the
 * database itself rather than relying on a handle left by an earlier call.
 */
public class OffLineResDb extends SQLiteOpenHelper{
	/**
	 * Handle returned by getWritableDatabase; reassigned at the start of every method and closed
	 * by most of them, so no method can rely on it staying open between calls.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Cursor shared by the existence checks and most queries; each call replaces it with its own
	 * result, so one call's cursor must be consumed before another method runs on the same
	 * instance.
	 */
	private Cursor cursor;
	Context context;

	public OffLineResDb(Context context) {
		// The database name comes from SQLValues.OFFLINESQLNAME, with schema version 1 and the
		// default cursor factory (null).
		super(context, SQLValues.OFFLINESQLNAME, null, 1);
		this.context = context;
		// Opening here makes SQLiteOpenHelper run onCreate during construction when the database
		// file does not exist yet, rather than at the first insert or query.
		sqLiteDatabase = getWritableDatabase();
	}

	/**
	 * Runs when the database file is first created. Each table has an integer primary key in
	 * column 0, and every other column is declared text, so ids, sizes and periods are stored as
	 * strings and parsed back by the queries.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column positions are the ones queryOfflineExamData reads: 2 user id, 3 paper id, 4
		// title, and so on up to 10 for the download-end flag. Inserting a column in the middle
		// would shift every later index.
		db.execSQL(" Create table " + SQLValues.OFFLINE_EXAM_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_EXAM_TPID
				+ " text," + SQLValues.OFFLINE_EXAM_TITLE + " text,"
				+ SQLValues.OFFLINE_EXAM_ENDTIME + " text,"
				+ SQLValues.OFFLINE_EXAM_TIEM + " text,"
				+ SQLValues.OFFLINE_EXAM_MODEL + " text,"
				+ SQLValues.OFFLINE_TIME + " text,"
				+ SQLValues.OFFLINE_FILECURSIZE + " text,"
				+ SQLValues.OFFLINE_EXAMISDOWNEND + " text)");
		// Answer-cache layout: positions 2 to 8 hold user id, paper id, hashed topic key, topic
		// data, hashed child key, child data and state, in the order queryOfflineExamCacheData
		// reads them.
		db.execSQL(" Create table " + SQLValues.OFFLINE_CACHEEXAM_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_EXAM_TPID
				+ " text," + SQLValues.OFFLINE_EXAM_TOPICTPIDKEY + " text,"
				+ SQLValues.OFFLINE_TOPICKEY + " text,"
				+ SQLValues.OFFLINE_EXAM_TOPICCHILDTPIDKEY + " text,"
				+ SQLValues.OFFLINE_TOPICCHILDKEY + " text,"
				+ SQLValues.OFFLINE_EXAM_STATE + " text)");
		// Exam-record layout: positions 2 to 9 hold user id, exam name, paper id, record id,
		// answer, time, upload state and exam time, in the order queryOfflineExamRmData reads
		// them.
		db.execSQL(" Create table " + SQLValues.OFFLINE_EXAMRM_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_RMNAME
				+ " text," + SQLValues.OFFLINE_RMTPID + " text,"
				+ SQLValues.OFFLINE_RMID + " text,"
				+ SQLValues.OFFLINE_RMANSWEAR + " text,"
				+ SQLValues.OFFLINE_RMTIME + " text,"
				+ SQLValues.OFFLINE_RMANSWEARUP_STATE + " text,"
				+ SQLValues.OFFLINE_RMEXAM_TIME + " text)");
		// Course layout: position 3 is the course id, which queries parse as int, and 8 is the
		// period, parsed as double. Positions 9 and 10 hold the download time and state.
		db.execSQL(" Create table " + SQLValues.OFFLINE_LEARNING_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_LEARNING_LDID
				+ " text," + SQLValues.OFFLINE_LEARNING_HEADIMG + " text,"
				+ SQLValues.OFFLINE_LEARNING_LDNAME + " text,"
				+ SQLValues.OFFLINE_LEARNING_PNAMET + " text,"
				+ SQLValues.OFFLINE_LEARNING_SINGUPMODE + " text,"
				+ SQLValues.OFFLINE_LEARNING_PERIOD + " text,"
				+ SQLValues.OFFLINE_LEARNING_DOENTIME + " text,"
				+ SQLValues.OFFLINE_LEARNING_STATE + " text)");
		// Learning-record layout: positions 3 to 11 hold image, name, course id, cid, courseware
		// id, position, media type, time and state. The state at 11 is what
		// queryOfflineLearningRmData filters on.
		db.execSQL(" Create table " + SQLValues.OFFLINE_LEARNINGRM_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_LEARNINGRM_IMG
				+ " text," + SQLValues.OFFLINE_LEARNINGRM_NAME + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_LDID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_CID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_CWID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_TRACELOCATION + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_MEDIATYPE + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_TIME + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_STATE + " text)");
		// Uses the same columns as the learning-record table, so the same index mapping serves
		// queryOfflineLearningEndData.
		db.execSQL(" Create table " + SQLValues.OFFLINE_LEARNEND_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_LEARNINGRM_IMG
				+ " text," + SQLValues.OFFLINE_LEARNINGRM_NAME + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_LDID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_CID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_CWID + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_TRACELOCATION + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_MEDIATYPE + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_TIME + " text,"
				+ SQLValues.OFFLINE_LEARNINGRM_STATE + " text)");
		// Courseware-cache layout: position 6 is the courseware id, parsed as int by
		// queryOfflineLearningCacheData, and 7 is the source URL.
		db.execSQL(" Create table " + SQLValues.OFFLINE_LNCACHE_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.USER_NAME + " text,"
				+ SQLValues.USER_ID + " text," + SQLValues.OFFLINE_LNCACHE_HEADIMG
				+ " text," + SQLValues.OFFLINE_LNCACHE_NAME + " text,"
				+ SQLValues.OFFLINE_LNCACHE_LDID + " text,"
				+ SQLValues.OFFLINE_LNCACHE_CWID + " text,"
				+ SQLValues.OFFLINE_LNCACHE_URL + " text,"
				+ SQLValues.OFFLINE_LNCACHE_STATE + " text)");
		// Finished-download rows carry no user columns, so positions start at 1 with name, path,
		// size, time and course id, in the order queryOfflineLearningDownEndData reads them.
		db.execSQL(" Create table " + SQLValues.OFFLINE_DOWNEND_TABLE + "(" + SQLValues.ID
				+ " integer primary key," + SQLValues.OFFLINE_DOWNEND_NAME + " text,"
				+ SQLValues.OFFLINE_DOWNEND_PATH + " text,"
				+ SQLValues.OFFLINE_DOWNEND_FILESIZE + " text,"
				+ SQLValues.OFFLINE_DOWNEND_TIME + " text,"
				+ SQLValues.OFFLINE_DOWNEND_LDID + " text)");
		
		// Image-download rows hold the paper id at 1 and the total image size at 2.
		db.execSQL(" Create table " + SQLValues.OFFLINE_DOWNIMG_TABLE + "(" + SQLValues.ID
				+ " integer primary key,"+ SQLValues.OFFLINE_DOWNIMG_TPID + " text,"
				+ SQLValues.OFFLINE_DOWNIMG_ALLSIZE+ " text)");
		// Progress rows hold the user id at 1, the courseware id at 2 and the progress text at 3,
		// which queryOnlineLearingProData reads.
		db.execSQL(" Create table " + SQLValues.ONLINE_PROGRESS_TABLE + "(" + SQLValues.ID
				+ " integer primary key,"+ SQLValues.USER_ID + " text,"
				+ SQLValues.ONLINE_CWID + " text,"
				+ SQLValues.ONLINE_PROGRESS + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/*
	 * Offline exam papers
	 */

	public void insertofflineExamData(String username, String userid,
			String tpid, String title, String edtime, String time,
			String exammodel, String offline_time, String filecursize,
			String haveImgfile) {
		// The existence check below reassigns the same shared handle, and it must finish before
		// the insert runs.
		sqLiteDatabase = getWritableDatabase();
		// A paper is stored once per user. A repeat call leaves the existing row, including its
		// size and flag, unchanged; the update methods change those. Also, tpid + "" turns a null
		// tpid into the text "null" for the check.
		if (!isInfo(tpid + "", userid)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, username);
			contentValues.put(SQLValues.USER_ID, userid);
			contentValues.put(SQLValues.OFFLINE_EXAM_TPID, tpid);
			contentValues.put(SQLValues.OFFLINE_EXAM_TITLE, title);
			contentValues.put(SQLValues.OFFLINE_EXAM_ENDTIME, edtime);
			contentValues.put(SQLValues.OFFLINE_EXAM_TIEM, time);
			contentValues.put(SQLValues.OFFLINE_EXAM_MODEL, exammodel);
			contentValues.put(SQLValues.OFFLINE_TIME, offline_time);
			contentValues.put(SQLValues.OFFLINE_FILECURSIZE, filecursize);
			contentValues.put(SQLValues.OFFLINE_EXAMISDOWNEND, haveImgfile);
			// The nullColumnHack argument names the ID column; it only matters for an empty
			// ContentValues, and ten values are put here.
			sqLiteDatabase.insert(SQLValues.OFFLINE_EXAM_TABLE, SQLValues.ID,
					contentValues);
		}
		sqLiteDatabase.close();
	}

	/**
	 * Returns true only when exactly one row matches the paper id and user id. No rows gives
	 * false, and so would two or more. The cursor is closed here, but the database is left to the
	 * calling method to close.
	 */
	public boolean isInfo(String offline_exam_tpid, String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAM_TABLE, 
				new String[] { "offline_exam_tpid",
						"user_id" }, "offline_exam_tpid=?"
						+ " and user_id=?",
				new String[] { offline_exam_tpid, userid }, null, null, null,
				null);
		boolean exists = cursor.getCount() == 1;
		cursor.close();
		return exists;
	}

	/**
	 * Lists one user's papers, newest first by offline_time compared as text. isimgFile is the
	 * download-end flag value to match, and a null isimgFile throws NullPointerException at the
	 * equals call.
	 */
	public List<OffLineExamResModel> queryOfflineExamData(String userid,String isimgFile) {
		sqLiteDatabase = getWritableDatabase();
		List<OffLineExamResModel> data = new ArrayList<OffLineExamResModel>();
		// "ALL" returns every paper regardless of its download state
		if(isimgFile.equals("ALL")){
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAM_TABLE, null,
					"user_id=?  ", new String[] { userid }, null, null,
					"offline_time DESC", null);
		}else{
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAM_TABLE, null,
					"user_id=? and offline_examisdownend=? ", new String[] { userid,isimgFile }, null, null,
					"offline_time DESC", null);
		}
		

		// Rows are visited by absolute position: moveToPosition(i) for i from 0 to count-1 walks
		// every row in sort order. The list is empty when nothing matches.
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				OffLineExamResModel model = new OffLineExamResModel();
				// Index 2 is the user id; the user name at index 1 is not copied into the model.
				model.setUserid(cursor.getString(2));
				model.setOffline_exam_qtid(cursor.getString(3));
				model.setOffline_exam_title(cursor.getString(4));
				model.setOffline_exam_edtime(cursor.getString(5));
				model.setOffline_exam_time(cursor.getString(6));
				model.setOffline_exam_model(cursor.getString(7));
				model.setOffline_time(cursor.getString(8));
				model.setOffline_filecursize(cursor.getString(9));
				// Index 10 is the download-end flag, the same value the isimgFile filter compares.
				model.setOffline_examisdownend(cursor.getString(10));
				data.add(model);
			}
			cursor.close();
			sqLiteDatabase.close();
			return data;
		}
		return data;
	}

	/**
	 * Sets the download-end flag for one user's paper. When no row matches, update changes nothing
	 * and no row is created.
	 */
	public void updataExamFileSteat(String userid, String tpid, String isdwonend) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_EXAMISDOWNEND, isdwonend);
		sqLiteDatabase.update(SQLValues.OFFLINE_EXAM_TABLE, contentValues,
				"user_id=? and offline_exam_tpid=?", new String[] { userid, tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Stores the current size for one paper, kept as text exactly as given, with the same no-match
	 * behaviour as the flag update.
	 */
	public void updataExamFileCurSizeInfo(String userid, String tpid,
			String cursize) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_FILECURSIZE, cursize);
		sqLiteDatabase.update(SQLValues.OFFLINE_EXAM_TABLE, contentValues,
				"user_id=? and offline_exam_tpid=?", new String[] { userid, tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Removes only the paper row. Its answer cache and image-size rows are removed separately, by
	 * deleteCache and deleteOffLineExamImg.
	 */
	public void deleteOffLineExam(String userid, String tpid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_EXAM_TABLE, "user_id =?"
				+ " and offline_exam_tpid =?", new String[] { userid, tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Exam answer cache
	 */

	public void insertofflineExamCacheData(String username, String userid,
			String tpid, String tpidkey, String topickey, String childtpidkey,
			String topicchildkey, String state) {
		// Keeps one cache row per user and paper. The first call inserts every field. Later calls
		// replace only the child key and child data, leaving the topic key, topic data and state
		// as first stored.
		sqLiteDatabase = getWritableDatabase();
		if (!isCacheInfo(tpid + "", userid)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, username);
			contentValues.put(SQLValues.USER_ID, userid);
			contentValues.put(SQLValues.OFFLINE_EXAM_TPID, tpid);
			// The key columns hold the Java hashCode of the key, written as decimal text. For
			// example, "ab" is stored as "3105" (97*31+98). A null tpidkey or childtpidkey throws
			// NullPointerException.
			contentValues.put(SQLValues.OFFLINE_EXAM_TOPICTPIDKEY,
					String.valueOf(tpidkey.hashCode()));
			contentValues.put(SQLValues.OFFLINE_TOPICKEY, topickey);
			contentValues.put(SQLValues.OFFLINE_EXAM_TOPICCHILDTPIDKEY,
					String.valueOf(childtpidkey.hashCode()));
			contentValues.put(SQLValues.OFFLINE_TOPICCHILDKEY, topicchildkey);
			contentValues.put(SQLValues.OFFLINE_EXAM_STATE, state);
			sqLiteDatabase.insert(SQLValues.OFFLINE_CACHEEXAM_TABLE, SQLValues.ID,
					contentValues);
		} else {
			// Already cached: only refresh the child topic data
			updataExamTopicChildInfo(userid, tpid, childtpidkey, topicchildkey);
		}

		// In the update branch, updataExamTopicChildInfo has already closed the handle; this close
		// matters for the insert branch.
		sqLiteDatabase.close();
	}

	/**
	 * Hashes childtpidkey the same way as the insert so stored keys stay comparable. It applies to
	 * every cache row of that user and paper.
	 */
	public void updataExamTopicChildInfo(String userid, String tpid,
			String childtpidkey, String topicchildkey) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_EXAM_TOPICCHILDTPIDKEY,
				String.valueOf(childtpidkey.hashCode()));
		contentValues.put(SQLValues.OFFLINE_TOPICCHILDKEY, topicchildkey);
		sqLiteDatabase.update(SQLValues.OFFLINE_CACHEEXAM_TABLE, contentValues,
				"user_id=? and offline_exam_tpid=? ", new String[] { userid,
						tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Applies the same exactly-one rule as isInfo to the answer-cache table.
	 */
	public boolean isCacheInfo(String offline_exam_tpid, String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_CACHEEXAM_TABLE, 
				new String[] { "offline_exam_tpid",
						"user_id" }, "offline_exam_tpid=?"
						+ " and user_id=?",
				new String[] { offline_exam_tpid, userid }, null, null, null,
				null);
		boolean exists = cursor.getCount() == 1;
		cursor.close();
		return exists;
	}

	/**
	 * Returns the cache rows for one user and paper in table order. The key columns come back as
	 * the stored decimal hash text, not the original keys.
	 */
	public List<OffLineExamCacheModel> queryOfflineExamCacheData(String userid, String tpid) {
		sqLiteDatabase = getWritableDatabase();
		List<OffLineExamCacheModel> data = new ArrayList<OffLineExamCacheModel>();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_CACHEEXAM_TABLE, null,
				"user_id=? and offline_exam_tpid=?", new String[] { userid, tpid }, null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				OffLineExamCacheModel model = new OffLineExamCacheModel();
				model.setUserid(cursor.getString(2));
				model.setOffline_exam_qtid(cursor.getString(3));
				model.setOffline_exam_qtidkey(cursor.getString(4));
				model.setOffline_topickey(cursor.getString(5));
				model.setOffline_exam_childqtidkey(cursor.getString(6));
				model.setOffline_topicchildkey(cursor.getString(7));
				model.setOffline_exam_state(cursor.getString(8));
				data.add(model);
			}
			cursor.close();
			return data;
		}
		return data;
	}

	/**
	 * Changes only the state column of the matching cache rows; the stored keys and data stay.
	 */
	public void updataExamCacheInfo(String userid, String tpid, String state) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_EXAM_STATE, state);
		sqLiteDatabase.update(SQLValues.OFFLINE_CACHEEXAM_TABLE, contentValues,
				"user_id=? and offline_exam_tpid=? ", new String[] { userid, tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Removes the answer cache for one user and paper, independently of the paper row in the exam
	 * table.
	 */
	public void deleteCache(String userid, String tpid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_CACHEEXAM_TABLE, "user_id =?"
				+ " and offline_exam_tpid =?", new String[] { userid, tpid });
		sqLiteDatabase.close();
	}

	/**
	 * Offline exam records
	 */

	public void insertofflineExamRmData(String username, String userid,
			String examname, String tpid, String rmid, String answear,
			String time, String state, String currentTime) {
		// Appends a record on every call, with no existence check, so one paper can collect many
		// records, told apart by rmid and the exam time stored last.
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.USER_NAME, username);
		contentValues.put(SQLValues.USER_ID, userid);
		contentValues.put(SQLValues.OFFLINE_RMNAME, examname);
		contentValues.put(SQLValues.OFFLINE_RMTPID, tpid);
		contentValues.put(SQLValues.OFFLINE_RMID, rmid);
		contentValues.put(SQLValues.OFFLINE_RMANSWEAR, answear);
		contentValues.put(SQLValues.OFFLINE_RMTIME, time);
		contentValues.put(SQLValues.OFFLINE_RMANSWEARUP_STATE, state);
		contentValues.put(SQLValues.OFFLINE_RMEXAM_TIME, currentTime);
		sqLiteDatabase.insert(SQLValues.OFFLINE_EXAMRM_TABLE, SQLValues.ID,
				contentValues);
		sqLiteDatabase.close();
	}

	/**
	 * True only when exactly one record exists for this paper and user; a paper with several
	 * records gives false.
	 */
	public boolean isRmInfo(String offline_rmtpid, String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAMRM_TABLE, 
				new String[] { "offline_rmtpid",
						"user_id" }, "offline_rmtpid=?"
						+ " and user_id=?",
				new String[] { offline_rmtpid, userid }, null, null, null,
				null);
		return cursor.getCount() == 1;
	}

	/**
	 * Returns records newest first by offline_rmexamtime as text. The state filter is applied in
	 * Java after reading: for rows in states "0", "1", "0" and a state of "0", two models are
	 * returned.
	 */
	public List<OffLineExamRmModel> queryOfflineExamRmData(String userid, String tpid,
			String state) {
		sqLiteDatabase = getWritableDatabase();
		List<OffLineExamRmModel> data = new ArrayList<OffLineExamRmModel>();
		// tpid "1" selects the records of all papers
		if (tpid.equals("1")) {
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAMRM_TABLE, null,
					"user_id=? ", new String[] { userid }, null, null,
					"offline_rmexamtime DESC", null);
		} else {
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_EXAMRM_TABLE, null,
					"user_id=? and offline_rmtpid=?", new String[] { userid,
							tpid }, null, null, "offline_rmexamtime DESC", null);
		}

		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				OffLineExamRmModel model = new OffLineExamRmModel();
				model.setUserid(cursor.getString(2));
				model.setOffline_rmname(cursor.getString(3));
				model.setOffline_rmqtid(cursor.getString(4));
				model.setOffline_rmid(cursor.getString(5));
				model.setOffline_rmanswaer(cursor.getString(6));
				model.setOffline_rmtime(cursor.getString(7));
				String state_ = cursor.getString(8);
				model.setOffline_rmstate(state_);
				model.setOffline_rmexamtime(cursor.getString(9));
				// equals is called on the stored value, so a row with a null state throws
				// NullPointerException here; a null state argument just matches nothing.
				if (state_.equals(state)) {
					data.add(model);
				}
			}
			cursor.close();
			return data;
		}

		return data;
	}

	/**
	 * The second argument is matched against offline_rmid, the record id, so only that record's
	 * upload state changes, not every record of a paper.
	 */
	public void updataExamRmInfo(String userid, String rmtpid, String state) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_RMANSWEARUP_STATE, state);

		sqLiteDatabase.update(SQLValues.OFFLINE_EXAMRM_TABLE, contentValues,
				"user_id=? and offline_rmid=? ", new String[] { userid, rmtpid });
		sqLiteDatabase.close();
	}

	/**
	 * Offline courses
	 */
	public void insertofflineLearningData(StudyCourseListModel model,
			String offline_time, String offline_state) {
		// Keeps one row per user and course id. A repeat call leaves the stored row, and
		// updataOfflineLnTimeInfo refreshes its download time.
		sqLiteDatabase = getWritableDatabase();
		if (!isLearningInfo(model.getLDID() + "", model.getUserid())) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, model.getUsername());
			contentValues.put(SQLValues.USER_ID, model.getUserid());
			contentValues.put(SQLValues.OFFLINE_LEARNING_LDID, model.getLDID());
			contentValues.put(SQLValues.OFFLINE_LEARNING_HEADIMG,
					model.getHEADIMG());
			contentValues.put(SQLValues.OFFLINE_LEARNING_LDNAME,
					model.getLDNAME());
			contentValues.put(SQLValues.OFFLINE_LEARNING_PNAMET,
					model.getPNAMETEXT());
			contentValues.put(SQLValues.OFFLINE_LEARNING_SINGUPMODE,
					model.getSINGUPMODETEXT());
			contentValues.put(SQLValues.OFFLINE_LEARNING_PERIOD,
					model.getPERIOD());
			contentValues.put(SQLValues.OFFLINE_LEARNING_DOENTIME, offline_time);
			contentValues.put(SQLValues.OFFLINE_LEARNING_STATE, offline_state);
			sqLiteDatabase.insert(SQLValues.OFFLINE_LEARNING_TABLE, SQLValues.ID,
					contentValues);
		}
		sqLiteDatabase.close();
	}

	/**
	 * Applies the exactly-one rule of isInfo to course id and user.
	 */
	public boolean isLearningInfo(String offline_learningldid, String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNING_TABLE, 
				new String[] { "offline_learning_ldid",
						"user_id" }, "offline_learning_ldid=?"
						+ " and user_id=?",
				new String[] { offline_learningldid, userid }, null, null,
				null, null);
		boolean exists = cursor.getCount() == 1;
		cursor.close();
		return exists;
	}

	/**
	 * Reads one course's row for a user, newest first by offline_learning_downtime. The course id
	 * and period are parsed back from text, so a non-numeric value throws NumberFormatException;
	 * for example, "12" becomes 12 and "2.5" becomes 2.5.
	 */
	public List<StudyCourseListModel> queryOfflineLearningData(String ldid,
															   String userid) {
		sqLiteDatabase = getWritableDatabase();
		List<StudyCourseListModel> data = new ArrayList<StudyCourseListModel>();
		// Locks on the userid String object passed in, so only callers holding that same instance
		// wait on each other; equal strings from different sources can be different objects.
		synchronized (userid) {
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNING_TABLE,
					null, "offline_learning_ldid=? and user_id=?",
					new String[] { ldid, userid }, null, null,
					"offline_learning_downtime DESC", null);
			if (cursor != null) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					StudyCourseListModel model = new StudyCourseListModel();
					model.setUserid(cursor.getString(2));
					model.setLDID(Integer.parseInt(cursor.getString(3)));
					model.setHEADIMG(cursor.getString(4));
					model.setLDNAME(cursor.getString(5));
					model.setPNAMETEXT(cursor.getString(6));
					model.setSINGUPMODETEXT(cursor.getString(7));
					// The period is parsed to double. The download time and state, at 9 and 10,
					// are not copied into the model.
					model.setPERIOD(Double.parseDouble(cursor.getString(8)));
					data.add(model);
				}
				cursor.close();
				sqLiteDatabase.close();
				return data;
			}
		}
		sqLiteDatabase.close();
		cursor.close();
		return data;
	}

	/**
	 * Uses the same mapping and parsing as queryOfflineLearningData, but returns every course of
	 * the user, newest download first.
	 */
	public List<StudyCourseListModel> queryAllOfflineLearningData(String userid) {
		sqLiteDatabase = getWritableDatabase();
		List<StudyCourseListModel> data = new ArrayList<StudyCourseListModel>();
		synchronized (userid) {
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNING_TABLE,
					null, "user_id=?", new String[] { userid }, null, null,
					"offline_learning_downtime DESC", null);
			if (cursor != null) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					StudyCourseListModel model = new StudyCourseListModel();
					model.setUserid(cursor.getString(2));
					model.setLDID(Integer.parseInt(cursor.getString(3)));
					model.setHEADIMG(cursor.getString(4));
					model.setLDNAME(cursor.getString(5));
					model.setPNAMETEXT(cursor.getString(6));
					model.setSINGUPMODETEXT(cursor.getString(7));
					model.setPERIOD(Double.parseDouble(cursor.getString(8)));
					data.add(model);
				}
				cursor.close();
				sqLiteDatabase.close();
				return data;
			}
		}
		sqLiteDatabase.close();
		cursor.close();
		return data;
	}

	/**
	 * Rewrites only the download-time column, which is the sort key of both course queries. A time
	 * that sorts after the others as text moves the course to the top.
	 */
	public void updataOfflineLnTimeInfo(String userid, String ldid, String time) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_LEARNING_DOENTIME, time);
		sqLiteDatabase.update(SQLValues.OFFLINE_LEARNING_TABLE, contentValues,
				"user_id=? and offline_learning_ldid=?", new String[] { userid,
						ldid });
		sqLiteDatabase.close();
	}

	/**
	 * Deletes the course row only; learning records and courseware-cache rows for that course
	 * stay.
	 */
	public void deleteOffLineInfo(String userid, String ldid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_LEARNING_TABLE, "user_id =?"
				+ " and offline_learning_ldid =?", new String[] { userid, ldid });
		sqLiteDatabase.close();
	}

	/**
	 * Learning records; an existing courseware entry only gets its position and time updated
	 */
	public void insertofflineLearningRmData(String username, String userid,
			String img, String ldid, String cid, String cwid,
			String courseware, String tracelocation, String mediatype,
			String time, String state) {
		// Image, name, course ids, media type and state are written only on the first insert for a
		// courseware and user. Later calls leave them unchanged, including the state.
		sqLiteDatabase = getWritableDatabase();
		if (!isLearningRmInfo(cwid + "", userid)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, username);
			contentValues.put(SQLValues.USER_ID, userid);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_IMG, img);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_NAME, courseware);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_LDID, ldid);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_CID, cid);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_CWID, cwid);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TRACELOCATION,
					tracelocation);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_MEDIATYPE, mediatype);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TIME, time);
			contentValues.put(SQLValues.OFFLINE_LEARNINGRM_STATE, state);
			sqLiteDatabase.insert(SQLValues.OFFLINE_LEARNINGRM_TABLE,
					SQLValues.ID, contentValues);
		} else {
			// The update path changes position and time but not state, so a state set by
			// updataLearnRmStateInfo is kept.
			updataLearnLocationInfo(userid, cwid, tracelocation, time);
		}

		sqLiteDatabase.close();
	}

	/**
	 * Appends to the finished-learning table on every call without checking for an existing row,
	 * so the same courseware can appear more than once.
	 */
	public void insertofflineLearningEndData(String username, String userid,
			String img, String ldid, String cid, String cwid,
			String courseware, String tracelocation, String mediatype,
			String time, String state) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.USER_NAME, username);
		contentValues.put(SQLValues.USER_ID, userid);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_IMG, img);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_NAME, courseware);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_LDID, ldid);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_CID, cid);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_CWID, cwid);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TRACELOCATION,
				tracelocation);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_MEDIATYPE, mediatype);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TIME, time);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_STATE, state);
		sqLiteDatabase.insert(SQLValues.OFFLINE_LEARNEND_TABLE,
				SQLValues.ID, contentValues);
		sqLiteDatabase.close();
	}

	/**
	 * The first argument is compared with OLRM_CWID, the courseware id. Exactly one match returns
	 * true.
	 */
	public boolean isLearningRmInfo(String offline_learningldid, String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNINGRM_TABLE, 
				new String[] { "OLRM_CWID",
						"user_id" }, "OLRM_CWID=?" + " and user_id=?",
				new String[] { offline_learningldid, userid }, null, null,
				null, null);
		boolean exists = cursor.getCount() == 1;
		cursor.close();
		return exists;
	}

	/**
	 * Updates position and time on every record of that user and courseware; nothing is created
	 * when no record matches.
	 */
	public void updataLearnLocationInfo(String userid, String cwid,
			String loacation, String time) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues
				.put(SQLValues.OFFLINE_LEARNINGRM_TRACELOCATION, loacation);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TIME, time);
		sqLiteDatabase.update(SQLValues.OFFLINE_LEARNINGRM_TABLE, contentValues,
				"user_id=? and OLRM_CWID=?", new String[] { userid, cwid });
		sqLiteDatabase.close();
	}

	/**
	 * Filters by course id (OLRM_LDID), so one call sets the time and state of every courseware
	 * record in that course for the user.
	 */
	public void updataLearnRmStateInfo(String userid, String ldid,
			String time, String state) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_TIME, time);
		contentValues.put(SQLValues.OFFLINE_LEARNINGRM_STATE, state);
		sqLiteDatabase.update(SQLValues.OFFLINE_LEARNINGRM_TABLE, contentValues,
				"user_id=? and OLRM_LDID=?", new String[] { userid, ldid });
		sqLiteDatabase.close();
	}

	/**
	 * Returns one user's learning records, newest first by OLRM_TIME as text. Only rows whose
	 * state at index 11 equals state are kept, and the state is not copied into the model. A null
	 * stored state throws at the equals call.
	 */
	public List<OfflineLreanRmModel> queryOfflineLearningRmData(String userid, String state) {
		sqLiteDatabase = getWritableDatabase();
		List<OfflineLreanRmModel> data = new ArrayList<OfflineLreanRmModel>();
			cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNINGRM_TABLE,
					null, "user_id=?", new String[] { userid }, null, null,
					"OLRM_TIME DESC", null);

		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				OfflineLreanRmModel model = new OfflineLreanRmModel();
				model.setUserid(cursor.getString(2));
				model.setOFFLINE_LEARNINGRM_IMG(cursor.getString(3));
				model.setOFFLINE_LEARNINGRM_NAME(cursor.getString(4));
				model.setOFFLINE_LEARNINGRM_LDID(cursor.getString(5));
				model.setOFFLINE_LEARNINGRM_CID(cursor.getString(6));
				model.setOFFLINE_LEARNINGRM_CWID(cursor.getString(7));
				model.setOFFLINE_LEARNINGRM_TRACELOCATION(cursor.getString(8));
				model.setOFFLINE_LEARNINGRM_MEDIATYPE(cursor.getString(9));
				model.setOFFLINE_LEARNINGRM_TIME(cursor.getString(10));
				String state_ = cursor.getString(11);
				if (state_.equals(state)) {
					data.add(model);
				}
			}
			cursor.close();
			return data;
		}

		return data;
	}

	/**
	 * Lists every finished entry of the user, newest first, with no state filter; index 11 is not
	 * read. Unlike most queries here, the fallback after a null cursor is null rather than an
	 * empty list.
	 */
	public List<OfflineLreanRmModel> queryOfflineLearningEndData(String userid) {
		sqLiteDatabase = getWritableDatabase();
		List<OfflineLreanRmModel> data = new ArrayList<OfflineLreanRmModel>();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LEARNEND_TABLE,
				null, "user_id=?", new String[] { userid }, null, null,
				"OLRM_TIME DESC", null);
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				OfflineLreanRmModel model = new OfflineLreanRmModel();
				model.setUserid(cursor.getString(2));
				model.setOFFLINE_LEARNINGRM_IMG(cursor.getString(3));
				model.setOFFLINE_LEARNINGRM_NAME(cursor.getString(4));
				model.setOFFLINE_LEARNINGRM_LDID(cursor.getString(5));
				model.setOFFLINE_LEARNINGRM_CID(cursor.getString(6));
				model.setOFFLINE_LEARNINGRM_CWID(cursor.getString(7));
				model.setOFFLINE_LEARNINGRM_TRACELOCATION(cursor.getString(8));
				model.setOFFLINE_LEARNINGRM_MEDIATYPE(cursor.getString(9));
				model.setOFFLINE_LEARNINGRM_TIME(cursor.getString(10));
				data.add(model);
			}
			cursor.close();
			return data;
		}

		return null;
	}

	/**
	 * Deletes one courseware record; rows in the finished table with the same courseware id stay.
	 */
	public void deleteOffLineRmInfo(String userid, String cwid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_LEARNINGRM_TABLE, "user_id =?"
				+ " and OLRM_CWID =?", new String[] { userid, cwid });
		sqLiteDatabase.close();
	}
	
	
	// Online playback progress
	
		public void insertOnLineProData(String userid, String cwid, String tracelocation) {
			// Saves the online playback position. It inserts the first row for a user and
			// courseware, and later calls overwrite the progress through updataOnlineProLocation.
			sqLiteDatabase = getWritableDatabase();
			// Logs the position being stored through Logger.e with a fixed tag.
			Logger.e("------\u6211\u63d2\u5165\u7684\u662f---\u5728\u7ebf\u64ad\u653e\u8fdb\u5ea6--------", "---"+tracelocation);
			// userid + "" turns a null user id into the text "null" for the check, while the
			// insert below stores the raw value.
			if (!isOnlineProInfo(userid + "", cwid)) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(SQLValues.USER_ID, userid);
				contentValues.put(SQLValues.ONLINE_CWID, cwid);
				contentValues.put(SQLValues.ONLINE_PROGRESS, tracelocation);
				sqLiteDatabase.insert(SQLValues.ONLINE_PROGRESS_TABLE,
						SQLValues.ID, contentValues);
			} else {
				updataOnlineProLocation(userid, cwid, tracelocation);
			}

			sqLiteDatabase.close();
		}
		
		
		/**
		 * Only the row count is used; the projection just shapes the cursor columns. Exactly one
		 * row for the user and courseware returns true.
		 */
		public boolean isOnlineProInfo(String userid, String cwid) {
			sqLiteDatabase = getWritableDatabase();
			cursor = sqLiteDatabase.query(SQLValues.ONLINE_PROGRESS_TABLE, 
					new String[] { "user_id",
							"user_id" }, "user_id=?" + " and online_cwid=?",
					new String[] { userid, cwid }, null, null, null, null);
			boolean exists = cursor.getCount() == 1;
			cursor.close();
			return exists;
		}
		/**
		 * Overwrites the progress of every row for the user and courseware; no row is created when
		 * none exists.
		 */
		public void updataOnlineProLocation(String userid, String cwid, String loacation) {
			sqLiteDatabase = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.ONLINE_PROGRESS, loacation);
		
			sqLiteDatabase.update(SQLValues.ONLINE_PROGRESS_TABLE, contentValues,
					"user_id=? and online_cwid=?", new String[] { userid, cwid });
			sqLiteDatabase.close();
		}
		
		/**
		 * Returns the progress text at index 3 of each matching row. One insertOnLineProData call
		 * on an empty table leaves one row, so the list has one element; with nothing saved it is
		 * empty.
		 */
		public List<String> queryOnlineLearingProData(String userid, String cwid) {
			sqLiteDatabase = getWritableDatabase();
			List<String> data = new ArrayList<String>();	
			
				cursor = sqLiteDatabase.query(SQLValues.ONLINE_PROGRESS_TABLE,
					 null, "user_id=? and online_cwid=?", new String[] { userid,cwid }, null, null,
					 null, null);

			if (cursor != null) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					String pro=cursor.getString(3);
					// Logs each progress value read, with a fixed tag.
					Logger.e("------\u6211\u67e5\u8be2\u7684\u662f---\u5728\u7ebf\u64ad\u653e\u8fdb\u5ea6--------", "---"+pro);
					data.add(pro);
		
				}
				cursor.close();
				return data;
			}

			return null;
		}
		/**
		 * Removes the saved progress for one user and courseware.
		 */
		public void deleteOnLineProInfo(String userid,String cwid) {
			sqLiteDatabase = getWritableDatabase();
			sqLiteDatabase.delete(SQLValues.ONLINE_PROGRESS_TABLE, "user_id =?"
					+ " and online_cwid =?", new String[] { userid,cwid });
			sqLiteDatabase.close();
		}

	/**
	 * Courseware download cache
	 */
	public void insertofflineLearningCacheData(CoursewareListModel model,
			String state) {
		// Adds one cache row per user and courseware id. A repeat call for the same pair is
		// skipped, so the first state and URL are kept.
		sqLiteDatabase = getWritableDatabase();
		if (!isLearningCacheInfo(model.getCWID() + "", model.getUserid())) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, model.getUsername());
			contentValues.put(SQLValues.USER_ID, model.getUserid());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_HEADIMG,
					model.getHEADIMG());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_NAME,
					model.getCOURSEWARE());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_LDID, model.getLDID());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_CWID, model.getCWID());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_URL, model.getSRCURL());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_STATE, state);

			sqLiteDatabase.insert(SQLValues.OFFLINE_LNCACHE_TABLE,
					SQLValues.ID, contentValues);
		}
		sqLiteDatabase.close();
	}

	/**
	 * Writes the same getters into the same columns for a CoursewareMap, so both overloads share
	 * the one-row-per-courseware rule.
	 */
	public void insertofflineLearningCacheData(CoursewareMap model, String state) {
		sqLiteDatabase = getWritableDatabase();
		if (!isLearningCacheInfo(model.getCWID() + "", model.getUserid())) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SQLValues.USER_NAME, model.getUsername());
			contentValues.put(SQLValues.USER_ID, model.getUserid());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_HEADIMG,
					model.getHEADIMG());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_NAME,
					model.getCOURSEWARE());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_LDID, model.getLDID());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_CWID, model.getCWID());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_URL, model.getSRCURL());
			contentValues.put(SQLValues.OFFLINE_LNCACHE_STATE, state);

			sqLiteDatabase.insert(SQLValues.OFFLINE_LNCACHE_TABLE,
					SQLValues.ID, contentValues);
		}
		sqLiteDatabase.close();
	}

	/**
	 * The first argument is compared with the courseware id column. Exactly one match returns
	 * true.
	 */
	public boolean isLearningCacheInfo(String offline_learningldid,
			String userid) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LNCACHE_TABLE, 
				new String[] { "offline_lncache_cwid",
						"user_id" }, "offline_lncache_cwid=?"
						+ " and user_id=?",
				new String[] { offline_learningldid, userid }, null, null,
				null, null);
		boolean exists = cursor.getCount() == 1;
		cursor.close();
		return exists;
	}

	/**
	 * Returns every cached courseware row of the user in table order, mapped into CoursewareMap
	 * with the courseware id parsed to int. It uses a local cursor, so the shared cursor field is
	 * not touched.
	 */
	public List<CoursewareMap> queryOfflineLearningCacheData(String userid) {
		sqLiteDatabase = getWritableDatabase();
		List<CoursewareMap> data = new ArrayList<CoursewareMap>();
		Cursor cursor = sqLiteDatabase.query(SQLValues.OFFLINE_LNCACHE_TABLE,
				null, "user_id=?", new String[] { userid }, null, null, null,
				null);
		// Any exception while reading, such as NumberFormatException from a non-numeric courseware
		// id, ends the loop without a message. The rows already added are still returned after the
		// closes below.
		try {
			if (cursor != null) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					CoursewareMap model = new CoursewareMap();
					model.setUserid(cursor.getString(2));
					// Index 3, the cache head image, is stored into the map's COURSIMG.
					model.setCOURSIMG(cursor.getString(3));
					model.setCOURSEWARE(cursor.getString(4));
					model.setLDID(cursor.getString(5));
					model.setCWID(Integer.parseInt(cursor.getString(6)));
					model.setSRCURL(cursor.getString(7));
					model.setSTATE(cursor.getString(8));
					data.add(model);
				}
				cursor.close();
				sqLiteDatabase.close();
				return data;
			}
		} catch (Exception e) {
		}
		sqLiteDatabase.close();
		cursor.close();
		return data;
	}

	/**
	 * Deletes cached courseware matched by name and course id, not by courseware id, so every row
	 * with that name in the course is removed.
	 */
	public void deleteOffLineLearningCache(String name, String ldid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_LNCACHE_TABLE,
				" offline_lncache_name=?" + " and offline_lncache_ldid=?",
				new String[] { name, ldid });
		sqLiteDatabase.close();
	}

	/**
	 * Deletes the whole courseware cache of a course for all users, since the filter has no user
	 * id.
	 */
	public void deleteOffLineLearningCache(String ldid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_LNCACHE_TABLE,
				"offline_lncache_ldid=?", new String[] { ldid });
		sqLiteDatabase.close();
	}

	/**
	 * Finished course downloads
	 */
	public void insertofflineLearningDownEndData(String downname, String path,
			String filesize, String time, String ldid) {
		// Appends one finished-download row per call. The size is stored as text and later read
		// back with Long.parseLong, so it must hold whole digits, such as "1048576".
		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_DOWNEND_NAME, downname);
		contentValues.put(SQLValues.OFFLINE_DOWNEND_PATH, path);
		contentValues.put(SQLValues.OFFLINE_DOWNEND_FILESIZE, filesize);
		contentValues.put(SQLValues.OFFLINE_DOWNEND_TIME, time);
		contentValues.put(SQLValues.OFFLINE_DOWNEND_LDID, ldid);

		sqLiteDatabase.insert(SQLValues.OFFLINE_DOWNEND_TABLE, SQLValues.ID,
				contentValues);
		sqLiteDatabase.close();
	}

	/**
	 * Reads the whole finished-download table, newest first by offline_time_table, and then
	 * filters in Java by course id. For example, with rows for courses "5" and "7", an ldid_ of
	 * "5" returns one model and "1" returns both.
	 */
	public List<DownEndModel> queryOfflineLearningDownEndData(String ldid_) {
		sqLiteDatabase = getWritableDatabase();
		List<DownEndModel> data = new ArrayList<DownEndModel>();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_DOWNEND_TABLE, null,
				null, null, null, null, "offline_time_table DESC", null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			DownEndModel model = new DownEndModel();
			String name = cursor.getString(1);
			String path = cursor.getString(2);
			String filesize = cursor.getString(3);
			String time = cursor.getString(4);
			String ldid = cursor.getString(5);

			model.setName(name);
			model.setPath(path);
			// The size text is parsed to a long and passed through Tools.getfileSize before it is
			// set on the model; a non-numeric size throws NumberFormatException.
			model.setFilesize(Tools.getfileSize(Long.parseLong(filesize)));
			model.setTime(time);
			model.setLdid(ldid);
			// ldid_ "1" keeps the downloads of every course
			if (ldid.equals(ldid_)) {
				data.add(model);
			} else {
				if (ldid_.equals("1")) {
					data.add(model);
				}
			}

		}
		sqLiteDatabase.close();
		cursor.close();
		return data;
	}

	/**
	 * Deletes by file path alone, so every finished row pointing at the same path is removed.
	 */
	public void deleteOffLineDownEndInfo(String path) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_DOWNEND_TABLE,
				" offline_path_table =?", new String[] { path });
		sqLiteDatabase.close();
	}
	
	/**** Exam paper image downloads ****/
	public void insertofflineExamImgData(String tpid,
			String imgallsize) {
		// Appends a row on every call, with no check for an existing paper id, so repeated calls
		// add more rows for one paper.
		sqLiteDatabase = getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.OFFLINE_DOWNIMG_TPID, tpid);
		contentValues.put(SQLValues.OFFLINE_DOWNIMG_ALLSIZE,imgallsize);
		

		sqLiteDatabase.insert(SQLValues.OFFLINE_DOWNIMG_TABLE, SQLValues.ID,
				contentValues);
		sqLiteDatabase.close();
	}
	
	/**
	 * Returns every image-size row for one paper in table order; the list has more than one entry
	 * when insertofflineExamImgData ran more than once for that paper.
	 */
	public List<DownImgModel> queryOfflineExamImgData(String tpid) {
		sqLiteDatabase = getWritableDatabase();
		List<DownImgModel> data = new ArrayList<DownImgModel>();
		cursor = sqLiteDatabase.query(SQLValues.OFFLINE_DOWNIMG_TABLE, null,
				"offline_downimg_tpid=?", new String[]{tpid}, null, null, null, null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			DownImgModel model = new DownImgModel();
			String tpid_ = cursor.getString(1);
			String imgallsize = cursor.getString(2);

			model.setTpid(tpid_);
			model.setImgallsize(imgallsize);
			data.add(model);
		}
		cursor.close();
		sqLiteDatabase.close();
		
		return data;
	}

	/**
	 * Removes every image-size row stored for the paper.
	 */
	public void deleteOffLineExamImg(String tpid) {
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.delete(SQLValues.OFFLINE_DOWNIMG_TABLE,
				" offline_downimg_tpid =?", new String[] { tpid });
		sqLiteDatabase.close();
	}

}
