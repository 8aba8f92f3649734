/*
 * Caches JSON responses in a local SQLite table, capusdb, keyed by request URL and stored
 * Base64-encoded. Instance() creates one shared object and opens the database on first use, and
 * OpenDatabase also creates the table when it is absent. insertjson deletes the rows for a URL
 * before inserting, so writes made through it leave one row per URL, which getJsonString decodes
 * back.
 */
package com.campus.conmon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

public class DBinfo {
	// 当前包名
	public final static String PACKAGE_NAME = "com.mx.torvazo.hb";
	private SQLiteDatabase mSQLiteDatabase;// SQLite句柄
	public static final String DB_NAME = "campusclient";// 数据库名称
	private static DBinfo instance;
	/**
	 * Builds a path of the form /data/data/com.mx.torvazo.hb/campusclient, because getDataDirectory()
	 * returns /data.
	 */
	public final static String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME + "/" + DB_NAME;

	public static String mUserNameString;
	public static String mPassWordString;

	/**
	 * If opening fails, the object is still kept with a null handle, so later calls return their
	 * no-database results.
	 */
	public static DBinfo Instance() {
		if (instance == null) {
			instance = new DBinfo();
			instance.OpenDatabase();
		}
		return instance;
	}

	/**
	 * Counts the sqlite_master entries of type table that have the trimmed name; null input or any
	 * error yields false.
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = this.mSQLiteDatabase.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
		}
		return result;
	}

	// 创建数据库
	public boolean OpenDatabase() {
		try {
			if (this.mSQLiteDatabase == null)
				// 打开/data目录下的数据文件
				this.mSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.CREATE_IF_NECESSARY);
			if (tabbleIsExist("capusdb") == false) {
				String CREATE_TABLE = "create table capusdb(ID VARCHAR(20) primary key,JURL VARCHAR(126),JSON VARCHAR(4096))";
				this.mSQLiteDatabase.execSQL(CREATE_TABLE);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when no database is open, an empty string when the URL has no row or reading
	 * fails, and otherwise the decoded JSON of the first row.
	 */
	public String getJsonString(String jUrl) {
		String json = null;
		try {
			if (mSQLiteDatabase != null) {
				String strSql = "select * from capusdb where JURL=? ";
				Cursor cursor = mSQLiteDatabase.rawQuery(strSql, new String[] { String.valueOf(jUrl) });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					json = Utils.decryptBASE64(cursor.getString(cursor.getColumnIndex("JSON")));
				} else {
					json = "";
				}
			}
		} catch (Exception e) {
			json = "";
		}
		return json;
	}

	/**
	 * Row count for the URL; 0 when there is no database or on error.
	 */
	public int getJsonCount(String jUrl) {
		int i = 0;
		try {
			if (mSQLiteDatabase != null) {
				String strSql = "select * from capusdb where JURL=?  order by ID desc";
				Cursor cursor = mSQLiteDatabase.rawQuery(strSql, new String[] { String.valueOf(jUrl) });
				i = cursor.getCount();
			}
		} catch (Exception e) {
			i = 0;
		}
		return i;
	}

	/**
	 * Returns false when no database is open or the insert throws.
	 */
	public boolean insertjson(String jUrl, String jsondata) {
		boolean bResult = false;
		try {
			if (mSQLiteDatabase != null) {
				deleteJson(jUrl);
				String strCmd = "insert into capusdb (JURL,JSON)VALUES (?,?)";
				mSQLiteDatabase.execSQL(strCmd, new Object[] { String.valueOf(jUrl), Utils.encryptBASE64(jsondata) });
				bResult = true;
			}
		} catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

	public boolean deleteJson(String jUrl) {
		boolean bResult = false;
		try {
			if (mSQLiteDatabase != null) {
				String strSql = "delete from capusdb  where JURL=?";
				mSQLiteDatabase.execSQL(strSql, new Object[] { String.valueOf(jUrl) });
				bResult = true;
			}
		} catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Closes the shared handle but leaves the field set, so OpenDatabase will not reopen it on
	 * this instance.
	 */
	public void closeDatabase() {
		this.mSQLiteDatabase.close();
	}
}
