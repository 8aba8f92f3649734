/*
 * Stores a region hierarchy in its own location.db file in the app data directory, separate from
 * the per-account databases. The constructor opens the file and creates the single table if
 * absent. insertLocationList bulk-loads rows, qurreyLocation reads all rows of one level into a
 * caller's list, and deletAll or dropTable clear it. Rows link to their parent region through fid,
 * and the insert, query, delete and drop methods first check that the connection and table exist,
 * doing nothing otherwise.
 */
package com.mx.torvazo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.model.LocationItem;

import java.util.List;

public class LocationDb {
	private SQLiteDatabase mSQLiteDatabase;
	public static final String PACKAGE_NAME = "com.mx.torvazo.hb";
	private  String tableName="locationtable";
	/**
	 * Opening must come first because createTable needs the connection; if the open failed,
	 * createTable does nothing.
	 */
	public LocationDb(Context context){
		
		openLocationDb(context);
		createTable();
	}
	public synchronized boolean openLocationDb(Context context) {
		boolean bOpenSuccess = false;
		try {
			// the app's data directory (/data/data/PACKAGE_NAME on a device)
			String DB_PATH = context.getApplicationInfo().dataDir + "/";

			DB_PATH += "location.db";
			Log.i("OpenDatabase", DB_PATH);
			// Repeated calls keep the first connection instead of opening another.
			if (mSQLiteDatabase == null) {
				mSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		 	
			bOpenSuccess = true;
		} catch (Exception e) {
		 
			e.printStackTrace();
		}

		return bOpenSuccess;
	}
	public void closeDb(){
		if(mSQLiteDatabase!=null){
			mSQLiteDatabase.close();
		}
	}
	/**
	 * 创建表
	 */
	public void createTable(){
		if(mSQLiteDatabase!=null && !tabbleIsExist(tableName)){
			 
			String creattableString =creatTableStr();
			mSQLiteDatabase.execSQL(creattableString);
		}
	}
	/**
	 * Counts sqlite_master entries of type table with the trimmed name; any exception is
	 * swallowed, so a failed lookup reads as a missing table.
	 */
	private boolean tabbleIsExist(String tableName) {

		boolean result = false;
		if (tableName == null) {
			return false;
		}

		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from "
					+ "Sqlite_master  where type ='table' and name ='"
					+ tableName.trim() + "' ";
			cursor = mSQLiteDatabase.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}

			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

	private String  creatTableStr(){
		
		// area_id is the primary key, so inserting an id that already exists throws, which aborts
		// the whole batch in insertLocationList.
		String CREATE_TABLE = "create table " + this.tableName + " (area_id " //区域id
				+ "VARCHAR(20) primary key,"
				+ "area_code VARCHAR(200),"	//天气所_或者地区_的编码
				+ "fid VARCHAR(20),"		//上一级id
				+ "areaname VARCHAR(50),"	//地区名称
				+ "type VARCHAR(50),"			//类型 world国家  province省份  special特别行政区  city城市  prefecture县
				+ "fullname VARCHAR(50))"; //全名  XX国 XX省 XX市 XX县
		
		
		return CREATE_TABLE;
	}
	/**
	 * 删除表
	 */
	public void dropTable(){
		if(mSQLiteDatabase!=null && tabbleIsExist(tableName)){
			String string = "DROP TABLE %s";
			string = String.format(string, tableName);
			mSQLiteDatabase.execSQL(string);
		}
	}
	public void insertLocationList(List<LocationItem> list){
		if(mSQLiteDatabase==null || !tabbleIsExist(tableName)){
			return ;
		}
		try{
			// If any insert fails, setTransactionSuccessful is never reached and endTransaction
			// rolls back every row of the batch; an empty list commits nothing.
			mSQLiteDatabase.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				 String str ="insert into %s (area_id,area_code,fid,type,areaname,fullname) values(?,?,?,?,?,?)" ;
				 LocationItem locationItem = list.get(i);
				 str =  String.format(str,tableName);
				 // String.valueOf turns a null field into the stored text null rather than SQL
				 // NULL.
				 mSQLiteDatabase.execSQL(str, new Object[]{String.valueOf(locationItem.area_id),String.valueOf(locationItem.area_code),String.valueOf(locationItem.fid) ,String.valueOf(locationItem.type),String.valueOf(locationItem.areaname), String.valueOf(locationItem.fullname)});
			}
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}
	/**
	 * 获取一个等级的地点
	 */
	public void qurreyLocation(List<LocationItem> list,String type){
		try {
			
			if (mSQLiteDatabase != null && tabbleIsExist(tableName)) {
				String strCmd = "select * from %s where type=?";
				strCmd=String.format(strCmd, tableName);
				Cursor cursor = mSQLiteDatabase.rawQuery(strCmd, new String[]{String.valueOf(type)});
				while (cursor.moveToNext()) {
					LocationItem locationItem = new LocationItem();
					locationItem = readItem(cursor);
					list.add(locationItem);
				}
			}
		} catch (Exception e) {
		 
			e.printStackTrace();
		}
	}
	/**
	 * Removes every row but keeps the table, so insertLocationList works afterwards, unlike after
	 * dropTable.
	 */
	public void deletAll(){
		try {
			
			if (mSQLiteDatabase != null && tabbleIsExist(tableName)) {
				String strCmd = "delete from %s ";
				strCmd=String.format(strCmd, tableName);
				mSQLiteDatabase.execSQL(strCmd);
			} 
		} catch (Exception e) {
		 
		}
	}
	/**
	 * 实例化item
	 * @param cursor
	 * @return
	 */
	public LocationItem readItem(Cursor cursor){
		String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
		String area_code = cursor.getString(cursor.getColumnIndex("area_code"));
		String fid = cursor.getString(cursor.getColumnIndex("fid"));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		String areaname = cursor.getString(cursor.getColumnIndex("areaname"));
		String fullname = cursor.getString(cursor.getColumnIndex("fullname"));
		LocationItem locationItem = new LocationItem();
		locationItem.area_id=area_id;
		locationItem.area_code=area_code;
		locationItem.fid=fid;
		locationItem.type=type;
		locationItem.areaname=areaname;
		locationItem.fullname=fullname;
		return locationItem;
	}
}
