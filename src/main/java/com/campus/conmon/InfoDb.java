/*
 * Keeps string values by title in one SQLite table, with one row per title. Each value is
 * URL-encoded and then Base64-encoded through Utils before it is stored, and read reverses both
 * steps. Every method catches its own exceptions and returns a fallback value instead of throwing.
 */
package com.campus.conmon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class InfoDb extends SQLiteOpenHelper {
	private final String TABLE_NAME = "INFO_DB"; // 表名
	public static int DB_VERSION = 1;
	// 项目的名称 value
	private final String TITLE_KEY = "TITLE_KEY";
	private final String TITLE_VALUE = "TITLE_VALUE";

	public InfoDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// The table has an auto-increment id plus two text columns, one for the key and one
			// for the encoded value.
			String CREATE_TABLE = "CREATE TABLE  if not exists %s(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "%s TEXT," + "%s TEXT" + ");";
			CREATE_TABLE = String.format(CREATE_TABLE, TABLE_NAME, TITLE_KEY, TITLE_VALUE);
			db.execSQL(CREATE_TABLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	public boolean write(String title, String value) {
		try {
			// The old row for this title is deleted first, so the title ends up with one row
			// holding the new value.
			deleteOneValue(title);
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues value1 = new ContentValues();
			value1.put(TITLE_KEY, title);
			value1.put(TITLE_VALUE, Utils.encryptBASE64(URLEncoder.encode(value)));
			db.insert(TABLE_NAME, null, value1);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String read(String title) {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select * from %s where %s=?;";
			sql = String.format(sql, TABLE_NAME, TITLE_KEY);
			Cursor cursor = db.rawQuery(sql, new String[] { title });
			// If no row matches, the read after this throws, and the catch returns "".
			cursor.moveToNext();

			String value = cursor.getString(cursor.getColumnIndex(TITLE_VALUE)); // 找到列下标
			cursor.close();
			return URLDecoder.decode(Utils.decryptBASE64(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 删除数据
	 * 
	 * @param tile
	 *            根据标题来删除数据库中的一条数据
	 * @return 始终返回 false
	 */
	public boolean deleteOneValue(String tile) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String whereClause = TITLE_KEY + "=?";// 删除的条件
			String[] whereArgs = { tile };// 删除的条件参数

			db.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deletes every row but keeps the table. Returns false only if the delete throws.
	 */
	public boolean cleanTable() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String strCmd = "delete from  %s;";
			strCmd = String.format(strCmd, TABLE_NAME);
			db.execSQL(strCmd);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
