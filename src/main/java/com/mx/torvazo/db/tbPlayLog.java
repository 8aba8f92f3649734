/*
 * Stores playback log rows in one SQLite table and keeps a second table of per-video playback
 * positions, which is written by triggers rather than by this class's own inserts. The constructor
 * creates each missing table as an id-only table and then adds VARCHAR columns from a
 * name/type/length spec; the triggers are created only when the position table is first created.
 * An insert or update on the log table with a non-empty resource id and play time copies that play
 * time into the position table, adding a row for a new id or overwriting the existing one, and
 * stamps it with the current time. Reads rebuild models from cursor rows, getVideoPlayTime reads
 * the position table, and delVideoPlayTimeLog prunes positions older than seven days.
 */
package com.mx.torvazo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.model.PlayLogModel;
import com.mx.torvazo.utils.Utils;

import java.util.List;

public class tbPlayLog {
	private SQLiteDatabase mSQLiteDatabase;
	private static final String tableName ="tb_PlayLog";
	private static final String tableName2="tb_PlayTime";
	/**
	 * Column spec for the log table, one row per column as name, SQL type and length, consumed by
	 * addColumn; every column is VARCHAR(100), so times and durations are stored as text.
	 */
	private String []param[] ={
		    {"playLogId","VARCHAR","100"},
			{"playRmsSid","VARCHAR","100"},
			{"playRmsImg","VARCHAR","100"},
			{"playFrom","VARCHAR","100"},
			{"playRunTime","VARCHAR","100"},
			{"type","VARCHAR","100"},
			{"beginTime","VARCHAR","100"},
			{"endTime","VARCHAR","100"},
			{"videoPlayTime","VARCHAR","100"},
			{"value1","VARCHAR","100"},
			{"value2","VARCHAR","100"},
			{"value3","VARCHAR","100"}
	};
	
	/**
	 * Column spec for the position table; updateTime is filled by the triggers with
	 * datetime('now') and compared against in delVideoPlayTimeLog.
	 */
	private String []param2[]={
			{"playRmsSid","VARCHAR","100"},
			{"videoPlayTime","VARCHAR","100"},
			{"updateTime","VARCHAR","100"},			
			{"value1","VARCHAR","100"},
			{"value2","VARCHAR","100"},		
	};
	
	private String TAG=tableName;
	
	/**
	 * Tables are created right away, so the public methods can assume they exist; with a null
	 * database nothing is created and every method falls back to its failure value.
	 */
	public tbPlayLog(SQLiteDatabase sq){
		this.mSQLiteDatabase=sq;
		createTable();
	}
	
	/**
	 * Returns true only when both existence checks and any creation finish without an exception;
	 * exceptions are swallowed, and the constructor discards the result.
	 */
	private  boolean createTable() {
		boolean result=false;
		if (mSQLiteDatabase!=null ) {
			try {
				if(!Utils.tabbleIsExist(mSQLiteDatabase, tableName)){
					// The table starts with only the autoincrement id; addColumn then adds each
					// spec column with its own ALTER TABLE.
					String CREATE_TABLE="create table %s (id INTEGER primary key autoincrement)";
					CREATE_TABLE = String.format(CREATE_TABLE, tableName);
					mSQLiteDatabase.execSQL(CREATE_TABLE);
					// Columns are added only when the table is newly created, so an already
					// existing table is not altered here.
					addColumn(tableName, param);
				}
				if(!Utils.tabbleIsExist(mSQLiteDatabase, tableName2)){
					String CREATE_TABLE="create table %s (id INTEGER primary key autoincrement)";
					CREATE_TABLE = String.format(CREATE_TABLE, tableName2);
					mSQLiteDatabase.execSQL(CREATE_TABLE);
					addColumn(tableName2, param2);
					// The triggers are created only together with tb_PlayTime, so CREATE TRIGGER
					// is not re-run against an existing database where they already exist.
					createTrigger();
				}
				result=true;
			} catch (Exception e) {
			}			
		}
		return result ;
	}

	/**
	 * Example: inserting a log row with playRmsSid "a" and videoPlayTime "120" when tb_PlayTime
	 * has no "a" row adds ("a", "120", now); a later update setting videoPlayTime to "300"
	 * overwrites that row and refreshes updateTime. Rows whose id or play time is empty or NULL
	 * fail the WHEN clause and are skipped.
	 */
	private void createTrigger(){
		String LOG_INSERT_TRIGGER="CREATE TRIGGER date_insert_trigger after insert on tb_PlayLog when new.playRmsSid<>'' and new.videoPlayTime <>'' "
				+"and not exists(select playRmsSid from tb_PlayTime where playRmsSid=new.playRmsSid) " 
				+"begin insert into tb_PlayTime (playRmsSid,videoPlayTime,updateTime) values (new.playRmsSid,new.videoPlayTime,datetime('now')); end; ";		
		String LOG_UPDATE_TRIGGER="CREATE TRIGGER date_update_trigger after update on tb_PlayLog when new.playRmsSid<>'' and new.videoPlayTime <>'' "
				+"and exists(select playRmsSid from tb_PlayTime where playRmsSid=new.playRmsSid) "
				+"begin update tb_PlayTime set videoPlayTime=new.videoPlayTime,updateTime=datetime('now') where playRmsSid=new.playRmsSid; end; ";	
		// Update handling is split across two triggers with opposite exists conditions: the one
		// above overwrites an existing position row, and this one inserts a row for an id that has
		// none yet.
		String LOG_UPDATE_INSERT_TRIGGER="CREATE TRIGGER date_update_insert_trigger after update on tb_PlayLog when new.playRmsSid<>'' and new.videoPlayTime <>'' "
				+"and not exists(select playRmsSid from  tb_PlayTime  where playRmsSid=new.playRmsSid) "
				+"begin insert into tb_PlayTime (playRmsSid,videoPlayTime,updateTime) values (new.playRmsSid,new.videoPlayTime,datetime('now')); end; ";	
		mSQLiteDatabase.execSQL(LOG_INSERT_TRIGGER);
		mSQLiteDatabase.execSQL(LOG_UPDATE_TRIGGER);
		mSQLiteDatabase.execSQL(LOG_UPDATE_INSERT_TRIGGER);		
	}

	/**
	 * For each spec row, a column is added only if it is not already present; VARCHAR columns get
	 * their length, and INTEGER columns are declared without one.
	 */
	private void addColumn(String table,String param[][]) {
		for (int i = 0; i < param.length; i++) {
			String columnName=param[i][0];
			String typeString=param[i][1];
			String lengthString=param[i][2];
			if(!Utils.checkColumnExists(mSQLiteDatabase, table, columnName)){
				String addColum="";
				if (typeString.equals("VARCHAR")) {
					addColum = String.format("ALTER TABLE '%s' ADD '%s' VARCHAR( %s )",
							table,columnName,lengthString);
				}else if (typeString.equals("INTEGER")) {
					addColum = String.format("ALTER TABLE '%s' ADD '%s' INTEGER",
							table,columnName);				
				}
				mSQLiteDatabase.execSQL(addColum);		
			}			
		}
	}
	
	/**
	 * Maps every model field to the column of the same name, matching the param spec.
	 */
	private ContentValues insertCmd(PlayLogModel info){
		ContentValues values = new ContentValues();
		values.put("playLogId", info.getPlayLogId());
        values.put("playRmsSid", info.getPlayRmsSid());
        values.put("playRmsImg", info.getPlayRmsImg());
        values.put("playFrom", info.getPlayFrom());
        values.put("playRunTime", info.getPlayRunTime());
        values.put("type", info.getType());
        values.put("beginTime", info.getBeginTime());
        values.put("endTime", info.getEndTime());	
        values.put("videoPlayTime", info.getVideoPlayTime());
        values.put("value1", info.getValue1());
        values.put("value2", info.getValue2());
        values.put("value3", info.getValue3());
        return values;
	}
	/**
	 * True means the table existed and insert ran without an exception; the row id that insert
	 * returns is not read. A successful insert fires date_insert_trigger, which may add a position
	 * row.
	 */
	public boolean insertPlayLog(PlayLogModel info){
		boolean result = false;
		try {
			if (mSQLiteDatabase!=null ) {
				if(Utils.tabbleIsExist(mSQLiteDatabase, tableName)){
					ContentValues values = insertCmd(info);
					mSQLiteDatabase.insert(tableName, null, values); 
					result=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Only playRunTime, endTime and videoPlayTime change, on rows whose playLogId matches. The
	 * result starts true and drops to false only for a null database, a missing table or an
	 * exception, so zero matching rows still returns true. The update fires the update triggers,
	 * which carry videoPlayTime into tb_PlayTime.
	 */
	public boolean updatePlayLogByLogId(PlayLogModel info){
		boolean result = true;
		try {
			if (mSQLiteDatabase!=null ) {
				if(Utils.tabbleIsExist(mSQLiteDatabase, tableName)){
					ContentValues values = new ContentValues();
	                values.put("playRunTime", info.getPlayRunTime());
	                values.put("endTime",  info.getEndTime());
	                values.put("videoPlayTime",info.getVideoPlayTime());
					mSQLiteDatabase.update( tableName, values,"playLogId=?", new String []{info.getPlayLogId()});					
				}	
				else {
					result=false;
				}
			}
			else {
				result = false;
			}
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
			result=false;
		}	
		return result ;
	}
	
    /**
     * 按播放记录ID删除一条播放记录
     * 
     * @return
     */
    private boolean delPlayLogbyLogId(String plyLogId) {
    	// The database is not checked for null here; delPlayLogs checks it before calling.
    	// Deleting a log row leaves its tb_PlayTime entry alone, since no delete trigger exists.
    	boolean result=true;
        String strCmd = null;       
        try {
            strCmd = "delete from %s where playLogId=?";
            strCmd = String.format(strCmd, tableName);
            mSQLiteDatabase.execSQL(strCmd, new Object[]{String.valueOf(plyLogId)});
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }
    /**
     * Per-row results from delPlayLogbyLogId are ignored; true means the table existed and the
     * loop finished, so an empty list returns true, and a null list throws inside the try and
     * returns false.
     */
    public boolean delPlayLogs(List<PlayLogModel> list) {
    	boolean result=false;
        try {
        	if (mSQLiteDatabase!=null ) {
				if(Utils.tabbleIsExist(mSQLiteDatabase, tableName)){
					for (int i = 0; i < list.size(); i++) {
						delPlayLogbyLogId(list.get(i).getPlayLogId());
					}
					result=true;
				}
        	}
		} catch (Exception e) {
		}
        return result;
    }
    
	/**
	 * 从当前游标行读取PlayLogModel的数据
	 * 
	 * @param cursor
	 * @param model
	 */
    private  void  queryCmd(Cursor cursor,PlayLogModel model){
		// Columns are looked up by name, so the select * order in queryPlayLogs does not matter.
		model.setPlayLogId(cursor.getString(cursor
				.getColumnIndex("playLogId")));		
		model.setPlayRmsSid(cursor.getString(cursor
				.getColumnIndex("playRmsSid")));
		model.setPlayRmsImg(cursor.getString(cursor
				.getColumnIndex("playRmsImg")));
		model.setPlayFrom(cursor.getString(cursor
				.getColumnIndex("playFrom")));
		model.setPlayRunTime(cursor.getString(cursor
				.getColumnIndex("playRunTime")));
		model.setType(cursor.getString(cursor
				.getColumnIndex("type")));
		model.setBeginTime(cursor.getString(cursor
				.getColumnIndex("beginTime")));
		model.setEndTime(cursor.getString(cursor
				.getColumnIndex("endTime")));
		model.setVideoPlayTime(cursor.getString(cursor
				.getColumnIndex("videoPlayTime")));
		model.setValue1(cursor.getString(cursor
				.getColumnIndex("value1")));
		model.setValue2(cursor.getString(cursor
				.getColumnIndex("value2")));
		model.setValue3(cursor.getString(cursor
				.getColumnIndex("value3")));
    }
	/**
	 * Matching rows are appended to the caller's list, which is not cleared first; if an exception
	 * occurs partway, rows read so far stay in the list and false is returned. String.valueOf
	 * turns a null source into the text "null".
	 */
	public boolean queryPlayLogs(List<PlayLogModel> list,String from)
	{
		Cursor cursor = null; 
		boolean result=true;
		try {
			String strSql = "select * from %s where playFrom=?";
			if (mSQLiteDatabase!=null ) {
				if(Utils.tabbleIsExist(mSQLiteDatabase, tableName)){
					strSql = String.format(strSql, tableName);
					cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(from)});
					while (cursor.moveToNext()) {	
						PlayLogModel model=new PlayLogModel();
						queryCmd(cursor,model);
						list.add(model);				
					}
				}
				else {
					result=false;
				}
			}
			else {
				result=false;
			}
		} catch (Exception e) {
      		result=false;
		}finally {
			if (cursor!=null)  
			{
				cursor.close();	 		
			}
		}
		return result;
	}

	/**
	 * Reads the first tb_PlayTime row for sid and parses its text as an int: a stored "125" gives
	 * 125, while no row, a null database, a missing table or unparsable text such as "12.5"
	 * (NumberFormatException, caught) gives 0.
	 */
	public int getVideoPlayTime(String sid){
		int playTime = 0;
		Cursor cursor = null;
		try {
		      String strSql = "select videoPlayTime from %s where playRmsSid=?";
		      if (mSQLiteDatabase!=null ) {
				 if(Utils.tabbleIsExist(mSQLiteDatabase, tableName2)){
					strSql = String.format(strSql, tableName2);
					cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(sid)});
					if (cursor.moveToNext()) {
						playTime = Integer.parseInt(cursor.getString(cursor.getColumnIndex("videoPlayTime")));
					}						
				 }
	      }
		} catch (Exception e) {
	      	e.printStackTrace();
		}finally {
			if (cursor!=null)  
			{
				cursor.close();	 		
			}
		} 
		return playTime  ;  
	}
	
	public void delVideoPlayTimeLog() {// 删除超过7天的视频播放进度记录
		try {
			if(mSQLiteDatabase!=null){
				 if(Utils.tabbleIsExist(mSQLiteDatabase, tableName2)){
		            // datetime('now') stores UTC text as YYYY-MM-DD HH:MM:SS, so text comparison
		            // follows time order: a row stamped on the 1st is deleted once the cutoff
		            // computed from now reaches the 8th.
		            String strCmd = "delete from %s where updateTime<datetime('now','-7 day')";
		            strCmd = String.format(strCmd, tableName2);
		            mSQLiteDatabase.execSQL(strCmd);					 
				 }				
			}		
		} catch (Exception e) {
	      	e.printStackTrace();
		}
	}	
}
