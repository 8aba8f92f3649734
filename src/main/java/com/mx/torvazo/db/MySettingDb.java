/*
 * Keeps the account's settings as a single row in table my_setting, using a connection handed in
 * by DBManager. The constructor creates the table and seeds a default row on first use;
 * updateMySetting overwrites that row and queryIsLocalDb reads it back into a StudySetting.
 * Dropping and recreating the table, as DBManager does on a version change, resets the row to its
 * defaults.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mx.torvazo.model.StudySetting;

public class MySettingDb {
	private SQLiteDatabase mSQLiteDatabase;

	public MySettingDb(SQLiteDatabase sqLiteDatabase) {
		mSQLiteDatabase = sqLiteDatabase;
		createMySettingTable();
	}

	/**
	 * 检查表名是否存在
	 * 
	 * @param tableName表名
	 * @return true 存在 false 不存在
	 */
	public boolean tabbleIsExist(String tableName) {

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

	/**
	 * Returns true when the table already existed or was created and seeded, and false when there
	 * is no connection or a statement throws.
	 */
	public boolean createMySettingTable() {
		boolean result = false;
		if (mSQLiteDatabase != null) {			
			try {
				if (!tabbleIsExist("my_setting")) {
					String CREATE_TABLE = "create table my_setting("
							+"local_db INTEGER,"//是否切换数据库      0 否   非0 是
							+ "rousterVer VARCHAR(20),"//用户信息字典表版本号
							+ "wall VARCHAR(20),"//聊天墙背景           
							+ "voice INTEGER," //滴滴声               0关闭  非0 开启
							+ "shake INTEGER)"; //震动                 0关闭  非0开启

					mSQLiteDatabase.execSQL(CREATE_TABLE);

					String strCmd = "insert into my_setting" 
							+ " (local_db,rousterVer,wall,voice,shake)VALUES (%d,'%s','%s',%d,%d)";
					
					// The default row has local_db 0, empty rousterVer and wall, and voice and
					// shake both 1, meaning on.
					strCmd = String.format(strCmd, 0,"","",1,1);
					mSQLiteDatabase.execSQL(strCmd);
				}
				result = true;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * Returns true only when the table existed and was dropped.
	 */
	public boolean dropTable() {
		boolean result = false;
		try {
			if (mSQLiteDatabase != null && tabbleIsExist("my_setting")) {
				String strCmd = "DROP TABLE my_setting";
				mSQLiteDatabase.execSQL(strCmd);
				result = true;
			}
		} catch (Exception e) {

		}

		return result;
	}

	public boolean updateMySetting(StudySetting mSetting){
		boolean result = false;
		try {
			if(mSQLiteDatabase!=null && tabbleIsExist("my_setting")){				
				// There is no WHERE clause, so every row is rewritten; with the single seeded row,
				// that is the settings row.
				String strSql = "update my_setting set local_db=?,rousterVer=?,wall=?,voice=?,shake=?";
				mSQLiteDatabase.execSQL(strSql, new Object[]{mSetting.getLocalDb(),String.valueOf(mSetting.getRousterVer()),
						String.valueOf(mSetting.getWall()),mSetting.getVoice(),mSetting.getShake()});
				result = true;
			}
		}catch(Exception e){
			
		}
		
		return result;		
	}
	/**
	 * 读取设置
	 * @return 设置，不存在或出错时返回null
	 */
	public StudySetting queryIsLocalDb(){
		StudySetting mSetting = null;
		try {
			if(mSQLiteDatabase == null)return null;			
			if(!tabbleIsExist("my_setting")) return null;//不存在
			
			String strSql ="select *from my_setting";
			
			Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
			// Only the first row is read, matching the one-row layout.
			if (cursor.moveToNext()) {
				mSetting = new StudySetting();
				int local_db = cursor.getInt(cursor.getColumnIndex("local_db"));
				String rousterVer = cursor.getString(cursor.getColumnIndex("rousterVer"));
				String wall = cursor.getString(cursor.getColumnIndex("wall"));
				int voice = cursor.getInt(cursor.getColumnIndex("voice"));
				int shake = cursor.getInt(cursor.getColumnIndex("shake"));
				
				mSetting.setWall(wall);
				mSetting.setLocalDb(local_db);
				mSetting.setRousterVer(rousterVer);
				mSetting.setVoice(voice);
				mSetting.setShake(shake);
				// Both paths close the cursor before returning.
				cursor.close();
				return mSetting;
			}else{
				cursor.close();
				return null;
			}
			
		}catch(Exception e) {
			// Any exception yields null, the same result as a missing table or empty result.
			mSetting = null;
		}
		
		return mSetting;
	}
	
}
