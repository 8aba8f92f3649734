/*
 * Keeps one process-wide manager that opens a SQLite database file named after the logged-in
 * account and wraps that single connection in a set of table helpers. Instance creates the manager
 * lazily and opens the database whenever none is open, and callers then reach each table through
 * the getters. On every open, a version string stored in preferences under the account name
 * decides whether the helper tables are dropped and rebuilt. closeDatabase clears the shared
 * instance, so the next Instance call starts over.
 */
package com.mx.torvazo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.utils.PreferencesUtils;

public class DBManager {
	
	public static final String PACKAGE_NAME = "com.mx.torvazo.hb";
	private static DBManager instance = null;
	private final int BUFFER_SIZE = 400000;
	private String dbVersion ="1.0.0.1";
	private SQLiteDatabase mSQLiteDatabase;
	private RousterDb mRousterDb;
	private MySettingDb mMySettingDb;
	private NotifyMessageDb mNotifyMessageDb;
	private NewsDb mNewsDb ;
	private ClusterDb mClusterDb;
	private BusinessDb businessDb;//百宝箱数据库
	private ClazzCircleTable fcTable;//好友圈数据库
	private MyQuestionTable myQuestionTable ;
	private tbPlayLog mPlayLog;//播客音频信息
	
	public DBManager() {
	}

	/**
	 * When no account name is stored, OpenDatabase returns false and this still returns the
	 * manager, with no database and null table getters on a fresh instance; the next call tries
	 * the open again.
	 */
	public static DBManager Instance(Context context) {
		if (instance == null) {
			instance = new DBManager();
		}
		if (instance.mSQLiteDatabase == null) {
			// OpenDatabase opens mSQLiteDatabase before it calls Instance again, so that call
			// returns this same object instead of recursing.
			instance.OpenDatabase(context);
		}
		return instance;
	}

	public synchronized boolean OpenDatabase(Context context) {
		boolean bOpenSuccess = false;
		try {
			// the app's data directory (/data/data/PACKAGE_NAME on a device)
			String DB_PATH = context.getApplicationInfo().dataDir + "/";

			String userName = PreferencesUtils.getSharePreStr(context,
					"account_username").trim();
			if (userName == null || (userName != null)
					&& (userName.length() == 0)) {
				return false;
			}

			// Each account gets its own database file: account name u1 gives <dataDir>/u1.
			DB_PATH += userName;
			Log.i("OpenDatabase", DB_PATH);
			// An already open connection is reused, but the table helpers below are rebuilt on
			// every call.
			if (mSQLiteDatabase == null) {
				mSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			}
			mClusterDb  = new ClusterDb(mSQLiteDatabase ,userName);
			mRousterDb 	= new RousterDb(mSQLiteDatabase);
			mMySettingDb = new MySettingDb(mSQLiteDatabase);
			mNotifyMessageDb = new NotifyMessageDb(mSQLiteDatabase);
			mNewsDb = new NewsDb(mSQLiteDatabase);
			businessDb = new BusinessDb(mSQLiteDatabase);
			myQuestionTable = new MyQuestionTable(mSQLiteDatabase);
			mPlayLog = new tbPlayLog( mSQLiteDatabase);
			fcTable = new ClazzCircleTable(mSQLiteDatabase);
			//检查当前数据库表版本是否需要发生变化
			String version = PreferencesUtils.getSharePreStr(context,userName);
			if( version == null || version.length()<=0 ||!version.equals(dbVersion))
			{
				//需要进行数据库表升级时，将旧表全部删除，然后重新创建
				DBManager.Instance(context).dorpTable();
				// Recording the current version means the next open with the same version skips
				// the rebuild.
				PreferencesUtils.putSharePre(context, userName, dbVersion);
			}
			
			bOpenSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bOpenSuccess;
	}
	public ClazzCircleTable getFriendCircleTable()
	{
		return fcTable;
	}
	
	public  RousterDb  getRousterDb(){
		return mRousterDb;
	}
	public  MySettingDb  getMySettingDb(){
		return mMySettingDb;
	}
	public NotifyMessageDb getNotifyMessageDb(){
		return mNotifyMessageDb;
	}
	
	public NewsDb getNewsDb(){
		return mNewsDb;
	}
	public ClusterDb getClusterDb()
	{
		return mClusterDb;
	}
	
	public BusinessDb getBusinessDb(){
		return businessDb;
	}
	public MyQuestionTable getMyQuestionTable(){
		return myQuestionTable;
	}
	public tbPlayLog getTbPlayLog()
	{
		return mPlayLog;
	}
	/**
	 * 升级需要的所有表
	 */
	public void dorpTable(){
		if(mRousterDb!=null){
			mRousterDb.dropTable();
			mRousterDb.createRousterTable();
		}
		if(mMySettingDb!=null){
			mMySettingDb.dropTable();
			mMySettingDb.createMySettingTable();
		}
		
	 	if(mNotifyMessageDb!=null){
			mNotifyMessageDb.dropTable();
			mNotifyMessageDb.createChatMessage();
		}
	 	if(mNewsDb!=null){
	 		mNewsDb.dropTable();
	 		mNewsDb.creatNewsTable();
	 	}
	 	if(businessDb!=null){
	 		businessDb.dropTable();
	 		businessDb.createTable();
	 	}
	}
	/**
	 * Clearing instance makes the next Instance call build a fresh manager, which reopens under
	 * whatever account name is stored then.
	 */
	public synchronized void closeDatabase() {
		try {
			mSQLiteDatabase.close();
			instance = null;
		} catch (Exception e) {

		}
	}
}
