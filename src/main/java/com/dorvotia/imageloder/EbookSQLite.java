/*
 * Keeps the ebook download list in a SQLite table, one row per ebook with its name, ID, images
 * downloaded (currentPro), total images (endPro) and a state code. Each image address goes to
 * SharedPreferences under the key ebookID_index. The constructor opens the writable database at
 * once, so every method shares that one handle. insert writes both stores, and getData rebuilds
 * each model from its row plus endPro preference keys. upDataPro changes only progress and state,
 * and deleteData removes rows by ebook ID.
 */
package com.dorvotia.imageloder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvotia.model.DownModelInfo;

import java.util.ArrayList;

/**
 * ebook下载的数据库
 */
public class EbookSQLite extends SQLiteOpenHelper{


	/**
	 * Writable handle opened once in the constructor and used by every query below.
	 */
	SQLiteDatabase sqliDatabase;
	private SharedPreferences spf;
	private SharedPreferences.Editor spr_edit;
	public EbookSQLite(Context context) {
		// Database file ebookDownload.db at version 1; onCreate builds the table when the file is
		// first created.
		super(context, "ebookDownload.db", null, 1);
		sqliDatabase=getWritableDatabase();
		spf=context.getSharedPreferences(ValueData.SharedTable, 0);
		spr_edit=spf.edit();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: getData reads name, ID, currentPro, endPro and state by position 1
		// to 5, with _id at 0.
		db.execSQL("create table EbookDownloadTable(_id integer primary key," +
				"ebookName text,ebookID text,currentPro integer,endPro integer,state integer" +
				")");
	}
	/**
	 * 填充数据
	 * @param model
	 */
	public void insert(DownModelInfo model){
		ContentValues cv=new ContentValues();
		cv.put("ebookName", model.getEbookName());
		cv.put("ebookID", model.getEbookID());
		cv.put("currentPro", model.getCurrentPro());
		cv.put("endPro", model.getEndPro());
		cv.put("state", model.getState());
		// ebookID is not unique in the schema, so inserting the same ebook twice gives two rows
		// that upDataPro and deleteData both match.
		sqliDatabase.insert(ValueData.EbookDownloadTable, "_id", cv);
		
		// 图片地址按 ebookID_序号 存入 SharedPreferences
		for (int i = 0; i < model.getEbookImgArray().length; i++) {
			// Keys are ebookID, "_" and the index, e.g. ID "12" stores "12_0", "12_1", ...;
			// getData reads back endPro keys, so the array length should equal endPro.
			spr_edit.putString( model.getEbookID()+"_"+i, model.getEbookImgArray()[i]);
			spr_edit.commit();
		}
	}
	/**
	 * 更新下载的状态和进度
	 */
	public void upDataPro(DownModelInfo model){
		ContentValues cv=new ContentValues();
		
		cv.put("currentPro", model.getCurrentPro());
		
		cv.put("state", model.getState());
		// Matches every row with this ebook ID; name and endPro stay as inserted.
		sqliDatabase.update(ValueData.EbookDownloadTable, cv, "ebookID=?", new String[]{model.getEbookID()});
	}
	
	/**
	 * 判断数据库中是否有缓存数据
	 */
	public boolean isInsert(){
		boolean is=false;
		Cursor cur=sqliDatabase.query(ValueData.EbookDownloadTable, null, null, null, null, null, null);
		// True as soon as the table holds at least one row.
		if(cur.getCount()>0){
			is=true;
		}
		cur.close();
		return is;
	}
	/**
	 *  获取数据库的 行数
	 */
	public int getDatacount(){
		Cursor cur=sqliDatabase.query(ValueData.EbookDownloadTable, null, null, null, null, null, null);
		int count=cur.getCount();
		cur.close();
		return count;
	}
	
	/**
	 * 获取缓存的数据
	 */
	public ArrayList<DownModelInfo> getData(){
		ArrayList<DownModelInfo> listData=new ArrayList<DownModelInfo>();
		Cursor cur=sqliDatabase.query(ValueData.EbookDownloadTable, null, null, null, null, null, null);
		
		for(int i=0;i<cur.getCount();i++){
			cur.moveToPosition(i);
			DownModelInfo model=new DownModelInfo();
			model.setEbookName(cur.getString(1));
			model.setEbookID(cur.getString(2));
			model.setCurrentPro(cur.getInt(3));
			model.setEndPro(cur.getInt(4));
			model.setState(cur.getInt(5));
			
			// Sized from endPro, not from how many keys insert stored; a missing key yields an
			// empty string, e.g. endPro 3 with two stored addresses gives a, b and "".
			String ebookImgArray[]=new String[model.getEndPro()];
			
			for(int j=0;j<model.getEndPro();j++){
				ebookImgArray[j]=spf.getString(model.getEbookID()+"_"+j, "");
			}
			
			model.setEbookImgArray(ebookImgArray);
			listData.add(model);
		}
		
		cur.close();
		
		return listData;
	}
	
	
	
	/**
	 * 删除exam的图片数据库数据
	 * 
	 * @param model
	 */
	public void deleteData(DownModelInfo model) {
			
			// Removes only the table row; the image keys that insert put in SharedPreferences
			// remain.
			sqliDatabase.delete(ValueData.EbookDownloadTable, "ebookID=?", new String[] { model.getEbookID() });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
