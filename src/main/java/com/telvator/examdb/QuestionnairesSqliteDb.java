/*
 * Stores each question's answer for a questionnaire in a local SQLite file, and keeps a list of
 * collected test ids. insertData looks up the (qtid, cidpid) pair with isInfo. If the pair is
 * found, it hands off to updataExamInfo, which replaces only the answer text; otherwise it inserts
 * a full row. Read methods fetch one answer, count the rows for a qtid, or list and count the rows
 * for a qid. Every method uses the shared database and cursor fields. Each reopens the writable
 * database on entry, and most close it before returning.
 */
package com.telvator.examdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.tools.Logger;

import java.util.ArrayList;

public class QuestionnairesSqliteDb extends SQLiteOpenHelper
{
	
	/**
	 * Every method reassigns this from getWritableDatabase(). Most methods close it at the end, so
	 * each call must fetch it again rather than reuse the earlier handle.
	 */
	private SQLiteDatabase sqLiteDatabase;
	Context context;
	/**
	 * Shared by all query methods. Each one assigns it and closes it, either in a finally block or
	 * right after counting, so it carries no rows from one call to the next.
	 */
	private Cursor cursor;
	/**
	 * Runs when the file is first opened, here through the constructor's getWritableDatabase call.
	 * The question table's column order fixes the cursor indexes used later: _id 0, question_name
	 * 1, question_cnamepname 2, question_cidpid 3, question_style 4, qtid 5, qid 6,
	 * question_result 7.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//考试的试题表
		db.execSQL(" Create table "+SQLValues.QUESTIONTABLE+"("+SQLValues.ID+" integer primary key,question_name text,question_cnamepname text,question_cidpid text,question_style text,qtid text,qid text,question_result text)");
		//收藏的试题
		db.execSQL(" Create table "+SQLValues.COLLECT_SQLTABLE+"("+SQLValues.ID+" integer primary key,"+SQLValues.COLLECT_TESTID+" text)");
	}

	/**
	 * Opens questioninfo.db at version 1 straight away, so building the helper is enough to create
	 * both tables on a fresh install.
	 */
	public QuestionnairesSqliteDb(Context context)
	{
		super(context, SQLValues.QUESTION_SQLNAME, null, SQLValues.VERSOIN);
		this.context=context;
		sqLiteDatabase=this.getWritableDatabase();
	}

	/**
	 * The upgrade step is empty, so raising VERSOIN leaves the existing tables and columns as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	/**
	 * 插入一条问题（得到问题和答案）
	 * @param researchAppContentData 问题(题目的所有基本信息)
	 * @param cidpid 问题或试题关联的知识点或分组详情
	 * @param cnamepname 问题或试题所关联的知识点名字或分组名字 
	 * @param answerString 答案
	 */
	public void insertData(ResearchAppContentData researchAppContentData,String cidpid,String cnamepname,String answerString)
	{
		sqLiteDatabase=this.getWritableDatabase();
		Integer qtid=researchAppContentData.getQTID();
		// A row is identified by qtid plus cidpid. qtid is turned into text with +"" to match the
		// string arguments isInfo binds. Only exactly one existing match sends the call to the
		// update branch.
		if (!isInfo(qtid+"", cidpid))
		{
			Logger.e("-----我第一次插进入数据-----------------------", answerString+"-----");
			ContentValues contentValues=new ContentValues();
			// KNOWLEDGE maps to the question_name column, so the knowledge value is stored there.
			contentValues.put(SQLValues.KNOWLEDGE,researchAppContentData.getKNOWLEDGE());
			contentValues.put(SQLValues.QUES_CNAMEPNAME, cnamepname);
			contentValues.put(SQLValues.QUES_CIDPID, cidpid);
			contentValues.put(SQLValues.QUESTIONT_STYLE,researchAppContentData.getBASETYPE());
			contentValues.put(SQLValues.QTID,researchAppContentData.getQTID());
			contentValues.put(SQLValues.QID,researchAppContentData.getQID());
			contentValues.put(SQLValues.QUESTIONT_RESULT, answerString);
			// ID is passed as the null-column hack, which lets the insert run even with no values.
			// SQLite assigns _id itself.
			sqLiteDatabase.insert(SQLValues.QUESTIONTABLE, SQLValues.ID, contentValues);
		}else
		{
			Logger.e("-----我在跟新----------------------------", answerString+"-----");
			updataExamInfo(researchAppContentData, cidpid, answerString);
		}
		sqLiteDatabase.close();
	}
	/**
	 * 
	 * 修改一条问题所用到的答案（初次得到问题和答案）
	 * @param researchAppContentData 问题(题目的所有基本信息)
	 * @param answerString 答案
	 */
	public void updataExamInfo(ResearchAppContentData researchAppContentData,String cidpid,String answerString)
	{
		sqLiteDatabase=this.getWritableDatabase();
		ContentValues contentValues=new ContentValues();
		contentValues.put(SQLValues.QUESTIONT_RESULT, answerString);
		// Only the answer column changes. Rows are matched on the same qtid and cidpid pair that
		// isInfo checks, and every matching row is updated.
		sqLiteDatabase.update(SQLValues.QUESTIONTABLE, contentValues, SQLValues.QTID+"=? and "+SQLValues.QUES_CIDPID+"=?", new String[]{researchAppContentData.getQTID()+"",cidpid});
		sqLiteDatabase.close();
	}
	/**
	 * 查询是否有这条问卷
	 */
	public boolean isInfo(String qtid,String question_cidpid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		cursor= sqLiteDatabase.query(SQLValues.QUESTIONTABLE, new String[]{SQLValues.QTID,SQLValues.QUES_CIDPID}, SQLValues.QTID+"=? and "+SQLValues.QUES_CIDPID+"=? ", new String[]{qtid,question_cidpid}, null, null, null, null);
		// Zero matching rows and more than one matching row both give false.
		boolean exists = cursor.getCount()==1;
		cursor.close();
		if (exists) {
			return true;
		}else {
			return false;
		}
	}
	/**查询一条答案*/
	public String queryHistoryInfo(String qtid,String cippid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		String answerString=null;
		try {
			// A cidpid of "0" drops the group filter and matches on qtid alone, taking whichever
			// matching row the cursor lists first.
			if (cippid.equals("0")) {
				cursor=sqLiteDatabase.query(SQLValues.QUESTIONTABLE, null, SQLValues.QTID+"=?", new String[]{qtid}, null,null,null, null);
			}else {
				cursor=sqLiteDatabase.query(SQLValues.QUESTIONTABLE, null, SQLValues.QTID+"=? and "+SQLValues.QUES_CIDPID+"=? ", new String[]{qtid,cippid}, null,null,null, null);
			}
			cursor.moveToFirst();
			// No row gives an empty string. Otherwise the method returns column 7
			// (question_result) of the first row, which is null if null was stored.
			if (cursor.getCount()==0) {
				return  "";
			}else {
				answerString=cursor.getString(7);
			}
		} finally{
			cursor.close();
		}
		sqLiteDatabase.close();
		return answerString;
	}
	/**
	 * 查询是否答题
	 */
	public int queryAleardInfo(String qtid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		int leng=0;
		try {
		cursor=sqLiteDatabase.query(SQLValues.QUESTIONTABLE, null, SQLValues.QTID+"=?", new String[]{qtid}, null, null, null, null);
		leng=cursor.getCount();
		} finally{
		cursor.close();
		}
		sqLiteDatabase.close();
		return leng;
	}
	/**
	 * 查询所有的题答案(得到当前问卷ID所所用到的所有数据)
	 * @param qid 问题集ID
	 * @return ArrayList<String>(qtid,cidpid,结果);
	 */
	public ArrayList<String>  queryAllHistoryInfo(String qid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		ArrayList<String> arrayList=new ArrayList<>();
		try {
			cursor=sqLiteDatabase.query(SQLValues.QUESTIONTABLE, null, SQLValues.QID+"=?", new String[]{qid}, null, null, null, null);
			// Each row is flattened into one comma-joined string. For example, qtid 3, cidpid 12
			// and answer A give "3,12,A". A null column becomes the text null through +"".
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String cidpid=cursor.getString(3)+"";
				String qtid=cursor.getString(5)+"";
				String result=cursor.getString(7)+"";
				arrayList.add(qtid+","+cidpid+","+result);
			}
		} finally{
			cursor.close();
		}
		sqLiteDatabase.close();
		return arrayList;
	}
	 
	
	/**查询所有已答了的题数
	 * @param tpid 试卷ID*/
	public int queryAllHistoryTotalCount(String tpid)
	{
		sqLiteDatabase = this.getWritableDatabase();
		int size = 0;
		try {
			cursor = sqLiteDatabase.query(SQLValues.QUESTIONTABLE, null, SQLValues.QID+"=?", new String[] { tpid }, null, null, null, null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Counts the rows for the qid whose answer text is non-empty. A stored empty
				// string is skipped, but a null answer turns into "null" and is counted.
				String result = cursor.getString(7) + "";
				if (result.length() > 0) {
					size++;
				}
			}
		} finally {
			cursor.close();
		}
		sqLiteDatabase.close();
		return size;
	}
 
	/**
	 * 删除所有问题数据
	 */
	public void delete()
	{
		sqLiteDatabase=this.getWritableDatabase();
		// _id > 0 matches every row with a positive id, which covers the ids SQLite assigns
		// automatically from 1 upward.
		sqLiteDatabase.delete(SQLValues.QUESTIONTABLE, SQLValues.ID+">?", new String[]{"0"});
		sqLiteDatabase.close();
	}
	/**
	 * 收藏试卷
	 * @param testid 试卷ID
	 */
	public void insertColletTest(String testid)
	{
		// Null, empty and the literal text null are ignored. No check for an existing entry is
		// made, so repeated calls add duplicate rows; deleteCollection removes them all together.
		if (testid==null || testid.equals("") || testid.equals("null")) {
		}else {
			sqLiteDatabase=this.getWritableDatabase();
			ContentValues contentValues=new ContentValues();
			contentValues.put(SQLValues.COLLECT_TESTID,testid);
			sqLiteDatabase.insert(SQLValues.COLLECT_SQLTABLE, SQLValues.ID, contentValues);
		}
	}
	/**
	 * 试卷是否已收藏
	 */
	public boolean isCollectionTestExist(String tpid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		boolean isCollect=false;
		try {
			cursor=sqLiteDatabase.query(SQLValues.COLLECT_SQLTABLE, null,SQLValues.COLLECT_TESTID+"=?", new String[]{tpid}, null, null, null, null);
			for (int i = 0; i < cursor.getCount(); i++)
			{
				cursor.moveToPosition(i);
				String tpidString=cursor.getString(1)+"";
				// Column 1 is collect_testid, as created in onCreate. The query already filters on
				// that column, so the first row decides the result.
				if (tpidString.equals(tpid)) {
					isCollect=true;
					return isCollect;
				}
			}
		} finally{
			cursor.close();
		}
		sqLiteDatabase.close();
		return isCollect;
	}
	/**
	 * 删除收藏
	 */
	public void deleteCollection(String testid)
	{
		sqLiteDatabase=this.getWritableDatabase();
		// Removes every collected row with this id, duplicates included.
		sqLiteDatabase.delete(SQLValues.COLLECT_SQLTABLE, SQLValues.COLLECT_TESTID+"=?", new String[]{testid});
		sqLiteDatabase.close();
	}

}
